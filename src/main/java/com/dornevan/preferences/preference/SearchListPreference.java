/*
 * A dialog preference that loads items off the main thread, lists them in a RecyclerView with a
 * debounced search box, and persists the chosen item's id. The constructors call init, which
 * builds the adapter and starts reloadItems(false). That reload runs getList in the background;
 * its listener copies the result into baseList and calls filterItems. filterItems builds
 * displayList, resolves the selection from the persisted value, feeds the adapter, and refreshes
 * the summary and scroll position. Tapping a row records the selection and calls onItemSelected,
 * then after 250 ms calls onDialogClosed(true), which persists the id as a string, long or int.
 */
package com.dornevan.preferences.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.R;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.databinding.PreferenceSearchlist2Binding;
import com.dornevan.databinding.PreferenceSearchlistRow2Binding;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * Represents a searchable list preference
 * This implementation allows the user to quickly search though items of the list with the help of a {@link androidx.appcompat.widget.SearchView}
 *
 * @param <T> The type of the items in the list
 */
public abstract class SearchListPreference<T extends SearchListItemInterface> extends DialogPreference
        implements TextWatcher {

    /**
     * RecyclerView adapter holding its own copy of the shown items. Row ids come from getItemId,
     * and item images are loaded asynchronously, with each row's view tag used to drop stale
     * results.
     */
    private static class Adapter<T extends SearchListItemInterface> extends RecyclerView.Adapter<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>> {

        /**
         * Kept so onBindViewHolder can read the outer selectedItem when deciding each row's radio
         * state.
         */
        private final SearchListPreference searchListPreference;
        private final List<T> items;

        private final LayoutInflater layoutInflater;
        private final OnItemListener<T> onItemListener;
        private final ExecutorService executorService;

        Adapter(SearchListPreference searchListPreference, OnItemListener<T> onItemListener) {
            this.onItemListener = onItemListener;
            this.items = Collections.synchronizedList(new ArrayList<>());
            this.layoutInflater = LayoutInflater.from(searchListPreference.getContext());
            this.searchListPreference = searchListPreference;
            // Image loads for this adapter run on this executor, passed explicitly to
            // BaseAsyncTask.exec.
            this.executorService = ConcurrentUtils.getHalfAvailableProcessorsExecutor();

            // Stable ids let RecyclerView match holders to items by getItemId across the full
            // notifyDataSetChanged refreshes used here, so ids should be unique per item.
            setHasStableIds(true);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder) {
            super.onViewAttachedToWindow(holder);

            // Attach and detach are forwarded to the holder, detach before the superclass call,
            // mirroring attach which runs after it.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder) {
            holder.onDetached();

            super.onViewDetachedFromWindow(holder);
        }


        /**
         * Replaces the whole content with the given list and redraws every row. filterItems passes
         * displayList here, so the adapter keeps a separate copy rather than sharing that list.
         */
        private void submitList(List<T> list) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return this.items.get(position).getItemId();
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final PreferenceSearchlistRow2Binding binding = PreferenceSearchlistRow2Binding.inflate(layoutInflater, parent, false);

            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> holder, int position) {
            final T item = this.items.get(position);
            // Selection is matched by id, not by reference, so an item reloaded as a new object
            // with the same id still shows as checked.
            final boolean isSelected = searchListPreference.selectedItem != null && searchListPreference.selectedItem.getItemId() == item.getItemId();

            holder.getBinding().preferenceSearchlistRowTextView.setText(item.getItemDisplayString());
            // The click hands the bound item to the listener built in the outer init, which
            // performs the selection.
            holder.getBinding().wrapper.setOnClickListener(v -> onItemListener.onItem(item));
            holder.getBinding().radioButton.setChecked(isSelected);
            holder.getBinding().image.setVisibility(item.hasImage() ? View.VISIBLE : View.GONE);

            if (item.hasImage()) {

                // The image tag records which item id this row's image belongs to. When a recycled
                // holder is rebound to a different id, the old drawable is cleared so the previous
                // item's picture is not shown. Rebinding the same id keeps the current drawable.
                if (!ObjectsCompat.equals(holder.getBinding().image.getTag(), item.getItemId())) {
                    holder.getBinding().image.setTag(item.getItemId());
                    holder.getBinding().image.setImageDrawable(null);
                }

                // loadImageAsync runs with the holder/item pair on the adapter's executor. Its
                // result pair is then passed to loadImageAsyncListener.
                BaseAsyncTask.<Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>, T>,
                        Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>, Pair<T, Drawable>>>
                        exec(new Pair<>(holder, item),
                        Adapter.this::loadImageAsync,
                        Adapter.this::loadImageAsyncListener, this.executorService);
            }

        }


        private void loadImageAsyncListener(Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>,
                Pair<T, Drawable>> holder) {

            // Incomplete results carry nothing to apply and are ignored.
            if (holder == null || holder.first == null || holder.second == null) {
                return;
            }

            BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> preferenceViewHolder
                    = holder.first;

            Pair<T, Drawable> drawablePair = holder.second;

            if (drawablePair.first == null) {
                return;
            }

            // The holder may have been rebound while the image was loading. For example, a load
            // starts for id 5 and scrolling rebinds the holder to id 9, so the tag becomes 9 and
            // the id-5 drawable is discarded.
            if (ObjectsCompat.equals(preferenceViewHolder.getBinding().image.getTag(),
                    drawablePair.first.getItemId())) {
                preferenceViewHolder.getBinding().image.setImageDrawable(drawablePair.second);
            }
        }


        private Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>,
                Pair<T, Drawable>> loadImageAsync(BaseAsyncTask task,
                                                  Pair<BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding>, T> holder) {
            BaseLifecycleViewHolder<PreferenceSearchlistRow2Binding> preferenceViewHolder = null;
            T item = null;
            Drawable drawable = null;

            if (holder != null && holder.first != null && holder.second != null) {

                preferenceViewHolder = holder.first;
                item = holder.second;

                // The tag is checked before getItemImage, so a holder already rebound to another
                // item skips loading the image entirely.
                if (ObjectsCompat.equals(preferenceViewHolder.getBinding().image.getTag(), item.getItemId())) {
                    drawable = item.getItemImage();
                }
            }

            // A pair is returned in every case, possibly holding nulls. The listener filters out
            // results whose holder, inner pair or item is null.
            return new Pair<>(preferenceViewHolder, new Pair<>(item, drawable));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

    }

    private Adapter<T> mAdapter;
    /**
     * Null until onCreateDialogView runs, so every view update below checks it first.
     */
    private PreferenceSearchlist2Binding mBinding;

    /**
     * Carries only the delayed search-filter runs, so clearing all its callbacks cancels a pending
     * search.
     */
    private Handler searchHandler;
    @Nullable
    private String searchQuery;

    /**
     * Position of selectedItem within baseList, or -1 while it is unknown or still needs to be
     * located by id.
     */
    private int selectedItemIndex;
    @Nullable
    private T selectedItem;

    /**
     * baseList holds every loaded item. displayList holds the subset matching searchQuery, which
     * is what the adapter shows.
     */
    private List<T> baseList;
    private List<T> displayList;

    /**
     * Kept so that starting a new reload can cancel the one still running.
     */
    private BaseAsyncTask<Pair<SearchListPreference<T>, Boolean>,
            Pair<SearchListPreference<T>, List<T>>,
            OnItemListener<Pair<SearchListPreference<T>, List<T>>>> reloadItemsTask;

    /**
     * Delay in milliseconds before start searching one an input is received
     */
    public static final int SEARCH_DELAY = 750;

    /**
     * Every constructor finishes with init, so state and the first load are set up however the
     * preference is inflated.
     */
    public SearchListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public SearchListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SearchListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public SearchListPreference(Context context) {
        super(context);

        init();
    }

    private void init() {
        // A Handler created without a looper binds to the calling thread's looper, so construction
        // must happen on a thread that has one, normally the main thread.
        this.searchHandler = new Handler();
        this.searchQuery = "";
        this.selectedItemIndex = -1;
        this.selectedItem = null;
        this.baseList = new ArrayList<>();
        this.displayList = new ArrayList<>();

        this.mAdapter = new Adapter<>(this, (item) -> {

            // Row-click handler. It finds the tapped item's position in baseList by id; an item
            // with no matching id in baseList is ignored entirely.
            final int oldSelectedItemIndex = selectedItemIndex;
            int newSelectedItemIndex = -1;
            for (int i = 0; i < baseList.size(); i++) {
                if (baseList.get(i).getItemId() == item.getItemId()) {
                    newSelectedItemIndex = i;
                    break;
                }
            }

            if (newSelectedItemIndex > -1) {

                selectedItemIndex = newSelectedItemIndex;
                selectedItem = item;

                // Both the previously and the newly selected rows are redrawn so only one radio
                // button appears checked.
                if (oldSelectedItemIndex > -1)
                    mAdapter.notifyItemChanged(oldSelectedItemIndex);

                mAdapter.notifyItemChanged(selectedItemIndex);

                onItemSelected(item);

                // After 250 ms, if the dialog is still showing, the choice is persisted through
                // onDialogClosed(true) and the dialog is cancelled. A cancel by itself would not
                // count as a positive result.
                new Handler().postDelayed(() -> {
                    if (getDialog() != null && getDialog().isShowing()) {
                        onDialogClosed(true);
                        getDialog().cancel();
                    }
                }, 250);
            }
        });

        // The first load uses cached items where getList supports them.
        this.reloadItems(false);
    }

    /**
     * Retrieves the items to be displayed into the list
     *
     * @param forceReload whether to ignore the cached items or not
     * @return the items to be displayed into the list
     */

    protected abstract List<T> getList(boolean forceReload);

    /**
     * Asynchronously reload the items of the list.
     *
     * @param forceReloadItems the {@link #getList} second parameter
     */

    public void reloadItems(boolean forceReloadItems) {
        // Cancels the previous reload task, if any, before a new one replaces it in
        // reloadItemsTask.
        AsyncTaskUtils.cancel(true, this.reloadItemsTask);

        if (mBinding != null) {
            // While the dialog view exists, the empty message is cleared and the refresh spinner
            // shown until the listener stops it.
            mBinding.emptyMessage.setText(null);
            mBinding.swipeRefreshLayout.setRefreshing(true);
        }

        // The preference itself travels in the parameter pair. reloadItemsAsync calls getList in
        // the background and reloadItemsAsyncListener applies the returned list.
        this.reloadItemsTask = BaseAsyncTask.execSimple(new Pair<>(SearchListPreference.this, forceReloadItems),
                SearchListPreference.this::reloadItemsAsync,
                SearchListPreference.this::reloadItemsAsyncListener);
    }

    /**
     * Applies the asynchronously loaded items
     */
    private void reloadItemsAsyncListener(Pair<SearchListPreference<T>, List<T>> result) {
        // A null result or null list leaves baseList and the displayed items unchanged.
        if (result != null && result.first != null && result.second != null) {

            result.first.baseList.clear();
            result.first.baseList.addAll(result.second);

            if (result.first.mBinding != null) {
                result.first.mBinding.swipeRefreshLayout.setRefreshing(false);
            }

            result.first.filterItems();
        }
    }

    /**
     * Async reload body
     */
    private Pair<SearchListPreference<T>, List<T>> reloadItemsAsync(Pair<SearchListPreference<T>, Boolean> params) {
        // A null Boolean is treated as false, meaning no forced reload.
        final boolean forceReload = params.second != null && params.second;
        return params.first == null ? null : new Pair<>(params.first, params.first.getList(forceReload));
    }

    /**
     * Filters the items of the list using the current search query
     */
    private void filterItems() {

        // Rebuilds displayList from baseList and then re-resolves the selection.
        this.displayList.clear();

        if (TextUtils.isEmpty(this.searchQuery)) {
            this.displayList.addAll(this.baseList);
        } else {

            boolean shouldDisplay;
            // The query and each display string are normalized the same way: NFD decomposition,
            // combining marks removed, lowercased, trimmed. For example, "Café " becomes "cafe",
            // so the query "CAFE" matches "Café au lait".
            final String search = Normalizer.normalize(this.searchQuery,
                    Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+",
                            "").toLowerCase(Locale.getDefault()).trim();

            for (T item : this.baseList) {

                shouldDisplay = false;

                // Matching is a substring test. A null display string would make
                // Normalizer.normalize throw NullPointerException.
                if (Normalizer.normalize(item.getItemDisplayString(), Normalizer.Form.NFD)
                        .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                        .toLowerCase(Locale.getDefault()).trim().contains(search)) {
                    shouldDisplay = true;
                }

                if (shouldDisplay) {
                    this.displayList.add(item);
                }
            }
        }


        // With no selected item, the persisted value is looked up. With an item but index -1 (as
        // left by setSelectedItem), its index is found by id and stays -1 if absent. Otherwise the
        // selection is unchanged and the summary is not refreshed.
        final boolean updateSummary;
        if (this.selectedItem == null) {
            updateSelectedItem();

            updateSummary = true;
        } else if (this.selectedItemIndex < 0) {
            int newSelectedItemIndex = -1;
            for (int i = 0; i < this.baseList.size(); i++) {
                if (this.baseList.get(i).getItemId() == this.selectedItem.getItemId()) {
                    newSelectedItemIndex = i;
                    break;
                }
            }

            if (newSelectedItemIndex > -1) {

                this.selectedItemIndex = newSelectedItemIndex;
            }
            updateSummary = true;
        } else {
            updateSummary = false;
        }

        // The adapter copies displayList into its own list.
        this.mAdapter.submitList(this.displayList);
        this.mAdapter.notifyDataSetChanged();

        if (mBinding != null)
            this.mBinding.emptyMessage.setText(this.displayList.isEmpty() ? getEmptyItemsMessage() : null);

        if (updateSummary) {
            // notifyChanged makes the preference re-read getSummary, which shows the selected
            // item's display string.
            notifyChanged();
            scrollToSelection();
        }
    }

    /**
     * scrollToPosition first jumps near the target, then CenterSmoothScroller moves it to the
     * middle. Nothing happens until the index is known and the dialog view with its layout manager
     * exists.
     */
    private void scrollToSelection() {
        if (this.selectedItemIndex > -1 && this.mBinding != null && this.mBinding.recyclerView.getLayoutManager() != null) {
            CenterSmoothScroller smoothScroller =
                    new CenterSmoothScroller(this.getContext());
            smoothScroller.setTargetPosition(this.selectedItemIndex);
            this.mBinding.recyclerView.getLayoutManager().scrollToPosition(this.selectedItemIndex);
            this.mBinding.recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Called each time when the user selects an item.
     * Subclasses should override this method to obtain specific actions.
     *
     * @param selectedItem the selected item if any
     */
    protected void onItemSelected(T selectedItem) {
    }

    /**
     * Returns the message shown when the list has no items. Subclasses should define their own message.
     */
    protected abstract String getEmptyItemsMessage();

    /**
     * Returns the title of the preference dialog. Subclasses should define their own title.
     */
    protected abstract String getPreferenceTitle();

    /**
     * Sets the selected item of the list.
     *
     * @param item the item to be set as selected
     */
    public void setSelectedItem(@Nullable T item) {
        // A change is detected by null-ness or a different id. Setting an item with the same id as
        // the current one does nothing.
        if ((this.selectedItem == null && item != null)
                || (this.selectedItem != null && item == null)
                || (this.selectedItem != null && this.selectedItem.getItemId() != item.getItemId())) {
            this.selectedItem = item;
            // The index is reset so the next filterItems locates the new item in baseList by id.
            this.selectedItemIndex = -1;
            // notifyChanged is posted to the main looper, so this setter can be called from any
            // thread.
            new Handler(Looper.getMainLooper()).post(this::notifyChanged);
        }
    }

    /**
     * Restores the selection from the persisted value. It first reads a string and matches it
     * against getItemIdString. If no string is found, or reading one throws ClassCastException, it
     * reads a long and falls back to an int. For example, a stored int 7 makes getPersistedLong
     * throw, getPersistedInt returns 7, and the item with id 7 becomes selected.
     */
    private void updateSelectedItem() {
        this.selectedItem = null;
        this.selectedItemIndex = -1;

        String savedStringId = null;

        try {
            savedStringId = getPersistedString(null);
        } catch (ClassCastException ignore) {
        }

        if (savedStringId != null) {
            for (int i = 0; i < this.baseList.size(); i++) {
                if (this.baseList.get(i).getItemIdString() != null && this.baseList.get(i).getItemIdString().equals(savedStringId)) {
                    this.selectedItem = this.baseList.get(i);
                    this.selectedItemIndex = i;
                    break;
                }
            }
        } else {

            // When nothing is persisted, the id searched for is -1.
            long savedLongId = -1;

            try {
                savedLongId = getPersistedLong(-1);
            } catch (ClassCastException ignore) {
                savedLongId = getPersistedInt(-1);
            }

            for (int i = 0; i < this.baseList.size(); i++) {
                if (this.baseList.get(i).getItemId() == savedLongId) {
                    this.selectedItem = this.baseList.get(i);
                    this.selectedItemIndex = i;
                    break;
                }
            }

        }

    }

    /**
     * Subclasses should not override this method in order to manipulate its result.
     * See {@link #getList(boolean)}
     *
     * @param itemList the item list used to display the selectable content
     */
    @Deprecated
    protected void onListLoad(List<T> itemList) {
        // Null or empty lists are ignored. Otherwise this applies the list the same way as the
        // reload listener.
        if (itemList != null && !itemList.isEmpty()) {
            this.baseList.clear();
            this.baseList.addAll(itemList);

            if (mBinding != null) {
                mBinding.swipeRefreshLayout.setRefreshing(false);
            }

            filterItems();
        }
    }


    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // Removes the positive button and dialog title, since a row tap confirms the choice and
        // the toolbar shows the title.
        builder.setPositiveButton(null, null);
        builder.setTitle(null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        // A non-positive close persists nothing and leaves the summary untouched.
        if (!positiveResult)
            return;

        if (shouldPersist()) {

            // Reached with positiveResult true from the row-click handler, which sets selectedItem
            // first. String ids take priority over numeric ones.
            if (selectedItem.getItemIdString() != null) {
                if (callChangeListener(selectedItem.getItemIdString())) {

                    try {
                        persistString(selectedItem.getItemIdString());
                    } catch (ClassCastException ignore) {
                        // If storing the string throws ClassCastException, the id is parsed and
                        // stored as an int. A non-numeric id then throws NumberFormatException
                        // from Integer.valueOf.
                        persistInt(Integer.valueOf(selectedItem.getItemIdString()));
                    }
                }
            } else {
                if (callChangeListener(selectedItem.getItemId())) {
                    try {
                        // If storing a long throws ClassCastException, the id is cast to int,
                        // which keeps only the low 32 bits. For example, 4294967297L is stored as
                        // 1.
                        persistLong(selectedItem.getItemId());
                    } catch (ClassCastException ignore) {
                        persistInt((int) selectedItem.getItemId());
                    }
                }
            }
        }

        // Refreshes the summary to the newly chosen item.
        notifyChanged();
    }

    @Override
    protected View onCreateDialogView() {
        // A new binding is inflated each time the dialog opens, and mBinding keeps the latest one.
        this.mBinding = PreferenceSearchlist2Binding.inflate(LayoutInflater.from(getContext()), null, false);

        this.mBinding.toolbar.setTitle(getPreferenceTitle());

        this.mBinding.toolbar.inflateMenu(R.menu.search_preference_menu);

        final SearchView searchView = (SearchView) this.mBinding.toolbar.getMenu().findItem(R.id.action_search).getActionView();

        // Closing the search clears the query, drops any pending delayed filter, and refilters at
        // once. Returning false keeps SearchView's default close behaviour.
        searchView.setOnCloseListener(() -> {

            searchQuery = "";
            searchHandler.removeCallbacksAndMessages(null);
            filterItems();

            return false;
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard. Filtering is driven by text changes alone.
                DeviceUtils.hideKeyboard(searchView.getContext(), searchView.getWindowToken());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String cs) {

                // Debounce: each new query cancels the pending filter and schedules another
                // SEARCH_DELAY ms later. Typing "abc" quickly therefore runs one filter, 750 ms
                // after the "c".
                if (!ObjectsCompat.equals(searchQuery, cs)) {
                    searchQuery = cs;
                    searchHandler.removeCallbacksAndMessages(null);
                    searchHandler.postDelayed(SearchListPreference.this::filterItems, SEARCH_DELAY);
                }

                return false;
            }
        });

        this.mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mBinding.recyclerView.setAdapter(this.mAdapter);
        this.mBinding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        this.mBinding.swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getIntArray(R.array.swipe_refresh_layout_color_scheme));
        // Pull-to-refresh forces getList to bypass cached items.
        this.mBinding.swipeRefreshLayout.setOnRefreshListener(() -> reloadItems(true));

        // Runs after the layout manager is set, and only has an effect if the selection index is
        // already known.
        scrollToSelection();

        return mBinding.getRoot();
    }

    /**
     * Provides a mechanism to reload the items on demand.
     * You may want to call this method when a significant change is performed
     */
    public void reload() {
        reloadItems(true);
    }

    @Override
    public void onClick() {
        super.onClick();
        // Besides the superclass handling, every row is rebound so the radio buttons reflect the
        // current selection.
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Refilters using searchQuery. The changed text s itself is not read.
        filterItems();
    }

    @Override
    public CharSequence getSummary() {
        // The selected item's display string, or an empty summary when nothing is selected or it
        // has no display string.
        return selectedItem != null && selectedItem.getItemDisplayString() != null
                ? selectedItem.getItemDisplayString() : "";
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Smooth scroller that brings the target view to the middle of the list rather than to the
     * nearest edge.
     */
    public class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Returns the offset between the box centre and the view centre. For a box of 0..1000
            // (centre 500) and a view at 100..200 (centre 150), it returns 350, which moves the
            // view's centre onto 500.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }

    }
}
