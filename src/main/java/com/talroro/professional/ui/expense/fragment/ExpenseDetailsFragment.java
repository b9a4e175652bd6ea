/*
 * Shows one month of expenses in a pull-to-refresh list. Rows come from two sources: expenses
 * returned by the expenses helper, marked type 1, and unsent expenses read from a local cursor,
 * marked type 0. onActivityCreated builds the formatters and views and starts ActionsExpensesTask;
 * its background step fills items, itemsExpenses and filteredItemsExpenses, and its onPostExecute
 * binds a new ExpenseAdapter over filteredItemsExpenses. Tapping a type 0 row opens a
 * change/delete/details/send menu, while other rows open the details dialog directly. The change,
 * delete and send actions end in refresh, which drops the cached ticket for the month and restarts
 * the load. currentCalendar selects the year and month for every load and for the totals screen.
 */
package com.talroro.professional.ui.expense.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.asynctask.DownloadUserImageTask;
import com.dornevan.dal.MobileImage;
import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.mycarbase.dal.QuatenusCurrency;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusCurrenciesTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;
import com.dornevan.utils.LocalizedDate;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.adapters.ExpenseAdapter;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.dal.QuatenusOperationalDocumentClasses;
import com.talroro.professional.dal.QuatenusOperationalDocumentTypes;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.sql.ImageHelper;
import com.talroro.professional.ticket.QuatenusExpensesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentClassesTicketLoader;
import com.talroro.professional.ticket.QuatenusOperationalDocumentTypesTicketLoader;
import com.talroro.professional.ui.expense.ActionsExpense;
import com.talroro.professional.ui.expense.ActionsExpensesTotals;
import com.talroro.professional.ui.expense.ExpensesHelper;
import com.talroro.professional.ui.expense.QuatenusExpenseDigitalObjectsActivity;
import com.talroro.professional.ui.expense.QuatenusExpensesActivity;
import com.talroro.professional.utils.GraphicLoader;
import com.talroro.professional.utils.OperationDocumentClassesHelper;
import com.talroro.professional.utils.OperationDocumentTypesHelper;
import com.talroro.professional.view.holder.ExpenseHolder;
import com.talroro.professional.web.writers.QuatenusExpenseWriter;
import com.zenverio.R;
import com.bravaren.widget.floatingbutton.FloatingActionButton;
import com.bravaren.widget.floatingbutton.FloatingActionsMenu;
import com.bravaren.widget.floatingbutton.TextDrawable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Registered as the ExpenseHolder listener for the adapter, so each row's clicks arrive here with
 * both the row's list item and the expense mapped to it.
 */
public class ExpenseDetailsFragment extends Fragment implements ExpenseHolder.ExpenseHolderListener {

    public static final String EXPENSE_FRAGMENT_TAG = "ExpenseDetailsFragment";

    /**
     * Merged list of sent and unsent rows. Each load clears it and refills it on the background
     * thread, then sorts it and tags each entry with a currency code.
     */
    protected ArrayList<InformationListItem> items;
    /**
     * Maps each row item to its expense. It is filled alongside items and is the source that
     * filteredItemsExpenses is copied or filtered from.
     */
    protected Map<InformationListItem, MobileExpense> itemsExpenses;
    protected ListView list;
    /**
     * Stays null until the first load finishes. After that, every completed load replaces it, and
     * refresh clears it so the list empties at once.
     */
    protected ExpenseAdapter adapterSent = null;
    /**
     * Taken from GraphicLoader in onCreate. Only its year and month decide which period is loaded,
     * and onDateSet changes it in place before reloading.
     */
    private Calendar currentCalendar = null;
    /**
     * Written on the main thread by startTask and onStop and read on the load thread in
     * getInformationUnsentList; when it is false, the unsent cursor is not read.
     */
    private volatile boolean hasDatabaseAccess = true;
    private ApplicationPreferences pref = null;
    private ExpensesHelper actionExpenseHelper;
    /**
     * The load in progress, if any. stopTask cancels it and sets it to null when it has not
     * finished; a finished task stays referenced here.
     */
    private ActionsExpensesTask mTask = null;
    /**
     * Mirrors the swipe indicator state, because initLoading always sets both together.
     */
    private boolean isRefreshing = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * All three formatters are created in onActivityCreated with the same time zone, taken from
     * the preferences.
     */
    private DateFormat mTimeFormatter;
    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mDateTimeFormatter;
    private FloatingActionsMenu floatingMenu;
    private QuatenusExpensesActivity currentActivity;
    /**
     * The map the adapter displays. It is either a full copy of itemsExpenses or, on the
     * authorization tab with the switch on, only the entries whose state is "O".
     */
    private Map<InformationListItem, MobileExpense> filteredItemsExpenses = new HashMap<>();
    /**
     * Passed to loadAll and to the ticket loader in refresh. It is forced to false on the
     * authorization tab before each load and set back to true when a load finishes or is
     * cancelled.
     */
    private boolean restrictUserId = true;

    /**
     * Used as the request code when the change screen is started; onActivityResult reloads the
     * list when that screen returns RESULT_OK.
     */
    public  final static int RESULT_REFRESH = 1;

    /**
     * Row layout handed to each new ExpenseAdapter.
     */
    protected int layoutID = R.layout.expense_detail_row;

    /**
     * Must be set before onActivityCreated runs. When true, the floating buttons are skipped, the
     * unsent list is not loaded, loads are not restricted by user, and the filter switch decides
     * which rows show.
     */
    public boolean isAuthorizationTab = false;

    // Menu Constants
    final static int MENU_ITEM_CHANGE = 0;
    /**
     * These values, together with MENU_ITEM_CHANGE = 0, equal the positions of the entries in the
     * options array built in onItemClick, so the dialog's clicked index is passed straight to
     * executeAction.
     */
    final static int MENU_ITEM_DELETE = 1;
    final static int MENU_ITEM_DETAIL = 2;
    final static int MENU_ITEM_SEND = 3;
    //------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained once per fragment instance; refresh and the totals button both read its year
        // and month.
        currentCalendar = GraphicLoader.getInstance().getCurrentCalendar();
        // The collections are created once and then reused: loads clear and refill them rather
        // than replacing them.
        items = new ArrayList<>();
        itemsExpenses = new HashMap<>();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expense_details_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The time-zone id stored in the preferences goes through QTimeZone.getIanaFromWindows
        // before TimeZone.getTimeZone. All three formatters then show times in that zone rather
        // than in the device zone.
        TimeZone tz = TimeZone.getTimeZone(Constants.QTimeZone.getIanaFromWindows(MyCarApplicationPreferences.getInstance(getContext()).getTimeZoneId()));

        // Used only by the details dialog, which upper-cases the output, so a date there reads
        // like "05/JAN/2024" in an English locale.
        mDateFormatter = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        mDateFormatter.setTimeZone(tz);

        mTimeFormatter = DateFormat.getTimeInstance(
                DateFormat.SHORT, Locale.getDefault());
        mTimeFormatter.setTimeZone(tz);

        // The "pt" culture gets a day-first pattern and every other culture gets a month-first
        // one. After the slash-to-dash replacement in getInformationSentList, the expense date
        // strings have to match this pattern or parsing fails and is only logged.
        if (QuatenusSystem.getCultureLanguage().equals("pt")) {
            mDateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        } else {
            mDateTimeFormatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss", Locale.getDefault());
        }
        mDateTimeFormatter.setTimeZone(tz);

        // The cast requires the host to be QuatenusExpensesActivity; its progress dialog methods
        // and dateViewer are used by the tasks and by the totals button.
        currentActivity = ((QuatenusExpensesActivity)this.getActivity());

        list = (ListView)getView().findViewById(R.id.expenses_list);

        ListView mListView = ((ListView) list);
        // The empty_msg view is shown whenever the adapter has no rows, including while the
        // adapter is cleared during a refresh.
        mListView.setEmptyView(getView().findViewById(R.id.empty_msg));

        mSwipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        // Pulling down calls refresh, which deletes the cached ticket first, so the pull always
        // triggers a new load rather than just redrawing.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Configures the floating menu and its buttons
        if (!isAuthorizationTab) {
            setFloatingButtons();
        }

        // pref and actionExpenseHelper must be assigned before startTask, because the background
        // load and the unsent list use both.
        pref = ApplicationPreferences.getInstance();
        actionExpenseHelper = new ExpensesHelper(getContext());

        // First load for the current month; startTask does nothing if the fragment has no context.
        startTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e("onActivityResult", "onActivityResult");
        // Only RESULT_REFRESH is handled here; every other request code goes to the superclass.
        switch (requestCode) {
            case RESULT_REFRESH:
                if (resultCode == Activity.RESULT_OK) {
                    refresh();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //region Fab Buttons Configuration
    private void setFloatingButtons() {

        // The floating menu is looked up in the activity layout, not the fragment view. It is
        // shown here, hidden in onStop and shown again in onStart.
        floatingMenu = (FloatingActionsMenu)getActivity().findViewById(R.id.button_floating_menu);
        floatingMenu.setVisibility(View.VISIBLE);

        FloatingActionButton buttonLegend = (FloatingActionButton)getActivity().findViewById(R.id.button_floating_legend);
        FloatingActionButton buttonTotals = (FloatingActionButton)getActivity().findViewById(R.id.button_floating_totals);

        buttonLegend.setImageDrawable(new TextDrawable(getContext(), getString(R.string.legend_short), Color.WHITE));
        buttonLegend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.toggle();
                // The legend dialog is posted to a main-thread Handler after the menu is toggled
                // closed.
                Handler handler = new Handler();
                handler.postAtTime(new Runnable() {
                    public void run() {
                        showLegendAlert();
                    }
                }, 1000);
            }
        });

        buttonTotals.setImageDrawable(new TextDrawable(getContext(), getString(R.string.actions_expenses_totals_title_short), Color.WHITE));
        buttonTotals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMenu.toggle();
                Handler handler = new Handler();
                // The totals run is delayed by one second after the menu is toggled. It then opens
                // the progress dialog and loads the totals on a new thread.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        currentActivity.beginProgressDialog(getString(R.string.generic_expenses));
                        new Thread(new Runnable() {
                            public void run() {
                                // loadTotals runs off the main thread and receives the activity as
                                // its web-service callback, so the host activity must implement
                                // onWebServiceResult or this cast fails.
                                actionExpenseHelper.loadTotals(currentCalendar, null, (QuatenusWSUtils.onWebServiceResult) getActivity());
                                final FragmentActivity activity = getActivity();
                                // If the fragment has been detached by the time the totals arrive,
                                // getActivity returns null and the UI update is skipped entirely.
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            currentActivity.finishProgressDialog();

                                            // An empty totals list only shows a toast. Otherwise
                                            // every static setter on ActionsExpensesTotals has to
                                            // run before startActivity, because the data reaches
                                            // that screen through these setters rather than
                                            // through the intent.
                                            if (actionExpenseHelper.getTotalExpenses().size() == 0) {
                                                Toast.makeText(getContext(), getResources().getString(R.string.expenses_no_totals), Toast.LENGTH_LONG).show();
                                            } else {
                                                ActionsExpensesTotals.setTotals(actionExpenseHelper.getTotals());
                                                ActionsExpensesTotals.setSummary(actionExpenseHelper.getSummary());
                                                ActionsExpensesTotals.setCurrentYear(currentCalendar.get(Calendar.YEAR));
                                                ActionsExpensesTotals.setCurrentMonth(currentCalendar.get(Calendar.MONTH));
                                                ActionsExpensesTotals.setTypes(actionExpenseHelper.getTypes());
                                                ActionsExpensesTotals.setDevices(actionExpenseHelper.getDevices());
                                                ActionsExpensesTotals.setClasses(actionExpenseHelper.getClasses());
                                                ActionsExpensesTotals.setCurrentCalendar(currentCalendar);
                                                ActionsExpensesTotals.setExpenseHelper(actionExpenseHelper);
                                                // The screen title is copied from the activity's
                                                // current date text.
                                                ActionsExpensesTotals.setTitle(currentActivity.dateViewer.getText().toString());
                                                final Intent intent = new Intent(activity, ActionsExpensesTotals.class);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }, 1000);
            }
        });
    }
    //endregion

    private void showLegendAlert() {
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View dialogView = layoutInflaterAndroid.inflate(R.layout.view_legend, null);

        // Same accent color as the title span below and the divider tint further down.
        int colorAccent = getResources().getColor(R.color.cyanea_accent_reference);

        SpannableString ss1=  new SpannableString(getString(R.string.legend));
        ss1.setSpan(new ForegroundColorSpan(colorAccent), 0, ss1.length(), 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle(ss1);
        builder.setInverseBackgroundForced(true);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        dialog.show();
        try {
            // The title divider id may not exist on a given platform version. If the lookup fails,
            // the resulting exception from setBackgroundColor is caught and ignored, and the
            // dialog stays as shown.
            int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = dialog.findViewById(dividerId);
            divider.setBackgroundColor(colorAccent);
        } catch (Exception e) {

        }
    }

    /**
     * Starts the task that loads the expense lists
     * */
    private void startTask() {
        // The authorization tab loads without the user restriction. The flag is set before each
        // load because each finished or cancelled load sets it back to true.
        if (isAuthorizationTab) {
            restrictUserId = false;
        }
        // Cancels any unfinished load with interruption. A cancelled run stops at its next
        // isCancelled check, so two loads do not keep refilling the shared lists.
        stopTask();
        // Re-enables the cursor read that onStop turned off.
        hasDatabaseAccess = true;
        // Without a context, no task is created and mTask stays null after stopTask.
        if (getContext() != null) {
            mTask = new ActionsExpensesTask(this, getContext());
            mTask.execute();
        }
    }

    private void executeAction(int menuItemId, int colorAccent, InformationListItem selectedItem, MobileExpense mobileExpense) {

        // menuItemId is the clicked index from the options dialog, which the MENU_ITEM constants
        // match.
        switch (menuItemId) {
            case MENU_ITEM_CHANGE:
                Intent intent = new Intent(getContext(), ActionsExpense.class);
                // Operation type 1 and the expense id are sent to the change screen. Because it is
                // started with RESULT_REFRESH, a RESULT_OK return reloads the list.
                intent.putExtra("_INTENT_OPERATION_TYPE", 1);
                intent.putExtra("_EXPENSEID", mobileExpense.getExpenseId());
                startActivityForResult(intent, RESULT_REFRESH);
                break;
            case MENU_ITEM_DELETE:
                // Delete and send each run as an AsyncTask bound to the host activity, and each
                // one calls refresh itself when it completes.
                new DeleteExpenseAsyncTask(currentActivity, mobileExpense).execute();
                break;
            case MENU_ITEM_DETAIL:
                showDetailsDialog(selectedItem, mobileExpense);
                break;
            case MENU_ITEM_SEND:
                new SendExpenseAsyncTask(currentActivity, mobileExpense).execute();
                break;
        }
    }

    private void showDetailsDialog(final InformationListItem selectedItem, final MobileExpense selectedExpense) {

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.getActivity());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.expense_details_dialog, null);

        ImageView ivIcon = (ImageView)dialogView.findViewById(R.id.icon);
        // A user id above zero downloads that user's picture on the thread-pool executor; zero or
        // a negative id shows the default icon.
        if (selectedExpense.getUserId() > 0) {
            new DownloadUserImageTask(this.getContext(), ivIcon, selectedExpense.getUserId(), new DownloadUserImageTask.Wrapper() {
                @Override
                public int getUserId() {
                    return selectedExpense.getUserId();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.user_icon_default));
        }

        TextView tvDate = dialogView.findViewById(R.id.tv_date);
        TextView tvTime = dialogView.findViewById(R.id.tv_time);

        Date expenseDate = selectedExpense.getExpenseDate();
        // A null date leaves the date and time views with whatever the layout defines.
        if (expenseDate != null) {
            tvDate.setText(mDateFormatter.format(expenseDate).toUpperCase());
            tvTime.setText(mTimeFormatter.format(expenseDate));
        }

        // The document-number line is filled only when the number is non-null and non-empty.
        if (selectedExpense.getNumDoc() != null && selectedExpense.getNumDoc().length() > 0) {
            TextView textViewDoc = dialogView.findViewById(R.id.tv_doc_number);
            textViewDoc.setText(String.format(Locale.getDefault(), "%s %s", getContext().getString(R.string.actions_expense_num_doc_title), selectedExpense.getNumDoc()));
        }

        TextView textView = dialogView.findViewById(R.id.tv_operational_doc_number);
        textView.setText(String.format(Locale.getDefault(), "# %d", selectedExpense.getOperationalDocNumber()));

        textView = dialogView.findViewById(R.id.tv_invoice_type);
        textView.setText(selectedExpense.getTypeDescription());

        textView = dialogView.findViewById(R.id.tv_invoice_class);
        textView.setText(selectedExpense.getClassDescription());

        textView = dialogView.findViewById(R.id.tv_invoice_value_and_currency);
        // Formats the value with two decimals, followed by the row's currency code in upper case,
        // which was set during the load. For example, 12.5 with code "eur" gives "12.50 EUR" in an
        // English locale.
        textView.setText(String.format(Locale.getDefault(), "%.2f %s", selectedExpense.getExpenseValue(), selectedItem.getCurrencyAlphaCode().toUpperCase()));

        textView = dialogView.findViewById(R.id.tv_user_name);
        textView.setText(selectedExpense.getUserName());

        EditText notesField = dialogView.findViewById(R.id.notes_field);
        // An input type of 0 keeps the soft keyboard from editing the notes, so the field only
        // displays them.
        notesField.setInputType(0);
        notesField.setText(selectedExpense.getNotes());

        builder.setView(dialogView);
        builder.setNegativeButton(R.string.close, null);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Clears the cached expenses and reloads the list
     */
    protected void refresh() {
        // Clearing the adapter and notifying it first empties the visible list before the reload
        // starts.
        if (adapterSent != null) {
            adapterSent.clear();
            adapterSent.notifyDataSetChanged();
        }

        if (isAuthorizationTab) {
            restrictUserId = false;
        }

        // The ticket loader is built with the same user, year, month and restriction flag that the
        // next load uses, so the cache entry that is deleted matches that load. For this reason,
        // restrictUserId has to be adjusted above before this point.
        QuatenusExpensesTicketLoader quatenusExpensesTicketLoader = new QuatenusExpensesTicketLoader(ApplicationPreferences.getInstance().getUserId(), currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), restrictUserId);
        quatenusExpensesTicketLoader.delete(getContext());
        quatenusExpensesTicketLoader.deleteTicket(getContext());

        // The indicator is switched on here, and onPreExecute switches it on again once the task
        // starts.
        initLoading(true);
        startTask();
    }

    private void initLoading(boolean loading) {
        mSwipeRefreshLayout.setRefreshing(loading);
        isRefreshing = loading;
    }

    /**
     * The day is stored too, but loads and totals read only the year and month.
     */
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.currentCalendar.set(year, monthOfYear, dayOfMonth);
        refresh();
    }

    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflates the changedate menu through the activity's inflater, not the one passed in.
        MenuInflater inf = this.getActivity().getMenuInflater();
        inf.inflate(R.menu.changedate, menu);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the load, tells the helper to stop database access and clears hasDatabaseAccess
        // so a still-running unsent read skips its cursor. startTask sets the flag back to true on
        // the next load.
        stopTask();

        if (actionExpenseHelper != null) {
            actionExpenseHelper.stopDatabaseAccess();
            hasDatabaseAccess = false;
        }

        // The menu belongs to the activity layout, so it is hidden here; otherwise it would stay
        // visible over other screens.
        if (floatingMenu != null) {
            floatingMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The menu is null until setFloatingButtons has run, and on the authorization tab it is
        // never set.
        if (floatingMenu != null) {
            floatingMenu.setVisibility(View.VISIBLE);
        }
    }

    //region Expense Holder methods
    @Override
    public boolean canChange(View view, InformationListItem selectedItem, MobileExpense selectedExpense) {
        // Every row is reported as changeable.
        return true;
    }

    @Override
    public void onItemClick(View view, InformationListItem selectedItem, MobileExpense selectedExpense) {
        // Type 0 marks rows built from the unsent cursor, and only those get the full action menu;
        // sent rows, type 1, go straight to the details dialog.
        boolean showMenu = selectedItem.getType() == 0;
        int colorAccent = getResources().getColor(R.color.cyanea_accent_reference);
        SpannableString modTitle = new SpannableString(getString(R.string.actions_expense_title));
        modTitle.setSpan(new ForegroundColorSpan(colorAccent), 0, modTitle.length(), 0);

        if (showMenu) {
            final String optionsMenu[]  = { getString(R.string.generic_change),
                                            getString(R.string.generic_delete),
                                            getString(R.string.generic_details),
                                            getString(R.string.actions_expense_context_send)
                                            };

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setTitle(modTitle);
            builder.setItems(optionsMenu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // The clicked index 0 to 3 is passed unchanged and matches the MENU_ITEM
                    // constants.
                    executeAction(item, colorAccent, selectedItem, selectedExpense);
                }
            });
            builder.setInverseBackgroundForced(true);
            AlertDialog modaldialog = builder.create();
            modaldialog.show();
            try {
                int dividerId = modaldialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = modaldialog.findViewById(dividerId);
                divider.setBackgroundColor(colorAccent);
            } catch (Exception e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }
        } else {
            String[] optionsMenu = {getString(R.string.generic_details)};

            // Sent rows skip the dialog and open the details directly.
            executeAction(MENU_ITEM_DETAIL, colorAccent, selectedItem, selectedExpense);
        }
    }

    @Override
    public boolean onItemLongClick(View view, InformationListItem item, MobileExpense itemExpense) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onInfoClick(View view, InformationListItem selectedItem, MobileExpense selectedExpense) {
        showDetailsDialog(selectedItem, selectedExpense);
    }

    @Override
    public void onAttachmentsClick(View view, InformationListItem item, MobileExpense itemExpense) {
        // The expense is passed as a Parcelable under the extra key, so MobileExpense must
        // implement Parcelable or this cast throws.
        Intent intent = new Intent(getActivity(), QuatenusExpenseDigitalObjectsActivity.class);
        intent.putExtra("com.talroro.professional.ui.expense.QuatenusExpenseDigitalObjectsActivity.PARCEL_EXPENSE", (Parcelable) itemExpense);
        startActivity(intent);
    }

    @Override
    public void onLockClick(View view, InformationListItem item, MobileExpense itemExpense) {

    }
    //endregion

    //region Methods for loading Expense lists synchronously or asynchronously
    private ArrayList<InformationListItem> getInformationSentList(Context context) {

        // CLEAR THE SENT EXPENSE MODEL LIST
        this.actionExpenseHelper.getModelSent().clear();

        // Walks the expenses that loadAll left in the helper. For each one, it resolves type and
        // class descriptions by position lookup, builds a type 1 row and records the row and
        // expense pair.
        for (MobileExpense expense: this.actionExpenseHelper.getExpenses()) {

            int position;
            int classPosition;
            // A negative position means the id was not found in the loaded list, and that
            // description then becomes an empty string below.
            position = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), actionExpenseHelper.getTypes());
            classPosition = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), actionExpenseHelper.getClasses());

            String dateTime = expense.getExpenseDateString();

            // Slashes become dashes so the string can be parsed by mDateTimeFormatter. With the
            // "pt" pattern, for example, "31/12/2023 10:00:00" becomes "31-12-2023 10:00:00". With
            // the other pattern, "12/31/2023 10:00:00" becomes "12-31-2023 10:00:00". A string that
            // still does not match has its ParseException logged.
            dateTime = dateTime.replace("/", "-");

            expense.setClassDescription(
                    actionExpenseHelper.getClasses() != null && classPosition >= 0
                            ? actionExpenseHelper.getClasses().get(classPosition).getOperationDocumentClassDescription()
                            : "");

            expense.setTypeDescription(
                    actionExpenseHelper.getTypes() != null && position >= 0
                            ? actionExpenseHelper.getTypes().get(position).getOperationDocumentTypeDescription()
                            : "");

            // The first line shows the cleaned date, type/class and document number; the second
            // shows the device; the third shows the state and value.
            InformationListItem item = new InformationListItem(
                    String.format(Locale.getDefault(), "%s: %s/%s # %d", StringUtils.cleanQuatenusXMLDate(dateTime), expense.getTypeDescription(), expense.getClassDescription(), expense.getOperationalDocNumber()),
                    String.format("%s: %s", context.getResources().getString(R.string.generic_device), expense.getDeviceFullDescription()),
                    String.format("%s: %s \t %s %s", context.getResources().getString(R.string.generic_state), expense.getStateDescription(context), context.getResources().getString(R.string.actions_expense_value_title), String.valueOf(expense.getExpenseValue())),
                    null,
                    new int[] { 1, 1, 1 });
            // Type 1 makes onItemClick skip the action menu for this row.
            item.setType(1);

            item.setCurrencyId(expense.getCurrencyId());

            // The expense date is parsed first by LocalizedDate in the device time zone. The
            // mDateTimeFormatter result below is used as the expense date only when that parse
            // returns null, but it always sets the row's date.
            expense.setExpenseDate(LocalizedDate.getInstance().readerParseInDeviceTimeZone(expense.getExpenseDateString()));

            try {
                Date dateTimeExpense = mDateTimeFormatter.parse(dateTime);

                item.setDate(dateTimeExpense.getTime());
                if (expense.getExpenseDate() == null) {
                    expense.setExpenseDate(dateTimeExpense);
                }

            } catch (ParseException e) {
                LogUtils.d(this.getClass().toString(), e.toString());
            }

            // The helper's sent model and itemsExpenses grow together, one entry per expense.
            this.actionExpenseHelper.getModelSent().add(item);

            this.itemsExpenses.put(item, expense);
        }

        // The null check keeps the caller's addAll from receiving null.
        ArrayList<InformationListItem> results = this.actionExpenseHelper.getModelSent();
        if (results == null) {
            results = new ArrayList<>();
        }

        return results;
    }

    private ArrayList<InformationListItem> getInformationUnsentList(Context context) {

        // A new list is built on every call, unlike the sent list, which lives in the helper.
        ArrayList<InformationListItem> model = new ArrayList<>();

        ArrayList<QuatenusOperationalDocumentTypes> types = actionExpenseHelper.getTypes();
        ArrayList<QuatenusOperationalDocumentClasses> classes = actionExpenseHelper.getClasses();

        // Only rows whose company matches the preference and whose device matches the current
        // device id are shown.
        int companyId = ApplicationPreferences.getInstance().getCompanyId();

        Cursor c = this.actionExpenseHelper.getModelUnsent();

        // The cursor is read only while database access is allowed and when it has a first row;
        // once iteration starts, the finally block closes it.
        if (hasDatabaseAccess && c != null && c.moveToFirst()) {
            try {
                do {
                    MobileExpense expense = this.actionExpenseHelper.getHelper().getExpense(c);

                    if ((expense != null) &&
                            (expense.getCompanyId() == companyId) &&
                            (MyCarApplicationPreferences.getInstance(getContext()).getCurrentDeviceId() == expense.getDeviceId())) {

                        String typeDescription = new String();
                        String classDescription = new String();

                        int type = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
                        int classe = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);

                        // The context becomes the ticket loaders' callback only when it implements
                        // onWebServiceResult; otherwise null is passed.
                        QuatenusWSUtils.onWebServiceResult webServiceResult = null;

                        if (context instanceof QuatenusWSUtils.onWebServiceResult) {
                            webServiceResult = (QuatenusWSUtils.onWebServiceResult) context;
                        }

                        // When a type id is missing, the types are reloaded through the ticket
                        // loader and the lookup is repeated. The reloaded list replaces the local
                        // one for all later rows, and the same happens for classes below.
                        if (type == -1) {
                            types = new QuatenusOperationalDocumentTypesTicketLoader(pref.getCompanyId()).load(context, this.pref, webServiceResult);
                            type = OperationDocumentTypesHelper.findTypeItemById(expense.getTypeId(), types);
                        }

                        if (classe == -1) {
                            classes = new QuatenusOperationalDocumentClassesTicketLoader(pref.getCompanyId()).load(context, this.pref, webServiceResult);
                            classe = OperationDocumentClassesHelper.findTypeItemById(expense.getClassId(), classes);
                        }

                        // An id that is still not found after reloading leaves the description
                        // empty.
                        if (type != -1) {
                            typeDescription = types.get(type).getOperationDocumentTypeDescription();
                        }

                        if (classe != -1) {
                            classDescription = classes.get(classe).getOperationDocumentClassDescription();
                        }

                        expense.setTypeDescription(typeDescription);
                        expense.setClassDescription(classDescription);

                        // The row carries the expense id as its last argument and has only two
                        // text lines: date with type/class, then state with value.
                        InformationListItem item = new InformationListItem(
                                String.format("%s: %s/%s", LocalizedDate.getInstance().readerFormat(expense.getExpenseDate()), typeDescription, classDescription),
                                String.format("%s: %s \t %s %s", context.getResources().getString(R.string.generic_state), expense.getStateDescription(context), context.getResources().getString(R.string.actions_expense_value_title), String.valueOf(expense.getExpenseValue())),
                                null,
                                null,
                                expense.getExpenseId());

                        // Type 0 gives this row the full action menu in onItemClick.
                        item.setType(0);
                        item.setCurrencyId(expense.getCurrencyId());

                        // Unlike the sent list, the row date here comes from readerParse; a null
                        // result leaves the row without a date.
                        Date expenseDate = LocalizedDate.getInstance().readerParse(expense.getExpenseDateString());
                        if (expenseDate != null) {
                            item.setDate(expenseDate.getTime());
                        }

                        model.add(item);
                        this.itemsExpenses.put(item, expense);
                    }
                } while (c.moveToNext());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        return model;
    }

    /**
     * Sends expense to the server
     */
    private class SendExpenseAsyncTask extends AsyncTask<Void, Void, QuatenusResultResponse> {

        /**
         * The activity is kept for its progress dialog, which opens in onPreExecute and closes in
         * onPostExecute or onCancelled.
         */
        private final QuatenusExpensesActivity mActivity;
        private final MobileExpense mExpense;

        private SendExpenseAsyncTask(QuatenusExpensesActivity activity, MobileExpense expense) {
            mActivity = activity;
            mExpense = expense;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mActivity.beginProgressDialog(getContext().getString(R.string.msg_actions_sendingexpense));
        }

        @Override
        protected QuatenusResultResponse doInBackground(Void... params) {

            QuatenusResultResponse result = new QuatenusResultResponse();

            ArrayList<MobileImage> images = new ArrayList<>();
            ImageHelper imageHelper = new ImageHelper(getContext());
            SQLiteDatabase db = imageHelper.getWritableDatabase();
            // Collects every image stored under "expense" for this expense id. The cursor is read
            // fully, then the cursor, database and helper are closed before sending.
            Cursor c = imageHelper.getDocument(db, "expense", mExpense.getExpenseId());

            while(c.moveToNext()){
                images.add(imageHelper.getMobileImage(db, c));
            }

            c.close();
            db.close();
            imageHelper.close();

            // The result is cleared and then filled by the writer; its details are shown to the
            // user whatever the outcome.
            result.clear();

            // Reassigns the fragment's pref field from the background thread.
            pref = ApplicationPreferences.getInstance();

            boolean write = new QuatenusExpenseWriter().write(getContext(), pref, mExpense, images, null, result);

            ExpenseHelper expenseHelper = new ExpenseHelper(getContext());

            // The expense is marked as sent only when the writer returns true and the result is
            // ok. Either way, the result details are copied onto the expense.
            if (write && result.isOk()) {
                expenseHelper.markExpenseAsSent(mExpense);
            }

            mExpense.setResultText(result.getDetails());
            expenseHelper.close();
            return result;
        }

        @Override
        protected void onPostExecute(QuatenusResultResponse result) {
            mActivity.finishProgressDialog();

            MessageBox.msgBoxOk(getContext(), StringUtils.toProperCase(getString(R.string.generic_expenses)), result.getDetails(), null);
            // The list reloads after both success and failure, so it reflects whatever state the
            // database now holds.
            refresh();
        }

        @Override
        protected void onCancelled() {
            // Cancellation only closes the progress dialog; no message is shown and no reload
            // happens.
            mActivity.finishProgressDialog();
        }
    }

    /**
     * Deletes expense, it is a local delete, not a web service delete
     */
    private class DeleteExpenseAsyncTask extends AsyncTask<Void, Void, Void> {

        private final QuatenusExpensesActivity mActivity;
        private final MobileExpense mExpense;

        private DeleteExpenseAsyncTask(QuatenusExpensesActivity activity, MobileExpense expense) {
            mActivity = activity;
            mExpense = expense;}


        @Override
        protected Void doInBackground(Void... params) {

            ExpenseHelper expenseHelper = new ExpenseHelper(getContext());
            // Removes the expense by id from the local database only, without calling the web
            // service.
            expenseHelper.deleteExpense(mExpense.getExpenseId());
            expenseHelper.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Shows the deleted message, then reloads. If an IndexOutOfBoundsException is caught,
            // it falls back to startTask, which reloads without deleting the cached ticket.
            MessageBox.msgBoxOk(getContext(), StringUtils.toProperCase(getString(R.string.generic_expenses)), getString(R.string.msg_actions_expensedeleted), null);

            try {
                items.remove(mExpense);
                refresh();
            } catch (IndexOutOfBoundsException e) {
                Log.e("TAG", "run: error " + e.getMessage());
                startTask();
            }
        }

    }

    /**
     * Loads the expense lists in the background and sets them
     * on the list adapter
     */
    private class ActionsExpensesTask  extends AsyncTask<Void, Void, Void> {
        /**
         * The fragment and context are captured when the task is created; the background step uses
         * this context for resources and ticket loaders.
         */
        private final ExpenseDetailsFragment mFragment;
        private final Context context;
        private TextView tvEmptyView;

        private ActionsExpensesTask(ExpenseDetailsFragment fragment, Context context) {
            mFragment = fragment;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turns the refresh indicator on for the whole run.
            initLoading(true);

            tvEmptyView = getView().findViewById(R.id.empty_msg);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // A task cancelled before it starts running skips the database work.
            if(isCancelled()){
                return null;
            }

            initRequestToDB(context);
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            // Cancelling still puts restrictUserId back to its default, so the next load starts
            // from the same state, unless a newer load has already been started.
            super.onCancelled(aVoid);
            initLoading(false);
            if (mTask == null || mTask == this) {
                restrictUserId = true;
            }
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // A fragment that is no longer attached keeps its old adapter; otherwise a new adapter
            // is built over filteredItemsExpenses.
            if (mFragment.getContext() != null) {
                // A new adapter is built over filteredItemsExpenses after every load, replacing the one
                // cleared in refresh.
                adapterSent = new ExpenseAdapter(mFragment.getContext(), layoutID, filteredItemsExpenses, mFragment);
                list.setAdapter(adapterSent);
            }

            // The activity's progress dialog is closed after every completed load.
            currentActivity.finishProgressDialog();

            initLoading(false);
            // Restores the default so a later load on a non-authorization tab is restricted again.
            restrictUserId = true;
        }

        /**
         * Runs on the background thread. It fills items, itemsExpenses and filteredItemsExpenses, which the
         * adapter built in onPostExecute then reads. The isCancelled checks let a cancelled run
         * stop between steps without finishing the lists.
         */
        private void initRequestToDB(Context context) {
            // loadAll fills the helper's expenses, types and classes for the calendar's period,
            // which the two list builders below read.
            actionExpenseHelper.loadAll(currentCalendar, restrictUserId);

            // ---------------------------------
            // LOAD LISTS
            // ---------------------------------

            items.clear();
            // Both collections are emptied before refilling, so rows from a previous month never
            // remain.
            itemsExpenses.clear();

            if(isCancelled())
                return;

            items.addAll(getInformationSentList(context));

            if(isCancelled())
                return;

            // The unsent list is loaded only outside the authorization tab.
            if (!isAuthorizationTab) items.addAll(getInformationUnsentList(context));

            // The order follows InformationListItem's natural ordering.
            Collections.sort(items);

            // -----------------------
            // SETS EACH ITEM THE
            // CURRENCY ALPHA CODE
            // FOR VISUALIZATION
            // -----------------------

            String currencyAlphaCode = "N/A";
            // Caches the last matched currency, so consecutive rows with the same id skip the
            // scan. For ids 5, 5, 7: the first row scans and caches 5, the second reuses it, and
            // the third scans again. A row whose id matches no currency gets no code set here.
            long latestCurrencyId = -1;

            // Currencies are loaded once per run through the ticket loader, with no web-service
            // callback.
            ArrayList<QuatenusCurrency> currencies = new QuatenusCurrenciesTicketLoader().load(context, pref, null);

            for (InformationListItem item : items) {

                if (isCancelled()) {
                    return;
                }

                if ((latestCurrencyId != -1) && (item.getCurrencyId() == latestCurrencyId)) {
                    item.setCurrencyAlphaCode(currencyAlphaCode);
                } else {
                    for (QuatenusCurrency currency: currencies) {
                        if (item.getCurrencyId() == currency.getCurrencyId()) {
                            currencyAlphaCode = currency.getAlphaCode();
                            latestCurrencyId = item.getCurrencyId();
                            item.setCurrencyAlphaCode(currencyAlphaCode);
                        }
                    }
                }
            }

            // On the authorization tab, the switch state decides whether only state "O" expenses
            // are shown. Elsewhere every loaded expense goes into filteredItemsExpenses unchanged.
            if (isAuthorizationTab) {
                // The switch is read at load time, so the filter applied matches whatever state it
                // has when the load runs.
                Switch filterSwitch = (Switch) getView().findViewById(R.id.filter_switch);
                filterExpense(filterSwitch.isChecked());
            } else {
                filteredItemsExpenses.clear();
                filteredItemsExpenses.putAll(itemsExpenses);
            }
        }
    }
    //endregion

    public void filterExpense(boolean onlyOpenFilter) {
        // Rebuilds filteredItemsExpenses from itemsExpenses. For example, entries with states "O",
        // "C" and "O" leave two entries when the filter is on and all three when it is off.
        filteredItemsExpenses.clear();

        if (onlyOpenFilter) {

            for (Map.Entry<InformationListItem, MobileExpense> entry : itemsExpenses.entrySet()) {
                InformationListItem informationListItem = entry.getKey();
                MobileExpense mobileExpense = entry.getValue();

                // Calling equals on the literal also skips expenses whose state is null.
                if (!"O".equals(mobileExpense.getState())) {
                    continue;
                }

                filteredItemsExpenses.put(informationListItem, mobileExpense);
            }

        } else {
            filteredItemsExpenses.putAll(itemsExpenses);
        }

        // adapterSent is null before the first load completes; the next onPostExecute then builds
        // an adapter over filteredItemsExpenses.
        if (adapterSent != null) {
            // filterExpense is called from the load thread, so the adapter is notified on the UI
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterSent.notifyDataSetChanged();
                }
            });
        }
    }

    private void stopTask() {
        // With no current task, there is nothing to cancel.
        if (mTask == null) return;
        // A finished task stays in mTask. An unfinished one is cancelled with interruption and
        // cleared, and its later onCancelled sees either null or a newer task.
        if (mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
            mTask = null;
        }
    }
}
