/*
 * Shows the attachments of one expense passed in the launching intent: a header with the expense's
 * date, time, number, type, device and owner, above a grid of its digital objects. initActivity
 * reads the expense, builds the grid adapter with a click listener, fills the header and starts a
 * background task that fetches the object list from the web service. On success the adapter is
 * refilled; on error a dialog closes the activity. Tapping a cell starts a second task that
 * downloads that object into a per-expense cache directory, unless the file is already there, and
 * then opens it through an app chooser. The adapter and the download task use the same file-naming
 * method, so a cached file can be shown as a preview.
 */
package com.talroro.professional.ui.expense;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.InformationListItem;
import com.dornevan.asynctask.DownloadUserImageTask;
import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.Constants;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.download.SimpleFileDownloader;
import com.dornevan.web.loaders.QuatenusDigitalObjectsLoader;
import com.talroro.professional.dal.MobileExpense;
import com.talroro.professional.view.holder.ExpenseHolder;
import com.zenverio.R;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QuatenusExpenseDigitalObjectsActivity extends QuatenusFlatActivity
        implements DownloadUserImageTask.Wrapper {
    /**
     * Intent extra key under which the caller must put the MobileExpense parcelable; initActivity
     * reads it without a fallback.
     */
    public static final String PARCEL_EXPENSE = "com.talroro.professional.ui.expense.QuatenusExpenseDigitalObjectsActivity.PARCEL_EXPENSE";
    /**
     * Name of the subdirectory of the external cache that holds one folder per operational
     * document id.
     */
    public static final String DIR_EXPENSES = "expenses";

    /**
     * Set once in initActivity. It is read by getUserId and by the adapter through
     * mActivity.mMobileExpense, so neither may run before initActivity.
     */
    private MobileExpense mMobileExpense;
    private DigitalObjectsAdapter mAdapter;
    /**
     * Kept so that a still-running owner image download can be cancelled before a new one is
     * started.
     */
    private DownloadUserImageTask mDownloadUserImageTask;

    @Override
    public String getWindowTitle() {
        return getResources().getString(R.string.wintitle_actionsexpenses_digitalobj);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_q_expenses_digi_objs;
    }

    /**
     * The order matters: mAdapter must exist before loadDigitalObjects runs, because the load
     * callback writes into it.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        final Bundle bundle = getIntent().getExtras();
        mMobileExpense = bundle.getParcelable(PARCEL_EXPENSE);

        // The column count comes from resources, so it can differ between device configurations.
        final int spanCount = getResources().getInteger(R.integer.grid_expenses_cols);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_q_expenses_digi_objs_recycler_view);
        mAdapter = new DigitalObjectsAdapter(this, new MyGetDigitalObjectsAdapterListener(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.setAdapter(mAdapter);

        initExpenseView(mMobileExpense);
        loadDigitalObjects();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE only below API 29 (Q). On Q and later the returned set is
     * empty.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        final LinkedHashSet<QuatenusPermission> result = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            result.add(new QuatenusPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, true));
        }
        return result;
    }

    /**
     * Builds a fresh task on every call, because an AsyncTask instance can be executed only once.
     */
    private void loadDigitalObjects() {
        final LoadDigitalObjectsAsyncTask task = new LoadDigitalObjectsAsyncTask(this, mMobileExpense);

        task.execute();
    }

    /**
     * Replaces the adapter's list with a copy and then forces a full redraw of the grid.
     */
    private void onDigitalObjectsLoaded(List<QuatenusDigitalObject> digitalObjects) {
        mAdapter.setItemsList(digitalObjects);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog is titled with the document number and type, for example "N°57 Fuel". Closing it
     * finishes the activity, so the user does not stay on an empty grid.
     */
    private void onDigitalObjectsLoadedError(MobileExpense expense, String error) {
        MessageBox.msgBoxOk(this,
                "N°" + expense.getOperationalDocNumber() + " " + expense.getTypeDescription(),
                error,
                getString(R.string.generic_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        QuatenusExpenseDigitalObjectsActivity.this.finish();
                    }
                });
    }

    /**
     * Both the adapter, to look for a cached preview, and the download task, as its target, call
     * this method, so they agree on one path. For object id 9 named "dir/receipt.jpg" the result
     * is "<expense dir>/9_receipt.jpg".
     */
    private File getDigitalObjectFile(MobileExpense expense, QuatenusDigitalObject digitalObject) {
        final File path = getMobileExpensePathFile(expense);
        // Only the last path segment of the server-supplied name is kept, prefixed with the object
        // id, so a name such as "a/b.jpg" becomes "<id>_b.jpg" inside the expense directory.
        final File file = new File(path, String.valueOf(digitalObject.getDigitalObjectId()) + "_"
                + new File(digitalObject.getName()).getName());
        // When the composed file's canonical parent is not the expense directory, the bare id,
        // such as "9", is used as the file name instead.
        if (isDirectChild(path, file)) {
            return file;
        }
        return new File(path, String.valueOf(digitalObject.getDigitalObjectId()));
    }

    /**
     * Compares canonical forms, so "." and ".." segments and symbolic links are resolved before
     * the parent is checked. An IOException counts as "not a child", which sends the caller to its
     * fallback name.
     */
    private static boolean isDirectChild(File dir, File file) {
        try {
            final File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns <external cache>/expenses/<operationalDocId>. It also creates the folder each time;
     * mkdirs leaves an existing folder untouched, and its return value is ignored.
     */
    private File getMobileExpensePathFile(MobileExpense expense) {
        final File file = getExternalCacheDir();
        final File expenses = new File(file, DIR_EXPENSES);
        final File expensesDir = new File(expenses, String.valueOf(expense.getOperationalDocId()));

        // create it (for sure)
        expensesDir.mkdirs();

        return expensesDir;
    }

    private void initExpenseView(MobileExpense expense) {

        // The stored time zone id is converted from a Windows id to an IANA id, and that zone is
        // applied to both the date and the time formatters, so the header shows the configured
        // zone rather than the device's.
        final TimeZone tz = TimeZone.getTimeZone(Constants.QTimeZone.getIanaFromWindows(MyCarApplicationPreferences.getInstance(getApplicationContext()).getTimeZoneId()));
        final DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        tf.setTimeZone(tz);
        final SimpleDateFormat df = new SimpleDateFormat("dd/MMM", Locale.getDefault());
        df.setTimeZone(tz);

        final TextView dateTv = (TextView) findViewById(R.id.activity_q_expenses_digi_objs_expense_date_tv);
        final TextView timeTv = (TextView) findViewById(R.id.activity_q_expenses_digi_objs_expense_time_tv);
        final TextView numberTv = (TextView) findViewById(R.id.activity_q_expenses_digi_objs_expense_number_tv);
        final TextView typeTv = (TextView) findViewById(R.id.activity_q_expenses_digi_objs_expense_type_tv);
        final TextView deviceTv = (TextView) findViewById(R.id.activity_q_expenses_digi_objs_expense_device_tv);
        final TextView ownerNameTv = (TextView) findViewById(R.id.activity_q_expenses_digi_objs_owner_user_name_tv);

        final ImageView ownerImageView = (ImageView) findViewById(R.id.activity_q_expenses_digi_objs_owner_user_iv);
        // Any earlier owner image task that is still pending or running is cancelled, so only the
        // latest download writes into ownerImageView.
        if ((mDownloadUserImageTask != null) && (mDownloadUserImageTask.getStatus() != AsyncTask.Status.FINISHED)) {
            mDownloadUserImageTask.cancel(true);
        }
        // A user id of zero or less starts no image download, and the image view is left as the
        // layout defines it.
        if (expense.getUserId() > 0) {
            mDownloadUserImageTask = new DownloadUserImageTask(getApplicationContext(), ownerImageView, expense.getUserId(), this);
            mDownloadUserImageTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }


        // A number of zero or less shows an empty label. For example, 57 becomes "N°57".
        final String numberText = expense.getOperationalDocNumber() <= 0 ? "" : "N°" + expense.getOperationalDocNumber();
        numberTv.setText(numberText);
        ownerNameTv.setText(expense.getUserName());
        typeTv.setText(String.format(Locale.getDefault(), "%s / %s",
                expense.getTypeDescription(),
                expense.getClassDescription()));
        // Null device parts become empty strings. A null description with code "AB12" gives "AB12
        // - ".
        deviceTv.setText(String.format(Locale.getDefault(), "%s - %s",
                expense.getDeviceCode() == null ? "" : expense.getDeviceCode(),
                expense.getDeviceDescription() == null ? "" : expense.getDeviceDescription()));

        final Date date = expense.getExpenseDate();
        String dateStr = "", timeStr = "";
        // With a null date both labels are cleared. Otherwise, for example, the 5th of March is
        // shown as "05/MAR": the locale's month abbreviation from the "dd/MMM" pattern,
        // upper-cased.
        if (date != null) {
            dateStr = df.format(date).toUpperCase();
            timeStr = tf.format(date);
        }

        dateTv.setText(dateStr);
        timeTv.setText(timeStr);
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    /**
     * Header position 0 shows the window title and position 1 the logged-in user name from
     * preferences. Any other position gets null.
     */
    @Override
    protected String getHeaderText(int position) {
        if (position == 0) {
            return getWindowTitle();
        } else if (position == 1) {
            return MyCarApplicationPreferences.getInstance(this).getUserName();
        }
        return null;
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * Reports the expense owner's id, not the logged-in user's id.
     */
    @Override
    public int getUserId() {
        return mMobileExpense.getUserId();
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public void updateResultsInUi() {

    }


    /**
     * Each tap starts its own download task. Nothing here stops two taps from running two tasks
     * for the same object.
     */
    private void onQDigitalObjectClick(QuatenusDigitalObject digitalObject) {
        final LoadDigitalObjectAsyncTask loader = new LoadDigitalObjectAsyncTask(this, mMobileExpense, digitalObject);
        loader.execute();
    }

    /**
     * A non-empty error shows an untitled dialog with a close button only. Otherwise the grid is
     * redrawn, so the just-cached file can appear as a preview, and the file is opened with
     * ACTION_VIEW using the object's MIME type.
     */
    private void onDigitalObjectLoaded(QuatenusDigitalObject digitalObject, File file, String error) {
        if ((error != null) && (error.length() > 0)) {
            MessageBox.msgBoxOk(this, "",
                    error,
                    getString(R.string.generic_close),
                    null);
        } else {
            mAdapter.notifyDataSetChanged();

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 exposing file:// URIs is not allowed, so share a content URI instead
                final Uri imageUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".myCarFileProvider", file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(imageUri, digitalObject.getMimeType());

            } else {
                intent.setDataAndType(Uri.fromFile(file), digitalObject.getMimeType());
            }
            // Wraps the intent in a chooser, so the user picks the viewer even if a default app
            // exists.
            startActivity(Intent.createChooser(intent, getString(R.string.generic_choose_one_application)));
        }
    }

    /**
     * The task of loading digital objects
     */
    private class LoadDigitalObjectsAsyncTask extends AsyncTask<Void, Void, List<QuatenusDigitalObject>>
            implements QuatenusWSUtils.onWebServiceResult, DialogInterface.OnCancelListener {

        /**
         * mError is written by the web service callbacks during doInBackground and read in
         * onPostExecute to choose between the success and error paths.
         */
        private final QuatenusExpenseDigitalObjectsActivity mActivity;
        private final MobileExpense mExpense;
        private String mError;
        private android.app.ProgressDialog mProgressDialog;

        private LoadDigitalObjectsAsyncTask(QuatenusExpenseDigitalObjectsActivity mActivity, MobileExpense mExpense) {
            this.mActivity = mActivity;
            this.mExpense = mExpense;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner dialog can be cancelled. Back or an outside tap calls onCancel, which
            // cancels the task; onCancelled then closes the dialog and the activity.
            mProgressDialog = new android.app.ProgressDialog(mActivity);
            mProgressDialog.setTitle("N°"+mExpense.getOperationalDocNumber() + " " + mExpense.getTypeDescription());
            mProgressDialog.setMessage(mActivity.getString(R.string.msg_downloading));
            mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(this);
            mProgressDialog.show();
        }

        @Override
        protected List<QuatenusDigitalObject> doInBackground(Void... voids) {
            final ArrayList<QuatenusDigitalObject> digitalObjects = new ArrayList<>();

            // The loader is asked for objects of entity "OperationalDoc" with the expense's
            // document id. It fills digitalObjects in place and reports failures through this
            // task's callbacks.
            final QuatenusDigitalObjectsLoader loader = new QuatenusDigitalObjectsLoader("OperationalDoc", mExpense.getOperationalDocId());
            final ApplicationPreferences appPrefs = ApplicationPreferences.getInstance();

            // Get the digital objects
            loader.load(mActivity.getApplicationContext(), appPrefs, digitalObjects, this);

            // The list is returned even after a failure. onPostExecute decides from mError, not
            // from the list, which path to take.
            return digitalObjects;
        }

        @Override
        protected void onPostExecute(List<QuatenusDigitalObject> digitalObjects) {
            super.onPostExecute(digitalObjects);

            // The dialog is closed before either callback, so the error box never appears under
            // the spinner.
            dismissDialog();
            if (hasIssueToInform()) {
                mActivity.onDigitalObjectsLoadedError(mExpense, mError);
            } else {
                mActivity.onDigitalObjectsLoaded(digitalObjects);
            }
        }

        /**
         * Cancelling the list download leaves nothing to show, so the whole activity is closed.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            dismissDialog();
            mActivity.finish();
        }

        private void dismissDialog() {
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onError(String errorMessage) {
            mError = errorMessage;
        }

        /**
         * Overwrites mError unconditionally. A finish with a null message therefore clears a
         * message set earlier by onError.
         */
        @Override
        public void onFinish(boolean success, String errorMessage) {
            mError = errorMessage;
        }

        /**
         * Only a non-null, non-empty message counts as an error. An empty string is treated as
         * success.
         */
        @Override
        public boolean hasIssueToInform() {
            return (mError != null) && (mError.length() > 0);
        }

        /**
         * The remaining web service callbacks do nothing here. getIssueToInform returns null,
         * because the error text is read from mError directly.
         */
        @Override
        public void informSecurityIssue(String mSecurityError) {

        }

        @Override
        public String getIssueToInform() {
            return null;
        }

        @Override
        public void clearListener() {

        }

        @Override
        public void secureConnectStarted() {

        }

        @Override
        public void secureConnectFinished() {

        }

        @Override
        public void onInformationReport(String description) {

        }

        /**
         * Called by the progress dialog when the user cancels it. cancel(true) also interrupts the
         * background thread.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            cancel(true);
        }
    }


    /**
     * The adapter that will render the digital objects
     */
    private static class DigitalObjectsAdapter extends RecyclerView.Adapter<DigitalObjectsAdapter.DigitalObjectHolder> {
        /**
         * Fallback decode size in pixels, used while a cell has not been laid out yet and reports
         * a zero width or height.
         */
        private final int THUMBSIZE = 128;
        private final List<QuatenusDigitalObject> mItemsList;
        private final LayoutInflater mLayoutInflater;
        private final QuatenusExpenseDigitalObjectsActivity mActivity;
        private final GetDigitalObjectsAdapterListener mGetListener;

        public DigitalObjectsAdapter(QuatenusExpenseDigitalObjectsActivity activity, GetDigitalObjectsAdapterListener getListener) {
            mActivity = activity;
            mGetListener = getListener;
            mItemsList = new ArrayList<>();
            mLayoutInflater = LayoutInflater.from(activity);
        }

        /**
         * Copies the given list into the adapter's own list; the caller must notify the adapter
         * afterwards.
         */
        public void setItemsList(List<QuatenusDigitalObject> objects) {
            mItemsList.clear();
            mItemsList.addAll(objects);
        }

        @Override
        public DigitalObjectHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new DigitalObjectHolder(mLayoutInflater.inflate(R.layout.view_digital_object_square, viewGroup, false));
        }

        /**
         * Each bind installs a click listener for this item and looks for the cached file at the
         * same path the download task writes to. A cell shows the bitmap preview if one can be
         * built, and otherwise an upper-cased type label.
         */
        @Override
        public void onBindViewHolder(DigitalObjectHolder digitalObjectHolder, int position) {
            final QuatenusDigitalObject digitalObject = mItemsList.get(position);
            digitalObjectHolder.title.setText(digitalObject.getName());
            digitalObjectHolder.clickable.setOnClickListener(mGetListener.getOnItemClick(digitalObject));

            final File objectFile = mActivity.getDigitalObjectFile(mActivity.mMobileExpense, digitalObject);
            boolean loadDocIcon = true;
            if (objectFile.exists()) {
                // The view's size is used only when both dimensions are positive. A fresh cell
                // measuring 0x0 is decoded at 128x128.
                int w = digitalObjectHolder.preview.getWidth() > 0 && digitalObjectHolder.preview.getHeight() > 0 ? digitalObjectHolder.preview.getWidth() : THUMBSIZE;
                int h = digitalObjectHolder.preview.getWidth() > 0 && digitalObjectHolder.preview.getHeight() > 0 ? digitalObjectHolder.preview.getHeight() : THUMBSIZE;
                final Bitmap preview = ImageUtils.getImageFromFile(mActivity.getApplicationContext(), w, h, objectFile);
                // When no bitmap is returned, the type label is shown instead, just as if the file
                // were missing.
                if (preview != null) {
                    digitalObjectHolder.preview.setImageDrawable(new BitmapDrawable(preview));
                    digitalObjectHolder.preview.setVisibility(View.VISIBLE);
                    digitalObjectHolder.filetypeWrapper.setVisibility(View.GONE);
                    loadDocIcon = false;
                }
            }
            if (loadDocIcon) {
                final String type = digitalObject.getDigitalObjectType();
                // The dots are stripped and the text is upper-cased, so ".pdf" becomes "PDF". A
                // null or empty type is passed through unchanged.
                String filetype = type != null && type.length() > 0 ? type.replace(".", "").toUpperCase() : type;
                digitalObjectHolder.typeText.setText(filetype);
                digitalObjectHolder.preview.setVisibility(View.GONE);
                digitalObjectHolder.filetypeWrapper.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            return mItemsList.size();
        }

        /**
         * Looks up the cell's child views once at creation, so binding only sets their content.
         */
        protected static class DigitalObjectHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final ImageView preview;
            private final TextView title;
            private final TextView typeText;
            private final View clickable;
            private final View filetypeWrapper;

            public DigitalObjectHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.view_digital_object_square_image);
                title = (TextView) itemView.findViewById(R.id.view_digital_object_square_title);
                typeText = (TextView) itemView.findViewById(R.id.view_digital_object_square_type_text);
                clickable = itemView.findViewById(R.id.view_digital_object_square_clickable);
                preview = (ImageView) itemView.findViewById(R.id.view_digital_object_square_preview_iv);
                filetypeWrapper = itemView.findViewById(R.id.view_digital_object_square_filetype_wrapper);
            }

        }

        /**
         * The adapter asks this listener for a click handler per item, so the adapter needs no
         * knowledge of what a click does.
         */
        public interface GetDigitalObjectsAdapterListener {
            View.OnClickListener getOnItemClick(QuatenusDigitalObject digitalObject);
        }
    }


    /**
     * Downloads one digital object into the expense cache folder and passes the file, with any
     * error, to onDigitalObjectLoaded.
     */
    private class LoadDigitalObjectAsyncTask extends AsyncTask<Void, Void, File>
            implements QuatenusWSUtils.onWebServiceResult, DialogInterface.OnCancelListener {

        private final QuatenusExpenseDigitalObjectsActivity mActivity;
        private final QuatenusDigitalObject mDigitalObject;
        private final MobileExpense mMobileExpense;
        private String mError;
        private android.app.ProgressDialog mProgressDialog;

        public LoadDigitalObjectAsyncTask(QuatenusExpenseDigitalObjectsActivity activity,
                                          MobileExpense mobileExpense,
                                          QuatenusDigitalObject digitalObject) {
            mActivity = activity;
            mMobileExpense = mobileExpense;
            mDigitalObject = digitalObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new android.app.ProgressDialog(mActivity);
            mProgressDialog.setTitle(mDigitalObject.getName());
            mProgressDialog.setMessage(mActivity.getString(R.string.msg_downloading));
            mProgressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setOnCancelListener(this);
            mProgressDialog.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            // Builds and creates the same folder as getMobileExpensePathFile, before the target
            // file name is taken from getDigitalObjectFile.
            final File file = mActivity.getExternalCacheDir();
            final File expenses = new File(file, DIR_EXPENSES);
            final File expense = new File(expenses, String.valueOf(mMobileExpense.getOperationalDocId()));
            expense.mkdirs();

            final File objectFile = mActivity.getDigitalObjectFile(mMobileExpense, mDigitalObject);
            // An existing file is reused without contacting the server, so once downloaded, an
            // object is not fetched again by this code.
            if (!objectFile.exists()) {
                final SimpleFileDownloader fileDownloader = new SimpleFileDownloader(mActivity.getApplicationContext(), this);
                // The base URL comes from ApplicationPreferences and the page path is fixed. The
                // object id is passed as the "objectId" query parameter, next to the fixed origin
                // and imageId values.
                final Uri.Builder uri = Uri.parse(ApplicationPreferences.getInstance().getUrl()
                        + "/Quatenus10/QDats/Documents/DigitalDocuments/DigitalDocumentUnknownDocumentGet.aspx").buildUpon();

                uri.appendQueryParameter("origin", "1");
                uri.appendQueryParameter("imageId", "0");
                uri.appendQueryParameter("objectId", String.valueOf(mDigitalObject.getDigitalObjectId()));

                // The downloader writes into objectFile and reports failures through this task's
                // onError and onFinish callbacks.
                fileDownloader.download(uri.build().toString(), objectFile);
            }

            // The file is returned whether or not the download succeeded; onDigitalObjectLoaded
            // checks mError before opening it.
            return objectFile;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);

            dismissDialog();
            // The dialog is dismissed first, and then the activity shows the error or opens the
            // file.
            mActivity.onDigitalObjectLoaded(mDigitalObject, file, mError);
        }

        /**
         * After a cancel, onPostExecute is not called, so no viewer is opened. Unlike the list
         * task, the activity stays open.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private void dismissDialog() {
            if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onInformationReport(String description) {

        }

        @Override
        public void onError(String errorMessage) {
            mError = errorMessage;
        }

        @Override
        public void onFinish(boolean success, String errorMessage) {
            // Overwrites mError unconditionally, so a finish with a null message clears an earlier
            // onError message.
            mError = errorMessage;
        }

        @Override
        public boolean hasIssueToInform() {
            return (mError != null) && (mError.length() > 0);
        }

        @Override
        public void informSecurityIssue(String mSecurityError) {

        }

        @Override
        public String getIssueToInform() {
            return null;
        }

        @Override
        public void clearListener() {

        }

        @Override
        public void secureConnectStarted() {

        }

        @Override
        public void secureConnectFinished() {

        }


        /**
         * Cancels the download, interrupting its thread, and closes the spinner, since onCancelled
         * here does not close it.
         */
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            cancel(true);
            dismissDialog();
        }
    }

    /**
     * Creates a separate click listener for each bound object, each holding the activity and that
     * object.
     */
    private class MyGetDigitalObjectsAdapterListener implements DigitalObjectsAdapter.GetDigitalObjectsAdapterListener {
        private final QuatenusExpenseDigitalObjectsActivity mActivity;

        private MyGetDigitalObjectsAdapterListener(QuatenusExpenseDigitalObjectsActivity activity) {
            mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnItemClick(QuatenusDigitalObject digitalObject) {
            return new MyClickListener(mActivity, digitalObject);
        }


        private class MyClickListener implements View.OnClickListener {
            private final QuatenusExpenseDigitalObjectsActivity mActivity;
            private final QuatenusDigitalObject digitalObject;

            public MyClickListener(QuatenusExpenseDigitalObjectsActivity activity, QuatenusDigitalObject digitalObject) {
                mActivity = activity;
                this.digitalObject = digitalObject;
            }

            @Override
            public void onClick(View v) {
                // Forwards the tap to the activity, which starts the download or open task for
                // this object.
                mActivity.onQDigitalObjectClick(this.digitalObject);
            }
        }
    }

    /**
     * Implements the ExpenseHolder listener with methods that do nothing. The two boolean methods
     * always return false.
     */
    private class Dummy implements ExpenseHolder.ExpenseHolderListener {
        @Override
        public void onInfoClick(View view, InformationListItem item, MobileExpense data) {

        }

        @Override
        public void onLockClick(View view, InformationListItem item, MobileExpense data) {

        }

        @Override
        public void onItemClick(View view, InformationListItem item, MobileExpense data) {

        }

        @Override
        public boolean onItemLongClick(View view, InformationListItem item, MobileExpense data) {
            return false;
        }

        @Override
        public boolean canChange(View view, InformationListItem item, MobileExpense data) {
            return false;
        }

        @Override
        public void onAttachmentsClick(View view, InformationListItem item, MobileExpense data) {

        }
    }
}
