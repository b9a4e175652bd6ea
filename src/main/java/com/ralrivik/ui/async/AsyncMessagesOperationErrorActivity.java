package com.ralrivik.ui.async;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.RecyclerViewCursorAdapter;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.database.helper.QOSDMessageOperationAsyncHelper;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.MessageBox;
import com.ralrivik.R;
import com.ralrivik.databinding.ActivityAsyncMessagesOperationErrorBinding;
import com.ralrivik.databinding.ItemMessagesAsyncErrorBinding;

import java.text.DateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AsyncMessagesOperationErrorActivity extends QuatenusRootActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        ActionMode.Callback {
    private static final int LOADER_MESSAGES = 1;

    private ActivityAsyncMessagesOperationErrorBinding mViewDataBinding;
    private ActionMode mActionMode;
    private MutableLiveData<Set<Long>> mSelectedIds;

    public static Intent getCallerIntent(Context context) {
        return new Intent(context, AsyncMessagesOperationErrorActivity.class);
    }

    public AsyncMessagesOperationErrorActivity() {
        mSelectedIds = new MutableLiveData<>();
        mSelectedIds.setValue(new HashSet<>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_async_messages_operation_error);
        mViewDataBinding.setLifecycleOwner(this);
        setSupportActionBar(mViewDataBinding.toolbar);

        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setTitle(getString(R.string.message_errors_title));
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            if (Cyanea.isInitialized()) {
                ab.setBackgroundDrawable(ColorUtils.convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }
        }

        final MessagesOperationErrorsAdapter adapter = new MessagesOperationErrorsAdapter(this, message -> AsyncMessagesOperationErrorActivity.this.onItemClick(message), message -> {
            AsyncMessagesOperationErrorActivity.this.onItemClick(message);
            return true;
        });

        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mViewDataBinding.recyclerView.setAdapter(adapter);
        getSupportLoaderManager().initLoader(LOADER_MESSAGES, new Bundle(), this);
        mSelectedIds.observe(this, (ids) -> AsyncMessagesOperationErrorActivity.this.onSelectionChange(ids));
    }


    private void onItemClick(final QOSDMessageOperationAsync operation) {

        if (mActionMode == null) {
            mActionMode = startSupportActionMode(this);
        }
        selectItem(operation.getRowId());
    }

    private void onSelectionChange(Set<Long> ids) {
        if (mViewDataBinding.recyclerView != null) {
            RecyclerView.Adapter adapter = mViewDataBinding.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (mActionMode != null) {
            if (ids == null || ids.isEmpty()) {
                mActionMode.finish();
            } else {
                mActionMode.setTitle(String.valueOf(ids.size()));
            }
        }
    }

    private void selectItem(long id) {
        Set<Long> ids = mSelectedIds.getValue();
        if (ids == null) {
            ids = new HashSet<>();
        }
        if (!ids.remove(id)) {
            ids.add(id);
        }
        mSelectedIds.postValue(ids);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    private void selectAll() {
        MessagesOperationErrorsAdapter adapter = (MessagesOperationErrorsAdapter) mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            mSelectedIds.postValue(adapter.getAllIds());
        }
    }

    @Override
    protected void onDestroy() {
        getSupportLoaderManager().destroyLoader(LOADER_MESSAGES);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return QOSDMessageOperationAsyncHelper.getAllWithErrorsCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, @Nullable Cursor data) {
        final MessagesOperationErrorsAdapter adapter = (MessagesOperationErrorsAdapter) mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null && data != null) {
            Cursor oldCursor = adapter.swapCursor(data);
            if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        final MessagesOperationErrorsAdapter adapter = (MessagesOperationErrorsAdapter) mViewDataBinding.recyclerView.getAdapter();
        if (adapter != null) {
            Cursor oldCursor = adapter.swapCursor(null);
            if (oldCursor != null && !oldCursor.isClosed()) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.action_mode_async_messages_errors_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_mode_all) {
            selectAll();
            return true;
        } else if (item.getItemId() == R.id.action_delete) {
            IApplicationMetaProperties appMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
            MessageBox.msgBoxYesNo(AsyncMessagesOperationErrorActivity.this, appMetaProperties.getApplicationName(), getResources().getString(R.string.message_delete_messages_question), (dialog, which) -> {
                if (which == 0) {
                    BaseAsyncTask.execSimple(null, a -> {
                        Set<Long> ids = mSelectedIds.getValue();
                        if (ids != null && !ids.isEmpty()) {
                            QOSDMessageOperationAsyncHelper.deleteRowIdIn(ids, false);
                        }
                        mSelectedIds.postValue(new HashSet<>());
                        if (ids != null && mViewDataBinding.recyclerView.getAdapter() != null && ids.size() == mViewDataBinding.recyclerView.getAdapter().getItemCount()) {
                            finish();
                        }
                        return null;
                    }, null);
                }
            });
            return true;
        } else if (item.getItemId() == R.id.action_mode_restore) {
            BaseAsyncTask.execSimple(null, a -> {
                Set<Long> ids = mSelectedIds.getValue();
                if (ids != null && !ids.isEmpty()) {
                    QOSDMessageOperationAsyncHelper.clearErrors(ids, false);
                }
                mSelectedIds.postValue(new HashSet<>());
                if (ids != null && mViewDataBinding.recyclerView.getAdapter() != null && ids.size() == mViewDataBinding.recyclerView.getAdapter().getItemCount()) {
                    finish();
                }
                return null;
            }, null);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        mSelectedIds.postValue(new HashSet<>());
        mActionMode = null;
    }

    public static class MessagesOperationErrorsAdapter extends RecyclerViewCursorAdapter<MessagesOperationErrorsAdapter.ViewHolder> {

        static class ViewHolder extends RecyclerView.ViewHolder {
            private final ItemMessagesAsyncErrorBinding binding;

            ViewHolder(@NonNull ItemMessagesAsyncErrorBinding viewDataBinding) {
                super(viewDataBinding.getRoot());
                binding = viewDataBinding;
            }

            void bind(QOSDMessageOperationAsync message, boolean isSelected, Map<String, String> operationNames, Map<String, Integer> operationColors, Map<String, Integer> operationTextColors) {

                binding.setItem(message);
                binding.setSelected(isSelected);
                StringBuilder operationText = new StringBuilder();
                if (message.getMessageId() > 0) {
                    operationText.append("#").append(message.getMessageId()).append(" - ");
                }
                operationText.append(operationNames.get(message.getOperationType()));
                binding.setOperationType(operationText.toString());
                binding.setOperationColor(operationColors.get(message.getOperationType()) == null ? Color.WHITE : operationColors.get(message.getOperationType()));
                binding.setOperationTextColor(operationTextColors.get(message.getOperationType()) == null ? Color.BLACK : operationTextColors.get(message.getOperationType()));
                binding.executePendingBindings();
            }

            void unbind() {
                binding.unbind();
            }
        }

        private final MutableLiveData<Set<Long>> mSelectedIds;

        private final LayoutInflater mInflater;
        private final OnItemListener<QOSDMessageOperationAsync> mOnItemListener;
        private final OnItemBooleanListener<QOSDMessageOperationAsync> mOnItemLongListener;
        private final Map<String, String> mOperationNames;
        private final Map<String, Integer> mOperationColors;
        private final Map<String, Integer> mOperationTextColors;
        private final DateFormat mDateFormatter;

        MessagesOperationErrorsAdapter(AsyncMessagesOperationErrorActivity activity, OnItemListener<QOSDMessageOperationAsync> onItemListener, OnItemBooleanListener<QOSDMessageOperationAsync> onItemLongListener) {
            super("_id");
            mSelectedIds = activity.mSelectedIds;
            mInflater = LayoutInflater.from(activity);
            mOnItemListener = onItemListener;
            mOnItemLongListener = onItemLongListener;
            setHasStableIds(true);
            mOperationNames = new HashMap<>();
            mOperationNames.put("I", activity.getString(R.string.message_operation_insert));
            mOperationNames.put("D", activity.getString(R.string.message_operation_delete));
            mOperationNames.put("R", activity.getString(R.string.message_operation_mark_read));
            mOperationNames.put("U", activity.getString(R.string.message_operation_mark_unread));
            mOperationColors = new HashMap<>();
            mOperationColors.put("I", ContextCompat.getColor(activity, R.color.message_operation_new));
            mOperationColors.put("D", ContextCompat.getColor(activity, R.color.message_operation_delete));
            mOperationColors.put("R", ContextCompat.getColor(activity, R.color.message_operation_mark_read));
            mOperationColors.put("U", ContextCompat.getColor(activity, R.color.message_operation_mark_unread));
            mOperationTextColors = new HashMap<>();
            mOperationTextColors.put("I", Color.WHITE);
            mOperationTextColors.put("D", Color.WHITE);
            mOperationTextColors.put("R", Color.WHITE);
            mOperationTextColors.put("U", Color.BLACK);
            mDateFormatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
        }

        @NonNull
        @Override
        public AsyncMessagesOperationErrorActivity.MessagesOperationErrorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ItemMessagesAsyncErrorBinding binding = ItemMessagesAsyncErrorBinding.inflate(mInflater, parent, false);
            binding.setClickhandler(mOnItemListener);
            binding.setLongClickhandler(mOnItemLongListener);
            binding.setDateFormatter(mDateFormatter);
            return new AsyncMessagesOperationErrorActivity.MessagesOperationErrorsAdapter.ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull AsyncMessagesOperationErrorActivity.MessagesOperationErrorsAdapter.ViewHolder holder, int position) {
            Cursor cursor = getCursor();
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                final QOSDMessageOperationAsync message = QOSDMessageOperationAsyncHelper.fromCursor(cursor);
                holder.bind(message, isSelected(message), mOperationNames, mOperationColors, mOperationTextColors);
            } else {
                holder.unbind();
            }
        }

        private boolean isSelected(QOSDMessageOperationAsync operation) {
            Set<Long> ids = mSelectedIds.getValue();
            return ids != null && ids.contains(operation.getRowId());
        }

        public Set<Long> getAllIds() {
            Set<Long> ret = new HashSet<>();
            Cursor cursor = getCursor();
            if (cursor == null || !cursor.moveToFirst()) return ret;
            do {
                ret.add(QOSDMessageOperationAsyncHelper.fromCursor(cursor).getRowId());
            } while (cursor.moveToNext());
            return ret;
        }
    }
}
