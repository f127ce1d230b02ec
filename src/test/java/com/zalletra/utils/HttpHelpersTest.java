/*
 * Checks the app's HTTP helpers against a local HttpServer that echoes each request as "method
 * path?query body" and answers 500 on /fail. startServer binds a free port and builds base from
 * it. stopServer stops the server and restores ServiceUtils.SERVICE_ADDR, which the form test
 * overwrites, so the static address is back to its saved value after each test. The GET test also
 * stops the server midway to see what the helpers return when nothing is listening.
 */
package com.zalletra.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Value of SERVICE_ADDR at setup, put back after each test.
     */
    private String savedAddr;

    /** Answers with the method, the path, the decoded query and the request body; /fail answers 500. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base reads the chosen port back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                // getQuery() gives the decoded query and null when there is none, so a bare path
                // echoes "?null".
                byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?"
                        + exchange.getRequestURI().getQuery() + " " + body)
                        .getBytes("UTF-8");
                // Only the path /fail gets 500; every other path gets 200.
                int status = exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200;
                // The reply length is sent up front, so the body goes out with a fixed
                // Content-Length.
                exchange.sendResponseHeaders(status, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        savedAddr = ServiceUtils.SERVICE_ADDR;
    }

    @After
    public void stopServer() {
        ServiceUtils.SERVICE_ADDR = savedAddr;
        // The GET test stops the server itself and sets it to null, so it is not stopped twice.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Queries carry raw Chinese text; an error status or no server gives "", never null. */
    @Test
    public void getReturnsTheBodyOrEmpty() {
        // The trailing space is the separator before a GET's empty body.
        assertEquals("GET /x.do?commentEntityType=时光轴&memberId=7 ",
                HttpHelper.get(base + "x.do?commentEntityType=时光轴&memberId=7"));
        assertEquals("GET /getMemberInfo.do?memberId=7 ", HttpsHelper.requestHTTPSPage(context, base + "getMemberInfo.do?memberId=7",
                ServiceUtils.SERVICE_CERHTTPS_ADDR_ACCOUNT));
        // A 500 status yields "" instead of the echoed body.
        assertEquals("", HttpHelper.get(base + "fail"));

        server.stop(0);
        // Nulled so stopServer skips it; the calls below find no server listening.
        server = null;
        assertEquals("", HttpHelper.get(base + "x.do"));
        assertEquals("", HttpsHelper.requestHTTPSPage(context, base + "x.do", ServiceUtils.SERVICE_CERHTTPS_ADDR));
    }

    /** LoginTask and the other account tasks post a form to an action under SERVICE_ADDR. */
    @Test
    public void formPostGoesToTheAccountAddress() {
        ServiceUtils.SERVICE_ADDR = base + "mobile/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", "小明");
        // There is no query, so the echo shows ?null. The body is the form with 小明 percent-encoded
        // as UTF-8.
        assertEquals("POST /mobile/V1/mobileLogin.do?null userName=%E5%B0%8F%E6%98%8E", HTTPUtils.httpMethod("V1/mobileLogin.do", params, "POST"));
    }
}
