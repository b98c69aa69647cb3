package com.belravel.nfl.mobile.fanzone;

/**
 * Declares an empty class with no fields, methods or explicit superclass.
 */
public class FanzoneActivity {

}
