/*
 * Builds a read-only details dialog for one QMessageAsync. show inflates the dialog layout and
 * asks getMessageDetailsItems for an ordered list of label/value string pairs. It hands that list
 * to the nested DetailsAdapter, which renders each pair as one row of the RecyclerView. Labels
 * come from string resources, and missing values fall back to the shared not-available string, so
 * each shown row has text. The read date and the pending-operation date and error rows are only
 * added for some messages, so the row count varies per message.
 */
package com.ralrivik.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.databinding.ItemQmessageAsyncDetailDialogBinding;
import com.ralrivik.databinding.QmessageAsyncDetailDialogBinding;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class QMessageAsyncDetailsDialog {

    public static void show(QuatenusRootActivity activity, QMessageAsync message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        QmessageAsyncDetailDialogBinding binding =
                QmessageAsyncDetailDialogBinding.inflate(inflater, null, false);

        // A RecyclerView lays out no rows without a layout manager, so this is set before the
        // adapter; the application context is used here while the dialog itself is built on the
        // activity.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        binding.recyclerView.setAdapter(
                new DetailsAdapter(inflater, getMessageDetailsItems(activity.getApplicationContext(), message))
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.message_details_title);
        builder.setView(binding.getRoot());
        // A null listener means OK only closes the dialog, with no extra action.
        builder.setPositiveButton(R.string.generic_ok, null);

        builder.create().show();
    }

    /**
     * Produces rows in a fixed order. Ids of zero or below, empty strings and null epochs become
     * the not-available text rather than being dropped, while the read date and the operation date
     * and error rows are left out entirely when they don't apply. Example: a message with id 0
     * yields the row (id label, not-available text).
     */
    private static List<Pair<String, String>> getMessageDetailsItems(Context context, QMessageAsync message) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        String notAvailable = context.getString(R.string.generic_not_available);
        // SHORT date and SHORT time in the default locale, shared by every formatted date row
        // below.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        pairs.add(new Pair<>(context.getString(R.string.message_details_id),
                message.getMessageId() > 0 ? String.valueOf(message.getMessageId()) : notAvailable));
        pairs.add(new Pair<>(context.getString(R.string.message_details_companyId),
                message.getCompanyId() > 0 ? String.valueOf(message.getCompanyId()) : notAvailable));
        // Yes or no is taken from isSystemQOSD, so this row never shows the not-available text.
        pairs.add(new Pair<>(context.getString(R.string.message_details_system_message),
                context.getString(message.isSystemQOSD() ? R.string.generic_yes : R.string.generic_no)));
        pairs.add(new Pair<>(context.getString(R.string.message_details_class),
                TextUtils.isEmpty(message.getMessageClass()) ? notAvailable : message.getMessageClass()));
        pairs.add(new Pair<>(context.getString(R.string.message_details_type),
                TextUtils.isEmpty(message.getMessageType()) ? notAvailable : message.getMessageType()));
        // direction 1 is inbound
        pairs.add(new Pair<>(context.getString(R.string.message_details_direction),
                context.getString(message.getMessageDirection() == QMessageAsync.Direction.INBOUND ?
                        R.string.message_details_direction_inbound : R.string.message_details_direction_outbound)));
        pairs.add(new Pair<>(context.getString(R.string.message_details_priority),
                QMessageAsync.Priority.from(message.getMessagePriority())));
        pairs.add(new Pair<>(context.getString(R.string.message_details_action),
                TextUtils.isEmpty(message.getMessageAction()) ? notAvailable: message.getMessageAction()));

        // The epoch value itself is passed to DateFormat.format(Object), which accepts a Number as
        // milliseconds since the epoch.
        pairs.add(new Pair<>(context.getString(R.string.message_details_received_date),
                message.getReceivedDateEpoch() == null ? notAvailable : dateFormat.format(message.getReceivedDateEpoch())));
        pairs.add(new Pair<>(context.getString(R.string.message_details_server_date),
                message.getServerDateEpoch() == null ? notAvailable : dateFormat.format(message.getServerDateEpoch())));

        // Outbound messages get no read-date row at all, rather than a not-available one.
        if (message.getMessageDirection() == QMessageAsync.Direction.INBOUND) {
            pairs.add(new Pair<>(context.getString(R.string.message_details_read_date),
                    message.getReadDateEpoch() == null ? notAvailable : dateFormat.format(message.getReadDateEpoch())));
        }

        // QOSD related piece

        pairs.add(new Pair<>(context.getString(R.string.message_details_qosd_started),
                TextUtils.isEmpty(message.getProcDateStarted()) ? notAvailable : message.getProcDateStarted()));
        // Like the start value above, the finish value is shown as the stored string and is not
        // run through dateFormat.
        pairs.add(new Pair<>(context.getString(R.string.message_details_qosd_finished),
                TextUtils.isEmpty(message.getProcDateFinished()) ? notAvailable : message.getProcDateFinished()));

        pairs.add(new Pair<>(context.getString(R.string.message_details_server_name),
                !TextUtils.isEmpty(message.getServerName()) ? message.getServerName() : notAvailable));

        // pending operations

        pairs.add(new Pair<>(context.getString(R.string.message_details_pending_operation),
                QMessageAsync.OperationType.from(context, message.getOperationType())
        ));

        // The pending-operation row is always present. Its date and error rows are added only when
        // the operation type is not NONE, and then each one only if it has data: an epoch above
        // zero, or a non-empty error text.
        if (message.getOperationType() != QMessageAsync.OperationType.NONE) {
            if (message.getOperationEpoch() > 0) {
                pairs.add(new Pair<>(context.getString(R.string.message_details_pending_operation_date),
                        dateFormat.format(message.getOperationEpoch())));
            }

            if (!TextUtils.isEmpty(message.getOperationSendError())) {
                pairs.add(new Pair<>(context.getString(R.string.message_details_pending_operation_error),
                        message.getOperationSendError()));
            }
        }

        return pairs;
    }

    /**
     * Adapter over a fixed pair list; nothing in this class changes the list after construction.
     */
    private static final class DetailsAdapter
            extends RecyclerView.Adapter<BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding>> {

        private final LayoutInflater layoutInflater;
        private final List<Pair<String, String>> items;

        private DetailsAdapter(LayoutInflater layoutInflater, List<Pair<String, String>> items) {
            this.layoutInflater = layoutInflater;
            this.items = items;

            // Stable ids are the positions themselves (see getItemId), which holds because the
            // list is not changed after the adapter is built.
            setHasStableIds(true);
        }

        /**
         * Forwards attach to the holder so its lifecycle can follow whether the row is on screen;
         * detach below mirrors this in reverse order, calling the holder before super.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> holder) {
            super.onViewAttachedToWindow(holder);
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemQmessageAsyncDetailDialogBinding binding =
                    ItemQmessageAsyncDetailDialogBinding.inflate(this.layoutInflater, parent, false);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<ItemQmessageAsyncDetailDialogBinding> holder, int position) {
            // first is the resource label and second the value text built in
            // getMessageDetailsItems.
            Pair<String, String> item = this.items.get(position);
            holder.getBinding().setTitle(item.first);
            holder.getBinding().setValue(item.second);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
