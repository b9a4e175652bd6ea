/*
 * Android dialog that shows the shared SyncReporter's status and log, and lets the user start a
 * sync through an ISyncPerformer. The constructor inflates the views and fills in the status from
 * the reporter's in-progress flag and step. It then wires the close, details and sync buttons and
 * registers the dialog as an observer. onCreate copies the reporter's existing log into the list
 * adapter. Later, onSyncAction, onSyncStarted and onSyncFinished post their view changes to the
 * parent activity's UI thread, and each of them updates the same list that backs the adapter.
 */
package com.dornevan.synchronization;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class QuatenusSyncReporterDialog extends Dialog implements ISyncReporter {
    /**
     * Rows behind the SimpleAdapter, newest first; each map holds one HTML string under the key
     * line1.
     */
    ArrayList<ConcurrentHashMap<String, String>> list = new ArrayList<ConcurrentHashMap<String, String>>();
    TextView status;
    TextView subStatus;
    Button closeDialog;
    Button details;
    Button performSync;
    ListView myList;
    int step;
    ProgressBar pb;
    ProgressBar pbcircle;
    /**
     * May be null; the sync button then does nothing, even when online.
     */
    private ISyncPerformer performer;
    private Activity activityParent;
    private Context mContext;
    private SimpleAdapter sa;
    /**
     * Total step count, used as the divisor for the progress bar and the "x of y" texts; it is
     * replaced by performer.getSteps() just before each user-started sync.
     */
    private int steps;

    /**
     * Calls init at once, so the views are inflated and the observer is registered before the
     * dialog is shown.
     */
    public QuatenusSyncReporterDialog(Activity activityParent, Context ctx, ISyncPerformer performer, int theme, int steps) {
        super(ctx, theme);
        this.activityParent = activityParent;
        this.mContext = ctx;
        this.performer = performer;
        this.steps = steps;
        init();
    }

    @Override
    public void cancel() {
        SyncReporter.getInstance().removeObserver(this);
        super.cancel();
    }

    @Override
    public void onBackPressed() {
        SyncReporter.getInstance().removeObserver(this);
        super.onBackPressed();
    }

    private void init() {

        setContentView(R.layout.quatenussyncdialog);
        setTitle(activityParent.getResources().getString(R.string.sync_msg_syncronization_status));
        this.status = (TextView) findViewById(R.id.statustext);
        this.subStatus = (TextView) findViewById(R.id.statussubtext);
        this.closeDialog = (Button) findViewById(R.id.closeDialog);
        this.details = (Button) findViewById(R.id.showDetails);
        this.performSync = (Button) findViewById(R.id.performSync);
        this.pb = (ProgressBar) findViewById(R.id.syncprogressbar);
        this.pbcircle = (ProgressBar) findViewById(R.id.progressBarCircle);

        performSync.setText(activityParent.getResources().getString(R.string.sync_msg_syncronize));
        closeDialog.setText(activityParent.getResources().getString(R.string.sync_msg_close));
        details.setText(activityParent.getResources().getString(R.string.sync_msg_details));

        this.myList = (ListView) findViewById(R.id.loglist);
        myList.setVisibility(View.GONE);
        // Progress is a percentage, so updateProgress maps the finished steps onto 0 to 100.
        pb.setMax(100);

        // When the dialog opens in the middle of a sync it shows the running state: sync button
        // disabled, spinner shown and the bar set from the reporter's finished-step count.
        // Otherwise it labels the log as data from the last run.
        if (SyncReporter.getInstance().isInProgress()) {
            this.status.setText(activityParent.getResources().getString(R.string.sync_msg_syncronization_in_progress));
            // The resource format gets the reporter's current step and this dialog's total, for
            // example 3 and 8.
            subStatus.setText(String.format(
                    activityParent.getResources().getString(R.string.sync_msg_syncronizing_x_of_y),
                    SyncReporter.getInstance().getStep(), steps
            ));

            performSync.setEnabled(false);
            pbcircle.setVisibility(View.VISIBLE);
            updateProgress();

        } else {
            pbcircle.setVisibility(View.GONE);
            this.status.setText(activityParent.getResources().getString(R.string.sync_msg_showing_data_from_last));
        }

        this.closeDialog.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                SyncReporter.getInstance().removeObserver(QuatenusSyncReporterDialog.this);
                QuatenusSyncReporterDialog.this.dismiss();
            }

        });

        // Switches the log list between GONE and VISIBLE; init hides it at first.
        this.details.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                if (QuatenusSyncReporterDialog.this.myList.getVisibility() == View.GONE) {
                    QuatenusSyncReporterDialog.this.myList.setVisibility(View.VISIBLE);
                } else {
                    QuatenusSyncReporterDialog.this.myList.setVisibility(View.GONE);
                }
            }
        });

        this.performSync.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {

                // Checks connectivity first. When offline it only shows a message box titled with
                // the application name taken from the service factory, and no sync starts.
                if (NetworkUtils.isOnline(mContext)) {

                    if (QuatenusSyncReporterDialog.this.performer != null) {
                        // Refreshes the total before starting, so the progress and step texts use
                        // the performer's current count.
                        QuatenusSyncReporterDialog.this.steps = QuatenusSyncReporterDialog.this.performer.getSteps();
                        QuatenusSyncReporterDialog.this.performer.performSync();
                    }
                } else {
                    MessageBox.msgBoxOk(
                            mContext,
                            ServiceFactory
                                    .getInstance()
                                    .getService(
                                            IApplicationMetaProperties.class, QuatenusSyncReporterDialog.this.getContext())
                                    .getApplicationName(),
                            mContext.getResources().getString(
                                    R.string.exception_no_internet_connection),
                            null);
                }
            }

        });

        // Registration happens at construction; each close path (button, back, cancel) must remove the
        // observer, otherwise the singleton keeps this dialog alive and keeps calling it.
        SyncReporter.getInstance().addObserver(this);
    }

    /**
     * Fills the log from the reporter once the dialog is created; showData is where sa is first
     * assigned, and the callbacks that call sa.notifyDataSetChanged rely on that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        showData();
    }

    /**
     * Appends a snapshot of the reporter's items, already formatted as HTML and newest first, to
     * list. It then binds them to the ListView with a SimpleAdapter that maps key line1 to the
     * text view of the platform's simple list row.
     */
    private synchronized void showData() {

        for (ConcurrentHashMap<String, String> map : getData()) {
            list.add(map);
        }

        this.sa = new SimpleAdapter(mContext, list,
                android.R.layout.simple_list_item_1, new String[]{"line1"},
                new int[]{android.R.id.text1});
        sa.setViewBinder(new SimpleAdapter.ViewBinder() {

            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Conditionnal to test out that we are manipulating the
                // right field
                // when the view below is universal
                // note: data (String)
                if (data instanceof String) {
                    ((TextView) view).setText(Html.fromHtml((String) data));
                }
                // Returning true tells SimpleAdapter the binding is handled, so it does no default
                // binding, even for data that is not a String.
                return true;
            }

        });
        myList.setAdapter(sa);
    }

    /**
     * Each call builds fresh maps from the reporter, so the dialog's list is its own copy; after
     * that only onSyncAction and onSyncStarted change it.
     */
    private ArrayList<ConcurrentHashMap<String, String>> getData() {
        return SyncReporter.getInstance().getItems();
    }


    /**
     * Always updates the step text, but adds a log row only when both time and description are
     * non-empty. SyncReporter.addSteps passes nulls, so it changes the counter without adding a
     * line.
     */
    public void onSyncAction(final String time, final String description, final int step) {
        this.activityParent.runOnUiThread(new Runnable() {
            public void run() {
                QuatenusSyncReporterDialog.this.subStatus.setText(String.format(
                        activityParent.getResources().getString(R.string.sync_msg_syncronizing_x_of_y),
                        step, steps
                ));
                if (description != null && !description.equals("")) {
                    if (time != null && !time.equals("")) {
                        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
                        map.put("line1", String.format(
                                "<b><font color=\"blue\">%s</font></b>: %s",
                                time, description));
                        // Inserted at index 0 to keep the newest entry first, in the same order
                        // getItems returns.
                        list.add(0, map);
                        sa.notifyDataSetChanged();
                    }
                }
            }

        });
    }


    /**
     * Clears the local log and sets the running state. SyncReporter.startSync calls this before it
     * logs its start text, so that text lands in the freshly cleared list. It also resets
     * finishedSteps beforehand, so the bar goes to 0.
     */
    public void onSyncStarted() {
        this.activityParent.runOnUiThread(new Runnable() {
            public void run() {
                QuatenusSyncReporterDialog.this.status.setText(activityParent.getResources().getString(R.string.sync_msg_syncronization_in_progress));
                QuatenusSyncReporterDialog.this.step = 0;
                list.clear();
                sa.notifyDataSetChanged();
                performSync.setEnabled(false);
                pbcircle.setVisibility(View.VISIBLE);
                updateProgress();
            }
        });
    }


    /**
     * Shows the finish text with the reporter's final step and the total, then restores the idle
     * state: sync button enabled and spinner hidden. finishSync logs its own text through
     * syncAction before calling this.
     */
    public void onSyncFinished() {
        this.activityParent.runOnUiThread(new Runnable() {
            public void run() {
                QuatenusSyncReporterDialog.this.subStatus.setText(
                        String.format(activityParent.getResources().getString(R.string.finish_sync_message),
                                SyncReporter.getInstance().getStep(), steps
                        )
                );
                QuatenusSyncReporterDialog.this.status.setText(activityParent.getResources().getString(R.string.sync_msg_showing_data_from_last));
                performSync.setEnabled(true);
                pbcircle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * SyncReporter.finishAction calls this after it increments the finished count. Unlike the
     * other callbacks, it updates the bar on the calling thread, without runOnUiThread.
     */
    public void onFinishAction() {
        updateProgress();
    }

    /**
     * Integer percentage finishedSteps*100/steps: 3 finished of 8 gives 300/8 = 37. Multiplying
     * first keeps the result from truncating to 0, which 3/8 would do. Counts of zero or less set
     * the bar straight to 0.
     */
    private void updateProgress() {
        if (SyncReporter.getInstance().getFinishedSteps() > 0) {
            pb.setProgress((SyncReporter.getInstance().getFinishedSteps() * 100) / this.steps);
        } else {
            pb.setProgress(0);
        }
    }

    /**
     * Supplied by the dialog's owner to start a sync; the dialog reads getSteps just before
     * calling performSync to set its total.
     */
    public interface ISyncPerformer {

        public void performSync();

        public int getSteps();

    }

}
