/*
 * Shows a dialog for choosing one day and a start and end time and returns them to the listener as
 * epoch milliseconds. Two calendars set to UTC hold the start and end; the date picker writes the
 * same year, month and day into both, and the hour and minute fields are read only when OK is
 * pressed. The OK handler checks the ranges and the order, calls the listener and closes the
 * dialog only on success; on an error it shows a red toast and leaves the dialog open.
 */
package com.quarotor.ui.mosaic.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.zenverio.R;
import com.bravaren.widget.QToast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MosaicDateChooserDialog {

    private static final String LOG_CAT = "MosaicDateChooserDialog";

    public static void show(final Activity activity, final long startDate, final long endDate, final MosaicDateChooserDialogListener listener) {
        // The calendar is switched to UTC before the time is set, so every field read below is
        // UTC: a startDate of 0 reads as 00:00 on 1 January 1970.
        final Calendar calendarSD = Calendar.getInstance(TimeZone.getDefault());
        calendarSD.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarSD.setTimeInMillis(startDate);

        final Calendar calendarED = Calendar.getInstance(TimeZone.getDefault());
        calendarED.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarED.setTimeInMillis(endDate);

        // Shared by all four time fields; it pads a numeric entry to two digits ("7" becomes "07")
        // or marks the field with an error. It does not check ranges, and returning false lets the
        // editor's default action still run.
        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceUtils.hideKeyboard(view.getContext(), view.getWindowToken());
                    view.clearFocus();
                }

                int v;
                EditText et = (EditText) view;

                try {
                    v = Integer.parseInt(et.getText().toString());
                    et.setText(String.format(Locale.getDefault(), "%02d", v));
                    et.setError(null);
                } catch (NumberFormatException e) {
                    LogUtils.d(LOG_CAT, e.toString());
                    et.setError(activity.getString(R.string.hours_must_be_numeric));
                }

                return false;
            }
        };

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_mosaic_date, null, false);
        final TextView date = (TextView) view.findViewById(R.id.dialog_mosaic_date_text);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        // The date label uses UTC like the calendars, so it matches the day the fields describe.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        date.setText(df.format(calendarSD.getTime()));

        final EditText startHours = (EditText) view.findViewById(R.id.dialog_mosaic_date_start_hours);
        startHours.setOnEditorActionListener(editorActionListener);
        startHours.setText(String.format(Locale.getDefault(), "%02d", calendarSD.get(Calendar.HOUR_OF_DAY)));

        final EditText startMinutes = (EditText) view.findViewById(R.id.dialog_mosaic_date_start_minutes);
        startMinutes.setOnEditorActionListener(editorActionListener);
        startMinutes.setText(String.format(Locale.getDefault(), "%02d", calendarSD.get(Calendar.MINUTE)));

        final EditText endHours = (EditText) view.findViewById(R.id.dialog_mosaic_date_end_hours);
        endHours.setOnEditorActionListener(editorActionListener);
        endHours.setText(String.format(Locale.getDefault(), "%02d", calendarED.get(Calendar.HOUR_OF_DAY)));

        final EditText endMinutes = (EditText) view.findViewById(R.id.dialog_mosaic_date_end_minutes);
        endMinutes.setOnEditorActionListener(editorActionListener);
        endMinutes.setText(String.format(Locale.getDefault(), "%02d", calendarED.get(Calendar.MINUTE)));

        Button chooseDateButton = (Button) view.findViewById(R.id.dialog_mosaic_date_button);
        chooseDateButton.setTextColor(ContextCompat.getColor(activity, R.color.cyanea_primary_dark_reference));

        chooseDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts on the start calendar's day, and its zero-based month matches
                // Calendar.MONTH, so no offset is needed either way.
                new DatePickerDialog(
                        new ContextThemeWrapper(activity, R.style.MosaicDialog),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                calendarSD.set(Calendar.YEAR, year);
                                calendarSD.set(Calendar.MONTH, month);
                                calendarSD.set(Calendar.DATE, dayOfMonth);

                                // The end calendar gets the start's day, so both times always fall
                                // on the chosen day and the end date's original day is discarded.
                                calendarED.set(Calendar.YEAR, year);
                                calendarED.set(Calendar.MONTH, month);
                                calendarED.set(Calendar.DATE, dayOfMonth);

                                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                date.setText(df.format(calendarSD.getTime()));
                            }
                        },
                        calendarSD.get(Calendar.YEAR),
                        calendarSD.get(Calendar.MONTH),
                        calendarSD.get(Calendar.DAY_OF_MONTH)
                ).show();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MosaicDialog));

        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The null listener is replaced after show() below, because the button exists only once
        // the dialog is shown, and a replaced listener keeps the dialog from closing by itself on
        // an error.
        builder.setPositiveButton(R.string.ok, null);

        final AlertDialog dialog = builder.create();

        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sH, sM, eH, eM;
                String errorMsg = null;

                try {
                    sH = Integer.parseInt(startHours.getText().toString());
                    sM = Integer.parseInt(startMinutes.getText().toString());
                    eH = Integer.parseInt(endHours.getText().toString());
                    eM = Integer.parseInt(endMinutes.getText().toString());

                    // Hours must be from 0 to 23 and minutes from 0 to 59; the hour check runs
                    // first, so when both are wrong only the hours message is shown.
                    if (sH < 0 || sH > 23 || eH < 0 || eH > 23) {
                        errorMsg = activity.getString(R.string.hours_invalid_range);
                    } else if (sM < 0 || sM > 59 || eM < 0 || eM > 59) {
                        errorMsg = activity.getString(R.string.minutes_invalid_range);
                    } else {
                        calendarSD.set(Calendar.HOUR_OF_DAY, sH);
                        calendarSD.set(Calendar.MINUTE, sM);
                        // Start seconds go to 0 and end seconds to 59, so the end minute counts in
                        // full: 10:00 to 10:00 covers 10:00:00 to 10:00:59.
                        calendarSD.set(Calendar.SECOND, 0);

                        calendarED.set(Calendar.HOUR_OF_DAY, eH);
                        calendarED.set(Calendar.MINUTE, eM);
                        calendarED.set(Calendar.SECOND, 59);

                        // Equal start and end times pass; only a start later than the end is
                        // rejected.
                        if (calendarSD.getTimeInMillis() > calendarED.getTimeInMillis()) {
                            errorMsg = activity.getString(R.string.start_hours_bigger_end_hours);
                        } else {
                            listener.onDateChange(calendarSD.getTimeInMillis(), calendarED.getTimeInMillis());
                            dialog.dismiss();
                        }
                    }
                } catch (NumberFormatException e) {
                    // An empty or non-numeric text in any of the four fields ends up here.
                    errorMsg = activity.getString(R.string.hours_must_be_numeric);
                }

                if (errorMsg != null)
                    QToast.makeQText(activity.getApplicationContext(), errorMsg, Toast.LENGTH_SHORT, Color.RED, 16.0F).show();
            }
        });

        final Window window = dialog.getWindow();

        if (window != null) {
            // The dialog width limit, converted to whole pixels.
            final int maxWidth = Math.round(activity.getResources().getDimension(R.dimen.mosaic_date_chooser_dialog_width));

            // Posted so the decor view has been laid out and has a real width; a window wider than
            // the limit is narrowed to it, and a narrower one is left as it is.
            window.getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // Test the decor view width and change the size of window if needed
                    int displayWidth = window.getDecorView().getWidth();
                    WindowManager.LayoutParams params =
                            window.getAttributes();
                    if (displayWidth > maxWidth) {
                        params.width = Math.round(maxWidth);
                        window.setAttributes(params);
                    }
                }
            });
        }
    }

    /**
     * Receives the chosen start and end as UTC epoch milliseconds, with the start never later than
     * the end.
     */
    public interface MosaicDateChooserDialogListener {
        void onDateChange(long startDate, long endDate);
    }
}
