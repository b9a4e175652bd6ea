/*
 * Drives a login form: onCreate fills the LiveData fields from overridable hooks and binds the
 * layout to this activity, and clicks route to submit, password recovery or showing the server
 * field. submit checks the fields and starts a BaseLoginAsyncTask that runs doLoginInBackground
 * off the UI thread and hands its pair to onLoginFinish. The background step writes the server and
 * credentials into the shared ApplicationPreferences before any answer arrives, so onLoginFinish
 * either saves them with the logged-in flag or reloads the stored ones. mLoginTask is the only
 * guard against parallel logins and is cleared when the task ends or the screen is destroyed.
 */
package com.bravaren.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dd.processbutton.iml.ActionProcessButton;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.mycarbase.login.BaseLoginAsyncTask;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.BindingUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.RecoverPasswordForMobileAppResponse;
import com.dornevan.web.loaders.OnPageRead;
import com.dornevan.web.loaders.RecoverPasswordForMobileAppLoader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.ralrivik.utils.messages.MajorMessagesHelper;
import com.bravaren.R;
import com.bravaren.databinding.ActivityBaseLoginBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Login screen: asks for the user, the password and, on demand, the server; gets the user's token
 * and preferences off the UI thread, then saves them and opens the home screen, or shows the error
 * and stays. The layout binds to this activity as its handler (activity_base_login).
 */
public abstract class BaseLoginActivity extends QuatenusRootActivity implements View.OnClickListener {

    /**
     * The typed user, password and server as the layout sees them; submit and recoverPassword read
     * them through trim, so a null value counts as empty.
     */
    private final MutableLiveData<String> mUserLoginLive = new MutableLiveData<>();
    private final MutableLiveData<String> mPasswordLive = new MutableLiveData<>();
    private final MutableLiveData<String> mServerLive = new MutableLiveData<>();
    private final MutableLiveData<String> mSubmitErrorLive = new MutableLiveData<>();
    /**
     * Starts false so the error line stays hidden until showSubmitError gets a non-empty text.
     */
    private final MutableLiveData<Boolean> mShowSubmitErrorLive = new MutableLiveData<>(false);

    private ActivityBaseLoginBinding mBinding;
    /**
     * The running login, null when none; only one attempt runs at a time.
     */
    private BaseLoginAsyncTask mLoginTask;
    /**
     * The server field stays hidden behind its button unless there is no server to offer.
     */
    private boolean mServerFieldVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_login);
        // Without a lifecycle owner the binding would not observe the LiveData getters, and the
        // fields and error line would not follow their values.
        mBinding.setLifecycleOwner(this);

        // The initial values are read here, after subclasses had their chance to prepare them in
        // their own onCreate before calling this one.
        mUserLoginLive.setValue(getInitialUserLogin());
        mPasswordLive.setValue(getInitialUserPassword());
        mServerLive.setValue(getInitialServer());
        // Example: no server list and no stored URL give an empty server, so the field is shown
        // from the start and showServerButton returns false.
        mServerFieldVisible = TextUtils.isEmpty(mServerLive.getValue());
        BindingUtils.setVisibility(mBinding.activityBaseLoginServerParentWrapper, mServerFieldVisible);

        // Set after mServerFieldVisible so that the binding's first read of showServerButton sees
        // the final value.
        mBinding.setHandler(this);

        Toolbar toolbar = mBinding.activityBaseLoginToolbar;
        // With a theme that already gives the window an action bar the toolbar only shows the title.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setTitle(getTitle());
        }

        // setProgress(1) in submit then runs the endless animation, and 100 or 0 in onLoginFinish
        // ends it as done or back to idle.
        mBinding.activityBaseLoginSubmitButton.setMode(ActionProcessButton.Mode.ENDLESS);
        mBinding.activityBaseLoginSubmitButton.setOnClickListener(this);
        mBinding.activityBaseLoginNoPassword.setOnClickListener(this);
        mBinding.activityBaseLoginServerShowImage.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // A cancelled task delivers no result, so nothing touches this screen once it is gone.
        if (mLoginTask != null) {
            mLoginTask.cancel(false);
            mLoginTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A null view has no id to route, so the click is dropped.
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.activity_base_login_submit_button) {
            submit();
        } else if (id == R.id.activity_base_login_no_password) {
            recoverPassword();
        } else if (id == R.id.activity_base_login_server_show_image) {
            showServerField();
        }
    }

    // region values bound by the layout

    public MutableLiveData<String> getUserLoginLive() {
        return mUserLoginLive;
    }

    public MutableLiveData<String> getPasswordLive() {
        return mPasswordLive;
    }

    public MutableLiveData<String> getServerLive() {
        return mServerLive;
    }

    public LiveData<String> getSubmitErrorLive() {
        return mSubmitErrorLive;
    }

    public LiveData<Boolean> getShowSubmitErrorLive() {
        return mShowSubmitErrorLive;
    }

    public int getViewTextRecoverPassword() {
        return R.string.base_login_recover_password;
    }

    public int getViewTextInfo() {
        return R.string.about;
    }

    /**
     * False here, so the info text stays hidden unless a subclass returns true.
     */
    public boolean showViewTextInfo() {
        return false;
    }

    public boolean showServerButton() {
        return !mServerFieldVisible;
    }

    // endregion

    // region values a subclass may give

    protected String getInitialUserLogin() {
        return ApplicationPreferences.getInstance(this).getUserName();
    }

    protected String getInitialUserPassword() {
        // Empty by default, so the password has to be typed unless a subclass supplies one.
        return "";
    }

    /**
     * The first server of getServerList(), or the stored one when the list is empty.
     */
    protected String getInitialServer() {
        List<String> servers = getServerList();
        // A null list is treated like an empty one.
        if (servers != null && !servers.isEmpty()) {
            return servers.get(0);
        }
        return ApplicationPreferences.getInstance(this).getUrl();
    }

    /**
     * The servers this application knows; empty here.
     */
    protected List<String> getServerList() {
        return new ArrayList<>();
    }

    // endregion

    // region login

    private void submit() {
        // A tap while a login runs is ignored; onLoginFinish and onDestroy clear the field.
        if (mLoginTask != null) {
            return;
        }
        final String userName = trim(mUserLoginLive.getValue());
        final String password = trim(mPasswordLive.getValue());
        final String server = trim(mServerLive.getValue());

        // Only the first failing check is reported: with both server and user empty the user sees
        // only the missing-server message, and the server field opens.
        String error = null;
        if (server.isEmpty()) {
            error = getString(R.string.msg_no_server_selected);
            showServerField();
        } else if (userName.isEmpty()) {
            error = getString(R.string.msg_no_user_account_selected);
        } else if (password.isEmpty()) {
            error = getString(R.string.msg_no_password_defined);
        } else if (!NetworkUtils.isOnline(this)) {
            error = getString(R.string.exception_no_internet_connection);
        }
        if (error != null) {
            showSubmitError(error);
            return;
        }

        // Clears any earlier error before the attempt; the inputs stay off until onLoginFinish
        // turns them back on after a failure.
        showSubmitError(null);
        setInputEnabled(false);
        mBinding.activityBaseLoginSubmitButton.setProgress(1);

        // The lambda captures the trimmed values read here, so the attempt uses exactly what was
        // checked above.
        mLoginTask = new BaseLoginAsyncTask(
                task -> doLoginInBackground(task, userName, password, server),
                this::onLoginFinish);
        // The thread pool executor lets this task run beside other AsyncTasks instead of waiting
        // in the default serial queue.
        mLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the login task's thread: puts the server and credentials in the application
     * preferences, gets the user's token and then the user's preferences. The first of the pair
     * tells success or carries the error to show; the second is null when no token was had.
     */
    protected Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> doLoginInBackground(BaseLoginAsyncTask task,
        String userName, String password, String url) {
        QuatenusWSUtils.OnWebServiceResultError result = new QuatenusWSUtils.OnWebServiceResultError();
        QuatenusUserPreferences userPreferences = null;

        String serverUrl = withScheme(trim(url));
        // The readers take the server and the credentials from these preferences.
        ApplicationPreferences preferences = ApplicationPreferences.getInstance(this);
        // These writes change the shared preferences before the login is known to succeed;
        // onLoginFinishRevert reloads them on failure.
        preferences.setUrl(serverUrl);
        preferences.setUserName(userName);
        preferences.setPassword(password);

        QuatenusToken token = new QuatenusToken();
        new QuatenusTokenReader().read(this, preferences, token, true);

        // A cancelled attempt gets the unknown-network error and does not store the token.
        if (task.isCancelled()) {
            result.onError(getString(R.string.networkerror_unknown));
        } else if (!token.isValid()) {
            // A refused user or password comes back as the token's own message.
            result.onError(TextUtils.isEmpty(token.getErrorMessage())
                    ? getString(R.string.exception_invalid_credentials)
                    : token.getErrorMessage());
        } else {
            // The token is stored only after it proved valid, and before the user preferences are
            // read.
            preferences.setUserToken(this, token);
            userPreferences = new QuatenusUserPreferences();
            // This read reports into the same result that onLoginFinish checks, so its outcome
            // also decides success.
            QuatenusWSReader.getUserPreferences(this, preferences, userPreferences, result);
            // A user id of -1 is treated as not read, and then neither id is stored.
            if (userPreferences.getUserId() != -1) {
                // Stored at once: the events queue reloads these preferences whenever another key is saved.
                preferences.setUserId(userPreferences.getUserId()).setCompanyId(userPreferences.getCompanyId()).save();
            }
        }
        // The second value stays null when the token was invalid or the task was cancelled.
        return new Pair<>(result, userPreferences);
    }

    private void onLoginFinish(BaseLoginAsyncTask task, Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> result) {
        // Cleared before the destroyed check, so the field never keeps a finished task.
        mLoginTask = null;
        if (isActivityDestroyed()) {
            return;
        }
        // Success needs a non-null pair whose first value reports success; anything else,
        // including a null pair, takes the failure path.
        if (result != null && result.first != null && result.first.isSuccess()) {
            mBinding.activityBaseLoginSubmitButton.setProgress(100);
            // Saved before onLoginSuccess starts the home screen, so the logged-in flag is stored
            // before this screen finishes.
            onLoginFinishSave();
            onLoginSuccess();
        } else {
            // Example: a failure with an empty error text reloads the stored preferences, resets
            // the button to 0, turns the inputs back on and shows the unknown-network message.
            onLoginFinishRevert();
            String error = (result == null || result.first == null) ? null : result.first.getError();
            mBinding.activityBaseLoginSubmitButton.setProgress(0);
            setInputEnabled(true);
            showSubmitError(TextUtils.isEmpty(error) ? getString(R.string.networkerror_unknown) : error);
            // The server's notices for the stored server and user (the revert above dropped the typed ones).
            new MajorMessagesHelper(this).loadMajorMessages();
        }
    }

    /**
     * After a successful login: keeps what the login put in the preferences and marks the user as
     * logged in, so the next start goes to the home screen.
     */
    protected void onLoginFinishSave() {
        ApplicationPreferences.getInstance(this).setLoginSuccessfully(true).save();
    }

    /**
     * After a failed login: drops what the attempt put in the preferences.
     */
    protected void onLoginFinishRevert() {
        ApplicationPreferences.getInstance(this).load();
    }

    /**
     * Opens the application's home screen and closes the login.
     */
    protected void onLoginSuccess() {
        // The home class comes from the IApplicationMetaProperties service registered with
        // ServiceFactory, so each application picks its own screen.
        IApplicationMetaProperties properties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
        Intent intent = new Intent(this, properties.getHomeClass());
        // CLEAR_TOP closes the activities above a home screen already in the task instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    // endregion

    // region password recovery

    /**
     * Asks the typed server to send the typed user a new password, and shows its answer.
     */
    private void recoverPassword() {
        // Checks the same fields as submit except the password, in the same order.
        final String userName = trim(mUserLoginLive.getValue());
        final String typedServer = trim(mServerLive.getValue());

        String error = null;
        if (typedServer.isEmpty()) {
            error = getString(R.string.msg_no_server_selected);
            showServerField();
        } else if (userName.isEmpty()) {
            error = getString(R.string.msg_no_user_account_selected);
        } else if (!NetworkUtils.isOnline(this)) {
            error = getString(R.string.exception_no_internet_connection);
        }
        if (error != null) {
            showSubmitError(error);
            return;
        }

        showSubmitError(null);
        // The link stays disabled until onRecoverPasswordFinish, so a second request cannot start
        // while one runs.
        mBinding.activityBaseLoginNoPassword.setEnabled(false);
        final String server = withScheme(typedServer);
        // A plain thread that is not cancelled on destroy; the result comes back through
        // runOnUiThread, and onRecoverPasswordFinish drops it when the activity is gone.
        new Thread(() -> {
            // The loader reaches the server through the preferences' server.
            ApplicationPreferences preferences = ApplicationPreferences.getInstance(getApplicationContext());
            preferences.setUrl(server);
            QuatenusWSUtils.OnWebServiceResultError wsResult = new QuatenusWSUtils.OnWebServiceResultError();
            List<RecoverPasswordForMobileAppResponse> responses = new ArrayList<>();
            new RecoverPasswordForMobileAppLoader(server, userName, null, null, (OnPageRead) null)
                    .load(getApplicationContext(), preferences, responses, wsResult);
            runOnUiThread(() -> onRecoverPasswordFinish(wsResult, responses));
        }, "recoverPasswordThread").start();
    }

    private void onRecoverPasswordFinish(QuatenusWSUtils.OnWebServiceResultError wsResult, List<RecoverPasswordForMobileAppResponse> responses) {
        if (isActivityDestroyed()) {
            return;
        }
        mBinding.activityBaseLoginNoPassword.setEnabled(true);
        // Only the first response counts; a failed call, an empty list or a null first entry shows
        // the call's error, or the unknown-network message when it has none.
        if (!wsResult.isSuccess() || responses.isEmpty() || responses.get(0) == null) {
            showSubmitError(TextUtils.isEmpty(wsResult.getError()) ? getString(R.string.networkerror_unknown) : wsResult.getError());
        } else if (!responses.get(0).isSuccess()) {
            // The server answered but refused, so its own message becomes the error.
            showSubmitError(responses.get(0).getMessage());
        } else {
            // Success is shown in a dialog, not on the error line.
            MessageBox.msgBoxOk(this, getString(R.string.base_login_recover_password), responses.get(0).getMessage(), null);
        }
    }

    // endregion

    private void showServerField() {
        mServerFieldVisible = true;
        BindingUtils.setVisibility(mBinding.activityBaseLoginServerParentWrapper, true);
        // Re-reads showServerButton(), which hides the button that opened the field.
        mBinding.invalidateAll();
    }

    /**
     * Null or empty hides the error line.
     */
    private void showSubmitError(String error) {
        // Example: null sets the flag to false, and any non-empty text sets it to true.
        mSubmitErrorLive.setValue(error);
        mShowSubmitErrorLive.setValue(!TextUtils.isEmpty(error));
    }

    private void setInputEnabled(boolean enabled) {
        // Every control that could start or change a request is switched off during a login,
        // including the recovery link and the server button.
        mBinding.activityBaseLoginUser.setEnabled(enabled);
        mBinding.activityBaseLoginPassword.setEnabled(enabled);
        mBinding.activityBaseLoginServer.setEnabled(enabled);
        mBinding.activityBaseLoginServerShowImage.setEnabled(enabled);
        mBinding.activityBaseLoginNoPassword.setEnabled(enabled);
        mBinding.activityBaseLoginSubmitButton.setEnabled(enabled);
    }

    private static String trim(String value) {
        // Null becomes empty so callers can test isEmpty without a null check.
        return value == null ? "" : value.trim();
    }

    /**
     * A server typed without its scheme is taken as https.
     */
    private static String withScheme(String server) {
        if (server.length() < 4 || !server.substring(0, 4).toLowerCase(Locale.US).equals("http")) {
            return "https://" + server;
        }
        return server;
    }
}
