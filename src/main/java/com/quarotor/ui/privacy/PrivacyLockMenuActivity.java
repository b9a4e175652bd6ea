/*
 * Lists enable and disable entries for privacy mode on the current device, shows its current
 * privacy status and the time of its last change, and opens PrivacyActivity2 for the chosen
 * operation. Each resume re-reads the stored PIN and, if SecureUtils reports nothing, asks
 * PrivacyLockMenuViewModel to download the status, which returns through LiveData into onWSResult.
 * A menu press is refused within an hour of the last recorded change, and also when the requested
 * state equals the downloaded one. privacyViewModel must be set by initActivity before
 * updateResultsInUi runs, since that method uses it.
 */
package com.quarotor.ui.privacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.activity.QuatenusFlatMenuActivityV2;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.roles.RolesFlatMenuActivity;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.SecureUtils;
import com.dornevan.web.retrofit.xml.dal.GetDevicePrivacyModeResult;
import com.zenverio.R;
import com.quarotor.ui.privacy.viewModel.PrivacyLockMenuViewModel;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PrivacyLockMenuActivity extends RolesFlatMenuActivity {

    //Do not allow vip status change to this device more often than TIME_BETWEEN_CHANGES_IN_HOURS
    private static final int TIME_BETWEEN_CHANGES_IN_HOURS = 1;
    private PrivacyLockMenuViewModel privacyViewModel;
    /**
     * Latest downloaded status, or null before the first result; onMenuButtonPressed compares the
     * request against it.
     */
    private GetDevicePrivacyModeResult getDevicePrivacyModeResult;


    @Override
    public boolean onMenuButtonPressed(QuatenusFlatMenuActivityV2.QMenuItem item) {


        Intent intent = null;
        boolean switchTogglePosition = false;

        Boolean isVipOn = null;

        // The cooldown check runs before the item is looked at and shows its own dialog when it
        // blocks, in which case nothing opens and false is returned.
        if (canChangeVipStatus()) {

            // Each case passes its own PRIVACY_TYPE_ value on to PrivacyActivity2 as the
            // operation.
            switch (item.getId()) {

                case PrivacyActivity2.PRIVACY_TYPE_LOCK: {
                    switchTogglePosition = true;
                    isVipOn = true;
                    intent = new Intent(this, PrivacyActivity2.class);
                    intent.putExtra(PrivacyActivity2.INTENT_ACTIONS_PRIVACY_TYPE, PrivacyActivity2.PRIVACY_TYPE_LOCK);
                    break;
                }

                case PrivacyActivity2.PRIVACY_TYPE_UNLOCK: {
                    isVipOn = false;
                    switchTogglePosition = true;
                    intent = new Intent(this, PrivacyActivity2.class);
                    intent.putExtra(PrivacyActivity2.INTENT_ACTIONS_PRIVACY_TYPE, PrivacyActivity2.PRIVACY_TYPE_UNLOCK);
                    break;
                }
            }
        }


        if (intent != null) {
            // Without a downloaded status there is nothing to compare, so the activity opens
            // directly.
            if (this.getDevicePrivacyModeResult != null && isVipOn != null) {


                // Example: asking to enable while the status says encrypted shows
                // vip_already_active instead of opening the activity.
                if (isVipOn == getDevicePrivacyModeResult.isEncrypted()) {

                    int messageId = isVipOn ? R.string.vip_already_active : R.string.vip_already_deactive;

                    MessageBox.msgBoxOk(this, R.string.generic_error,
                            messageId, null);
                } else {
                    startActivity(intent);
                }

            } else {
                startActivity(intent);
            }
        }

        // True for either privacy entry once the cooldown allows a change, even when the
        // already-active message was shown instead.
        return switchTogglePosition;
    }

    private boolean canChangeVipStatus() {
        final long lastChangeInMillis;
        final int deviceId = MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getDeviceId();
        // A value of -1 means no change has been recorded for this device.
        lastChangeInMillis = MyCarApplicationPreferences.getInstance(this).getLastVipChangeForDevice(deviceId);
        // The window is 1 x 60 x 60 x 1000 = 3,600,000 ms; with a change recorded at 10:00:00.000,
        // presses stay blocked up to and including 11:00:00.000 because the comparison uses >=.
        final long TIME_BETWEEN_CHANGES_IN_MILLIS = TIME_BETWEEN_CHANGES_IN_HOURS * 60 * 60 * 1000; //1 hour
        // True when a change is blocked; the method returns its negation.
        boolean changeBlocked = lastChangeInMillis != -1L && (lastChangeInMillis + TIME_BETWEEN_CHANGES_IN_MILLIS) >= System.currentTimeMillis();
        if (changeBlocked) {
            // The dialog shows the last change in the default locale, with medium date and time
            // style.
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
            String lastChangeDate = dateFormat.format(new Date(lastChangeInMillis));

            String msg = getString(R.string.last_vip_change_message) + "\n\n" +
                    getString(R.string.last_vip_change) + " " + lastChangeDate;

            MessageBox.msgBoxOk(this, R.string.app_name, msg, null);
        }
        return !changeBlocked;
    }

    @Override
    protected Map<Integer, QuatenusFlatMenuActivityV2.QMenuItem> getMenuItems(Map<Integer, QuatenusFlatMenuActivityV2.QMenuItem> menuItems) {
        // Each entry is built with PRIVACY_TYPE_LOCK or PRIVACY_TYPE_UNLOCK, the same constants
        // onMenuButtonPressed switches on.
        menuItems.put(1, new QuatenusFlatMenuActivityV2.QMenuItem(getBaseContext(), PrivacyActivity2.PRIVACY_TYPE_LOCK, R.string.generic_enable, R.drawable.ic_menu_lock, this));
        menuItems.put(2, new QuatenusFlatMenuActivityV2.QMenuItem(getBaseContext(), PrivacyActivity2.PRIVACY_TYPE_UNLOCK, R.string.generic_disable, R.drawable.ic_menu_unlock, this));

        return menuItems;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from PrivacyActivity2, so the status and last
        // change date are refreshed each time.
        updateResultsInUi();
        refreshHeadertexts();
    }

    @Override
    public boolean needInternetAccess() {
        return true;
    }

    @Override
    public void initActivity(Bundle extras) {
        privacyViewModel = new ViewModelProvider(this).get(PrivacyLockMenuViewModel.class);
        privacyViewModel.getDevicePrivacyModeResultMutableLiveData().observe(this, this::onWSResult);
        privacyViewModel.getSwipeLive().observe(this, this::onSwipe);

    }

    private void onSwipe(Boolean isSwiping) {

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A null value stops the spinner.
        swipeRefreshLayout.setRefreshing(isSwiping != null && isSwiping);
    }

    private void onWSResult(GetDevicePrivacyModeResult getDevicePrivacyModeResult) {

        ImageView image = findViewById(R.id.image);
        TextView currentStatus = findViewById(R.id.currentStatus);

        // Stored even when null, which clears the previous status so the next menu press skips the
        // comparison.
        this.getDevicePrivacyModeResult = getDevicePrivacyModeResult;
        if (this.getDevicePrivacyModeResult != null) {

            // When the query did not succeed, the icon is hidden and the result's details text
            // replaces the status.
            if (this.getDevicePrivacyModeResult.isPrivacyModeSuccess()) {
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(getDevicePrivacyModeResult.isEncrypted() ? ContextCompat.getDrawable(this, R.drawable.ic_menu_lock) : ContextCompat.getDrawable(this, R.drawable.ic_menu_unlock));
                currentStatus.setText(getDevicePrivacyModeResult.isEncrypted() ? R.string.vip_active : R.string.vip_deactive);
            } else {
                image.setVisibility(View.GONE);
                currentStatus.setText(this.getDevicePrivacyModeResult.getDetails());
            }

        }

    }

    @Override
    protected String getHeaderText(int pos) {

        if (pos == 0)
            return getWindowTitle();
        if (pos == 1)
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        return null;
    }

    @Override
    public void updateResultsInUi() {


        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh downloads again; the listener is set anew on each call.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            privacyViewModel.downloadDevicePrivacyMode();
        });

        TextView date = findViewById(R.id.date);
        TextView currentStatus = findViewById(R.id.currentStatus);
        TextView deviceInfo = findViewById(R.id.actions_lock_description);
        deviceInfo.setText(MyCarApplicationPreferences.getInstance(this).getDevice().getDeviceDescription());

        long lastVipChange = MyCarApplicationPreferences.getInstance(this).getLastVipChangeForDevice(MyCarApplicationPreferences.getInstance(this).getDevice().getDeviceId());
        // Shows no_info_available when no change has been recorded.
        if (lastVipChange != -1) {
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
            String lastChangeDate = dateFormat.format(new Date(lastVipChange));
            date.setText(lastChangeDate);
        } else {
            date.setText(R.string.no_info_available);
        }


        final String pin = AppPrefs.get().getPin();

        StringBuilder sb = new StringBuilder();
        // isPinFilled leaves sb empty when the PIN is usable; any text it writes is shown both as
        // the status and in a dialog, and no download starts.
        SecureUtils.isPinFilled(this, pin, sb);

        if (!TextUtils.isEmpty(sb.toString())) {
            currentStatus.setText(sb.toString());
            MessageBox.msgBoxOk(PrivacyLockMenuActivity.this, R.string.app_name, sb.toString(), null);
        } else {
            // Shows the refresh spinner before the download; from then on the view model's swipe
            // LiveData controls it through onSwipe.
            privacyViewModel.getSwipeLive().setValue(true);
            privacyViewModel.downloadDevicePrivacyMode();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_menu;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.generic_privacy);
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.generic_privacy);
    }

    @Override
    public boolean isShowDialog() {
        return false;
    }

    @Override
    protected boolean useCustomTitleBar() {
        return false;
    }
}
