/*
 * Loading dialog wrapping an AlertDialog whose content is a SwipeRefreshLayout spinner plus a
 * title text. The constructor builds the dialog once; show sets the stored title and starts the
 * spinner, while dismiss and a user cancel stop it. Spinner changes are posted to the layout's
 * queue rather than applied at once, and an optional listener hears about cancels and swipe
 * refreshes.
 */
package com.bravaren.widget.loadingdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bravaren.R;

public class LoadingDialog {

    private TextView title;
    private AlertDialog dialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Pending title; applied on show, or immediately by changeTitle while the dialog is showing.
     */
    private String dialogTitle;

    public LoadingDialog(Context context, final LoadindDialogListener listener, String title, @StyleRes int themeId, int... colors) {
        // Cancelable by default.
        this(context, true, listener, title, themeId, colors);
    }

    public LoadingDialog(Context context, boolean cancelable, final LoadindDialogListener listener, String title, @StyleRes int themeId, int... colors) {
        dialogTitle = title;
        View rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.loadingdialog, null, false);
        refreshLayout = rootView.findViewById(R.id.loading_dialog_swipe_refresh_layout);
        // The varargs colors become the spinner's color cycle.
        refreshLayout.setColorSchemeColors(colors);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Listener may be null; swipe refreshes are then ignored.
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        this.title = (TextView) rootView.findViewById(R.id.loading_dialog_text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeId);
        builder.setView(rootView);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs only on a cancel, not on dismiss(), which stops the spinner itself.
                showRefresh(false);
                if (listener != null) {
                    listener.onDialogCancel(dialog);
                }
            }
        });
        builder.setCancelable(cancelable);
        dialog = builder.create();
    }

    public void changeTitle(String newTitle) {
        this.dialogTitle = newTitle;
        if (dialog != null) {
            // The new title is stored even when null or hidden; a null one is never written, so
            // the previous text stays, and a hidden dialog picks up a non-null one at the next
            // show.
            if (newTitle != null) {
                if (dialog.isShowing()) {
                    title.setText(this.dialogTitle);
                }
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void show() {
        if (dialog != null) {
            if (dialogTitle != null) {
                title.setText(dialogTitle);
            }
            showRefresh(true);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            showRefresh(false);
            // Any exception thrown while dismissing is swallowed.
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void showRefresh(final boolean refreshing) {
        // Posted to the layout's message queue, so the spinner state changes after the current
        // work rather than during this call.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    public interface LoadindDialogListener {
        /**
         * Called after the spinner is stopped when the dialog is canceled.
         */
        void onDialogCancel(DialogInterface dialog);

        void onRefresh();
    }
}
