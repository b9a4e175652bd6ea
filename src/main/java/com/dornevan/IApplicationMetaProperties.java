/*
 * Declares what the rest of the app asks of the running application: theme and layout ids, logo
 * and splash images, name and package strings, home and login classes, country settings, messages
 * and device choice.
 */
package com.dornevan;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.dornevan.dal.LocationManagerConfigurations;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;

public interface IApplicationMetaProperties {

    int getMenuLayout();
    Drawable getTopMenuLogo();
    Drawable getApplictionSplashImage();
    int getApplicationTheme();
    String getCurrentCountryIso3166();
    String getApplicationPackageName();
    Class<?> getHomeClass();
    Class<?> getLoginClass();
    Object getApplicationPreferences();
    boolean isModuleInstalled(int module);
    String getApplicationName();
    Handler getApplicationBroadcastHandler();
    boolean canPerformLongOperationWithoutWifi();
    LocationManagerConfigurations getLocationManagerConfigurations();
    boolean isCountryManegedByPartner(String iso3166);
    String getSupportEmail();
    /**
     * Takes a boxed Boolean, so callers may pass null as well as true or false.
     */
    void setGlobalMessage(Boolean enabled);
    void showGlobalMessage(String message);
    String getSmallApplicationName();
    /**
     * Receives the Activity to show from and a PickerDialog listener typed to QuatenusDevice.
     */
    void showQuatenusDevices(Activity activity, PickerDialog.PickerDialogListener<QuatenusDevice> mListener);
    int getApplicationThemeDialog();
    void changeCurrentDeviceSync(int id);
    String getUnlicensedNumberByCountry(String iso3166);
    String getUnlicensedMessageByCountry(String iso3166);
    void setCurrentCountryIso3166(String currentCountryIso3166);
    String getThemeSuffix();

}
