/*
 * Shows a searchable list in an AlertDialog for picking one item or several, and reports the
 * choice to a listener. The constructor copies the given items into mAllItems and the preselection
 * into mSelectedItems. The adapter shows a filtered copy of mAllItems, and each view holder reads
 * the selection from the dialog to set its radio button or checkbox. Row clicks go to onItemClick,
 * the select-all menu goes to onMenuItemClick, and the positive and neutral buttons pass
 * mSelectedItems to their listeners. An optional reload listener refills the items on
 * pull-to-refresh or on first show, while row images load on a shared executor.
 */
package com.dornevan.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public class PickerDialog<T extends PickerDialogItem> implements Toolbar.OnMenuItemClickListener {
    /**
     * Latest text from the search field. It stays null until the user types, and a null or empty
     * value shows every item.
     */
    private String mSearchQuery;

    /**
     * Loads one row's image in doInBackground and applies it in onPostExecute. The wrapper is
     * checked again on completion because the holder may have been recycled for another row in the
     * meantime.
     */
    private static class GetUserTask extends AsyncTask<Void, Void, Drawable> {

        private final HolderWrapper mWrapper;
        private final PickerDialogItem mItem;

        GetUserTask(HolderWrapper viewHolder, PickerDialogItem item) {
            mWrapper = viewHolder;
            mItem = item;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            // The application context is used here, not the dialog's themed context.
            return mItem.getImage(QuatenusBaseApplication.get().getApplicationContext());
        }

        @Override
        protected void onPostExecute(Drawable image) {
            // A null drawable leaves the row untouched. The id check drops results for a holder
            // that was rebound while the task ran; for example, a holder showing id 5 is scrolled
            // to id 9, and the finished task for 5 is then ignored.
            if (image != null && mItem.getItemId() == mWrapper.getItemIdentifier()) {
                mWrapper.getImageView().setImageDrawable(image);
                mWrapper.getImageView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives the dialog's own selection list, not a copy. It is called from the positive or
     * neutral button, or on a row click when auto close is on.
     */
    public interface PickerDialogListener<T extends PickerDialogItem> {
        void onItemsSelected(List<T> items);
    }

    /**
     * Called from reloadItemsAsync. forceReload is true for pull-to-refresh and false for the
     * automatic load in show. Returning null or an empty list keeps the current items.
     */
    public interface ReloadPickerDialogListener<T extends PickerDialogItem> {
        List<T> reloadItems(final Context context, final boolean forceReload);
    }

    /**
     * Its one-argument callback does nothing. show and onItemClick call the two-argument form
     * instead and hand over the dialog, so this listener decides when to dismiss it.
     */
    public static abstract class PickerDialogDismissListener<T extends PickerDialogItem> implements PickerDialogListener<T> {
        @Override
        public void onItemsSelected(List<T> items) {
            // do nothing
        }

        public abstract void onItemsSelected(AlertDialog dialog, List<T> items);
    }

    /**
     * Row holder that remembers the id of the item it shows, so image loading can tell whether the
     * row changed.
     */
    class PickerDialogViewHolder extends RecyclerView.ViewHolder implements HolderWrapper {

        private final RadioButton mRadioButton;
        private final CheckBox mCheckBox;
        private final TextView mTextView;
        private final TextView mSecundaryText;
        private final TextView mTextBelowImage;
        private final ImageView mImageView;
        private final Executor mExecutor;
        private GetUserTask mImageFetcherTask;
        /**
         * -1 until the first bind, so the first item with an image always starts a load.
         */
        private long itemIdentifier;

        PickerDialogViewHolder(View itemView, Executor executor) {
            super(itemView);
            mRadioButton = itemView.findViewById(R.id.dialog_picker_row_radio);
            mCheckBox = itemView.findViewById(R.id.dialog_picker_row_checkbox);
            mTextView = itemView.findViewById(R.id.dialog_picker_row_name);
            mSecundaryText = itemView.findViewById(R.id.dialog_picker_row_secundary_text);
            mTextBelowImage = itemView.findViewById(R.id.dialog_picker_row_text_below_image);
            mImageView = itemView.findViewById(R.id.dialog_picker_row_image);
            mExecutor = executor;
            mImageFetcherTask = null;
            itemIdentifier = -1L;
        }

        /**
         * Binds the common fields through the other populate, then shows each extra text line only
         * when it is non-empty. GONE is used rather than INVISIBLE, so missing lines take no
         * space.
         */
        void populate(MultilinePickerDialogItem item, final PickerDialog pickerDialog) {
            populate((PickerDialogItem) item, pickerDialog);

            final boolean secundaryTextExists = !TextUtils.isEmpty(item.getSecondaryText());
            if (secundaryTextExists) {
                mSecundaryText.setText(item.getSecondaryText());
            }
            mSecundaryText.setVisibility(secundaryTextExists ? View.VISIBLE : View.GONE);

            final boolean textBelowImageExists = !TextUtils.isEmpty(item.getTextBelowImage());
            if (textBelowImageExists) {
                mTextBelowImage.setText(item.getTextBelowImage());
            }
            mTextBelowImage.setVisibility(textBelowImageExists ? View.VISIBLE : View.GONE);
        }

        void populate(final PickerDialogItem item, final PickerDialog pickerDialog) {
            long oldId = itemIdentifier;
            itemIdentifier = item.getItemId();
            // A new image task starts only when the bound id changes. Rebinding the same item, as
            // every notifyDataSetChanged after a selection toggle does, keeps the image already
            // shown or loading. On a change, the old drawable is cleared and any running task is
            // cancelled first.
            if (item.hasImage()) {
                if (itemIdentifier != oldId) {
                    mImageView.setImageDrawable(null);
                    if (mImageFetcherTask != null) {
                        mImageFetcherTask.cancel(true);
                        mImageFetcherTask = null;
                    }
                    mImageFetcherTask = new GetUserTask(this, item);
                    mImageFetcherTask.executeOnExecutor(mExecutor);
                }
            } else {
                mImageView.setVisibility(View.GONE);
            }

            // The text is parsed as HTML, so markup in item text is rendered rather than shown
            // literally.
            mTextView.setText(Html.fromHtml(item.getText()));
            mTextView.setTextColor(Color.BLACK);

            // Checked state comes from contains on the dialog's list, so it depends on the items'
            // equals. Only one of the radio button and the checkbox is visible, chosen by the
            // selection mode.
            mRadioButton.setChecked(pickerDialog.mSelectedItems.contains(item));
            mRadioButton.setVisibility(pickerDialog.mIsMultipleSelection ? View.GONE : View.VISIBLE);

            mCheckBox.setChecked(pickerDialog.mSelectedItems.contains(item));
            mCheckBox.setVisibility(pickerDialog.mIsMultipleSelection ? View.VISIBLE : View.GONE);
            // The click listener is set again on each bind, so a recycled row reports the item it
            // now shows.
            itemView.setOnClickListener(view -> pickerDialog.onItemClick(item));
        }

        @Override
        public long getItemIdentifier() {
            return itemIdentifier;
        }

        @Override
        public ImageView getImageView() {
            return mImageView;
        }
    }

    /**
     * Adapter over its own list, which search results replace while mAllItems stays whole.
     */
    class PickerDialodAdapter extends RecyclerView.Adapter<PickerDialogViewHolder> {

        private final PickerDialog mPickerDialog;
        private final LayoutInflater mLayoutInflater;
        private final List<T> mPickerDialogItems;
        private final Executor mExecutor;

        PickerDialodAdapter(PickerDialog pickerDialog, LayoutInflater layoutInflater, List<T> items) {
            mPickerDialog = pickerDialog;
            mLayoutInflater = layoutInflater;
            mPickerDialogItems = new ArrayList<>();
            // One executor for every holder this adapter creates, so all row image tasks of the
            // dialog share it.
            mExecutor = ConcurrentUtils.getHalfAvailableProcessorsExecutorDiscardOldestPolicy();
            updateUsers(items);
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not reach it. No diff is computed, so the whole list is refreshed.
         */
        void updateUsers(final List<T> items) {
            mPickerDialogItems.clear();
            mPickerDialogItems.addAll(items);
            notifyDataSetChanged();
        }

        void update(final List<T> items) {
            updateUsers(items);
        }

        @Override
        public PickerDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.dialog_picker_row, parent, false);
            return new PickerDialogViewHolder(itemView, mExecutor);
        }

        @Override
        public void onBindViewHolder(final PickerDialogViewHolder holder, int position) {
            PickerDialogItem item = mPickerDialogItems.get(position);
            if (item instanceof MultilinePickerDialogItem) {
                holder.populate((MultilinePickerDialogItem) item, mPickerDialog);
            } else {
                holder.populate(item, mPickerDialog);
            }
        }

        @Override
        public int getItemCount() {
            return mPickerDialogItems.size();
        }

        /**
         * Stable ids are turned on in the dialog's constructor and come from the items, so two
         * items with one id would be treated as a single row.
         */
        @Override
        public long getItemId(int position) {
            return mPickerDialogItems.get(position).getItemId();
        }

        /**
         * Checks only the rows currently shown, so during a search it answers for the filtered
         * subset. It returns true when the list is empty.
         */
        boolean isAllSelected() {
            for (PickerDialogItem item : mPickerDialogItems) {
                if (!mPickerDialog.mSelectedItems.contains(item)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Adds only the shown items that are missing, so the selection gets no duplicates.
         */
        void selectAll() {
            for (PickerDialogItem item : mPickerDialogItems) {
                if (!mPickerDialog.mSelectedItems.contains(item)) {
                    mPickerDialog.mSelectedItems.add(item);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Removes only the shown items; selections hidden by the current search are kept.
         */
        void deselectAll() {
            for (PickerDialogItem item : mPickerDialogItems) {
                if (mPickerDialog.mSelectedItems.contains(item)) {
                    mPickerDialog.mSelectedItems.remove(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    private final PickerDialogListener<T> mListener;
    private final PickerDialogListener<T> mNeutralButtonListener;
    private final String mDialogTitle;

    /**
     * Full, unfiltered items. The search filter reads this list and a successful reload replaces
     * its contents.
     */
    private final List<T> mAllItems;
    /**
     * Selection in click order; in single mode it holds at most one item. Button listeners receive
     * this list itself.
     */
    private final List<T> mSelectedItems;
    /**
     * autoCloseOnChoose only matters for single selection, where a row click then reports the
     * choice at once.
     */
    private final boolean mIsMultipleSelection, autoCloseOnChoose;

    private final RecyclerView recyclerView;
    private final PickerDialodAdapter mItemsAdapter;
    private final AlertDialog mDialog;
    private final Toolbar mToolbar;

    /**
     * Applied to the text of every dialog button in show.
     */
    private final int accentColor;

    private MenuItem mSelectAllMenu;

    private final SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * When null, show starts no automatic load, and a pull-to-refresh yields an empty result, so
     * the items stay as they are.
     */
    private ReloadPickerDialogListener reloadItemsListener;
    /**
     * Kept so that a new reload cancels the one still running.
     */
    private BaseAsyncTask<Pair<PickerDialog<T>, Boolean>, Pair<PickerDialog<T>, List<T>>, OnItemListener<Pair<PickerDialog<T>, List<T>>>> reloadItemsTask;

    /**
     * Single selection with a cancel button, an OK label and auto close off.
     */
    public PickerDialog(final Activity activity, final int themeId, final Drawable headerBackground, final String dialogTitle, final PickerDialogListener<T> listener, final List<T> currentList, final List<T> allItems) {
        this(activity, themeId, headerBackground, dialogTitle, listener, currentList, allItems, false);
    }

    /**
     * Adds a cancel button and the default OK label, with no neutral button or subtitle.
     */
    public PickerDialog(final Activity activity, final int themeId, final Drawable headerBackground, final String dialogTitle, final PickerDialogListener<T> listener, final List<T> currentList, final List<T> allItems, final boolean multipleSelection) {
        this(activity, themeId, headerBackground, dialogTitle, listener, currentList, allItems, multipleSelection, true);
    }

    public PickerDialog(final Activity activity, final int themeId, final Drawable headerBackground, final String dialogTitle, final PickerDialogListener<T> listener, final List<T> currentList, final List<T> allItems, final boolean multipleSelection, final boolean showNegativeButton) {
        this(activity, themeId, headerBackground, dialogTitle, listener, currentList, allItems, multipleSelection, showNegativeButton, R.string.generic_ok, null, null, null);
    }

    /**
     * Same as the full constructor with auto close off.
     */
    public PickerDialog(final Activity activity, final int themeId, final Drawable headerBackground, final String dialogTitle, final PickerDialogListener<T> listener, final List<T> currentList, final List<T> allItems, final boolean multipleSelection, final boolean showNegativeButton, final int positiveButtonTextId, final Integer neutralButtonTextId, final PickerDialogListener<T> neutralButtonListener, final String subtitle) {
        this(activity, themeId, headerBackground, dialogTitle, listener, currentList, allItems, multipleSelection, showNegativeButton, positiveButtonTextId, neutralButtonTextId, neutralButtonListener, subtitle, false);
    }

    /**
     * Every other overload ends here. currentList sets the preselection: all of it in multiple
     * mode, only its first element in single mode, so [A, B] selects just A.
     */
    public PickerDialog(final Activity activity, final int themeId, final Drawable headerBackground, final String dialogTitle, final PickerDialogListener<T> listener, final List<T> currentList, final List<T> allItems, final boolean multipleSelection, final boolean showNegativeButton, final int positiveButtonTextId, final Integer neutralButtonTextId, final PickerDialogListener<T> neutralButtonListener, final String subtitle, final boolean autoCloseOnChoose) {
        reloadItemsListener = null;
        reloadItemsTask = null;

        mListener = listener;
        mNeutralButtonListener = neutralButtonListener;
        mDialogTitle = dialogTitle;
        mSearchQuery = null;
        this.autoCloseOnChoose = autoCloseOnChoose;
        this.mAllItems = Collections.synchronizedList(new ArrayList<T>());
        this.mSelectedItems = Collections.synchronizedList(new ArrayList<T>());
        this.mIsMultipleSelection = multipleSelection;
        if (allItems != null && !allItems.isEmpty()) {
            this.mAllItems.addAll(allItems);
        }
        if (currentList != null && !currentList.isEmpty()) {
            if (mIsMultipleSelection) {
                mSelectedItems.addAll(currentList);
            } else {
                mSelectedItems.add(currentList.get(0));
            }
        }

        // The themed wrapper styles both the inflated layout and the AlertDialog built from it.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, themeId);
        final LayoutInflater layoutInflater = LayoutInflater.from(wrapper);
        final View view = layoutInflater.inflate(R.layout.dialog_picker, null, false);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(activity.getResources().getIntArray(R.array.swipe_refresh_layout_color_scheme));
        // Pull-to-refresh always forces a reload.
        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadItems(true));

        this.mToolbar = view.findViewById(R.id.dialog_picker_toolbar);
        mToolbar.setBackgroundDrawable(headerBackground);
        mToolbar.setOnMenuItemClickListener(this);
        mToolbar.setSubtitle(subtitle);

        updateDialogTitle();

        this.mItemsAdapter = new PickerDialodAdapter(this, layoutInflater, mAllItems);
        mItemsAdapter.setHasStableIds(true);
        this.recyclerView = view.findViewById(R.id.dialog_picker_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mItemsAdapter);

        // Must run after the adapter is created, because updateSelectAllButton asks the adapter
        // whether all rows are selected.
        inflateMenu();

        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setView(view);
        // Without a cancel button the dialog also ignores back presses and touches outside it.
        builder.setCancelable(showNegativeButton);
        if (showNegativeButton) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        // The positive button exists unless it is single selection with auto close, where a row
        // click reports the choice instead. In single mode it stays silent while nothing is
        // chosen.
        if (mIsMultipleSelection || !autoCloseOnChoose) {
            builder.setPositiveButton(positiveButtonTextId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                        mListener.onItemsSelected(mSelectedItems);
                    }
                }
            });
        }

        // The neutral button needs both a label and a listener.
        if (neutralButtonTextId != null && mNeutralButtonListener != null) {
            builder.setNeutralButton(neutralButtonTextId, (dialog, which) -> {
                if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                    mNeutralButtonListener.onItemsSelected(mSelectedItems);
                }
            });
        }

        this.mDialog = builder.create();

        this.accentColor = wrapper.getResources().getColor(R.color.colorAccent);
    }

    /**
     * Cancels any earlier reload before starting, so its result cannot arrive after the newer one.
     * The dialog and the force flag travel as a Pair to reloadItemsAsync, and its result goes to
     * reloadItemsAsyncListener.
     */
    private void reloadItems(final boolean forceReload) {
        AsyncTaskUtils.cancel(true, reloadItemsTask);

        mSwipeRefreshLayout.setRefreshing(true);

        reloadItemsTask = BaseAsyncTask.execSimple(new Pair<>(this, forceReload), this::reloadItemsAsync, this::reloadItemsAsyncListener);
    }

    private void reloadItemsAsyncListener(final Pair<PickerDialog<T>, List<T>> result) {
        // The dialog is taken from the result rather than from this, and results are dropped once
        // the dialog is closed. An empty or null list leaves the current items as they are; the
        // refresh spinner is always stopped.
        mSwipeRefreshLayout.setRefreshing(false);
        if (result != null && result.first != null && result.first.mDialog.isShowing() && result.second != null && !result.second.isEmpty()) {
            final PickerDialog<T> self = result.first;
            final List<T> items = result.second;
            self.mAllItems.clear();
            self.mAllItems.addAll(items);

            self.mItemsAdapter.update(items);

            self.mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a fresh list rather than keeping the listener's own. A missing reload listener, or a
     * null or empty answer, gives an empty list, which the result handler ignores. A null flag
     * counts as false.
     */
    private Pair<PickerDialog<T>, List<T>> reloadItemsAsync(final Pair<PickerDialog<T>, Boolean> params) {
        final List<T> result = new ArrayList<>();
        if (params != null && params.first != null && params.first.reloadItemsListener != null) {
            final List<T> items = params.first.reloadItemsListener.reloadItems(params.first.mDialog.getContext(), params.second != null && params.second);
            if (items != null && !items.isEmpty()) {
                result.addAll(items);
            }
        }

        return new Pair<>(params.first, result);
    }

    public ReloadPickerDialogListener getReloadItemsListener() {
        return reloadItemsListener;
    }

    public void setReloadItemsListener(ReloadPickerDialogListener reloadItemsListener) {
        this.reloadItemsListener = reloadItemsListener;
    }

    /**
     * Does nothing if the dialog is already showing. The button changes below come after
     * mDialog.show() because AlertDialog creates its buttons only then.
     */
    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
            if (!mIsMultipleSelection) {
                // In single mode the positive button stays hidden until something is chosen;
                // onItemClick shows it.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(mSelectedItems.isEmpty() ? View.GONE : View.VISIBLE);
            }

            if (mListener instanceof PickerDialogDismissListener) {
                // Setting the button's click listener directly after show replaces AlertDialog's
                // handler, which would also dismiss the dialog. The dialog therefore stays open
                // until the dismiss listener closes it.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                        ((PickerDialogDismissListener<T>) mListener).onItemsSelected(mDialog, mSelectedItems);
                    }
                });
            }
            if (mNeutralButtonListener instanceof PickerDialogDismissListener) {
                mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
                    if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                        ((PickerDialogDismissListener<T>) mNeutralButtonListener).onItemsSelected(mDialog, mSelectedItems);
                    }
                });
            }

            // The labelled block lets a null window skip only the window setup, while the rest of
            // show still runs.
            special:
            {
                final Window window = mDialog.getWindow();
                if (window == null) {
                    break special;
                }

                // let the search field receive focus and bring up the keyboard
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                // Resizes the window when the keyboard opens, so the list stays reachable.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            // Loads automatically only when there are no items yet, and without forcing.
            if (mAllItems.isEmpty() && reloadItemsListener != null) {
                reloadItems(false);
            }

            // Scrolls to the preselected item in single mode. indexOf uses equals and returns -1
            // when the selection is not among the items, and then nothing scrolls.
            if (!mIsMultipleSelection && !mAllItems.isEmpty() && !mSelectedItems.isEmpty()) {
                final int position = mAllItems.indexOf(mSelectedItems.get(0));
                if (position > -1 && recyclerView.getLayoutManager() != null) {
                    recyclerView.getLayoutManager().scrollToPosition(position);
                }
            }

            // Colours every button the dialog has with the accent colour.
            if (mDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
            }

            if (mDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
            }

            if (mDialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null) {
                mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(accentColor);
            }
        }
    }

    /**
     * In multiple mode the title carries counts: 2 chosen of 5 items gives "Fruits (2/5)" for the
     * title "Fruits". The counts use the full list, not the filtered one, so callers must refresh
     * the title after each change to the selection.
     */
    private void updateDialogTitle() {
        if (mIsMultipleSelection) {
            mToolbar.setTitle(String.format(Locale.getDefault(), "%s (%d/%d)", mDialogTitle, mSelectedItems.size(), mAllItems.size()));
        } else {
            mToolbar.setTitle(mDialogTitle);
        }
    }

    /**
     * The select-all item is visible only in multiple mode. Closing the search refreshes its icon.
     */
    private void inflateMenu() {
        mToolbar.inflateMenu(R.menu.picker_dialog_menu);
        final SearchView searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        mSelectAllMenu = mToolbar.getMenu().findItem(R.id.action_select_all);
        mSelectAllMenu.setVisible(mIsMultipleSelection);

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                updateSelectAllButton();
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since filtering already happens on each text
                // change.
                DeviceUtils.hideKeyboard(searchView.getContext(), searchView.getWindowToken());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mSearchQuery = newText;
                onQueryTextChanged();
                return true;
            }
        });

        updateSelectAllButton();
    }

    /**
     * The icon follows isAllSelected, so it reflects only the rows currently shown.
     */
    private void updateSelectAllButton() {
        mSelectAllMenu.setIcon(ContextCompat.getDrawable(mToolbar.getContext(), mItemsAdapter.isAllSelected() ? R.drawable.ic_check_box_white_36dp : R.drawable.ic_check_box_outline_blank_white_36dp));
    }

    /**
     * Case-insensitive substring match in the default locale. A multiline item matches on any of
     * its three texts, with missing texts treated as empty. An empty query restores every item.
     * For example, the query "AN" matches "Banana".
     */
    private void onQueryTextChanged() {
        final List<T> searchList = new ArrayList<>();
        if (TextUtils.isEmpty(mSearchQuery)) {
            searchList.addAll(mAllItems);
        } else {
            final String lowerCaseQuery = mSearchQuery.toLowerCase(Locale.getDefault());
            for (T item : mAllItems) {
                if (item instanceof MultilinePickerDialogItem) {
                    MultilinePickerDialogItem multilineItem = (MultilinePickerDialogItem) item;

                    final String mainText = TextUtils.isEmpty(multilineItem.getText()) ? "" : multilineItem.getText().toLowerCase(Locale.getDefault());
                    final String secondaryText = TextUtils.isEmpty(multilineItem.getSecondaryText()) ? "" : multilineItem.getSecondaryText().toLowerCase(Locale.getDefault());
                    final String textBelowImage = TextUtils.isEmpty(multilineItem.getTextBelowImage()) ? "" : multilineItem.getTextBelowImage().toLowerCase(Locale.getDefault());
                    if (mainText.contains(lowerCaseQuery) || secondaryText.contains(lowerCaseQuery) || textBelowImage.contains(lowerCaseQuery)) {
                        searchList.add(item);
                    }
                } else {
                    final String mainText = item.getText().toLowerCase(Locale.getDefault());
                    if (mainText.contains(lowerCaseQuery)) {
                        searchList.add(item);
                    }
                }
            }
        }
        mItemsAdapter.updateUsers(searchList);
        mItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Multiple mode toggles the item in or out of the selection, then refreshes the rows, the
     * select-all icon and the title.
     */
    private void onItemClick(final T item) {
        if (mIsMultipleSelection) {
            if (mSelectedItems.contains(item)) {
                mSelectedItems.remove(item);
            } else {
                mSelectedItems.add(item);
            }
            mItemsAdapter.notifyDataSetChanged();
            updateSelectAllButton();
            updateDialogTitle();
        } else {
            // Clicking the item already chosen leaves the selection as it is, but still reports it
            // when auto close is on; a dismiss listener gets the dialog and closes it itself.
            if (!mSelectedItems.contains(item)) {
                mSelectedItems.clear();
                mSelectedItems.add(item);
                mItemsAdapter.notifyDataSetChanged();
                // The positive button, hidden by show while nothing was chosen, appears with the
                // first choice.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            }
            if (autoCloseOnChoose) {
                if (mListener instanceof PickerDialogDismissListener) {
                    ((PickerDialogDismissListener<T>) mListener).onItemsSelected(mDialog, mSelectedItems);
                } else {
                    mListener.onItemsSelected(mSelectedItems);
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Toggles between selecting and clearing every shown row. It returns true for any menu item,
     * so each click counts as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        if (id == R.id.action_select_all) {
            if (mItemsAdapter.isAllSelected()) {
                mItemsAdapter.deselectAll();
            } else {
                mItemsAdapter.selectAll();
            }

            updateSelectAllButton();
            updateDialogTitle();
        }
        return true;
    }

    /**
     * Lets the static GetUserTask check and update a holder without reaching into the inner holder
     * class.
     */
    private interface HolderWrapper {
        public long getItemIdentifier();

        public ImageView getImageView();
    }
}
