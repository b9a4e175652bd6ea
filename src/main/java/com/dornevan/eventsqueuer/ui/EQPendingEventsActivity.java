/*
 * Lists queued events and lets the user select some of them and clear their errors. onResume loads
 * a fresh cursor, updates the title with the not-sent count and registers a content observer on
 * the event URI. That observer repeats both steps on each change until onPause unregisters it.
 * Tapping a row starts an ActionMode and toggles the row id in mSelectedEventsRowIds, which
 * populate reads to shade selected cards. Select-all adds every id in the cursor, and clean runs
 * RestoreEventsTask, which clears errors off the main thread and then ends the mode, emptying the
 * selection. The adapter registers the activity with EventTypes so rows redraw when types load,
 * and onDestroy deregisters it.
 */
package com.dornevan.eventsqueuer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.RecyclerViewCursorAdapter;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EQPendingEventsActivity extends QuatenusRootActivity implements
        EventTypes.EventTypesObserver, ActionMode.Callback {

    private PendingEventsAdapter mAdapter;
    /**
     * The observer keeps a reference to this activity and is registered only between onResume and
     * onPause.
     */
    private final DataContentObserver mEventsObserver = new DataContentObserver(this);

    /**
     * Row ids of selected events, shared by the click listener, the row binding and the action
     * mode callbacks; being a set, an id is held at most once.
     */
    private Set<Long> mSelectedEventsRowIds = new HashSet<>();
    /**
     * Non-null only while the action mode is showing; onDestroyActionMode resets it.
     */
    private ActionMode actionMode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pending_events);

        Toolbar toolbar = findViewById(R.id.activity_pending_events_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            updateTile();
        }

        // Creating the adapter also registers this activity as an EventTypes observer.
        mAdapter = new PendingEventsAdapter(this, new OnEventClickListener(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        RecyclerView recyclerView = findViewById(R.id.activity_pending_events_recycler);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventTypes.getInstance(getApplicationContext(),
                ApplicationPreferences.getInstance())
                .removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on each resume because changes made while paused reach no observer.
        mAdapter.swapCursor(EQEventHelper.getAllCursor(false));
        updateTile();
        // notifyForDescendants is true, so changes to any URI under the event content URI also
        // trigger a refresh.
        getContentResolver().registerContentObserver(DBConstants.EQMainData.Provider.QEvent
                        .getContentUri(getApplicationContext()), true,
                mEventsObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(mEventsObserver);
    }

    private void updateTile() {
        // The count both picks the plural form and fills the placeholder, so 1 and 3 get different
        // wordings with their numbers.
        int notSentCount = EQEventHelper.getNotSentCount();
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setTitle(getResources().getQuantityString(R.plurals.eq_pending_events_count,
                    notSentCount, notSentCount));
    }

    @Override
    public void onEventTypesLoaded() {
        mAdapter.notifyDataSetChanged();
    }

    private static class DataContentObserver extends ContentObserver {

        private final EQPendingEventsActivity mActivity;

        DataContentObserver(EQPendingEventsActivity activity) {
            // Callbacks are posted to the main looper, so onChange may touch the adapter and the
            // action bar directly.
            super(new Handler(Looper.getMainLooper()));
            mActivity = activity;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            mActivity.mAdapter.swapCursor(EQEventHelper.getAllCursor(false));
            mActivity.updateTile();
        }
    }

    private interface EventClickListener {
        void onClick(final View view, EQEvent event);
    }

    private static class OnEventClickListener implements EventClickListener {

        private final EQPendingEventsActivity mActivity;

        OnEventClickListener(EQPendingEventsActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View view, EQEvent event) {
            // The first tap starts the action mode with the activity as its callback; later taps
            // reuse it.
            if (mActivity.actionMode == null) {
                mActivity.actionMode = mActivity.startActionMode(mActivity);
            }

            // Toggles the id. add returns true for a new id; for an id already present it returns
            // false, so remove runs and drops it. For example, tapping row 7 twice adds and then
            // removes 7. Either branch is true, so rows are always rebound.
            if (mActivity.mSelectedEventsRowIds.add(event.getRowId())
                    || mActivity.mSelectedEventsRowIds.remove(event.getRowId())) {
                mActivity.mAdapter.notifyDataSetChanged();
            }

            // An empty selection finishes the mode, and onDestroyActionMode then clears the state.
            if (mActivity.mSelectedEventsRowIds.isEmpty()) {
                mActivity.actionMode.setTitle("");
                mActivity.actionMode.finish();
            } else {
                // The selection size both picks the plural form and fills its number.
                mActivity.actionMode.setTitle(view.getContext().getResources().getQuantityString(R.plurals.eq_selected_events,
                        mActivity.mSelectedEventsRowIds.size(),
                        mActivity.mSelectedEventsRowIds.size()));
            }
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final CardView mCardView;
        private final ImageView mIcon;
        private final TextView mDesription;
        private final TextView mDate;
        private final TextView mTries;
        private final TextView mError;
        private final View mWrapper;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            mCardView = rootView.findViewById(R.id.item_pending_event_row_top_card);
            mIcon = rootView.findViewById(R.id.item_pending_event_row_icon);
            mDesription = rootView.findViewById(R.id.item_pending_event_row_description);
            mDate = rootView.findViewById(R.id.item_pending_event_row_date);
            mTries = rootView.findViewById(R.id.item_pending_event_row_tries);
            mError = rootView.findViewById(R.id.item_pending_event_row_error);
            mWrapper = rootView.findViewById(R.id.item_pending_event_row_wrapper);
        }

        private void populate(EQEvent event, EventTypes eventTypes, DateFormat dateFormat,
                              OnEventClickListener eventClickListener, EQPendingEventsActivity activity) {

            Context context = rootView.getContext();

            // A null event type clears the icon so a recycled holder shows no icon from another
            // event.
            final EventType eventType = eventTypes.getFromRawEventNumber(event.getRawEventNumber());
            String descriptionTmp = null;
            if (eventType != null) {
                descriptionTmp = eventType.getDescription();
                String fileName = String.valueOf(event.getRawEventNumber());
                mIcon.setTag(fileName);
                eventType.setDrawableImageInUI(context, mIcon, fileName, false, false);
            } else {
                mIcon.setImageDrawable(null);
            }

            // Without a description the row shows a label and the number, for example "<label>:
            // 42".
            descriptionTmp = TextUtils.isEmpty(descriptionTmp) ? String.format(Locale.getDefault(), "%s: %d", context.getString(R.string.raw_event_number), event.getRawEventNumber()) : descriptionTmp;
            mDesription.setText(descriptionTmp);

            mDate.setText(dateFormat.format(event.getQEventEpochUTC()));

            // TextUtils.isEmpty treats null and "" alike, so the error line is hidden for both.
            if (TextUtils.isEmpty(event.getCommLastErrorMessage()))
                mError.setVisibility(View.GONE);
            else {
                mError.setText(event.getCommLastErrorMessage());
                mError.setVisibility(View.VISIBLE);
            }

            // The tries line appears only after at least one error. Its arguments are the error
            // count and the last try time, or an empty string when no try time is recorded.
            if (event.getNumberOfErrors() == 0)
                mTries.setVisibility(View.GONE);
            else {
                String triesMessage = context.getResources().getQuantityString(R.plurals.eq_event_tries, event.getNumberOfErrors(), event.getNumberOfErrors(),
                        event.getCommLastTryEpochUTC() != null ? dateFormat.format(event.getCommLastTryEpochUTC()) : "");
                mTries.setText(triesMessage);
                mTries.setVisibility(View.VISIBLE);
            }

            // A new lambda on each bind captures this row's event, so a recycled holder reports
            // the event it currently shows.
            mWrapper.setOnClickListener(v -> eventClickListener.onClick(v, event));

            // Selected rows get a light gray card; the others are reset to white.
            final boolean isSelected = activity.mSelectedEventsRowIds.contains(event.getRowId());
            mCardView.setCardBackgroundColor(isSelected
                    ? ContextCompat.getColor(context, R.color.gray_eee)
                    : Color.WHITE);
        }
    }

    private static class PendingEventsAdapter extends RecyclerViewCursorAdapter<ViewHolder> {

        private final EQPendingEventsActivity mActivity;
        private final LayoutInflater mLayoutInflater;
        private final OnEventClickListener mOnclickListener;
        private final EventTypes mEventTypes;
        private final DateFormat mDateFormat;

        PendingEventsAdapter(EQPendingEventsActivity activity, OnEventClickListener onClickListener) {
            super("_id");
            // Stable ids let RecyclerView match rows to items across notifyDataSetChanged.
            setHasStableIds(true);
            mActivity = activity;
            mLayoutInflater = activity.getLayoutInflater();
            mOnclickListener = onClickListener;
            mEventTypes = EventTypes.getInstance(activity.getApplicationContext(),
                    ApplicationPreferences.getInstance());
            mEventTypes.addObserver(activity);
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }

        /**
         * Walks the whole cursor from its first row and returns an empty list when the cursor is
         * null or empty. It moves the cursor position, which onBindViewHolder tolerates because it
         * always moves to its own position first.
         */
        List<Long> getAllItemsIds() {
            List<Long> retList = new ArrayList<>();

            Cursor c = getCursor();
            if (c == null || !c.moveToFirst())
                return retList;

            do {
                EQEvent eqEvent = EQEventHelper.fromCursor(c, false);
                retList.add(eqEvent.getRowId());
            } while (c.moveToNext());
            return retList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_pending_event_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Cursor c = getCursor();
            // No cursor, or a position the cursor cannot reach, leaves the holder unchanged.
            if (c == null || !c.moveToPosition(position))
                return;

            EQEvent event = EQEventHelper.fromCursor(c, false);
            holder.populate(event, mEventTypes, mDateFormat, mOnclickListener, mActivity);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.pending_events_action_mode, menu);
        // Returning true lets the action mode start with this menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The home button closes the activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_mode_pending_events_all) {
            // Ids that are already selected stay in the set without duplicates.
            mSelectedEventsRowIds.addAll(mAdapter.getAllItemsIds());
            actionMode.setTitle(getResources().getQuantityString(R.plurals.eq_selected_events,
                    mSelectedEventsRowIds.size(), mSelectedEventsRowIds.size()));
            mAdapter.notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.action_mode_pending_events_clean) {
            // The selection is copied into a long array before the task runs, so later changes to
            // the set do not affect it.
            new RestoreEventsTask(this,
                    ArrayUtils.toLongArray(mSelectedEventsRowIds),
                    actionMode)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends (back, empty selection or task completion), so selection
        // state never outlives the mode.
        actionMode = null;
        mSelectedEventsRowIds.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False means the menu needs no update.
        return false;
    }

    private static class RestoreEventsTask extends AsyncTask<Void, Void, Void> {
        private final ProgressDialog mDialog;
        private final long[] mRowIds;
        private final ActionMode mActionMode;
        private final EQPendingEventsActivity mActivity;

        RestoreEventsTask(EQPendingEventsActivity activity, long[] selectedEventsRowIds, ActionMode mode) {
            mActivity = activity;
            // The dialog is shown from the constructor, on the calling thread, as indeterminate
            // and not cancelable.
            mDialog = ProgressDialog.show(activity, null, activity.getString(R.string.cleaning_errors),
                    true, false);
            mRowIds = selectedEventsRowIds;
            mActionMode = mode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            EQEventHelper.cleanErrors(mRowIds, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If the activity was destroyed while the task ran, the dialog and mode are left
            // untouched; otherwise finishing the mode clears the selection through
            // onDestroyActionMode.
            if (mActivity.isDestroyed())
                return;
            mDialog.dismiss();
            mActionMode.finish();
        }
    }
}
