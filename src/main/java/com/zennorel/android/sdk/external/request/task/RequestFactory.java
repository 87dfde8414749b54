/*
 * Performs every HTTP call of the SDK synchronously on the calling thread and wraps the outcome in
 * a TaskResult. The three public entry points differ only in how they carry data: a raw text body,
 * a url-encoded form body, or a query string on a GET. All three go through execute, which first
 * rewrites the host via resolve. Errors never escape; any exception becomes status -1 with the
 * exception text.
 */
package com.zennorel.android.sdk.external.request.task;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The SDK's HTTP. Hosts under adnetwork.example go to the "zennorel.server" base when it is set.
 */
public final class RequestFactory {
    /**
     * Applied to both connecting and reading, so a silent server can hold a call for about 15 s in
     * each phase.
     */
    private static final int TIMEOUT_MS = 15000;

    private RequestFactory() {
    }

    public static TaskResult requestBody(Context context, String url, String value, String encoding,
            Map<String, String> headers) {
        // The content type names the same encoding that turns the body into bytes.
        return execute(url, "POST", value, "text/plain; charset=" + encoding, encoding, headers);
    }

    public static TaskResult requestForm(Context context, String url, String[] keys, String[] values,
            String encoding, Map<String, String> headers) {
        return execute(url, "POST", encode(keys, values, encoding),
                "application/x-www-form-urlencoded; charset=" + encoding, encoding, headers);
    }

    public static TaskResult requestQuery(Context context, String url, String[] keys, String[] values,
            String encoding, Map<String, String> headers) {
        String query = encode(keys, values, encoding);
        if (query.length() > 0) {
            // Appends with "?" or "&" depending on whether the url already has a query. For
            // example, "/cfg" with keys a, b and values 1, null gives "/cfg?a=1&b=".
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return execute(url, "GET", null, null, encoding, headers);
    }

    private static String encode(String[] keys, String[] values, String encoding) {
        StringBuilder builder = new StringBuilder();
        try {
            // A null keys array gives an empty string. Missing or null values become "", so values
            // may be shorter than keys.
            for (int i = 0; keys != null && i < keys.length; i++) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                String value = values != null && i < values.length && values[i] != null ? values[i] : "";
                builder.append(URLEncoder.encode(keys[i], encoding)).append('=')
                        .append(URLEncoder.encode(value, encoding));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Thrown only for an encoding name the platform does not know.
            throw new IllegalArgumentException(e);
        }
        return builder.toString();
    }

    private static String resolve(String url) throws java.net.MalformedURLException {
        String base = System.getProperty("zennorel.server");
        URL parsed = new URL(url);
        // The suffix test also matches subdomains. Trailing slashes are stripped from the base
        // before the url's path and query from getFile are appended, so "/sdk/init?x=1" lands
        // after a single slash.
        if (base != null && parsed.getHost().endsWith("adnetwork.example")) {
            return base.replaceAll("/+$", "") + parsed.getFile();
        }
        return url;
    }

    private static TaskResult execute(String url, String method, String body, String contentType,
            String encoding, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only form and body POSTs carry a body. Content-Type is set after the custom headers,
            // so it replaces one given there.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(encoding));
                out.close();
            }
            // getResponseCode sends the request and waits for the status line.
            int status = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which may be null; hence the
            // check below.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            String data = null;
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                // The body is decoded with the request's encoding, not with any charset the
                // response declares.
                data = buffer.toString(encoding);
            }
            // For statuses of 400 and up the body is read but data is null; the message still
            // comes from the status line.
            return new TaskResult(status, status < HttpURLConnection.HTTP_BAD_REQUEST ? data : null, connection.getResponseMessage());
        } catch (Exception e) {
            // Any failure, including a timeout or a malformed url, becomes status -1 with null
            // data.
            return new TaskResult(-1, null, e.toString());
        } finally {
            if (connection != null) {
                // The connection is disconnected on every path, success or failure.
                connection.disconnect();
            }
        }
    }
}
