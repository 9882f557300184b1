/*
 * Serializable holder for one device contact whose public fields are filled in by callers. Two
 * helpers read this object's own state. getPhoneTypeNameById turns the numeric phone type into a
 * display label. getAvator uses id and the avator flag to fetch the contact's photo from the
 * Android contacts provider.
 */
package com.bralevo.data.bean;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactInfo implements Serializable {

    /**
     * 联系人ID
     */
    public Long id;
    /**
     * 联系人姓名
     */
    public String name;
    /**
     * 呢称
     */
    public String nickName;
    /**
     * 联系人电话
     */
    public String number;
    /**
     * 电话类型
     */
    public int type;
    /**
     * 电话
     */
    public String phone;
    /**
     * 联系人电话号码列表
     */
    public List<String> numberList = new ArrayList<>();

    /**
     * Compares type against the ContactsContract phone-type constants. Only the eight listed kinds
     * get their own label; any other value, such as TYPE_ASSISTANT, falls to the default unknown
     * label rather than the separate TYPE_OTHER one.
     */
    public String getPhoneTypeNameById() {
        String name = "";
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                name = "自定义";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                name = "家庭传真";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                name = "工作传真";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                name = "家庭";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                name = "手机";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                name = "寻呼机";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                name = "工作";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                name = "其它";
                break;
            default:
                name = "未知";
                break;
        }
        return name;
    }

    /**
     * Kept apart from id: getAvator builds its URI from id, not from this field.
     */
    public Long contact_id;
    /**
     * 联系人名字全拼
     */
    public String pinyin;
    /**
     * 联系人名字全简拼
     */
    public String allpinyin;


    public int status = 0;

    public String hotcall[];
    /**
     * 联系人是否有头像，非0时读取头像
     */
    public int avator;
    /**
     * 排序关键字
     */
    public String sortKey;
    /**
     * 名字的第一个字符为数字或字母
     */
    public String sortLetters;

    public int iscollect = 0;
    /**
     * 格式化后的号码
     */
    public String formattedNumber = "";


    /**
     * Returns null in several cases: avator is 0, the provider has no photo stream, decoding
     * fails, or anything throws. A null id also ends here, because unboxing it for the URI throws
     * inside the try.
     */
    public Bitmap getAvator(Context context) {
        Bitmap contactPhoto = null;
        try {
            if (avator != 0) {
                Uri lookupUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), lookupUri);
                if (input != null) {
                    contactPhoto = BitmapFactory.decodeStream(input);
                    input.close();
                }
                return contactPhoto;
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller sees nothing but a null bitmap.
            e.printStackTrace();
        }
        return contactPhoto;
    }

}
