// The push side of the server: each account's append-only event log, the pull route /push/messages, and the hand-off of each new event to the push server.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Every event an account gets is appended to its log with the state key "G_n" (G the data
 * generation, n counting from 1), the key the app's dispatcher compares to find what it missed.
 * A new event is handed to the delivery (the push server); the app pulls missed ones over HTTP.
 */
final class Push {

    /** One event as the pull route lists it; body is the JSON text of the XMPP message body. */
    static final class Event {
        public final String type;
        public final String action;
        public final String state;
        public final String body;
        public final String to;

        Event(String type, String action, String state, String body, String to) {
            this.type = type;
            this.action = action;
            this.state = state;
            this.body = body;
            this.to = to;
        }
    }

    /** Hands events to the push server; until one is set, events are only kept for the pull. */
    interface Delivery {
        void deliver(int accountId, Event event);
    }

    private static final int MAX_PULL = 100;

    private final StubServer server;
    private final int generation = 0;
    private final Map<Integer, List<Event>> logs = new HashMap<>();
    Delivery delivery = (accountId, event) -> { };

    Push(StubServer server) {
        this.server = server;
    }

    void register() {
        // The pull carries its token as "token", not "access_token".
        server.publicRoute("/push/messages", this::pull);
    }

    /** Appends the event (type, action and the body's fields) to the account's log and delivers it. */
    void send(int accountId, String type, String action, Map<String, ?> body) {
        List<Event> log = logs.computeIfAbsent(accountId, id -> new ArrayList<>());
        Event event = new Event(type, action, generation + "_" + (log.size() + 1), JSON.toJSONString(body),
                accountId + "@" + server.xmppDomain);
        log.add(event);
        System.out.println("push " + type + "/" + action + " " + event.state + " to " + accountId);
        delivery.deliver(accountId, event);
    }

    /** The same event to each of the accounts but the sender (no event goes back to who caused it). */
    void sendAll(Collection<Integer> accountIds, int senderId, String type, String action, Map<String, ?> body) {
        for (int id : new LinkedHashSet<>(accountIds)) {
            if (id != senderId) {
                send(id, type, action, body);
            }
        }
    }

    /**
     * token, start, end, maxSize: the events after start and before end (keys of another
     * generation count as none), oldest first, at most maxSize; {"code":201} when there are none.
     */
    private Http.Reply pull(Http.Request r) throws Http.ApiError {
        State.Account account = server.state.accountByToken(r.param("token", r.param("access_token")));
        if (account == null) {
            throw Http.ApiError.unauthorized();
        }
        List<Event> log = logs.getOrDefault(account.id, new ArrayList<>());
        int from = Math.min(counter(r.param("start"), 0), log.size());
        int to = Math.min(counter(r.param("end"), log.size() + 1) - 1, log.size());
        int max = Math.min(MAX_PULL, Math.max(1, counter(r.param("maxSize"), MAX_PULL)));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (from >= to) {
            reply.put("code", 201);
            return Http.Reply.json(reply);
        }
        reply.put("code", 200);
        reply.put("result", log.subList(from, Math.min(to, from + max)));
        return Http.Reply.json(reply);
    }

    /** The n of a key "G_n" of this generation (a plain number is taken as n); otherwise the fallback. */
    private int counter(String key, int fallback) {
        if (key == null || key.equals("-1")) {
            return fallback;
        }
        String[] parts = key.split("_");
        try {
            if (parts.length == 2) {
                return Integer.parseInt(parts[0]) == generation ? Integer.parseInt(parts[1]) : fallback;
            }
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
