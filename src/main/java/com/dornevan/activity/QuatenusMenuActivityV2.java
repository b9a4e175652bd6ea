/*
 * Abstract activity that shows a grid of menu tiles, one per QMenuItem, and greys out tiles whose
 * licences are not enabled. Subclasses supply the items through getMenuItems. rebuildMenusAdapter
 * checks all their licensing IDs in one LicensingHelper query, sets each item's isLicensed flag
 * and hands the list to MenuAdapter, which sizes every tile so the grid is filled. A
 * ContentObserver on the licensing content URI reruns that rebuild whenever licensing data
 * changes, from onCreate until onDestroy. A tap on a tile either runs the item's listener or, when
 * the tile is unlicensed, shows a country-dependent message; the title bar wires the back,
 * overflow and secure-key buttons.
 */
package com.dornevan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import com.google.common.collect.Sets;
import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.listeners.MenuItemClickListener;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.ViewUtils;
import com.dornevan.view.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class QuatenusMenuActivityV2 extends QuatenusActivity implements MenuItemClickListener {

    /**
     * Holds its own copy of menuItems, taken on each rebuild; the grid reads only the adapter's
     * list.
     */
    private MenuAdapter mGridAdapter;
    /**
     * Reused across rebuilds: rebuildMenusAdapter clears and refills it and never replaces it.
     */
    private List<QMenuItem> menuItems = new ArrayList<QMenuItem>();
    private ContentObserver mLicensingObserver;
    /**
     * Set in buildTitleBar; secureConnectFinished and onResume toggle its visibility from the
     * secure-connection preference.
     */
    private ImageButton buttonKey;

    @Override
    public int getLayoutId ()
    {
        return R.layout.menu_v2;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The Handler is created here on the activity's thread, so onChange and the rebuild it
        // triggers run on that thread's looper, where changing the adapter is allowed.
        mLicensingObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.d("TESTE", "mLicensingObserver: " + uri.toString());
                QuatenusMenuActivityV2.this.rebuildMenusAdapter();
            }
        };

        // Built over the still-empty list so the adapter exists before the first rebuild fills it.
        mGridAdapter = new MenuAdapter(this.getBaseContext(), menuItems);
        GridView gridView = findViewById(R.id.menu_v2_grid);
        // Without a grid in the layout the adapter is still built and updated, but it is never
        // shown.
        if (gridView != null) {
            gridView.setAdapter(mGridAdapter);
        }

        // Runs before the observer is registered, so the first item list comes from this call and
        // not from a change notification.
        rebuildMenusAdapter();

        Uri uri = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(getApplicationContext());
        // notifyForDescendants is true, so a change to any URI under the licensing URI also
        // triggers a rebuild.
        getContentResolver().registerContentObserver(uri, true, mLicensingObserver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // As in onCreate, the layout may lack the grid.
        GridView gridView = findViewById(R.id.menu_v2_grid);

        // The column count is a resource that can differ by configuration, so it is read again
        // after each change.
        int menu_v2_grid_n_cols = getResources().getInteger(R.integer.menu_v2_grid_n_cols);
        if (gridView != null) {
            gridView.setNumColumns(menu_v2_grid_n_cols);
        }

        // Makes getView run again, so tile heights are recomputed for the grid's new size.
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in onCreate, so no rebuild runs after the activity is
        // destroyed.
        getContentResolver().unregisterContentObserver(mLicensingObserver);
    }

    /**
     * Gathers the IDs of all items into one list, duplicates included, and checks them in a single
     * LicensingHelper.getEnabled call. Every item is still added to the grid; an item whose IDs
     * share none with the enabled set only gets isLicensed false, so it is drawn striped and its
     * taps go to showUnlicensedMessage. Example: IDs {3, 7} with enabled {7} stay licensed; IDs
     * {3} with enabled {7} become unlicensed. When no item carries any ID the query is skipped and
     * isLicensed is left unchanged.
     */
    protected void rebuildMenusAdapter() {
        menuItems.clear();
        // A TreeMap orders by Integer key, so if the subclass fills and returns this map, the
        // tiles appear in ascending key order.
        Map<Integer, QMenuItem> qMenuItemMap = new TreeMap<Integer, QMenuItem>();
        Map<Integer, QMenuItem> map = getMenuItems(qMenuItemMap);
        // A null map leaves the list empty, and the grid shows no tiles.
        if (map != null) {

            List<Integer> licensingIds = new ArrayList<>();

            for (QMenuItem item : map.values()) {
                if (item.mLicensingIds.size() > 0) {
                    licensingIds.addAll(item.mLicensingIds);
                }
            }

            if (!licensingIds.isEmpty()) {
                Set<Integer> enabledLicensingIds = LicensingHelper.getEnabled(getApplicationContext(), ArrayUtils.toIntArray(licensingIds));

                for (QMenuItem item : map.values()) {
                    // Reset before the check, so an item object that was unlicensed on an earlier
                    // rebuild becomes licensed again once one of its IDs is enabled.
                    item.isLicensed = true;
                    if (item.mLicensingIds.size() > 0) {
                        // Guava's intersection is a view and only its emptiness is tested, so one
                        // enabled ID is enough.
                        Set<Integer> intersection = Sets.intersection(enabledLicensingIds, item.mLicensingIds);
                        if (!intersection.isEmpty()) {
                            menuItems.add(item);
                        } else {
                            menuItems.add(item);
                            item.isLicensed = false; ///disable but show
                        }
                    } else
                        menuItems.add(item);
                }
            }
            else //no need to check subscription validity
                menuItems.addAll(map.values());
        }

        // The adapter copies the list and notifies the grid itself.
        mGridAdapter.updateItems(menuItems);
    }

    /**
     * Redraws every tile from the current items without calling getMenuItems again or querying
     * licensing.
     */
    protected void refreshMenu() {

        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * One grid tile: an ID, a title and an icon resolved from resources at construction, a set of
     * licensing IDs, and the click handlers. An item with an empty licensing set is never marked
     * unlicensed.
     */
    public static class QMenuItem {
        private final int mId;
        private final String mTitle;
        private final Drawable mDrawable;
        private final MenuItemClickListener mListener;
        private final OnItemListener<QMenuItem> longClickListener;
        /**
         * The item's own copy of the IDs passed in; any one of them being enabled licenses the
         * tile.
         */
        private final Set<Integer> mLicensingIds = new HashSet<Integer>();
        /**
         * Written by rebuildMenusAdapter, and read by onClick, onLongClick and the adapter when it
         * chooses the striped background.
         */
        public boolean isLicensed = true;

        public QMenuItem(Context context, int id, int title, int drawableId, MenuItemClickListener listener) {
            this(context, id, new HashSet<Integer>(), title, drawableId, listener);
        }

        public QMenuItem(Context context, int id, Set<Integer> licensingId, int title,
                         int drawableId, MenuItemClickListener listener) {
            this(context, id, licensingId, title, drawableId, listener, null);
        }

        /**
         * Every other constructor ends here. A null licensingId set counts as empty. Title and
         * drawable are looked up at once, so the context must be able to resolve both resource
         * IDs.
         */
        public QMenuItem(Context context, int id, Set<Integer> licensingId, int title,
                         int drawableId, MenuItemClickListener listener,
                         OnItemListener<QMenuItem> longClickListener) {
            mId = id;
            mTitle = context.getResources().getString(title);
            mDrawable = AppCompatResources.getDrawable(context, drawableId);
            mListener = listener;
            this.longClickListener = longClickListener;
            if (licensingId != null)
                mLicensingIds.addAll(licensingId);
        }

        public QMenuItem(Context context, int id, int title, int drawableId, MenuItemClickListener listener, OnItemListener<QMenuItem> longClickListener) {
            this(context, id, new HashSet<Integer>(), title, drawableId, listener, longClickListener);
        }

        /**
         * Wraps a single licensing ID in a set, so a tile built this way is licensed only while
         * that ID is enabled.
         */
        public QMenuItem(Context context, int id, int licensingId, int title, int drawableId, MenuItemClickListener listener) {
            this(context, id, new HashSet<Integer>(Arrays.asList(licensingId)), title, drawableId, listener);
        }

        /**
         * Returns the live internal set, so changing it alters later licensing checks.
         */
        public Set<Integer> getLicensingId() {
            return mLicensingIds;
        }

        /**
         * A licensed tap goes to onMenuButtonPressed and an unlicensed one to
         * showUnlicensedMessage, both on the same listener.
         */
        public void onClick() {
            if (isLicensed)
                mListener.onMenuButtonPressed(this);
            else
                mListener.showUnlicensedMessage(this);
        }

        /**
         * A licensed tile with no long-click listener does nothing; an unlicensed tile shows the
         * same message as a tap.
         */
        public void onLongClick() {
            if (isLicensed)
                if (longClickListener != null)
                    longClickListener.onItem(this);
                else ;
            else
                mListener.showUnlicensedMessage(this);
        }

        public int getId() {
            return mId;
        }

        public String getTitle() {
            return mTitle;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        /**
         * Null hides the badge, because BadgeUpdater hides it for empty text.
         */
        public String getBadgeText() {
            return null;
        }

        /**
         * Called after the synchronous badge text is shown. The default does nothing; an override
         * can call badgeUpdater.update later to change the badge.
         */
        public void getBadgeTextAsync(final MenuAdapter.BadgeUpdater badgeUpdater) {

        }

        /**
         * Null clears any click listener on the badge view.
         */
        public View.OnClickListener getOnBadgeClickListener() {
            return null;
        }
    }

    /**
     * Keeps its own copy of the items and sizes each tile so the configured rows and columns fill
     * the grid. ArrayAdapter's own list stays empty; getCount, getItemId and getItem read
     * mMenuItems instead.
     */
    private static class MenuAdapter extends ArrayAdapter<QMenuItem> {

        private final List<QMenuItem> mMenuItems = new ArrayList<QMenuItem>();
        private LayoutInflater mLayoutInflater;
        /**
         * Text scale from screen size: the diagonal is clamped to at least 4 inches, then (inches
         * + 2) / 6, so a screen of 4 inches or less gives 1.0 and a 7-inch screen gives 1.5.
         */
        private double mRatio;
        /**
         * Display density, multiplied with mRatio to scale the item text-size resource.
         */
        private double mDensity;

        public MenuAdapter(Context context, List<QMenuItem> menuItems) {
            super(context, 0, new ArrayList<QMenuItem> ());
            mMenuItems.addAll(menuItems);

            mLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mDensity = context.getResources().getDisplayMetrics().density;
            double inches = DeviceUtils.getScreenDiagonal(context);
            if (inches < 4)
                inches = 4.0;

            mRatio = (inches  + 2.0)/6.0;

        }

        /**
         * Replaces the whole copy and redraws; the caller's list object is not kept.
         */
        public void updateItems(List<QMenuItem> menuItems)
        {
            mMenuItems.clear();
            mMenuItems.addAll(menuItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMenuItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the item's own ID as the row ID.
            return mMenuItems.get(position).getId();
        }

        @Override
        public QMenuItem getItem(int position) {
            return mMenuItems.get(position);
        }

        private static class ViewHolder {
            private View background;
            private RelativeLayout mMainRelativeLayout;
            private AutoResizeTextView mTextView;
            private ImageView mImageView;
            private TextView mBadgeTextView;
            private View mView;

            public ViewHolder(View view) {
                mView = view;
                mImageView = (ImageView) view.findViewById(R.id.menu_v2_item_imageview);
                mTextView = (AutoResizeTextView) view.findViewById(R.id.menu_v2_item_textview);
                mBadgeTextView = (TextView)view.findViewById(R.id.menu_v2_item_badge);
                mMainRelativeLayout = (RelativeLayout) view.findViewById(R.id.menu_v2_mainlayout);
                background = view.findViewById(R.id.menu_item_layout_background);
            }
        }

        /**
         * Sets the badge text and shows the badge only when the text is non-empty; does nothing if
         * the layout has no badge view.
         */
        private class BadgeUpdater {
            private final TextView mBadgeTextView;

            private BadgeUpdater(TextView textView) {
                mBadgeTextView = textView;
            }

            public void update(String badgeText)
            {
                if (mBadgeTextView != null) {
                    mBadgeTextView.setText(badgeText);
                    ViewUtils.setVisible(mBadgeTextView, !TextUtils.isEmpty(badgeText));
                }
            }
        }

        /**
         * Inflates a new item view and builds a new ViewHolder on each call, then sizes the tile,
         * fills it and wires its listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = mLayoutInflater.inflate(R.layout.menu_v2_item, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);

            int menu_v2_grid_n_cols = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_cols);
            int menu_v2_grid_n_rows = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_rows);

            int menu_v2_grid_spacing = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_spacing));
            // Vertical gaps: one spacing between each pair of rows, so rows - 1 of them.
            int menu_v2_grid_spacing_vertical = (menu_v2_grid_n_rows - 1) * menu_v2_grid_spacing;

            // The padding dimension is counted twice, once for each side.
            int menu_v2_grid_padding = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_padding) * 2);

            // Column width is the grid width minus both paddings and the gaps between columns,
            // split evenly. Example: width 1000, padding 10, spacing 8 and 3 columns give (1000 -
            // 20 - 16) / 3 = 321.
            int width = parent.getWidth() - menu_v2_grid_padding - (menu_v2_grid_n_cols - 1) * menu_v2_grid_spacing;
            width /= menu_v2_grid_n_cols;
            int height = parent.getHeight() - menu_v2_grid_padding - menu_v2_grid_spacing_vertical;

            // when the grid is shorter than a column is wide, size rows from the grid's parent instead
            if (height < width) {
                height = ((ViewGroup)parent.getParent()).getHeight() - menu_v2_grid_padding - menu_v2_grid_spacing_vertical;
            }
            // The height is split into rows only after the comparison above, which tests the
            // grid's whole usable height against one column width. Example: height 900 with 4 rows
            // and the values above gives 900 - 20 - 24 = 856, which is not below 321, so each row
            // is 856 / 4 = 214.
            height /= menu_v2_grid_n_rows;

            LogUtils.log(Log.DEBUG, "MenuV2 MenuAdapter",  view.toString() + " rowHeight: " + height );

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Relies on the view having layout params, which inflating with the parent and
            // attachToRoot false supplies.
            params.height = height;
            view.setLayoutParams(params);

            final QMenuItem  menuItem = getItem(position);

            double textSize = (float) getContext().getResources().getInteger(R.integer.menu_v2_item_text_size);

            // Example: a text-size resource of 14 on a 5-inch screen at density 2 gives 14 * (7 /
            // 6 * 2), about 32.7, which becomes the maximum size of the AutoResizeTextView.
            textSize = textSize * (mRatio * mDensity);

            viewHolder.mTextView.setText(menuItem.getTitle());
            viewHolder.mImageView.setImageDrawable(menuItem.getDrawable());
            viewHolder.mTextView.setMaxTextSize((float)textSize);

            ViewUtils.applyAndroidRipple(getContext(), viewHolder.mMainRelativeLayout);

            viewHolder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItem.onClick();
                }
            });

            // Returning true consumes the long press, so the tap listener does not also fire.
            viewHolder.mMainRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    menuItem.onLongClick();
                    return true;
                }
            });

            BadgeUpdater badgeUpdater = new BadgeUpdater(viewHolder.mBadgeTextView);

            // The synchronous text is set first; the async call can then overwrite it through the
            // same updater.
            badgeUpdater.update(menuItem.getBadgeText());
            menuItem.getBadgeTextAsync(badgeUpdater);
            viewHolder.mBadgeTextView.setOnClickListener(menuItem.getOnBadgeClickListener());

            // Unlicensed tiles get a striped grey background; each view is freshly inflated, so
            // licensed tiles need no reset.
            if (!menuItem.isLicensed)
            {
                viewHolder.mMainRelativeLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.stripesbackrepeatgray));
            }

            // The layout may lack this view and Cyanea may not be initialized; only when both are
            // present does the view take the theme's primary colour.
            if (viewHolder.background != null) {

                if (Cyanea.isInitialized())
                    viewHolder.background.setBackgroundColor(Cyanea.getInstance().getPrimary());
            }


            return view;
        }
    }

    /**
     * Subclass hook: receives an empty TreeMap and returns the items keyed by Integer, or null for
     * no tiles.
     */
    protected abstract Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> menuItems);
    /**
     * By default the back button is shown, and a tap on it finishes the activity; returning false
     * hides it.
     */
    public boolean enableBackButton ()
    {
        return true;
    }

    /**
     * By default the overflow button is hidden when there is no toolbar.
     */
    public boolean enableMenuButton()
    {
        return false;
    }



    /**
     * Runs on the UI thread and shows keyIcon only while the preferences report a secure
     * connection; nothing changes if keyIcon is null.
     */
    @Override
    public void secureConnectStarted() {
        log ("QuatenusFlatMenuActivity:secureConnectStarted start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( keyIcon != null){
                    if ( ApplicationPreferences.getInstance(QuatenusMenuActivityV2.this).hasSecureConnection()){
                        keyIcon.setVisibility(View.VISIBLE);
                    }else{
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log ("QuatenusFlatMenuActivity:secureConnectStarted finish");
            }
        });
    }

    /**
     * Shows or hides buttonKey to match the preferences, and shows a long toast when the
     * connection has ended; buttonKey must already have been set by buildTitleBar.
     */
    @Override
    public void secureConnectFinished() {
        log ("QuatenusFlatMenuActivity: secureConnectFinished start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( ApplicationPreferences.getInstance(QuatenusMenuActivityV2.this).hasSecureConnection()){
                    buttonKey.setVisibility(View.VISIBLE);
                }else{
                    buttonKey.setVisibility(View.GONE);
                    Toast.makeText(QuatenusMenuActivityV2.this, getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }
                log ("QuatenusFlatMenuActivity: secureConnectFinished finish");
            }
        });
    }

    /**
     * runOnUiThread runs the task at once when it is called on the UI thread, so buttonKey is
     * updated before super.onResume; the null check covers buttonKey not yet set by buildTitleBar.
     */
    @Override
    protected void onResume() {
        log ("QuatenusFlatMenuActivity: onResume start");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( buttonKey != null){
                    if ( ApplicationPreferences.getInstance(QuatenusMenuActivityV2.this).hasSecureConnection()){
                        buttonKey.setVisibility(View.VISIBLE);
                    }else{
                        buttonKey.setVisibility(View.GONE);
                    }
                }
                log ("QuatenusFlatMenuActivity: onResume finish");
            }
        });
        super.onResume();
    }

    /**
     * Opens the toolbar's overflow menu when the layout has a toolbar, and does nothing otherwise.
     */
    public void openOptionsMenuToolbar ()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            toolbar.showOverflowMenu();
        }
    }

    /**
     * Sets the content view and wires the title-bar buttons; the back, key and overflow buttons
     * must exist in the layout, since only the logo button is null-checked.
     */
    @Override
    protected void buildTitleBar() {

        final Toolbar toolbar = findViewById(R.id.toolbar);

        log ("QuatenusFlatMenuActivity: buildTitleBar start");
        setContentView(getLayoutId());
        ImageButton buttonBackToMenu = (ImageButton) findViewById(R.id.btn_menu_bar_1);
        buttonKey = (ImageButton) findViewById(R.id.btn_menu_bar_2);

        ImageButton menuOverflow = (ImageButton) findViewById(R.id.btn_menu_bar_3);

        ImageButton imgLogo = findViewById(R.id.btn_menu_bar_logo);

        IApplicationMetaProperties applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this);
        Drawable topMenuLogo = applicationMetaProperties.getTopMenuLogo();

        // The logo is replaced only when the app supplies one and the layout has the button.
        if (topMenuLogo != null && imgLogo != null) {
            imgLogo.setImageDrawable(topMenuLogo);
        }

        if ( !enableBackButton()){
            buttonBackToMenu.setVisibility(View.GONE);
        }else {
            buttonBackToMenu.setVisibility(View.VISIBLE);
            buttonBackToMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    QuatenusMenuActivityV2.this.finish();

                }
            });
        }

        // Without a toolbar the overflow button keeps its place: INVISIBLE holds the space when it
        // is disabled, and otherwise a tap opens the overflow menu. With a toolbar the button is
        // GONE.
        if (toolbar == null) {

            if ( !enableMenuButton()) {

                menuOverflow.setVisibility(View.INVISIBLE);
            } else {
                menuOverflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuatenusMenuActivityV2.this.openOptionsMenuToolbar();
                    }
                });
            }
        }else {
            menuOverflow.setVisibility(View.GONE);
        }

        if ( ApplicationPreferences.getInstance(this).hasSecureConnection()){
            buttonKey.setVisibility(View.VISIBLE);
        }else{
            buttonKey.setVisibility(View.GONE);
        }

        // Each tap fetches the context meta-properties service again and passes this activity to
        // onSecureKeyClick.
        buttonKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                IContextApplicationMetaProperties applicationMetaProperties = ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusMenuActivityV2.this);
                applicationMetaProperties.onSecureKeyClick(QuatenusMenuActivityV2.this);
            }
        });



        log ("QuatenusFlatMenuActivity: buildTitleBar finish");

    }

    /**
     * Shows a two-button dialog for partner-managed countries and an OK-only box otherwise; both
     * show the unlicensed message for the current ISO 3166 country.
     */
    @Override
    public void showUnlicensedMessage(QMenuItem menuItem) {

        if (applicationMetaProperties.isCountryManegedByPartner(applicationMetaProperties.getCurrentCountryIso3166())) {

            MessageBox.msgBox2Button(this, applicationMetaProperties.getApplicationName(), applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()),
                    getString(R.string.call_now), getString(R.string.generic_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only a which value of 0 opens the dialer, with the country's number
                            // behind a tel: prefix; any other value does nothing here.
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + applicationMetaProperties.getUnlicensedNumberByCountry(applicationMetaProperties.getCurrentCountryIso3166())));
                                    startActivity(intent);
                                    break;
                            }
                        }
                    });
        } else {
            MessageBox.msgBoxOk(this, applicationMetaProperties.getApplicationName(), applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()), null);
        }
    }
}
