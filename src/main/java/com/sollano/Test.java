/*
 * Declares an empty public class with no fields or methods.
 */
package com.sollano;

public class Test {
}
