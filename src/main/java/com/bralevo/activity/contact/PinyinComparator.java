/*
 * Makes the newcontact PinyinComparator available under this package with no added behavior.
 */
package com.bralevo.activity.contact;

public class PinyinComparator extends com.bralevo.newcontact.PinyinComparator {
}
