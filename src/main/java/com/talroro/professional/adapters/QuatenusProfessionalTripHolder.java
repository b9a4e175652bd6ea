/*
 * Caches the text views of one trip row and fills them from a journal entry. Addresses and times
 * are rendered as HTML, and the header shows whether the trip is authorized. All five text views
 * are colored with the journal's trip-type color. The summary line combines distance and elapsed
 * time into one HTML string.
 */
package com.talroro.professional.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dornevan.utils.LocalizedNumber;
import com.talroro.professional.dal.QuatenusDeviceJournalAuthorization;
import com.zenverio.R;

public class QuatenusProfessionalTripHolder {

  private TextView start = null;
  private TextView finish = null;
  private TextView start_date = null;
  private TextView finish_date = null;
  private TextView summary = null;
  private TextView summary_header = null;

  public QuatenusProfessionalTripHolder(View row) {

    start = (TextView) row.findViewById(R.id.actions_proftrip_start);
    finish = (TextView) row.findViewById(R.id.actions_proftrip_finish);
    summary = (TextView) row.findViewById(R.id.actions_proftrip_summary);
    summary_header = (TextView) row.findViewById(R.id.summary_header);
    finish_date = (TextView) row.findViewById(R.id.actions_proftrip_finish_date);
    start_date = (TextView) row.findViewById(R.id.actions_proftrip_start_date);
  }

  public void populateFrom(Context context, QuatenusDeviceJournalAuthorization journal) {
    // A null address clears the view instead of keeping text from the previous journal shown in a
    // recycled row.
    if (journal.getStartAddress() != null) {
      start.setText(android.text.Html.fromHtml(journal.getStartAddress()));
    } else {
      start.setText("");
    }
    if (journal.getFinishAddress() != null) {
      finish.setText(android.text.Html.fromHtml(journal.getFinishAddress()));
    } else {
      finish.setText("");
    }

    // The green "authorized" header needs both a defined trip type and authorization; any other
    // combination shows the other label with the transparent green.
    if (journal.isTripTypeDefined() && journal.isAuthorized()) {
      summary_header.setText(R.string.generic_authorized);
      summary_header.setBackgroundColor(context.getResources().getColor(R.color.auth_green_solid));
    } else {
      summary_header.setText(R.string.nulo);
      summary_header.setBackgroundColor(context.getResources().getColor(R.color.auth_green_transparent));
    }

    // This text is temporary: the summary is overwritten at the end of the method with the
    // distance and time line.
    summary.setText(android.text.Html.fromHtml(journal.getStartLocationDate()));
    start_date.setText(Html.fromHtml(journal.getStartTime()));
    finish_date.setText(Html.fromHtml(journal.getFinishTime()));

    // The color is looked up once per view, all with the same journal and context.
    start.setTextColor(journal.getTripTypeColor(context));
    finish.setTextColor(journal.getTripTypeColor(context));
    summary.setTextColor(journal.getTripTypeColor(context));
    start_date.setTextColor(journal.getTripTypeColor(context));
    finish_date.setTextColor(journal.getTripTypeColor(context));

    // Builds, for example, "<b>Distance:</b> 12.5km   <b>Time:</b> 00:35", with the number
    // formatted by LocalizedNumber using 1 as its second argument and the unit taken from
    // resources.
    String summary_l = String.format("<b>%s:</b> %s%s   <b>%s:</b> %s",
        context.getResources().getString(R.string.generic_distance),
        LocalizedNumber.getInstance().readerFormat(journal.getNavigationDistance(), 1),
        context.getResources().getString(R.string.journal_title_distancemetrics),
        context.getResources().getString(R.string.journal_title_time),
        journal.getTotalElapsedTime());
    summary.setText(android.text.Html.fromHtml(summary_l));
  }

}
