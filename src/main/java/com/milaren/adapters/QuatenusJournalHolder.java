/*
 * Binds one journal row. The constructor looks up the five text views once, and populateFrom fills
 * them from a QuatenusJournal. Every text is rendered as HTML, including a summary line of
 * distance and elapsed time built from string resources.
 */
package com.milaren.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dornevan.mycarbase.dal.QuatenusJournal;
import com.dornevan.utils.LocalizedNumber;
import com.zenverio.R;

public class QuatenusJournalHolder {
    private TextView start = null;
    private TextView finish = null;
    private TextView start_date = null;
    private TextView finish_date = null;
    private TextView summary = null;

    public QuatenusJournalHolder(View container) {
        start = (TextView) container.findViewById(R.id.start);
        finish = (TextView) container.findViewById(R.id.finish);
        start_date = (TextView) container.findViewById(R.id.start_date);
        finish_date = (TextView) container.findViewById(R.id.finish_date);
        summary = (TextView) container.findViewById(R.id.summary);


    }

    public void populateFrom(Context context, QuatenusJournal journal) {
        // A null address clears the view, so a reused row does not keep the text of the entry it
        // showed before.
        if (journal.getStartAddress() != null) {
            start.setText(Html.fromHtml(journal.getStartAddress()));
        }
        else {
            start.setText("");
        }

        if (journal.getFinishAddress() != null) {
            finish.setText(Html.fromHtml(journal.getFinishAddress()));
        }
        else {
            finish.setText("");
        }

        start_date.setText(Html.fromHtml(journal.getStartTime()));
        finish_date.setText(Html.fromHtml(journal.getFinishTime()));

        // The distance label gets its colon appended here, so the format string below bolds
        // "label:" as one piece.
        String dist = context.getResources().getString(R.string.generic_distance) + ":";

        // For a distance text d, a unit text u and a time t, this yields markup of the form
        // "<b>label:</b> du   <b>time-label:</b> t". The distance is formatted by LocalizedNumber
        // with an argument of 1, and both labels and the unit come from resources.
        String summary_text = String.format("<b>%s</b> %s%s   <b>%s:</b> %s",
                                            dist,
                                            LocalizedNumber.getInstance().readerFormat(journal.getNavigationDistance(),1),
                                            context.getResources().getString(R.string.journal_title_distancemetrics),
                                            context.getResources().getString(R.string.journal_title_time),
                                            journal.getTotalElapsedTime()

        );
        summary.setText(Html.fromHtml(summary_text));
    }

}
