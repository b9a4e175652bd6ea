/*
 * Shows one alarm setting as a row with an image, a label and a switch, plus a horizontal list of
 * SMS numbers or email addresses shown as device contacts. The arguments bundle supplies the row's
 * image, label, key, initial switch state, type and raw phone numbers or addresses.
 * setContactsList resolves those raw values into Contact objects by querying the contacts
 * provider. The add button opens ContactManager with the current contacts, and the picked list
 * comes back through onActivityResult and replaces them. Switch changes and contact changes go to
 * the host activity through notifyContactsHasChanged. While the alarm is active, the switch, the
 * picker and the delete badges are locked.
 */
package com.quarotor.ui.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.utils.MessageBox;
import com.dornevan.view.MaterialRippleLayout;
import com.zenverio.R;
import com.quarotor.adapter.IContactAdapterObserver;
import com.quarotor.dal.Contact;
import com.quarotor.dal.QuatenusAlarmConfiguration;
import com.quarotor.ui.ContactManager;
import com.quarotor.utils.ContactUtils;
import com.quarotor.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class SecurityAlarmConfigurationContactsFragment extends Fragment implements IContactAdapterObserver {

    /**
     * ALARM_ACTIVE and CONTACTS are used only for saved instance state; OBJECTS is read only from
     * the arguments; the other public keys serve both.
     */
    private static final String ALARM_ACTIVE = "alarm_active";
    private static final String CONTACTS = "contacts_list";
    /**
     * The TYPE value must equal TYPE_SMS or TYPE_EMAIL for lookups, the picker and the second item
     * line to do anything.
     */
    public static final String TYPE = "type";
    public static final String TYPE_SMS = "sms";
    public static final String TYPE_EMAIL = "email";
    public static final String IMAGE_RESOURCE_ID = "resource_id";
    public static final String KEY = "key";
    public static final String TEXT = "text";
    public static final String STATE = "state";
    public static final String OBJECTS = "objects_list";

    private int imageResourceId;
    private String key;
    private String text;
    private boolean state;
    /**
     * Must be set from the arguments before any contacts are handled, because several methods call
     * equals on it without a null check.
     */
    private String currentType;

    private ImageView imageView;
    private TextView textView;
    private SwitchCompat checkbox;
    private MaterialRippleLayout ripple;
    private LinearLayout contactsLayout;
    private AppCompatButton addButton;
    private RecyclerView recyclerView;
    private MyAdapter adapter;
    /**
     * Read at click and bind time by the add button, the ripple and the adapter, so changing it
     * takes effect on the next interaction or rebind.
     */
    private boolean isAlarmActive;

    /**
     * The fragment's own list of resolved contacts: it is reported to the activity, sent to the
     * picker and deleted from by index, while the adapter only ever receives copies of it.
     */
    private ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Raw phone numbers or email addresses from the last setContactsList call, kept in the same
     * order as the contacts they produced.
     */
    private List<String> contactsList = new ArrayList<>();

    // Cleared by changeState so a programmatic switch change does not report back to the activity
    private boolean notify = true;

    /**
     * Any OK result carrying SELECTED_CONTACTS replaces the whole contact list, reports it to the
     * activity and redraws it; the request code is not checked. A cancelled result leaves the list
     * as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<Contact> readyList = new ArrayList<>();
        ArrayList<Parcelable> result = null;
        if (resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            result = bundle.getParcelableArrayList("SELECTED_CONTACTS");
        }
        if (result != null){
            for (Parcelable parcelable : result) {
                readyList.add((Contact) parcelable);
            }
            // Clearing and refilling keeps the same ArrayList instance rather than assigning a new
            // one.
            contacts.clear();
            contacts.addAll(readyList);
            notifyContactsHasChanged();
            showContacts();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only binds the views and the add button here; the switch and ripple listeners and the
     * adapter are set up in onActivityCreated, once the arguments are read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.security_alarm_configuration_contacts_fragment, container, false);

        textView = (TextView) view.findViewById(R.id.text);
        imageView = (ImageView) view.findViewById(R.id.image);
        checkbox = (SwitchCompat) view.findViewById(R.id.checkbox);
        ripple = (MaterialRippleLayout) view.findViewById(R.id.ripple);
        contactsLayout = (LinearLayout) view.findViewById(R.id.contacts_layout);
        addButton = (AppCompatButton) view.findViewById(R.id.addbutton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlarmActive){
                    showAlarmActiveAlert();
                }else {
                    Intent contactPicker = new Intent(getContext(), ContactManager.class);
                    // Sends the current contacts under the same SELECTED_CONTACTS key that
                    // onActivityResult reads the answer from.
                    contactPicker.putExtra("SELECTED_CONTACTS", buildParceableArayList());
                    if (currentType.equals(TYPE_SMS)){
                        contactPicker.putExtra("CONTACT_MANAGER_TYPE", ContactManager.CONTACTS_TYPE_SMS);
                    }else if (currentType.equals(TYPE_EMAIL)){
                        contactPicker.putExtra("CONTACT_MANAGER_TYPE", ContactManager.CONTACTS_TYPE_EMAIL);
                    }else return;
                    startActivityForResult(contactPicker, 2);
                }
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        List<String> objects = new ArrayList<>();
        if (bundle != null) {
            imageResourceId = bundle.getInt(IMAGE_RESOURCE_ID, 0);
            key = bundle.getString(KEY);
            text = bundle.getString(TEXT);
            state = bundle.getBoolean(STATE, false);
            currentType = bundle.getString(TYPE);
            ArrayList<String> list = bundle.getStringArrayList(OBJECTS);
            if (list != null){
                objects.addAll(list);
            }
        }

        // Zero is the default when no image resource was supplied, and in that case the layout's
        // image is kept.
        if (imageResourceId != 0)
            imageView.setImageDrawable(getResources().getDrawable(imageResourceId));

        if (text != null)
            textView.setText(text);

        // The switch is set before its listener is attached, so the initial state is not reported
        // to the activity.
        checkbox.setChecked(state);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state = isChecked;

                // notify is false only right after changeState. Here it is consumed once and
                // reset, so the next user toggle reports again.
                if (notify)
                    notifyContactsHasChanged();
                else
                    notify = true;

                invalidateVisibility();
            }
        });

        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlarmActive){
                    showAlarmActiveAlert();
                }else {
                    // Toggles through the switch, so the listener above handles the state change,
                    // the report to the activity and the animation.
                    checkbox.setChecked(!state);
                }

            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter keeps its own list; showContacts later replaces its contents with copies of
        // the contacts.
        adapter = new MyAdapter(new ArrayList<Contact>(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        invalidateVisibility();
        // With no OBJECTS argument the list is empty, so contacts ends up empty and the recycler
        // is hidden.
        setContactsList(objects);
    }

    /**
     * Called before onCreateView, this only stores the flag. Rebinding the adapter shows or hides
     * the delete badges; the ripple stays clickable and shows the alert instead.
     */
    public void setAlarmActive(boolean active){
        this.isAlarmActive = active;
        if (checkbox != null){
            checkbox.setClickable(!active);
            checkbox.setFocusable(!active);
            checkbox.setFocusableInTouchMode(!active);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The resolved contacts are saved, not the raw strings, so a restore can show them without
     * querying the provider again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE, state);
        outState.putInt(IMAGE_RESOURCE_ID, imageResourceId);
        outState.putString(KEY, key);
        outState.putString(TEXT, text);
        outState.putString(TYPE, currentType);
        outState.putParcelableArrayList(CONTACTS, contacts);
        outState.putBoolean(ALARM_ACTIVE, isAlarmActive);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            imageResourceId = savedInstanceState.getInt(IMAGE_RESOURCE_ID, 0);
            key = savedInstanceState.getString(KEY);
            text = savedInstanceState.getString(TEXT);
            state = savedInstanceState.getBoolean(STATE, false);
            currentType = savedInstanceState.getString(TYPE);
            contacts = savedInstanceState.getParcelableArrayList(CONTACTS);
            setAlarmActive(savedInstanceState.getBoolean(ALARM_ACTIVE, false));

            checkbox.setChecked(state);

            if (imageResourceId != 0)
                imageView.setImageDrawable(getResources().getDrawable(imageResourceId));

            if (text != null)
                textView.setText(text);

            invalidateVisibility();
            invalidateRecyclerVisibility();
            showContacts();
        }
    }

    /**
     * To show the layout, it is made visible at once and then animated in. To hide it, it slides
     * out first and is set to GONE only when the animation ends. The end callback rereads state,
     * so a toggle back during the animation leaves the layout visible.
     */
    private void invalidateVisibility(){
        if (state){
            Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.appear_animation);
            contactsLayout.setVisibility(state ? View.VISIBLE : View.GONE);
            contactsLayout.startAnimation(slide);
        }else {
            Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.disappear_animation);
            slide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    contactsLayout.setVisibility(state ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contactsLayout.startAnimation(slide);
        }
    }

    /**
     * Animates only on a change. A non-empty list shows a GONE recycler, and an empty list fades
     * out a VISIBLE one. A recycler already in the target state is left alone.
     */
    private void invalidateRecyclerVisibility(){
        if (contacts.size() > 0){
            if(recyclerView.getVisibility() == View.GONE){
                Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.appear_animation);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.startAnimation(slide);
            }
        }else {
            if (recyclerView.getVisibility() == View.VISIBLE){
                Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.disappear_animation);
                slide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                recyclerView.startAnimation(slide);
            }
        }
    }

    /**
     * Sets the switch from outside without reporting back to the activity. The equality guard
     * matters: setChecked fires the listener, which resets notify, only when the value changes.
     * Clearing notify without a change would swallow the user's next toggle. For example, with
     * state false, changeState(true) clears notify and the listener then resets it. It needs the
     * view to exist.
     */
    public void changeState(boolean newState){
        if (state != newState){
            notify = false;
            state = newState;
            checkbox.setChecked(newState);
        }
    }

    /**
     * Replaces both lists and resolves each raw string with a full contacts query, so n entries
     * cost n queries. An unknown type stops at the first entry and leaves contacts empty. A null
     * list keeps the current contacts and only redraws them. The activity is not notified.
     */
    public void setContactsList(List<String> newList){
        if (newList != null){
            contactsList.clear();
            contacts.clear();
            contactsList.addAll(newList);
            for(String value : contactsList){
                if (currentType.equals(TYPE_SMS)){
                    contacts.add(getContactForNumber(value));
                }else if (currentType.equals(TYPE_EMAIL)){
                    contacts.add(getContactForEmail(value));
                }else break;
            }
        }
        showContacts();
    }

    /**
     * Copies the contact references into a Parcelable list for the intent extra.
     */
    protected ArrayList<Parcelable> buildParceableArayList() {
        ArrayList<Parcelable> list = new ArrayList<>();
        for(Contact contact : contacts){
            list.add(contact);
        }
        return list;
    }

    /**
     * The adapter gets a fresh copy, so later changes to contacts do not reach it until the next
     * call.
     */
    private void showContacts(){
        List<Contact> list = new ArrayList<>();
        list.addAll(contacts);
        adapter.changeContacts(list);
        invalidateRecyclerVisibility();
    }

    /**
     * Does nothing unless the host activity implements OnConfigurationChanged. The contacts field
     * itself is passed, not a copy.
     */
    public void notifyContactsHasChanged(){
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof QuatenusAlarmConfiguration.OnConfigurationChanged){
            ((QuatenusAlarmConfiguration.OnConfigurationChanged) fragmentActivity).onContactsConfigurationChanged(key, state, currentType, contacts);
        }
    }

    /**
     * The index is the adapter position stored on the delete badge. It matches contacts because
     * the adapter's items are copied from contacts in the same order. showContacts rebinds every
     * row, so the remaining badges get renumbered positions.
     */
    @Override
    public void onDelete(int index) {
        contacts.remove(index);
        showContacts();
        notifyContactsHasChanged();
    }

    /**
     * Scans every row in the contacts Data table, sorted by display name, and checks only phone
     * rows against the number using PhoneUtils.isTheSamePhoneNumber. The first match in name order
     * wins, and it keeps the number as passed in rather than as stored. Without a match or a name,
     * the contact is labelled unknown_contact and holds just the number.
     */
    private Contact getContactForNumber(String number){
        Contact contact = new Contact();
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = cr.query(Data.CONTENT_URI, new String[] {Data.CONTACT_ID, Data.MIMETYPE, CommonDataKinds.Phone.NUMBER, CommonDataKinds.Phone.DISPLAY_NAME, CommonDataKinds.Phone.NUMBER}, null, null, CommonDataKinds.Phone.DISPLAY_NAME);
        String name, id;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String dataType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                if (dataType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){
                    String numero = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER));
                    id = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
                    if (PhoneUtils.isTheSamePhoneNumber(numero, number)){
                        name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                        contact.setContactName(name);
                        contact.addContactNumber(number);
                        // The contact id is read as text and parsed to a long to build the photo
                        // URI.
                        contact.setContactPhotoUri(ContactUtils.getContactPhotoUri(Long.parseLong(id)));
                        break;
                    }
                }
            }
        }
        cursor.close();
        if ((contact.getContactName() == null) || contact.getContactName().equals("")){
            contact.setContactName(getString(R.string.unknown_contact));
            contact.addContactNumber(number);
        }
        return contact;
    }

    /**
     * Works like getContactForNumber but for email rows, with an exact, case-sensitive comparison
     * of the address. Without a match, the contact is labelled unknown_contact and holds just the
     * address.
     */
    private Contact getContactForEmail(String email){
        Contact contact = new Contact();
        ContentResolver cr = getContext().getContentResolver();
        Cursor cursor = cr.query(Data.CONTENT_URI, new String[] {Data.CONTACT_ID, Data.MIMETYPE, CommonDataKinds.Email.DATA, CommonDataKinds.Email.DISPLAY_NAME, CommonDataKinds.Email.DATA}, null, null, CommonDataKinds.Email.DISPLAY_NAME);
        String name, id;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String dataType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                if (dataType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)){
                    String emailAddress = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DATA));
                    id = cursor.getString(cursor.getColumnIndex(Data.CONTACT_ID));
                    if (emailAddress.equals(email)){
                        name = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Email.DISPLAY_NAME));
                        contact.setContactName(name);
                        contact.addContactEmail(email);
                        contact.setContactPhotoUri(ContactUtils.getContactPhotoUri(Long.parseLong(id)));
                        break;
                    }
                }
            }
        }
        cursor.close();
        if ((contact.getContactName() == null) || contact.getContactName().equals("")){
            contact.setContactName(getString(R.string.unknown_contact));
            contact.addContactEmail(email);
        }
        return contact;
    }

    /**
     * Shown whenever a change is tried while the alarm is active.
     */
    private void showAlarmActiveAlert(){
        MessageBox.msgBoxOk(getContext(), getString(R.string.quatenus), getString(R.string.cant_config_active_alarm), null);
    }

    /**
     * Caches the thumbnail, two text lines and delete badge of one contact item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView thumb;
        public TextView line1;
        public TextView line2;
        public ImageView deleteBadge;

        public ViewHolder(View itemView) {
            super(itemView);

            thumb = (ImageView) itemView.findViewById(R.id.thumb);
            line1 = (TextView) itemView.findViewById(R.id.line1);
            line2 = (TextView) itemView.findViewById(R.id.line2);
            deleteBadge = (ImageView) itemView.findViewById(R.id.deleteBadge);
        }
    }

    /**
     * Not static, so at bind time it reads the fragment's currentType and isAlarmActive. That is
     * why setAlarmActive has to call notifyDataSetChanged.
     */
    public class MyAdapter extends RecyclerView.Adapter<ViewHolder>{

        private List<Contact> items;
        private IContactAdapterObserver observer;

        public MyAdapter(List<Contact> list, IContactAdapterObserver observer){
            this.items = list;
            this.observer = observer;
        }

        /**
         * Replaces the contents of the adapter's own list, locked on the caller's list, and
         * redraws every row. A null argument is ignored.
         */
        public void changeContacts(List<Contact> list){
            if (list != null){
                synchronized (list){
                    items.clear();
                    items.addAll(list);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Converts density-independent pixels using the display metrics; at a density of 2.0, 8 dp
         * gives 16 px.
         */
        private int dp2px(int dp)
        {
            Resources r = getResources();
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        }

        @Override
        public SecurityAlarmConfigurationContactsFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout_ attributes on the item's root are not
            // applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_alarm_configuration_contacts_item, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Contact contactInfo = items.get(position);
            if (contactInfo != null) {
                holder.thumb.setImageURI(contactInfo.getContactPhotoUri());
                // A photo URI that yields no drawable falls back to the default contact image.
                if (holder.thumb.getDrawable() == null){
                    holder.thumb.setImageResource(R.drawable.def_contact);
                }
                holder.line1.setText(contactInfo.getContactName());
                // The second line shows the first email or first number, depending on the type.
                if (currentType.equals(TYPE_EMAIL)){
                    holder.line2.setText(contactInfo.getContactEmail(0));
                }else if (currentType.equals(TYPE_SMS)){
                    holder.line2.setText(contactInfo.getContactNumber(0));
                }
                // The bind-time position is stored as a tag; this stays correct because every list
                // change rebinds all rows.
                holder.deleteBadge.setTag(Integer.valueOf(position));
                holder.deleteBadge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer index = (Integer) v.getTag();
                        if (index != null && index.intValue() >= 0) {
                            if (observer != null)
                                observer.onDelete(index.intValue());
                        }
                    }
                });
                // Hiding the badge while the alarm is active makes deletion impossible from the
                // list.
                holder.deleteBadge.setVisibility(isAlarmActive ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
