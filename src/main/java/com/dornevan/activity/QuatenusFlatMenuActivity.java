/*
 * Builds a top bar of image buttons (back, secure key, menu, logo) for menu screens and keeps the
 * key button in step with the secure-connection preference. buildTitleBar sets the content view
 * from getLayoutId, wires the buttons and sets their first visibility. secureConnectStarted,
 * secureConnectFinished and onResume re-read ApplicationPreferences.hasSecureConnection on the UI
 * thread and show or hide the indicator. Subclasses choose the back and menu behaviour through
 * enableBackButton and enableMenuButton.
 */
package com.dornevan.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;

abstract public class QuatenusFlatMenuActivity extends QuatenusMenuActivity
{

    private ImageButton buttonKey;

    @Override
    public void secureConnectStarted()
    {
        log("QuatenusFlatMenuActivity:secureConnectStarted start");
        // Posted to the UI thread so the callback may come from any thread. The icon shows only
        // while the preferences report a secure connection.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (keyIcon != null)
                {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivity.this).hasSecureConnection())
                    {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else
                    {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity:secureConnectStarted finish");
            }
        });
    }

    @Override
    public void secureConnectFinished()
    {
        log("QuatenusFlatMenuActivity: secureConnectFinished start");
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivity.this).hasSecureConnection())
                {
                    buttonKey.setVisibility(View.VISIBLE);
                } else
                {
                    buttonKey.setVisibility(View.GONE);
                    // The message is shown only on the hide branch, when the preferences report no
                    // secure connection.
                    Toast.makeText(QuatenusFlatMenuActivity.this, getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }
                log("QuatenusFlatMenuActivity: secureConnectFinished finish");
            }
        });
    }

    @Override
    protected void onResume()
    {
        log("QuatenusFlatMenuActivity: onResume start");
        // When called on the UI thread, runOnUiThread runs the action at once, so the key
        // visibility is set before super.onResume. The null check covers a resume before
        // buildTitleBar has found the button.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (buttonKey != null)
                {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivity.this).hasSecureConnection())
                    {
                        buttonKey.setVisibility(View.VISIBLE);
                    } else
                    {
                        buttonKey.setVisibility(View.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity: onResume finish");
            }
        });
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildTitleBar()
    {

        // Looked up before setContentView, so it comes from whatever content was set before this
        // call. When found, the menu button is removed below.
        Toolbar toolbar = findViewById(R.id.toolbar);
        log("QuatenusFlatMenuActivity: buildTitleBar start");
        // Every button lookup below runs against this layout.
        setContentView(getLayoutId());
        ImageButton buttonBack = findViewById(R.id.btn_menu_bar_1);
        buttonKey = findViewById(R.id.btn_menu_bar_2);
        ImageButton buttonMenu = findViewById(R.id.btn_menu_bar_3);
        ImageButton buttonLogo = findViewById(R.id.btn_menu_bar_logo);

        Drawable logo = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this)
                .getTopMenuLogo();
        buttonLogo.setImageDrawable(logo);

        if (!enableBackButton())
        {
            // INVISIBLE keeps the button's space in the bar, unlike the GONE used for the menu
            // button when there is a toolbar.
            buttonBack.setVisibility(View.INVISIBLE);
        } else
        {
            buttonBack.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    QuatenusFlatMenuActivity.this.finish();
                }
            });
        }

        // With no toolbar, enableMenuButton decides between a hidden button and one that opens the
        // options menu. With a toolbar, the button is removed entirely.
        if (toolbar == null) {
            if (!enableMenuButton()) {
                buttonMenu.setVisibility(View.INVISIBLE);
            } else {
                buttonMenu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        QuatenusFlatMenuActivity.this.openOptionsMenuToolbar();
                    }
                });
            }
        } else {
            buttonMenu.setVisibility(View.GONE);
        }

        // Initial key visibility; the secure-connect callbacks and onResume update it later.
        if (ApplicationPreferences.getInstance(this).hasSecureConnection())
        {
            buttonKey.setVisibility(View.VISIBLE);
        } else
        {
            buttonKey.setVisibility(View.GONE);
        }

        // The listener is set even while the button is hidden, so the key works as soon as a
        // callback shows it. The click is handled by the IContextApplicationMetaProperties
        // service.
        buttonKey.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusFlatMenuActivity.this)
                        .onSecureKeyClick(QuatenusFlatMenuActivity.this);
            }
        });
        log("QuatenusFlatMenuActivity: buildTitleBar finish");
    }

    /**
     * @return whether the back button is shown; when shown, it finishes the activity
     */
    public boolean enableBackButton()
    {
        return true;
    }

    /**
     * Defaults to false, so without a toolbar the menu button stays hidden unless a subclass
     * overrides this.
     */
    public boolean enableMenuButton()
    {
        return false;
    }
}
