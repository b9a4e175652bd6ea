/*
 * Row holder that finds the title, subtitle, text and icon views once and fills them from an
 * InformationListItem. A null string hides its view, and non-null strings are rendered as HTML.
 * The default colours are captured at construction so that recycled rows can be reset to them.
 */
package com.dornevan.adapters;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dornevan.R;

public class InformationListHolder {

  private TextView title = null;
  private TextView subtitle = null;
  private TextView text = null;
  private ImageView icon = null;

  private int defaultTitleColor;
  private int defaultTextColor;
  private int defaultSubTitleColor;

  public InformationListHolder(View row) {
    super();
    this.title = (TextView) row.findViewById(R.id.title);
    this.subtitle = (TextView) row.findViewById(R.id.subtitle);
    this.text = (TextView) row.findViewById(R.id.text);
    this.icon = (ImageView) row.findViewById(R.id.carinfo_icon);

    // Read from the freshly inflated row before any item recolours it; populateFrom restores these
    // for type 0 items.
    defaultTitleColor = title.getCurrentTextColor();
    defaultTextColor = this.text.getCurrentTextColor();
    defaultSubTitleColor = subtitle.getCurrentTextColor();
  }

  public void populateFrom(InformationListItem item) {
    if (item.getTitle() == null) {
      this.title.setVisibility(View.GONE);
    } else {
      this.title.setVisibility(View.VISIBLE);
      this.title.setText(Html.fromHtml(item.getTitle()));

      // Lines change only when the count is not 1, so a reused row keeps a count set earlier when
      // the new item has 1.
      if (item.getTitleLines() != 1) {
        this.title.setLines(item.getTitleLines());
        this.title.setSingleLine(false);
      }
    }

    if (item.getSubtitle() == null) {
      this.subtitle.setVisibility(View.GONE);
    } else {
      this.subtitle.setVisibility(View.VISIBLE);
      this.subtitle.setText(Html.fromHtml(item.getSubtitle()));

      if (item.getSubtitleLines() != 1) {
        this.subtitle.setLines(item.getSubtitleLines());
        this.subtitle.setSingleLine(false);
      }
    }

    if (item.getText() == null) {
      this.text.setVisibility(View.GONE);
    } else {
      this.text.setVisibility(View.VISIBLE);
    }

    Drawable icon = item.getIcon();
    if (icon != null) {
      this.icon.setVisibility(View.VISIBLE);
      this.icon.setImageDrawable(icon);
    } else {
      // A null icon clears the image but leaves the view's visibility as it was.
      this.icon.setImageDrawable(null);
    }


    // Types 1 and 2 are handled the same way, in bold. Colours are reset only in the final branch,
    // and typefaces are never reset to normal.
    if (item.getType() == 1) {
      this.title.setTypeface(null, Typeface.BOLD);
      this.subtitle.setTypeface(null, Typeface.BOLD);
      this.text.setTypeface(null, Typeface.BOLD);
      if (item.getText() != null)
        this.text.setText(Html.fromHtml(item.getText()));
    } else if (item.getType() == 2) {
      this.title.setTypeface(null, Typeface.BOLD);
      this.subtitle.setTypeface(null, Typeface.BOLD);
      this.text.setTypeface(null, Typeface.BOLD);
      if (item.getText() != null)
        this.text.setText(Html.fromHtml(item.getText()));
    } else {
      if (item.getText() != null) {
        if (item.isTitle()) {
          // Example: text "Fuel" on a title item becomes "<H1>Fuel</H1>", drawn in the primary
          // reference colour.
          this.text.setText(Html.fromHtml("<H1>" + item.getText() + "</H1>"));
          this.text.setTextColor(
              ContextCompat.getColor(this.text.getContext(), 
                  R.color.cyanea_primary_reference));
        } else {
          this.text.setText(Html.fromHtml(item.getText()));
          this.text.setTextColor(this.defaultTextColor);
        }

        // Text lines apply only above 1, whereas title and subtitle use any count other than 1.
        if (item.getTextLines() > 1) {
          this.text.setLines(item.getTextLines());
          this.text.setSingleLine(false);
        }
      }

      this.title.setTextColor(this.defaultTitleColor);
      this.subtitle.setTextColor(this.defaultSubTitleColor);
    }
  }

}
