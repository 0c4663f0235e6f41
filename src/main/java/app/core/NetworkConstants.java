/*
 * Shared network constants: a JSON media type, three strings from StringUtils.ofString, and a flag
 * set by initialize.
 */
package app.core;

import okhttp3.MediaType;

public interface NetworkConstants {
	
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    public static final String valueOne = StringUtils.ofString("");
    public static final String valueTwo = StringUtils.ofString("");
    public static final String valueThree = StringUtils.ofString("");
    /**
     * initialize runs once, when the interface's fields are first initialized.
     */
    public static final boolean initialized = initialize();
    
    public static boolean initialize() {
    	StringUtils.ofString("");
    	return true;
    }
}
