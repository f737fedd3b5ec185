package com.google.android.ump;

/**
 * Stand-in for Google's User Messaging Platform request parameters (an outside service that can't
 * be had here); it carries nothing.
 */
public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
