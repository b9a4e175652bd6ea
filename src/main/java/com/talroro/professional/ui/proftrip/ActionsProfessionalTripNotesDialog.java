/*
 * Shows a dialog where the user marks one journal trip as professional, personal or unclassified
 * and writes notes, then returns the choice through a listener. The constructor fills the layout
 * from the journal: it sets the radio buttons from the journal's flags, puts the start and finish
 * date and address in four lines, and fills in any notes already saved. onClick shows or hides the
 * notes when a radio button is clicked, checks Send, turns the checked button into a trip code and
 * passes it to the listener with the journal id and position before closing.
 */
package com.talroro.professional.ui.proftrip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.zenverio.R;

@Deprecated
public class ActionsProfessionalTripNotesDialog extends Dialog implements View.OnClickListener {

    private RadioButton rb1, rb2, rb3;
    private Button sendButton, cancelButton;
    private TextView line1, line2, line3, line4;
    private EditText notesField;
    private TextView notesTitle;

    private Context parent;
    /**
     * Receives the trip code and notes once Send passes the notes check.
     */
    private OnProfessionalTripNotesInserted listener = null;
    private long journalId;
    /**
     * Passed back unchanged with journalId so the caller can match the result to the row it came
     * from.
     */
    private int position;

    public ActionsProfessionalTripNotesDialog(Context ctx, OnProfessionalTripNotesInserted listener, int position,
                                              QuatenusDeviceJournalAuthorization journal) {
        super(ctx);

        this.parent = ctx;

        this.listener = listener;
        this.journalId = journal.getLocationJournalId();
        this.position = position;

        this.setContentView(R.layout.actionsproftripnotesdialog);
        this.setTitle(R.string.actions_prof_trip_title);

        rb1 = (RadioButton) findViewById(R.id.actions_prof_trip_radio1);
        rb2 = (RadioButton) findViewById(R.id.actions_prof_trip_radio2);
        rb3 = (RadioButton) findViewById(R.id.actions_prof_trip_radio3);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        // rb1 is checked first as a default; the branch below then checks the button that matches
        // the journal, testing personal before professional, and a journal that is neither gets
        // rb3.
        rb1.setChecked(true);
        rb2.setChecked(false);
        rb3.setChecked(false);

        if (journal.isPersonal()) {
            rb2.setChecked(true);
        } else if (journal.isProfessional()) {
            rb1.setChecked(true);
        } else {
            rb3.setChecked(true);
        }

        line1 = (TextView) findViewById(R.id.actions_prof_trip_line1);
        line2 = (TextView) findViewById(R.id.actions_prof_trip_line2);
        line3 = (TextView) findViewById(R.id.actions_prof_trip_line3);
        line4 = (TextView) findViewById(R.id.actions_prof_trip_line4);
        line1.setText(Html.fromHtml(journal.getStartLocationDate()));


        // A null address shows as an empty string; the dates go to Html.fromHtml directly.
        line2.setText(journal.getStartAddress() != null ? Html.fromHtml(journal.getStartAddress()) : "");
        line3.setText(Html.fromHtml(journal.getFinishLocationDate()));
        line4.setText(journal.getFinishAddress() != null ? Html.fromHtml(journal.getFinishAddress()) : "");

        line2.setTextColor(ColorUtils.getTextColorForDialog(ctx));
        line4.setTextColor(ColorUtils.getTextColorForDialog(ctx));
        rb1.setTextColor(ColorUtils.getTextColorForDialog(ctx));
        rb2.setTextColor(ColorUtils.getTextColorForDialog(ctx));
        rb3.setTextColor(ColorUtils.getTextColorForDialog(ctx));

        sendButton = (Button) findViewById(R.id.btn_actions_prof_trip_notes_send);
        cancelButton = (Button) findViewById(R.id.btn_actions_prof_trip_notes_cancel);

        notesField = (EditText) findViewById(R.id.actions_prof_trip_notes_field);
        notesTitle = (TextView) findViewById(R.id.actions_prof_trip_notes_title);
        // Runs after notesField and notesTitle are looked up, because it sets their visibility
        // from the radio state chosen above.
        viewNotesByTripType();

        if (journal.getAuthorizationUserNotes() != null) {
            notesField.setText(journal.getAuthorizationUserNotes().toString());
        }

        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void viewNotesByTripType() {
        // Notes are hidden only for the unclassified choice (rb3) and shown for the other two.
        int visible = rb3.isChecked() ? View.GONE : View.VISIBLE;
        notesField.setVisibility(visible);
        notesTitle.setVisibility(visible);
    }


    @Override
    public void onClick(View view) {
        // A radio click only refreshes notes visibility; no radio button is the send or cancel
        // button, so neither branch below runs for it.
        if (view == rb1 || view == rb2 || view == rb3) {
            viewNotesByTripType();
        }
        if (view == sendButton) {
            // Professional trips need notes: with rb1 checked and an empty field, a message box
            // appears and the dialog stays open. parent is cast to Activity here, so the dialog
            // must be built with an Activity context.
            if (rb1.isChecked() && (notesField.getText() == null || notesField.getText().length() == 0)) {
                Activity activity = ((Activity) parent);
                Resources resources = activity.getResources();
                MessageBox.msgBoxOk(parent,
                        ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, parent).getApplicationName(), resources.getString(R.string.no_notes_message), null);
                return;
            }
            // Maps the checked button to a code, for example rb2 gives PE; if none is checked the
            // code is empty, and the notes text is sent even when the field is hidden.
            String trip = rb1.isChecked() ? "PR" : (rb2.isChecked() ? "PE" : (rb3.isChecked() ? "UN" : ""));
            listener.onProfessionalTripNotesInserted(journalId, position, trip, notesField.getText().toString());
            // Closes the dialog only after the listener has received the result.
            this.dismiss();
        } else if (view == cancelButton) {
            this.dismiss();
        }
    }
}
