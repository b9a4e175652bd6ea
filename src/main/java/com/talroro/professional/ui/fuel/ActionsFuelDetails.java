/*
 * Shows the details of one recorded fuel supply as a list of labelled rows. initActivity reads the
 * supply id from the launching intent and starts loadInformation on a worker thread. That runnable
 * reads the supply from the local store. When the supply has a location, it also loads the device,
 * the stop location, the fuel event at the stop's time and, if one is found, that event's
 * location. It then posts finalLoadResults to finalLoadHandler, and updateResultsInUi builds the
 * rows from the fields the runnable filled. Tapping the location row opens a map activity for the
 * same location that row shows.
 */
package com.talroro.professional.ui.fuel;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusActivity;
import com.dornevan.adapters.InformationListAdapter;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.dal.QuatenusEvent;
import com.dornevan.mycarbase.dal.QuatenusFullLocation;
import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.mycarbase.utils.SerializationUtils;
import com.dornevan.mycarbase.web.loaders.QuatenusFullLocationLoader;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.talroro.professional.dal.MobileSupply;
import com.talroro.professional.sql.FuelSupplyHelper;
import com.talroro.professional.utils.MyCarActionsProfessionalConstants;
import com.talroro.professional.web.loaders.QuatenusEventAtDateLoader;
import com.zenverio.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ActionsFuelDetails extends QuatenusActivity
{

    /**
     * Package name of the application, taken from the meta properties service in initActivity and
     * used to address the map activity in the row click handler.
     */
    private String packageName;
    /**
     * Id of the supply to show; initActivity sets it to the "_SUPPLYID" extra, or to 0 when the
     * activity has no extras.
     */
    private int supplyId = -1;
    /**
     * Rows of the list; created on the first load and cleared on later ones so rows are not added
     * twice, then filled by updateResultsInUi.
     */
    private ArrayList<InformationListItem> model = null;
    private InformationListAdapter adapter = null;
    /**
     * Location of the stop linked to the supply; its calendar is the moment used to search the
     * fuel event.
     */
    private QuatenusFullLocation fullLocationStop = null;
    /**
     * Location of the fuel event found at the stop time; when its id is 0 the stop location is
     * shown instead, both in the list and on the map.
     */
    private QuatenusFullLocation fullLocationSupply = null;
    private MobileSupply supply = null;
    private FuelSupplyHelper helper = null;
    private QuatenusDevice device = null;
    /**
     * Labels for fuel types, indexed by the supply's fuel type value in updateResultsInUi, so that
     * value must lie between 0 and the array length minus one.
     */
    private String[] fuelTypes = null;

    static final int DATE_DIALOG_ID = 0;

    /**
     * Supply event where expense was recorded
     */
    private QuatenusEvent supplyEvent = null;

    /**
     * Runs on the worker thread started in initActivity; each run creates new location and device
     * holders, so data from an earlier load is not reused.
     */
    private Runnable loadInformation = new Runnable()
    {

        public void run()
        {
            informSecurityIssue("");
            fullLocationStop = new QuatenusFullLocation();
            fullLocationSupply = new QuatenusFullLocation();
            device = new QuatenusDevice();

            fuelTypes = getResources()
                    .getStringArray(R.array.fuel_type);

            if (model == null)
            {
                model = new ArrayList<InformationListItem>();
            }
            else
            {
                model.clear();
            }

            helper = new FuelSupplyHelper(ActionsFuelDetails.this);

            // The supply comes from the local helper by id; its location id decides whether any
            // remote loading is done.
            supply = helper.getSupply(supplyId);

            // Check if location is not available, in that case still information will be loaded

            boolean isFinished = false;

            // Location information
            if (supply.getLocationId() + 0 > 0)
            {
                // Device data
                QuatenusDeviceTicketLoader deviceLoader = new QuatenusDeviceTicketLoader(
                        supply.getDeviceId(), device);
                // The device is loaded first because its company and device ids are the keys of
                // the event search below.
                deviceLoader.load(ActionsFuelDetails.this, pref,
                        ActionsFuelDetails.this);

                QuatenusFullLocationLoader task = new QuatenusFullLocationLoader(
                        supply.getLocationId(), fullLocationStop);

                // Fills fullLocationStop for the supply's location id; only a result with a
                // calendar lets the load go on to the event search.
                task.load(ActionsFuelDetails.this, pref, null,
                        ActionsFuelDetails.this);

                if (fullLocationStop != null
                        && fullLocationStop.getLocationCalendar() != null)
                {
                    // Search Supply Event
                    supplyEvent = new QuatenusEvent();
                    // Searches for the fuel event of this device at the moment of the stop,
                    // writing it into supplyEvent.
                    QuatenusEventAtDateLoader task3 = new QuatenusEventAtDateLoader(
                            device.getCompanyId(), device.getDeviceId(),
                            MyCarActionsProfessionalConstants.Events.FUELEVENTID,
                            fullLocationStop.getLocationCalendar(), supplyEvent);

                    // supplyEvent is a fresh holder filled by the loader, and the check below
                    // decides whether the supply location is fetched.
                    task3.load(ActionsFuelDetails.this, pref, null,
                            ActionsFuelDetails.this);

                    if (supplyEvent != null && supplyEvent.getLocationId() > 0)
                    {
                        // The supply location is fetched only when an event with a positive
                        // location id was found; otherwise fullLocationSupply stays as created at
                        // the start of run.
                        QuatenusFullLocationLoader task2 = new QuatenusFullLocationLoader(
                                supplyEvent.getLocationId(), fullLocationSupply);

                        task2.load(ActionsFuelDetails.this, pref, null,
                                ActionsFuelDetails.this);
                    }

                    // Reached whether or not an event was found, so a missing event still shows
                    // the screen using the stop location.
                    isFinished = true;
                }
            }
            else
            {
                // A supply with no positive location id skips every remote load and is shown from
                // local data only.
                isFinished = true;
            }

            if (isFinished)
            {
                finalLoadHandler.post(finalLoadResults);
            }
            else
            {
                // Only a supply with a location whose stop time could not be loaded ends here; the
                // dialog is built on the UI thread and skipped if the activity was already
                // destroyed.
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        if (isActivityDestroyed() == false)
                        {
                            MessageBox.msgBoxOk(
                                    ActionsFuelDetails.this,
                                    ServiceFactory.getInstance().getService(
                                            IApplicationMetaProperties.class,
                                            ActionsFuelDetails.this)
                                            .getApplicationName(),
                                    getResources()
                                            .getString(
                                                    R.string.msg_failed_load_supply_info),
                                    new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which)
                                        {
                                            // Closing the message also closes the screen, since no
                                            // details were loaded.
                                            finish();
                                        }
                                    });
                        }
                    }
                });
            }
        }
    };

    /**
     * Position location
     */
    protected static final int POSITION_LOCATION = 1;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        public void onItemClick(AdapterView<?> adapter, View view,
                int position, long id)
        {
            Intent mapsViewIntent = null;

            // Position 1 is the location row, because updateResultsInUi adds the device row first
            // and the location row second; the row order and this constant must change together.
            if (position == POSITION_LOCATION)
            {
                // The chosen location is copied into a plain QuatenusLocation, which is what gets
                // serialized into the intent under "_QLOCATION".
                QuatenusLocation loc = new QuatenusLocation();
                // The map shows the same location as the list row.
                loc.copy(fullLocationSupply.getLocationId() == 0 ? fullLocationStop
                        : fullLocationSupply);

                mapsViewIntent = new Intent(Intent.ACTION_VIEW);
                // The map activity is addressed by an explicit component in this application's
                // package, so a class with that name must exist there.
                mapsViewIntent.setComponent(new ComponentName(packageName,
                        "com.milaren.ui.WasMyCarMap"));
                mapsViewIntent.putExtra("_QLOCATION",
                        SerializationUtils.serializeQuatenusLocation(
                                ActionsFuelDetails.this, loc));
            }

            // Open activity

            if (mapsViewIntent != null)
            {
                // Taps on any other row build no intent and do nothing.
                startActivity(mapsViewIntent);
            }
        }
    };

    // update ui results

    @Override
    public void updateResultsInUi()
    {

        // Load info
        final ListView view = (ListView) this.findViewById(R.id.quatenuslistview);

        // Copy of whichever location is shown, chosen by the same id test as the click handler
        // uses.
        QuatenusFullLocation full = new QuatenusFullLocation();

        if (fullLocationSupply.getLocationId() == 0)
        {
            full.copy(fullLocationStop);
        }
        else
        {
            full.copy(fullLocationSupply);
        }

        model.add(new InformationListItem(getString(R.string.generic_device),
                null, full.getDeviceDescription(), getResources().getDrawable(
                        R.drawable.ic_fuel_device)));

        // The nearest geographic object text is the preferred row value, with the formatted
        // address as the fallback when it is null. Both forms put the coordinates in the subtitle
        // with six decimals, so 38.7 and -9.1 give "[LAT:38.700000 LONG:-9.100000]" in a locale
        // that uses a dot.
        if (full.getNearestGeoObjectFull() != null)
        {
            model.add(new InformationListItem(
                    getString(R.string.title_location), String.format(
                            "[LAT:%f LONG:%f]", full.getLatitude(),
                            full.getLongitude()),
                    full.getNearestGeoObjectFull(), getResources().getDrawable(
                            R.drawable.ic_fuel_poi), new int[]
                    {
                1, 1, 3
            }));
        }
        else
        {
            // The rows after the location come straight from the supply, except the total, which
            // is price times litres computed in float: 1.5 per litre over 40 litres shows "60.0".
            model.add(new InformationListItem(
                    getString(R.string.title_location), String.format(
                            "[LAT:%f LONG:%f]", full.getLatitude(),
                            full.getLongitude()), full.getFormattedAddress(),
                    getResources().getDrawable(R.drawable.ic_fuel_poi),
                    new int[]
                    {
                1, 1, 3
            }));
        }

        // Supply litres

        model.add(new InformationListItem(
                getString(R.string.actions_fuel_liters_title), null, String
                        .valueOf(supply.getSupplyLitres()), getResources()
                        .getDrawable(R.drawable.ic_fuel_device)));

        // Supply price

        model.add(new InformationListItem(
                getString(R.string.actions_fuel_price_title), null, String
                        .valueOf(supply.getSupplyPrice()), getResources()
                        .getDrawable(R.drawable.ic_fuel_device)));

        // Total

        model.add(new InformationListItem(
                getString(R.string.actions_fuel_total_title), null, String
                        .valueOf(supply.getSupplyPrice().floatValue()
                                * supply.getSupplyLitres().floatValue()), getResources()
                        .getDrawable(R.drawable.ic_fuel_device)));

        // KM

        model.add(new InformationListItem(
                getString(R.string.actions_fuel_km_title), null, String
                        .valueOf(supply.getTotalDistance()), getResources()
                        .getDrawable(R.drawable.ic_fuel_device)));

        // Fuel type

        model.add(new InformationListItem(
                getString(R.string.generic_fuel_type), null, fuelTypes[supply
                        .getFuelType()], getResources().getDrawable(
                        R.drawable.ic_fuel_device)));

        // Notes

        model.add(new InformationListItem(
                getString(R.string.actions_expense_notes_title), null, supply
                        .getNotes(),
                getResources().getDrawable(R.drawable.ic_fuel_device)));

        // Process Result

        model.add(new InformationListItem(
                getString(R.string.generic_sent_result), null, supply
                        .getResultText(),
                getResources().getDrawable(R.drawable.ic_fuel_device)));

        // A new adapter is made on each call, over the same model list that loadInformation
        // cleared.
        adapter = new InformationListAdapter(ActionsFuelDetails.this, view,
                model);

        view.setAdapter(adapter);
        // The listener maps only position 1, the location row, to the map.
        view.setOnItemClickListener(onItemClickListener);

        // Check if errors to inform

        hasIssueToInform();
        showSecurityIssueIfNecessary();
    }

    @Override
    public String getWindowTitle()
    {
        return getResources().getString(R.string.wintitle_actionsfuel);
    }

    /**
     * Called by the base activity to start the screen; the package name and supply id are read
     * before the load thread starts, because loadInformation and the click handler depend on them.
     */
    @Override
    public void initActivity(Bundle savedInstanceState)
    {

        // Obtain package name

        ServiceFactory factory = ServiceFactory.getInstance();
        final IApplicationMetaProperties applicationMetaProperties = (IApplicationMetaProperties) factory
                .getService(IApplicationMetaProperties.class,
                        ActionsFuelDetails.this);

        packageName = applicationMetaProperties.getApplicationPackageName();

        // Get extra, supply id to retrieve information

        supplyId = 0;

        if (ActionsFuelDetails.this.extras != null)
        {
            // Bundle.getInt returns 0 when the key is missing, so an intent without the extra
            // behaves as supply id 0.
            supplyId = extras.getInt("_SUPPLYID");
        }

        // load
        this.loadThread = new Thread(this.loadInformation,
                "loadInformationThread");
        // The database read and the loaders run off the UI thread, on the thread held in the
        // inherited loadThread field.
        this.loadThread.start();

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.quatenuslistview;
    }

    @Override
    public String getEntityDescription()
    {
        return this.getResources().getString(R.string.db_ent_info);
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.actions_fuel_details_title);
    }

}
