/*
 * Shows sync log entries from a cursor loader in a RecyclerView, with the withErrors flag from the
 * fragment arguments passed to the helper that builds the loader. newInstance stores the flag,
 * onActivityCreated reads it, builds the adapter with the activity-scoped view model and starts
 * the loader. onLoadFinished then swaps each new cursor into the adapter and closes the previous
 * one asynchronously. Rows without a raw event number are drawn as colored title rows, and the
 * others as event rows with a success or failure mark. Event type text and icons come from the
 * EventTypes instance, which the adapter registers this fragment with and onDestroy deregisters it
 * from.
 */
package com.dornevan.eventsqueuer.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.adapters.RecyclerViewCursorAdapter;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.databinding.FragmentEqlogActivityBinding;
import com.dornevan.eventsqueuer.databinding.ItemLogRowBinding;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EQLogActivityFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        EventTypes.EventTypesObserver {

    /**
     * Argument key under which newInstance stores the withErrors flag.
     */
    private static final String KEYS_WITH_ERRORS = "KEYS_WITH_ERRORS";
    /**
     * The same id is used to init, restart and destroy the loader, so a restart replaces the
     * existing loader instead of adding a second one.
     */
    private static final int LOADER_ID = 1;

    /**
     * Must be set before initLoader runs, because onCreateLoader reads it when the loader is
     * built.
     */
    private boolean mWithErrors = false;
    /**
     * Stays null until onActivityCreated, so refresh(false) and onEventTypesLoaded assume that
     * method has already run.
     */
    private LogsAdapter mAdapter = null;
    private FragmentEqlogActivityBinding mBinding;

    public static EQLogActivityFragment newInstance(boolean withErrors) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEYS_WITH_ERRORS, withErrors);
        EQLogActivityFragment fragment = new EQLogActivityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With reload true the loader is restarted, onCreateLoader runs again and the new cursor
     * arrives through onLoadFinished; with false the rows are only rebound from the cursor already
     * held.
     */
    public void refresh(boolean reload) {
        if (reload)
            getLoaderManager().restartLoader(LOADER_ID, new Bundle(), this);
        else
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned root view
        // itself.
        mBinding = FragmentEqlogActivityBinding.inflate(inflater, container, false);

        return mBinding
                .getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are null when the fragment was built without newInstance, and the flag then
        // stays false.
        Bundle args = getArguments();
        if (args != null)
            mWithErrors = args.getBoolean(KEYS_WITH_ERRORS, false);

        // Scoped to the host activity, so the colors read in populate come from the view model
        // instance shared across that activity.
        EQLogActivityViewModel viewModel = ViewModelProviders.of(
                requireActivity()).get(EQLogActivityViewModel.class);
        mAdapter = new LogsAdapter(this, viewModel);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                requireContext()) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        mBinding.recyclerView.setLayoutManager(linearLayoutManager);
        mBinding.recyclerView.setAdapter(mAdapter);

        // Reuses an existing loader with this id if there is one, and otherwise calls
        // onCreateLoader.
        getLoaderManager().initLoader(LOADER_ID, new Bundle(), this);
    }

    @Override
    public void onDestroy() {
        // Destroying the loader lets the LoaderManager call onLoaderReset, which detaches and
        // closes the adapter's cursor.
        getLoaderManager().destroyLoader(LOADER_ID);
        // Looked up with the same arguments as in the LogsAdapter constructor, undoing the
        // addObserver made there.
        EventTypes.getInstance(requireContext(),
                ApplicationPreferences.getInstance())
                .removeObserver(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Runs on initLoader and on every restartLoader, reading mWithErrors at that moment.
        return EQSyncLogHelper.getAllCursorLoader(mWithErrors);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null result is ignored, so the previously shown cursor stays in place.
        if (mAdapter == null || data == null)
            return;
        // The returned old cursor is closed only if it is still open and is not the cursor now
        // being shown, since closing that one would break the rows reading from it.
        Cursor oldCursor = mAdapter.swapCursor(data);
        if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor)
            DatabaseUtils.closeAsync(oldCursor);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (mAdapter == null)
            return;
        // Null is swapped in first so the adapter stops reading before the old cursor is closed.
        Cursor oldCursor = mAdapter.swapCursor(null);
        if (oldCursor != null && !oldCursor.isClosed())
            DatabaseUtils.closeAsync(oldCursor);
    }

    @Override
    public void onEventTypesLoaded() {
        mAdapter.notifyDataSetChanged();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final View mLeftView;
        private final CardView mCardView;
        private final ImageView mView;
        private final ImageView mIcon;
        private final TextView mText;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            mLeftView = rootView.findViewById(R.id.item_log_row_left_view);
            mCardView = rootView.findViewById(R.id.item_log_row_card);
            mView = rootView.findViewById(R.id.item_log_row_view);
            mIcon = rootView.findViewById(R.id.item_log_row_icon);
            mText = rootView.findViewById(R.id.item_log_row_text);
        }

        /**
         * Builds the text as "<timestamp>: <message>" and styles the row by whether the entry has
         * a raw event number: null gives a title row, any value gives an event row.
         */
        private void populate(EQLogActivityViewModel vm, EQSyncLog syncLog, EventTypes eventTypes, DateFormat dateFormat) {

            Context context = rootView.getContext();

            StringBuilder builder = new StringBuilder();

            builder.append(dateFormat.format(syncLog.getLogEpochUTC()));
            builder.append(": ");

            if (syncLog.getQEventRawEventNumber() == null) {

                builder.append(syncLog.getLogDescription());

                // A view model color of 0 counts as unset. For example, a retry entry whose error
                // back color is 0 falls back to the primary dark color.
                int titleBackColor = syncLog.isRetry()
                        ? (vm.getLogTitleErrorBackColor() != 0
                        ? vm.getLogTitleErrorBackColor()
                        : vm.getPrimaryDarkColor())
                        : (vm.getLogTitleBackColor() != 0
                        ? vm.getLogTitleBackColor()
                        : vm.getPrimaryColor());


                mView.setBackgroundColor(titleBackColor);
                mCardView.setBackgroundColor(titleBackColor);
                // Clears any check or cross icon left on this recycled holder by an event row.
                mView.setImageDrawable(null);
                mLeftView.setBackgroundColor(titleBackColor);


                // Same 0-as-unset rule as the background; the fallback is a color contrasting with
                // the chosen background.
                int titleColor = syncLog.isRetry()
                        ? (vm.getLogTitleErrorColor() != 0
                        ? vm.getLogTitleErrorColor()
                        : ColorUtils.contrastColor(titleBackColor))
                        : (vm.getLogTitleColor() != 0
                        ? vm.getLogTitleColor()
                        : ColorUtils.contrastColor(titleBackColor));

                mText.setTextColor(titleColor);
                // The icon choice depends on whether the entry is a retry, and it is tinted with
                // the text color so it matches the title.
                mIcon.setImageDrawable(ImageUtils.tintDrawable(context, syncLog.isRetry()
                        ? R.drawable.ic_sync_black_36dp
                        : R.drawable.ic_sync_white_36dp, titleColor));
            } else {

                // Retry entries tint the left strip with the primary dark color at 15% alpha; the
                // others leave it white.
                int backColor = syncLog.isRetry() ? ColorUtils.adjustAlpha(vm.getPrimaryDarkColor(), .15f) : Color.WHITE;
                mLeftView.setBackgroundColor(backColor);
                mText.setTextColor(Color.BLACK);
                mCardView.setBackgroundColor(Color.WHITE);

                // When no event type matches the number, or the types are not loaded yet, the
                // generic marker icon is used instead.
                final EventType eventType = eventTypes.getFromRawEventNumber(syncLog.getQEventRawEventNumber());
                String descriptionTmp = null;
                if (eventType != null) {
                    descriptionTmp = eventType.getDescription();
                    String fileName = String.valueOf(syncLog.getQEventRawEventNumber());
                    mIcon.setTag(fileName);
                    eventType.setDrawableImageInUI(context, mIcon, fileName, false, true);
                } else {
                    mIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_marker_generic));
                }

                // Without a description the raw number is shown instead, for example 42 becomes
                // "42", inside the success or failure string.
                descriptionTmp = TextUtils.isEmpty(descriptionTmp) ? String.valueOf(syncLog.getQEventRawEventNumber()) : descriptionTmp;
                builder.append(String.format(Locale.getDefault(), context.getString(syncLog.isSuccess() ?
                        R.string.eq_sync_log_success :
                        R.string.eq_sync_log_fail), descriptionTmp));

                // Success gives a dark green square with a check icon, and failure a red square
                // with a cross icon.
                mView.setBackgroundColor(ContextCompat.getColor(context, syncLog.isSuccess() ?
                        R.color.green_dark :
                        R.color.red));
                mView.setImageDrawable(ContextCompat.getDrawable(context, syncLog.isSuccess() ?
                        R.drawable.ic_done_white_24dp :
                        R.drawable.ic_close_white_24dp));
            }

            mText.setText(builder.toString());
            // Set on every bind because holders are recycled between title rows and event rows.
            mLeftView.setVisibility(syncLog.getQEventRawEventNumber() == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * "_id" is handed to the cursor adapter base class as the id column name.
     */
    private static class LogsAdapter extends RecyclerViewCursorAdapter<ViewHolder> {
        private final LayoutInflater mLayoutInflater;
        private final EventTypes mEventTypes;
        private final DateFormat mDateFormat;
        private final EQLogActivityViewModel mViewModel;

        private LogsAdapter(EQLogActivityFragment fragment, EQLogActivityViewModel vm) {
            super("_id");
            mLayoutInflater = LayoutInflater.from(fragment.requireActivity());
            mEventTypes = EventTypes.getInstance(fragment.requireContext(),
                    ApplicationPreferences.getInstance());
            // Pairs with removeObserver in the fragment's onDestroy.
            mEventTypes.addObserver(fragment);
            // One formatter is shared by all rows and is only used from onBindViewHolder.
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            mViewModel = vm;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemLogRowBinding binding = ItemLogRowBinding.inflate(mLayoutInflater, parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Cursor c = getCursor();
            // A missing or closed cursor, or a position past its rows, leaves the holder showing
            // whatever it was last bound to.
            if (c == null || c.isClosed() || !c.moveToPosition(position))
                return;
            EQSyncLog syncLog = EQSyncLogHelper.fromCursor(c);
            holder.populate(mViewModel, syncLog, mEventTypes, mDateFormat);
        }
    }
}
