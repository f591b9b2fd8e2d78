// Stand-in for the tracker server that the SDK posts its marks to (/aggregate, /videotrace, /collect):
// a loopback HTTP server that answers 200 and keeps each post as one JSON line in a file.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class TrackerStandIn {
    private final HttpServer server;
    private final File record;
    private int kept;

    private TrackerStandIn(HttpServer server, File record) {
        this.server = server;
        this.record = record;
    }

    /**
     * Starts on a free loopback port with an empty record file; each post adds the line
     * {"path": ..., "query": ..., "body": the posted JSON (or text)}.
     */
    public static TrackerStandIn start(File record) throws IOException {
        new FileOutputStream(record).close();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final TrackerStandIn tracker = new TrackerStandIn(server, record);
        server.createContext("/", tracker::keep);
        server.start();
        return tracker;
    }

    /** The base address to put in the SDK's tracker setting (system property "torch.tracker"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void keep(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        JSONObject line = new JSONObject();
        try {
            line.put("path", exchange.getRequestURI().getPath());
            line.put("query", exchange.getRequestURI().getQuery());
            try {
                line.put("body", new JSONTokener(text).nextValue());
            } catch (JSONException notJson) {
                line.put("body", text);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        synchronized (this) {
            try (OutputStream out = new FileOutputStream(record, true)) {
                out.write((line.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
            kept++;
            notifyAll();
        }
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** The record read back, after waiting up to timeoutMillis for it to hold at least count posts. */
    public synchronized List<JSONObject> records(int count, long timeoutMillis) throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; kept < count && left > 0; left = end - System.currentTimeMillis()) {
            wait(left);
        }
        List<JSONObject> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(record), StandardCharsets.UTF_8))) {
            for (String text; (text = in.readLine()) != null; ) {
                lines.add(new JSONObject(text));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return lines;
    }

    /** How many posts of {@link #records(int, long)} have that query, e.g. "type=151". */
    public int countPosts(String query, int count, long timeoutMillis) throws IOException, InterruptedException {
        int found = 0;
        for (JSONObject post : records(count, timeoutMillis)) {
            found += query.equals(post.optString("query")) ? 1 : 0;
        }
        return found;
    }
}
