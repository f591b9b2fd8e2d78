// Stand-in for the own network's ad server, its statistics server and the ad hosts (tracking,
// images, video, APK, templates): a loopback HTTP server with a key pair of its own.
package adserver;

import android.util.Base64;

import com.qihoo.ak.factory.AdConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start it with {@link #start()}, point the SDK at it with {@link #install()}, read what reached
 * it with {@link #hits(String)} / {@link #await(String, Predicate, int, long)}, end it with
 * {@link #stop()}.
 * <p>
 * {@code /adsdk}: an ad request. The AES key comes from {@code skey} (RSA, this server's private
 * key), the body is decrypted, unzipped and parsed; the answer holds up to {@code adnum} ads (in
 * test mode {@code ad_num}) from {@code ads.json}: those under the requested ad space id, else
 * under the space that its {@code adtype} map gives the request's {@code adtype}. {@code {host}}
 * in the file stands for this server. The answer JSON is AES-encrypted with the request's key and
 * IV, as the client reads it.
 * {@code /files/NAME}: a file of {@code stubs/adserver/files} or {@code src/main/assets}.
 * Any other path (statistics, tracking, other reporters): answered 200 "ok". Every request is
 * recorded.
 */
public final class AdServer {

    private static final byte[] IV = "7876348472611109".getBytes(StandardCharsets.UTF_8);
    private static final File DIR = new File("stubs/adserver");

    /** One request as it arrived, recorded once answered; {@code request} is the decrypted ad request (or null). */
    public static final class Hit {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public JSONObject request;

        Hit(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final KeyPair keys;
    private final List<Hit> hits = new CopyOnWriteArrayList<>();

    private AdServer(HttpServer server, KeyPair keys) {
        this.server = server;
        this.keys = keys;
    }

    public static AdServer start() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AdServer adServer = new AdServer(http, generator.generateKeyPair());
        http.createContext("/", adServer::handle);
        http.start();
        return adServer;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** This server's RSA public key, base64 X.509. */
    public String publicKey() {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** Points the SDK's ad server (address and public key), statistics and template servers here. */
    public void install() {
        AdConfig.INSTANCE.adServerUrl = url("/adsdk?pver=4");
        AdConfig.INSTANCE.adServerKey = publicKey();
        AdConfig.INSTANCE.statServerUrl = url("/stat");
        AdConfig.INSTANCE.templatesUrl = url("/files/splash_templates.json");
    }

    public void stop() {
        server.stop(0);
    }

    /** The hits whose path starts with the prefix, oldest first. */
    public List<Hit> hits(String pathPrefix) {
        List<Hit> result = new ArrayList<>();
        for (Hit hit : hits) {
            if (hit.path.startsWith(pathPrefix)) {
                result.add(hit);
            }
        }
        return result;
    }

    /** The first hit on the prefix, waiting for it up to timeoutMs; null if none came. */
    public Hit await(String pathPrefix, long timeoutMs) throws InterruptedException {
        return await(pathPrefix, hit -> true, 0, timeoutMs);
    }

    /** The index-th hit (from 0) on the prefix that meets the condition, waiting for it up to timeoutMs; null if none came. */
    public Hit await(String pathPrefix, Predicate<Hit> condition, int index, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            List<Hit> found = new ArrayList<>();
            for (Hit hit : hits(pathPrefix)) {
                if (condition.test(hit)) {
                    found.add(hit);
                }
            }
            if (found.size() > index) {
                return found.get(index);
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Hit hit = new Hit(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), parseQuery(rawQuery), body);
        int status = 200;
        byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
        try {
            if (hit.path.startsWith("/adsdk")) {
                byte[] aesKey = decryptKey(hit.query.get("skey"));
                hit.request = decryptRequest(aesKey, body);
                answer = encryptAnswer(aesKey, answerFor(hit).toString());
            } else if (hit.path.startsWith("/files/")) {
                File file = findFile(hit.path.substring("/files/".length()));
                if (file == null) {
                    status = 404;
                } else {
                    answer = Files.readAllBytes(file.toPath());
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        hits.add(hit);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answerFor(Hit hit) throws Exception {
        JSONObject space = hit.request.getJSONArray("spaces").getJSONObject(0);
        String spaceId = space.optString("adspaceid");
        int count = Math.max(1, space.optInt("adnum", 1));
        if (hit.request.optInt("istest") == 1 && parseInt(hit.query.get("ad_num")) > 0) {
            count = parseInt(hit.query.get("ad_num"));
        }
        String text = new String(Files.readAllBytes(new File(DIR, "ads.json").toPath()), StandardCharsets.UTF_8);
        JSONObject data = new JSONObject(text.replace("{host}", url("")));
        JSONArray ads = data.optJSONArray(data.has(spaceId) ? spaceId
                : data.getJSONObject("adtype").optString(hit.request.optString("adtype")));
        JSONArray chosen = new JSONArray();
        for (int i = 0; ads != null && i < ads.length() && i < count; i++) {
            chosen.put(ads.getJSONObject(i).put("adspaceid", spaceId));
        }
        return new JSONObject().put("errno", 0).put("ads", chosen);
    }

    /** The request's AES key from its skey (URL-safe base64 of the RSA-encrypted key). */
    public byte[] decryptKey(String skey) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return rsa.doFinal(Base64.decode(skey, Base64.URL_SAFE | Base64.NO_WRAP));
    }

    /** A request body (base64 of AES/CBC over zero-padded gzip of JSON) back to its JSON. */
    public static JSONObject decryptRequest(byte[] aesKey, byte[] body) throws Exception {
        byte[] zipped = aes(Cipher.DECRYPT_MODE, aesKey, Base64.decode(body, Base64.NO_WRAP));
        return new JSONObject(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), StandardCharsets.UTF_8));
    }

    /** An answer as the client reads it: AES/CBC over the space-padded JSON, raw bytes. */
    public static byte[] encryptAnswer(byte[] aesKey, String json) throws Exception {
        StringBuilder padded = new StringBuilder(json);
        byte[] bytes;
        while ((bytes = padded.toString().getBytes(StandardCharsets.UTF_8)).length % 16 != 0) {
            padded.append(' ');
        }
        return aes(Cipher.ENCRYPT_MODE, aesKey, bytes);
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }

    private static File findFile(String name) {
        for (File dir : new File[]{new File(DIR, "files"), new File("src/main/assets")}) {
            File file = new File(dir, name);
            if (!name.contains("..") && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), key.equals("skey") ? value : URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
