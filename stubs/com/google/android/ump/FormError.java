package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform error (an outside service that can't be had here).
 */
public class FormError {
}
