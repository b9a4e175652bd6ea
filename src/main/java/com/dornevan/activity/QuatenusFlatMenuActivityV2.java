/*
 * Base activity that shows a grid of menu tiles and greys out tiles whose licences are not
 * enabled, while the tiles stay clickable. Subclasses fill a sorted map in getMenuItems.
 * rebuildMenusAdapter checks all licensing ids against LicensingHelper in one query and pushes the
 * result to MenuAdapter. onCreate creates the adapter before the first rebuild, then watches the
 * licensing content URI so licence changes rebuild the grid; onDestroy stops watching.
 * buildTitleBar sets up the home, key and menu buttons, and the key button follows the
 * secure-connection preference on resume and on secure-connect callbacks. Tile taps go through
 * QMenuItem, which either runs the item's action or calls showUnlicensedMessage.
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
import com.dornevan.listeners.MenuFlatItemClickListener;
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

public abstract class QuatenusFlatMenuActivityV2 extends QuatenusFlatActivity implements MenuFlatItemClickListener {
    /**
     * Registered in onCreate and unregistered in onDestroy; while registered, any change under the
     * licensing URI rebuilds the menu.
     */
    private ContentObserver mLicensingObserver;

    /**
     * Working list refilled by each rebuildMenusAdapter call; the adapter copies it, so clearing
     * it does not empty the grid until updateItems runs again.
     */
    private List<QMenuItem> menuItems = new ArrayList<QMenuItem>();
    private MenuAdapter mGridAdapter;
    private ImageButton buttonKey;

    @Override
    public int getLayoutId() {
        return R.layout.menu_v2;
    }

    public boolean enableBackButton() {
        return true;
    }

    public boolean enableMenuButton() {
        return false;
    }

    /**
     * Opens the overflow of the view with id toolbar if the current layout has one; with no
     * toolbar the call does nothing.
     */
    public void openOptionsMenuToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.showOverflowMenu();
        }
    }

    @Override
    public void secureConnectStarted() {
        log("QuatenusFlatMenuActivity:secureConnectStarted start");

        // Posted to the UI thread so that secure-connect callbacks arriving on other threads can
        // still change view visibility.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keyIcon != null) {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("QuatenusFlatMenuActivity:secureConnectStarted finish");
            }
        });
    }

    @Override
    public void secureConnectFinished() {
        log("QuatenusFlatMenuActivity: secureConnectFinished start");

        // Like onResume, this checks buttonKey for null, since it is unset when the custom title
        // bar is off.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                    if (buttonKey != null) buttonKey.setVisibility(View.VISIBLE);
                } else {
                    if (buttonKey != null) buttonKey.setVisibility(View.GONE);
                    // The toast appears only when the connection is reported as gone, not when it
                    // is still active.
                    Toast.makeText(QuatenusFlatMenuActivityV2.this, getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }

                log("QuatenusFlatMenuActivity: secureConnectFinished finish");
            }
        });
    }


    @Override
    protected void onResume() {
        log("QuatenusFlatMenuActivity: onResume start");

        // Syncs the key button with the stored secure-connection state each time the activity
        // returns to the foreground, since it may have changed meanwhile.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (buttonKey != null) {
                    if (ApplicationPreferences.getInstance(QuatenusFlatMenuActivityV2.this).hasSecureConnection()) {
                        buttonKey.setVisibility(View.VISIBLE);
                    } else {
                        buttonKey.setVisibility(View.GONE);
                    }
                }

                log("QuatenusFlatMenuActivity: onResume finish");
            }
        });

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLicensingObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                Log.d("TESTE", "mLicensingObserver: " + uri.toString());
                // Each licensing change rebuilds the whole menu, re-querying which licences are
                // enabled and re-marking every item.
                rebuildMenusAdapter();
            }
        };

        // The adapter must exist before rebuildMenusAdapter runs, because that method ends by
        // calling updateItems on it.
        mGridAdapter = new MenuAdapter(getBaseContext(), menuItems);

        // Fill in the grid with the correct size cells!
        GridView grid = findViewById(R.id.menu_v2_grid);

        // If the layout holds no grid, the lookup returns null and the adapter is simply not
        // attached; rebuilding still works on the unattached adapter.
        if (grid != null) {
            grid.setAdapter(mGridAdapter);
        }

        rebuildMenusAdapter();

        Uri licensing = DatabaseConstants.QMXMainData.Provider.Licensing.getContentUri(getApplicationContext());
        // Passing true also delivers changes to URIs below the licensing URI, not just to that
        // exact URI.
        this.getContentResolver().registerContentObserver(licensing, true, mLicensingObserver);
    }

    /**
     * This method will be called when a configuration (screen size, rotation, etc) changes
     * in the device. It will execute before the layout is refreshed to the new configuration
     * so, if it's not recalculating its layout, we'll have to force the recalculation here.
     *
     * @param newConfig the new configuration that will be used on the next refresh layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GridView grid = findViewById(R.id.menu_v2_grid);
        if (grid != null) {
            // The column count is re-read from resources, which can differ per orientation or
            // screen size, and the redraw recomputes cell sizes from the new grid dimensions.
            grid.setNumColumns(getResources().getInteger(R.integer.menu_v2_grid_n_cols));
        }
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here stops the observer from rebuilding an adapter whose activity has been
        // destroyed.
        this.getContentResolver().unregisterContentObserver(mLicensingObserver);
    }

    /**
     * Receives an empty TreeMap to fill and return; keys set the tile order from lowest to
     * highest, and returning null leaves the menu empty.
     */
    protected abstract Map<Integer, QMenuItem> getMenuItems(Map<Integer, QMenuItem> menuItems);

    protected void rebuildMenusAdapter() {
        menuItems.clear();
        // A TreeMap makes values() iterate in ascending key order, so an item keyed 1 is shown
        // before one keyed 5.
        Map<Integer, QMenuItem> mapMenuItems =  getMenuItems(new TreeMap<>());

        if (mapMenuItems != null) {
            // Gathers the licensing ids of every item so that LicensingHelper is queried once for
            // the whole menu.
            List<Integer> licensingIds = new ArrayList<>();

            for (QMenuItem menuItem : mapMenuItems.values()) {
                if (menuItem.mLicensingIds.size() > 0) {
                    licensingIds.addAll(menuItem.mLicensingIds);
                }
            }

            if (!licensingIds.isEmpty()) {
                // Returns the subset of the requested ids that are enabled.
                Set<Integer> enableds = LicensingHelper.getEnabled(getApplicationContext(), ArrayUtils.toIntArray(licensingIds));

                for (QMenuItem menuItem : mapMenuItems.values()) {
                    // Every item is added to the menu; only its isLicensed flag changes. An item
                    // is unlicensed only when it has ids and none of them are enabled. For
                    // example, ids {3, 7} with enabled {7} stay licensed, while ids {5} with
                    // enabled {7} become unlicensed.
                    menuItem.isLicensed = true;

                    if (menuItem.mLicensingIds.size() > 0) {
                        if (!Sets.intersection(enableds, menuItem.mLicensingIds).isEmpty()) {
                            menuItems.add(menuItem);
                        } else {
                            menuItems.add(menuItem);
                            menuItem.isLicensed = false;
                        }
                    } else {
                        menuItems.add(menuItem);
                    }
                }
            } else {
                // With no licensing ids anywhere, the items keep whatever isLicensed value they
                // already hold.
                menuItems.addAll(mapMenuItems.values());
            }
        }

        mGridAdapter.updateItems(menuItems);
    }

    /**
     * Just ask the adapter to recalculate it's content
     */
    protected void refreshMenu(){
        mGridAdapter.notifyDataSetChanged();
    }

    protected boolean useCustomTitleBar() {
        return true;
    }

    @Override
    protected void buildTitleBar() {
        if (useCustomTitleBar()) {
            Toolbar toolbar = this.findViewById(R.id.toolbar);
            log("QuatenusFlatMenuActivity: buildTitleBar start");
            // The toolbar was looked up before this call, so the later toolbar check reflects the
            // layout in place before setContentView replaces it.
            setContentView(getLayoutId());

            ImageButton home = (ImageButton) findViewById(R.id.btn_menu_bar_1);
            buttonKey = (ImageButton) findViewById(R.id.btn_menu_bar_2);
            ImageButton menu = (ImageButton) findViewById(R.id.btn_menu_bar_3);
            ImageButton logo = (ImageButton) findViewById(R.id.btn_menu_bar_logo);

            // The logo keeps the layout's own image when the service returns no top-menu drawable.
            Drawable image = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this).getTopMenuLogo();

            if (image != null) {
                logo.setImageDrawable(image);
            }

            if (!enableBackButton()) {
                home.setVisibility(View.GONE);
            } else {
                home.setVisibility(View.VISIBLE);
                home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The home button closes this activity instead of navigating to a fixed
                        // screen.
                        finish();
                    }
                });
            }

            if (toolbar == null) {
                if (!enableMenuButton()) {
                    // INVISIBLE keeps the button's space in the bar, whereas the toolbar case uses
                    // GONE to drop it.
                    menu.setVisibility(View.INVISIBLE);
                } else {
                    menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openOptionsMenuToolbar();
                        }
                    });
                }
            } else {
                menu.setVisibility(View.GONE);
            }


            // Sets the initial key state here; onResume and the secure-connect callbacks update it
            // later.
            if (ApplicationPreferences.getInstance(this).hasSecureConnection()) {
                buttonKey.setVisibility(View.VISIBLE);
            } else {
                buttonKey.setVisibility(View.GONE);
            }

            buttonKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusFlatMenuActivityV2.this).onSecureKeyClick(QuatenusFlatMenuActivityV2.this);
                }
            });

            log("QuatenusFlatMenuActivity: buildTitleBar finish");
        } else {
            super.buildTitleBar();
        }
    }

    @Override
    public void showUnlicensedMessage(QMenuItem qMenuItem) {
        // In countries managed by a partner, a two-button dialog offers to call; elsewhere only an
        // OK message is shown.
        if (applicationMetaProperties.isCountryManegedByPartner(applicationMetaProperties.getCurrentCountryIso3166())) {
            MessageBox.msgBox2Button(QuatenusFlatMenuActivityV2.this,
                    applicationMetaProperties.getApplicationName(),
                    applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()),
                    getString(R.string.call_now),
                    getString(R.string.generic_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // A which value of 0 is treated as the call-now choice; any other
                            // button just closes the dialog.
                            if (which == 0) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in and
                                // leaves placing the call to the user.
                                intent.setData(Uri.parse("tel:" + applicationMetaProperties.getUnlicensedNumberByCountry(applicationMetaProperties.getCurrentCountryIso3166())));
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            MessageBox.msgBoxOk(QuatenusFlatMenuActivityV2.this,
                    applicationMetaProperties.getApplicationName(),
                    applicationMetaProperties.getUnlicensedMessageByCountry(applicationMetaProperties.getCurrentCountryIso3166()),
                    null);
        }
    }


    /**
     * One menu tile: its id, title, icon, licensing ids and listeners. The title and drawable are
     * resolved once, in the constructor, so the Context is needed only there.
     */
    public static class QMenuItem {
        private final int mId;

        private final String mTitle;
        private final Drawable mDrawable;
        /**
         * An empty set means the item never needs a licence, and rebuildMenusAdapter keeps it
         * licensed.
         */
        private final Set<Integer> mLicensingIds = new HashSet<>();
        private final OnItemListener<QMenuItem> longClickListener;
        private final MenuFlatItemClickListener mListener;
        /**
         * Public and mutable, because rebuildMenusAdapter rewrites it on each rebuild; onClick,
         * onLongClick and getView read it.
         */
        public boolean isLicensed = true;

        public QMenuItem(Context context, int id, int titleId, int drawableId, MenuFlatItemClickListener mListener) {
            this(context, id, new HashSet<Integer>(), titleId, drawableId, mListener);
        }

        public QMenuItem(Context context, int id, int titleId, int drawableId, MenuFlatItemClickListener mListener, final OnItemListener<QMenuItem> longClickListener) {
            this(context, id, new HashSet<Integer>(), titleId, drawableId, mListener, longClickListener);
        }

        public QMenuItem(Context context, int id, Set<Integer> licensingId, int titleId, int drawableId, MenuFlatItemClickListener mListener) {
            this(context, id, licensingId, titleId, drawableId, mListener, null);
        }

        /**
         * All other constructors delegate here. The given licensing ids are copied into this
         * item's own set, so later changes to the caller's set have no effect.
         */
        public QMenuItem(Context context, int id, Set<Integer> licensingIds, int titleId, int drawableId, MenuFlatItemClickListener mListener, final OnItemListener<QMenuItem> longClickListener) {
            mId = id;
            mTitle = context.getResources().getString(titleId);
            mDrawable = AppCompatResources.getDrawable(context, drawableId);

            this.mListener = mListener;
            this.longClickListener = longClickListener;
            // A null set is accepted and leaves the item with no licensing ids.
            if (licensingIds != null)
                mLicensingIds.addAll(licensingIds);
        }

        public QMenuItem(Context context, int id, int licensingId, int titleId, int drawableId, MenuFlatItemClickListener mListener) {
            // Wraps the single id in a set. For example, licensingId 12 gives mLicensingIds =
            // {12}.
            this(context, id, new HashSet<Integer>(Arrays.asList(licensingId)), titleId, drawableId, mListener);
        }

        public Set<Integer> getLicensingId() { return mLicensingIds; }

        /**
         * mListener has to be non-null, because both branches call it.
         */
        public void onClick() {
            if (this.isLicensed)
                mListener.onMenuButtonPressed(this);
            else
                mListener.showUnlicensedMessage(this);
        }

        /**
         * A licensed item with no long-click listener ignores the long press, while an unlicensed
         * one still shows the message.
         */
        public void onLongClick() {
            if (this.isLicensed) {
                if (longClickListener != null)
                    longClickListener.onItem(this);
            } else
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
         * Hook for subclasses. A null or empty result hides the badge through BadgeUpdater.update.
         */
        public String getBadgeText() {
            return null;
        }

        /**
         * Hook for subclasses that compute the badge later; they can call badgeUpdater.update when
         * the text is ready. The default does nothing.
         */
        public void getBadgeTextAsync(MenuAdapter.BadgeUpdater badgeUpdater) {
        }

        /**
         * With the default null, setOnClickListener removes any click handling from the badge.
         */
        public View.OnClickListener getOnBadgeClickListener() {
            return null;
        }
    }

    /**
     * Adapter that keeps its own item list instead of using ArrayAdapter's, which is why getCount
     * and getItem are overridden. It sizes each tile to fill the grid and scales the text by
     * screen density and size.
     */
    private static class MenuAdapter extends ArrayAdapter<QMenuItem> {
        private final List<QMenuItem> mMenuItems = new ArrayList<>();
        private final LayoutInflater mLayoutInflater;
        private double mRatio;
        private double mDensity;

        public MenuAdapter(Context context, List<QMenuItem> menuItems) {
            // The superclass gets a separate empty list; the rows come only from mMenuItems.
            super(context, 0, new ArrayList<QMenuItem>());

            mMenuItems.addAll(menuItems);


            mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDensity = context.getResources().getDisplayMetrics().density;

            // mRatio is (max(diagonal, 4) + 2) / 6. For example, 5.0 gives 7/6 ≈ 1.17, and 3.7 is
            // raised to 4, giving 1.0.
            double pisgadas = DeviceUtils.getScreenDiagonal(context);
            if (pisgadas < 4.0) pisgadas = 4.0; // Para não ficar pequenoem 3.7", usa 4" como referencia
            pisgadas = pisgadas + 2;
            mRatio = pisgadas / 6.0;
        }

        /**
         * Sets new items to the adapter.
         *
         * @param menuItems new content for the adapter.
         */
        public void updateItems(List<QMenuItem> menuItems) {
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
            // The row id is the menu item's own id, not its position.
            return getItem(position).getId();
        }

        @Override
        public QMenuItem getItem(int position) {
            return mMenuItems.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call and convertView is not reused.
            View view = mLayoutInflater.inflate(R.layout.menu_v2_item, parent, false);
            ViewHolder holder = new ViewHolder(view);

            // The grid's space is split evenly into cells. With 3 columns, 4 rows, spacing 8 and a
            // padding dimension of 10 (doubled to 20), a 720×1000 parent gives a width of
            // (720−20−16)/3 = 228 and a height of (1000−20−24)/4 = 239.
            int nCols = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_cols);
            int nRows = getContext().getResources().getInteger(R.integer.menu_v2_grid_n_rows);
            int spaces = Math.round(getContext().getResources().getDimension(R.dimen.menu_v2_grid_spacing));
            int totalVSpace = (nRows - 1) * spaces; // Total space for vertical spacings
            int padding = Math.round(2.0f * getContext().getResources().getDimension(R.dimen.menu_v2_grid_padding));
            int totalHSpace = (nCols - 1) * spaces; // Total space for horizontal spacings
            int width = (parent.getWidth() - padding - totalHSpace) / nCols; // Width of each cell
            int height = (parent.getHeight() - padding - totalVSpace); // Height of each cell
            // Only the unsplit height is compared with a single cell's width; when it is smaller,
            // the parent's parent height is used instead.
            if (height < width) // Grid too short, probably scrollable, base on parent's parent height
                height = ((ViewGroup) parent.getParent()).getHeight() - padding - totalVSpace;
            height = height / nRows;

            LogUtils.log(Log.DEBUG, "MenuV2 MenuAdapter", view.toString() + " rowHeight: " + height);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height;
            view.setLayoutParams(lp);

            QMenuItem menuItem = getItem(position);

            Drawable drawable = menuItem.getDrawable();

            float textSize;
            textSize = (float) getContext().getResources().getInteger(R.integer.menu_v2_item_text_size);
            // The base text size from resources times density times mRatio. For example, 14 × 2.0
            // × 1.17 ≈ 32.7, which becomes the upper limit for the auto-resizing title.
            double factor = mDensity * mRatio; // Corrects text size based on pixel density and device width
            textSize *= factor;

            holder.mTextView.setText(menuItem.getTitle());
            holder.mImageView.setImageDrawable(drawable);
            holder.mTextView.setMaxTextSize(textSize);

            ViewUtils.applyAndroidRipple(getContext(), holder.mMainRelativeLayout);

            holder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Licence checking happens in QMenuItem.onClick, so unlicensed tiles stay
                    // tappable and show the unlicensed message.
                    menuItem.onClick();
                }
            });

            holder.mMainRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    menuItem.onLongClick();
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });

            // The synchronous badge text is shown first; the async hook may replace it later
            // through the same updater.
            BadgeUpdater badgeUpdater = new BadgeUpdater(holder.mBadgeTextView);
            badgeUpdater.update(menuItem.getBadgeText());
            menuItem.getBadgeTextAsync(badgeUpdater);

            holder.mBadgeTextView.setOnClickListener(menuItem.getOnBadgeClickListener());

            // Unlicensed tiles get a striped grey background instead of being hidden.
            if (!menuItem.isLicensed) {
                holder.mMainRelativeLayout.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.stripesbackrepeatgray));
            }

            // The tile background is tinted with the Cyanea primary colour only when the layout
            // has that view and Cyanea has been initialised.
            if (holder.background != null && Cyanea.isInitialized()) {
                holder.background.setBackgroundColor(Cyanea.getInstance().getPrimary());
            }

            return view;
        }

        /**
         * Wraps one badge view so that badge text, sync or async, updates both the text and the
         * visibility together.
         */
        private class BadgeUpdater {
            private final TextView mBadgeTextView;

            private BadgeUpdater(TextView badgeTextView) {
                mBadgeTextView = badgeTextView;
            }

            /**
             * Shows the badge only for non-empty text. A null view is ignored, so layouts without
             * a badge are tolerated.
             */
            public void update(String text) {
                if (mBadgeTextView != null) {
                    mBadgeTextView.setText(text);
                    ViewUtils.setVisible(mBadgeTextView, !TextUtils.isEmpty(text));
                }
            }
        }
    }

    /**
     * Looks up each child view once per inflated tile; any id missing from the layout leaves its
     * field null.
     */
    private static class ViewHolder {
        private View mView;
        private ImageView mImageView;
        private AutoResizeTextView mTextView;
        private TextView mBadgeTextView;
        private RelativeLayout mMainRelativeLayout;
        private View background;

        public ViewHolder(View mView) {
            this.mView = mView;
            this.mImageView = mView.findViewById(R.id.menu_v2_item_imageview);
            this.mTextView = mView.findViewById(R.id.menu_v2_item_textview);
            this.mBadgeTextView = mView.findViewById(R.id.menu_v2_item_badge);
            this.mMainRelativeLayout = mView.findViewById(R.id.menu_v2_mainlayout);
            this.background = mView.findViewById(R.id.menu_item_layout_background);
        }
    }
}
