/*
 * Drives a push from the packet listener to storage under Robolectric. The dispatcher starts
 * XmppPushService on a thread of its own, so the test waits for that start, then runs the service
 * itself and checks the stores. Setup logs account 2001 in with token t1 and last state key 0_1.
 * It also points MessageSyncer's pull URL at a local HttpServer that records each query and always
 * answers with events 0_2 and 0_3. A push with the next key is stored without a pull; a push that
 * jumps to 0_4 pulls first.
 */
package com.ralretec.banbantong.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralretec.banbantong.api.request.MessageSyncer;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.renvovan.BanbantongApp;
import com.renvovan.service.XmppManagerService;
import com.renvovan.service.XmppPushService;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A push as Smack hands it to the connection's packet listener, through the queue and the
 * dispatcher to XmppPushService, which stores it; a push whose state key skips ahead first
 * fetches the missed events from the pull route.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChainTest {

    private static final String TO = "2001@banbantong.local";
    private BanbantongApp app;
    private XmppManager manager;
    private HttpServer server;
    /**
     * Query strings of every pull request. The HttpServer's thread adds to it while the test
     * thread reads it, so it is a copy-on-write list.
     */
    private final List<String> pulls = new CopyOnWriteArrayList<String>();
    private String baseUrl;

    @Before
    public void logInAndConnect() throws Exception {
        app = (BanbantongApp) RuntimeEnvironment.getApplication();
        // Account 2001 is the local part of TO, so the pushes below are addressed to the logged-in
        // user.
        app.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putInt("account_id", 2001).commit();
        // Clearing both preference singletons makes them start empty for this test, so the token
        // and state key set below are the only ones.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        UserPreferences.resetInstance();
        AppPreferences.getInstance().setLoginComplete(true);
        AppPreferences.getInstance().setAccessToken("t1");
        app.initUserData();
        // With 0_1 stored as the last key seen, 0_2 is next in sequence and 0_4 skips 0_2 and 0_3.
        UserPreferences.getInstance().setLastMessageCount("0_1");

        // Port 0 lets the system pick a free port, read back below through getAddress; backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/push/messages", exchange -> {
            pulls.add(exchange.getRequestURI().getQuery());
            // The answer ignores the range asked for: it is always 0_2 and 0_3.
            byte[] body = ("{\"code\":200,\"result\":[" + event("0_2", "Missed one") + "," + event("0_3", "Missed two") + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Kept so that stop() can put the URL back for any later test in the same JVM.
        baseUrl = MessageSyncer.baseUrl;
        setPullUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/push/messages");

        // The service is constructed but never created; only the manager built on it is used, and
        // its storage is stopped after each test.
        manager = new XmppManager(Robolectric.buildService(XmppManagerService.class).get());
    }

    @After
    public void stop() throws Exception {
        manager.getStorage().setStopGetMessage(true);
        manager.getStorage().stop();
        // stop(0) closes the server at once, without waiting for exchanges still open.
        server.stop(0);
        setPullUrl(baseUrl);
        // Leaves no token or login state behind for the next test.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
    }

    /** The pull URL is fixed when MessageSyncer is first loaded (maybe by another test): it is set in place. */
    private static void setPullUrl(String url) throws Exception {
        // getField finds only public fields, so baseUrl has to stay public for this to work.
        Field field = MessageSyncer.class.getField("baseUrl");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        // Writes the reference straight into the class's static storage at the field's offset, so
        // the new URL holds even though the field is fixed once the class is loaded.
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), url);
    }

    private static String chat(String text) {
        // A chat in group 101 from sender 1001; getTotalCount(1, 101L) counts exactly these
        // records.
        return "{\"fromId\":1001,\"toId\":101,\"groupId\":101,\"groupName\":\"Class 1\",\"contentType\":0,"
                + "\"content\":\"" + text + "\",\"sendTime\":1425285000000,\"senderName\":\"Ms Wang\",\"senderType\":1}";
    }

    /** An event as the pull route lists it: its body is the JSON text of the message body. */
    private static String event(String state, String text) {
        // JSONObject.quote turns the chat JSON into a quoted, escaped JSON string, so the event's
        // body is text rather than a nested object.
        return "{\"type\":\"GROUP\",\"action\":\"CHAT\",\"state\":\"" + state + "\",\"body\":"
                + org.json.JSONObject.quote(chat(text)) + ",\"to\":\"" + TO + "\"}";
    }

    /** The message stanza the push server sends: properties type, action, state and the JSON body. */
    private static Message stanza(String state, String text) {
        Message message = new Message(TO, Message.Type.normal);
        message.setBody(chat(text));
        message.setProperty("type", "GROUP");
        message.setProperty("action", "CHAT");
        message.setProperty("state", state);
        return message;
    }

    /** Waits for the dispatcher's thread to start the push service, then runs the service on that intent. */
    private Intent deliverToPushService(String action) throws Exception {
        Intent intent = null;
        // Polls up to 500 times at 10 ms, about 5 s. A started service with another action is
        // dropped and polling goes on, so only the expected action ends the wait.
        for (int i = 0; i < 500 && intent == null; i++) {
            Thread.sleep(10);
            intent = shadowOf(app).getNextStartedService();
            if (intent != null && !action.equals(intent.getAction())) {
                intent = null;
            }
        }
        assertNotNull(intent);
        // Flags 0 and start id 1, as for a first start.
        XmppPushService service = Robolectric.buildService(XmppPushService.class, intent).create().startCommand(0, 1).get();
        // The service handles the intent on its own looper, read from its mServiceLooper field.
        // Idling that looper runs the work, and idling the main looper then runs anything the work
        // posted there.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    @Test
    public void theNextPushInSequenceIsStored() throws Exception {
        // Key 0_2 directly follows the stored 0_1.
        new BanbantongPacketListener(manager).processPacket(stanza("0_2", "Bring an umbrella"));

        Intent intent = deliverToPushService("com.renvovan.xmpp.action.MESSAGE_PUSH");
        assertEquals("GROUP", intent.getStringExtra("data_message_type"));
        assertEquals(TO, intent.getStringExtra("data_message_to"));
        // The stored key advances to the push's own key.
        assertEquals("0_2", UserPreferences.getInstance().getLastMessageCount());
        assertEquals(1, MessageRecordStore.getInstance(app).getTotalCount(1, 101L));
        // A push in sequence sent no request to the pull route.
        assertTrue(pulls.isEmpty());
    }

    @Test
    public void aPushThatSkipsAheadFetchesTheMissedOnes() throws Exception {
        // Key 0_4 after the stored 0_1 leaves 0_2 and 0_3 missing.
        new BanbantongPacketListener(manager).processPacket(stanza("0_4", "Third"));

        // A gap makes the dispatcher start the service with MESSAGE_GET, not MESSAGE_PUSH.
        deliverToPushService("com.renvovan.xmpp.action.MESSAGE_GET");
        assertEquals(1, pulls.size());
        // The pull asks with the token from setup, the last stored key as start and the pushed key
        // as end.
        assertTrue(pulls.get(0), pulls.get(0).contains("token=t1") && pulls.get(0).contains("start=0_1")
                && pulls.get(0).contains("end=0_4") && pulls.get(0).contains("maxSize=3"));
        assertEquals("0_4", UserPreferences.getInstance().getLastMessageCount());
        // Three records: the two fetched ones (0_2, 0_3) and the pushed one (0_4).
        assertEquals(3, MessageRecordStore.getInstance(app).getTotalCount(1, 101L));
    }
}
