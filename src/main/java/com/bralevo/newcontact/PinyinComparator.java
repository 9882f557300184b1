/*
 * Compares section letters, then pinyin with null read as empty.
 */
package com.bralevo.newcontact;

import com.bralevo.data.bean.ContactInfo;

import java.util.Comparator;

/**
 * Orders contacts by section letter, "#" (names not starting with a letter) last, then by pinyin.
 */
public class PinyinComparator implements Comparator<ContactInfo> {

    @Override
    public int compare(ContactInfo a, ContactInfo b) {
        // '[' follows 'Z' in char order, so passing it as the non-letter value puts '#' rows after
        // all lettered ones.
        int byLetter = Character.compare(SortAdapter.letter(a, '['), SortAdapter.letter(b, '['));
        return byLetter != 0 ? byLetter : key(a).compareTo(key(b));
    }

    private static String key(ContactInfo c) {
        return c.pinyin == null ? "" : c.pinyin;
    }
}
