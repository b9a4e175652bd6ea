/*
 * An AndroidX dialog preference that owns its own dialog fragment and routes that fragment's
 * dialog callbacks back to itself, so subclasses override methods on the preference rather than
 * writing a fragment. Each constructor creates the fragment once and binds it to this preference;
 * getPreferenceFragment binds it again before returning it. When building the dialog, the fragment
 * asks the preference first for a dialog and a view, using the library defaults when either comes
 * back null. The hooks here are empty defaults except onPrepareDialogBuilder, which sets the
 * title.
 */
package com.dornevan.preferences.preference;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

public class DialogXPreferenceQCompat extends DialogPreference implements XPreferenceWithFragment {

    /**
     * Created once by init and reused for the lifetime of this preference; getDialog reads through
     * it.
     */
    private DialogXPreferenceQCompatDialogFragment mFragment;

    public DialogXPreferenceQCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public DialogXPreferenceQCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DialogXPreferenceQCompat(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialogXPreferenceQCompat(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, before any key is assigned, so the fragment argument key may be
     * null; later calls reuse the same fragment, rebind it and refresh its key.
     */
    private void init() {
        if (mFragment == null) {
            mFragment = DialogXPreferenceQCompatDialogFragment.newInstanceStupid(getKey());
        }
        mFragment.setPreference(this);
    }

    @Override
    public DialogXPreferenceQCompatDialogFragment getPreferenceFragment() {
        init();
        return mFragment;
    }

    protected void onDialogCreated(Dialog dialog) {
    }

    /**
     * Returning null makes the fragment build the library's default builder-based dialog; a
     * subclass returns its own dialog to bypass it.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return null;
    }
    /**
     * Null tells the fragment to use the library's default dialog view.
     */
    protected View onCreateDialogView(Context context) {
        return null;
    }
    protected void onBindDialogView(View view) {
    }
    protected void onDialogClosed(boolean positiveResult) {
    }
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // A title set on the preference itself is used only when no dialog title is set, so a
        // subclass overriding getTitle supplies the heading.
        if (getDialogTitle() != null) {
            builder.setTitle(getDialogTitle());
        } else {
            builder.setTitle(getTitle());
        }
    }

    /**
     * No-argument form called by the fragment, which routes it to the context overload with this
     * preference's context.
     */
    protected View onCreateDialogView() {
        return onCreateDialogView(getContext());
    }

    /**
     * Can run several times for one dialog, since the fragment calls it after show, showNow and on
     * every onStart.
     */
    protected void showDialog(Dialog dialog) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /**
     * Returns null while the fragment has not created its dialog.
     */
    public Dialog getDialog() {
        return mFragment.getDialog();
    }


    public static class DialogXPreferenceQCompatDialogFragment extends PreferenceDialogFragmentCompat {

        private DialogXPreferenceQCompat mPreference;

        /**
         * Stores the key under ARG_KEY, the argument PreferenceDialogFragmentCompat uses to find
         * its preference; a null key is stored unchanged.
         */
        public static DialogXPreferenceQCompatDialogFragment newInstanceStupid(String key) {
            final DialogXPreferenceQCompatDialogFragment fragment = new DialogXPreferenceQCompatDialogFragment();
            final Bundle b = new Bundle(1);
            b.putString(ARG_KEY, key);
            fragment.setArguments(b);
            return fragment;
        }

        public void setPreference(DialogXPreferenceQCompat preference) {
            mPreference = preference;
            // The key argument is refreshed only when arguments exist, which newInstanceStupid
            // guarantees.
            if (getArguments() != null) {
                getArguments().putString(ARG_KEY, preference.getKey());
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            mPreference.onActivityCreated(savedInstanceState);
        }

        @Override
        protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
            super.onPrepareDialogBuilder(builder);

            mPreference.onPrepareDialogBuilder(builder);
        }

        protected View onCreateDialogView(Context context) {
            View r = mPreference.onCreateDialogView();
            if (r == null) {
                r = super.onCreateDialogView(context);
            }
            return r;
        }

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // If the fragment has no bound preference, it is recovered through the library lookup
            // by key; the cast requires that key to belong to a DialogXPreferenceQCompat.
            if (mPreference == null) {
                mPreference = (DialogXPreferenceQCompat) getPreference();
            }
            Dialog dialog = mPreference.onCreateDialog(savedInstanceState);
            if (dialog == null) {
                dialog = super.onCreateDialog(savedInstanceState);
            }
            // The creation hook runs for both custom and default dialogs, and is skipped only when
            // neither produced one.
            if (dialog != null) {
                mPreference.onDialogCreated(dialog);
            }
            return dialog;
        }

        protected void onBindDialogView(View view) {
            mPreference.onBindDialogView(view);
        }

        public void onDialogClosed(boolean positiveResult) {
            // Hands the result to the preference, where subclasses act on it.
            mPreference.onDialogClosed(positiveResult);
        }

        public void show(FragmentManager fm, String tag) {
            super.show(fm, tag);
            if (getDialog() != null) {
                mPreference.showDialog(getDialog());
            }
        }

        public int show(FragmentTransaction transaction, String tag) {
            final int r = super.show(transaction, tag);
            if (getDialog() != null) {
                mPreference.showDialog(getDialog());
            }
            return r;
        }

        public void showNow(FragmentManager manager, String tag) {
            super.showNow(manager, tag);
            if (getDialog() != null) {
                mPreference.showDialog(getDialog());
            }
        }

        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                mPreference.showDialog(dialog);
            }
        }
    }


}
