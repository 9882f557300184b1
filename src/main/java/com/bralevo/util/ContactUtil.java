/*
 * Looks a number up in T9Service's loaded contacts by comparing normalised forms of every stored
 * number; before a load completes it finds nothing.
 */
package com.bralevo.util;

import com.bralevo.data.bean.ContactInfo;
import com.bralevo.service.T9Service;

public class ContactUtil {

    /** The name of the loaded contact with this number (spaces, dashes, +86 aside), "" if none. */
    public static String getContactNameByNumber(String number) {
        for (ContactInfo info : T9Service.getInstance().getContactListAll()) {
            for (String n : info.numberList) {
                if (plain(n).equals(plain(number))) {
                    return info.name;
                }
            }
        }
        return "";
    }

    private static String plain(String number) {
        String n = number.replace(" ", "").replace("-", "");
        // "+86 123-4567" becomes "1234567"; the number must not be null.
        return n.startsWith("+86") ? n.substring(3) : n;
    }
}
