package com.fennovel.app.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/** Undoes the gzip of a reply that arrives as ISO-8859-1 text; throws on text that is not gzip. */
public class ZipUtils {

    public static String uncompress(String str) throws IOException {
        if (str == null) {
            throw new IOException("no data");
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(str.getBytes(StandardCharsets.ISO_8859_1)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
