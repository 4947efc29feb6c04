/*
 * Reads the device's contacts from the ContactsContract Data table by walking one cursor over all
 * data rows sorted by raw_contact_id. Rows of one raw contact arrive together, so each method
 * starts a new record whenever the id changes from the previous row. It then fills that record
 * from the rows whose mimetype it recognizes. getContactsJson gathers structured-name parts into
 * one JSON object keyed contact0, contact1 and so on, and returns its text. getContactUsers builds
 * one PhoneUser per raw contact with its name and phone. The query needs the contacts read
 * permission.
 */
package com.peltebex.halomerchant.order.phone.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.peltebex.halomerchant.order.phone.bean.PhoneUser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录读取的工具类
 */
public class ContactReader {
    /**
     * 获取通讯录，且变成json格式
     */
    public static String getContactsJson(Context context) throws JSONException {
        ArrayList<String> NameInfo = new ArrayList<String>();
        // 记录每个联信人信息
        JSONObject contactsData = new JSONObject();
        // 获得内容解析者
        ContentResolver resolver = context.getContentResolver();
        // 获得内容提供者的访问地址
        Uri uri = ContactsContract.Data.CONTENT_URI;
        // Sorting by raw_contact_id is what makes the grouping below work: unsorted, one contact's
        // rows could be split across several records. The null projection returns every column.
        Cursor contactCursor = resolver.query(uri, null, null, null, "raw_contact_id");

        JSONObject jsonObj = null;
        int contactId = -1;
        int num = 0;
        while (contactCursor.moveToNext()) {

            int contactId_temp = contactCursor.getInt(contactCursor.getColumnIndex("raw_contact_id"));

            // A new record starts each time the id differs from the previous row. Starting from -1
            // means the first row always opens one. Example: ids 7, 7, 9 give contact0 for both
            // rows of 7 and contact1 for 9.
            if (contactId != contactId_temp) {
                contactId = contactId_temp;
                jsonObj = new JSONObject();
                contactsData.put("contact" + num, jsonObj);
                num++;
            }
            String mimeType = contactCursor.getString(contactCursor.getColumnIndex("mimetype"));

            // Only structured-name rows are read here, so a raw contact with no name row stays an
            // empty object. With org.json, putting a null value removes the key, so missing name
            // parts are simply absent from the output.
            if ("vnd.android.cursor.item/name".equals(mimeType)) {
                String name = contactCursor.getString(contactCursor.getColumnIndex("data1"));
                String prefix = contactCursor.getString(contactCursor.getColumnIndex("data4"));

                String firstName = contactCursor.getString(contactCursor.getColumnIndex("data3"));
                String middleName = contactCursor.getString(contactCursor.getColumnIndex("data5"));
                String lastname = contactCursor.getString(contactCursor.getColumnIndex("data2"));
                String suffix = contactCursor.getString(contactCursor.getColumnIndex("data6"));
                String phoneticFirstName = contactCursor.getString(contactCursor.getColumnIndex("data9"));
                String phoneticMiddleName = contactCursor.getString(contactCursor.getColumnIndex("data8"));
                String phoneticLastName = contactCursor.getString(contactCursor.getColumnIndex("data7"));
                jsonObj.put("prefix", prefix);

                jsonObj.put("firstName", firstName);
                jsonObj.put("middleName", middleName);
                jsonObj.put("lastname", lastname);
                jsonObj.put("suffix", suffix);
                jsonObj.put("phoneticFirstName", phoneticFirstName);
                jsonObj.put("phoneticMiddleName", phoneticMiddleName);
                jsonObj.put("phoneticLastName", phoneticLastName);

            }

        }
        contactCursor.close();

        Log.i("contactData", contactsData.toString());
        return contactsData.toString();
    }

    /**
     * 通讯录读取
     */
    public static ArrayList<PhoneUser> getContactUsers(Context context) throws JSONException {
        // Uses the same grouped walk as getContactsJson, but each new raw contact adds its
        // PhoneUser to the result right away. The list therefore follows raw_contact_id order and
        // also holds contacts that never get a name or phone row; this method leaves their fields
        // unset.
        ArrayList<PhoneUser> users = new ArrayList<>();
        JSONObject contactsData = new JSONObject();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContactsContract.Data.CONTENT_URI;
        Cursor contactCursor = resolver.query(uri, null, null, null, "raw_contact_id");

        JSONObject jsonObj = null;
        PhoneUser phoneUser = null;
        int contactId = -1;
        int num = 0;
        while (contactCursor.moveToNext()) {

            int contactId_temp = contactCursor.getInt(contactCursor.getColumnIndex("raw_contact_id"));

            if (contactId != contactId_temp) {
                contactId = contactId_temp;
                jsonObj = new JSONObject();
                phoneUser = new PhoneUser();
                contactsData.put("contact" + num, jsonObj);
                users.add(phoneUser);
                num++;
            }
            String mimeType = contactCursor.getString(contactCursor.getColumnIndex("mimetype"));

            // The name comes from the data1 column of the structured-name row. If a contact has
            // several such rows, the last one wins.
            if ("vnd.android.cursor.item/name".equals(mimeType)) {
                String name = contactCursor.getString(contactCursor.getColumnIndex("data1"));
                jsonObj.put("name", name);
                phoneUser.setName(name);
            }
            if ("vnd.android.cursor.item/phone_v2".equals(mimeType)) {
                int type = contactCursor.getInt(contactCursor.getColumnIndex("data2"));
                String phone = phoneUser.phone == null ? "" : phoneUser.phone;
                // Only a data2 type of 2 sets the number; a row of any other type keeps the number
                // already read, or "" when there is none. For example, a type-2 row followed by a
                // type-1 row keeps the type-2 number.
                if (type == 2) {// 电话类型
                    phone = contactCursor.getString(contactCursor.getColumnIndex("data1"));
                }
                phoneUser.setPhone(phone);
            }
        }
        contactCursor.close();

        return users;

    }

}
