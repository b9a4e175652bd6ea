/*
 * Runs the login screen: on creation it turns global messages off and, while online and until a
 * store version check has succeeded, starts that check, whose success shows an update dialog on
 * the main thread. Background login tries every configured server in turn when the user chose the
 * first one. On success it copies the returned user preferences into the application preferences,
 * picks a default device, clears stored tickets and waits for licensing. After login, roles are
 * downloaded before control passes to the base class, and onDestroy turns global messages back on.
 */
package com.dornevan.mycarbase.login;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.core.util.Pair;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusServerSettings;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.marketquery.MarketQueryResult;
import com.dornevan.marketquery.MarketQueryUtils;
import com.dornevan.marketquery.OnMarketQueryAsyncResult;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceBasicLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.web.RolesDownloadTask;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.QObjects;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.tasks.GetLicensingTask;
import com.zenverio.R;
import com.bravaren.activity.BaseLoginWithQADActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MainLoginActivity2019 extends BaseLoginWithQADActivity implements OnMarketQueryAsyncResult {

    /**
     * Copied once when the activity is constructed; doLoginInBackground compares the chosen url
     * only against its first entry.
     */
    private final List<String> mServerUrlList = new ArrayList<>(getServerList());

    @Override
    protected List<String> getServerList() {
        return LocationUtils.getServerUrlList(QuatenusBaseApplication.get());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // disable global messages while the login screen is active
        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).setGlobalMessage(false);
        super.onCreate(savedInstanceState);
        // Only onResultSuccess sets this flag, so a failed or unanswered check leaves it unset and
        // the next launch checks again.
        if (!ApplicationPreferences.getInstance(this).isHasCheckedMarket() && NetworkUtils.isOnline(this))  {
            MarketQueryUtils.startNewVersionCheck(this, this);
        }

    }

    @Override
    protected Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> doLoginInBackground(BaseLoginAsyncTask task,
        String userName, String password, String url) {
        Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> result = null;
        // Example: with list [A, B] and url A, A is tried, then B if A failed, and the last
        // attempt is returned; with url C the loop is skipped.
        if (!mServerUrlList.isEmpty() && QObjects.equals(url, mServerUrlList.get(0))) {
            // try each known server until one login succeeds
            for (String serverUrl : mServerUrlList) {
                result = super.doLoginInBackground(task, userName, password, serverUrl);
                if (result.first.isSuccess()) {
                    break;
                }
            }
        }
        // Still null when the list is empty or the url is not its first entry, so a single attempt
        // is made on the chosen url.
        if (result == null) {
            result = super.doLoginInBackground(task, userName, password, url);
        }
        if (result != null && result.first.isSuccess()) {
            // A successful call that returned no preferences, or user id -1, is reported through
            // the error holder with the unable-to-load-preferences message.
            if (result.second == null || result.second.getUserId() == -1) {
                result.first.onError(getResources().getString(R.string.msg_unable_to_load_preferences));
            } else {
                QuatenusServerSettings settings = new QuatenusServerSettings();
                // Settings load errors are reported into the same result holder as the login.
                QuatenusWSReader.loadServerSettings(this, ApplicationPreferences.getInstance(), settings, result.first);
                //set up the user preferences here
                final QuatenusUserPreferences prefs = result.second;
                final MyCarApplicationPreferences applicationPrefs = MyCarApplicationPreferences.getInstance(getApplicationContext());
                applicationPrefs.setCurrencyId(prefs.getCurrencyId());
                applicationPrefs.setTimeZoneId(prefs.getTimeZoneId());
                // The time zone is written both to the outer preferences object and to its nested
                // app preferences.
                applicationPrefs.getAppPreferences().setTimeZoneId(prefs.getTimeZoneId());
                applicationPrefs.getAppPreferences().setCompanyId(prefs.getCompanyId());
                applicationPrefs.getAppPreferences().setUserId(prefs.getUserId());

                ArrayList<QuatenusDevice> devices = new ArrayList<>();
                QuatenusDeviceBasicLoader loader = new QuatenusDeviceBasicLoader(prefs.getCompanyId(), true);
                loader.load(getApplicationContext(), applicationPrefs.getAppPreferences(), devices, result.first);
                // Only the first loaded device becomes the default; with none, the stored device
                // id is left as it was.
                if (devices.size() > 0) {
                    applicationPrefs.setDeviceId(devices.get(0).getDeviceId());
                }

                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putString("userstatewidget", String.valueOf(3));
                editor.commit();

                // Clear stored tickets
                final TicketHelper helper = new TicketHelper(getApplicationContext());
                helper.deleteAllTickets();

                // Get the licensing information for a user
                // value is not used yet
                GetLicensingTask licensingTask = new GetLicensingTask();
                licensingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // Block for the result, no ui so it should be fine.
                try {
                    // Blocks this background thread for at most 15 seconds; a timeout,
                    // interruption or task failure is only printed and login still succeeds.
                    licensingTask.get(15, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onLoginFinishSave() {
        super.onLoginFinishSave();
    }

    @Override
    protected void onLoginFinishRevert() {
        // Rolls back by reloading the application preferences from storage.
        MyCarApplicationPreferences.getInstance(getApplicationContext()).load(getApplicationContext());
    }

    @Override
    protected void onLoginSuccess() {
        // super.onLoginSuccess is deferred until the roles task calls back, and is skipped if the
        // activity was destroyed in the meantime.
        RolesDownloadTask rolesDownloadTask = new RolesDownloadTask(getApplicationContext(), (succeeded, jsonData, hasError, errorMessage) -> {
            // the result is ignored; login continues even if the roles failed to load
            if (!isActivityDestroyed()) {
                super.onLoginSuccess();
                FirebaseConnectionWorker.start(getApplicationContext());
            }
        });
        rolesDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResultSuccess(MarketQueryResult marketQueryResult) {
        ApplicationPreferences.getInstance(this).setHasCheckedMarket(true);
        // The dialog is posted to the main looper so it is shown on the UI thread whatever thread
        // delivers the result.
        new Handler(getMainLooper()).post(() -> MarketQueryUtils.showNewVersionDialog(this, marketQueryResult));
    }

    @Override
    public void onResultFail(String failMessage) {

    }

    @Override
    protected void onDestroy() {
        // Turns back on the global messages that onCreate turned off.
        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).setGlobalMessage(true);
        super.onDestroy();
    }
}
