/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldenor.activity;

public class TagHotBean {
}
