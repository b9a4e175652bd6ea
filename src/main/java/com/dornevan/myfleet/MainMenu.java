/*
 * Sets up the home menu. After the base setup, each button found in the layout is made visible and
 * wired to start its screen. The change log screen is then opened on top when ChangeLogHelper
 * reports a new version. The remaining overrides set the bar and loading behaviour: no back
 * button, a menu button that opens the settings, empty titles, no internet requirement, no wait
 * dialog, and nothing to draw from results.
 */
package com.dornevan.myfleet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dornevan.activity.QuatenusFlatMenuActivity;
import com.dornevan.changelog.ChangeLogActivity;
import com.dornevan.changelog.ChangeLogHelper;
import com.dornevan.mycarbase.utils.QuatenusConfigurator;
import com.dornevan.preferences.ApplicationPreferences;
import com.evlevo.ui.PaymentsActivity;
import com.jalnonix.professional.ui.InfoMenu;
import com.milaren.professional.ui.WhereMenu;
import com.oblanix.ui.MessagesList;
import com.quarotor.ui.SecurityMenu;
import com.talroro.professional.ui.ActionsMenu;

/**
 * Home screen (MyFleetQuatenusObserver.getHomeClass()): the flat menu whose layout the observer
 * gives (getMenuLayout()), each of its six buttons opening one of the application's top screens.
 */
public class MainMenu extends QuatenusFlatMenuActivity {

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // The base hides the six buttons; each one is shown again here with the screen it opens.
        super.initActivity(savedInstanceState);

        // btn_menu1 to btn_menu6 map one to one onto the six screens. Changing a class here
        // changes which screen that button opens.
        setUpMenuButton(R.id.btn_menu1, WhereMenu.class);
        setUpMenuButton(R.id.btn_menu2, ActionsMenu.class);
        setUpMenuButton(R.id.btn_menu3, InfoMenu.class);
        setUpMenuButton(R.id.btn_menu4, SecurityMenu.class);
        setUpMenuButton(R.id.btn_menu5, MessagesList.class);
        setUpMenuButton(R.id.btn_menu6, PaymentsActivity.class);

        // The change log of a new version is shown once: the change log screen clears the flag.
        if (ChangeLogHelper.isNewVersion(this)) {
            // Started after the buttons are set up, so the menu is complete underneath once the
            // change log is closed.
            startActivity(new Intent(this, ChangeLogActivity.class));
        }
    }

    /**
     * A layout without this button leaves it out.
     */
    private void setUpMenuButton(int buttonId, final Class<?> screen) {
        // Null when the layout chosen by the observer has no button with this id.
        View button = findViewById(buttonId);
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        // Each tap starts the screen with a plain Intent that carries no flags or extras.
        button.setOnClickListener(view -> startActivity(new Intent(MainMenu.this, screen)));
    }

    /**
     * The home screen is the first one after the login: there is nothing to go back to.
     */
    @Override
    public boolean enableBackButton() {
        return false;
    }

    @Override
    public boolean enableMenuButton() {
        return true;
    }

    /**
     * The menu button of the bar opens the settings.
     */
    @Override
    public void openOptionsMenuToolbar() {
        // The settings are opened with the shared application preferences.
        QuatenusConfigurator.configurateMyCar(this, ApplicationPreferences.getInstance(this));
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Override
    public String getWindowTitle() {
        return "";
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean needInternetAccess() {
        return false;
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * Empty on purpose: this screen draws nothing from loaded results.
     */
    @Override
    public void updateResultsInUi() {
    }
}
