/*
 * Holds a Class reference and a string that is decoded from a Base64 constant once, when the class
 * is initialised.
 */
package app.core;

import android.util.Base64;

public final class ClassHolder {
    public static final String DECODED_VALUE = new String(Base64.decode("Y29tLmRpYW5zaGlqaWEucGx1Z2luLkxpdmVQbHVnaW5fMQ==", 2));
    public Class clazz;

}
