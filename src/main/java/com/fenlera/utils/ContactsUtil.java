/*
 * Looks up a contact display name for a phone number in the contacts provider, falling back to the
 * number reformatted with hyphens. Both lookups normalize the number with getHPhoneNum and query
 * phone rows matching either the raw or the hyphenated form. They only query when a context is set
 * and both GET_ACCOUNTS and READ_CONTACTS are granted. The shared instance keeps the first context
 * it was given.
 */
package com.fenlera.utils;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.fenlera.preferences.MainData;

import java.util.regex.Pattern;

public class ContactsUtil {
    private static ContactsUtil mInstance = null;
    Context mContext = null;

    public ContactsUtil(Context context) {
        this.mContext = context;

    }

    /**
     * Creates the instance only when none exists, so later contexts are ignored;
     * initializeInstance does the same without returning it.
     */
    public static synchronized ContactsUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MainData.class) {
                mInstance = new ContactsUtil(context);
            }
        }

        return mInstance;
    }

    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ContactsUtil(context);
        }
    }

    public String getContactName(String val_sMobileNo) {
        String val_contractsName = "";
        String val_phoneNum = getHPhoneNum(val_sMobileNo);

        // The arguments carry no wildcards, so for digit-only input a row matches only if its
        // NUMBER equals the raw input or its hyphenated form, e.g. 01012345678 or 010-1234-5678.
        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? OR " +
                ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?";
        String[] selectionArgs = new String[]{val_sMobileNo, String.valueOf(val_phoneNum)};

        if (mContext != null && PermissionUtils.isGranted(mContext, Manifest.permission.GET_ACCOUNTS)
                && PermissionUtils.isGranted(mContext, Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    selection,
                    selectionArgs,
                    null);

            // Only the first matching row's name is used, and the cursor is closed on both the
            // match and the no-match paths.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                val_contractsName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();
                return val_contractsName;
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        // Fallback when nothing matched or a permission is missing: the hyphenated number, or null
        // if the input was not 9 to 11 digits.
        return val_phoneNum;
    }

    public String getContactNameWithNumber(String val_sMobileNo) {
        String val_contractsName = "";
        String val_phoneNum = getHPhoneNum(val_sMobileNo);

        String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? OR " +
                ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?";
        String[] selectionArgs = new String[]{val_sMobileNo, String.valueOf(val_phoneNum)};

        if (mContext != null && PermissionUtils.isGranted(mContext, Manifest.permission.GET_ACCOUNTS)
                && PermissionUtils.isGranted(mContext, Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = mContext.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    selection,
                    selectionArgs,
                    null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                val_contractsName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();
                // A match for 01012345678 gives Name(010-1234-5678); the raw input goes inside the
                // parentheses when it could not be hyphenated.
                return val_contractsName + "(" + (val_phoneNum != null ? val_phoneNum : val_sMobileNo) + ")";
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return val_phoneNum;
    }

    public String getHPhoneNum(String val_phoneNumber) {
        // The whole string must be 9 to 11 digits, split 2-3, 3-4 and 4. Greedy groups turn
        // 01012345678 into 010-1234-5678, and 021234567 backtracks to 02-123-4567.
        String pattern = "(\\d{2,3})(\\d{3,4})(\\d{4})";

        if (!Pattern.matches(pattern, val_phoneNumber)) return null;

        return val_phoneNumber.replaceAll(pattern, "$1-$2-$3");
    }
}
