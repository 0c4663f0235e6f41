/*
 * Carries one ad's template request: a hash naming a cached template, an inline template that
 * takes priority over that hash, and the bytes decoded together with whichever template is used.
 */
package com.ralrebex.androidtv.lib.core.ad.api;

import androidx.annotation.Keep;

import java.io.Serializable;

import app.core.StringUtils;

@Keep
public class TemplateMagicData implements Serializable {

    @Keep
    public long hash;

    @Keep
    public String template;

    @Keep
    public byte[] data;

    /**
     * Prints each byte as a signed decimal followed by a comma, including after the last one.
     */
    public String _toString() {
        StringBuffer buffer = new StringBuffer("TemplateMagicData: { ");
        buffer.append(StringUtils.newBuilder("hash: ").append(hash).toString());
        buffer.append(", template: " + template);
        if (data == null) {
            buffer.append(", data: null");
        } else {
            buffer.append(", data: [");
            for (byte d : data) {
                buffer.append(d + ", ");
            }
            buffer.append("]");
        }
        buffer.append("}");
        return buffer.toString();
    }
}
