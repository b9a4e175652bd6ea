/*
 * A changelog list row that shows one change line with a tinted bullet on its left. The bullet is
 * wrapped and tinted once in the constructor and reused on every getView call.
 */
package com.dornevan.changelog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dornevan.R;

public class ChangeLogListItem implements ChangeLogItem {

    private final String text;
    private final Drawable leftDrawable;

    public ChangeLogListItem(final Context context, final String content) {
        this.text = content;

        // DrawableCompat.wrap lets the tint calls below take effect across platform versions.
        final Drawable leftDrawable = DrawableCompat
                .wrap(ContextCompat.getDrawable(context, R.drawable.ic_list_bullet));
        DrawableCompat.setTint(leftDrawable, ContextCompat
                .getColor(context, R.color
                        .cyanea_primary));
        // SRC_IN keeps the bullet's shape and replaces its colour with the primary colour.
        DrawableCompat.setTintMode(leftDrawable, PorterDuff.Mode.SRC_IN);
        this.leftDrawable = leftDrawable;
    }

    @Override
    public int getViewType() {
        // The adapter's view type is this RowType constant's ordinal.
        return TwoTextArrayAdapter.RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;

        // A recycled view is kept as it is, so the text and the bullet are both set again below on
        // every bind.
        if (convertView == null) {
            view = (View) inflater.inflate(R.layout.changelog_item, null);
        } else {
            view = convertView;
        }

        TextView text = (TextView) view.findViewById(R.id.changelog_list_item_content);
        text.setText(this.text);
        text.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

        return view;
    }

}
