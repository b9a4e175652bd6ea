// Stand-in for rackmonthpicker (com.rackspira.kristiawan.rackmonthpicker): callback of the picker's negative button.
package com.rackspira.kristiawan.rackmonthpicker.listener;

import androidx.appcompat.app.AlertDialog;

public interface OnCancelMonthDialogListener {
    void onCancel(AlertDialog dialog);
}
