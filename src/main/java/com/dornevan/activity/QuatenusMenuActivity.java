/*
 * Base for menu activities whose layout comes from the application meta-properties service.
 * initActivity hides all six menu buttons through MenuButtonUtils, and openOptionsMenuToolbar
 * opens the toolbar overflow when a toolbar exists.
 */
package com.dornevan.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MenuButtonUtils;

public abstract class QuatenusMenuActivity extends QuatenusActivity {

    @Override
    public void initActivity(Bundle bundle) {
        log("QuatenusMenuActivity:initActivity start");

        // Each of btn_menu1 to btn_menu6 is passed to MenuButtonUtils.hideMenuButton.
        MenuButtonUtils.hideMenuButton(findViewById(R.id.btn_menu1));
        MenuButtonUtils.hideMenuButton(findViewById(R.id.btn_menu2));
        MenuButtonUtils.hideMenuButton(findViewById(R.id.btn_menu3));
        MenuButtonUtils.hideMenuButton(findViewById(R.id.btn_menu4));
        MenuButtonUtils.hideMenuButton(findViewById(R.id.btn_menu5));
        MenuButtonUtils.hideMenuButton(findViewById(R.id.btn_menu6));

        log("QuatenusMenuActivity:initActivity finish");
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen per application through ServiceFactory instead of being fixed in
        // this class.
        return ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getMenuLayout();
    }

    // Opens the toolbar's overflow menu, if there is a toolbar
    public void openOptionsMenuToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.showOverflowMenu();
        }
    }
}
