package com.ralrebex.sdk.common.controller.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipHelper {

    public static byte[] uncompress(byte[] data, int offset, int length) throws IOException {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data, offset, length));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
