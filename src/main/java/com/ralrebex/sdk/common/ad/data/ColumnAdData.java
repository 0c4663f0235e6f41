/*
 * Serializable ad response holding one primary payload, a list of callback payloads, a result code
 * and a ua id. isValid accepts it only when the result code is zero and a primary payload is
 * present.
 */
package com.ralrebex.sdk.common.ad.data;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import app.core.AltName;

@Keep
public class ColumnAdData implements Serializable {
    @AltName("ad")
    @Keep
    public CloudMagicData ad;

    @AltName("cb")
    @Keep
    public List<CloudMagicData> callbacks;

    @AltName("rc")
    @Keep
    public int resultCode;

    @AltName("ua")
    @Keep
    public String uaID;

    /**
     * Each payload pairs a string in data with a long in hash.
     */
    public class CloudMagicData implements Serializable {
        @AltName("d")
        @Keep
        public String data;

        @AltName("c")
        @Keep
        public long hash;

    }

    /**
     * A null callbacks list or uaID does not affect validity.
     */
    public boolean isValid() {
        if (resultCode != 0 || ad == null) {
            return false;
        }
        return true;
    }

}
