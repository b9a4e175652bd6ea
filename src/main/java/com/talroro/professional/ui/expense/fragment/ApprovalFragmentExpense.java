/*
 * Setting isAuthorizationTab before the base onCreate shapes what the inherited list loads, and
 * onActivityCreated then wires the filter switch and the two buttons. Item taps toggle the
 * selection kept in the inherited adapterSent, and askForStateChange takes that selection into a
 * confirm dialog whose Yes starts ChangeStateAsyncTask. The task sends the expenses, target state
 * and notes through ChangeOperationalDocStateWriter off the main thread, then picks one message
 * and hands it to onStateChanged, which reloads the list only after a real change.
 * mChangeStateTask is shared with onStop, which cancels it while it is still running.
 */
package com.talroro.professional.ui.expense.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.adapters.InformationListItem;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.ui.expense.QuatenusExpensesActivity;
import com.talroro.professional.web.dao.ChangeOperationalDocStateResponse;
import com.talroro.professional.web.writers.ChangeOperationalDocStateWriter;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The approvals tab of administrators and managers: the month's expenses of every user of the
 * company (only the open ones while the switch is on). Tapping an open expense selects or
 * deselects it; the approve and reject buttons move the selected expenses to the authorized ("A")
 * or cancelled ("C") state on the server, with optional notes, and reload the list.
 */
public class ApprovalFragmentExpense extends ExpenseDetailsFragment {

    public static final String APPROVAL_FRAGMENT_TAG = "ApprovalFragmentExpense";

    /**
     * Passed unchanged to the writer as the target state, and also chooses the title of the
     * confirm dialog.
     */
    private static final String STATE_APPROVED = "A";
    private static final String STATE_REJECTED = "C";

    /**
     * Kept so onStop can cancel it; each confirmed change replaces it, so only the latest task is
     * ever cancelled.
     */
    private ChangeStateAsyncTask mChangeStateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the base class loads, so the expenses of every user are asked for and no
        // unsent local expense is listed.
        isAuthorizationTab = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.expense_approval_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Switch filterSwitch = (Switch) getView().findViewById(R.id.filter_switch);
        // Each toggle passes the new checked state straight to the inherited filterExpense.
        filterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterExpense(isChecked);
            }
        });

        Button approveButton = (Button) getView().findViewById(R.id.btn_expense_approve);
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForStateChange(STATE_APPROVED);
            }
        });

        Button rejectButton = (Button) getView().findViewById(R.id.btn_expense_reject);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForStateChange(STATE_REJECTED);
            }
        });
    }

    /**
     * Only an open expense can still be approved or rejected.
     */
    @Override
    public boolean canChange(View view, InformationListItem selectedItem, MobileExpense selectedExpense) {
        // A null state is treated like "O", so an expense that has no state yet can still be
        // changed.
        return selectedExpense.getState() == null || "O".equals(selectedExpense.getState());
    }

    @Override
    public void onItemClick(View view, InformationListItem selectedItem, MobileExpense selectedExpense) {
        // Without an adapter there is no list to select in, so the tap is ignored.
        if (adapterSent == null) {
            return;
        }
        // A tap toggles: a selected expense is deselected and any other one is selected, so a
        // second tap undoes the first.
        if (adapterSent.isSelectedExpense(selectedExpense)) {
            adapterSent.deselectExpense(selectedExpense);
        } else {
            adapterSent.selectExpense(selectedExpense);
        }
    }

    @Override
    public boolean onItemLongClick(View view, InformationListItem item, MobileExpense itemExpense) {
        // A long press opens the inherited info view instead of changing the selection, and
        // returns true to report the press as handled.
        onInfoClick(view, item, itemExpense);
        return true;
    }

    /**
     * Asks to confirm the change of the selected expenses, with a field for notes; nothing selected
     * only shows a message.
     */
    private void askForStateChange(final String state) {
        // With no adapter the selection counts as empty, which leads to the same message as
        // nothing selected.
        final List<MobileExpense> selected = adapterSent == null ? new ArrayList<MobileExpense>() : adapterSent.getSelectedExpenses();
        if (selected.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.expenses_approval_none_selected), Toast.LENGTH_LONG).show();
            return;
        }

        // The notes field is built in code and placed in the dialog; its text is read only when
        // Yes is pressed.
        final EditText notesField = new EditText(getContext());
        notesField.setHint(R.string.actions_expense_notes_title);

        // The confirm message is filled with the number of selected expenses, e.g. three selected
        // expenses put 3 into the text.
        new AlertDialog.Builder(getContext())
                .setTitle(STATE_APPROVED.equals(state) ? R.string.expenses_approval_approve : R.string.expenses_approval_reject)
                .setMessage(getString(R.string.expenses_approval_confirm, selected.size()))
                .setView(notesField)
                .setPositiveButton(R.string.generic_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank or whitespace-only notes become null, so no empty note is sent
                        // with the change.
                        String notes = notesField.getText().toString().trim();
                        // The host activity must be a QuatenusExpensesActivity, because the task
                        // opens and closes its progress dialog through it.
                        mChangeStateTask = new ChangeStateAsyncTask((QuatenusExpensesActivity) getActivity(), selected, state,
                                notes.isEmpty() ? null : notes);
                        mChangeStateTask.execute();
                    }
                })
                .setNegativeButton(R.string.generic_no, null)
                .show();
    }

    private void onStateChanged(String message, boolean success) {
        // With no context the fragment is detached, so a late result shows no message and triggers
        // no reload.
        if (getContext() == null) {
            return;
        }
        MessageBox.msgBoxOk(getContext(), getString(R.string.generic_expenses), message, null);
        if (success) {
            // The new states come from the server, so the cached month is dropped and reloaded.
            refresh();
        }
    }

    /**
     * Sends the state change of the expenses to the server.
     */
    private class ChangeStateAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final QuatenusExpensesActivity mActivity;
        private final Context mContext;
        private final List<MobileExpense> mExpenses;
        private final String mState;
        private final String mNotes;
        /**
         * Filled by the writer during load; doInBackground and onPostExecute both read it.
         */
        private final QuatenusWSUtils.OnWebServiceResultError mError = new QuatenusWSUtils.OnWebServiceResultError();
        /**
         * The writer appends the server replies here; exactly one reply is expected for a change
         * to count.
         */
        private final List<ChangeOperationalDocStateResponse> mResponses = new ArrayList<>();

        private ChangeStateAsyncTask(QuatenusExpensesActivity activity, List<MobileExpense> expenses, String state, String notes) {
            mActivity = activity;
            // The application context is taken once here for the web call, which runs on the
            // background thread.
            mContext = activity.getApplicationContext();
            mExpenses = expenses;
            mState = state;
            mNotes = notes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opened here and closed in onPostExecute or onCancelled, so both ends must keep
            // closing it.
            mActivity.beginProgressDialog("");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Fills mResponses and mError in place on the background thread. E.g. no error and one
            // reply with 2 affected records gives true, while one reply with 0 affected records
            // gives false even without an error.
            new ChangeOperationalDocStateWriter(mExpenses, mState, mNotes)
                    .load(mContext, ApplicationPreferences.getInstance(), mResponses, mError);
            // Changed only when the server says it changed at least one of them.
            return mError.isSuccess() && mResponses.size() == 1 && mResponses.get(0).getAffectedRecords() > 0;
        }

        @Override
        protected void onPostExecute(Boolean changed) {
            mActivity.finishProgressDialog();
            String message;
            // Messages are tried in order: the count from the server on success, the server's own
            // message, the web service error, then a generic invalid-response text. E.g. one reply
            // with 0 affected records and a message shows that message.
            if (changed) {
                message = getString(R.string.expenses_approval_done, mResponses.get(0).getAffectedRecords());
            } else if (mResponses.size() == 1 && mResponses.get(0).getMessage() != null) {
                message = mResponses.get(0).getMessage();
            } else if (mError.getError() != null && !mError.getError().isEmpty()) {
                message = mError.getError();
            } else {
                message = getString(R.string.invalid_server_response);
            }
            // The changed flag decides whether onStateChanged reloads the list.
            onStateChanged(message, changed);
        }

        @Override
        protected void onCancelled() {
            // A cancelled AsyncTask runs this instead of onPostExecute, so the progress dialog is
            // closed here and no message is shown.
            mActivity.finishProgressDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a task that is pending or running is cancelled; a finished one is left alone.
        if (mChangeStateTask != null && mChangeStateTask.getStatus() != AsyncTask.Status.FINISHED) {
            mChangeStateTask.cancel(true);
        }
    }
}
