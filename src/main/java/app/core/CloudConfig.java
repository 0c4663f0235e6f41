/*
 * Holds a mutable string-to-string map of values together with three preset key strings.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public class CloudConfig {

	public Map<String, String> values = new HashMap<>();
	public String atsKey = "KEY_CF_ATS";
	public String solbsKey = "KEY_CF_SOLBS";
	public String appNameKey = "KEY_CF_APPLINAME";
}
