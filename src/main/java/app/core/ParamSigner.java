/*
 * Contract that produces a signature string from a string and a map of parameters.
 */
package app.core;

import java.util.Map;

public interface ParamSigner {
    public String sign(String paramString, Map<String, String> paramMap);
}
