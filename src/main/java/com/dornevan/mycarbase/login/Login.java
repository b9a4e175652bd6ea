/*
 * Runs the login screen: initActivity binds the server, user and password fields and the buttons,
 * and validate checks the inputs before starting the PerformLogin AsyncTask. PerformLogin reads
 * the fields on the UI thread, then in the background confirms the server, reads a token, loads
 * user preferences and server settings and writes them to the default SharedPreferences. Its
 * onPostExecute either opens the home class or shows the error. Field texts and the server field's
 * visibility survive rotation through onConfigurationChanged and the instance-state methods. A
 * market version check runs until onResultSuccess records that it has been done.
 */
package com.dornevan.mycarbase.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusActivity;
import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.QuatenusDeviceBasic;
import com.dornevan.dal.QuatenusServerSettings;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.marketquery.MarketQueryResult;
import com.dornevan.marketquery.MarketQueryUtils;
import com.dornevan.marketquery.OnMarketQueryAsyncResult;
import com.dornevan.mycarbase.web.loaders.QuatenusDeviceBasicLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.ralrivik.utils.messages.MajorMessagesHelper;
import com.zenverio.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Description: This is the login screen for the application - asks for the server, user and password and validates
 *              them against the server.
 */
public class Login extends QuatenusActivity implements OnMarketQueryAsyncResult {
    /**
     * These views are bound again by initActivity after every layout load, so they are only usable
     * once it has run.
     */
    private EditText serverField, userField, passwordField;
    /**
     * Set only by showServerField and read back after rotation or state restore, so a revealed
     * server field is shown again.
     */
    private boolean isServerFieldVisible = false;
    private Button loginButton, cancelButton;


    /**
     * Probes the typed server and, if it answers as a server, starts PerformLogin. The network
     * check runs on the calling thread, while the dialog and toast work and the task launch are
     * posted to the UI thread, so this is meant to run off the main thread.
     */
    Runnable verifyQuatenusServer = new Runnable() {
        @Override
        public void run() {
            String server = serverField.getText().toString().trim();

            // Add default https if forgot to write
            if ((server.length() < 4) || (!server.substring(0, 4).toLowerCase(Locale.US).equals("http")))
                server = "https://" + server;

            // Checks if server is valid
            Pair<Boolean, String> isQServerResultPair = NetworkUtils.isQuatenusServer(getApplicationContext(), server);
            // second carries the message shown to the user when first is false.
            String toastMsg = isQServerResultPair.second;
            boolean rcFinal = isQServerResultPair.first;

            runOnUiThread(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // On failure the dialog is closed before the toast; an exception from dismiss
                    // is only logged.
                    if (!rcFinal) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            LogUtils.printException(e);
                        }
                        Toast.makeText(Login.this, toastMsg, Toast.LENGTH_LONG).show();
                    }
                    else {

                        PerformLogin login = new PerformLogin(Login.this, dialog);
                        // PerformLogin ignores its parameters, so a null varargs array is passed.
                        login.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
                    }
                }
            });
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActivityTitle() {
        return ""; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEntityDescription() {
        return ""; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validatePreferences() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.mycarlogin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getWindowTitle() {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildTitleBar() {
        // The full-screen flag is set on the window before the layout is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        ApplicationPreferences pref = ApplicationPreferences.getInstance(Login.this);

        // The version check starts only when no earlier result has been recorded and the device is
        // online; onResultSuccess sets that flag.
        if (!pref.isHasCheckedMarket()) {
            if (NetworkUtils.isOnline(Login.this))
                MarketQueryUtils.startNewVersionCheck(Login.this, Login.this);
        }

        serverField = (EditText) this.findViewById(R.id.serverfield);
        userField = (EditText) this.findViewById(R.id.userfield);
        passwordField = (EditText) this.findViewById(R.id.passwordfield);

        loginButton = (Button) this.findViewById(R.id.loginbutton);
        cancelButton = (Button) this.findViewById(R.id.cancelbutton);

        // get(0) expects a non-empty server list. PerformLogin compares the typed server against
        // this same first entry to decide whether to try every server.
        String firstServer = getServerToShow().get(0);
        LogUtils.log(Log.INFO, "LOGIN", firstServer);
        serverField.setText(firstServer);

        loginButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        cancelButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the whole process, not just this screen.
                android.os.Process.killProcess(android.os.Process.myPid());
                finish();
            }
        });
    }
    /**
     * Hides the clicked button and reveals the server field and its label. Null views are skipped,
     * so a layout without one of them does not fail here.
     */
    public void showServerField(View button){
        isServerFieldVisible=true;
        if(button!=null){
            button.setVisibility(View.GONE);
        }
        if(serverField!=null){
            serverField.setVisibility(View.VISIBLE);
        }
        TextView serverFieldLabel = (TextView) this.findViewById(R.id.serverfield_label);
        if(serverFieldLabel!=null){
            serverFieldLabel.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Acction to do when clicked on the enter button - basically, starts the PerformLogin task, that validates the
     * server, user and password
     */
    public void validate() {
        // Each check runs only while rc is still true, so only the first failure's message is
        // shown. For example, an empty server and an empty user give the no-server message.
        boolean rc = true;
        String msg = ""; //$NON-NLS-1$

        if (rc && serverField.getText().toString().trim().equals("")) {
            rc = false;
            msg = getString(R.string.msg_no_server_selected);
        }
        if (rc && userField.getText().toString().trim().equals("")) {
            rc = false;
            msg = getString(R.string.msg_no_user_account_selected);
        }
        if (rc && passwordField.getText().toString().trim().equals("")) {
            rc = false;
            msg = getString(R.string.msg_no_password_defined);
        }
        // Check for Internet connection
        if (rc && !NetworkUtils.isOnline(this)) {
            rc = false;
            msg = getString(R.string.exception_no_internet_connection);
        }

        if (rc) {

            // The inherited helper creates the dialog, and PerformLogin dismisses it when it
            // finishes or is cancelled.
            beginProgressDialogWithoutLoadingText(getString(R.string.login_check_for_credentials));
            dialog.show();

            PerformLogin login = new PerformLogin(this, dialog);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                login.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Below HONEYCOMB, executeOnExecutor does not exist. AsyncTask run sequentially.
                login.execute();
            }
        } else {
            // The dialog may not exist or may not be showing here, so any exception from dismiss
            // is ignored.
            try { dialog.dismiss(); } catch (Exception e) { }
            if (msg != null && msg.length() > 0) {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateResultsInUi() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The texts are read before the layout is reloaded, because setContentView and
        // initActivity create new views and initActivity overwrites the server field with the
        // first server.
        String server = serverField.getText().toString();
        String user = userField.getText().toString();
        String password = passwordField.getText().toString();
        // Loads the appropriate layout, either horizontal-version if this is the case, or default for vertical
        setContentView(getLayoutId());
        // This also registers the button listeners again and may start the market check again if
        // no result has been recorded.
        initActivity(null);
        serverField.setText(server);
        userField.setText(user);
        passwordField.setText(password);
        if (isServerFieldVisible) {
            showServerField(findViewById(R.id.hide_serverfield));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onRestoreInstanceState reads back these same four keys.
        outState.putString("server", serverField.getText().toString());
        outState.putString("user", userField.getText().toString());
        outState.putString("password", passwordField.getText().toString());
        outState.putBoolean("isServerFieldVisible", isServerFieldVisible);
        super.onSaveInstanceState(outState);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        serverField.setText(savedInstanceState.getString("server"));
        userField.setText(savedInstanceState.getString("user"));
        passwordField.setText(savedInstanceState.getString("password"));
        // The current flag is used when the saved state lacks the key.
        if(savedInstanceState.getBoolean("isServerFieldVisible",isServerFieldVisible)){
            showServerField(findViewById(R.id.hide_serverfield));
        }

    }

    /**
     * Returns the list of server URLs offered to the user.
     */
    protected List<String> getServerToShow() {
        // Both the initial server text and the all-servers decision in PerformLogin depend on the
        // order of this list.
        return LocationUtils.getServerUrlList(this);
    }

    /**
     * Called once the credentials have been validated; opens the home screen
     */
    protected void onSuccessfullLogin() {
        // The home activity class comes from the service registered for
        // IApplicationMetaProperties, and finishing removes the login screen from the back stack.
        IApplicationMetaProperties qo = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

        Intent mainIntent = new Intent(Login.this, qo.getHomeClass());
        Login.this.startActivity(mainIntent);
        Login.this.finish();
    }

    /**
     * Calls the server with the credentials to verfiy permissions
     *
     */
    private class PerformLogin extends AsyncTask<Void, Void, Pair<Boolean, String>>{
        /**
         * The progress dialog handed over by the activity, dismissed on completion or
         * cancellation.
         */
        private ProgressDialog dialog;
        /**
         * Becomes the second element of the result pair and can stay null when a failure yields no
         * message.
         */
        private String mError = null;
        private Login mLogin;
        private String userServer = null;
        private String userPassword = null;
        private String userName = null;
        /**
         * Computed in onPreExecute and decides which branch doInBackground takes.
         */
        private boolean roundBetweenAvailableServers = false;

        public PerformLogin(Login login, ProgressDialog progressDialog) {
            mLogin = login;
            dialog = progressDialog;
        }

        @Override
        protected void onPostExecute(Pair<Boolean, String> resultPair) {
            // The dialog is closed first; a failing dismiss is ignored so the result is still
            // handled.
            try { dialog.dismiss(); } catch (Exception e) { }

            IApplicationMetaProperties qo = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

            // A failure shows its message, if it carries one, and loads the major messages.
            if (!resultPair.first) {
                // Only a non-empty message is shown, but the major messages are loaded on every
                // failure.
                if ((resultPair.second != null) && (resultPair.second.length() > 0))
                    qo.showGlobalMessage(resultPair.second);
                MajorMessagesHelper helper = new MajorMessagesHelper(Login.this);
                helper.loadMajorMessages();

            }
            else {
                onSuccessfullLogin();
            }
        }

        @Override
        protected void onCancelled() {
                super.onCancelled();
                try { dialog.dismiss(); } catch (Exception e) { }
        }

        @Override
        protected void onPreExecute() {
            // The fields are read here because onPreExecute runs on the UI thread, unlike
            // doInBackground.
            userServer = Login.this.serverField.getText().toString().trim();
            userName = Login.this.userField.getText().toString().trim();
            userPassword = Login.this.passwordField.getText().toString().trim();
            // True only when the typed server equals the first listed one and at least two servers
            // are listed. For example, with list [A, B], typing A tries A and then B, while typing
            // B, or a list holding only A, checks just the typed server. The comparison uses the
            // trimmed text, before any https prefix is added.
            roundBetweenAvailableServers = (userServer.equals(mLogin.getServerToShow().get(0))) && (mLogin.getServerToShow().size() > 1);
        }

        @Override
        protected Pair<Boolean, String> doInBackground(Void... params) {
            // Gets the shared preferences
            ApplicationPreferences myPrefs = ApplicationPreferences.getInstance(Login.this);
            IApplicationMetaProperties qo = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

            // Global messages stay off while the background work runs and are turned back on
            // before returning.
            qo.setGlobalMessage(false);

            // Add default https if forgot to write
            if ((userServer.length() < 4) || (!userServer.substring(0, 4).toLowerCase(Locale.US).equals("http"))) {
                userServer = "https://" + userServer;
            }
            Log.i("LoginTrace", "Login using server: " + userServer);
            boolean rc = false;

            List<String> serverList = mLogin.getServerToShow();
            // Checks if the user has selected the first server in the list, in which case all servers are tried
            QuatenusToken userToken = new QuatenusToken();
            if (roundBetweenAvailableServers) {
                Log.i("LoginTrace", "1" + userServer);
                QuatenusToken userTokenRoundup = new QuatenusToken();
                // A server that answers has its URL and the credentials stored in myPrefs before
                // its token is read, and the loop stops at the first valid token. A server that
                // does not answer records its message in mError, so after the loop rc reflects the
                // last server tried.
                for (String server : serverList) {
                    Pair<Boolean, String> isQServerResultPair = NetworkUtils.isQuatenusServer(dialog.getContext(), server);
                    rc = isQServerResultPair.first;
                    if (rc) {
                        myPrefs.setUrl(server);
                        myPrefs.setUserName(userName.toString().trim());
                        myPrefs.setPassword(userPassword.toString().trim());

                        Log.i("LoginTrace","Reading token1 with server : " + userServer);
                        QuatenusTokenReader qtr = new QuatenusTokenReader();
                        qtr.read(Login.this, myPrefs, userTokenRoundup, true);
                        rc = userTokenRoundup.isValid();
                        // The same token object is reused for every server, so userToken always
                        // holds the latest read.
                        userToken = userTokenRoundup;
                        if (!rc)
                            continue;
                        else break;
                    }
                    else {
                        mError = isQServerResultPair.second;
                    }
                }
            } else {
                // The user has a specific server selected, so only check for that one...
                Log.i("LoginTrace", "2"+ userServer);
                // Only the typed server is probed, and a failed probe leaves its message in
                // mError.
                Pair<Boolean, String> isQServerResultPair = NetworkUtils.isQuatenusServer(dialog.getContext(), userServer);
                rc = isQServerResultPair.first;
                if (rc) {
                    myPrefs.setUrl(userServer);
                    myPrefs.setUserName(userName.toString().trim());
                    myPrefs.setPassword(userPassword.toString().trim());
                    Log.i("LoginTrace","Reading token2 with server : " + userServer);

                    QuatenusTokenReader qtr = new QuatenusTokenReader();
                    qtr.read(Login.this, myPrefs, userToken, true);
                    rc = userToken.isValid();
                }
                else {
                    mError = isQServerResultPair.second;
                }
            }

            Log.i("LoginTrace", "Applying "+ rc);
            if (rc) {

                // The valid token is stored before the preference and settings reads that follow.
                pref.setUserToken(Login.this, userToken);
                QuatenusServerSettings settings = new QuatenusServerSettings();
                QuatenusUserPreferences ret = new QuatenusUserPreferences();
                QuatenusWSReader.getUserPreferences(Login.this, myPrefs, ret, Login.this);
                QuatenusWSReader.loadServerSettings(Login.this, myPrefs, settings, Login.this);
                // A user id of -1 after getUserPreferences counts as failure to load the user's
                // preferences.
                rc = ((ret.getUserId() != -1) ? true : false);

                if (rc) {
                    // The server URL, the encrypted user name and password, and the user settings
                    // go to the default SharedPreferences. If encryption throws, the exception is
                    // reported and the other values are still written.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Login.this);
                    SharedPreferences.Editor preferencesEditor = prefs.edit();
                    preferencesEditor.putString( "url", myPrefs.getUrl() ); //$NON-NLS-1$
                    try {
                        preferencesEditor.putString( "user", QuatenusCrypt.getInstance().encrypt(Login.this,myPrefs.getUserName())); //$NON-NLS-1$
                        preferencesEditor.putString( "password",QuatenusCrypt.getInstance().encrypt(Login.this,myPrefs.getPassword())); //$NON-NLS-1$
                    } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | ArithmeticException | InvalidAlgorithmParameterException e) {
                        LogUtils.printAndSendExceptionToServer(e);
                    }
                    preferencesEditor.putString( "currency", String.valueOf(ret.getCurrencyId())); //$NON-NLS-1$
                    preferencesEditor.putString( "timezone",ret.getTimeZoneId()); //$NON-NLS-1$
                    preferencesEditor.putString( "companies", String.valueOf(ret.getCompanyId())); //$NON-NLS-1$
                    preferencesEditor.putString( "userid", String.valueOf(ret.getUserId())); //$NON-NLS-1$
                    // The comm server address and port are written only when a non-empty primary
                    // comm server came back.
                    if (settings.getQuatenusPrimaryCommServer() != null && !settings.getQuatenusPrimaryCommServer().equals("")) {
                        preferencesEditor.putString( "urlcommserver", settings.getQuatenusPrimaryCommServer() ); //$NON-NLS-1$
                        preferencesEditor.putString( "portcommserver", settings.getQuatenusPrimaryCommServerPortNumber() ); //$NON-NLS-1$
                    }

                    // This commit stores these values before the device list is loaded; the device
                    // and widget entries are committed again below.
                    preferencesEditor.commit();

                    // Fills up the first device in the list of devices from this company, to avoid the user having
                    // to select the device from the list
                    ArrayList<com.dornevan.dal.QuatenusDevice> devs = new ArrayList<>();
                    // The first device returned for the company becomes the selected device; with
                    // no devices, the device key is left as it was.
                    QuatenusDeviceBasicLoader filter = new QuatenusDeviceBasicLoader(ret.getCompanyId(), true);
                    filter.load(Login.this, myPrefs, devs, null);
                    if (devs.size() > 0) {
                        preferencesEditor.putString("device", String.valueOf(devs.get(0).getDeviceId()));
                    }

                    preferencesEditor.putString("userstatewidget", String.valueOf(3));

                    preferencesEditor.commit();

                    // Reloads the preferences so that they are available from this point on to be used
                    myPrefs.load();

                }
                else {
                    // A non-empty error description from the server takes precedence over the
                    // generic message.
                    if (!ret.getErrorDescription().equals("")) {
                        mError = ret.getErrorDescription();
                    }
                    else  {
                        mError = Login.this.getResources().getString(R.string.msg_unable_to_load_preferences);
                    }
                }
            }
            else {
                // The token's error message replaces mError only when it is non-empty, so a
                // message from a failed server probe is otherwise kept.
                if ((userToken.getErrorMessage() != null) && (userToken.getErrorMessage().length() > 0)) {
                    mError = userToken.getErrorMessage();
                }
            }

            // Turned back on here, paired with the call at the start of doInBackground.
            qo.setGlobalMessage(true);

        // rc is the overall outcome and mError the message onPostExecute may show.
        return new Pair<>(rc, mError);

        }

    }

    @Override
    public void onResultSuccess(final MarketQueryResult result) {
        // Means that we got a result
        ApplicationPreferences pref = ApplicationPreferences.getInstance(Login.this);
        // Recording the result stops initActivity from starting the check again. The version
        // dialog is posted to the UI thread.
        pref.setHasCheckedMarket(true);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MarketQueryUtils.showNewVersionDialog(Login.this, result);
            }
        });
    }

    /**
     * A failed check leaves the flag unset, so the next initActivity tries again when the device
     * is online.
     */
    @Override
    public void onResultFail(String errorMessage) {
        // Means that we got no result
    }
}
