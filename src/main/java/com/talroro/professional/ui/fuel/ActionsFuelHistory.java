/*
 * Lists the recorded fuel supplies in three tabs (unsent, sent and all) and offers a context menu
 * to change, view or delete one. Each load runs loadInformation on a new worker thread, which
 * opens a readable database if needed, queries the helper for the current tab and posts
 * finalLoadResults. updateResultsInUi then hands the new cursor to the list adapter. Loads start
 * from initActivity, onResume, a tab change and a delete. The database is closed before another
 * screen opens and before a reload after a delete, then reopened by the next load; onDestroy
 * releases the cursor, the database and the helper.
 */
package com.talroro.professional.ui.fuel;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;

import com.dornevan.activity.QuatenusFlatTabActivity;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.talroro.professional.adapters.FuelListAdapter;
import com.talroro.professional.dal.MobileSupply;
import com.talroro.professional.sql.FuelSupplyHelper;
import com.zenverio.R;

import java.util.LinkedHashMap;

/**
 * SUPPLIES LIST INFORMATION
 */

public class ActionsFuelHistory extends QuatenusFlatTabActivity
{

    /**
     * Context menu option
     */
    static final int MENU_ITEM_CHANGE = 0;
    /**
     * Context menu option
     */
    static final int MENU_ITEM_DETAIL = 1;
    /**
     * Context menu option
     */
    static final int MENU_ITEM_DELETE = 2;

    /**
     * Database the cursors are read from; opened lazily by loadInformation and set to null
     * wherever it is closed, so the next load reopens it.
     */
    private SQLiteDatabase db;
    /**
     * Position of the row the context menu acts on, or -1 when none; reset on each list refresh.
     */
    private int selectedItem = -1;
    /**
     * Cursor from the latest query, handed to the adapter in updateResultsInUi; once swapped out
     * of the adapter it is closed.
     */
    private Cursor model = null;
    private FuelListAdapter adapter = null;
    private FuelSupplyHelper helper = null;
    private ListView list = null;
    static final int DATE_DIALOG_ID = 0;

    private Runnable loadInformation = new Runnable()
    {

        @Override
        public void run()
        {
            // A closed or absent database is reopened here, which lets the other methods close it
            // freely.
            if (db == null || db.isOpen() == false)
            {
                db = helper.getReadableDatabase();
            }

            // Tab order: unsent, sent, all
            if (ActionsFuelHistory.this.getTabHost()
                    .getCurrentTab() == 0)
            {
                // Tab indexes follow the insertion order of getTabs, so 0 is unsent, 1 sent and 2
                // all; any other index leaves model unchanged.
                model = helper.getAllUnsent(db);
            }
            else if (ActionsFuelHistory.this.getTabHost()
                    .getCurrentTab() == 1)
            {
                model = helper.getAllSent(db);
            }
            else if (ActionsFuelHistory.this.getTabHost()
                    .getCurrentTab() == 2)
            {
                model = helper.getAll(db);
            }

            // Posted for every tab, so the list is refreshed even when model was not replaced.
            finalLoadHandler.post(finalLoadResults);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view,
                int position, long id)
        {
            // Remembers the tapped row; opening the context menu overwrites it with the pressed
            // position.
            selectedItem = position;
        }
    };

    @Override
    public void updateResultsInUi()
    {
        list = (ListView) findViewById(R.id.actions_fuel_history_list);

        // The first load creates the adapter and sets the listener; later loads swap in the new
        // cursor and close the one swapCursor returns, unless it is already closed.
        if (adapter == null)
        {
            adapter = new FuelListAdapter(ActionsFuelHistory.this, pref,
                    helper, model);

            list.setAdapter(adapter);
            list.setOnItemClickListener(onItemClickListener);
        }
        else
        {
            Cursor oldCursor = adapter.swapCursor(model);
            if (oldCursor != null && oldCursor.isClosed() == false)
            {
                oldCursor.close();
            }
        }

        // The rows may have changed, so the previous selection no longer applies.
        selectedItem = -1;

        // Registered on each refresh; the menu itself is built by onCreateContextMenu and handled
        // by onContextItemSelected.
        registerForContextMenu(list);

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDestroy()
    {
        // Releases in order: the adapter's cursor first, then the database, then the helper.
        super.onDestroy();

        Cursor oldCursor;

        if (adapter != null)
        {
            oldCursor = adapter.swapCursor(null);
            if (oldCursor != null && oldCursor.isClosed() == false)
            {
                oldCursor.close();
            }
        }

        if (db != null && db.isOpen())
        {
            db.close();
            db = null;
        }

        if (helper != null)
        {
            helper.close();
        }
    }

    @Override
    public String getWindowTitle()
    {
        return getResources().getString(R.string.wintitle_actionsfuel);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.actionsflatfuelhistoryview;
    }

    @Override
    public void initActivity()
    {
        getTabHost()
                .setOnTabChangedListener(new TabHost.OnTabChangeListener()
                {

                    // Each tab change starts a fresh load on a new thread and shows a progress
                    // dialog.
                    @Override
                    public void onTabChanged(String tabId)
                    {
                        // Load supplies on tab selection change
                        loadThread = new Thread(loadInformation,
                                "loadInformationThread");
                        loadThread.start();
                        beginProgressDialog(
                                getString(R.string.generic_fuel));
                    }
                });

        // The helper is created before the first load thread starts, since loadInformation uses it
        // at once.
        helper = new FuelSupplyHelper(this);

        // Load all information
        loadThread = new Thread(loadInformation, "loadInformationThread");
        loadThread.start();

    }

    @Override
    public String getEntityDescription()
    {
        return getResources().getString(R.string.generic_fuel);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The pressed position is kept for onContextItemSelected, which uses it instead of reading
        // menu info.
        selectedItem = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

        int itemNumber = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        MobileSupply supplyFromModel = helper
                .getSupply((Cursor) adapter.getItem(itemNumber));

        // The row's cursor gives only the supply id; the supply is read again by that id to get
        // its sent date.
        MobileSupply selectedSupply = helper
                .getSupply(supplyFromModel.getSupplyId());

        menu.setHeaderTitle(getString(R.string.actions_fuel_context_title));

        // Items are added in the order of their ids, so menu.getItem(MENU_ITEM_CHANGE), which
        // looks up by index, returns the change item; the add order must match the constants.
        menu.add(0, ActionsFuelHistory.MENU_ITEM_CHANGE, 0,
                getString(R.string.generic_change));

        menu.add(0, ActionsFuelHistory.MENU_ITEM_DETAIL, 0,
                getString(R.string.generic_details));

        // Details and delete stay enabled for every supply; only change depends on the sent date,
        // enabled just while the supply has none.
        menu.add(0, ActionsFuelHistory.MENU_ITEM_DELETE, 0,
                getString(R.string.generic_delete));

        // Check if is sent to allow modification or only to query

        menu.getItem(ActionsFuelHistory.MENU_ITEM_CHANGE)
                .setEnabled(selectedSupply.getSentDate() == null);
    }

    /**
     * Acts on the row saved in selectedItem and does nothing of its own when it is -1; the item is
     * always passed on to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {

        // Selected expense

        if (selectedItem != -1)
        {

            MobileSupply supplyFromModel = helper
                    .getSupply((Cursor) adapter.getItem(selectedItem));

            // Check action selection

            if (item.getItemId() == MENU_ITEM_CHANGE)
            {

                // Launch activity

                if (db != null)
                {
                    if (db.isOpen())
                    {
                        db.close();
                    }
                    db = null;
                }

                // Operation type 1 and the supply id go to the edit screen. The database is closed
                // and cleared before it opens and the list's cursor is released after, and
                // onResume reloads both on return.
                Intent intent = new Intent(this, ActionsFuel.class);

                intent.putExtra("_INTENT_OPERATION_TYPE", 1);
                intent.putExtra("_SUPPLYID",
                        supplyFromModel.getSupplyId());

                startActivity(intent);

                Cursor oldCursor = adapter.swapCursor(null);
                if (oldCursor != null && oldCursor.isClosed() == false)
                {
                    oldCursor.close();
                }

            }
            else if (item.getItemId() == MENU_ITEM_DETAIL)
            {

                if (db != null)
                {
                    if (db.isOpen())
                    {
                        db.close();
                    }
                    db = null;
                }

                // ActionsFuelDetails reads this "_SUPPLYID" extra with getInt; the same close and
                // release steps as for change apply.
                Intent intent = new Intent(this, ActionsFuelDetails.class);

                intent.putExtra("_SUPPLYID", supplyFromModel.getSupplyId());
                startActivity(intent);

                Cursor oldCursor = adapter.swapCursor(null);
                if (oldCursor != null && oldCursor.isClosed() == false)
                {
                    oldCursor.close();
                }

            }
            else if (item.getItemId() == MENU_ITEM_DELETE)
            {
                // The row is deleted through the helper, then the list is reloaded on a new thread
                // with a progress dialog shown.
                helper.deleteSupply(supplyFromModel.getSupplyId());

                // Reopen helper in next query

                if (db != null)
                {
                    if (db.isOpen())
                    {
                        db.close();
                    }
                    db = null;
                }

                this.loadThread = new Thread(loadInformation,
                        "loadInformationThread");
                this.loadThread.start();

                beginProgressDialog(getString(R.string.generic_fuel));
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Runs on each return to the screen, including from the change and details screens, so the
     * list reflects their edits.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        // Reload data in UI when back

        this.loadThread = new Thread(loadInformation, "loadInformationThread");
        this.loadThread.start();
    }

    @Override
    protected String getActivityTitle()
    {
        return getString(R.string.actions_fuel_history_title);
    }

    /**
     * LinkedHashMap keeps insertion order, which sets the tab order that loadInformation's tab
     * indexes depend on.
     */
    @Override
    protected LinkedHashMap<String, Class> getTabs()
    {

        // Define tabs

        LinkedHashMap<String, Class> map = new LinkedHashMap<String, Class>();

        map.put(ActionsFuelHistoryUnsent.getLabel(this),
                ActionsFuelHistoryUnsent.class);
        map.put(ActionsFuelHistorySent.getLabel(this),
                ActionsFuelHistorySent.class);
        map.put(ActionsFuelHistoryAll.getLabel(this),
                ActionsFuelHistoryAll.class);

        return map;
    }

    @Override
    protected String getHeaderText(int headerId)
    {
        // Header 0 is the window title and header 1 the code of the current device from the
        // preferences; any other id gets null.
        if (headerId == 0)
        {
            return getWindowTitle();
        }
        else if (headerId == 1)
        {
            return MyCarApplicationPreferences.getInstance(this)
                    .getCurrentDevice().getCode();
        }

        return null;
    }

    @Override
    public void onInformationReport(String args)
    {

    }

}
