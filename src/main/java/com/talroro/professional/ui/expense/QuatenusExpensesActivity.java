/*
 * Hosts the expense screens: a bottom navigation bar swaps an expense detail, graphic or approval
 * fragment into one frame, and a header shows the month being viewed. That month lives in the
 * calendar held by GraphicLoader. Picking a month in the rack dialog runs onDateChangeListener,
 * which moves that calendar, asks the loader to rebuild the expense graph, rewrites the header and
 * passes the date to whichever tab fragment is attached. onExpensesLoadFinish receives the chart
 * providers, stores them statically on GraphicFragment and tells an attached graphic fragment to
 * finish loading. A load_view overlay stands in for a progress dialog.
 */
package com.talroro.professional.ui.expense;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.provider.IPieChartProvider;
import com.github.mikephil.charting.provider.IStackBarProvider;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.dal.UserType;
import com.dornevan.dialogs.MonthYearPickerDialog;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;
import com.talroro.professional.ui.expense.fragment.ApprovalFragmentExpense;
import com.talroro.professional.ui.expense.fragment.ExpenseDetailsFragment;
import com.talroro.professional.ui.expense.fragment.GraphicFragment;
import com.talroro.professional.utils.GraphicLoader;
import com.zenverio.R;
import com.rackspira.kristiawan.rackmonthpicker.RackMonthPicker;
import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Locale;

public class QuatenusExpensesActivity extends
        QuatenusFlatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        ExpensesLoaderActivity {

    private BottomNavigationView            bottomNavigationView;
    /**
     * Set by onFragmentItemSelected to the fragment it last created, or null for an unknown item
     * id. The floating add button reads it so ActionsExpense is launched through that fragment.
     */
    private Fragment                        selectedFragment = null;
    private ProgressBar                     progressBar;
    /**
     * Overlay holding the spinner and the message; shown by beginProgressDialog and hidden by
     * finishProgressDialog.
     */
    private LinearLayout                    load_view;
    private TextView                        msg;
    /**
     * Shows the selected month and year; tapping it opens the rack month picker.
     */
    public TextView                         dateViewer;


    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_actionsexpenses);
    }


    @Override
    public int getLayoutId() {
        return R.layout.actionexpensesmultichart_v2;
    }


    @Override
    public void initActivity(Bundle savedInstanceState) {
        bottomNavigationView = (BottomNavigationView)
                findViewById(R.id.bottom_nav);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        ApplicationPreferences preferences = ApplicationPreferences.getInstance();
        char loggedUserType = preferences.getToken().getUserType();

        // Only administrator, manager and superuser accounts keep the approvals tab; for every
        // other type the item is removed, so the navigation bar can never request the approval
        // fragment.
        if ((loggedUserType !=  UserType.ADMINISTATOR)
                && (loggedUserType != UserType.MANAGER)
                && (loggedUserType != UserType.SUPERUSER)) {
            bottomNavigationView.getMenu().removeItem(R.id.action_item_approvals);
        }
        invalidateOptionsMenu();
        load_view = findViewById(R.id.load_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_message_bar);
        // Tints the indeterminate spinner with the primary colour; SRC_IN keeps the drawable's
        // shape and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.cyanea_primary_reference), PorterDuff.Mode.SRC_IN);
        msg = findViewById(R.id.message_text);
        dateViewer = findViewById(R.id.actions_expenses_date);

        // Initial header text comes from the calendar GraphicLoader holds, the same instance the
        // month picker later changes.
        String strDate = LocalizedDate.getInstance()
                .invariantMonthYearFormat(
                        GraphicLoader.getInstance().getCurrentCalendar().getTime());

        dateViewer.setText(strDate);
        dateViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               crateRackDialog();
            }
        });



        /// Tint the calendar icon according to its selected / pressed state
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_selected},
                new int[] {-android.R.attr.state_selected, -android.R.attr.state_pressed},
                new int[] {android.R.attr.state_pressed}


        };

        // Colours match the state sets above by index, and ColorStateList uses the first set that
        // matches: selected gives white, neither selected nor pressed gives the accent colour, and
        // pressed alone gives white.
        int[] colors = new int[] { ContextCompat.getColor(getApplicationContext(), com.dornevan.R.color.white),
                ContextCompat.getColor(getApplicationContext(), com.dornevan.R.color.cyanea_accent_reference),
                ContextCompat.getColor(getApplicationContext(), com.dornevan.R.color.white)
        };

        ColorStateList myList = new ColorStateList(states, colors);

        // Wrapping lets DrawableCompat apply the tint list and mode on every API level.
        Drawable d = DrawableCompat.wrap(
                ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.calendar));

        DrawableCompat.setTintList(d, myList);
        DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_ATOP);
        // Places the tinted calendar icon to the left of the date text.
        dateViewer.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

        findViewById(R.id.button_floating_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuatenusExpensesActivity.this
                        , ActionsExpense.class);

                if (selectedFragment != null) {
                    // Launching through the fragment sends the result for request code 1 to that
                    // fragment's onActivityResult rather than only to the activity's.
                    startActivityFromFragment(selectedFragment, intent, 1);
                } else {
                    startActivity(intent);
                }
            }
        });

        // Opens the detail tab when the activity starts.
        onFragmentItemSelected(R.id.action_item_detail);
    }


    @Override
    protected String getHeaderText(int id) {
        // Header slot 0 shows the window title, slot 1 the user name from the preferences, and any
        // other id gives null.
        if (id == 0)
            return getWindowTitle();

        if (id == 1)
            return MyCarApplicationPreferences.getInstance(this).getUserName();

        return null;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }


    /**
     * Builds the managed month/year dialog from the shared calendar's year and zero-based month;
     * onPrepareDialog refreshes it before each display.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = GraphicLoader.getInstance().getCurrentCalendar();
        return new MonthYearPickerDialog(this
                , onDateChangeListener
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH));
    }

    /**
     * Builds, presets and shows the month picker from the shared calendar's month and year, then
     * returns it. The click handler ignores the returned picker.
     */
    private RackMonthPicker crateRackDialog() {
        Calendar calendar = GraphicLoader.getInstance().getCurrentCalendar();

        RackMonthPicker rackMonthPicker = new RackMonthPicker(this);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        rackMonthPicker.setLocale(Locale.getDefault());
        rackMonthPicker.setSelectedMonth(month);
        rackMonthPicker.setSelectedYear(year);
        rackMonthPicker.setColorTheme(R.color.cyanea_primary_reference);
        rackMonthPicker.setPositiveText(getString(R.string.generic_ok));

        rackMonthPicker.setPositiveButton(new DateMonthDialogListener() {
            @Override
            public void onDateMonth(int month, int startDate, int endDate, int year, String monthLabel) {
                // The month picker gives a one-based month and no day, so -1 is passed as
                // dayOfMonth; Calendar is lenient by default, so set(year, month, -1) rolls back
                // into the picked month, e.g. March (3) with -1 becomes the 30th of March.
                onDateChangeListener.onDateSet(null, year, month, -1);
            }
        });

        rackMonthPicker.setNegativeText(getString(R.string.generic_cancel));
        // Cancelling only dismisses the dialog, so the calendar, the header and the fragments keep
        // the previous month.
        rackMonthPicker.setNegativeButton(new OnCancelMonthDialogListener() {
            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });

        rackMonthPicker.show();

        return rackMonthPicker;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Before the managed dialog is shown again it is reset to day 1 of the calendar's current
        // month, so it reflects any month picked since it was created.
        Calendar calendar = GraphicLoader.getInstance().getCurrentCalendar();

        ((MonthYearPickerDialog) dialog).updateDate(
                calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , 1);
    }




    @Override
    public void finishProgressDialog() {
        // Only hides the overlay; the overlay is the single progress indicator used here.
        load_view.setVisibility(View.GONE);
    }

    @Override
    public void beginProgressDialog(String message) {
        // The message argument is ignored; the overlay always shows the fixed wait text.
        msg.setText(R.string.expense_message_wait);
        load_view.setVisibility(View.VISIBLE);
    }

    /**
     * The other progress variants and alterProgressDialog are empty, so callers using them get no
     * visible feedback.
     */
    @Override
    public void beginProgressDialogWithoutLoadingText(String message) {

    }

    @Override
    public void beginProgressDialog(String message, boolean indeterminate, boolean isCancelable) {

    }

    @Override
    public void beginProgressDialogMessageOnly(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateResultsInUi() {

    }

   /**
    * Shared by the rack picker and the managed dialog. When called from the rack picker the view
    * is null and the month is the picker's value, which the fragments receive unchanged.
    */
   DatePickerDialog.OnDateSetListener onDateChangeListener = new
           DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            GraphicLoader loader = GraphicLoader.getInstance();
            Calendar calendar = loader.getCurrentCalendar();
            QuatenusExpensesActivity activity = QuatenusExpensesActivity.this;

            // set() changes the shared instance that getCurrentCalendar() returns, which every
            // later read sees; the loader is handed the calendar once it is on the picked month.
            calendar.set(year, month, dayOfMonth);
            loader.actionExpensesGraph(activity, calendar);

            // The header is rebuilt from the localized full month name plus the year, so its
            // format can differ from the invariant format set in initActivity.
            String visual = calendar.getDisplayName(Calendar.MONTH,Calendar.LONG
                    , Locale.getDefault()) + " " + calendar.get(Calendar.YEAR);

            dateViewer.setText(visual);

            // Hides the overlay straight after the loader is called, before any results arrive.
            finishProgressDialog();
            // Lookup order is details, then approvals, then graphic, and only the first fragment
            // found is told about the new date. Each tab switch replaces the frame's fragment, so
            // normally only one of these tags resolves.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ExpenseDetailsFragment.EXPENSE_FRAGMENT_TAG);

            if (fragment == null)
                fragment = getSupportFragmentManager().findFragmentByTag(ApprovalFragmentExpense.APPROVAL_FRAGMENT_TAG);

            if (fragment == null)
                fragment = getSupportFragmentManager().findFragmentByTag(GraphicFragment.GRAPHIC_FRAGMENT_TAG);

            // Each fragment gets the same arguments this listener received, including a possibly
            // null DatePicker.
            if (fragment instanceof ExpenseDetailsFragment) {
                ((ExpenseDetailsFragment) fragment).onDateSet(view, year, month, dayOfMonth);
            } else if (fragment instanceof ApprovalFragmentExpense) {
                ((ApprovalFragmentExpense) fragment).onDateSet(view, year, month, dayOfMonth);
            } else if (fragment instanceof GraphicFragment) {
                ((GraphicFragment) fragment).onDateSet(view, year, month, dayOfMonth);
            }

        }
    };



    @Override
    public void onExpensesLoadFinish(IPieChartProvider pieProvider
            , IStackBarProvider quarProvider
            , IStackBarProvider yearProvider
            , ExpensesHelper expensesHelper
            , IActionsExpenseFilter filter) {

        // The providers are stored statically, so a GraphicFragment created later by a tab switch
        // can still read the last loaded data.
        GraphicFragment.setMonthProvider(pieProvider);
        GraphicFragment.setQuarterProvider(quarProvider);
        GraphicFragment.setYearProvider(yearProvider);
        GraphicFragment.setExpenseHelper(expensesHelper);
        GraphicFragment.setFilter(filter);


        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag(GraphicFragment.GRAPHIC_FRAGMENT_TAG);

        // An attached graphic fragment is also told to redraw now; for the other tabs the data
        // only waits in the static fields.
        if (fragment != null && fragment instanceof GraphicFragment) {
            GraphicFragment graphicFragment
                    = (GraphicFragment) fragment;
            // A NullPointerException thrown while the graph finishes loading is logged and
            // swallowed, so a failed redraw does not crash the activity.
            try {
                graphicFragment.loadFinish();
            } catch (NullPointerException npx) {
                Log.e("TAG", "finishInformationGraph: error " + npx.getMessage());
            }

        }
    }

    /// <--- Bottom Navigation ---->


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Logs every tab selection at ERROR level.
        LogUtils.log(Log.ERROR,getClass().getName(),"onNavigationItemSelected");

        // The item is checked only when a fragment was shown, but the listener still returns true,
        // which lets the bar mark the tapped item as selected even for an unknown id.
        if (onFragmentItemSelected(menuItem.getItemId())) {
            menuItem.setChecked(true);

        }

        return true;
    }


    /**
     * Each call creates a new fragment, even for the tab already showing. Returns true when a
     * fragment was placed in frame_layout and false for an unknown id, in which case
     * selectedFragment becomes null and the frame is left unchanged.
     */
    public boolean onFragmentItemSelected(int navigationItemId) {
        String fragmentTag = "";
        if (navigationItemId == R.id.action_item_detail) {
            selectedFragment = new ExpenseDetailsFragment();
            fragmentTag = ExpenseDetailsFragment.EXPENSE_FRAGMENT_TAG;
        } else if (navigationItemId == R.id.action_item_graphic) {
            selectedFragment = new GraphicFragment();
            fragmentTag = GraphicFragment.GRAPHIC_FRAGMENT_TAG;
        } else if (navigationItemId == R.id.action_item_approvals) {
            selectedFragment = new ApprovalFragmentExpense();
            fragmentTag = ApprovalFragmentExpense.APPROVAL_FRAGMENT_TAG;

        } else {
            selectedFragment = null;
        }
        // Hides any overlay left from the previous tab before the swap. commitAllowingStateLoss
        // lets the replacement run even after the activity state has been saved, at the cost of
        // the change being lost if that state is restored.
        if (selectedFragment != null) {
            finishProgressDialog();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, selectedFragment, fragmentTag).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        // Below Android 10 (API 29, Q) the screen declares WRITE_EXTERNAL_STORAGE; from Q onward
        // the set is empty.
        final LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        return permissions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean showWaitDialog() {
        // Returning false tells the base activity not to show its own wait dialog, since this
        // screen uses the load_view overlay.
        return false;
    }

    @Override
    public void alterProgressDialog(String msg, boolean cancelable) {

    }


}
