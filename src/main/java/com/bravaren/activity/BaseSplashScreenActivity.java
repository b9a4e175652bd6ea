package com.bravaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.web.QuatenusUserConnection;

/**
 * Este activity se puede usar para pantallas de splash
 *
 * Es una actividad que por defecto se puede usar como actividad principal
 * durante el Splash Screen. Luego llama a la actividad home si ya se hizo
 * el login y si no, a la actividad de login.
 *
 * La idea de esta actividad es que se pueda redefinir para decirle cual
 * actividad usar como siguiente.
 *
 */
public abstract class BaseSplashScreenActivity extends QuatenusRootActivity {

    /**
     * Three seconds, used only when jumpToNextActivity is called with the delay enabled.
     */
    protected final long DELAY_MILLIS = 3000;

    private final Handler mHandler;

    // Mainly for switching the activity when the time finishes.
    public BaseSplashScreenActivity() {
        // Created in the constructor, so it binds to the thread that builds the activity, normally
        // the main thread.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If permissions are still pending, the method "permissionsGranted" will be called
        if(! checkPermissions(savedInstanceState)) {
            // Both calls pass false, so the jump is immediate and DELAY_MILLIS is ignored.
            jumpToNextActivity(false, DELAY_MILLIS);
        }

        //start the connection to Quatenus in background
        QuatenusUserConnection.startConnectionAsync(getApplicationContext());
    }

    @Override
    protected void permissionsGranted(Bundle savedInstanceState) {
        jumpToNextActivity(false, DELAY_MILLIS);
    }

    protected void jumpToNextActivity(boolean enableDelay, long delayMillis) {
        jumpToNextActivity(null, enableDelay, delayMillis);
    }

    protected void jumpToNextActivity(Intent previousIntent, boolean enableDelay, long delayMillis) {

        Intent intent;

        if (previousIntent == null) {
            IApplicationMetaProperties appProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);

            // Launch extras are copied onward so the next activity receives them.
            Bundle extras = getIntent().getExtras();

            Intent loginIntent = new Intent(this, appProperties.getLoginClass());
            // A previous successful login goes to home; otherwise to the login class.
            intent = ApplicationPreferences.getInstance(this).isLoginSuccessfully() ? (new Intent(this, appProperties.getHomeClass())) : loginIntent;

            if (extras != null) {
                intent.putExtras(extras);
            }
        } else intent = previousIntent;

        if (enableDelay) mHandler.postDelayed(new JumpToNextRunnable(this, intent), delayMillis);
        else jumpToNextActivityNow(intent);
    }

    private void jumpToNextActivityNow(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed jump so a destroyed splash does not start the next activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class JumpToNextRunnable implements Runnable {

        private final BaseSplashScreenActivity mActivity;
        private final Intent mIntent;

        private JumpToNextRunnable(BaseSplashScreenActivity activity, Intent intent) {
            mActivity = activity;
            mIntent = intent;
        }

        @Override
        public void run() {
            mActivity.jumpToNextActivityNow(mIntent);
        }
    }
}
