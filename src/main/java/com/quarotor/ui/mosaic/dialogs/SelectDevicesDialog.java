/*
 * Shows a modal list dialog where the user picks a set of devices and reports the new set only
 * when it differs from the starting one. show() reduces the incoming IDs to those present in the
 * device list and hands a copy to DevicesAdapter. The toolbar search box filters the visible rows,
 * and the neutral button toggles between every device and only the user's current device.
 * DevicesAdapter owns the working selection and relabels the neutral button after each change. OK
 * compares that selection with the starting set before calling the listener.
 */
package com.quarotor.ui.mosaic.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DeviceUtils;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SelectDevicesDialog {

    /**
     * Called only from the OK button, and only when the chosen set differs from the starting
     * selection.
     */
    public interface SelectDevicesDialogListener {
        void onSelectedDevicesChange(int[] selectedIds);
    }

    public static void show(
            AppCompatActivity activity,
            ArrayList<QuatenusDevice> devices,
            int[] selectedIds,
            SelectDevicesDialogListener listener) {

        // Used only to hide the keyboard when a search is submitted.
        final Context context = activity.getApplicationContext();

        final Set<Integer> deviceIds = new HashSet<>();
        for (int id : selectedIds) {
            deviceIds.add(id);
        }

        // Keeps only the IDs that match a listed device. For example, selectedIds [3, 9] with
        // devices 3 and 5 gives {3}. This set stays unchanged and is the baseline OK compares
        // against.
        final Set<Integer> selectedDeviceIds = new HashSet<>();
        for (QuatenusDevice device : devices) {
            if (deviceIds.contains(device.getDeviceId())) {
                selectedDeviceIds.add(device.getDeviceId());
            }
        }


        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_select_devices, null, false);

        // The adapter copies selectedDeviceIds into its own set, so toggling rows never changes
        // the baseline above.
        final DevicesAdapter devicesAdapter = new DevicesAdapter(activity, devices, selectedDeviceIds);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.dialog_select_devices_toolbar);
        toolbar.inflateMenu(R.menu.dialog_select_devices_menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                toolbar.getMenu().findItem(R.id.action_dialog_select_devices_search));
        // Focuses the search box when the dialog opens.
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting hides the keyboard and applies the same filter as typing does.
                DeviceUtils.hideKeyboard(context, searchView.getWindowToken());
                devicesAdapter.onQueryTextChanged(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                devicesAdapter.onQueryTextChanged(newText);
                return true;
            }
        });


        final ListView devicesList = (ListView) view.findViewById(R.id.dialog_select_devices_list);
        devicesList.setAdapter(devicesAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.MosaicDialog));

        builder.setView(view);
        builder.setCancelable(true);
        // Sets only the first label. Once the dialog is shown, setDialogNeutralButton replaces it
        // with the adapter's own label. The null listener is overridden after show().
        builder.setNeutralButton(devicesAdapter.areAllSelected() ? R.string.default_device : R.string.all_devices, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int[] selectedIds = devicesAdapter.getSelectedDeviceIds();
                boolean different = false;
                // Compares the sets without regard to order. For example, a baseline {3, 5} and a
                // result {3, 7} have the same size, but 7 is missing, so they count as different.
                // A size mismatch always counts as different.
                if (selectedDeviceIds.size() == selectedIds.length) {
                    for (int id : selectedIds) {
                        if (!selectedDeviceIds.contains(id)) {
                            different = true;
                            break;
                        }
                    }
                } else {
                    different = true;
                }

                // The listener may be null, in which case OK just closes the dialog.
                if (different && null != listener) {
                    listener.onSelectedDevicesChange(selectedIds);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // AlertDialog creates its buttons only in show(), so this lookup must come after
        // dialog.show().
        Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // Replacing the button's own click listener keeps the dialog open on a neutral click, so
        // the toggle updates the list in place.
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (devicesAdapter.areAllSelected()) {
                    devicesAdapter.selectOnlyDefault();
                } else {
                    devicesAdapter.selectAll();
                }
            }
        });
        devicesAdapter.setDialogNeutralButton(neutralButton);

        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            // Clearing these flags lets the dialog window take focus and show the soft keyboard
            // for the search box. ADJUST_RESIZE shrinks the dialog so the list stays visible above
            // the keyboard.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView mTextView;
        AppCompatCheckBox mRadioButton;
    }

    /**
     * The selection holds device IDs, not positions, so it survives filtering. Rows hidden by a
     * search keep their checked state.
     */
    private static class DevicesAdapter extends ArrayAdapter<QuatenusDevice> {

        /**
         * mAllDevices is the full list used for filtering, select-all and areAllSelected.
         * mTempDevices is the filtered list the ListView actually shows.
         */
        ArrayList<QuatenusDevice> mAllDevices;
        ArrayList<QuatenusDevice> mTempDevices;

        /**
         * The user's current device. It cannot be deselected by tapping, it is the one kept by
         * selectOnlyDefault, and its row is drawn in bold.
         */
        private final int mUserDeviceId;
        private final LayoutInflater mLayoutInflater;
        private final Set<Integer> mSelectedDeviceIds = new HashSet<>();
        /**
         * Stays null until setDialogNeutralButton is called, and updateNeutralButtonText does
         * nothing until then.
         */
        private Button mDialogNeutralButton;

        DevicesAdapter(AppCompatActivity activity, ArrayList<QuatenusDevice> devices, Set<Integer> selectedIds) {
            // The list passed to the superclass is not used for display, because getItem and
            // getCount below read mTempDevices instead.
            super(activity.getApplicationContext(), 0, devices);

            mSelectedDeviceIds.addAll(selectedIds);

            mUserDeviceId = MyCarApplicationPreferences.getInstance(activity.getApplicationContext()).getCurrentDeviceId();
            mLayoutInflater = activity.getLayoutInflater();

            //devices filter related
            mAllDevices = new ArrayList<>();
            mTempDevices = new ArrayList<>();
            mAllDevices.addAll(devices);
            mTempDevices.addAll(devices);
        }

        public void setDialogNeutralButton(Button button) {
            mDialogNeutralButton = button;
            updateNeutralButtonText();
        }

        private void updateNeutralButtonText() {
            if (mDialogNeutralButton != null) {
                mDialogNeutralButton.setText(areAllSelected() ? R.string.generic_default : R.string.all);
            }
        }

        /**
         * Selects every device in the full list, including rows hidden by the current filter.
         */
        public void selectAll() {
            Set<Integer> deviceIds = new HashSet<>();
            for (QuatenusDevice device : mAllDevices) {
                deviceIds.add(device.getDeviceId());
            }
            mSelectedDeviceIds.clear();
            mSelectedDeviceIds.addAll(deviceIds);
            updateNeutralButtonText();
            notifyDataSetChanged();
        }

        /**
         * Clears the selection down to the user's device alone, whether or not that device appears
         * in the list.
         */
        public void selectOnlyDefault() {
            mSelectedDeviceIds.clear();
            mSelectedDeviceIds.add(mUserDeviceId);
            updateNeutralButtonText();
            notifyDataSetChanged();
        }

        /**
         * Compares counts only. With five listed devices, any five selected IDs make this true.
         */
        public boolean areAllSelected() {
            return mSelectedDeviceIds.size() == mAllDevices.size();
        }

        /**
         * Keeps devices whose display string contains the query as a case-insensitive substring,
         * lowercased with the default locale. An empty or null query restores the full list. Each
         * call filters the full list afresh, so deleting characters widens the results again.
         */
        void onQueryTextChanged(String newText) {
            if (!TextUtils.isEmpty(newText)) {
                newText = newText.toLowerCase(Locale.getDefault());
                ArrayList<QuatenusDevice> filteredDevices = new ArrayList<>();
                for (QuatenusDevice currentDevice : mAllDevices) {
                    String currentDeviceName = currentDevice.getItemDisplayString().toLowerCase(Locale.getDefault());
                    if (currentDeviceName.contains(newText)) {
                        filteredDevices.add(currentDevice);
                    }
                }

                mTempDevices.clear();
                mTempDevices.addAll(filteredDevices);
            } else {
                mTempDevices.clear();
                mTempDevices.addAll(mAllDevices);
            }

            notifyDataSetChanged();
        }

        public int[] getSelectedDeviceIds() {
            return ArrayUtils.toIntArray(mSelectedDeviceIds);
        }

        /**
         * Positions refer to the filtered list, not the full one.
         */
        @Override
        public QuatenusDevice getItem(int position) {
            return mTempDevices.get(position);
        }

        @Override
        public int getCount() {
            return mTempDevices.size();
        }

        /**
         * Toggles the tapped device. Deselecting the user's device is refused and a toast explains
         * why. The selection therefore always keeps that device once it is included.
         */
        private void onItemClick(Context context, int position) {
            QuatenusDevice device = getItem(position);
            if (null != device) {
                int id = device.getDeviceId();
                if (mSelectedDeviceIds.contains(id)) {
                    if (mUserDeviceId != id) {
                        mSelectedDeviceIds.remove(id);
                    } else {
                        Toast.makeText(context, R.string.cannot_remove_default_device, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mSelectedDeviceIds.add(id);
                }
                updateNeutralButtonText();
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = mLayoutInflater.inflate(R.layout.dialog_select_devices_row, parent, false);
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.dialog_select_devices_item_text);
                holder.mRadioButton = (AppCompatCheckBox) convertView.findViewById(R.id.dialog_select_devices_item_radio_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            QuatenusDevice device = getItem(position);
            if (null != device) {
                // Bold marks the user's own device, matching the rule that it cannot be unchecked.
                holder.mTextView.setTypeface(null, mUserDeviceId == device.getDeviceId() ? Typeface.BOLD : Typeface.NORMAL);
                holder.mTextView.setText(device.getItemDisplayString());
                holder.mRadioButton.setChecked(mSelectedDeviceIds.contains(device.getDeviceId()));
                // The click listener is set on every bind because recycled row views carry a
                // previous position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view.getContext(), position);
                    }
                });
            }
            return convertView;
        }
    }

}
