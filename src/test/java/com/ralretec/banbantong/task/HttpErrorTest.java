/*
 * Starts a local HTTP server on a free port for each test, with one route that answers 401 and no
 * body and one that answers 400 with a JSON code and message. The test sends both
 * HttpUtils.request and HttpPostClient.postForm to each route and checks that both clients turn
 * the reply into the same AppException type, code and message. It then checks that
 * showErrorAndRelogin on a 401 error opens a dialog in a Robolectric activity.
 */
package com.ralretec.banbantong.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ralretec.banbantong.AppException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * How a failed HTTP reply becomes an AppException, for plain requests and for form posts.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so url() reads the real port back from
        // getAddress() rather than using a fixed one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/expired", exchange -> {
            // A length of -1 tells HttpServer there is no response body, so the client sees only
            // the 401 status.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.createContext("/refused", exchange -> {
            byte[] body = "{\"code\":\"10012\",\"message\":\"no such class\"}".getBytes(StandardCharsets.UTF_8);
            // The header must give the exact body length before write(), or the exchange would
            // send the wrong length.
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so the next test's @Before can start a new one.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private interface Call {
        void run() throws AppException;
    }

    /**
     * Returns the AppException the call throws. fail() throws when nothing is thrown, so the
     * return null after it is never reached.
     */
    private static AppException errorOf(Call call) {
        try {
            call.run();
        } catch (AppException e) {
            return e;
        }
        fail("no AppException");
        return null;
    }

    @Test
    public void unauthorisedIsAnExpiredSessionAndACodedReplyAServerError() {
        RequestParams params = new RequestParams();
        params.put("token", "t");
        // The same assertions run for the GET helper and for the form post, so the two clients
        // must map a 401 the same way.
        for (AppException e : new AppException[] {
                errorOf(() -> HttpUtils.request(url("/expired"), params, "GET")),
                errorOf(() -> HttpPostClient.postForm(url("/expired"), params)) }) {
            assertEquals(3, e.getExType());
            assertEquals(401, e.getExCode());
        }
        for (AppException e : new AppException[] {
                errorOf(() -> HttpUtils.request(url("/refused"), params, "GET")),
                errorOf(() -> HttpPostClient.postForm(url("/refused"), params)) }) {
            assertEquals(1, e.getExType());
            // The reply's code is the string "10012", so the client has to parse it into the int
            // that getExCode returns.
            assertEquals(10012, e.getExCode());
            assertEquals("no such class", e.getExMessage());
        }

        // showErrorAndRelogin needs a live activity to host its dialog, and ShadowDialog records
        // the last dialog shown.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppException.httpError(401).showErrorAndRelogin(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
