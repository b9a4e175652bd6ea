/*
 * Shows a grid of menu categories supplied by a subclass and opens the one the user taps. onCreate
 * sets up the toolbar and asks getSettingsCategories for the list. With exactly one category it
 * opens that category and finishes at once. Otherwise it installs a CategoriesAdapter in a
 * vertical GridLayoutManager, whose span count comes from a resource and is re-read on
 * configuration changes. The adapter keeps the category array in an AtomicReference that
 * setCategories swaps, and binds each category's icon, colors, title and badge to a
 * CategoryHolder. It calls attach when a holder takes a new category, and detach when the holder
 * drops it or the adapter leaves the RecyclerView. Taps reach onCategoryClick through a
 * per-category listener made by the generator.
 */
package com.bravaren.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.dal.MenuCategory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.ViewUtils;
import com.bravaren.R;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseMenuCategoriesActivity extends QuatenusRootActivity {

    /**
     * Is assigned only in onCreate, and only gets an adapter when there is more than one category.
     */
    private RecyclerView mCategoriesRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResourceId());

        mCategoriesRecyclerView = (RecyclerView) findViewById(R.id.activity_base_menu_edit_recyclerview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_base_menu_categories_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getMenuTitle());
            getSupportActionBar().setSubtitle(getMenuSubTitle());

            // Tints the action bar with the Cyanea primary color only when Cyanea has been set up,
            // so the layout's own toolbar color is kept otherwise.
            if (Cyanea.isInitialized())
                getSupportActionBar().setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
        }

        MenuCategory[] categories = getSettingsCategories();

        // With a single category, open it directly
        if (categories.length == 1) {
            // No view was tapped here, so onOpen receives null for the view.
            onCategoryClick(null, categories[0]);
            finish();
        } else {
            // The column and row counts come from the overridable getters, where -1 means no
            // custom item sizing.
            CategoriesAdapter adapter = new CategoriesAdapter(this, categories, new OnCategoryListenerGenerator(this), getCustomColumnsCount(), getCustomRowsCount());

            // use a grid layout manager
            mCategoriesRecyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount(), GridLayoutManager.VERTICAL, false));
            mCategoriesRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Subclasses may supply another layout, but it must still contain the recycler view and
     * toolbar ids looked up in onCreate.
     */
    protected int getLayoutResourceId() {
        return R.layout.activity_base_menu_categories;
    }

    /**
     * Does nothing when no adapter was installed, as happens when onCreate found a single
     * category.
     */
    protected void setCategories(MenuCategory[] categories) {
        CategoriesAdapter adapter = (CategoriesAdapter) mCategoriesRecyclerView.getAdapter();
        if (adapter != null) adapter.setCategories(categories);
    }

    public int getAdapterItemsLayoutResId() {
        return R.layout.item_menu_category;
    }

    /**
     * A missing span-count resource falls back to a single column.
     */
    public int getSpanCount() {
        try {
            return getResources().getInteger(R.integer.menu_category_span_count);
        } catch (Resources.NotFoundException e) {
            return 1;
        }
    }

    public String getMenuTitle() {
        return getResources().getString(R.string.generic_settings);
    }

    public String getMenuSubTitle() {
        return DeviceUtils.getAppVersionOnly(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mCategoriesRecyclerView != null) {

            int spanCount = getSpanCount();
            GridLayoutManager manager = (GridLayoutManager) mCategoriesRecyclerView.getLayoutManager();
            // Updates the span count only when the resource value for the new configuration
            // differs, for example a different count set for landscape.
            if (manager.getSpanCount() != spanCount) {
                manager.setSpanCount(spanCount);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // The home button runs onBackPressed and reports false, not true, to the caller.
            result = false;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    //Events

    private void onCategoryClick(View view, MenuCategory category) {
        // The listener passes the tapped click view, while the single-category path in onCreate
        // passes null.
        category.onOpen(this, view, null);
    }

    protected abstract MenuCategory[] getSettingsCategories();

    /*-------------------------------------------------------------------
     ********************* MAKE LOOK OPTIONAL *****************************
     *-------------------------------------------------------------------*/

    protected int getCustomColumnsCount() {
        // A value above zero here and in getCustomRowsCount makes the adapter size each item so
        // that the grid fills its parent; -1 keeps the item layout's height.
        return -1;
    }

    protected int getCustomRowsCount() {
        return -1;
    }

    /**
     * Adapter that turns the category array into grid cells and keeps each category's attach and
     * detach calls matched to the holder that shows it.
     */
    public static class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryHolder> {

        private OnCategoryListenerGenerator mListenerGenerator;
        private final LayoutInflater mInflater;
        /**
         * The array is replaced only as a whole through setCategories, and each read takes the
         * current array.
         */
        private AtomicReference<MenuCategory[]> mMenuCategories;
        private final int customColumns;
        private final int customRows;
        /**
         * Is always 0, so every padding term in getHeight is zero.
         */
        private final int customPadding;

        private final BaseMenuCategoriesActivity activity;

        public CategoriesAdapter(BaseMenuCategoriesActivity activity, MenuCategory[] categories, OnCategoryListenerGenerator listener) {
            this(activity, categories, listener, -1, -1);
        }

        public CategoriesAdapter(BaseMenuCategoriesActivity activity, MenuCategory[] categories, OnCategoryListenerGenerator listener, int customColums, int customRows) {
            this.activity = activity;
            mInflater = LayoutInflater.from(activity);
            mMenuCategories = new AtomicReference<>(categories);
            mListenerGenerator = listener;
            // Stable ids are the category ids, so categories in one array are expected to have
            // distinct ids.
            setHasStableIds(true);

            customColumns = customColums;
            this.customRows = customRows;
            customPadding = 0;
        }

        /**
         * Item height so that the custom rows fill the parent, or -1 when
         * no custom columns and rows are set.
         */
        private int getHeight(ViewGroup parent) {
            int height = -1;

            if (customColumns > 0 && customRows > 0) {

                // Example: 2 columns, 3 rows, parent 1080 by 1500 gives width 540; 1500 is not
                // below 540, so each item is 1500 / 3 = 500 high.
                int horizontalOffset = customColumns - 1;
                int verticalOffset = customRows - 1;

                int horizontalPadding = (customPadding * 2) + (horizontalOffset * customPadding);
                int verticalPadding = (customPadding * 2) + (verticalOffset * customPadding);
                int width = (parent.getWidth() - horizontalPadding) / customColumns;
                height = parent.getHeight() - verticalPadding;
                // If the parent is shorter than one column is wide, for example 400 against 540,
                // the grandparent's height is used instead, for example 1800 / 3 = 600. The
                // grandparent must be a ViewGroup.
                if (height < width) {
                    height = (((ViewGroup) parent.getParent()).getHeight() - verticalPadding);
                }
                height = height / customRows;
            }

            return height;
        }

        private void setCategories(MenuCategory[] categories) {
            // The previous categories get no detach call here. After notifyDataSetChanged, a
            // holder rebound to a new id detaches its old category only if findCategory still
            // finds that id in the new array.
            mMenuCategories.set(categories);
            notifyDataSetChanged();
        }

        /**
         * Linear search of the current array, returning the first category with the id, or null
         * when none matches.
         */
        private MenuCategory findCategory(int id) {
            for (MenuCategory c : mMenuCategories.get()) {
                if (c.getId() == id) return c;
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return mMenuCategories.get()[position].getId();
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            // Every category in the current array is detached when the adapter leaves the
            // RecyclerView, whether or not it was ever bound.
            super.onDetachedFromRecyclerView(recyclerView);

            MenuCategory[] categories = mMenuCategories.get();
            for (MenuCategory category : categories) {
                category.detach(recyclerView.getContext(), null);
            }
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(activity.getAdapterItemsLayoutResId(), parent, false);
            int height = getHeight(parent);
            // The layout's own height is kept unless getHeight returned a positive size.
            if (height > 0) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
            }
            return new CategoryHolder(view, parent);
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {

            MenuCategory category = mMenuCategories.get()[position];
            // Rebinding a holder to the same category id skips both detach and attach below, so a
            // category is not attached twice to one holder.
            boolean same_category = holder.categoryId == category.getId();

            // A fresh holder still carries the sentinel id and has nothing to detach.
            if (!same_category && holder.categoryId != CategoryHolder.CATEGORY_DEFAULT_ID) {
                MenuCategory previous = findCategory(holder.categoryId);
                if (previous != null) previous.detach(holder.itemView.getContext(), null);
            }

            holder.categoryId = category.getId();
            // The badge listener is cleared before attach, so a listener set for a category this
            // holder showed earlier does not stay on it.
            holder.badge.setOnClickListener(null);

            holder.image.setImageResource(category.getDrawableRes());
            holder.title.setText(category.getTitle(holder.itemView.getContext()));
            holder.title.setTextColor(holder.title.getContext().getResources().getColor(category.getColorTextRes()));
            holder.backgroundView.setBackgroundResource(category.getColorRes());
            holder.titleWrapper.setBackgroundResource(category.getColorHighlightRes());
            holder.clickView.setOnClickListener(mListenerGenerator.getOnClickListener(category));

            // A null badge text hides the badge in updateBadgeText.
            String badgeText = category.getBadgeText(holder.badge, null);

            // A resource id of 0 means the category sets no badge color, and the layout's own
            // color stays.
            if (category.getColorBadgeRes() != 0)
                holder.badgeWrapper.setBackgroundResource(category.getColorBadgeRes());

            if (category.getColorBadgeTextRes() != 0)
                holder.badge.setTextColor(holder.badge.getContext().getResources().getColor(category.getColorBadgeTextRes()));

            holder.updateBadgeText(badgeText);

            // Attach comes last, after all views show the new category, and only when the holder's
            // category changed.
            if (!same_category) category.attach(holder.itemView.getContext(), null, holder);
        }

        @Override
        public int getItemCount() {
            return mMenuCategories.get().length;
        }

        /**
         * A default holder for menu categories (settings).
         */
        public static class CategoryHolder extends RecyclerView.ViewHolder {

            /**
             * Marks a holder that has never been bound. A category whose id is Integer.MIN_VALUE
             * would be treated the same way.
             */
            private static final int CATEGORY_DEFAULT_ID = Integer.MIN_VALUE;

            private final View backgroundView;
            private final AppCompatImageView image;
            private final TextView title;
            private final View titleWrapper;
            private final TextView badge;
            private final View badgeWrapper;
            private final View focusView;
            private final View clickView;

            private int categoryId = CATEGORY_DEFAULT_ID;
            private final ViewGroup parent;

            public CategoryHolder(View itemView, ViewGroup parent) {
                super(itemView);

                this.parent = parent;

                backgroundView = itemView.findViewById(R.id.item_menu_category_background);
                image = (AppCompatImageView) itemView.findViewById(R.id.item_menu_category_image);
                title = (TextView) itemView.findViewById(R.id.item_menu_category_title);
                titleWrapper = itemView.findViewById(R.id.item_menu_category_title_wrapper);
                badge = (TextView) itemView.findViewById(R.id.item_menu_category_badge);
                badgeWrapper = itemView.findViewById(R.id.item_menu_category_badge_wrapper);
                focusView = itemView.findViewById(R.id.item_menu_category_focus_view);
                clickView = itemView.findViewById(R.id.item_menu_category_click_view);

                // Taps on the focus view are forwarded to the click view, so both run the listener
                // set in onBindViewHolder.
                focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CategoryHolder.this.clickView.performClick();
                    }
                });
            }

            public void updateBadgeText(String badgeText) {
                badge.setText(badgeText);
                // Only a null text hides the badge, so an empty string still leaves it visible.
                ViewUtils.setVisible(badge, badgeText != null);
            }

            public View getBackgroundView() {
                return backgroundView;
            }

            public AppCompatImageView getImage() {
                return image;
            }

            public TextView getTitle() {
                return title;
            }

            public View getTitleWrapper() {
                return titleWrapper;
            }

            public TextView getBadge() {
                return badge;
            }

            public View getFocusView() {
                return focusView;
            }

            public View getClickView() {
                return clickView;
            }

            public View getBadgeWrapper() {
                return badgeWrapper;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public ViewGroup getParent() {
                return parent;
            }
        }

        /**
         * Lets the adapter get a click listener for each category without knowing what a click
         * does.
         */
        public interface OnCategoryListenerGenerator {
            View.OnClickListener getOnClickListener(MenuCategory category);
        }
    }

    /**
     * An inner class of the activity that also keeps an explicit reference to the activity it was
     * built with.
     */
    private class OnCategoryListenerGenerator implements CategoriesAdapter.OnCategoryListenerGenerator {

        private final BaseMenuCategoriesActivity mActivity;

        private OnCategoryListenerGenerator(BaseMenuCategoriesActivity activity) {
            mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(MenuCategory category) {
            // A new listener is made on every bind, capturing the category being bound.
            return new OnClickListener(mActivity, category);
        }

        private class OnClickListener implements View.OnClickListener {

            private final BaseMenuCategoriesActivity mActivity;
            private final MenuCategory mCategory;

            private OnClickListener(BaseMenuCategoriesActivity activity, MenuCategory category) {
                mActivity = activity;
                mCategory = category;
            }

            @Override
            public void onClick(View v) {
                // Calls the activity's private onCategoryClick, which forwards to the category's
                // onOpen.
                mActivity.onCategoryClick(v, mCategory);
            }


        }
    }
}
