// Stand-in for rackmonthpicker (com.rackspira.kristiawan.rackmonthpicker): a dialog to pick a month and year.
package com.rackspira.kristiawan.rackmonthpicker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.rackspira.kristiawan.rackmonthpicker.listener.DateMonthDialogListener;
import com.rackspira.kristiawan.rackmonthpicker.listener.OnCancelMonthDialogListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month picker dialog: a header with the year and arrows to change it, a 4x3 grid of months and
 * two buttons. The selected month is zero-based as in {@link Calendar#MONTH}; the positive
 * button reports it one-based.
 */
public class RackMonthPicker {

    private final Context context;
    private Locale locale = Locale.getDefault();
    private int selectedMonth;
    private int selectedYear;
    private int colorTheme;
    private String positiveText;
    private String negativeText;
    private DateMonthDialogListener positiveListener;
    private OnCancelMonthDialogListener negativeListener;

    private AlertDialog dialog;
    private TextView yearView;
    private final TextView[] monthViews = new TextView[12];

    public RackMonthPicker(Context context) {
        this.context = context;
        Calendar now = Calendar.getInstance();
        selectedMonth = now.get(Calendar.MONTH);
        selectedYear = now.get(Calendar.YEAR);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        colorTheme = a.getColor(0, Color.DKGRAY);
        a.recycle();
        positiveText = context.getString(android.R.string.ok);
        negativeText = context.getString(android.R.string.cancel);
    }

    public RackMonthPicker setLocale(Locale locale) {
        this.locale = locale;
        return this;
    }

    /** @param month zero-based month, as {@link Calendar#MONTH} */
    public RackMonthPicker setSelectedMonth(int month) {
        this.selectedMonth = month;
        return this;
    }

    public RackMonthPicker setSelectedYear(int year) {
        this.selectedYear = year;
        return this;
    }

    /** @param colorRes colour resource used for the header, the chosen month and the buttons */
    public RackMonthPicker setColorTheme(int colorRes) {
        this.colorTheme = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public RackMonthPicker setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public RackMonthPicker setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public RackMonthPicker setPositiveButton(DateMonthDialogListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public RackMonthPicker setNegativeButton(OnCancelMonthDialogListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        refresh();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colorTheme);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colorTheme);
    }

    private AlertDialog build() {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(colorTheme);
        header.setPadding(pad, pad, pad, pad);
        Button previous = arrow("\u2039");
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedYear--;
                refresh();
            }
        });
        Button next = arrow("\u203A");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedYear++;
                refresh();
            }
        });
        yearView = new TextView(context);
        yearView.setTextColor(Color.WHITE);
        yearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        yearView.setTypeface(Typeface.DEFAULT_BOLD);
        yearView.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(yearView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        root.addView(header);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setPadding(pad, pad, pad, pad);
        String[] names = new DateFormatSymbols(locale).getShortMonths();
        for (int i = 0; i < 12; i++) {
            final int month = i;
            TextView cell = new TextView(context);
            cell.setText(names[i]);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            cell.setPadding(pad, pad, pad, pad);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedMonth = month;
                    refresh();
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 4, 1f), GridLayout.spec(i % 4, 1f));
            lp.width = 0;
            grid.addView(cell, lp);
            monthViews[i] = cell;
        }
        root.addView(grid);

        final AlertDialog[] holder = new AlertDialog[1];
        holder[0] = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (positiveListener != null) {
                            Calendar cal = Calendar.getInstance(locale);
                            cal.clear();
                            cal.set(selectedYear, selectedMonth, 1);
                            positiveListener.onDateMonth(selectedMonth + 1, 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH),
                                    selectedYear, names[selectedMonth] + " " + selectedYear);
                        }
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // An AlertDialog button made with the builder, as here, closes the dialog
                        // by itself once onCancel returns, while the library's picker leaves the
                        // dialog open and its listener dismisses the AlertDialog it is given.
                        if (negativeListener != null) {
                            negativeListener.onCancel(holder[0]);
                        }
                    }
                })
                .create();
        return holder[0];
    }

    private Button arrow(String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        b.setBackgroundColor(Color.TRANSPARENT);
        return b;
    }

    private void refresh() {
        if (yearView == null) {
            return;
        }
        yearView.setText(String.valueOf(selectedYear));
        for (int i = 0; i < 12; i++) {
            boolean selected = i == selectedMonth;
            monthViews[i].setBackgroundColor(selected ? colorTheme : Color.TRANSPARENT);
            monthViews[i].setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }
}
