/*
 * Builds the last page of the reservation pager: a summary list of the reservation held by
 * mListener, with headers that jump back to earlier pages, and a finish button that saves it. Each
 * refresh goes through update(). For reserve actions other than 3, update() first runs
 * CheckAvailabilityTask and only then calls updateAvailability(). updateAvailability() rebuilds
 * every row through getAdapterItems(), which may start LoadSpecialNeedsTask when specification
 * names are not known yet. goNext() checks the terms checkbox and the availability count, then
 * SetVehicleAssigment uploads the reservation, copies the server's answer back into the shared
 * reserve and switches the action to 3, which makes the screen read-only; onDestroy cancels any of
 * the three tasks still running.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.mycarbase.utils.MyCarConstants;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.uploaders.QuatenusSetVehicleAssignmentUploader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.RentVehiclesAvailabilityCount;
import com.talroro.professional.dal.VehicleSpecificationType;
import com.talroro.professional.ui.renting.RentingStatusFactory;
import com.talroro.professional.ui.renting.reserve.RentReserveMapActivity;
import com.talroro.professional.ui.renting.reserve.viewmodel.RentReserveMapActivityViewModel;
import com.talroro.web.loader.GetVehiclesSpecificationsTypesLoader;
import com.talroro.web.loader.GetVehiclesWithAvailabilityCountLoader;
import com.zenverio.R;
import com.bravaren.utils.AnimUtils;
import com.bravaren.view.QViewPager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class RentReserveFinishFragment extends RentReserveBaseFragment
{
    private RecyclerView mRecycler;
    private TextView mButtonText;
    private ProgressBar mButtonProgress;
    /**
     * Terms acceptance checkbox; goNext refuses to send while it is unchecked, and it is hidden
     * for action 3 and after a successful save.
     */
    private AppCompatCheckBox mConditionCheckbox;

    /**
     * mButtonContainer holds the progress bar and status text shown during an availability check,
     * and mFinishButtonContainer holds the finish button. CheckAvailabilityTask shows the first
     * and hides the second, and updateAvailability swaps them back.
     */
    private View mButtonContainer;
    private View mFinishButtonContainer;
    private AppCompatButton mFinishButton;

    /**
     * Each task field keeps the last task started of its kind, so that starting a new one or
     * destroying the fragment can cancel one that is still running.
     */
    private CheckAvailabilityTask checkAvailabilityTask = null;
    private LoadSpecialNeedsTask loadVehicleSpeceficationTask = null;

    private SetVehicleAssigment setVehicleAssigmentTask = null;
    /**
     * Stays null until a save succeeds. For action 3, updateAvailability uses it to label the
     * button "close" instead of "back".
     */
    private SetVehicleAssignmentResult mSetVehicleAssignmentResult = null;

    /**
     * Holds a VehicleAssignment built from the reserve when the last availability check started.
     * update compares it with the current reserve, so a new check runs only when
     * needToCheckAvailability reports a change.
     */
    private VehicleAssignment oldReserve = null;

    private RentReserveMapActivityViewModel mActViewModel;

    private Adapter mAdapter;
    /**
     * Result of the latest availability check: a positive value is the number of free vehicles, 0
     * means none, and -1 selects the "no vehicles with features" row in getVehicle. It stays 0
     * until a check finishes, so goNext treats an unchecked state like "none available".
     */
    private int mAvailableVehiclesCount = 0;

    /**
     * Set to a fresh listener when LoadSpecialNeedsTask starts and set back to null by the retry
     * row. While it is non-null, getSpecialNeeds does not start another load. When it reports no
     * success, the special needs section shows its error with a retry button.
     */
    private QuatenusWSUtils.OnWebServiceResultError mWSListener = null; // Listen specfication types service result


    /**
     * Puts the given tag into the arguments bundle under "tag", so it survives when Android
     * recreates the fragment from its arguments.
     */
    public static RentReserveFinishFragment newInstance(int tag)
    {
        Bundle args = new Bundle();
        args.putInt("tag", tag);

        RentReserveFinishFragment fragment = new RentReserveFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.rent_reserve_summary);
    }

    @Override
    protected void goNext()
    {
        // With action 3 the summary is read-only (the code's own comments call it an order), so
        // the button only closes the activity with RESULT_OK and sends nothing.
        if(mListener.getReserveAction() == 3)
        {
            Activity activity = getLifecycleActivity();
            if(activity != null)
            {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
        else
        {
            // An unchecked terms box blocks both new and edited reservations. The dialog explains
            // why, and the checkbox is shaken once right away and again when the user presses OK.
            if(!mConditionCheckbox.isChecked())
            {
                FragmentActivity act = getLifecycleActivity();
                if(act != null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle(R.string.rent_terms_and_conditions);
                    builder.setMessage(R.string.rent_denied_terms_and_conditions);
                    builder.setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AnimUtils.shakeSmall(mConditionCheckbox);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    AlertDialogUtils.applyAccentColorToButtons(dialog);

                    // Asks the parent to bring the checkbox into view, so the shake can be seen
                    // even when the list has pushed the checkbox off screen.
                    mConditionCheckbox.getParent().requestChildFocus(mConditionCheckbox, mConditionCheckbox);
                    AnimUtils.shakeSmall(mConditionCheckbox);
                }
            }
            else
            {
                // A count below 1 covers both 0 (no free vehicles) and -1 (none with the chosen
                // features). The user may still send after confirming. For example, with a count
                // of 0 the dialog appears, and Yes leads to checkReserveStateAndSend; with a count
                // of 2 the reservation goes straight on.
                if(mAvailableVehiclesCount < 1)
                {
                    FragmentActivity act = getLifecycleActivity();
                    if(act != null)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(act);
                        builder.setTitle(R.string.rent_reserve_finish);
                        builder.setMessage(R.string.rent_reservation_finish_not_available);
                        builder.setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                checkReserveStateAndSend();
                            }
                        });
                        builder.setNegativeButton(R.string.generic_no, null);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        AlertDialogUtils.applyAccentColorToButtons(dialog);
                    }
                }
                else
                    checkReserveStateAndSend();
            }
        }
    }

    /**
     * Reached only from goNext, after the terms and availability checks have passed. It reads the
     * state code of the shared reserve and puts a confirmation step before sendReserve for state
     * 'A'; every other state is sent directly.
     */
    private void checkReserveStateAndSend()
    {
        // getCode is compared with a char literal, so the test matches when the code equals that
        // character's numeric value.
        int vehAssigState = mListener.getReserve().getVehicleAssignmentState().getCode();

        // if assignment state is 'A' ask user for confirmation to send an authorization request again...
        if(vehAssigState == 'A')
        {
            FragmentActivity act = getLifecycleActivity();
            if(act != null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setTitle(R.string.generic_attention);
                builder.setMessage(R.string.rent_reserve_new_auth_request);
                builder.setPositiveButton(R.string.rent_confirm, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        sendReserve();
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.show();
                AlertDialogUtils.applyAccentColorToButtons(dialog);
            }
            // Returning here stops the reservation from being sent at once. Sending then happens
            // only from the dialog's confirm button, and Cancel, or a missing activity, sends
            // nothing.
            return;
        }

        sendReserve();
    }

    /**
     * Keeps one save running at a time. An unfinished earlier task is cancelled, and a new one is
     * started on the thread pool with the current reserve as its single parameter, which
     * doInBackground requires.
     */
    private void sendReserve()
    {
        // cancel if task is in progress
        if(setVehicleAssigmentTask != null && setVehicleAssigmentTask.getStatus() != AsyncTask.Status.FINISHED)
            setVehicleAssigmentTask.cancel(true);

        // execute task
        setVehicleAssigmentTask = new SetVehicleAssigment(this);
        setVehicleAssigmentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mListener.getReserve());
    }

    /**
     * Blocks swiping in both directions, so the user leaves the summary only through the header
     * edit buttons, back handling or the finish button.
     */
    @Override
    protected void setSwipeEnabled()
    {
        // change behaviour of view pager
        mListener.getViewPager().setAllowedSwipeDirection(QViewPager.SwipeDirection.none);
    }

    /**
     * Inflates the summary layout and looks up the views that later code updates. The adapter is
     * attached later, in onActivityCreated, because building it needs mListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_rent_reserve_finish, container, false);
        super.setViewTag(rootView);

        mToolbar = (Toolbar) rootView.findViewById(R.id.fragment_rent_reserve_toolbar);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycler = (RecyclerView) rootView.findViewById(R.id.fragment_rent_reserve_finish_recycler);
        // Nested scrolling is turned off on the list and on the scroll view, so the rows scroll as
        // part of the page content rather than as a separate scrolling region.
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.setLayoutManager(layoutManager);

        mButtonProgress = (ProgressBar) rootView.findViewById(R.id.fragment_rent_reserve_finish_progress);
        mButtonText = (TextView) rootView.findViewById(R.id.fragment_rent_reserve_finish_text);

        mConditionCheckbox = (AppCompatCheckBox) rootView.findViewById(R.id.fragment_rent_reserve_finish_conditions_check);

        mButtonContainer = rootView.findViewById(R.id.fragment_rent_reserve_finish_wrapper_container);
        mFinishButtonContainer = rootView.findViewById(R.id.fragment_rent_reserve_finish_button_container);
        mFinishButton = (AppCompatButton) rootView.findViewById(R.id.fragment_rent_reserve_finish_button);
        mFinishButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The finish button takes the same path as goNext, so every send rule lives in one
                // place.
                goNext();
            }
        });


        NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(R.id.fragment_rent_reserve_finish_scrollview);
        scrollView.setNestedScrollingEnabled(false);


        return rootView;
    }



    /**
     * Turns a page enum into its pager index by its position in Pages.values(); n stays 0 if
     * nothing matches. The scroll duration is set to 0 first so the jump is instant, and the
     * edit-from-summary flag tells the shared callback that this edit started from the summary.
     */
    private void editField(RentReserveMapActivity.PagerAdapter.Pages page)
    {
        int n = 0;
        RentReserveMapActivity.PagerAdapter.Pages[] values = RentReserveMapActivity.PagerAdapter.Pages.values();

        for (int i = 0, vlen = values.length; i < vlen; i++)
        {
            RentReserveMapActivity.PagerAdapter.Pages p = values[i];

            if(page == p)
            {
                n = i;
                break;
            }
        }

        mListener.getViewPager().setDurationScroll(0);
        mListener.setEditFromSummary(true);
        mListener.getViewPager().setCurrentItem(n, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to the activity, so the other pages of the same pager share it;
        // getAdapterItems reads skipSpecialNeeds from it on every rebuild.
        mActViewModel = new ViewModelProvider(requireActivity()).get(RentReserveMapActivityViewModel.class);

        // Terms acceptance is not asked for action 3, because goNext then only closes the screen.
        if(mListener.getReserveAction() == 3)
        {
            mConditionCheckbox.setVisibility(View.GONE);
        }

        // The adapter is built once per fragment instance and reattached to each new RecyclerView.
        // Stable ids come from the item ids, so rebuilding through updateItems keeps rows matched
        // by id.
        if(mAdapter == null)
        {
            LayoutInflater inflater = getLayoutInflater();
            mAdapter = new Adapter(inflater, mListener);
            mAdapter.setHasStableIds(true);

        }

        mRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing on every resume picks up changes made on other pages after the user jumped
        // there from a header.
        update();
    }

    /**
     * For actions other than 3, an availability check runs when none has run yet or the reserve
     * has changed. The check's onPostExecute calls updateAvailability itself, so the early return
     * avoids a second render. Action 3 and an unchanged reserve go straight to updateAvailability.
     */
    @Override
    protected void update()
    {
        super.update();

        VehicleAssignment currentVehicleReserve = mListener.getReserve();

        // prevent continues checks
        boolean isReserveToUpdate = mListener.getReserveAction() != 3;
        if(isReserveToUpdate)
        {
            if(oldReserve == null || oldReserve.needToCheckAvailability(currentVehicleReserve))
            {
                // cancel if task is in progress
                if(checkAvailabilityTask != null && checkAvailabilityTask.getStatus() != AsyncTask.Status.FINISHED)
                    checkAvailabilityTask.cancel(true);

                // The previous check was cancelled just before this, and a cancelled AsyncTask
                // does not run onPostExecute, so an older result cannot overwrite the count from
                // the newer check.
                checkAvailabilityTask = new CheckAvailabilityTask(this);
                checkAvailabilityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // keep old reserve for comparing
                oldReserve = new VehicleAssignment(currentVehicleReserve);
                return;
            }
        }

        updateAvailability();
    }

    /**
     * Shows the settled state after a check, or when none is needed. It hides the progress bar and
     * picks the button label by action: 1 gives finish, 2 gives update, and any other action gives
     * back until a save result exists, then close. It brings the finish button back and rebuilds
     * all rows with isCheckingAvailability false. LoadSpecialNeedsTask, the retry row and a
     * successful save also call it to redraw.
     */
    private void updateAvailability()
    {
        Context ctx = QuatenusBaseApplication.get().getApplicationContext();
        mButtonProgress.setVisibility(View.GONE);

        if(mListener.getReserveAction() == 1)
        {
            mFinishButton.setText(ctx.getString(R.string.rent_reserve_finish));
        }
        else if(mListener.getReserveAction() == 2)
        {
            mFinishButton.setText(ctx.getString(R.string.rent_reserve_update));
        }
        else
        {
            // if the screen has not response yet, show back button, else show close button
            mFinishButton.setText(ctx.getString(mSetVehicleAssignmentResult == null ? R.string.back_button : R.string.generic_close));
        }

        mButtonContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.cyanea_accent_reference));
        mFinishButtonContainer.setVisibility(View.VISIBLE);
        // INVISIBLE hides the progress wrapper but keeps its space in the layout.
        mButtonContainer.setVisibility(View.INVISIBLE);

        mAdapter.updateItems(getAdapterItems(getContext(), false));
    }

    @Override
    public void onDestroy()
    {
        // Each task that has not finished is cancelled, so none of them runs onPostExecute against
        // this fragment after it is destroyed.
        super.onDestroy();

        // cancel if task is in progress
        if(checkAvailabilityTask != null && checkAvailabilityTask.getStatus() != AsyncTask.Status.FINISHED)
            checkAvailabilityTask.cancel(true);

        if(loadVehicleSpeceficationTask != null && loadVehicleSpeceficationTask.getStatus() != AsyncTask.Status.FINISHED)
            loadVehicleSpeceficationTask.cancel(true);

        if(setVehicleAssigmentTask != null && setVehicleAssigmentTask.getStatus() != AsyncTask.Status.FINISHED)
            setVehicleAssigmentTask.cancel(true);
    }


    /**
     * Action 3 closes at once, without the result code goNext sets. For new or edited
     * reservations, a confirmation dialog is worded by isEdit and finishes the activity only on
     * Yes; No leaves the summary open.
     */
    @Override
    public void onBack()
    {
        final Activity activity = getLifecycleActivity();
        if(activity != null)
        {
            if(mListener.getReserveAction() == 3)
            {
                activity.finish();
            }
            else // edit or new
            {
                boolean isEdit = mListener.getReserveAction() == 2;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(isEdit ? R.string.rent_reservation_cancel_edition : R.string.rent_reservation_cancel);
                builder.setMessage(isEdit ? R.string.rent_reservation_cancel_edition_message : R.string.rent_reservation_cancel_message);
                builder.setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.finish(); // Closes the reservation screen
                    }
                });
                builder.setNegativeButton(R.string.generic_no, null);
                AlertDialog dialog = builder.create();
                dialog.show();
                AlertDialogUtils.applyAccentColorToButtons(dialog);
            }
        }
    }

    /**
     * Builds the full row list in a fixed order: availability or state, then assigned vehicle,
     * pickup place, driver, vehicle type, date, reason, special needs (unless the view model says
     * to skip them) and comments. Every section shares the same header and row layouts and the
     * same bullet icon. Header icons are the edit icon tinted with the accent color, and
     * isCheckingAvailability affects only the first section.
     */
    private List<ItemBase> getAdapterItems(Context context, boolean isCheckingAvailability)
    {
        List<ItemBase> list = new ArrayList<>();

        VehicleAssignment vehicleAssignment = mListener.getReserve();
        int headerLayoutId = R.layout.fragment_rent_reserve_finish_row_header;
        int itemLayoutId = R.layout.fragment_rent_reserve_finish_row_item;

        Drawable iconBody;
        Drawable drawableHeader = ImageUtils.tintDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_white_48dp), ContextCompat.getColor(context, R.color.cyanea_accent_reference));
        iconBody = ContextCompat.getDrawable(context, R.drawable.ic_circle_black_svg_24dp);

        list.addAll(getVehicle(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, isCheckingAvailability));
        list.addAll(getPickupPlace(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));
        list.addAll(getDriver(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));
        list.addAll(getVehicleType(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));
        list.addAll(getDate(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));
        list.addAll(getReason(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));
        if(!mActViewModel.skipSpecialNeeds())
            list.addAll(getSpecialNeeds(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));
        list.addAll(getComments(context, vehicleAssignment, headerLayoutId, itemLayoutId, iconBody, drawableHeader));

        return list;
    }

    /**
     * The header's ClickListener has a null page, which opens the pickup place bottom sheet
     * instead of a pager page. Description and street address rows appear only when they are
     * non-empty, so the header can stand alone.
     */
    private List<ItemBase> getPickupPlace(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();

        list.add(new ItemHeader(1, headerLayoutId, drawableHeader, context.getString(R.string.rent_reserve_pickup_delivery_place), new ClickListener(this, null)));
        if(!TextUtils.isEmpty(vehicleAssignment.getGeoObjectDescription()))
            list.add(new ItemBody(2, itemLayoutId, iconBody, vehicleAssignment.getGeoObjectDescription()));
        if(!TextUtils.isEmpty(vehicleAssignment.getGeoObjectStreetAddress()))
            list.add(new ItemBody(3, itemLayoutId, iconBody, vehicleAssignment.getGeoObjectStreetAddress()));

        return list;
    }

    /**
     * A null passenger count is shown as 1, the same default SetVehicleAssigment sends. Counts up
     * to 10 use the formatted string, and higher counts use the maximum text: 4 gives the count
     * string with 4, while 11 gives the maximum text.
     */
    private List<ItemBase> getVehicleType(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();

        list.add(new ItemHeader(4, headerLayoutId, drawableHeader, context.getString(R.string.rent_group), new ClickListener(this, RentReserveMapActivity.PagerAdapter.Pages.VehicleTypes)));
        if(!TextUtils.isEmpty(vehicleAssignment.getVehicleAssignmentVehicleTypeDescription()))
            list.add(new ItemBody(5, itemLayoutId, iconBody, vehicleAssignment.getVehicleAssignmentVehicleTypeDescription()));
        int numPassengers = vehicleAssignment.getVehicleAssignmentNumberOfPassengers() == null ? 1 : vehicleAssignment.getVehicleAssignmentNumberOfPassengers();

        String passengers = numPassengers <= 10
                ? String.format(Locale.getDefault(), getString(R.string.rent_passengers_count), numPassengers)
                : getString(R.string.rent_passengers_count_max);
        list.add(new ItemBody(6, itemLayoutId, iconBody, passengers));

        return list;
    }

    /**
     * The start row is always shown; the end row appears only when the end date is non-null. Each
     * timestamp is formatted twice, with a long date and a short time in the default locale, and
     * both are put into the localized sentence.
     */
    private List<ItemBase> getDate(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();

        list.add(new ItemHeader(7, headerLayoutId, drawableHeader, context.getString(R.string.generic_date), new ClickListener(this, RentReserveMapActivity.PagerAdapter.Pages.Date)));
        DateFormat localDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        DateFormat localTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        String startText = String.format(Locale.getDefault(), getString(R.string.rent_pickup_date_in), localDate.format(vehicleAssignment.getVehicleAssignmentStartDateAsEpochUTC()), localTime.format(vehicleAssignment.getVehicleAssignmentStartDateAsEpochUTC()));
        list.add(new ItemBody(8, itemLayoutId, iconBody, startText));
        if(vehicleAssignment.getVehicleAssignmentEndDateAsEpochUTC() != null)
        {
            String endText = String.format(Locale.getDefault(), getString(R.string.rent_delivery_date_in), localDate.format(vehicleAssignment.getVehicleAssignmentEndDateAsEpochUTC()), localTime.format(vehicleAssignment.getVehicleAssignmentEndDateAsEpochUTC()));
            list.add(new ItemBody(9, itemLayoutId, iconBody, endText));
        }

        return list;
    }

    /**
     * The header always appears, but the body row is added only when either the notes or the
     * description has text.
     */
    private List<ItemBase> getReason(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();

        list.add(new ItemHeader(10, headerLayoutId, drawableHeader, context.getString(R.string.rent_reason), new ClickListener(this, RentReserveMapActivity.PagerAdapter.Pages.Reason)));

        // notes have priority over description
        String reason = TextUtils.isEmpty(vehicleAssignment.getVehicleAssignmentRequestReasonNotes())
                ? vehicleAssignment.getVehicleAssignmentRequestReasonDescription() : vehicleAssignment.getVehicleAssignmentRequestReasonNotes();
        if(!TextUtils.isEmpty(reason))
            list.add(new ItemBody(11, itemLayoutId, iconBody, reason));

        return list;
    }

    /**
     * With no driver id, the "no driver" text is shown. With an id, the driver's name is shown,
     * and the row is skipped if the name is empty.
     */
    private List<ItemBase> getDriver(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();

        list.add(new ItemHeader(10, headerLayoutId, drawableHeader, context.getString(R.string.generic_driver), new ClickListener(this, RentReserveMapActivity.PagerAdapter.Pages.Driver)));

        // driver name, or "no driver" when none is set
        String driverName = vehicleAssignment.getDriverId() != null
                ? vehicleAssignment.getDriverName() : context.getString(R.string.no_driver);

        if(!TextUtils.isEmpty(driverName))
            list.add(new ItemBody(11, itemLayoutId, iconBody, driverName));

        return list;
    }

    /**
     * Has four outcomes. With no ids selected, a "no special needs" row is shown. After a failed
     * load, an error row with a retry button appears. When names are not loaded and no load has
     * started, LoadSpecialNeedsTask is started and a loading row is shown. Otherwise there is one
     * row per selected id whose type is known and has a description; unknown ids are skipped.
     */
    private List<ItemBase> getSpecialNeeds(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();
        list.add(new ItemHeader(12, headerLayoutId, drawableHeader, context.getString(R.string.rent_special_needs), new ClickListener(this, RentReserveMapActivity.PagerAdapter.Pages.SpecialNeeds)));

        // Check if ids list is empty or not
        Collection<Integer> vehicleSpecificationTypeIds = vehicleAssignment.getVehicleAssignmentSpecificationTypeIds();

        if(vehicleSpecificationTypeIds.isEmpty())
        {
            // Add empty state item
            list.add(new ItemBody(13, itemLayoutId, iconBody, context.getString(R.string.rent_no_special_needs)));
        }
        else
        {
            // A non-null listener means a load was started. If it reports no success, the row
            // shows its error text with a red icon and a retry button.
            if(mWSListener != null && !mWSListener.isSuccess())
            {
                String error = mWSListener.getError();
                // Add error item with retry button
                list.add(new ItemBody(14, itemLayoutId, ContextCompat.getDrawable(context, R.drawable.ic_error_red_24dp), error, false, true, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // reset listener
                        mWSListener.clearListener();
                        // Clearing the listener and setting it to null lets the next
                        // getSpecialNeeds pass its null check and start a new load.
                        // updateAvailability rebuilds the rows, which triggers that load.
                        mWSListener = null;
                        // Try to reload specification types
                        updateAvailability();
                    }
                }));
            }
            else
            {
                List<VehicleSpecificationType> vehicleSpecificationTypes = mListener.getVehicleSpecificationTypes();

                // Both conditions are needed. Names that are already loaded need no load. A
                // non-null listener with an empty list means a load already ran, so it is not
                // repeated; the else branch then finds nothing to map and adds no rows.
                if(mWSListener == null && vehicleSpecificationTypes.isEmpty())
                {
                    // cancel if task is in progress
                    if(loadVehicleSpeceficationTask != null && loadVehicleSpeceficationTask.getStatus() != AsyncTask.Status.FINISHED)
                        loadVehicleSpeceficationTask.cancel(true);

                    // execute task
                    loadVehicleSpeceficationTask = new LoadSpecialNeedsTask(this);
                    loadVehicleSpeceficationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // Add loading item
                    list.add(new ItemBody(15, itemLayoutId, null, "", true));
                }
                else
                {
                    // index specification types by id
                    SparseArray<VehicleSpecificationType> map = new SparseArray<>();
                    for(VehicleSpecificationType type : vehicleSpecificationTypes)
                        map.put(type.getVehicleSpecificationTypeId(), type);

                    // map each specification type id to string name
                    for(int typeId : vehicleSpecificationTypeIds)
                    {
                        VehicleSpecificationType genericItem = map.get(typeId);
                        if(genericItem != null)
                        {
                            String descriptPassenger = genericItem.getDescription();

                            if(!TextUtils.isEmpty(descriptPassenger))
                                list.add(new ItemBody(genericItem.getVehicleSpecificationTypeId() * -1, itemLayoutId, iconBody, descriptPassenger));
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Shows the notes, or a placeholder when there are none. When notes exist the icon is null,
     * and BodyHolder draws such a row as a framed box at least three lines tall; the placeholder
     * keeps the bullet icon and renders as a plain row.
     */
    private List<ItemBase> getComments(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, Drawable drawableHeader)
    {
        List<ItemBase> list = new ArrayList<>();

        list.add(new ItemHeader(16, headerLayoutId, drawableHeader, context.getString(R.string.rent_comments), new ClickListener(this, RentReserveMapActivity.PagerAdapter.Pages.Comments)));
        String comments = TextUtils.isEmpty(vehicleAssignment.getVehicleAssignmentNotes()) ? context.getString(R.string.rent_no_comments) : vehicleAssignment.getVehicleAssignmentNotes();
        list.add(new ItemBody(17, itemLayoutId, TextUtils.isEmpty(vehicleAssignment.getVehicleAssignmentNotes()) ? iconBody : null, comments));

        return list;
    }

    /**
     * The first section depends on the action. For actions other than 3, an availability header
     * and rows are built from mAvailableVehiclesCount. For action 3, the reservation id and its
     * state are shown instead. The assigned vehicle section is added only when at least one
     * vehicle field is set, which SetVehicleAssigment fills from the server's answer.
     */
    private List<ItemBase> getVehicle(Context context, VehicleAssignment vehicleAssignment, int headerLayoutId, int itemLayoutId, Drawable iconBody, boolean isCheckingAvailability)
    {
        List<ItemBase> list = new ArrayList<>();

        boolean isOrder = mListener.getReserveAction() == 3; // don't check availability when is an order
        if(!isOrder)
        {
            // add check icon
            int iconResourceId = mAvailableVehiclesCount == 0 ? R.drawable.ic_warning_yellow_24dp : (mAvailableVehiclesCount > 0 ? R.drawable.ic_check_circle_green_24dp : R.drawable.ic_error_red_24dp);
            ItemHeader headerItem = new ItemHeader(18, headerLayoutId, isCheckingAvailability ? null : ContextCompat.getDrawable(context, iconResourceId), context.getString(R.string.rent_availability), null);
            list.add(headerItem);

            if(isCheckingAvailability)
                list.add(new ItemBody(19, itemLayoutId, null, context.getString(R.string.rent_checking_availability), true));
            else
            {
                if(mAvailableVehiclesCount == 0)
                {
                    list.add(new ItemBody(20, itemLayoutId, iconBody, context.getString(R.string.rent_no_vehicles_available)));
                    list.add(new ItemBody(21, itemLayoutId, iconBody, context.getString(R.string.rent_no_vehicles_available_status)));
                }
                else if(mAvailableVehiclesCount == -1)
                {
                    list.add(new ItemBody(22, itemLayoutId, iconBody, context.getResources().getString(R.string.rent_reserve_no_vehicles_with_features)));
                }
                else
                {
                    // getQuantityString picks the plural form for the count and also formats the
                    // count into it.
                    list.add(new ItemBody(23, itemLayoutId, iconBody, context.getResources().getQuantityString(R.plurals.rent_available_vehicles, mAvailableVehiclesCount, mAvailableVehiclesCount)));
                }
            }
        }
        else
        {
            // Show the reserve state
            list.add(new ItemHeader(24, headerLayoutId, null, context.getString(R.string.rent_reserve_state) + " #" + vehicleAssignment.getVehicleAssignmentId(), null));

            // The state is shown as "name (description)", both resolved through the state object
            // with the current context.
            String state = String.format(Locale.getDefault(), "%s (%s)", vehicleAssignment.getVehicleAssignmentState().getName(context), vehicleAssignment.getVehicleAssignmentState().getDescription(context));
            list.add(new ItemBody(25, itemLayoutId, iconBody, state));
        }

        String vehicleCode              = vehicleAssignment.getVehicleCode();
        String vehicleDescription       = vehicleAssignment.getVehicleDescription();
        String vehicleBrandName         = vehicleAssignment.getVehicleBrandName();
        String vehicleColor             = vehicleAssignment.getVehicleColor();
        List<String> vehicleFuelTypes   = vehicleAssignment.getVehicleFuelTypes();
        String vehicleModelName         = vehicleAssignment.getVehicleModelName();
        Integer vehicleModelYear        = vehicleAssignment.getVehicleModelYear();
        Integer vehicleNumPassengers    = vehicleAssignment.getVehicleNumberOfPassengers();

        if(!TextUtils.isEmpty(vehicleBrandName) || !TextUtils.isEmpty(vehicleCode) || !TextUtils.isEmpty(vehicleDescription)
                || !TextUtils.isEmpty(vehicleColor) || (vehicleFuelTypes != null && !vehicleFuelTypes.isEmpty())
                || !TextUtils.isEmpty(vehicleModelName) || vehicleModelYear != null || vehicleNumPassengers != null)
        {
            list.add(new ItemHeader(26, headerLayoutId, null, context.getString(R.string.rent_assigned_vehicle), null));

            if(!TextUtils.isEmpty(vehicleCode))
                list.add(new ItemBody(27, itemLayoutId, iconBody, vehicleCode));
            if(!TextUtils.isEmpty(vehicleDescription))
                list.add(new ItemBody(28, itemLayoutId, iconBody, vehicleDescription));
            if(!TextUtils.isEmpty(vehicleBrandName))
                list.add(new ItemBody(29, itemLayoutId, iconBody, vehicleBrandName));
            if(!TextUtils.isEmpty(vehicleModelName))
                list.add(new ItemBody(30, itemLayoutId, iconBody, vehicleModelName));
            if(!TextUtils.isEmpty(vehicleColor))
                list.add(new ItemBody(31, itemLayoutId, iconBody, vehicleColor));
            if(vehicleNumPassengers != null)
                list.add(new ItemBody(32, itemLayoutId, iconBody, String.format(Locale.getDefault(), getString(R.string.rent_passengers_count), vehicleNumPassengers)));
            if(vehicleFuelTypes != null)
            {
                // Fuel rows take ids from 33 upward, one per entry: two fuel types give ids 33 and
                // 34. An empty list adds no rows.
                int id = 33;
                for(String fuelType : vehicleFuelTypes)
                {
                    list.add(new ItemBody(id, itemLayoutId, iconBody, fuelType));
                    id++;
                }
            }
        }

        return list;
    }

    @Override
    protected boolean isFinishFragment() {
        return true;
    }


    @Override
    protected boolean hasBackButton() {
        return false;
    }

    /**
     * Uses each item's id both as its view type and as its stable id. onCreateViewHolder looks up
     * the item that owns a view type in mItemsById and lets it inflate its own layout and holder.
     * updateItems replaces the whole list and reports a full data change.
     */
    private class Adapter extends RecyclerView.Adapter<BaseViewHolder>
    {
        private final LayoutInflater mLayoutInflater;
        private final List<ItemBase> mItems;
        private final SparseArray<ItemBase> mItemsById;

        private final RentReserveFragmentCallback mListener;

        Adapter(LayoutInflater inflater, RentReserveFragmentCallback listener)
        {
            mLayoutInflater = inflater;
            mItems = new ArrayList<>();
            mItemsById = new SparseArray<>();
            mListener = listener;
        }

        void updateItems(List<ItemBase> list)
        {
            mItems.clear();
            mItems.addAll(list);

            // The id map is rebuilt from the same list, so every view type that getItemViewType
            // returns can be resolved; a later item with the same id replaces the earlier one in
            // the map.
            mItemsById.clear();
            for(ItemBase item : list)
            {
                mItemsById.put(item.mId, item);
            }

            notifyDataSetChanged();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // The view type equals the item id, so this returns the item that owns that id, and
            // its layout and holder class come from that item.
            ItemBase item = mItemsById.get(viewType);
            return item.getViewHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position)
        {
            // Headers create HeaderHolder and bodies create BodyHolder, so populate receives the
            // item kind its holder was built for.
            holder.populate(mItems.get(position), mListener);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).mId;
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).mId;
        }
    }

    /**
     * mId gives the row its identity for view type and stable id, and mViewResourceId is the
     * layout that getViewHolder inflates. Icon and text are read by the holders in populate.
     */
    private abstract class ItemBase
    {
        final int mId;
        final int mViewResourceId;
        final Drawable mIcon;
        final String mText;

        ItemBase(int id, int viewResourceId, Drawable icon, String text)
        {
            mId = id;
            mViewResourceId = viewResourceId;
            mIcon = icon;
            mText = text;
        }

        abstract BaseViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent);
    }

    /**
     * A null click listener gives a header with no edit action, as used for the availability,
     * state and assigned vehicle headers.
     */
    private class ItemHeader extends ItemBase
    {
        private final ClickListener mOnClickListener;

        ItemHeader(int id, int viewResourceId, Drawable icon, String text, ClickListener onClickListener)
        {
            super(id, viewResourceId, icon, text);

            mOnClickListener = onClickListener;
        }

        @Override
        BaseViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(mViewResourceId, parent, false);
            return new HeaderHolder(view);
        }
    }

    /**
     * A null page marks the pickup place header: it sets the edit-from-summary flag itself and
     * opens the bottom sheet. Any other page goes through editField, which sets the same flag and
     * jumps the pager.
     */
    private class ClickListener implements View.OnClickListener
    {

        private final RentReserveFinishFragment mFragment;
        private final RentReserveMapActivity.PagerAdapter.Pages mPage;

        ClickListener(RentReserveFinishFragment fragment, RentReserveMapActivity.PagerAdapter.Pages page)
        {
            mFragment = fragment;
            mPage = page;
        }

        @Override
        public void onClick(View v)
        {
            if(mPage == null)
            {
                mFragment.mListener.setEditFromSummary(true);
                mFragment.mListener.openPickupPlaceBottomSheet();
            }
            else
                mFragment.editField(mPage);
        }
    }

    /**
     * The constructors chain into the full one: a plain row, a row with a progress flag, and an
     * error row with a retry listener.
     */
    private class ItemBody extends ItemBase
    {
        private final boolean mProgressVisibility;

        private final boolean isError;

        private final View.OnClickListener mOnErrorClickListener;

        ItemBody(int id, int viewResourceId, Drawable icon, String text)
        {
            this(id, viewResourceId, icon, text, false);
        }

        ItemBody(int id, int viewResourceId, Drawable icon, String text, boolean progressVisibility){
            this(id, viewResourceId, icon, text, progressVisibility, false, null);
        }

        ItemBody(int id, int viewResourceId, Drawable icon, String text, boolean progressVisibility, boolean isError, View.OnClickListener onClickListener)
        {
            super(id, viewResourceId, icon, text);

            mProgressVisibility = progressVisibility;
            this.isError = isError;
            mOnErrorClickListener = onClickListener;
        }

        @Override
        BaseViewHolder getViewHolder(LayoutInflater inflater, ViewGroup parent)
        {
            View view = inflater.inflate(mViewResourceId, parent, false);
            return new BodyHolder(view);
        }
    }

    /**
     * Subclass constructors assign the shared text and image views from their own layouts, so
     * populate can fill them without knowing the layout.
     */
    private abstract class BaseViewHolder<T extends ItemBase> extends RecyclerView.ViewHolder
    {
        TextView mText;
        ImageView mImage;

        BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void populate(T item, RentReserveFragmentCallback listener);
    }

    private class HeaderHolder extends BaseViewHolder<ItemHeader>
    {
        private View mImageWrapper;

        HeaderHolder(View itemView)
        {
            super(itemView);

            mText = (TextView) itemView.findViewById(R.id.fragment_rent_reserve_finish_header_text);
            mImage = (ImageView) itemView.findViewById(R.id.fragment_rent_reserve_finish_header_image);
            mImageWrapper = itemView.findViewById(R.id.fragment_rent_reserve_finish_header_image_wrapper);
        }

        /**
         * For action 3 the edit image is hidden and the wrapper gets a null listener, so headers
         * cannot start an edit on a read-only summary.
         */
        @Override
        void populate(ItemHeader item, RentReserveFragmentCallback listener)
        {
            boolean isOrder = listener.getReserveAction() == 3;

            mText.setText(item.mText);
            mImage.setImageDrawable(item.mIcon);
            mImageWrapper.setOnClickListener(isOrder ? null : item.mOnClickListener);
            mImage.setVisibility(isOrder ? View.GONE : View.VISIBLE);
        }
    }

    private class BodyHolder extends BaseViewHolder<ItemBody>
    {

        private final ImageView mImageWarnButton;
        private ProgressBar mProgressBar;

        BodyHolder(View itemView)
        {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.fragment_rent_reserve_finish_item_text);
            mImage = (ImageView) itemView.findViewById(R.id.fragment_rent_reserve_finish_item_icon);
            mImageWarnButton = (ImageView) itemView.findViewById(R.id.fragment_rent_reserve_finish_item_warn_button);
            mProgressBar = (ProgressBar)itemView.findViewById(R.id.fragment_rent_reserve_finish_item_progress);
        }

        /**
         * A row with no icon and no progress gets the framed comments background with at least
         * three lines. The final setPadding replaces all four paddings set just before it, so
         * error rows end with left padding equal to the dimension and every other row ends with
         * none.
         */
        @Override
        void populate(ItemBody item, RentReserveFragmentCallback listener)
        {
            mText.setText(item.mText);
            mImage.setImageDrawable(item.mIcon);

            Drawable background = null;

            int padding = mText.getContext().getResources().getDimensionPixelSize(R.dimen.rent_reserve_comments_padding);

            // If it's comments
            if(item.mIcon == null && !item.mProgressVisibility)
            {
                background = ContextCompat.getDrawable(mText.getContext(), R.drawable.rent_rect_shape_corners);
            }

            // setBackground exists from API 16 on; older versions use setBackgroundDrawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mText.setBackground(background);
            else
                mText.setBackgroundDrawable(background);

            if(background == null)
            {
                mText.setMinLines(0);
                mText.setPadding(0, 0, 0, 0);
            }
            else
            {
                mText.setMinLines(3);
                mText.setPadding(padding, padding, padding, padding);
            }

            int padLeft = item.isError ? padding : 0;
            mText.setPadding(padLeft, 0, 0, 0);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImage.getLayoutParams();
            // Error rows center the icon vertically; all others align it to the top.
            layoutParams.gravity = item.isError ? Gravity.CENTER : Gravity.TOP;
            mImage.setLayoutParams(layoutParams);
            // The image is hidden only when there is neither an icon nor progress, so loading rows
            // keep an empty image visible.
            int visibilityImage = item.mIcon == null && !item.mProgressVisibility ? View.GONE : View.VISIBLE;
            mImage.setVisibility(visibilityImage);

            mProgressBar.setVisibility(item.mProgressVisibility ? View.VISIBLE : View.GONE);
            mImageWarnButton.setVisibility(item.isError ? View.VISIBLE : View.GONE);
            // The listener is null for rows that are not errors, which also clears a retry
            // listener left from a recycled error row.
            mImageWarnButton.setOnClickListener(item.mOnErrorClickListener);
        }
    }

    /**
     * onPreExecute switches the screen to its checking state, doInBackground asks the server for
     * the count for the current reserve, and onPostExecute stores it and renders the result.
     */
    private static class CheckAvailabilityTask extends AsyncTask<Void, Void, Integer>
    {
        private final RentReserveFinishFragment mCallback;

        CheckAvailabilityTask(RentReserveFinishFragment callback)
        {
            mCallback = callback;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            Context ctx = mCallback.getContext();

            // While a check runs, the gray progress wrapper is shown and the finish button
            // container is made invisible, so the button cannot be pressed mid-check.
            mCallback.mButtonContainer.setVisibility(View.VISIBLE);
            mCallback.mFinishButtonContainer.setVisibility(View.INVISIBLE);
            mCallback.mButtonProgress.setVisibility(View.VISIBLE);
            mCallback.mButtonText.setText(ctx.getString(R.string.rent_checking_availability));
            mCallback.mButtonContainer.setBackgroundColor(ContextCompat.getColor(ctx, R.color.medium_gray));

            mCallback.mAdapter.updateItems(mCallback.getAdapterItems(ctx, true));
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            Context ctx = QuatenusBaseApplication.get().getApplicationContext();

            List<RentVehiclesAvailabilityCount> result = new ArrayList<>();
            // The loader receives the current reserve and fills result. Only the first entry's
            // count is used, and an empty result counts as 0, which is shown as "no vehicles
            // available".
            GetVehiclesWithAvailabilityCountLoader loader = new GetVehiclesWithAvailabilityCountLoader(result, mCallback.mListener.getReserve());
            loader.load(ctx, ApplicationPreferences.getInstance(ctx), result, null);

            int availableVehicleCount = 0;

            if(!result.isEmpty())
                availableVehicleCount = result.get(0).getAvailableVehiclesCount();

            return availableVehicleCount;
        }

        @Override
        protected void onPostExecute(Integer availableVehicleCount)
        {
            super.onPostExecute(availableVehicleCount);

            // The count is stored before updateAvailability, which rebuilds the rows with
            // isCheckingAvailability false and picks the icon from this value.
            mCallback.mAvailableVehiclesCount = availableVehicleCount;

            mCallback.updateAvailability();
        }
    }

    private static class LoadSpecialNeedsTask extends AsyncTask<Void, Void, List<VehicleSpecificationType>>
    {
        private final RentReserveFinishFragment mCallback;

        LoadSpecialNeedsTask(RentReserveFinishFragment callback)
        {
            mCallback = callback;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Created on the main thread before the background load and handed to the loader.
            // getSpecialNeeds therefore sees a non-null listener at once and does not start a
            // second load while this one runs.
            mCallback.mWSListener = new QuatenusWSUtils.OnWebServiceResultError();
        }

        @Override
        protected List<VehicleSpecificationType> doInBackground(Void... params)
        {
            ArrayList<VehicleSpecificationType> result = new ArrayList<>();

            Context ctx = QuatenusBaseApplication.get().getApplicationContext();
            ApplicationPreferences prefs = ApplicationPreferences.getInstance(ctx);

            // Load vehicle specification types
            GetVehiclesSpecificationsTypesLoader loader = new GetVehiclesSpecificationsTypesLoader(result);
            loader.load(ctx, prefs, result, mCallback.mWSListener);


            return result;
        }

        @Override
        protected void onPostExecute(List<VehicleSpecificationType> result)
        {
            super.onPostExecute(result);

            // The names are stored in the shared callback, even when the list is empty, before the
            // redraw. getSpecialNeeds then maps the selected ids to names or shows the listener's
            // error.
            mCallback.mListener.setVehicleSpecificationTypes(result);
            mCallback.updateAvailability();
        }
    }

    /**
     * Saves the reservation asynchronously
     */
    private static class SetVehicleAssigment extends AsyncTask<VehicleAssignment, Void, SetVehicleAssignmentResult> implements QuatenusWSUtils.onWebServiceResult
    {

        /**
         * Also serves as the uploader's result listener, so the uploader's error text reaches
         * mErrorMessage through onError.
         */
        private final RentReserveFinishFragment mCallback;
        /**
         * mDialog is the blocking progress dialog shown during the upload. mErrorMessage stays
         * null unless the uploader reports an error, and onPostExecute shows it when no result
         * came back.
         */
        private ProgressDialog mDialog;
        private String mErrorMessage;

        SetVehicleAssigment(RentReserveFinishFragment callback)
        {
            mCallback = callback;
            mErrorMessage = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is indeterminate and can be cancelled. Cancelling it cancels this task
            // with interruption, so the isCancelled checks in doInBackground return null and
            // onPostExecute does not run.
            mDialog = ProgressDialog.show(mCallback.getContext(), null, mCallback.getString(R.string.rent_reserve_save), true, true, new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    SetVehicleAssigment.this.cancel(true);
                }
            });
        }

        @Override
        @Nullable
        protected SetVehicleAssignmentResult doInBackground(VehicleAssignment... items) {
            // Stays null when the parameters are not exactly one reservation or the uploader
            // returns nothing; those cases reach the generic or uploader error message.
            SetVehicleAssignmentResult result = null;
            // Check correct parameters...
            if(items != null && items.length == 1)
            {
                Context ctx = QuatenusBaseApplication.get().getApplicationContext();
                ApplicationPreferences prefs = ApplicationPreferences.getInstance(ctx);

                // get reservation data to save
                VehicleAssignment reservation = items[0];

                SetVehicleAssignmentDataObject data = new SetVehicleAssignmentDataObject();

                // Integer.MIN_VALUE as the id marks a reservation not yet saved, and it is sent as
                // 0; a saved reservation with id 42 is sent as 42.
                data.setVehicleAssignmentId(reservation.getVehicleAssignmentId() == Integer.MIN_VALUE ? 0 : reservation.getVehicleAssignmentId());
                data.setCompanyId(prefs.getCompanyId());
                data.setAssignmentType('R'); // Reservation
                data.setIsTemporary(true); // Temporary
                data.setAssignmentStartDateAsEpochUTC(reservation.getVehicleAssignmentStartDateAsEpochUTC());
                // Missing optional values are sent as sentinels: a null end date becomes
                // Long.MIN_VALUE, and null vehicle type and reason ids become Integer.MIN_VALUE.
                data.setAssignmentEndDateAsEpochUTC(reservation.getVehicleAssignmentEndDateAsEpochUTC() == null ? Long.MIN_VALUE : reservation.getVehicleAssignmentEndDateAsEpochUTC());
                data.setGeoObjectId(reservation.getGeoObjectId());
                data.setNotes(reservation.getVehicleAssignmentNotes()); // Comments

                data.setVehicleTypeId(reservation.getVehicleAssignmentVehicleTypeId() == null ? Integer.MIN_VALUE : reservation.getVehicleAssignmentVehicleTypeId());
                data.setVehicleAssignmentRequestReasonId(reservation.getVehicleAssignmentRequestReasonId() != null ? reservation.getVehicleAssignmentRequestReasonId() : Integer.MIN_VALUE);
                data.setVehicleAssignmentRequestReasonNotes(reservation.getVehicleAssignmentRequestReasonNotes());
                // A null passenger count is sent as 1, matching the summary row.
                data.setNumberOfPassengers(reservation.getVehicleAssignmentNumberOfPassengers() != null ? reservation.getVehicleAssignmentNumberOfPassengers() : 1);

                // If new generated reservation set driver id only if is me or i can use a role to make reservations for others
                if(reservation.isVehicleAssignmentNew()
                        && prefs.getUserId() == reservation.getDriverUserId()
                        && !PermissionsManager.hasPermissionUserWithDefaultFallBack(ctx, MyCarConstants.Role.PermissionTypes.getRoleRentImpersonateUser()))
                {
                    // do not set the driver id
                }
                else // otherwise set the driver id
                {
                    data.setDriverId(reservation.getDriverId());
                }

                // Each selected specification type id becomes one entry with a null second value;
                // no selection sends an empty list.
                List<SetVehicleAssignmentDataObject.VehicleAssignmentSpecification> specifications = new ArrayList<>();
                for(int vehicleSpecificationTypeId : reservation.getVehicleAssignmentSpecificationTypeIds())
                    specifications.add(new SetVehicleAssignmentDataObject.VehicleAssignmentSpecification(vehicleSpecificationTypeId, null));
                data.setSpecifications(specifications);

                // Put state
                data.setState(String.valueOf(reservation.getVehicleAssignmentState().getCode()));


                // Cancellation is checked both before and after the upload, so a cancel during the
                // network call discards whatever came back.
                List<SetVehicleAssignmentResult> out_results = new ArrayList<>();
                // stop if the task was cancelled
                if(isCancelled())
                    return null;

                // Passing this as the listener lets the uploader report an error through onError,
                // which is recorded for onPostExecute.
                QuatenusSetVehicleAssignmentUploader uploader = new QuatenusSetVehicleAssignmentUploader(data);
                uploader.load(ctx, prefs, out_results, this);

                // stop if the task was cancelled
                if(isCancelled())
                    return null;

                if(!out_results.isEmpty())
                {
                    // Only the first result is used.
                    result = out_results.get(0);
                }
            }

            return result;
        }

        /**
         * Dismisses the progress dialog first, then handles three outcomes: the server accepted
         * the reservation, the server rejected it, or no result came back.
         */
        @Override
        protected void onPostExecute(@Nullable SetVehicleAssignmentResult result) {
            super.onPostExecute(result);

            if(mDialog != null && mDialog.isShowing())
                mDialog.dismiss();

            if(result != null)
            {
                if(result.isSetStatus())
                {
                    // if vehicle assignment id is mim value, user was try to do a new reservation
                    boolean isNewReservation = mCallback.mListener.getReserve().getVehicleAssignmentId() == Integer.MIN_VALUE;


                    // The new-reservation flag above has to be read before setVehicleAssignmentId
                    // overwrites the MIN_VALUE id further down. The returned state's first
                    // character is mapped through RentingStatusFactory; an empty state, or one the
                    // factory does not know, keeps the current state.
                    if(!TextUtils.isEmpty(result.getState()))
                    {
                        RentingStatusFactory.RentingStatus state = (new RentingStatusFactory()).from(result.getState().charAt(0));
                        if(state != null)
                            mCallback.mListener.getReserve().setVehicleAssignmentState(state);
                    }

                    if(result.getVehicleAssignmentId() != null)
                        mCallback.mListener.getReserve().setVehicleAssignmentId(result.getVehicleAssignmentId());

                    // The vehicle fields are copied from the result unconditionally, so the
                    // assigned vehicle section shows exactly what the server returned.
                    mCallback.mListener.getReserve().setVehicleBrandName(result.getVehicleBrandName());
                    mCallback.mListener.getReserve().setVehicleColor(result.getVehicleColor());

                    // Fuel type names are collected into a new list, and empty names are dropped.
                    List<String> fuelTypes = new ArrayList<>();
                    for(SetVehicleAssignmentResult.VehicleInformationFuelType fuelType : result.getVehicleFuelTypes())
                        if(!TextUtils.isEmpty(fuelType.getFuelTypeName()))
                            fuelTypes.add(fuelType.getFuelTypeName());

                    mCallback.mListener.getReserve().setVehicleFuelTypes(fuelTypes);
                    mCallback.mListener.getReserve().setVehicleModelName(result.getVehicleModelName());
                    mCallback.mListener.getReserve().setVehicleModelYear(result.getVehicleModelYear());
                    mCallback.mListener.getReserve().setVehicleNumberOfPassengers(result.getVehicleNumberOfPassengers());

                    // Switching to action 3 and storing the result before updateAvailability makes
                    // the rebuild show the state section, hide the header edit icons and label the
                    // button close. The terms checkbox is hidden because goNext no longer sends.
                    mCallback.mListener.setReservationAction(3);
                    mCallback.mSetVehicleAssignmentResult = result;

                    mCallback.mConditionCheckbox.setVisibility(View.GONE);
                    mCallback.updateAvailability();

                    String message;

                    // With a vehicle id, the message says a vehicle was assigned. Without one, it
                    // shows the not-assigned text followed by the description of the state just
                    // updated. isNewReservation picks between the new and update wording in both
                    // cases.
                    if(result.getVehicleId() != null)
                        message = mCallback.getString(isNewReservation ? R.string.rent_reserve_response_assigned : R.string.rent_reserve_response_update_assigned);
                    else
                        message = String.format(Locale.getDefault(), "\n%s\n\n%s"
                                ,mCallback.getString(isNewReservation ? R.string.rent_reserve_response_not_assigned : R.string.rent_reserve_response_update_not_assigned)
                                ,mCallback.mListener.getReserve().getVehicleAssignmentState().getDescription(mCallback.getContext())
                        );

                    MessageBox.msgBoxOk(mCallback.getLifecycleActivity(), mCallback.getString(R.string.rent_reservation_request), message, null);
                }
                else
                {
                    // The server's details text is shown when present; otherwise the generic save
                    // error is shown.
                    if(!TextUtils.isEmpty(result.getDetails()))
                        MessageBox.msgBoxOk(mCallback.getLifecycleActivity(), mCallback.getString(R.string.maintenance_error), result.getDetails(), null);
                    else
                        MessageBox.msgBoxOk(mCallback.getLifecycleActivity(), mCallback.getString(R.string.maintenance_error), mCallback.getString(R.string.rent_reserve_save_error), null);

                }
            }
            else
            {
                // With no result, the message recorded by onError is shown, or the generic save
                // error when none was reported.
                if(!TextUtils.isEmpty(mErrorMessage))
                    MessageBox.msgBoxOk(mCallback.getLifecycleActivity(), mCallback.getString(R.string.maintenance_error), mErrorMessage, null);
                else
                    MessageBox.msgBoxOk(mCallback.getLifecycleActivity(), mCallback.getString(R.string.maintenance_error), mCallback.getString(R.string.rent_reserve_save_error), null);
            }
        }

        /**
         * Of the uploader callbacks, only onError is used; the others do nothing and report no
         * issue to inform.
         */
        @Override
        public void onFinish(boolean success, @Nullable String messageError){}
        @Override
        public void onError(@Nullable String messageError) {
            mErrorMessage = messageError;
        }
        @Override
        public void onInformationReport(@Nullable String message){}
        @Override
        public void secureConnectStarted(){}
        @Override
        public void secureConnectFinished(){}
        @Override
        public String getIssueToInform(){return null;}
        @Override
        public boolean hasIssueToInform(){return false;}
        @Override
        public void informSecurityIssue(String message){}
        @Override
        public void clearListener() {}
    }
}
