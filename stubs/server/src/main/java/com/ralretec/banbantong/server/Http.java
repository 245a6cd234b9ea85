// HTTP plumbing: reading a request (query, multipart and url-encoded bodies), replies and errors.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    private Http() {
    }

    /** One uploaded file part of a multipart body. */
    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /**
     * A parsed request. Parameters come from the query string and from the body (multipart, as
     * the app posts, or url-encoded); a body value wins over a query value of the same name.
     */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<Part>> files = new LinkedHashMap<>();
        /** The account of a valid access token, set by the router (null when there is none). */
        State.Account account;

        private Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        static Request read(HttpExchange ex) throws IOException {
            Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
            // The JDK server has already answered "Expect: 100-continue" with 100 Continue when
            // the body is first read here, so httpmime's uploads go through without a stall.
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && body.length > 0) {
                String lower = type.toLowerCase();
                if (lower.startsWith("multipart/")) {
                    String boundary = headerParam(type, "boundary");
                    if (boundary != null) {
                        parseMultipart(body, boundary, r);
                    }
                } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
                }
            }
            return r;
        }

        /** The parameter's value, or null when it is absent or empty (the app drops empty values). */
        String param(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        String param(String name, String fallback) {
            String v = param(name);
            return v == null ? fallback : v;
        }

        String require(String name) throws ApiError {
            String v = param(name);
            if (v == null) {
                throw ApiError.bad(Codes.MISSING_PARAM, "缺少参数 " + name);
            }
            return v;
        }

        int requireInt(String name) throws ApiError {
            String v = require(name);
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw ApiError.bad(Codes.MISSING_PARAM, "参数 " + name + " 应为整数");
            }
        }

        /** The first file of the named part, else the first file of any part, else null. */
        Part file(String name) {
            List<Part> named = files.get(name);
            if (named != null && !named.isEmpty()) {
                return named.get(0);
            }
            List<Part> all = allFiles();
            return all.isEmpty() ? null : all.get(0);
        }

        List<Part> allFiles() {
            List<Part> all = new ArrayList<>();
            files.values().forEach(all::addAll);
            return all;
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) {
            return json(200, value);
        }

        static Reply json(int status, Object value) {
            String text = JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
            return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String text) {
            return new Reply(200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String text) {
            return new Reply(200, "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        /** The plain success of calls whose reply the app does not read. */
        static Reply ok() {
            JSONObject o = new JSONObject(true);
            o.put("code", "200");
            o.put("message", "ok");
            return json(o);
        }
    }

    /** An error reply: HTTP status plus {"code":"<n>","message":"..."}, as the app's parsers read it. */
    static final class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        static ApiError bad(int code, String message) {
            return new ApiError(400, code, message);
        }

        static ApiError unauthorized() {
            return new ApiError(401, 401, "登录已失效，请重新登录");
        }

        static ApiError notFound(String message) {
            return new ApiError(404, 404, message);
        }

        static ApiError forbidden(String message) {
            return new ApiError(403, 403, message);
        }

        Reply reply() {
            JSONObject o = new JSONObject(true);
            o.put("code", String.valueOf(code));
            o.put("message", getMessage());
            return Reply.json(status, o);
        }
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // each request on its own connection: the app's client reuses idle connections without a
        // stale check, and this server closes idle ones, so a reused one would fail
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Parses "a=1&b=2" (UTF-8, "+" for space); a trailing "&" and empty keys are ignored. */
    static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                into.put(decode(key), decode(value));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray "%" stays as it is
        }
    }

    private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern PART_FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** A parameter of a header value, e.g. boundary of "multipart/form-data; boundary=xyz". */
    static String headerParam(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + name + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    /**
     * Splits a multipart body. Works for both generators the app uses: the hand-written form of
     * HttpUtils (boundary "multipart_boundary", parts without Content-Type, no final CRLF) and
     * httpmime's MultipartEntity (random boundary, typed text and file parts).
     */
    static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf = {'\r', '\n'};
        byte[] blankLine = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break; // closing delimiter
            }
            int lineEnd = indexOf(body, crlf, pos);
            if (lineEnd < 0) {
                break;
            }
            int headersStart = lineEnd + 2;
            int headersEnd = startsWith(body, crlf, headersStart) ? headersStart - 2 : indexOf(body, blankLine, headersStart);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int next = indexOf(body, nextDelimiter, dataStart);
            int dataEnd = next < 0 ? body.length : next;
            addPart(r, headers, java.util.Arrays.copyOfRange(body, Math.min(dataStart, dataEnd), dataEnd));
            pos = next < 0 ? -1 : next + 2;
        }
    }

    private static void addPart(Request r, String headers, byte[] data) {
        String name = null;
        String filename = null;
        String contentType = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (header.equalsIgnoreCase("Content-Disposition")) {
                Matcher m = PART_NAME.matcher(value);
                name = m.find() ? m.group(1) : null;
                m = PART_FILENAME.matcher(value);
                filename = m.find() ? m.group(1) : null;
            } else if (header.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            }
        }
        if (name == null) {
            return;
        }
        if (filename != null) {
            r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(name, filename, contentType, data));
        } else {
            r.params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static boolean startsWith(byte[] data, byte[] prefix, int from) {
        if (from + prefix.length > data.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[from + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            if (startsWith(data, pattern, i)) {
                return i;
            }
        }
        return -1;
    }
}
