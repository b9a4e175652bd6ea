/*
 * Builds one list row per contact: the photo (or a default image), the name, and either the first
 * phone number or the first e-mail. Each row also has a delete badge. The badge removes its
 * contact from the shared list, refreshes the list, and then tells the observer which index went.
 */
package com.quarotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.R;
import com.quarotor.dal.Contact;

import java.util.ArrayList;

/**
 * Rows of the picked alarm recipients: photo, name, first number (or e-mail) and a delete badge.
 * The adapter works on the caller's own list, so a deleted contact is gone from that list when the
 * observer is told.
 */
public class ContactAdapter extends ArrayAdapter<Contact> {

	/**
	 * The same list object handed to the superclass, so removing from it here also changes what
	 * the adapter shows.
	 */
	private final ArrayList<Contact> contacts;
	private final IContactAdapterObserver observer;
	private final LayoutInflater inflater;

	public ContactAdapter(Context context, int textViewResourceId, ArrayList<Contact> contacts, IContactAdapterObserver observer) {
		super(context, textViewResourceId, contacts);
		this.contacts = contacts;
		this.observer = observer;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A recycled row is reused as it is; only its contents are set again below.
			view = inflater.inflate(R.layout.security_alarm_configuration_contacts_item, parent, false);
		}
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		TextView line1 = (TextView) view.findViewById(R.id.line1);
		TextView line2 = (TextView) view.findViewById(R.id.line2);
		ImageView deleteBadge = (ImageView) view.findViewById(R.id.deleteBadge);

		Contact contact = contacts.get(position);
		thumb.setImageURI(contact.getContactPhotoUri());
		// no photo (or an unreadable one): the default contact image
		if (thumb.getDrawable() == null) {
			thumb.setImageResource(R.drawable.def_contact);
		}
		line1.setText(contact.getContactName());
		// A contact with no phone numbers shows its first e-mail instead.
		line2.setText(contact.getContactNumberSize() > 0 ? contact.getContactNumber(0) : contact.getContactEmail(0));

		// The position goes in the tag because rows are recycled. The click reads the tag at click
		// time, so it always uses the position this row was last bound to.
		deleteBadge.setTag(Integer.valueOf(position));
		deleteBadge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = ((Integer) v.getTag()).intValue();
				// The check skips a stale tag whose index no longer fits the list after earlier
				// deletions.
				if (index >= 0 && index < contacts.size()) {
					contacts.remove(index);
					// The list is refreshed before the observer hears of the removal. By then the
					// index it gets already points to the next contact, or past the end.
					notifyDataSetChanged();
					if (observer != null) {
						observer.onDelete(index);
					}
				}
			}
		});
		return view;
	}
}
