// The local replacement of the app's back-end, NOT the real service: it answers the app's HTTP API on this machine from a seed file.
package com.ralretec.banbantong.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Main class: flags, the route table and the dispatch of each request to its handler.
 *
 * <p>Flags: --http 127.0.0.1:8082 (loopback only), --seed stubs/server/seed.json, --data
 * stubs/server/target/data (uploaded files), --public-base http://127.0.0.1:8082 (what file URLs
 * and services_info name), --xmpp-host 127.0.0.1, --xmpp-port 5222, --xmpp-domain banbantong.local (the
 * push server, prosody), --prosody-config stubs/prosody/prosody.cfg.lua (for its accounts).
 */
public final class StubServer {

    /** A route's handler. */
    interface Handler {
        Http.Reply handle(Http.Request request) throws Http.ApiError, IOException;
    }

    private record Route(boolean needsToken, Handler handler) {
    }

    final State state;
    final String publicBase;
    final String xmppHost;
    final int xmppPort;
    final String xmppDomain;
    final Views views;
    final FileRoutes files;
    final Push push;
    /** Path → route; a path ending in "/" matches every path under it. */
    private final Map<String, Route> routes = new HashMap<>();

    StubServer(State state, String publicBase, Path dataDir, String xmppHost, int xmppPort, String xmppDomain) throws IOException {
        this.state = state;
        this.publicBase = publicBase.endsWith("/") ? publicBase.substring(0, publicBase.length() - 1) : publicBase;
        this.xmppHost = xmppHost;
        this.xmppPort = xmppPort;
        this.xmppDomain = xmppDomain;
        this.views = new Views(this);
        this.files = new FileRoutes(this, dataDir);
        this.push = new Push(this);
        // Each feature's handlers register their routes here.
        new AppRoutes(this).register();
        new AuthRoutes(this).register();
        new AccountRoutes(this).register();
        new ClassRoutes(this).register();
        new ContactRoutes(this).register();
        new ChatRoutes(this).register();
        new BoardRoutes(this).register();
        new MomentRoutes(this).register();
        new ServiceAccountRoutes(this).register();
        new CreditRoutes(this).register();
        files.register();
        push.register();
    }

    /** A route any caller may use; the access token, if valid, still names the account. */
    void publicRoute(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    /** A route that needs a current access token (401 otherwise). */
    void privateRoute(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    /** The absolute URL of a stored path ("/files/x.jpg"); absolute URLs and "" stay as they are. */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return publicBase + (path.startsWith("/") ? path : "/" + path);
    }

    private Route find(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Http.Reply reply;
        try {
            Http.Request request = Http.Request.read(exchange);
            Route route = find(request.path);
            if (route == null) {
                throw Http.ApiError.notFound("没有这个接口: " + request.path);
            }
            synchronized (state) {
                request.account = state.accountByToken(request.param("access_token"));
                if (route.needsToken() && request.account == null) {
                    throw Http.ApiError.unauthorized();
                }
                reply = route.handler().handle(request);
            }
        } catch (Http.ApiError e) {
            reply = e.reply();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            reply = new Http.ApiError(500, 500, "服务器内部错误").reply();
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + reply.status);
        Http.send(exchange, reply);
    }

    public static void main(String[] args) throws Exception {
        Path moduleDir = moduleDir();
        Map<String, String> flags = new HashMap<>();
        flags.put("--http", "127.0.0.1:8082");
        flags.put("--seed", moduleDir.resolve("seed.json").toString());
        flags.put("--data", moduleDir.resolve("target").resolve("data").toString());
        flags.put("--public-base", "http://127.0.0.1:8082");
        flags.put("--xmpp-host", "127.0.0.1");
        flags.put("--xmpp-port", "5222");
        flags.put("--xmpp-domain", "banbantong.local");
        flags.put("--prosody-config", moduleDir.getParent().resolve("prosody").resolve("prosody.cfg.lua").toString());
        for (int i = 0; i < args.length; i += 2) {
            if (!flags.containsKey(args[i]) || i + 1 >= args.length) {
                System.err.println("usage: StubServer " + String.join(" ", flags.keySet().stream().sorted().map(f -> "[" + f + " value]").toList()));
                System.exit(2);
            }
            flags.put(args[i], args[i + 1]);
        }

        URI http = URI.create("http://" + flags.get("--http"));
        InetAddress address = InetAddress.getByName(http.getHost());
        if (!address.isLoopbackAddress() || http.getPort() < 0) {
            System.err.println("--http must be a loopback address with a port, e.g. 127.0.0.1:8082");
            System.exit(2);
        }
        Path seed = Paths.get(flags.get("--seed"));
        Path dataDir = Paths.get(flags.get("--data"));
        Files.createDirectories(dataDir);

        StubServer server = new StubServer(State.load(seed), flags.get("--public-base"), dataDir,
                flags.get("--xmpp-host"), Integer.parseInt(flags.get("--xmpp-port")), flags.get("--xmpp-domain"));
        XmppDelivery xmpp = new XmppDelivery(server, flags.get("--prosody-config"));
        server.push.delivery = xmpp;
        server.state.tokenListener = (id, token) -> xmpp.register(String.valueOf(id), token);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(address, http.getPort()), 0);
        httpServer.createContext("/", server::dispatch);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.start();
        System.out.println("banbantong-server ready on http://" + address.getHostAddress() + ":" + http.getPort()
                + " (seed " + seed + ", data " + dataDir + ", public base " + server.publicBase + ")");
    }

    /** stubs/server: the folder above target/, where the jar or the classes folder lies. */
    private static Path moduleDir() throws Exception {
        Path code = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        return code.getParent().getParent();
    }
}
