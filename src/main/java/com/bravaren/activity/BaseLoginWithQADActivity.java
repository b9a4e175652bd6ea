/*
 * Prefills the login form from external login data carried in the launching intent's extras and,
 * when that data is valid, submits it at once. The three initial-value getters return the external
 * login, password and server only when valid data was stored in the field, and otherwise defer to
 * the parent's defaults.
 */
package com.bravaren.activity;

import android.os.Bundle;

import com.dornevan.dal.QuatenusADData;
import com.bravaren.R;

public abstract class BaseLoginWithQADActivity extends BaseLoginActivity {
    private QuatenusADData externalQuatenusADData = null;

    @Override
    protected String getInitialUserLogin() {
        return externalQuatenusADData == null ? super.getInitialUserLogin() : externalQuatenusADData.getUserLogin();
    }

    @Override
    protected String getInitialUserPassword() {
        return externalQuatenusADData == null ? super.getInitialUserPassword() : externalQuatenusADData.getUserPassword();
    }

    @Override
    protected String getInitialServer() {
        return externalQuatenusADData == null ? super.getInitialServer() : externalQuatenusADData.getServer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are parsed before super.onCreate so the field is already set if the parent
        // reads the initial-value getters while it builds the form.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            QuatenusADData qad = new QuatenusADData(extras);
            if (qad.isValid()) externalQuatenusADData = qad;
        }
        // The submit button is looked up only after the parent has set up its layout.
        super.onCreate(savedInstanceState);
        // Valid external data: submit the login right away
        if (externalQuatenusADData != null)
            super.onClick(findViewById(R.id.activity_base_login_submit_button));
    }
}
