/*
 * Fetches the current privacy mode of the stored device from the XML web service and publishes it
 * through LiveData. downloadDevicePrivacyMode hands getDevicePrivacyModeAsync to
 * BaseAsyncTask.execSimple with the application context, and the returned result is passed to
 * getDevicePrivacyModeListener. The listener resets the swipe flag and posts the result, and
 * observers read both streams through the public getters.
 */
package com.quarotor.ui.privacy.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetDevicePrivacyModeResult;
import com.dornevan.web.retrofit.xml.envelope.GetDevicePrivacyMode;

public class PrivacyLockMenuViewModel extends ViewModel {
    private final MutableLiveData <GetDevicePrivacyModeResult> getDevicePrivacyModeResultMutableLiveData = new MutableLiveData<>();
    /**
     * This class only ever sets the flag to false, once per finished download, whether or not a
     * result arrived.
     */
    private final MutableLiveData <Boolean> swipeLive = new MutableLiveData<>();

    public void downloadDevicePrivacyMode () {
        BaseAsyncTask.execSimple (QuatenusBaseApplication.get (), context -> getDevicePrivacyModeAsync (context),
                this::getDevicePrivacyModeListener);
    }

    //<editor-fold desc="Listener">
    private void getDevicePrivacyModeListener (GetDevicePrivacyModeResult result) {
        // Reset before the null check so the flag clears even when the call returned nothing; a
        // null result leaves the last published mode unchanged.
        getSwipeLive ().setValue (false);
        if (result != null)
            getDevicePrivacyModeResultMutableLiveData ().setValue (result);
    }
    //</editor-fold>

    //<editor-fold desc="Async">
    private GetDevicePrivacyModeResult getDevicePrivacyModeAsync (Context context) {
        // Requires a device stored in preferences, since its id is read below without a null
        // check.
        QuatenusDevice device = MyCarApplicationPreferences.getInstance (context).getDevice ();
        String applicationName = ServiceFactory.getInstance ().getService (IApplicationMetaProperties.class, context).getSmallApplicationName ();
        BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder ().build ();
        GetDevicePrivacyMode getDevicePrivacyMode = new GetDevicePrivacyMode (device.getDeviceId (), applicationName);
        // The executor's lambda ignores its argument; the request goes to whatever server URL
        // AppPrefs holds at the time the job runs.
        return executor.exec (unused -> QuatenusXMLWebServices.get ().getDevicePrivacyMode (AppPrefs.get ().getUrl (), getDevicePrivacyMode));
    }
    //</editor-fold>

    //<editor-fold desc="Live">
    public MutableLiveData <GetDevicePrivacyModeResult> getDevicePrivacyModeResultMutableLiveData () {
        return getDevicePrivacyModeResultMutableLiveData;
    }

    public MutableLiveData <Boolean> getSwipeLive () {
        return swipeLive;
    }
    //</editor-fold>
}
