/*
 * Sends a request to turn the stored device's privacy mode on or off and reports the outcome
 * through three LiveData streams. updateDevicePrivacyMode raises the block-view flag. Inside a
 * BaseAsyncTask.execSimple job it builds a SetDevicePrivacyMode envelope from the device id, the
 * flag, message, password and the small application name, then sends it to the AppPrefs URL.
 * setDevicePrivacyModeListener then lowers the flag and routes a non-null result to either the
 * success or the error stream.
 */
package com.quarotor.ui.privacy.viewModel;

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
import com.dornevan.web.retrofit.xml.dal.SetDevicePrivacyModeResult;
import com.dornevan.web.retrofit.xml.envelope.SetDevicePrivacyMode;

public class PrivacyViewModel extends ViewModel {
    /**
     * True while an update is pending: set at the start of updateDevicePrivacyMode and reset in
     * the listener.
     */
    private final MutableLiveData <Boolean> blockViewLiveData = new MutableLiveData<> ();
    private final MutableLiveData <String> errorLiveData = new MutableLiveData<> ();
    private final MutableLiveData <SetDevicePrivacyModeResult> successLiveData = new MutableLiveData<> ();

    public void updateDevicePrivacyMode (boolean isPrivacyActive, String password, String message) {
        // Raised before the job is queued, so the listener's reset always comes after it.
        getBlockViewLiveData ().setValue (true);
        BaseAsyncTask.execSimple (QuatenusBaseApplication.get(), application -> {
            String applicationName = ServiceFactory.getInstance ().getService (IApplicationMetaProperties.class, application).getSmallApplicationName ();
            QuatenusDevice device = MyCarApplicationPreferences.getInstance (application).getDevice ();
            BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder ().build ();
            // The envelope takes message before password, the reverse of this method's parameter
            // order.
            SetDevicePrivacyMode setDevicePrivacy = new SetDevicePrivacyMode (device.getDeviceId (), isPrivacyActive, message, password, applicationName);
            return executor.exec (unused -> QuatenusXMLWebServices.get().setDevicePrivacyMode(AppPrefs.get().getUrl(), setDevicePrivacy));
        }, this::setDevicePrivacyModeListener);
    }

    //<editor-fold desc="Listener">
    private void setDevicePrivacyModeListener (SetDevicePrivacyModeResult result) {
        getBlockViewLiveData ().setValue (false);
        // A null result only lowers the flag; nothing is posted to the error or success stream for
        // it.
        if (result!=null){
            // On failure only the details string reaches observers, not the whole result object.
            if (result.isSuccess ())
                getSuccessLiveData ().setValue (result);
            else
                getErrorLiveData ().setValue (result.getDetails ());
        }
    }
    //</editor-fold>

    //<editor-fold desc="Live">
    public MutableLiveData <Boolean> getBlockViewLiveData () {
        return blockViewLiveData;
    }

    public MutableLiveData <String> getErrorLiveData () {
        return errorLiveData;
    }

    public MutableLiveData <SetDevicePrivacyModeResult> getSuccessLiveData () {
        return successLiveData;
    }
    //</editor-fold>
}
