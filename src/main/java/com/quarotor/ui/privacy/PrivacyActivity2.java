/*
 * Asks for a PIN and a reason before enabling or disabling privacy mode on the current device, the
 * choice coming from the INTENT_ACTIONS_PRIVACY_TYPE extra. The request goes through
 * PrivacyViewModel, whose LiveData drive a blocking overlay, error dialogs and a success dialog.
 * On success the change time is recorded and the screen closes. The operation field is assigned
 * only while getPrivacyTitle builds the title, so the title must be built before the confirm
 * button is used.
 */
package com.quarotor.ui.privacy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.SecureUtils;
import com.dornevan.web.retrofit.xml.dal.SetDevicePrivacyModeResult;
import com.zenverio.R;
import com.quarotor.ui.privacy.viewModel.PrivacyViewModel;
import com.bravaren.utils.AnimUtils;

public class PrivacyActivity2 extends QuatenusFlatActivity {

    public final static int PRIVACY_TYPE_LOCK = 1;
    public final static int PRIVACY_TYPE_UNLOCK = 2;
    public final static int PRIVACY_TYPE_STATUS = 3;

    public final static String INTENT_ACTIONS_PRIVACY_TYPE = "_INTENT_LOCK_TYPE";
    private PrivacyViewModel privacyViewModel;
    private EditText pinField;
    private EditText reasonField;
    private RelativeLayout blockView;

    /**
     * Holds one of the PRIVACY_TYPE_ values; while unset it is 0, which onPinConfirm treats as
     * disable.
     */
    private int operation;

    @Override
    public void initActivity(Bundle extras) {

        privacyViewModel = new ViewModelProvider(this).get(PrivacyViewModel.class);

        privacyViewModel.getBlockViewLiveData().observe(this, this::onBlockChange);
        privacyViewModel.getErrorLiveData().observe(this, this::onErrorLiveData);
        privacyViewModel.getSuccessLiveData().observe(this, this::onSuccessLiveData);

        TextView deviceInfo = findViewById(R.id.actions_lock_description);
        deviceInfo.setText(MyCarApplicationPreferences.getInstance(this).getDevice().getDeviceDescription());

        Button open = findViewById(R.id.lockbutton);
        open.setOnClickListener(this::onPinConfirm);

        Button cancel = findViewById(R.id.cancelbutton);
        cancel.setOnClickListener(v -> finish());

        pinField = findViewById(R.id.actions_lock_pin_field);
        reasonField = findViewById(R.id.reason);

        blockView = findViewById(R.id.blockLayout);

    }

    private void onSuccessLiveData(SetDevicePrivacyModeResult setDevicePrivacyModeResult) {

        //store the time of this change
        MyCarApplicationPreferences.getInstance(this).setLastVipChangeForDevice(MyCarApplicationPreferences.getInstance(this).getDevice().getDeviceId(), System.currentTimeMillis());

        // The message follows the returned isEncrypted flag, not the requested operation; closing
        // the dialog finishes the activity.
        MessageBox.msgBoxOk(this, R.string.app_name, setDevicePrivacyModeResult.isEncrypted() ? R.string.vip_active : R.string.vip_deactive, (dialogInterface, i) -> finish(), false);

    }

    private void onErrorLiveData(String errorMessage) {
        MessageBox.msgBoxOk(this, R.string.generic_error, errorMessage, null);
    }

    private void onBlockChange(Boolean isBlocked) {
        // A null value counts as not blocked.
        blockView.setVisibility(isBlocked != null && isBlocked ? View.VISIBLE : View.GONE);
    }

    private void onPinConfirm(View v) {

        String pin = pinField.getText().toString();
        String reason = reasonField.getText().toString();

        StringBuilder sb = new StringBuilder();

        // Old errors are cleared first so a field fixed since the last try loses its error.
        reasonField.setError(null);
        pinField.setError(null);

        // Both empty fields are marked in one pass before returning, so the user sees every
        // missing field at once.
        if (TextUtils.isEmpty(reason) || TextUtils.isEmpty(pin)) {

            if (TextUtils.isEmpty(reason)) {
                AnimUtils.shakeSmall(reasonField);
                reasonField.setError(getString(R.string.field_empty));
            }

            if (TextUtils.isEmpty(pin)) {
                AnimUtils.shakeSmall(pinField);
                pinField.setError(getString(R.string.field_empty));
            }

            return;
        }

        // validatePin writes any reason for rejection into sb; if it rejects without text, the tap
        // is ignored silently.
        boolean isValidPin = SecureUtils.validatePin(this, pin, sb, true);

        if (!isValidPin) {
            if (sb.length() > 0) {
                AnimUtils.shakeSmall(pinField);
                pinField.setError(sb.toString());
            }

            return;
        }

        MessageBox.msgBoxYesNo(this,
                ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getApplicationName(),
                getString(operation == PRIVACY_TYPE_LOCK ? R.string.vip_info_active : R.string.vip_info_deactive),
                (dialogInterface, which) -> {

                    // Only a which of 0 sends the request; true enables privacy mode and any other
                    // operation disables it.
                    if (which == 0) {
                        privacyViewModel.updateDevicePrivacyMode(operation == PRIVACY_TYPE_LOCK, pin, reason);
                    }
                });

    }

    @Override
    protected String getHeaderText(int pos) {
        // Position 0 shows the window title and position 1 the current device's code; other
        // positions get no text.
        if (pos == 0)
            return getWindowTitle();
        if (pos == 1)
            return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_2;
    }

    @Override
    protected String getActivityTitle() {
        return getPrivacyTitle();
    }

    @Override
    public String getWindowTitle() {
        return this.getPrivacyTitle();
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public boolean isShowDialog() {
        return false;
    }

    private String getPrivacyTitle() {

        if (extras != null) {
            // Bundle.getInt gives 0 when the extra is absent.
            operation = extras.getInt(INTENT_ACTIONS_PRIVACY_TYPE);
        }

        StringBuilder title = new StringBuilder();
        title.append(this.getString(R.string.generic_privacy)).append(" : ");
        // Any other operation, such as PRIVACY_TYPE_STATUS or 0, leaves only the privacy label and
        // the separator in the title.
        switch (operation) {
            case PrivacyActivity2.PRIVACY_TYPE_LOCK:
                title.append(this.getString(R.string.generic_enable));
                break;

            case PrivacyActivity2.PRIVACY_TYPE_UNLOCK:
                title.append(this.getString(R.string.generic_disable));
                break;

        }

        return title.toString();
    }

}
