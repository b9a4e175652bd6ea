/*
 * Runs a two-step unlock screen: the user enters a name and password, then types the values of
 * three cells from a security matrix derived from those credentials, and the activity finishes
 * with a result saying whether every value matched. An optional path skips both steps when a
 * Bluetooth LE scan finds a device whose address is in a configured list. The shared field mMatrix
 * tells which step is showing: null means the login fields, non-null means the matrix and its
 * three entry boxes. Subclasses supply the password length limit, the two pre-validation checks
 * and may relax the pass score.
 */
package com.bravaren.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.security.QuatenusSecurityMatrix;
import com.dornevan.security.SecurityMatrix;
import com.dornevan.security.SecurityMatrixCell;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.StringUtils;
import com.dornevan.web.loaders.QuatenusGetUserStatusPost;
import com.bravaren.R;
import com.bravaren.widget.QToast;
import com.bravaren.widget.loadingdialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class SecurityCheckMatrixActivity extends QuatenusRootActivity {
    /**
     * Intent extra keys for the result: the entered user name, a flag set by the Bluetooth path,
     * and a flag set by the matrix path to record how the result was reached.
     */
    public final static String PARCEL_USERNAME = "com.bravaren.activity.SecurityCheckMatrixActivity.username";
    public final static String MASTER_KEY = "com.bravaren.activity.SecurityCheckMatrixActivity.masterkey";
    public final static String PARCEL_BACKDOOR = "com.bravaren.activity.SecurityCheckMatrixActivity.backdoor";

    /**
     * Result code for a failed matrix check, distinct from RESULT_OK (-1) and RESULT_CANCELED (0)
     * so the caller can tell a wrong answer from backing out.
     */
    private final static int RESULT_WRONG = -2;
    /**
     * Interval in milliseconds between frames of the scanning icon and dots animation.
     */
    private static final int IMAGE_FLIPPER_DELAY = 500;
    /**
     * Scanning timeout: if no listed device is found within 15 seconds, mMasterKeyStopRunnable
     * ends the scan and shows the failure state.
     */
    private static final int MASTER_LISTENING_DELAY = 15000;
    /**
     * How long the "not found" state stays on the button before it is reset and made clickable
     * again.
     */
    private static final int MASTER_KEY_FAIL_DELAY = 2000;
    /**
     * Pause after a listed device is found, so the success state is visible before the activity
     * finishes.
     */
    private static final int MASTER_KEY_DONE_DELAY = 750;

    private BluetoothAdapter mBluetoothAdapter;
    private View mMasterKeyLayout;
    private TextView mMasterKeyDotsTextView;
    private BluetoothAdapter.LeScanCallback mBluetoothLeScanCallbackLe;
    private ScanCallback mBluetoothLeScanCallback;
    /**
     * Strings from the master_key_imei array resource, used both as BLE scan filter addresses and
     * as the set a found device's address must belong to.
     */
    private List<String> mMasterKeysImeis;
    /**
     * Set once a listed device is seen during the current scan, so repeated scan reports for the
     * same or another device produce only one result.
     */
    private boolean hasMasterKey;

    protected int mColorPrimary;
    protected int mColorObscureGray;
    protected int mColorWhite;

    protected ViewGroup mSecurityMatrixWrapper;
    protected ScrollView mSecurityMatrixScrollView;

    protected View mLoginWrapperView;
    protected View mValidationWrapperView;

    protected EditText mPasswordEditText;
    protected TextInputLayout mPasswordTextInputLayout;

    protected EditText mNameEditText;
    protected TextInputLayout mNameTextInputLayout;

    protected TextView mErrorTextView;

    protected TextView mValidationTitleTextView;
    protected TextView mValidationTitleSubTextView;

    /**
     * Number of matrix cells the user must answer; it sizes every per-cell array below.
     */
    protected final int N_VALIDATIONS = 3;
    protected TextView[] mValidationTextView;
    protected EditText[] mValidationEditText;
    /**
     * Holds placeholder cells until initMatrixValidation replaces it with the cells the matrix
     * picks; its length later sizes mMatrixHintTextView.
     */
    protected SecurityMatrixCell[] mValidationCells;

    /**
     * Null while the login step is shown; non-null once a matrix has been generated, which
     * switches onValidate and onBackPressed to the matrix step.
     */
    protected SecurityMatrix mMatrix = null;
    protected AppCompatTextView mMasterKeyButton;
    /**
     * Maps each validation index to the TextView of the matrix cell it asks about, so that cell
     * can be highlighted while its entry box has focus.
     */
    protected TextView[] mMatrixHintTextView;
    /**
     * Toggle state for the scanning icon: an even value draws the "a" frame next, an odd value the
     * "b" frame.
     */
    private int mMasterKeyIcon;
    /**
     * Number of dots to draw on the next animation frame, cycling 1, 2, 3, 1; it is not reset
     * between scans.
     */
    private int mMasterKeyDots;
    /**
     * One handler carries both the repeating animation runnable and the timeout runnable, so
     * removeCallbacksAndMessages(null) on it stops the animation and cancels the pending timeout
     * together.
     */
    private final Handler mMasterKeyImageFlipperHandler;
    private final Runnable mMasterKeyImageFlipperRunnable;
    private final Runnable mMasterKeyStopRunnable;

    /**
     * Checks on a worker thread whether the typed user name is allowed to unlock, showing a
     * cancellable loading dialog meanwhile. The result is Boolean.TRUE or FALSE from the server
     * response, or null when encryption fails or the loader adds nothing to the list.
     */
    private static class CheckUserNameAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private LoadingDialog mLoadingDialog;
        private final String mUsername;
        private final CheckUserNameAsyncTaskListener mListener;
        private final Context mContext;
        private final Activity mActivity;

        CheckUserNameAsyncTask(Activity activity, String username, CheckUserNameAsyncTaskListener listenerOnTaskComplete) {
            mUsername = username;
            mListener = listenerOnTaskComplete;
            mContext = activity.getApplicationContext();
            mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is only shown when the activity is still alive, so mLoadingDialog may
            // stay null and later code checks for that.
            if (!mActivity.isFinishing()) {
                mLoadingDialog = new LoadingDialog(mActivity, new LoadingDialog.LoadindDialogListener() {
                    @Override
                    public void onDialogCancel(DialogInterface dialog) {
                        // The listener call is posted rather than made inline so it runs after the
                        // dialog's own cancel handling has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onTaskCanceled();
                            }
                        });

                        // Cancelling the task means onPostExecute is not called, so onTaskComplete
                        // never fires after a user cancel; only onTaskCanceled does.
                        cancel(true);
                    }

                    @Override
                    public void onRefresh() {

                    }
                }, mContext.getString(R.string.checking_username), R.style.LoadingDialog, ContextCompat.getColor(mActivity, R.color.colorPrimary));

                mLoadingDialog.show();
            }
        }

        /**
         * The user name is encrypted with the stored keys before being sent; any of the listed
         * crypto exceptions is logged and leaves the result null, which the caller treats the same
         * as an allowed user.
         */
        @Override
        protected Boolean doInBackground(Void...voids) {
            Boolean userStatus = null;
            try {
                String encryptedUserName = AESManager.encryptWithStoredKeys(mUsername);

                QuatenusGetUserStatusPost userStatusLoader = new QuatenusGetUserStatusPost(encryptedUserName);

                List<Boolean> userStatusList = new ArrayList<>();

                // The loader fills the passed list with its parsed response; only the first
                // element is read.
                userStatusLoader.load(mContext, ApplicationPreferences.getInstance(), userStatusList, null);

                if (!userStatusList.isEmpty()) {
                    userStatus = userStatusList.get(0);
                }
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | UnsupportedEncodingException | IllegalBlockSizeException | BadPaddingException e) {
                LogUtils.printException(e);
            }

            return userStatus;
        }

        /**
         * Dismisses the dialog if one was shown and the activity is not finishing, then hands the
         * possibly null status to the listener on the main thread.
         */
        @Override
        protected void onPostExecute(final Boolean userStatus) {
            super.onPostExecute(userStatus);

            if (!mActivity.isFinishing()) {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mListener.onTaskComplete(userStatus);
                }
            });
        }

        /**
         * Callbacks on the main thread: onTaskComplete with the status (null when unknown), or
         * onTaskCanceled when the user dismissed the loading dialog.
         */
        interface CheckUserNameAsyncTaskListener {
            void onTaskComplete(Boolean success);
            void onTaskCanceled();
        }
    }

    /**
     * Sets up arrays and runnables at construction time, before onCreate; the Handler created here
     * binds to the thread the activity is built on, which is the main thread.
     */
    public SecurityCheckMatrixActivity() {
        mValidationTextView = new TextView[N_VALIDATIONS];
        mValidationEditText = new EditText[N_VALIDATIONS];
        mValidationCells = new SecurityMatrixCell[N_VALIDATIONS];
        mMatrixHintTextView = new TextView[N_VALIDATIONS];

        // Each placeholder uses -1 for row, column and element until real cells are generated.
        for (int i = 0; i < N_VALIDATIONS; i++) {
            mValidationCells[i] = new SecurityMatrixCell(-1, -1, -1);
        }

        mMasterKeyIcon = 2;
        mMasterKeyDots = 1;
        mMasterKeyImageFlipperHandler = new Handler();

        // Redraws the scanning icon, then reposts itself every IMAGE_FLIPPER_DELAY, so it keeps
        // running until callbacks on mMasterKeyImageFlipperHandler are removed.
        mMasterKeyImageFlipperRunnable = new Runnable() {
            @Override
            public void run() {
                changeScanningIcon();
                mMasterKeyImageFlipperHandler.postDelayed(this, IMAGE_FLIPPER_DELAY);
            }
        };

        // Timeout path: stops the animation and the scan, shows the failure icon and text, then
        // after MASTER_KEY_FAIL_DELAY restores the original button label and makes it clickable
        // again.
        mMasterKeyStopRunnable = () -> {
            mMasterKeyImageFlipperHandler.removeCallbacksAndMessages(null);
            stopMasterKeyScanning();

            Drawable failDrawable = AppCompatResources.getDrawable(getBaseContext(), R.drawable.ic_fail_36dp_svg);
            mMasterKeyButton.setText(R.string.activity_security_check_matrix_master_key_not_found);
            mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(failDrawable, null, null, null);
            mMasterKeyButton.setTextColor(ContextCompat.getColor(SecurityCheckMatrixActivity.this, R.color.security_matrix_ble_found));
            mMasterKeyDotsTextView.setText("");

            // The button was made non-clickable when the scan began; this delayed reset is what
            // lets the user start another scan after a timeout.
            new Handler().postDelayed(() -> {
                mMasterKeyButton.setText(R.string.activity_security_check_matrix_unlock_by_master_key);
                mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mMasterKeyButton.setTextColor(ContextCompat.getColor(SecurityCheckMatrixActivity.this, R.color.colorAccent));
                mMasterKeyButton.setClickable(true);
            }, MASTER_KEY_FAIL_DELAY);
        };
    }

    /**
     * Builds the login step: gets the Bluetooth adapter, reads the allowed device list, inflates
     * the password field, and wires focus and text listeners on the three matrix entry boxes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_security_check_matrix);

        // BluetoothManager only exists from API 18, so on older devices mBluetoothAdapter stays
        // null and isBluetoothEnabled reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }

        // Arrays.asList gives a fixed-size list; it is only read later, by the scan filters and by
        // contains().
        mMasterKeysImeis = Arrays.asList(getResources().getStringArray(R.array.master_key_imei));
        hasMasterKey = false;

        mColorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        mColorObscureGray = ContextCompat.getColor(this, R.color.obscure_gray);
        mColorWhite = ContextCompat.getColor(this, R.color.white);

        mMasterKeyDotsTextView = findViewById(R.id.activity_security_check_matrix_master_key_dots);

        mMasterKeyLayout = findViewById(R.id.activity_security_check_matrix_master_key_layout);
        // Visibility is decided once here: if Bluetooth is off when the screen opens, the master
        // key option stays hidden even if Bluetooth is turned on later.
        mMasterKeyLayout.setVisibility(isBluetoothEnabled() && isBluetoothLeSupported() ? View.VISIBLE : View.GONE);
        mMasterKeyButton = findViewById(R.id.activity_security_check_matrix_master_key_button);
        // Disabling the button first keeps repeated taps from starting overlapping scans; it
        // becomes clickable again only through the timeout reset.
        mMasterKeyButton.setOnClickListener(view -> {
            mMasterKeyButton.setClickable(false);
            startMasterKeyScanning();
        });

        mNameEditText = findViewById(R.id.activity_security_check_matrix_username_edittext);
        mNameTextInputLayout = findViewById(R.id.activity_security_check_matrix_username_textinputlayout);

        ViewStub passwordEditTextViewStub = findViewById(R.id.activity_security_check_matrix_password_viewstub);
        // The stub's layout comes from getPasswordEditTextLayoutId, so subclasses can swap the
        // password field; the inflated root is cast to EditText, so that layout's root must be an
        // EditText.
        passwordEditTextViewStub.setLayoutResource(getPasswordEditTextLayoutId());

        View inflated = passwordEditTextViewStub.inflate();

        mPasswordEditText = (EditText) inflated;

        mPasswordTextInputLayout = findViewById(R.id.activity_security_check_matrix_password_textinputlayout);

        mErrorTextView = findViewById(R.id.activity_security_check_matrix_error_textview);

        mValidationTitleTextView = findViewById(R.id.activity_security_check_matrix_validation_tries_textview);
        mValidationTitleSubTextView = findViewById(R.id.activity_security_check_matrix_validation_tries_sub_textview);

        mLoginWrapperView = findViewById(R.id.activity_security_check_matrix_login_wrapper);
        mValidationWrapperView = findViewById(R.id.activity_security_check_matrix_validation_wrapper);

        mSecurityMatrixWrapper = findViewById(R.id.activity_security_check_matrix_table_wrapper);

        mValidationTextView[0] = findViewById(R.id.activity_security_check_matrix_validation_textview_0);
        mValidationTextView[1] = findViewById(R.id.activity_security_check_matrix_validation_textview_1);
        mValidationTextView[2] = findViewById(R.id.activity_security_check_matrix_validation_textview_2);

        mValidationEditText[0] = findViewById(R.id.activity_security_check_matrix_validation_edittext_0);
        mValidationEditText[1] = findViewById(R.id.activity_security_check_matrix_validation_edittext_1);
        mValidationEditText[2] = findViewById(R.id.activity_security_check_matrix_validation_edittext_2);

        // A limit of zero or less leaves the field without a length filter; otherwise setFilters
        // replaces any filters the layout declared with this single length filter.
        if (getPasswordMaxLength() > 0) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(getPasswordMaxLength());
            mPasswordEditText.setFilters(filterArray);
        }

        for (int i = 0, length = mValidationEditText.length; i < length; i++) {
            // Any focus change re-highlights the matrix cell that belongs to the now focused box,
            // once a matrix exists.
            mValidationEditText[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (mMatrix != null) {
                        updateHintMatrixView(mMatrix);
                    }
                }
            });

            // The first two boxes jump to the next view found downward when one character is
            // typed; the last box hides the keyboard instead. The next view is resolved now, from
            // the layout as it stands in onCreate.
            if (i < length - 1) {
                View v = mValidationEditText[i].focusSearch(View.FOCUS_DOWN);
                mValidationEditText[i].addTextChangedListener(new ValidationTextWatcher(v));
            } else if (i == length - 1) {
                mValidationEditText[i].addTextChangedListener(new ValidationEndTextWatcher(mValidationEditText[i]));
            }
        }
    }

    /**
     * Runs only when the activity handles configuration changes itself instead of being recreated;
     * it re-reads the orientation resource so the entry boxes can switch between row and column
     * layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LinearLayout validationOrientationLayout = findViewById(R.id.activity_security_check_matrix_validation_orientation);

        if (validationOrientationLayout != null) {
            validationOrientationLayout.setOrientation(getResources().getInteger(R.integer.security_check_matrix_orientation));
        }
    }

    /**
     * A null or empty text hides the error view; any other text shows it.
     */
    protected void setErrorText(String errorText) {
        if (!TextUtils.isEmpty(errorText)) {
            mErrorTextView.setText(errorText);
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mErrorTextView.setVisibility(View.GONE);
            mErrorTextView.setText(errorText);
        }
    }

    public void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The server check runs only when online and the name has at least 4 characters; otherwise
     * validation goes straight on. A null status (unknown) is treated as allowed, and only an
     * explicit false shows the "not allowed" toast and stops.
     */
    public void onValidateClick(View v) {
        String username = mNameEditText.getText().toString();

        if (NetworkUtils.isOnline(getBaseContext()) && username.length() >= 4) {
            new CheckUserNameAsyncTask(this, username, new CheckUserNameAsyncTask.CheckUserNameAsyncTaskListener() {
                @Override
                public void onTaskComplete(Boolean success) {
                    if (success == null || success) {
                        onValidate();
                    } else {
                        QToast.makeQText(getBaseContext(), R.string.user_not_allowed_to_unlock, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onTaskCanceled() {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onValidate();
        }
    }

    /**
     * Two-phase entry point shared by both steps: with no matrix it checks the login fields and
     * builds the matrix; with a matrix it checks the entered cell values.
     */
    protected void onValidate() {
        if (mMatrix == null) {
            if (userPasswordPreValidation()) {
                initMatrixValidation();
            }
        } else {
            if (matrixCellsPreValidation()) {
                validateMatrixCells();
            }
        }
    }

    /**
     * Counts how many of the three entered values equal the matrix values at the chosen cells.
     * Text that is not a valid short, including an empty box, becomes -1. For example, entries
     * "12", "" and "7" against matrix values 12, 5 and 7 give a score of 2.
     */
    private void validateMatrixCells() {
        short validationShort;
        int nValidations = 0;

        for (int i = 0; i < N_VALIDATIONS; i++) {
            String textEntered = mValidationEditText[i].getText().toString();
            validationShort = -1;
            try {
                validationShort = Short.parseShort(textEntered);
            } catch (NumberFormatException ignored) {

            }

            // mMatrix is non-null here because onValidate only reaches this method in the matrix
            // step.
            short matrixCellShort = mMatrix.get(mValidationCells[i]);

            if (matrixCellShort == validationShort) {
                nValidations++;
            }
        }

        finishCellsValidation(nValidations, false);
    }

    /**
     * Finishes the activity with the user name and the masterKey flag in the result; the score
     * decides RESULT_OK or RESULT_WRONG through validateCellsCount, which subclasses may override.
     */
    protected void finishCellsValidation(int validationScore, boolean masterKey) {
        Intent intent = new Intent();
        intent.putExtra(PARCEL_BACKDOOR, masterKey);
        intent.putExtra(PARCEL_USERNAME, mNameEditText.getText().toString());

        if (validateCellsCount(validationScore)) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_WRONG, intent);
        }

        finish();
    }

    /**
     * Switches from the login step to the matrix step. The matrix is generated from the normalized
     * login and the raw password, so the same credentials yield the same matrix. The matrix then
     * picks the cells to ask for.
     */
    protected void initMatrixValidation() {
        String login = mNameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        // Only the login passes through normalizeString; the password is used exactly as typed.
        mMatrix = QuatenusSecurityMatrix.generate(StringUtils.normalizeString(login), password);
        mValidationCells = mMatrix.generateValidationCells(N_VALIDATIONS);

        refreshValidation(mValidationCells);
        drawMatrixView(mMatrix);

        mLoginWrapperView.setVisibility(View.GONE);
        mValidationWrapperView.setVisibility(View.VISIBLE);

        // Focusing the first entry box and requesting the soft keyboard lets the user start typing
        // the first cell at once.
        if (mValidationEditText != null && mValidationEditText.length > 0) {
            mValidationEditText[0].requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mValidationEditText[0], InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Writes each cell's label (for example "B3, …") and clears any values left from an earlier
     * attempt.
     */
    private void refreshValidation(SecurityMatrixCell[] validationCells) {
        for (int i = 0; i < N_VALIDATIONS; i++) {
            mValidationTextView[i].setText(securityMatrixCellToString(validationCells[i]));
            mValidationEditText[i].setText("");
        }
    }

    /**
     * In the matrix step, back returns to the login step instead of leaving; clearing mMatrix
     * makes the next validate build a new matrix. Only from the login step does back cancel the
     * activity with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        if (mMatrix == null) {
            setResult(RESULT_CANCELED, new Intent());
            super.onBackPressed();
        } else {
            mMatrix = null;
            mLoginWrapperView.setVisibility(View.VISIBLE);
            mValidationWrapperView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves focus to the next view when exactly one character is inserted into an empty selection,
     * so typing a digit advances to the next box while deletions and pastes do not.
     */
    private class ValidationTextWatcher implements TextWatcher {
        private final View mNextView;

        public ValidationTextWatcher(View mNextView) {
            this.mNextView = mNextView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (before == 0 && count == 1) {
                mNextView.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * On the last entry box, a single inserted character hides the soft keyboard rather than
     * moving focus.
     */
    private class ValidationEndTextWatcher implements TextWatcher {
        private final View mView;

        public ValidationEndTextWatcher(View mView) {
            this.mView = mView;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (before == 0 && count == 1) {
                InputMethodManager imm = (InputMethodManager) mView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Highlights the matrix cell of the focused entry box with the primary colour and white text
     * and scrolls it into view; every other hint cell goes back to grey text on a transparent
     * background.
     */
    private void updateHintMatrixView(SecurityMatrix matrix) {
        int hintTextColor;
        int hintBackgroundColor;

        for (int i = 0, length = mMatrixHintTextView.length; i < length; i++) {
            if (mMatrixHintTextView[i] != null) {
                if (mValidationEditText[i].hasFocus()) {
                    hintBackgroundColor = mColorPrimary;
                    hintTextColor = mColorWhite;

                    if (mSecurityMatrixScrollView != null) {
                        autoScrollTo(mMatrixHintTextView[i]);
                    }
                } else {
                    // A colour of 0 is fully transparent in ARGB, which removes the highlight.
                    hintBackgroundColor = 0;
                    hintTextColor = mColorObscureGray;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mMatrixHintTextView[i].setBackground(new ColorDrawable(hintBackgroundColor));
                } else {
                    mMatrixHintTextView[i].setBackgroundDrawable(new ColorDrawable(hintBackgroundColor));
                }

                mMatrixHintTextView[i].setTextColor(hintTextColor);
            }
        }
    }

    /**
     * Posting to the scroll view delays the request until after pending layout, so the view's
     * width and height are set; the rectangle is in the view's own coordinates, so it asks for the
     * whole view to be shown.
     */
    private void autoScrollTo(final View v) {
        mSecurityMatrixScrollView.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());

                v.requestRectangleOnScreen(r, false);
            }
        });
    }

    /**
     * Builds the matrix grid in code: a header row of column numbers stays fixed in the outer
     * TableLayout, while the lettered data rows go into a second TableLayout inside a ScrollView
     * placed below it. Each width is (cellSize + 1) * (columns + 1), a 1px divider per cell plus
     * one label column; for example a 40px cell and 5 columns give 41 * 6 = 246 px.
     */
    private void drawMatrixView(SecurityMatrix matrix) {
        mMatrixHintTextView = new TextView[mValidationCells.length];

        int cellSize = getResources().getDimensionPixelSize(R.dimen.security_check_matrix_cell_size);
        int dividerSize = 1;

        TableLayout.LayoutParams tbrowLayoutParams = new TableLayout.LayoutParams(
                (cellSize + dividerSize) * (matrix.getColumnCount() + 1), cellSize);

        TableRow.LayoutParams layoutParamsCell = new TableRow.LayoutParams(cellSize, cellSize);

        TableLayout.LayoutParams viewDividerParams = new TableLayout.LayoutParams(
                cellSize, dividerSize);

        TableRow.LayoutParams viewCellDividerParams = new TableRow.LayoutParams(
                dividerSize, cellSize);

        TableLayout stl = new TableLayout(this);
        stl.setLayoutParams(new LinearLayout.LayoutParams((cellSize + dividerSize) * (matrix.getColumnCount() + 1), ViewGroup.LayoutParams.WRAP_CONTENT));

        TableLayout mtl = new TableLayout(this);
        stl.setLayoutParams(new FrameLayout.LayoutParams((cellSize + dividerSize) * (matrix.getColumnCount() + 1), ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView sv = new ScrollView(this);
        stl.setLayoutParams(new TableRow.LayoutParams((cellSize + dividerSize) * (matrix.getColumnCount() + 1), ViewGroup.LayoutParams.WRAP_CONTENT));

        sv.addView(mtl);

        // Row -1 is the column header, kept outside the scrolling table
        for (int i = -1, length = matrix.getRowCount(); i < length; i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(tbrowLayoutParams);

            // Column -1 is the row label column, so the loop draws columnCount + 1 cells per row.
            for (int j = -1, columnCount = matrix.getColumnCount(); j < columnCount; j++) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(layoutParamsCell);
                tv.setGravity(Gravity.CENTER);

                tv.setTextColor(mColorObscureGray);

                // The corner where the header row meets the label column gets only the primary
                // background and no text.
                if (j == -1 && i == -1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tv.setBackground(new ColorDrawable(mColorPrimary));
                    } else {
                        tv.setBackgroundDrawable(new ColorDrawable(mColorPrimary));
                    }
                    // EMPTY
                } else if (j == -1) {
                    // Row labels are letters counted from 'A', so row 0 is "A" and row 2 is "C".
                    tv.append(String.valueOf((char) (i + 'A')));
                    tv.setTextColor(mColorWhite);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tv.setBackground(new ColorDrawable(mColorPrimary));
                    } else {
                        tv.setBackgroundDrawable(new ColorDrawable(mColorPrimary));
                    }
                } else if (i == -1) {
                    // Column labels are 1-based, so column 0 is shown as "1".
                    tv.append(String.valueOf(j + 1));
                    tv.setTextColor(mColorWhite);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        tv.setBackground(new ColorDrawable(mColorPrimary));
                    } else {
                        tv.setBackgroundDrawable(new ColorDrawable(mColorPrimary));
                    }

                } else {
                    // Each data cell shows one character per element: "?" where (row, column,
                    // element) is one of the cells being asked for, "X" elsewhere. With 2 elements
                    // and a requested element 1, the cell reads "X?". The code treats a result
                    // above -1 as a position in mValidationCells and records this TextView as that
                    // position's hint.
                    for (int k = 0, elementCount = matrix.getElementCount(); k < elementCount; k++) {
                        int index = SecurityMatrixCell.getCellIndex(mValidationCells, i, j, k);

                        if (SecurityMatrixCell.getCellIndex(mValidationCells, i, j, k) > -1) {
                            tv.append("?");
                            mMatrixHintTextView[index] = tv;
                        } else {
                            tv.append("X");
                        }
                    }
                }

                tr.addView(tv);

                // A 1px divider follows every cell, which is the extra pixel per cell in the row
                // width.
                View vc = new View(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    vc.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
                } else {
                    vc.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
                }
                tr.addView(vc, viewCellDividerParams);
            }

            View divider = new View(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                divider.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
            } else {
                divider.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
            }

            // Only the header row goes into the fixed outer table; all data rows go into the
            // scrolling inner table.
            if (i == -1) {
                stl.addView(tr);
                stl.addView(divider, viewDividerParams);
            } else {
                mtl.addView(tr);
                mtl.addView(divider, viewDividerParams);
            }
        }

        // The scroll view is added after the header row, so it sits directly below it in the outer
        // table.
        stl.addView(sv);

        mSecurityMatrixScrollView = sv;

        // Clearing the wrapper first stops a grid from an earlier attempt, after going back and
        // validating again, from staying next to the new one.
        mSecurityMatrixWrapper.removeAllViews();
        mSecurityMatrixWrapper.addView(stl);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mSecurityMatrixScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // When the scroll view's height changes, for example when the soft keyboard
                    // opens or closes, highlights are reapplied so the focused cell is scrolled
                    // into view again.
                    if (view.getHeight() != oldBottom - oldTop) {
                        if (mMatrix != null) {
                            updateHintMatrixView(mMatrix);
                        }
                    }
                }
            });
        }
    }

    /**
     * Formats a cell as row letter, 1-based column, the localized digit label and the 1-based
     * element; for example row 1, column 2, element 0 gives "B3, " followed by the label and " 1".
     */
    public String securityMatrixCellToString(SecurityMatrixCell cell) {
        StringBuilder sb = new StringBuilder();

        sb.append(String.valueOf((char) (cell.getRow() + 'A')));
        sb.append(cell.getColumn() + 1);
        sb.append(", ");
        sb.append(getString(R.string.generic_digit));
        sb.append(" ");
        sb.append(cell.getElement() + 1);

        return sb.toString();
    }

    /**
     * A value of zero or less means no length limit on the password field.
     */
    protected abstract int getPasswordMaxLength();

    /**
     * Gate run before comparing the entered cell values; returning false leaves the matrix step
     * showing without finishing.
     */
    protected abstract boolean matrixCellsPreValidation();

    /**
     * Gate run before generating the matrix from the login fields; returning false keeps the login
     * step showing.
     */
    protected abstract boolean userPasswordPreValidation();

    /**
     * By default all three cells must match; subclasses can override to accept a lower score.
     */
    protected boolean validateCellsCount(int validationCount) {
        return validationCount == N_VALIDATIONS;
    }

    /**
     * The layout's root view must be an EditText, since onCreate casts the inflated view to one.
     */
    public int getPasswordEditTextLayoutId() {
        return R.layout.activity_security_check_matrix_password_edittext;
    }

    /**
     * LE scanning needs API 18 and the system BLE feature; both must hold.
     */
    private boolean isBluetoothLeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * False when no adapter was obtained, which is always the case below API 18.
     */
    private boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Starts a scan for listed devices, together with the icon animation and a 15 second timeout
     * on the same handler. If Bluetooth is off, only a toast is shown.
     */
    private void startMasterKeyScanning() {
        if (isBluetoothEnabled()) {
            hasMasterKey = false;

            mMasterKeyButton.setText(getString(R.string.activity_security_check_matrix_master_key_searching));
            mMasterKeyButton.setTextColor(ContextCompat.getColor(this, R.color.bluetooth_color));

            mMasterKeyImageFlipperHandler.post(mMasterKeyImageFlipperRunnable);
            mMasterKeyImageFlipperHandler.postDelayed(mMasterKeyStopRunnable, MASTER_LISTENING_DELAY);

            // From API 21 the newer scanner is used with one address filter per listed entry, so
            // the system reports only those devices. Older devices use startLeScan with no filter,
            // and the address check in onLeScanDeviceFound does the filtering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
                settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);

                // Each callback object is created once and reused, because stopping a scan
                // requires the same callback instance that started it.
                if (mBluetoothLeScanCallback == null) {
                    mBluetoothLeScanCallback = new ScanCallback() {
                        @Override
                        public void onScanResult(int callbackType, ScanResult result) {
                            super.onScanResult(callbackType, result);
                            onLeScanDeviceFound(result.getDevice());
                        }
                    };
                }

                List<ScanFilter> scanFilters = new ArrayList<>();

                // An empty device list gives an empty filter list, which scans every nearby
                // device, but onLeScanDeviceFound then never finds a match and the scan ends at
                // the timeout.
                for (String s : mMasterKeysImeis) {
                    ScanFilter filter = new ScanFilter.Builder()
                            .setDeviceAddress(s)
                            .build();

                    scanFilters.add(filter);
                }

                // Flushing first drops batched results that may be left from an earlier scan with
                // this callback before the new scan starts.
                mBluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(mBluetoothLeScanCallback);
                mBluetoothAdapter.getBluetoothLeScanner().startScan(scanFilters, settingsBuilder.build(), mBluetoothLeScanCallback);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mBluetoothLeScanCallbackLe == null) {
                    mBluetoothLeScanCallbackLe = (bluetoothDevice, i, bytes) -> onLeScanDeviceFound(bluetoothDevice);
                }

                mBluetoothAdapter.startLeScan(mBluetoothLeScanCallbackLe);
            }
        } else {
            QToast.makeQText(getBaseContext(), R.string.bluetooth_off, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops whichever scan API startMasterKeyScanning used for this API level. Any exception, for
     * example from a scanner that is unavailable after Bluetooth was turned off, is only logged so
     * pausing or the timeout can carry on.
     */
    private void stopMasterKeyScanning() {
        try {
            if (mBluetoothAdapter != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mBluetoothLeScanCallback != null) {
                        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mBluetoothLeScanCallback);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mBluetoothLeScanCallbackLe != null) {
                        mBluetoothAdapter.stopLeScan(mBluetoothLeScanCallbackLe);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /**
     * Handles a device reported by either scan API. The first listed device shows the success
     * state, finishes after MASTER_KEY_DONE_DELAY with RESULT_OK, the MASTER_KEY flag and "ByTAG:"
     * plus the device address as the user name, and stops the animation, timeout and scan.
     */
    private void onLeScanDeviceFound(final BluetoothDevice device) {
        Log.d(SecurityCheckMatrixActivity.class.getSimpleName(), "LE DEVICE FOUND: " + device.getAddress());

        // contains() compares addresses as exact strings, so list entries must match the case of
        // getAddress().
        if (!hasMasterKey && mMasterKeysImeis != null && mMasterKeysImeis.contains(device.getAddress())) {
            hasMasterKey = true;

            // UI changes are posted to the main looper so they run on the UI thread whichever
            // thread delivered the scan callback.
            new Handler(Looper.getMainLooper()).post(() -> {
                        Drawable successDrawable = AppCompatResources.getDrawable(getBaseContext(), R.drawable.ic_sucess_36dp_svg);
                        mMasterKeyButton.setText(R.string.activity_security_check_matrix_master_key_found);
                        mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(successDrawable, null, null, null);
                        mMasterKeyButton.setTextColor(ContextCompat.getColor(SecurityCheckMatrixActivity.this, R.color.security_matrix_ble_found));
                        mMasterKeyDotsTextView.setText("");
                    }
            );


            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra(PARCEL_USERNAME, "ByTAG:" + device.getAddress());
                intent.putExtra(MASTER_KEY, true);
                setResult(RESULT_OK, intent);
                finish();
            }, MASTER_KEY_DONE_DELAY);

            // Removing all callbacks cancels the pending timeout as well as the animation, so the
            // "not found" state cannot appear after a success.
            mMasterKeyImageFlipperHandler.removeCallbacksAndMessages(null);
            stopMasterKeyScanning();
        }
    }

    /**
     * Shows the next animation frame: the icon alternates between the "a" and "b" drawables, and
     * the dots grow ".", "..", "..." and then start again at ".".
     */
    private void changeScanningIcon() {
        int iconId;

        // An even value draws the "a" frame and stores 1, so the next call draws "b" and stores 2,
        // and so on.
        if (mMasterKeyIcon % 2 == 0) {
            mMasterKeyIcon = 1;
            iconId = R.drawable.ic_bluetooth_search_a_24dp;
        } else {
            mMasterKeyIcon = 2;
            iconId = R.drawable.ic_bluetooth_search_b_24dp;
        }

        Drawable icon = AppCompatResources.getDrawable(SecurityCheckMatrixActivity.this, iconId);
        mMasterKeyButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        StringBuilder dotsStringBuilder = new StringBuilder();
        for (int i = 0; i < mMasterKeyDots; i++) {
            dotsStringBuilder.append(".");
        }

        // The count is advanced after the dots are built, so this frame shows the old count; past
        // 3 it wraps to 1.
        mMasterKeyDots++;

        if (mMasterKeyDots > 3) {
            mMasterKeyDots = 1;
        }

        mMasterKeyDotsTextView.setText(dotsStringBuilder.toString());
    }

    /**
     * Leaving the screen stops the animation, cancels the timeout and ends any running scan, so no
     * Bluetooth scan outlives the visible activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMasterKeyImageFlipperHandler.removeCallbacksAndMessages(null);
        stopMasterKeyScanning();
    }
}
