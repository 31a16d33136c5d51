/*
 * Sends a form-encoded POST over HttpURLConnection and returns the whole response body as a
 * string. A status other than 200 becomes a ServerException that carries the status, so callers
 * can tell a server refusal from a network failure. Decoding the bytes as ISO-8859-1 maps each
 * byte to exactly one char, which lets the compressed body pass through a String unchanged.
 */
package com.fennovel.app.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Does the connection: POSTs a request's form parameters and returns the reply's gzip body as ISO-8859-1 text (ZipUtils). */
public class ConnectServiceImpl {

    /** Thrown when the server answered with an error status. */
    public static class ServerException extends IOException {
        /**
         * The HTTP status returned, for example 500.
         */
        public final int status;

        public ServerException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    /** The values in params are already URL-encoded (ServiceApi.Bulider). */
    public String post(String url, Map<String, String> params) throws IOException {
        // Keys and values are joined as k=v pairs separated by '&' with no encoding of their own;
        // an empty map sends an empty body.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(e.getKey()).append('=').append(e.getValue());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The connect timeout is 15 s and the read timeout is 30 s; either one surfaces as an
            // IOException from the calls below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 is treated as an error, including other 2xx codes such as
            // 204.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ServerException(status);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // At end of stream read returns -1; for a non-empty buffer it otherwise blocks
                // until at least one byte arrives, so the loop does not spin.
                while ((n = in.read(buffer)) >= 0) {
                    body.write(buffer, 0, n);
                }
                return body.toString("ISO-8859-1");
            }
        } finally {
            // Runs on every exit path, including a ServerException or a read failure.
            conn.disconnect();
        }
    }
}
