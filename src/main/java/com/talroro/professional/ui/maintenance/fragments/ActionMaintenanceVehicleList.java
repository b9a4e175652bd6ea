/*
 * Lists the host activity's vehicles in a RecyclerView, with a toolbar for search, a filter choice
 * and a switch between list and grid. The view type and filter are stored in
 * MyCarApplicationPreferences and read back whenever the layout or items are rebuilt.
 * updateAdapterItems takes all vehicles from ActionMaintenance, applies the filter and the search
 * text, and puts the count in the toolbar title. The search text is saved across recreation and
 * replayed once the search view has been posted. Tapping a vehicle asks the host to show that
 * device's maintenance and re-enables adapter touches 250 ms later.
 */
package com.talroro.professional.ui.maintenance.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.DeviceUtils;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.ActionMaintenance;
import com.talroro.professional.ui.maintenance.adapter.ActionMaintenanceDeviceListAdapterV2;
import com.talroro.professional.ui.maintenance.adapter.MaintenanceAdapterClickListener;
import com.talroro.professional.ui.maintenance.enums.MaintenanceFilter;
import com.talroro.professional.ui.maintenance.enums.MaintenanceViewType;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.Locale;

public class ActionMaintenanceVehicleList extends Fragment
        implements Toolbar.OnMenuItemClickListener {
    /**
     * Bundle key for the search text, written only when the text is not empty.
     */
    private static final String KEY_SEARCH_TERM = "key_search_term";

    private Toolbar  mToolBar;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private ActionMaintenanceDeviceListAdapterV2 mAdapter;

    private static void log(String log) {
        Log.i(ActionMaintenanceVehicleList.class.getSimpleName(), log);
    }

    /**
     * Fails fast if the host is not ActionMaintenance, because later code casts getActivity() to
     * it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!(getActivity() instanceof ActionMaintenance))
            throw new ClassCastException("Calling Activity must be ActionMaintenance");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard so it does not stay open over the next screen.
        DeviceUtils.hideKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_actionsmaintenancelist, container, false);

        mToolBar = rootView.findViewById(R.id.fragment_actionsmaintenancelist_toolbar);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_actionsmaintenancelist_recycler_view);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Column count: 1 in LIST mode, otherwise the phone or tablet integer resource. For
        // example, GRID mode with a resource value of 3 gives 3 columns.
        int nGridColumns = getResources().getInteger(DeviceUtils.isTablet(getContext()) ? R.integer.action_maintenance_grid_items_tablet : R.integer.action_maintenance_grid_items);
        int columns = MyCarApplicationPreferences.getInstance(getContext()).getMaintenanceViewType() == MaintenanceViewType.LIST ? 1 : nGridColumns;
        // A GridLayoutManager serves both modes, with list mode simply using span 1. Switching
        // modes therefore only changes the span count.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), columns);
        mRecyclerView.setLayoutManager(mLayoutManager);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The size is recorded before the change. The listener waits for a layout where both width
        // and height differ, as when a rotation swaps them, then removes itself and recomputes the
        // span. If only one dimension changes, it stays registered.
        final int currentHeight = mRecyclerView.getHeight();
        final int currentWidth = mRecyclerView.getWidth();

        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int newHeight = mRecyclerView.getHeight();
                final int newWidth = mRecyclerView.getWidth();
                if ((newHeight != currentHeight) && (newWidth != currentWidth)) {
                    // removeOnGlobalLayoutListener exists from Jelly Bean on. Older releases only
                    // have the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    int nGridColumns = getResources().getInteger(DeviceUtils.isTablet(getContext()) ? R.integer.action_maintenance_grid_items_tablet : R.integer.action_maintenance_grid_items);
                    int columns = MyCarApplicationPreferences.getInstance(getContext()).getMaintenanceViewType() == MaintenanceViewType.LIST ? 1 : nGridColumns;
                    GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.setSpanCount(columns);
                }
            }
        });
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // mSearchView is null until onActivityCreated builds it, so an empty string is used
        // instead. Empty text is not saved, so restore sees null.
        String searchTerm = mSearchView != null ? mSearchView.getQuery().toString() : "";
        if (!TextUtils.isEmpty(searchTerm)) {
            savedState.putString(KEY_SEARCH_TERM, searchTerm);
        }
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar, search view and adapter are all set up only when both the activity and the
        // view exist.
        if((getActivity() != null) && (mRecyclerView != null)) {
            final String searchTerm = savedInstanceState != null?savedInstanceState.getString(KEY_SEARCH_TERM):null;

            // Menu
            mToolBar.inflateMenu(R.menu.maintenance_list_menu);
            mToolBar.setOnMenuItemClickListener(this);

            // Adapter
            mAdapter = new ActionMaintenanceDeviceListAdapterV2(getContext(), new ArrayList<QuatenusVehicle>(), new MaintenanceAdapterClickListener() {
                @Override
                public void onItemClick(VehicleInfoOptionsEnum vehicleInfoOptionsEnum, QuatenusVehicle quatenusVehicle) {
                    final FragmentActivity activity = getActivity();
                    // The activity may be gone by the time the click arrives.
                    if(activity != null) {
                        ((ActionMaintenance)activity).showMaintenanceToDeviceId(quatenusVehicle.getDeviceId());
                    }
                    // A Handler created on the main thread posts back to it. After 250 ms the
                    // adapter accepts touches again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.setTouchEnabled(true);
                        }
                    }, 250);
                }
            });
            // Sets the toggle's icon and title from the stored view type. The menu must already be
            // inflated.
            updateMenuViewType();

            MenuItem searchMenuItem = mToolBar.getMenu().findItem(R.id.action_search);
            // The search view is the action view of the inflated menu item, so this must follow
            // inflateMenu.
            mSearchView = (SearchView)MenuItemCompat.getActionView(searchMenuItem);
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    DeviceUtils.hideKeyboard(getContext());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each keystroke refilters the whole vehicle list.
                    updateAdapterItems();
                    return true;
                }
            });
            // Set before setAdapter, because RecyclerView throws if stable ids change while the
            // adapter has observers.
            mAdapter.setHasStableIds(true);
            mRecyclerView.setAdapter(mAdapter);

            if(!TextUtils.isEmpty(searchTerm)) {
                // Posted so the toolbar is laid out before the item expands. The query is then set
                // with submit true, and the list is refreshed with the restored text.
                mSearchView.post(new Runnable() {
                    @Override
                    public void run() {
                        MenuItemCompat.expandActionView(searchMenuItem);
                        mSearchView.setQuery(searchTerm, true);
                        updateAdapterItems();
                    }
                });
            } else {
                updateAdapterItems();
            }
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int nId = item.getItemId();
        if(nId == R.id.menu_maintenance_list_view_type) {
            int nGridColumns = 1;
            if(MyCarApplicationPreferences.getInstance(getContext()).getMaintenanceViewType() == MaintenanceViewType.GRID) {
                MyCarApplicationPreferences.getInstance(getContext()).setMaintenanceViewType(MaintenanceViewType.LIST);
            } else {
                nGridColumns = getResources().getInteger(DeviceUtils.isTablet(getContext()) ? R.integer.action_maintenance_grid_items_tablet : R.integer.action_maintenance_grid_items);
                MyCarApplicationPreferences.getInstance(getContext()).setMaintenanceViewType(MaintenanceViewType.GRID);
            }

            // The items are rebound after the span change so each one is drawn for the new mode.
            GridLayoutManager mLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            mLayoutManager.setSpanCount(nGridColumns);
            mAdapter.notifyDataSetChanged();
            updateMenuViewType();
        } else if(nId == R.id.menu_maintenance_list_filter) {
            showFilterDialog();
        }
        return true;
    }

    private void updateMenuViewType() {
        MenuItem menuViewType = mToolBar.getMenu().findItem(R.id.menu_maintenance_list_view_type);
        MaintenanceViewType viewType = MyCarApplicationPreferences.getInstance(getContext()).getMaintenanceViewType();
        menuViewType.setIcon(viewType.getIcon(getContext()));
        menuViewType.setTitle(viewType.getTitle(getContext()));
    }

    private void showFilterDialog() {
        // List positions stand for filter ids. The current filter's id is the checked position,
        // and the chosen position is passed back to byId.
        final int nCheckedItem = MyCarApplicationPreferences.getInstance(getContext()).getMaintenanceFilter().id();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.maintenance_filter_title));
        builder.setCancelable(true);
        builder.setSingleChoiceItems(MaintenanceFilter.items(getContext()), nCheckedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog closes, the new filter is stored, and the list is refiltered at once.
                MyCarApplicationPreferences.getInstance(getContext()).setMaintenanceFilter(MaintenanceFilter.byId(which));
                updateAdapterItems();
            }
        });
        // Cancel has no listener, so it only closes the dialog and leaves the filter unchanged.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    public void updateAdapterItems() {
        final FragmentActivity activity = getActivity();
        // mAdapter is made with the view, so a list fragment kept on the back stack when the
        // screen turns fills itself once its view comes back.
        if(activity != null && mAdapter != null) {
            final MaintenanceFilter filter = MyCarApplicationPreferences.getInstance(getContext()).getMaintenanceFilter();
            ArrayList<QuatenusVehicle> allVehicles = ((ActionMaintenance) activity).getAllVehicles();
            // With no search view, an empty search text is used. If the filter returns null, both
            // the adapter and the title are left as they were.
            ArrayList<QuatenusVehicle> items = filter.applyFilter(allVehicles, mSearchView != null ? mSearchView.getQuery().toString() : "");
            if(items != null) {
                mAdapter.updateItems(items);
                // The plural form is chosen by count. For example, 5 matching vehicles selects the
                // quantity-5 string and formats 5 into it.
                mToolBar.setTitle(String.format(Locale.getDefault(), getResources().getQuantityString(R.plurals.maintenance_vehicles_count, items.size()), items.size()));
            }
        }
    }
}
