/*
 * Starts a JDK HttpServer on a free loopback port whose one handler echoes the request back as
 * "METHOD query body". It answers 404 for the /missing path and 200 for every other path, and adds
 * an X-Echo header each time. The tests call MessageApi or ApiUtils against this server and
 * compare the echoed text, which shows exactly how the parameters were sent. A closed port is used
 * to check that a connection failure surfaces as an ApiException wrapping an IOException.
 */
package com.pelrovex.stub01.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MessageApi and ApiUtils against a loopback server that echoes the method, query and body. */
public class MessageApiTest {

    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            // The request body is read to its end before the reply is sent. A GET has an empty
            // body, which gives the trailing space in the expected strings.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            // getQuery returns null when the URL has no query, which is why the POST test expects
            // the word null in the echo.
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                    + " " + body.toString("UTF-8");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.getResponseHeaders().add("X-Echo", "yes");
            // The length is sent before the body, so the response has a fixed length that the
            // client reads in full.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/check";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsParamsInTheUrlAndReturnsTheBody() throws Exception {
        // The parameter string carries its own "?" and is appended to the url, so the echo is "GET
        // uuid=a1 " with an empty body.
        assertEquals("GET uuid=a1 ", new MessageApi(url).getSplashResponseByGet("?uuid=a1"));
    }

    @Test
    public void postSendsParamsAsTheBody() throws Exception {
        assertEquals("POST null uuid=a1&pkg=p", new MessageApi(url).getSplashResponseByPost("uuid=a1&pkg=p"));
    }

    @Test
    public void nonSuccessStatusGivesTheErrorBodyAndKeepsHeaders() throws Exception {
        ApiResponse response = ApiUtils.doGet(url.replace("/check", "/missing") + "?id=7");
        assertFalse(response.isSuccessful());
        assertEquals(404, response.getStatusCode());
        assertEquals("GET id=7 ", response.getBody());
        // The header is looked up as "x-echo" while the server sent "X-Echo", so name lookup is
        // expected to ignore case.
        assertEquals("yes", response.getHeader("x-echo").getValue());
    }

    @Test
    public void failedConnectionThrowsApiException() throws Exception {
        int port;
        // The socket is bound and then closed at once, leaving a port with no listener, so the
        // POST below is expected to be refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        try {
            ApiUtils.doPost("http://127.0.0.1:" + port + "/check", "uuid=a1");
            fail("expected ApiException");
        } catch (ApiException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
