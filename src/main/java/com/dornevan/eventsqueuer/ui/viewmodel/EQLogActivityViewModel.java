/*
 * Holds display state for a screen: seven plain int colors, which stay 0 until a caller sets them,
 * and a title exposed as LiveData. The title is seeded from a string resource when the model is
 * built, so the first observer gets it at once. Later titles go through setTitle, which posts the
 * value, so it can be called from a background thread and observers receive it on the main thread.
 */
package com.dornevan.eventsqueuer.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dornevan.eventsqueuer.R;

public class EQLogActivityViewModel extends AndroidViewModel {

    /**
     * Each color field is read back exactly as set; a getter called before its setter returns 0.
     */
    private int mLogTitleColor = 0;

    private int mLogTitleErrorColor = 0;

    private int mLogTitleBackColor = 0;

    private int mLogTitleErrorBackColor = 0;

    private int mPrimaryColor = 0;

    private int mPrimaryDarkColor = 0;

    private int mAccentColor = 0;

    private MutableLiveData<String> mTitle;

    public EQLogActivityViewModel(Application application) {
        super(application);
        mTitle = new MutableLiveData<>();
        // setValue delivers immediately but must run on the main thread, which is where the
        // ViewModel provider builds this model.
        mTitle.setValue(application.getString(R.string.eq_sync_title));
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
    }

    public int getPrimaryDarkColor() {
        return mPrimaryDarkColor;
    }

    public void setPrimaryDarkColor(int primaryDarkColor) {
        mPrimaryDarkColor = primaryDarkColor;
    }

    public int getAccentColor() {
        return mAccentColor;
    }

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
    }

    public int getLogTitleColor() {
        return mLogTitleColor;
    }

    public void setLogTitleColor(int logTitleColor) {
        mLogTitleColor = logTitleColor;
    }

    public int getLogTitleBackColor() {
        return mLogTitleBackColor;
    }

    public void setLogTitleBackColor(int logTitleBackColor) {
        mLogTitleBackColor = logTitleBackColor;
    }

    public int getLogTitleErrorBackColor() {
        return mLogTitleErrorBackColor;
    }

    public void setLogTitleErrorBackColor(int logTitleErrorBackColor) {
        mLogTitleErrorBackColor = logTitleErrorBackColor;
    }

    public int getLogTitleErrorColor() {
        return mLogTitleErrorColor;
    }

    public void setLogTitleErrorColor(int logTitleErrorColor) {
        mLogTitleErrorColor = logTitleErrorColor;
    }

    public LiveData<String> getTitleLive() {
        return mTitle;
    }

    public void setTitle(String title) {
        // postValue hands the value to the main thread; if several titles are posted before it
        // runs, observers see only the last one.
        mTitle.postValue(title);
    }
}
