/*
 * Holds the observable state of a car journal screen: the chosen date, whether it matches the
 * current day, a loading flag, a no-trips flag and whether the map is shown. Each holder gets a
 * fixed starting value except the map flag, which is read from stored preferences on construction.
 * The getters hand out the mutable holders themselves, so screens that observe and screens that
 * write share the same instances.
 */
package com.milaren.ui.fragment.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;

import java.util.Calendar;

public class CarJournalViewModel extends ViewModel {

    private final MutableLiveData<Calendar> dateLive;

    private final MutableLiveData<Boolean> sameAsCurrentDay;

    private final MutableLiveData<Boolean> progressLive;

    private final MutableLiveData<Boolean> noTripsLive;

    private final MutableLiveData<Boolean> showMap;

    public CarJournalViewModel() {
        // The date starts null until a caller sets one.
        dateLive = new MutableLiveData<>(null);
        sameAsCurrentDay = new MutableLiveData<>();
        sameAsCurrentDay.setValue(false);
        progressLive = new MutableLiveData<>();
        progressLive.setValue(true);
        noTripsLive = new MutableLiveData<>();
        // postValue queues the value to the main thread, so getValue right after construction can
        // still return null for this holder and the map one.
        noTripsLive.postValue(false);
        showMap = new MutableLiveData<>();
        showMap.postValue(MyCarApplicationPreferences.getInstance(QuatenusBaseApplication.get()).isShowWasMyCarMap());
    }

    public MutableLiveData<Calendar> getDateLive() {
        return dateLive;
    }

    public MutableLiveData<Boolean> getProgressLive() {
        return progressLive;
    }

    public MutableLiveData<Boolean> getNoTripsLive() {
        return noTripsLive;
    }

    public MutableLiveData<Boolean> getSameAsCurrentDay() {
        return sameAsCurrentDay;
    }

    public MutableLiveData<Boolean> getShowMapLive() {
        return showMap;
    }

}
