/*
 * A one-field search dialog that reports the typed text to a SearchDialogListener. The search icon
 * and the keyboard's search action both dismiss the dialog and report a search. The cancel icon
 * first clears the text, and it dismisses and reports a cancel only when the text is already
 * empty. Back press and outside taps go through a cancel listener set once in the constructor,
 * which outside callers cannot replace. show() widens the window to full width and forces the soft
 * keyboard open.
 */
package com.bravaren.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bravaren.R;

public class SearchDialog extends AppCompatDialog {

    private final EditText text;
    private final ImageView search;
    private final ImageView cancel;
    private final SearchDialogListener listener;

    public SearchDialog(Context context, int hintId, String text, SearchDialogListener listener) {
        super(context, R.style.Search_Dialog);
        this.listener = listener;

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View view = getLayoutInflater().inflate(R.layout.dialog_search, null);

        this.text = (EditText) view.findViewById(R.id.edit_search);

        this.search = (ImageView) view.findViewById(R.id.image_search);
        this.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back; dismiss does not fire the cancel listener, so
                // only onPerformSearch is reported.
                dismiss();
                if (SearchDialog.this.listener != null)
                    SearchDialog.this.listener.onPerformSearch(SearchDialog.this.text.getText().toString());
            }
        });

        this.cancel = (ImageView) view.findViewById(R.id.image_cancel);
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling takes two steps: a first tap clears the text, and a tap on empty text
                // closes the dialog.
                if (SearchDialog.this.text.length() > 0) {
                    SearchDialog.this.text.setText("");
                }
                else {
                    dismiss();
                    if (SearchDialog.this.listener != null)
                        SearchDialog.this.listener.onSearchCanceled(SearchDialog.this.text.getText().toString());
                }
            }
        });

        // A hint id of 0 or less leaves the field without a hint.
        if (hintId > 0)
            this.text.setHint(hintId);

        if (text != null)
            this.text.setText(text);

        this.text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismiss();
                    if (SearchDialog.this.listener != null)
                        SearchDialog.this.listener.onPerformSearch(SearchDialog.this.text.getText().toString());

                    return true;
                }
                return false;
            }
        });

        // Calls the superclass directly because this class's own setOnCancelListener ignores its
        // argument; this listener handles back press and outside taps.
        super.setOnCancelListener(new OnCancelListener() {
            public void onCancel(final DialogInterface dialog) {
                if (SearchDialog.this.listener != null)
                    SearchDialog.this.listener.onSearchCanceled(SearchDialog.this.text.getText().toString());
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        super.show();

        // Applied after super.show, so the shown window becomes full width with content height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open, so typing can start at once.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        text.requestFocus();
    }

    /**
     * Ignores cancel listeners set from outside, so callers learn of a cancel only through
     * onSearchCanceled.
     */
    @Override
    public void setOnCancelListener(final DialogInterface.OnCancelListener onCancelListener) {
        // do nothing, use listener method instead
    }

    /**
     * Both methods receive the text that is in the field at that moment.
     */
    public interface SearchDialogListener {
        void onPerformSearch(String text);
        void onSearchCanceled(String text);
    }

}
