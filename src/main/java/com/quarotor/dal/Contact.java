/*
 * Represents a contact with a name, ordered phone and email lists, a photo bitmap and URI, and a
 * selection flag, and carries it between components as a Parcel. writeToParcel and the Parcel
 * constructor share one field order, with a presence byte before each list, and CREATOR links them
 * for the framework. getSimpleContactList splits contacts that have several numbers or emails into
 * single-entry copies. equals compares contacts field by field but ignores the selection flag.
 */
package com.quarotor.dal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.dornevan.utils.QObjects;

import java.util.ArrayList;
import java.util.List;

public class Contact implements Parcelable{
    /**
     * Package-private and defaulting to false; it is the last value written to the parcel.
     */
    boolean selected;
    private String contactName;
    private List<String> contactNumberList;
    private List<String> contactEmailList;
    private Bitmap contactPhoto;
    private Uri contactPhotoUri;

    public Contact()
    {
        selected = false;
        contactNumberList = new ArrayList<String>();
        contactEmailList = new ArrayList<String>();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either method
     * means changing both. The photo Bitmap is not parcelled and stays null here.
     */
    public Contact(Parcel parcel)
    {
        selected = false;

        contactName = parcel.readString();
        // A flag byte of 0 means the list was empty and no list follows, so both branches end with
        // a non-null list.
        if (parcel.readByte() == 1) {
            contactNumberList = new ArrayList<String>();
            parcel.readList(contactNumberList, String.class.getClassLoader());
        }
        else
            contactNumberList = new ArrayList<String>();

        // writeToParcel stores a null URI as an empty string, so after unparcelling this field
        // holds a parsed Uri rather than null.
        contactPhotoUri = Uri.parse(parcel.readString());

        if (parcel.readByte() == 1) {
            contactEmailList = new ArrayList<String>();
            parcel.readList(contactEmailList, String.class.getClassLoader());
        }
        else
            contactEmailList = new ArrayList<String>();

        selected = (parcel.readByte() != 0);
    }

    public String         getContactName()        { return contactName; }

    /**
     * Builds one entry per index j that pairs the j-th email with the j-th number, copying name,
     * photo, URI and selection. For example, 2 emails and 3 numbers give 3 entries: two with both
     * an email and a number, and a third with only the number. A contact that has neither emails
     * nor numbers adds nothing.
     */
    public static ArrayList<Contact> getSimpleContactList(List<Contact> complexList)
    {
        ArrayList<Contact> simpleList = new ArrayList<Contact>();

        for (int i = 0, count = complexList.size(); i < count; i++)
        {
            int emailCount = complexList.get(i).getContactEmailSize();
            int phoneNumberCount = complexList.get(i).getContactNumberSize();
            // Runs max(emailCount, phoneNumberCount) times; the two checks below skip the shorter
            // list once it runs out.
            for (int j = 0; (j < emailCount || j < phoneNumberCount); j++)
            {
                Contact simpleContact = new Contact();
                simpleContact.setContactName(complexList.get(i).getContactName());
                simpleContact.setContactPhoto(complexList.get(i).getContactPhoto());
                simpleContact.setContactPhotoUri(complexList.get(i).getContactPhotoUri());
                simpleContact.setSelected(complexList.get(i).isSelected());

                if (j < emailCount)
                    simpleContact.addContactEmail(complexList.get(i).getContactEmail(j));
                if (j < phoneNumberCount)
                    simpleContact.addContactNumber(complexList.get(i).getContactNumber(j));

                simpleList.add(simpleContact);
            }
        }

        return simpleList;
    }

    /**
     * Order matters: the same numbers in a different order make the contacts unequal. The selected
     * flag is not compared.
     */
    @Override
    public boolean equals(Object contactObj)
    {
        if (!(contactObj instanceof Contact))
            return false;

        Contact contact = (Contact) contactObj;

        if (!QObjects.equals(contactName, contact.contactName))
            return false;

        // Checking sizes first keeps the index loops below within bounds on the other contact's
        // lists.
        if (contactNumberList.size() != contact.contactNumberList.size() || contactEmailList.size() != contact.contactEmailList.size())
            return false;

        for (int i = 0, count = contactNumberList.size(); i < count; i++)
            if (!QObjects.equals(contactNumberList.get(i), contact.contactNumberList.get(i)))
                return false;

        for (int i = 0, count = contactEmailList.size(); i < count; i++)
            if (!QObjects.equals(contactEmailList.get(i), contact.contactEmailList.get(i)))
                return false;

        if (!QObjects.equals(contactPhoto , contact.contactPhoto))
            return false;

        if (!QObjects.equals(contactPhotoUri, contact.contactPhotoUri))
            return false;

        return true;
    }

    /**
     * List.remove(Object) removes only the first equal entry and reports whether one was found.
     */
    public boolean        removeContactEmail(String email)      { return contactEmailList.remove(email); }
    public boolean        addContactEmail(String email)   { return contactEmailList.add(email); }
    public int            getContactEmailSize()     { return contactEmailList.size(); }
    /**
     * An out-of-range index returns an empty string instead of throwing.
     */
    public String         getContactEmail(int i)  { String email = ""; try { email = contactEmailList.get(i);} catch (IndexOutOfBoundsException e) {} return email; }

    public boolean        removeContactNumber(String number) { return contactNumberList.remove(number); }
    public boolean        addContactNumber(String number) { return contactNumberList.add(number); }
    public int            getContactNumberSize() { return contactNumberList.size(); }
    /**
     * Like getContactEmail, an index out of range yields an empty string.
     */
    public String         getContactNumber(int i)  { String number = ""; try { number = contactNumberList.get(i);} catch (IndexOutOfBoundsException e) {} return number; }
    public Bitmap          getContactPhoto()       { return contactPhoto; }
    public Uri            getContactPhotoUri()    { return contactPhotoUri; }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhoto(Bitmap contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    public void setContactPhotoUri(Uri contactPhotoUri) {
        this.contactPhotoUri = contactPhotoUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString()
    {
        // Emails, photo and selection are left out of this text.
        return contactName + " " + contactNumberList.toString() + " ";
    }

    /**
     * Writes the name, a presence byte and the number list, the photo URI as a string, a presence
     * byte and the email list, then the selection byte. The Bitmap is not written.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(contactName);
        if (contactNumberList.size() == 0) {
            out.writeByte((byte) 0);
        }
        else
        {
            out.writeByte((byte) 1);
            out.writeList(contactNumberList);
        }
        // An empty string stands in for a null URI so the constructor always has a string to read.
        out.writeString((contactPhotoUri == null ? "" : contactPhotoUri.toString()));

        if (contactEmailList.size() == 0) {
            out.writeByte((byte) 0);
        }
        else
        {
            out.writeByte((byte) 1);
            out.writeList(contactEmailList);
        }

        out.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * The framework uses this to rebuild contacts and contact arrays from a Parcel through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>()
    {
        public Contact createFromParcel(Parcel in)
        {
            return new Contact(in);
        }

        public Contact[] newArray(int size)
        {
            return new Contact[size];
        }
    };
}
