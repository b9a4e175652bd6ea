/*
 * Builds a contact's photo URI by appending the id to the Contacts content URI and then adding the
 * photo directory segment.
 */
package com.quarotor.utils;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUtils {


    public static Uri getContactPhotoUri (long contactId) {
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        final Uri contactUri = ContentUris.withAppendedId (CONTENT_URI, contactId);
        // For id 42 this gives the contacts/42 URI followed by the photo segment.
        return Uri.withAppendedPath (contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
    }

}
