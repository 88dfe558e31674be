/*
 * Turns a picked contact URI into a "number;name" string with two content queries. The first reads
 * the contact's id and display name; the second reads that contact's phone numbers by id.
 */
package com.dallarex.modulecommon.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 通讯录选择结果
 */
public class ContactUtils {
    /**
     * Reads a contact picked from ContactsContract.Contacts as "number;name" (first number, digits
     * and "+" only). Null when the contact is not found.
     */
    public static String getContact(Uri uri, Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty result returns null, and the finally block still closes the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Stays empty when the contact has no phone, so the result is ";name".
            String number = "";
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{cursor.getString(0)}, null);
            if (phones != null) {
                if (phones.moveToFirst() && phones.getString(0) != null) {
                    // Strips spaces, dashes and brackets. For example, "+86 138-0000-0000" becomes
                    // "+8613800000000".
                    number = phones.getString(0).replaceAll("[^0-9+]", "");
                }
                phones.close();
            }
            // A null display name is appended as the text "null".
            return number + ";" + cursor.getString(1);
        } finally {
            cursor.close();
        }
    }
}
