/*
 * Declares an empty class with no fields or methods.
 */
package com.bramenix.cutmusic.activity;

public class TestActivity {
}
