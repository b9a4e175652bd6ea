/*
 * Shows and toggles an activity alarm for the current device, with subclasses choosing through two
 * abstract flags whether the first-event and automatic options exist. On a fresh start,
 * initActivity adds four option fragments and runs StartLoadingTask. That task reports the device
 * and a locally read configuration first, then a remotely loaded one, both through
 * onAlarmLoadFinish, which refreshes the fragments and the round button. A tap on the button runs
 * ActivateAlarmTask, which flips the enabled flag of the shared configuration, sends it, and ends
 * in onAlarmActivationFinish. Changes made in the fragments come back through the two
 * OnConfigurationChanged callbacks, which write into that same configuration object.
 */
package com.quarotor.ui;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.zenverio.R;
import com.quarotor.dal.Contact;
import com.quarotor.dal.QuatenusActivityAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.dal.QuatenusAlarmWriteResult;
import com.quarotor.ui.fragments.SecurityAlarmConfigurationContactsFragment;
import com.quarotor.ui.fragments.SecurityAlarmConfigurationSimpleFragment;
import com.quarotor.web.WebServicesQuatenusWriter;
import com.quarotor.web.loaders.QuatenusActivityAlarmLoader;
import com.bravaren.widget.CircularButton;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Subclasses only supply the two flags below. When a flag returns true, the matching option's
 * container is hidden and its value is forced in the configuration before each send.
 */
public abstract class SecurityActivityAlarmActivity extends QuatenusFlatActivity implements QuatenusAlarmConfiguration.OnConfigurationChanged {
    private TextView headerDevice;
    private CircularButton circle;
    /**
     * Shared by the load callbacks, the fragment listeners and ActivateAlarmTask. It stays null
     * until a load or a restore sets it, and the click listener, the fragment listeners and
     * onPause all do nothing while it is null.
     */
    private QuatenusActivityAlarmConfiguration configuration;
    private QuatenusDevice dev;
    /**
     * The task started last, whether a load or a send, so onDestroy can cancel it. It is cleared
     * when a send ends or when the remote part of a load ends.
     */
    private AsyncTask currentTask;
    private TextView statusLabel;

    /**
     * Kept so that a tap on the circle can cancel a load that is still running before the send
     * starts.
     */
    private StartLoadingTask loader;
    /**
     * Keys under which onSaveInstanceState stores the device and configuration as Parcelables, and
     * under which initActivity reads them back.
     */
    private static final String ACTIVITY_ALARM_DEVICE = "device";
    private static final String ACTIVITY_ALARM_CONFIGURATION = "configuration";

    /**
     * Matched in onActivityResult to decide whether the configuration should be read again.
     */
    private static final int RESQUEST_CODE = 1;

    /**
     * When true, the first-event option is hidden and setStopFirstEvent(true) is forced on every
     * tap of the circle.
     */
    protected abstract boolean isFirstEventDisabled();
    /**
     * When true, the automatic option is hidden, the info text drops its automatic part, and every
     * send goes out with automatic mode off.
     */
    protected abstract boolean isAutomaticModeDisabled();

    /**
     * These serve both as fragment tags and as the keys that the fragments report back in the
     * change callbacks, where they are compared with equals.
     */
    public static final String FIRST_EVENT = "firstEvent";
    public static final String AUTOMATIC = "automatic";
    public static final String SMS = "sms";
    public static final String EMAIL = "email";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only for RESQUEST_CODE, the configuration is read again with loadFromTicket on a
        // separate thread, so the read does not run on the UI thread.
        if (RESQUEST_CODE == requestCode) {
            // Skipped while no device has been loaded, since the read needs its id.
            if (null != dev) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        configuration.loadFromTicket(dev.getDeviceId());
                    }
                }.start();
            }
        }
    }

    public void updateDevice() {
        // A device id of 0 or below counts as no device, and the header text is left as it is.
        if (null != dev && dev.getDeviceId() > 0) {
            headerDevice.setText(dev.getDeviceDescription());
        }
    }

    /**
     * Aggiorna il colore del bottone e il testo di stato in base alla configurazione dell'allarme
     * e al risultato dell'invio.
     *
     * @param result il risultato dell'invio dell'allarme, oppure null
     */
    public void updateAlarm(QuatenusAlarmWriteResult result) {
        int color = 0;
        String message = "";
        if (configuration != null) {
            // A null result is a plain refresh with no send, so only the enabled flag decides
            // between green and blue. For example, updateResultsInUi passes null, so after a load
            // an enabled alarm shows green.
            if (result == null || result.isOk()) {
                if (configuration.isEnabled()) {
                    color = getResources().getColor(R.color.alarm_green);
                    message = getResources().getString(R.string.alarm_enabled);
                } else {
                    color = getResources().getColor(R.color.alarm_blue);
                    message = getResources().getString(R.string.alarm_disabled);
                }

            } else {
                color = getResources().getColor(R.color.alarm_gray);
                message = getResources().getString(R.string.cant_activate_alarm);
            }
        } else {
            // With no configuration at all, the circle turns gray and the generic read error is
            // shown.
            color = getResources().getColor(R.color.alarm_gray);
            message = getResources().getString(R.string.alarm_generic_read_error);
        }

        circle.setButtonColor(color);
        this.statusLabel.setTextColor(color);
        statusLabel.setText(message);

        // Turns the circle back on after the click listener disabled it, and stops the blink
        // started in ActivateAlarmTask.onPreExecute. This runs after both loads and sends.
        circle.setEnabled(true);
        animatingViews(false);
    }



    /**
     * Refreshes the header and the circle without a send result, so updateAlarm picks its colour
     * from the configuration alone.
     */
    @Override
    public void updateResultsInUi() {
        showSecurityIssueIfNecessary();
        updateDevice();
        updateAlarm(null);
    }

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_securityalarm);
    }



    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The automatic explanation is appended only when the subclass allows automatic mode.
        TextView info = (TextView) findViewById(R.id.info_textview);
        if (isAutomaticModeDisabled())
            info.setText(getString(R.string.alarm_message));
        else info.setText(getString(R.string.alarm_message) + getString(R.string.alarm_message_automatic));
        headerDevice = (TextView) findViewById(R.id.security_status_device);

        statusLabel = (TextView) findViewById(R.id.security_alarm_info_text);
        // The label and the circle both start gray until the first call to updateAlarm.
        statusLabel.setTextColor(getResources().getColor(R.color.alarm_gray));

        circle = (CircularButton) findViewById(R.id.alarm_circle2);
        circle.setButtonColor(getResources().getColor(R.color.alarm_gray));

        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any configuration exists are ignored.
                if (configuration == null) return;
                // A running load is cancelled so that its callbacks, which check isCancelled,
                // cannot replace the configuration this send is about to change.
                if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
                    loader.cancel(true);
                }
                // Disabled so that repeated taps cannot start a second send; updateAlarm enables
                // it again.
                circle.setEnabled(false);
                // Forced values are written into the shared configuration before the task receives
                // it.
                if (isAutomaticModeDisabled())
                    configuration.setAlarmIsAutomatic(false);
                if (isFirstEventDisabled())
                    configuration.setStopFirstEvent(true);

                // The task is given the same configuration object, not a copy, so its change to
                // the enabled flag is what updateFragments and updateAlarm read afterwards.
                ActivateAlarmTask task = new ActivateAlarmTask(SecurityActivityAlarmActivity.this, configuration, dev, pref, statusLabel, isAutomaticModeDisabled() ? false : configuration.isAlarmIsAutomatic());
                currentTask = task;
                // From HONEYCOMB on, the thread pool executor lets the task run in parallel
                // instead of waiting behind other AsyncTasks on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    task.execute();
                }


            }
        });
        // start records that a fresh load has just begun, so the device-change check below does
        // not start a second one.
        boolean start = false;
        // On recreation, the saved device and configuration are shown at once and no load is
        // started. Only the containers of disabled options are hidden again here.
        if (null != savedInstanceState) {
            dev = savedInstanceState.getParcelable(ACTIVITY_ALARM_DEVICE);
            configuration = (QuatenusActivityAlarmConfiguration)savedInstanceState.getParcelable(ACTIVITY_ALARM_CONFIGURATION);
            updateResultsInUi();
            if (isFirstEventDisabled()) {
                findViewById(R.id.content_first_event).setVisibility(View.GONE);
                findViewById(R.id.content_first_event_separator).setVisibility(View.GONE);
            }
            if (isAutomaticModeDisabled()) {
                findViewById(R.id.content_automatic).setVisibility(View.GONE);
                findViewById(R.id.content_automatic_separator).setVisibility(View.GONE);
            }
        } else {

            // On a first start, the fragments are added before the load, so updateFragments can
            // find them by tag when the results arrive.
            setFragments();
            loader = new StartLoadingTask(SecurityActivityAlarmActivity.this, statusLabel);
            currentTask = loader;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loader.execute();
            }
            start = true;
        }

        // the current device changed since the state was saved: reload
        if (!start && headerText2 != null && headerText2.getText() != null && !TextUtils.isEmpty(headerText2.getText().toString()) && dev != null && !headerText2.getText().toString().equals(dev.getCode())) {
            // The new load replaces the restored configuration through onAlarmLoadFinish when it
            // ends.
            loader = new StartLoadingTask(SecurityActivityAlarmActivity.this, statusLabel);
            currentTask = loader;
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fragments already known to the manager by tag are reused, and only new ones get an argument
     * bundle. A disabled option gets no fragment, and its container and separator are hidden.
     */
    private void setFragments() {
        SecurityAlarmConfigurationSimpleFragment firstEventFragment = (SecurityAlarmConfigurationSimpleFragment) getSupportFragmentManager().findFragmentByTag(FIRST_EVENT);
        if (!isFirstEventDisabled()) {
            if (firstEventFragment == null) {
                firstEventFragment = new SecurityAlarmConfigurationSimpleFragment();

                firstEventFragment.setArguments(getBundleFirstEvent());
            }
        }
        SecurityAlarmConfigurationSimpleFragment automaticFragment = (SecurityAlarmConfigurationSimpleFragment) getSupportFragmentManager().findFragmentByTag(AUTOMATIC);
        if (!isAutomaticModeDisabled()) {
            if (automaticFragment == null) {
                automaticFragment = new SecurityAlarmConfigurationSimpleFragment();
                automaticFragment.setArguments(getBundleAutomatic());
            }
        }
        SecurityAlarmConfigurationContactsFragment smsFragment = (SecurityAlarmConfigurationContactsFragment) getSupportFragmentManager().findFragmentByTag(SMS);
        if (smsFragment == null) {
            smsFragment = new SecurityAlarmConfigurationContactsFragment();
            smsFragment.setArguments(getBundleSms());
        }
        SecurityAlarmConfigurationContactsFragment emailFragment = (SecurityAlarmConfigurationContactsFragment) getSupportFragmentManager().findFragmentByTag(EMAIL);
        if (emailFragment == null) {
            emailFragment = new SecurityAlarmConfigurationContactsFragment();
            emailFragment.setArguments(getBundleEmail());
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!isFirstEventDisabled()) {
            ft.replace(R.id.content_first_event, firstEventFragment, FIRST_EVENT);
        } else {
            findViewById(R.id.content_first_event).setVisibility(View.GONE);
            findViewById(R.id.content_first_event_separator).setVisibility(View.GONE);
        }
        if (!isAutomaticModeDisabled())
            ft.replace(R.id.content_automatic, automaticFragment, AUTOMATIC);
        else {
            findViewById(R.id.content_automatic).setVisibility(View.GONE);
            findViewById(R.id.content_automatic_separator).setVisibility(View.GONE);
        }

        ft.replace(R.id.content_sms, smsFragment, SMS);
        ft.replace(R.id.content_email, emailFragment, EMAIL);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the price of the change being lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Argument bundle for the first-event fragment. Its state starts false, and updateFragments
     * later sets the loaded value.
     */
    private Bundle getBundleFirstEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("resource_id", R.drawable.ic_number_one_white);
        bundle.putString("key", FIRST_EVENT);
        bundle.putString("text", getResources().getString(R.string.only_first_event));
        bundle.putBoolean("state", false);
        return bundle;
    }

    private Bundle getBundleAutomatic() {
        Bundle bundle = new Bundle();
        bundle.putInt("resource_id", R.drawable.ic_automatic_white);
        bundle.putString("key", AUTOMATIC);
        bundle.putString("text", getResources().getString(R.string.activity_alarm_automatic_mode));
        bundle.putBoolean("state", false);
        return bundle;
    }

    /**
     * Contact fragments also get a type equal to their key, SMS or EMAIL.
     */
    private Bundle getBundleSms() {
        Bundle bundle = new Bundle();
        bundle.putInt("resource_id", R.drawable.ic_sms_white);
        bundle.putString("key", SMS);
        bundle.putString("text", getResources().getString(R.string.send_by_sms));
        bundle.putBoolean("state", false);
        bundle.putString("type", SMS);
        return bundle;
    }

    private Bundle getBundleEmail() {
        Bundle bundle = new Bundle();
        bundle.putInt("resource_id", R.drawable.ic_email_white);
        bundle.putString("key", EMAIL);
        bundle.putString("text", getResources().getString(R.string.send_by_email));
        bundle.putBoolean("state", false);
        bundle.putString("type", EMAIL);
        return bundle;
    }
    /**
     * Pushes the current configuration into each fragment found by tag and skips those that are
     * not attached. Every fragment also learns through setAlarmActive whether the alarm is
     * enabled. It runs after each load and each send.
     */
    private void updateFragments(){
        if (!isFirstEventDisabled()) {
            SecurityAlarmConfigurationSimpleFragment firstEventFragment = (SecurityAlarmConfigurationSimpleFragment) getSupportFragmentManager().findFragmentByTag(FIRST_EVENT);
            if (firstEventFragment != null) {
                firstEventFragment.changeState(configuration.isStopFirstEvent());
                firstEventFragment.setAlarmActive(configuration.isEnabled());
            }
        }
        if (!isAutomaticModeDisabled()) {
            SecurityAlarmConfigurationSimpleFragment automaticFragment = (SecurityAlarmConfigurationSimpleFragment) getSupportFragmentManager().findFragmentByTag(AUTOMATIC);
            if (automaticFragment != null) {
                automaticFragment.changeState(configuration.isAlarmIsAutomatic());
                automaticFragment.setAlarmActive(configuration.isEnabled());
            }
        }
        SecurityAlarmConfigurationContactsFragment smsFragment = (SecurityAlarmConfigurationContactsFragment) getSupportFragmentManager().findFragmentByTag(SMS);
        if (smsFragment != null) {
            smsFragment.changeState(configuration.isSendBySms());
            smsFragment.setContactsList(configuration.getPhoneNumberList());
            smsFragment.setAlarmActive(configuration.isEnabled());
        }
        SecurityAlarmConfigurationContactsFragment emailFragment = (SecurityAlarmConfigurationContactsFragment) getSupportFragmentManager().findFragmentByTag(EMAIL);
        if (emailFragment != null) {
            emailFragment.changeState(configuration.isSendByEmail());
            emailFragment.setContactsList(configuration.getEmailList());
            emailFragment.setAlarmActive(configuration.isEnabled());
        }
    }
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored as Parcelables so that initActivity can show them again without a new load.
        bundle.putParcelable(ACTIVITY_ALARM_DEVICE,dev);
        bundle.putParcelable(ACTIVITY_ALARM_CONFIGURATION,configuration);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling means the tasks' isCancelled checks stop any callback into this destroyed
        // activity. The thread is not interrupted, so an alarm change already being sent still
        // reaches the server.
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.securityactivityalarm;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.db_ent_info);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.security_alarm);
    }

    @Override
    protected String getHeaderText(int position) {
        // Position 0 gives the window title and position 1 the code of the current device from the
        // preferences; any other position gives null.
        if (0 == position) {
            // activity title
            return getWindowTitle();
        } else if (1 == position) {
            // header
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        }
        return null;
    }

    public void animatingViews(boolean animating) {
        // The blink animation is loaded on every call, and clearAnimation stops one that was
        // started earlier.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        if (animating)
            circle.startAnimation(animation);
        else
            circle.clearAnimation();
    }

    /**
     * Called from StartLoadingTask.onProgressUpdate on the UI thread, after the device has been
     * read.
     */
    public void onDeviceLoadFinish(QuatenusDevice device) {
        this.dev = device;
        updateDevice();
    }

    /**
     * Runs on the UI thread after a send that was not cancelled. saveToTicket(false) stores the
     * configuration, whose enabled flag holds the new state on success or the old state after a
     * failed send.
     */
    public void onAlarmActivationFinish(QuatenusAlarmWriteResult result) {
        currentTask = null;
        this.configuration.saveToTicket(false);
        updateFragments();
        updateAlarm(result);
    }

    /**
     * Called twice per load: first with fromCurrent true and the locally read configuration, then
     * with false and the remote one. The received configuration is always shown, but it is stored
     * only when its device matches. For example, config id 42 with dev id 42 is stored, while 42
     * against 7 is only shown.
     */
    public void onAlarmLoadFinish(QuatenusActivityAlarmConfiguration config, boolean fromCurrent) {
        if (!fromCurrent) {
            currentTask = null;
        }
        this.configuration = config;
        if (!fromCurrent && config != null && dev != null && config.getDeviceId() == dev.getDeviceId()) {
            this.configuration.setDevice(dev);
            this.configuration.saveToTicket(false);
        }
        updateFragments();
        updateResultsInUi();
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        // Write access to storage is requested only below KITKAT, while read access to storage and
        // contacts is requested on every level.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        permissions.add(new QuatenusPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, true));
        permissions.add(new QuatenusPermission(this, Manifest.permission.READ_CONTACTS, true));
       return permissions;
    }

    /**
     * Runs in two stages. It publishes the device and the stored configuration as a first result,
     * then returns the remotely loaded configuration to onPostExecute.
     */
    private class StartLoadingTask extends AsyncTask<Void, Void, QuatenusActivityAlarmConfiguration> {
        private SecurityActivityAlarmActivity activity;
        private QuatenusDevice device;
        private TextView statusLabel;
        private QuatenusActivityAlarmConfiguration ticketAlarmConfigutation;

        public StartLoadingTask(SecurityActivityAlarmActivity activity, TextView statusLabel) {
            // An empty device handed to the device loader and then to onDeviceLoadFinish.
            this.device = new QuatenusDevice();
            this.activity = activity;
            this.statusLabel = statusLabel;
            ticketAlarmConfigutation = new QuatenusActivityAlarmConfiguration(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            statusLabel.setText(R.string.reading_alarm_text);
        }

        @Override
        protected QuatenusActivityAlarmConfiguration doInBackground(Void... params) {
            QuatenusDeviceTicketLoader deviceLoader = new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(SecurityActivityAlarmActivity.this).getCurrentDeviceId(), device);
            deviceLoader.load(SecurityActivityAlarmActivity.this, pref, SecurityActivityAlarmActivity.this);

            // Uses the id of the device that was just loaded, so the device load has to come
            // first.
            ticketAlarmConfigutation.loadFromTicket(device.getDeviceId());

            // show the locally stored configuration while the remote one is loading
            publishProgress();
            // A separate object for the remote result, so the configuration already published to
            // the activity is not changed while this load runs.
            QuatenusActivityAlarmConfiguration configuration = new QuatenusActivityAlarmConfiguration(this.activity.getBaseContext());
            QuatenusActivityAlarmLoader alarmLoader = new QuatenusActivityAlarmLoader(this.activity.getBaseContext(), configuration);

            ArrayList<QuatenusActivityAlarmConfiguration> alarmResults = new ArrayList<QuatenusActivityAlarmConfiguration>();

            // The value returned is the object given to the loader's constructor.
            alarmLoader.load(this.activity.getBaseContext(), ApplicationPreferences.getInstance(), alarmResults, null);
            return configuration;

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // A load cancelled by a tap or by onDestroy does not write into the activity.
            if (!isCancelled()) {
                activity.onDeviceLoadFinish(device);
                activity.onAlarmLoadFinish(ticketAlarmConfigutation, true);
            }
        }

        @Override
        protected void onPostExecute(QuatenusActivityAlarmConfiguration result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                activity.onAlarmLoadFinish(result, false);
            }
        }

    }

    /**
     * Flips the enabled flag of the shared configuration, sends it with sendAlarm, and puts the
     * flag back if the send fails.
     */
    private class ActivateAlarmTask extends AsyncTask<Void, Void, QuatenusAlarmWriteResult> {
        private QuatenusActivityAlarmConfiguration currentConfiguration;
        private QuatenusDevice currDevice;
        private ApplicationPreferences pref;
        private TextView textView;

        private SecurityActivityAlarmActivity activity;

        private boolean automatic;

        public ActivateAlarmTask(SecurityActivityAlarmActivity activity, QuatenusActivityAlarmConfiguration currentConfiguration, QuatenusDevice currDevice, ApplicationPreferences pref, TextView statusLabel, boolean automatic) {
            this.currentConfiguration = currentConfiguration;
            this.currDevice = currDevice;
            this.pref = pref;
            this.activity = activity;
            this.textView = statusLabel;
            this.automatic = automatic;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text is chosen from the state before the toggle, so an enabled alarm shows the
            // switching-off text.
            textView.setText(configuration.isEnabled() ? R.string.saving_alarm_text_off : R.string.saving_alarm_text_on);
            activity.animatingViews(true);
        }

        @Override
        protected QuatenusAlarmWriteResult doInBackground(Void... params) {
            this.currentConfiguration.setAbortSave(true);
            this.currentConfiguration.setDevice(currDevice);
            // For example, enabled false becomes true before the send, and a result that is not OK
            // turns it back to false.
            this.currentConfiguration.setEnabled(!this.currentConfiguration.isEnabled());
            if (isAutomaticModeDisabled())
                this.currentConfiguration.setAlarmIsAutomatic(false);
            else this.currentConfiguration.setAlarmIsAutomatic(automatic);
            QuatenusAlarmWriteResult result = new QuatenusAlarmWriteResult();
            // sendAlarm fills in result, which decides both the revert below and the colour chosen
            // in updateAlarm.
            WebServicesQuatenusWriter.sendAlarm(activity.getBaseContext(), pref, this.currentConfiguration, result, activity);
            // The alarm was not changed, so the flag goes back to the state on screen.
            if (!result.isOk())
                this.currentConfiguration.setEnabled(!this.currentConfiguration.isEnabled());
            return result;
        }

        @Override
        protected void onPostExecute(QuatenusAlarmWriteResult result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                activity.onAlarmActivationFinish(result);
            }
        }
    }

    /**
     * No wait dialog is shown; progress appears in the status text and the blinking circle
     * instead.
     */
    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * Keys other than FIRST_EVENT and AUTOMATIC change nothing, but saveToTicket(false) still
     * runs. Nothing is sent from here.
     */
    @Override
    public void onSimpleConfigurationChanged(String key, boolean status) {
        if (configuration != null){
            if (key.equals(FIRST_EVENT)){
                configuration.setStopFirstEvent(status);

            }
            else if (key.equals(AUTOMATIC)){
                configuration.setAlarmIsAutomatic(status);
            }
            configuration.saveToTicket(false);
        }
    }

    /**
     * The reported contact list replaces the stored one for that channel, together with its on/off
     * state.
     */
    @Override
    public void onContactsConfigurationChanged(String key, boolean status, String type, ArrayList<Contact> contacts) {
        if (configuration != null){
            if (key.equals(SMS)){
                configuration.setSendBySms(status);
                configuration.setSmsList(contacts);
            }
            else if (key.equals(EMAIL)){
                configuration.setSendByEmail(status);
                configuration.setEmailList(contacts);
            }
            configuration.saveToTicket(false);
        }
    }

    @Override
    protected void onPause() {
        // The only call that uses saveToTicket(true), and it runs on every pause while a
        // configuration exists.
        if (configuration != null)
            configuration.saveToTicket(true);

        super.onPause();
    }
}
