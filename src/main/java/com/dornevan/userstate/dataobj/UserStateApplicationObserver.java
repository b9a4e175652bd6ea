/*
 * Supplies fixed application-level settings for the user state module. Names, package name, themes
 * and flags are constants, many other getters return null, zero or an empty string, and several
 * callbacks do nothing. The only instance state is the current ISO 3166 country code, set and read
 * through its setter and getter. The application context is static and shared by every instance,
 * and each constructor call or registerApplicationContext replaces it, so the last writer wins.
 */
package com.dornevan.userstate.dataobj;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.LocationManagerConfigurations;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.userstate.R;

public class UserStateApplicationObserver implements IApplicationMetaProperties, IContextApplicationMetaProperties
{

    /**
     * Static, so getApplicationContext works without an instance; each write changes the value for
     * every instance.
     */
    private static Context applicationContext;
    private String countryIso3166;

    public static void registerApplicationContext(Context applicationContext)
    {
        setApplicationContext(applicationContext);
    }

    public UserStateApplicationObserver()
    {
        super();

        // Takes the context from the application returned by get(), so that application must exist
        // before this constructor runs.
        applicationContext = QuatenusBaseApplication.get().getApplicationContext();
    }

    public UserStateApplicationObserver(Context applicationContext)
    {
        super();

        UserStateApplicationObserver.applicationContext = applicationContext;
    }
    @Override
    public boolean isModuleInstalled(int moduleId)
    {
        // Reports every module id as installed.
        return true;
    }

    @Override
    public String getApplicationName()
    {
        return "MyTeam";
    }

    @Override
    public String getSmallApplicationName()
    {
        return "MyFleet";
    }

    @Override
    public String getSupportEmail()
    {
        return "support@company.example";
    }

    @Override
    public Object getApplicationPreferences()
    {
        return null;
    }

    @Override
    public Handler getApplicationBroadcastHandler()
    {
        return null;
    }

    @Override
    public LocationManagerConfigurations getLocationManagerConfigurations()
    {
        return null;
    }

    @Override
    public void setGlobalMessage(Boolean enable)
    {

    }

    @Override
    public String getApplicationPackageName()
    {
        return "com.dornevan.userstate";
    }

    @Override
    public int getApplicationThemeDialog()
    {
        return R.style.dialog_style;
    }

    @Override
    public int getApplicationTheme()
    {
        return android.R.style.Theme;
    }

    @Override
    public Drawable getTopMenuLogo()
    {
        return null;
    }

    @Override
    public Drawable getApplictionSplashImage()
    {
        return null;
    }

    @Override
    public Class<?> getLoginClass()
    {
        return null;
    }

    @Override
    public Class<?> getHomeClass()
    {
        return null;
    }

    @Override
    public int getMenuLayout()
    {
        return 0;
    }

    @Override
    public String getUnlicensedMessageByCountry(String country)
    {
        // Returns an empty string for any country; a null country throws NullPointerException from
        // toLowerCase.
        return country.toLowerCase().equals("pt") || country.toLowerCase().equals("br") ||
                country.toLowerCase().equals("ao") ? "" : "";
    }

    @Override
    public String getUnlicensedNumberByCountry(String country)
    {
        return "";
    }

    @Override
    public String getCurrentCountryIso3166()
    {
        // Null until setCurrentCountryIso3166 is called; this value belongs to the instance and is
        // not shared like the context.
        return countryIso3166;
    }

    @Override
    public void setCurrentCountryIso3166(String iso3166)
    {
        this.countryIso3166 = iso3166;
    }

    @Override
    public boolean isCountryManegedByPartner(String country)
    {
        return false;
    }

    @Override
    public void onSecureKeyClick(Context context)
    {

    }

    @Override
    public boolean canPerformLongOperationWithoutWifi()
    {
        // Allows long operations on any connection, not only Wi-Fi.
        return true;
    }

    @Override
    public void showGlobalMessage(String globalMessage)
    {

    }

    @Override
    public void changeCurrentDeviceSync(int newSync)
    {

    }

    @Override
    public void showQuatenusDevices(Activity activity, PickerDialog.PickerDialogListener<QuatenusDevice> callback)
    {

    }

    @Override
    public String getThemeSuffix()
    {
        return "";
    }

    public static Context getApplicationContext()
    {
        return applicationContext;
    }

    public static void setApplicationContext(Context mApplicationContext)
    {
        // Same effect as registerApplicationContext: the argument, even if null, replaces the
        // static context for every instance.
        applicationContext = mApplicationContext;
    }
}
