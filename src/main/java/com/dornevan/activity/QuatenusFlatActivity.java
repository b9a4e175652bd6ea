/*
 * Builds the two-text header for flat screens and keeps it current. buildTitleBar finds the header
 * views, makes the right-hand text open a device picker, and registers a receiver for the refresh
 * broadcast, which onDestroy unregisters. refreshHeadertexts pulls both texts from getHeaderText.
 * Choosing a device in the picker switches the current device behind a progress dialog and then
 * recreates the activity.
 */
package com.dornevan.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornevan.R;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;

import java.util.List;

/**
 * Base for screens with a two-text header. Subclasses supply the texts through getHeaderText, and
 * the header refreshes whenever the "com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH" broadcast arrives.
 */
abstract public class QuatenusFlatActivity extends QuatenusActivity
{

    BroadcastReceiver headerReceiver = null;
    protected TextView headerText1 = null;
    protected TextView headerText2 = null;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Nulled after unregistering so a later pass cannot unregister the same receiver again,
        // which Android rejects with an exception.
        if (headerReceiver != null)
        {
            unregisterReceiver(headerReceiver);
            headerReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getEntityDescription()
    {
        return getActivityTitle();
    }

    @Override
    protected void buildTitleBar()
    {
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);

        headerText1 = (TextView) findViewById(R.id.flatheader_title1);
        headerText2 = (TextView) findViewById(R.id.flatheader_title2);

        if (headerText2 != null)
        {
            headerText2.setOnClickListener(view -> {
                        // Taps on an empty right-hand text are ignored; only a set text opens the
                        // picker, with vehicleChanged as the callback.
                        if (headerText2.getText() == null || TextUtils.isEmpty(headerText2.getText().toString())) {
                            return;
                        }
                        applicationMetaProperties.showQuatenusDevices(this, QuatenusFlatActivity.this::vehicleChanged);
                    }
            );
        }

        headerReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                refreshHeadertexts();
            }
        };
        registerReceiver(headerReceiver, new IntentFilter("com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH"));

        // Fills the header at once, without waiting for the first broadcast.
        refreshHeadertexts();
    }

    private void vehicleChanged(List<QuatenusDevice> quatenusDevice)
    {
        // An empty selection changes nothing; otherwise only the first device in the list is used.
        if (!quatenusDevice.isEmpty()) {
            ProgressDialog mDialog = new ProgressDialog(this);
            mDialog.setMessage(getString(R.string.msg_load_dots));
            mDialog.show();

            // The first lambda switches the current device and returns nothing. The second
            // dismisses the dialog if it is still showing and recreates the activity, so every
            // view is rebuilt after the switch.
            BaseAsyncTask.execSimple(this, activity -> {
                applicationMetaProperties.changeCurrentDeviceSync(quatenusDevice.get(0).getDeviceId());
                return null;
            }, o -> {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                recreate();
            });
        }

    }

    protected void refreshHeadertexts()
    {
        if (headerText1 != null)
        {
            String header1 = getHeaderText(0);
            // A null left text keeps whatever was shown before, while the right text is hidden
            // when null or empty. INVISIBLE keeps its space, so the header layout does not shift.
            if (header1 != null)
            {
                headerText1.setText(header1);
            }
        }
        if (headerText2 != null)
        {
            String header2 = getHeaderText(1);
            if (header2 != null && header2.length() > 0)
            {
                headerText2.setText(header2);
                headerText2.setVisibility(View.VISIBLE);
            } else
            {
                headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void updateHeaderTextLeft(String headerText)
    {
        if (headerText1 != null)
        {
            headerText1.setText(headerText);
        }
    }

    /**
     * Unlike refreshHeadertexts, an empty string here is shown, leaving a blank but visible text;
     * only null hides it.
     */
    protected void updateHeaderTextRight(String headerText)
    {
        if (headerText2 != null)
        {
            if (headerText != null)
            {
                headerText2.setText(headerText);
                headerText2.setVisibility(View.VISIBLE);
            } else
            {
                headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * may be overriden by the subclasses to define two texts on a title
     *
     * @param idx - 0, 1
     * @return either text to display in the header or null
     */
    protected String getHeaderText(int idx)
    {
        // The default gives no texts: the left header keeps its current text and the right one is
        // hidden.
        return null;
    }

}
