/*
 * Sends blocking GET and form POST requests over HttpURLConnection and turns each reply into an
 * ApiResponse. Both request methods set 60-second connect and read timeouts and apply the caller's
 * headers, then pass the connection to getApiResponse. That method reads the status, chooses the
 * normal or the error stream, decodes it as UTF-8 and copies the first value of each named header.
 * Any exception is rethrown wrapped in ApiException, and the finally block disconnects whatever
 * connection was opened.
 */
package com.pelrovex.stub01.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class ApiUtils {

    /**
     * These are the codes counted as success. Any other code makes the body come from the error
     * stream and marks the response unsuccessful.
     */
    protected static List<Integer> successCodes = Arrays.asList(200, 201, 204);

    public static ApiResponse doGet(String fullUrl, HttpHeader... headers) throws ApiException {

        HttpURLConnection conn = null;
        ApiResponse response = null;

        try {

            URL obj = new URL(fullUrl);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            // Caller headers are applied after the timeouts, and addHeaders tolerates a null
            // varargs array.
            addHeaders(conn, headers);
            conn.setUseCaches(false);
            // No request method is set because HttpURLConnection defaults to GET. getResponseCode
            // inside getApiResponse is what actually sends the request.
            response = getApiResponse(conn);

        } catch (Exception e) {
            // Checked and runtime exceptions are both wrapped, so callers deal with a single
            // exception type and never receive a null response.
            throw new ApiException(e);
        } finally {

            if(conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return response;
    }

    public static ApiResponse doPost(String fullUrl, String postBody, HttpHeader... headers) throws ApiException {

        HttpURLConnection conn = null;
        ApiResponse response = null;
        OutputStream os =  null;

        try {
            URL obj = new URL(fullUrl);
            conn = (HttpURLConnection) obj.openConnection();
            conn.setDoOutput(true);
            // Redirects are not followed, so a reply such as 302 reaches getApiResponse and is
            // marked unsuccessful.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);

            // These run after the fixed Content-Type and charset properties, so a caller header
            // with the same name replaces them.
            addHeaders(conn, headers);
            conn.setUseCaches(false);

            os = conn.getOutputStream();
            // The body is encoded with the platform default charset. A null postBody throws here,
            // and the exception is wrapped in ApiException.
            os.write(postBody.getBytes());
            os.flush();

            response = getApiResponse(conn);

        } catch (Exception e) {
            throw new ApiException(e);
        } finally {

            // The stream is closed before disconnecting, and close errors are swallowed so they
            // cannot replace the response or the exception that is already propagating.
            if(os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            if(conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        return response;

    }

    /**
     * Reads one char at a time until end of stream. A null stream gives an empty string, which
     * happens when getErrorStream has no error body to return.
     */
    private static String readInputStreamToStringBuilder(InputStream in) throws IOException {

        StringBuilder sb = new StringBuilder();

        if(in != null) {

            BufferedReader br = null;

            try {

                // The text is decoded as UTF-8 whatever charset the response headers declare.
                br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                int c;

                while ((c = br.read()) != -1){
                    sb.append((char) c);
                }
            } finally {

                if(br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }

        return sb.toString();
    }

    private static ApiResponse getApiResponse(HttpURLConnection conn) throws IOException {

        ApiResponse response;
        // This call blocks until the reply arrives. For example, 201 reads getInputStream and
        // marks success, while 404 reads getErrorStream and marks failure.
        int status = conn.getResponseCode();

        String body;

        if(successCodes.contains(status)) {
            body = readInputStreamToStringBuilder(conn.getInputStream());
            response = new ApiResponse(body, true);
        }
        else {
            body = readInputStreamToStringBuilder(conn.getErrorStream());
            response = new ApiResponse(body, false);
        }

        response.setStatusCode(status);

        if(conn.getHeaderFields() != null) {
            // HttpURLConnection stores the status line under a null key. For every other header
            // only the first value is kept, so a repeated header keeps one value.
            for (String i : conn.getHeaderFields().keySet()) {

                // skip the entry with a null key
                if(i == null) {
                    continue;
                }
                List<String> headerValues = conn.getHeaderFields().get(i);
                if(headerValues != null && headerValues.size() != 0) {
                    response.addHeader(new HttpHeader(i, headerValues.get(0)));
                }
            }
        }

        return response;
    }

    private static void addHeaders(HttpURLConnection conn, HttpHeader ... headers) {

        if(headers != null) {
            for(HttpHeader header : headers) {
                // Headers are set in array order, so a later header with a duplicate name
                // overwrites an earlier one.
                conn.setRequestProperty(header.getName(), header.getValue());
            }
        }
    }
}
