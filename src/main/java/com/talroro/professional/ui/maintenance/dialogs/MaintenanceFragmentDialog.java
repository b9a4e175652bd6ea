/*
 * Abstract base for a maintenance dialog that shows a vehicle's image, code and description above
 * a tab strip and view pager, with Save, Cancel and optional neutral buttons. Callers must pass
 * the vehicle parcelable and an option enum id through setArguments. The parent fragment must
 * implement MaintenanceDialogInterface and gets dismiss and value-changed callbacks.
 * onCreateDialog inflates the view that onCreateView later returns, and onStart replaces the
 * button handlers so a click never closes the dialog by itself. Subclasses implement
 * onPositiveButtonPressed and may call saveChanges or saveStatistic: on success the parent is
 * notified, the dialog dismissed and a toast shown; on failure a message box appears and the
 * dialog stays open.
 */
package com.talroro.professional.ui.maintenance.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.talroro.professional.dal.QuatenusVehicle;
import com.talroro.professional.ui.maintenance.MaintenanceDialogInterface;
import com.talroro.professional.ui.maintenance.enums.VehicleInfoOptionsEnum;
import com.talroro.professional.utils.DeviceStatisticsResetSoapHelper;
import com.talroro.professional.utils.VehicleMaintenanceSoapHelper;
import com.talroro.professional.web.loaders.QuatenusGetVehiclesShortForMobile;
import com.talroro.professional.web.writers.DeviceStatisticsResetWriter;
import com.talroro.professional.web.writers.QuatenusVehicleMaintenanceWriter;
import com.zenverio.R;
import com.bravaren.widget.loadingdialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class MaintenanceFragmentDialog extends DialogFragment {
    /**
     * Number of pages kept alive on each side of the current page, so tabs up to three positions
     * away keep their views instead of being rebuilt.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = 3;
    /**
     * Set in onCreate from the parent fragment, not the activity; used by the generic dismiss
     * listener and by both save callbacks.
     */
    protected MaintenanceDialogInterface mListener;

    @SuppressWarnings("CanBeFinal")
    protected QuatenusVehicle mQuatenusVehicle;

    @SuppressWarnings("CanBeFinal")
    protected VehicleInfoOptionsEnum mVehicleInfoOptionsEnum;

    /**
     * Inflated in onCreateDialog and only returned by onCreateView, which relies on DialogFragment
     * creating the dialog (when it builds its layout inflater) before it calls onCreateView.
     */
    private View mView;
    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;
    protected ImageView mDeviceImage;
    protected TextView mTitle;
    protected TextView mSubtitle;

    @Override
    public void setArguments(Bundle argsBundle) {
        // Super is called first so getArguments still returns the bundle even if the validation
        // below throws.
        super.setArguments(argsBundle);
        mQuatenusVehicle = argsBundle.getParcelable("quatenus_vehicle");
        // A missing key defaults to id 0; if byId yields null for the stored id, the check below
        // rejects the bundle.
        mVehicleInfoOptionsEnum = VehicleInfoOptionsEnum.byId(argsBundle.getInt("vehicle_info_options_enum", 0));
        if (mQuatenusVehicle == null || mVehicleInfoOptionsEnum == null) {
            throw new IllegalArgumentException("There are missing arguments <QUATENUS_VEHICLE/VEHICLE_INFO_OPTIONS_ENUM>");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Casting a null parent succeeds, so only a parent of the wrong type reaches the
            // catch; it is rethrown with a message naming the required interface.
            mListener = (MaintenanceDialogInterface) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement MaintenanceDialogInterface interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views come from mView, the layout inflated by onCreateDialog, not from the inflater
        // passed in.
        mTabLayout = mView.findViewById(R.id.dialog_fragment_maintenance_tablayout);
        mViewPager = mView.findViewById(R.id.dialog_fragment_maintenance_viewpager);
        mDeviceImage = mView.findViewById(R.id.dialog_maintenance_image);
        mTitle = mView.findViewById(R.id.dialog_maintenance_title);
        mSubtitle = mView.findViewById(R.id.dialog_maintenance_subtitle);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle argsBundle = getArguments();
        // Re-reads the arguments only when either field is still unset, with the same validation
        // as setArguments.
        if (argsBundle != null && (mQuatenusVehicle == null || mVehicleInfoOptionsEnum == null)) {
            mQuatenusVehicle = argsBundle.getParcelable("quatenus_vehicle");
            mVehicleInfoOptionsEnum = VehicleInfoOptionsEnum.byId(argsBundle.getInt("vehicle_info_options_enum", 0));
            if (mQuatenusVehicle == null || mVehicleInfoOptionsEnum == null) {
                throw new IllegalArgumentException("There are missing arguments <QUATENUS_VEHICLE/VEHICLE_INFO_OPTIONS_ENUM>");
            }
        }

        Context context = getContext();
        // Without a context the header is left empty; the image, title and subtitle are filled
        // only when the fragment is attached.
        if (context != null) {
            // A device id of -1 skips the image lookup and shows the placeholder vector drawable.
            if (mQuatenusVehicle.getDeviceId() != -1) {
                // Asks the ImageManager service for the device image of the current company; a
                // null result falls back to the placeholder, otherwise the image is drawn rounded.
                Drawable img = ServiceFactory.getInstance().getService(ImageManager.class, getContext()).getImage(ApplicationPreferences.getInstance(context).getCompanyId(),
                                                                                                                   mQuatenusVehicle.getDeviceId(),
                                                                                                                   ImageTargetType.DEVICE,
                                                                                                                   false);
                if (img == null) {
                    mDeviceImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_maintenance_car_white_256dp_svg, null));
                } else {
                    mDeviceImage.setImageDrawable(ImageUtils.getRoundedDrawable(context, img));
                }
            } else {
                mDeviceImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_maintenance_car_white_256dp_svg, null));
            }

            // The title falls back to the option enum's title when the vehicle has no device code;
            // a null description becomes an empty subtitle.
            mTitle.setText(mQuatenusVehicle.getDeviceCode() == null ? mVehicleInfoOptionsEnum.getTitle(context) : mQuatenusVehicle.getDeviceCode());
            mSubtitle.setText(mQuatenusVehicle.getDeviceDescription() == null ? "" : mQuatenusVehicle.getDeviceDescription());
        }
    }


    /**
     * Subclasses must call this after setting an adapter on mViewPager, because setupWithViewPager
     * builds the tabs from the adapter's page titles and the loop below walks that tab count.
     */
    protected void setupTabLayoutWithViewPager() {
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mTabLayout.setupWithViewPager(mViewPager);
        int margin = (int) getResources().getDimension(R.dimen.action_maintenance_tabs_margin);
        // Child 0 of the TabLayout is taken as the strip that holds one view per tab; each tab
        // gets right and bottom margins of the configured dimension.
        ViewGroup slidingTabs = (ViewGroup) mTabLayout.getChildAt(0);
        for (int i = 0, count = mTabLayout.getTabCount(); i < count; i++) {
            View tab = slidingTabs.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            lp.setMargins(0, 0, margin, margin);
            // requestLayout is needed so each tab is measured again with the new margins.
            tab.requestLayout();
        }
    }


    @Override
    public void dismiss() {
        // Closes the dialog and then tells the dismiss listener, so programmatic dismissal
        // (Cancel, successful save) reaches the parent.
        super.dismiss();
        dismissDialog();
    }

    @Override
    public void onCancel(@SuppressWarnings("NullableProblems") DialogInterface dialog) {
        // Cancelling by back press or outside touch (the builder sets cancelable) does not go
        // through dismiss(), so the listener is invoked here as well.
        super.onCancel(dialog);
        dismissDialog();
    }

    /**
     * Calls the listener directly instead of registering it on the Dialog; a subclass returning
     * null from getDialogDismissListener silences the parent callback.
     */
    private void dismissDialog() {
        DialogInterface.OnDismissListener onDismiss = getDialogDismissListener();
        if (onDismiss != null) {
            onDismiss.onDismiss(getDialog());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity must be non-null here; the inflated view is kept in mView for onCreateView.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mView = inflater.inflate(R.layout.dialog_fragment_maintenance, null, false);

        // Themes the builder with the MaintenanceDialog style so the buttons and background follow
        // that style.
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.MaintenanceDialog));
        builder.setView(mView);
        builder.setCancelable(true);

        String btnPositiveTitle = getDialogPositiveButtonTitle();
        // A null title leaves the button out; onStart repeats the same title checks, so the
        // getters should give the same answer both times.
        if (btnPositiveTitle != null) {
            // The listener references are overwritten to override
            // the default dialog dismissal on click, because
            // this way the dialog is kept open in case of error
            builder.setPositiveButton(btnPositiveTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        String btnNegativeTitle = getDialogNegativeButtonTitle();
        if (btnNegativeTitle != null) {
            // Same empty placeholder as the positive button: the real handler is installed in
            // onStart.
            builder.setNegativeButton(btnNegativeTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        String btnNeutralTitle = getDialogNeutralButtonTitle();
        if (btnNeutralTitle != null) {
            // The neutral button exists only when a subclass returns a title; by default that
            // getter returns null.
            builder.setNeutralButton(btnNeutralTitle, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null, for example when the fragment is not shown as a dialog, so all
        // button and window setup is skipped then.
        final AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            String btnPositiveTitle = getDialogPositiveButtonTitle();
            if (btnPositiveTitle != null) {
                // When the "dialog.BUTTON_POSITIVE" button of the dialog is clicked the
                // onPositiveButtonPressed method is called to allow dialogs to implement their
                // own action when the button is pressed. However, the dismissal of the
                // dialog is handled separately to leave the possibility of keep the
                // dialog open in case of error
                dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(getDialogPositiveButtonListener());
                // Button colours are set here because the buttons exist only after the dialog has
                // been shown.
                dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
            }

            String btnNegativeTitle = getDialogNegativeButtonTitle();
            if (btnNegativeTitle != null) {
                // Setting a listener replaces AlertDialog's own click handling, so a null listener
                // from a subclass leaves the button doing nothing.
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(getDialogNegativeButtonListener());
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
            }

            String btnNeutralTitle = getDialogNeutralButtonTitle();
            if (btnNeutralTitle != null) {
                dialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(getDialogNeutralButtonListener());
                dialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getContext(), R.color.cyanea_primary_dark_reference));
            }

            final Window mDialogWindow = dialog.getWindow();
            if (mDialogWindow != null) {
                // Clears the flags that keep the window from taking focus or from showing the soft
                // keyboard, so text fields inside the pager can receive input; ADJUST_RESIZE
                // shrinks the window when the keyboard opens.
                mDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                // Posted so it runs after layout, when the decor view has a measured width; for
                // example, a 1200 px decor with a 900 px maximum gets attrs.width 900, while an
                // 800 px decor is left unchanged.
                mDialogWindow.getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        int W = mDialogWindow.getDecorView().getWidth();
                        WindowManager.LayoutParams attrs = mDialogWindow.getAttributes();
                        float maxWidthDimen = getResources().getDimension(R.dimen.action_maintenance_dialog_max_width);
                        if (W > maxWidthDimen) {
                            attrs.width = Math.round(maxWidthDimen);
                            mDialogWindow.setAttributes(attrs);
                        }
                    }
                });
            }
        }
    }


    /**
     * Called when the positive button is pressed
     */
    protected abstract void onPositiveButtonPressed();

    /**
     * The default positive handler only delegates to the abstract method; dismissal is left to the
     * subclass, for example through saveChanges.
     */
    protected View.OnClickListener getDialogPositiveButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPositiveButtonPressed();
            }
        };
    }

    /**
     * No neutral handler by default, matching the null neutral title.
     */
    protected View.OnClickListener getDialogNeutralButtonListener() {
        return null;
    }

    /**
     * Default Cancel behaviour: dismiss, which also fires the dismiss listener.
     */
    protected View.OnClickListener getDialogNegativeButtonListener() {
        return mGenericDialogNegativeListener;
    }

    /**
     * Subclasses may override to change or suppress the parent notification.
     */
    protected DialogInterface.OnDismissListener getDialogDismissListener() {
        return mGenericDialogDismissListener;
    }

    /**
     * Returning null from an override removes the Save button entirely.
     */
    protected String getDialogPositiveButtonTitle() {
        return getString(R.string.save);
    }

    protected String getDialogNeutralButtonTitle() {
        return null;
    }

    /**
     * Uses the platform cancel string; returning null removes the button.
     */
    protected String getDialogNegativeButtonTitle() {
        return getString(android.R.string.cancel);
    }

    /**
     * Shared Cancel handler; it goes through the overridden dismiss so the parent is notified.
     */
    protected View.OnClickListener mGenericDialogNegativeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Forwards dismissal to the parent fragment; mListener must already be set, which onCreate
     * does.
     */
    protected DialogInterface.OnDismissListener mGenericDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(@SuppressWarnings("NullableProblems") DialogInterface dialog) {
            mListener.onDialogDismiss();
        }
    };


    /**
     * Returns false so the editor action keeps its default handling; subclasses can replace the
     * field, and it is exposed through getOnEditorActionListener.
     */
    protected TextView.OnEditorActionListener mEditTextActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(@SuppressWarnings("NullableProblems") TextView textView, @SuppressWarnings("unused") int i, @SuppressWarnings("NullableProblems") KeyEvent keyEvent) {
            return false;
        }
    };

    public TextView.OnEditorActionListener getOnEditorActionListener() {
        return mEditTextActionListener;
    }


    /**
     * Holds page fragments and their tab titles in two parallel lists indexed by position; an
     * index outside the added pages throws from the list.
     */
    protected class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so titles stay aligned with fragments; pages should be added
         * before the adapter is set on the pager.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * Runs the write on the thread pool executor so it does not queue behind other AsyncTasks on
     * the serial default; getActivity must be non-null because the task builds its loading dialog
     * from it.
     */
    protected void saveChanges(final QuatenusVehicle quatenusVehicle, List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> changesList) {
        new SetVehicleMaintenanceTask(getActivity(), quatenusVehicle, changesList, new SetVehicleMaintenanceTaskListener() {
            @Override
            public void onTaskComplete(boolean result, QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult output) {
                // On success the parent gets the vehicle passed in, not a reloaded copy; the toast
                // text depends on the dialog's own vehicle being a machine.
                if (result) {
                    mListener.onDialogValueChanged(quatenusVehicle);
                    dismiss();
                    Toast.makeText(getContext(), getString(mQuatenusVehicle.isMachine() ? R.string.maintenance_send_ok_machine : R.string.maintenance_send_ok_vehicle), Toast.LENGTH_SHORT).show();
                }
                else {
                    // On failure the dialog stays open and the writer's details are shown, only
                    // while an activity is still attached.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        MessageBox.msgBoxOk(activity, getString(R.string.maintenance_error), output.getDetails(), null);
                    }
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as saveChanges, but the parent receives the reloaded vehicle when the task found
     * one, otherwise the vehicle passed in; DateUtcEpoch is handed to the writer as the change
     * date.
     */
    protected void saveStatistic(final QuatenusVehicle quatenusVehicle, DeviceStatisticsResetSoapHelper.DeviceStatisticsResetChanges deviceStatisticsResetChanges, long DateUtcEpoch) {
        new SetDeviceStatisticsResetTask(
                getActivity(),
                quatenusVehicle,
                deviceStatisticsResetChanges,
                new DeviceStatisticsResetTaskListener() {
                    @Override
                    public void onTaskComplete(boolean result, DeviceStatisticsResetWriter.DeviceStatisticsResetResult output, QuatenusVehicle updatedQuatenusVehicle) {
                        if (result) {
                            mListener.onDialogValueChanged(updatedQuatenusVehicle == null ? quatenusVehicle : updatedQuatenusVehicle);
                            dismiss();
                            Toast.makeText(getContext(), getString(mQuatenusVehicle.isMachine() ? R.string.maintenance_send_ok_machine : R.string.maintenance_send_ok_vehicle), Toast.LENGTH_SHORT).show();
                        } else {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                MessageBox.msgBoxOk(activity, getString(R.string.maintenance_error), output.getDetails(), null);
                            }
                        }
                    }
                },
                DateUtcEpoch)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * result is true only when the writer's code equals QuatenusErrorCode.OK.
     */
    protected interface SetVehicleMaintenanceTaskListener {
        void onTaskComplete(boolean result, QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult output);
    }

    /**
     * Shows a loading dialog, writes the maintenance changes in the background and reports to the
     * listener on the main thread; its mListener and mQuatenusVehicle fields shadow the outer
     * fragment's fields of the same names.
     */
    protected class SetVehicleMaintenanceTask extends AsyncTask<Void, Void, QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult> {
        private final SetVehicleMaintenanceTaskListener mListener;
        private final QuatenusVehicle mQuatenusVehicle;
        private final List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> mChanges;
        private final Context mContext;
        private final LoadingDialog mDialog;

        public SetVehicleMaintenanceTask(Activity activity, QuatenusVehicle quatenusVehicle, List<VehicleMaintenanceSoapHelper.VehicleMaintenanceChanges> changes, SetVehicleMaintenanceTaskListener listener) {
            mListener = listener;
            mQuatenusVehicle = quatenusVehicle;
            mChanges = changes;

            // The base context serves resources, preferences and the network check, while the
            // loading dialog is built from the activity itself.
            mContext = activity.getBaseContext();
            mDialog = new LoadingDialog(activity,
                    null,
                    mContext.getResources().getString(quatenusVehicle.isMachine() ? R.string.maintenance_sending_machine : R.string.maintenance_sending_vehicle),
                    R.style.LoadingDialog,
                    ContextCompat.getColor(mContext, R.color.cyanea_primary_reference),
                    ContextCompat.getColor(mContext, R.color.cyanea_accent_reference));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult doInBackground(Void... params) {
            QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult result;

            // Only trigger the update process if the device is connected to the internet
            if (NetworkUtils.isOnline(mContext)) {
                QuatenusVehicleMaintenanceWriter quatenusVehicleMaintenanceWriter = new QuatenusVehicleMaintenanceWriter();
                result = quatenusVehicleMaintenanceWriter.write(mContext, ApplicationPreferences.getInstance(mContext), mQuatenusVehicle, mChanges);
            } else {
                // Not connected to the internet
                result = new QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult();
                result.setDetails(mContext.getString(R.string.exception_no_internet_connection));
            }

            return result;
        }

        @Override
        protected void onPostExecute(QuatenusVehicleMaintenanceWriter.SetVehicleMaintenanceResult setVehicleMaintenanceResult) {
            super.onPostExecute(setVehicleMaintenanceResult);
            mDialog.dismiss();
            // Success is decided only by the result code; the details string is what the failure
            // message box shows.
            boolean ok = setVehicleMaintenanceResult.getQuatenusCode() == QuatenusErrorCode.OK.getErrorCode();
            mListener.onTaskComplete(ok, setVehicleMaintenanceResult);
        }
    }


    /**
     * updatedQuatenusVehicle is null when no reloaded vehicle was obtained.
     */
    protected interface DeviceStatisticsResetTaskListener {
        void onTaskComplete(boolean ok, DeviceStatisticsResetWriter.DeviceStatisticsResetResult output, QuatenusVehicle updatedQuatenusVehicle);
    }

    /**
     * Sends a device statistics reset and, when it succeeds, reloads that device so the parent can
     * show current values.
     */
    protected class SetDeviceStatisticsResetTask extends AsyncTask<Void, Void, DeviceStatisticsResetWriter.DeviceStatisticsResetResult> {
        private final DeviceStatisticsResetTaskListener mListener;
        private final QuatenusVehicle mQuatenusVehicle;
        private final DeviceStatisticsResetSoapHelper.DeviceStatisticsResetChanges mChange;
        private final long mChangeDateEpochUtc;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes values set in the
         * background step visible to onPostExecute.
         */
        private QuatenusVehicle mUpdatedQuatenusVehicle;
        private final Context mContext;
        private final LoadingDialog mDialog;

        public SetDeviceStatisticsResetTask(Activity activity, QuatenusVehicle quatenusVehicle, DeviceStatisticsResetSoapHelper.DeviceStatisticsResetChanges change, DeviceStatisticsResetTaskListener listener, long changeDateEpochUtc) {
            mListener = listener;
            mQuatenusVehicle = quatenusVehicle;
            mChange = change;
            mChangeDateEpochUtc = changeDateEpochUtc;
            mUpdatedQuatenusVehicle = null;

            mContext = activity.getBaseContext();
            mDialog = new LoadingDialog(activity,
                    null,
                    mContext.getResources().getString(quatenusVehicle.isMachine() ? R.string.maintenance_sending_machine : R.string.maintenance_sending_vehicle),
                    R.style.LoadingDialog,
                    ContextCompat.getColor(mContext, R.color.cyanea_primary_reference),
                    ContextCompat.getColor(mContext, R.color.cyanea_accent_reference));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected DeviceStatisticsResetWriter.DeviceStatisticsResetResult doInBackground(Void... params) {
            DeviceStatisticsResetWriter.DeviceStatisticsResetResult result;

            // Only trigger the update process if the device is connected to the internet
            if (NetworkUtils.isOnline(mContext)) {
                DeviceStatisticsResetWriter deviceStatisticsResetWriter = new DeviceStatisticsResetWriter();
                result = deviceStatisticsResetWriter.write(mContext, ApplicationPreferences.getInstance(mContext), mQuatenusVehicle, mChange, mChangeDateEpochUtc);

                // The reload runs only after a successful write; a failed write leaves the updated
                // vehicle null.
                if (result.getQuatenusCode() == QuatenusErrorCode.OK.getErrorCode()) {
                    ArrayList<QuatenusVehicle> quatenusVehiclesFilteredList = new ArrayList<>();
                    // The loader is filtered by the device id and fills the given list; the first
                    // entry, if any, becomes the updated vehicle, and an empty list keeps it null.
                    QuatenusGetVehiclesShortForMobile task = new QuatenusGetVehiclesShortForMobile(mQuatenusVehicle.getDeviceId(), quatenusVehiclesFilteredList);
                    task.load(mContext, ApplicationPreferences.getInstance(), quatenusVehiclesFilteredList, null);
                    if (!quatenusVehiclesFilteredList.isEmpty()) {
                        mUpdatedQuatenusVehicle = quatenusVehiclesFilteredList.get(0);
                    }
                }
            } else {
                // Not connected to the internet
                result = new DeviceStatisticsResetWriter.DeviceStatisticsResetResult();
                result.setDetails(mContext.getString(R.string.exception_no_internet_connection));
            }

            return result;
        }

        @Override
        protected void onPostExecute(DeviceStatisticsResetWriter.DeviceStatisticsResetResult deltasResult) {
            super.onPostExecute(deltasResult);
            // The loading dialog closes before the listener runs, so the failure message box is
            // not covered by it.
            mDialog.dismiss();
            boolean ok = deltasResult.getQuatenusCode() == QuatenusErrorCode.OK.getErrorCode();
            mListener.onTaskComplete(ok, deltasResult, mUpdatedQuatenusVehicle);
        }
    }


}
