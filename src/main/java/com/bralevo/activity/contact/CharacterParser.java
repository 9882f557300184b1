/*
 * Turns text into a lower-case ASCII pinyin key through one lazily built, shared instance.
 */
package com.bralevo.activity.contact;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin through the platform's ICU transliterator.
 */
public class CharacterParser {

    private static CharacterParser instance;
    /**
     * Three chained steps: Han characters to Latin with tone marks, marks stripped to plain ASCII,
     * then lower case.
     */
    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    /**
     * Synchronized so two threads cannot each build an instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /** "张三" gives "zhangsan"; Latin text comes back lower-cased, spaces dropped. */
    public synchronized String getSelling(String text) {
        // The single Transliterator is shared, so calls run one at a time under this object's
        // lock.
        return toPinyin.transliterate(text).replace(" ", "");
    }
}
