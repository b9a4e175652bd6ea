/*
 * Shows one traffic event in detail. initActivity restores it from the "_TRAFFIC" byte extra
 * written by the list screen, and a background run resets the row model and posts
 * finalLoadResults. updateResultsInUi then fills the list with title, date, road, location,
 * distance, place, town and county rows. Events with a message type of zero or less are not shown:
 * a toast appears and the screen closes. Tapping the location row opens TrafficLocation with the
 * same event serialised again.
 */
package com.jalnonix.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.utils.StringUtils;
import com.zenverio.R;

import java.util.ArrayList;

public class InfoTrafficBody extends QuatenusFlatActivity
{

    /**
     * Row indexes in the order updateResultsInUi adds the rows; only POSITION_LOCATION is checked,
     * by the click listener, so adding or reordering rows before the location row changes which
     * tap opens TrafficLocation.
     */
    protected static final int POSITION_TITLE = 0;
    protected static final int POSITION_DATE = 1;
    protected static final int POSITION_ROAD = 2;
    protected static final int POSITION_LOCATION = 3;
    protected static final int POSITION_DISTANCE = 4;
    protected static final int POSITION_CITY = 5;
    protected static final int POSITION_DISTRICT = 6;

    static final int DATE_DIALOG_ID = 0;

    /**
     * Event shown by this screen; read by updateResultsInUi and serialised again when the location
     * row is tapped.
     */
    private QuatenusTraffic traffic = null;
    /**
     * Row list given to the adapter; created on the first load and emptied on later loads.
     */
    private ArrayList<InformationListItem> model = null;
    private InformationListAdapter adapter = null;

    @Override
    public String getWindowTitle()
    {
        return getResources().getString(R.string.wintitle_infotraffic);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.infocarview;
    }

    /**
     * Deserialises the event only when extras are present, then starts the load thread; the rows
     * themselves are built later in updateResultsInUi.
     */
    @Override
    public void initActivity(Bundle savedInstanceState)
    {
        if (extras != null)
        {
            traffic =
                    SerializationUtils.deserializeQuatenusTraffic(this, extras
                            .getByteArray("_TRAFFIC"));
        }

        loadThread = new Thread(loadInformation, "loadInformationThread");
        loadThread.start();
    }

    /**
     * Only creates or empties the model; rows are added afterwards on the UI thread, so a repeated
     * load starts from an empty list instead of appending duplicates.
     */
    private Runnable loadInformation = new Runnable()
    {

        @Override
        public void run()
        {
            if (model == null)
            {
                model = new ArrayList<InformationListItem>();
            }
            else
            {
                model.clear();
            }
            finalLoadHandler.post(finalLoadResults);

        }
    };

    @Override
    public String getEntityDescription()
    {
        return getResources().getString(R.string.db_ent_traffic);
    }

    /**
     * Adds eight rows in a fixed order, which the POSITION constants and the click listener rely
     * on; each int array is passed to InformationListAdapter unchanged.
     */
    @Override
    public void updateResultsInUi()
    {
        if (traffic.getMessageType() > 0)
        {
            final ListView list = (ListView) findViewById(R.id.infocarview);

            Drawable d =
                    getResources().getDrawable(traffic.getTrafficIconId());

            model
                    .add(new InformationListItem(traffic.getDescription(), null,
                            null, d, new int[] {
                                    3,
                                    1,
                                    1 }));

            model
                    .add(new InformationListItem(
                            getString(R.string.generic_date),
                            StringUtils.cleanQuatenusXMLDate(traffic
                                    .getTrafficDate()), null, null,
                            new int[] { 1,
                                    1,
                                    1 }));
            model
                    .add(new InformationListItem(
                            getString(R.string.info_traffic_road_info),
                            traffic.getRoadInfo(), null, null,
                            new int[] { 1,
                                    2,
                                    1 }));
            // Formats latitude and longitude with %f, which gives six decimal places in the
            // default locale.
            model
                    .add(new InformationListItem(
                            getString(R.string.info_traffic_location),
                            String.format("[LAT:%f LONG:%f]", traffic
                                    .getLatitude(),
                                    traffic.getLongitude()),
                            null,
                            null, new int[] { 1,
                                    2,
                                    1 }));

            // The distance row shows the value's text, then a space, then the metric_unit_km
            // string.
            model
                    .add(new InformationListItem(
                            getString(R.string.generic_distance),
                            traffic.getDistanceToEvent().toString() + " "
                                    + getString(R.string.metric_unit_km), null,
                            null, new int[] { 1,
                                    1,
                                    1 }));

            // Place, town and county each get a row even when missing, with an empty value, so the
            // row count and positions stay the same for every event.
            if (traffic.getPlace() != null)
            {
                model
                        .add(new InformationListItem(
                                getString(R.string.info_traffic_place), traffic
                                        .getPlace()
                                        .toString(), null, null,
                                new int[] { 1,
                                        1,
                                        1 }));
            }
            else
            {
                model
                        .add(new InformationListItem(
                                getString(R.string.info_traffic_place), "", null,
                                null, new int[] { 1,
                                        1,
                                        1 }));

            }

            if (traffic.getTown() != null)
            {
                model
                        .add(new InformationListItem(
                                getString(R.string.info_traffic_town), traffic
                                        .getTown()
                                        .toString(), null, null,
                                new int[] { 1,
                                        1,
                                        1 }));
            }
            else
            {
                model
                        .add(new InformationListItem(
                                getString(R.string.info_traffic_town), "", null,
                                null, new int[] { 1,
                                        1,
                                        1 }));

            }

            if (traffic.getCounty() != null)
            {
                model
                        .add(new InformationListItem(
                                getString(R.string.info_traffic_county), traffic
                                        .getCounty().toString(), null,
                                null,
                                new int[] { 1,
                                        1,
                                        1 }));
            }
            else
            {
                model
                        .add(new InformationListItem(
                                getString(R.string.info_traffic_county), "", null,
                                null, new int[] { 1,
                                        1,
                                        1 }));

            }

            adapter = new InformationListAdapter(this, list, model);

            list.setAdapter(adapter);
            list.setOnItemClickListener(onItemClickListener);

        }
        else
        {
            // A message type of zero or below counts as no event to display.
            Toast.makeText(this, getString(R.string.msg_no_traffic),
                    Toast.LENGTH_LONG).show();
            finish();// if there is nothing, close the activity
        }

    }

    /**
     * Reacts only to the location row; taps on any other row do nothing.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id)
        {
            if (position == POSITION_LOCATION)
            {

                Intent intent =
                        new Intent(InfoTrafficBody.this, TrafficLocation.class);
                intent.putExtra("_TRAFFIC",
                        SerializationUtils.serializeQuatenusTraffic(InfoTrafficBody.this, traffic));
                InfoTrafficBody.this.startActivity(intent);
            }

        }
    };

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.info_traffic_details_title);
    }

    /**
     * Position 0 gives the window title and 1 the current device's code; any other position gives
     * no header.
     */
    @Override
    protected String getHeaderText(int position)
    {
        switch (position)
        {
            case POSITION_TITLE:
            {
                return getWindowTitle();
            }
            case 1:
            {
                return MyCarApplicationPreferences.getInstance(this)
                        .getCurrentDevice().getCode();
            }
            default:
            {
                return null;
            }
        }
    }

}
