/*
 * Keeps every piece of server state in in-memory maps, and start() both seeds the fixed catalogue
 * and binds the two listeners, so an instance is only usable when obtained through start(). Each
 * HTTP request passes through handle(). Paths under /s3/ go to the blob store. Every other path is
 * split into segments and given to route(), which takes the first rule whose method and segment
 * pattern match, with "*" matching any one segment. route() runs while holding the instance's
 * monitor, and so do the socket.io listeners, so all reads and writes of the shared maps,
 * including the socket registry filled at connect and read by toUser(), happen one at a time.
 * Handlers signal failure by throwing HttpError, which handle() turns into that status and JSON
 * body, while any other RuntimeException becomes a 500.
 */
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement of the app's backend for this build: the REST API (AftyApi), the socket.io chat
 * server and the image store (S3) in one in-memory process on loopback. REST runs on the JDK's
 * HTTP server, socket.io on the served netty-socketio (Engine.IO v3, the protocol of the app's
 * socket.io client 1.0.2). It starts with nothing but the community's catalogue (the community and
 * its support group, tags, roleplay styles, the swag catalogue with the coin, channels); users,
 * groups, messages and the rest are made through the API, and every answer is computed from that
 * state. Identity is the "device_id" header (the device bound at sign-up or login); the socket
 * query's device_id names the same device.
 */
public class StubServer {

    public static final String COMMUNITY_ID = "5c0ffee0c0ffee0c0ffee001";
    static final String BASIC_AUTH = "Basic " + Base64.getEncoder().encodeToString("mobile:YOUR_API_SECRET".getBytes(StandardCharsets.UTF_8));
    static final String USERNAME_NOT_VALID = "Username is not valid";
    static final String USERNAME_TAKEN = "Username is already taken";
    static final int PAGE = 20;
    static final int PEOPLE_PAGE = 15;
    static final int SIGN_UP_COINS = 10;
    /** Rate limit of PUT groups for posts (chat_enabled false): at most this many a minute per user, then 429. */
    static final int POSTS_PER_MINUTE = 30;
    static final String CREATING_TOO_FAST = "You are posting too fast. Please wait a minute.";

    // ---------------------------------------------------------------- state

    static class User {
        String id, username, email, password, bio, badge;
        boolean admin, blocked, silenced;
        int silencedCount;
        Date created = new Date(), modified = created;
        List<String> interests = new ArrayList<>();
        Set<String> ignoredUsers = new LinkedHashSet<>(), pushGroups = new LinkedHashSet<>();
        Set<String> ignoredGroups = new LinkedHashSet<>(), ignoredPromotions = new LinkedHashSet<>();
    }

    static class Device {
        String id, userId, type, token;
        int version;
        boolean dms = true, newGroups = true, interactions = true, wall = true;
        Date lastSession;
    }

    static class Tag {
        String id, name;
        int order;
        Date created = new Date();
    }

    static class Style {
        String id, name;
    }

    static class Swag {
        String id, title, category, sku, type;
        int price;
        Date created = new Date();
    }

    static class UserSwag {
        String id, userId, swagId;
        int quantity;
        Date created = new Date();
    }

    static class Like {
        String id, userId;
    }

    static class Group {
        String id, name, createdBy, styleId, summary;
        boolean isPublic = true, roleplay, chatEnabled = true, hasPhoto;
        Date created = new Date(), modified = created;
        List<String> tags = new ArrayList<>(), moderators = new ArrayList<>();
        Map<String, Date> members = new LinkedHashMap<>();
        Set<String> blocked = new LinkedHashSet<>();
        List<Like> likes = new ArrayList<>();
    }

    static class Message {
        String id, groupId, userId, text, photoUrl;
        boolean removed;
        Date created = new Date();
        List<Like> likes = new ArrayList<>();
    }

    static class Dm {
        String id, from, to, text, photoUrl;
        int status = 1;
        long seq;
        Date created = new Date();
    }

    static class Interaction {
        String id, type, forUser, by, with, messageId, groupId;
        boolean followBack;
        Date created = new Date();
    }

    static class Channel {
        String id, name, tagId;
        boolean featured;
        int order;
        Date created = new Date();
    }

    static class Promotion {
        String id, title, summary, url;
        Date created = new Date();
    }

    static class Blob {
        byte[] bytes;
        String contentType;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Device> devices = new HashMap<>();
    final Map<String, Tag> tags = new LinkedHashMap<>();
    final List<String> communityTags = new ArrayList<>();
    final Map<String, Style> styles = new LinkedHashMap<>();
    final Map<String, Swag> swags = new LinkedHashMap<>();
    final Map<String, UserSwag> userSwags = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Message> messages = new HashMap<>();
    final Map<String, List<Message>> groupMessages = new HashMap<>();
    final Map<String, Dm> dms = new LinkedHashMap<>();
    final List<Interaction> interactions = new ArrayList<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, Promotion> promotions = new LinkedHashMap<>();
    final Set<String> follows = new HashSet<>();                   // "a>b": a follows b
    final Map<String, Map<String, Long>> hiddenConversations = new HashMap<>();
    final List<String[]> flags = new ArrayList<>();                // {by, kind, id}
    final List<String[]> invites = new ArrayList<>();              // {by, name, email}
    final Map<String, Blob> blobs = new HashMap<>();
    String supportGroupId;
    int minimumVersionAndroid;
    private long counter, dmSeq;

    // socket registry: session -> {userId, deviceId}
    final Map<UUID, String[]> sessions = new HashMap<>();
    final Map<String, Set<SocketIOClient>> userSockets = new HashMap<>();

    private HttpServer http;
    private ExecutorService httpExecutor;
    SocketIOServer socketServer;
    private int apiPort, socketPort;
    private final byte[] s3Secret = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final ObjectMapper jackson = new ObjectMapper();

    // ---------------------------------------------------------------- start and stop

    /**
     * Starts both servers on 127.0.0.1; a port of 0 picks a free one.
     */
    public static StubServer start(int apiPort, int socketPort) {
        StubServer server = new StubServer();
        server.seed();
        boolean started = false;
        try {
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            server.http = HttpServer.create(new InetSocketAddress(loopback, apiPort), 0);
            server.http.createContext("/", server::handle);
            server.httpExecutor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            });
            server.http.setExecutor(server.httpExecutor);
            server.http.start();
            server.apiPort = server.http.getAddress().getPort();
            if (socketPort == 0) {
                try (ServerSocket probe = new ServerSocket(0, 1, loopback)) {
                    socketPort = probe.getLocalPort();
                }
            }
            server.socketPort = socketPort;
            server.startSocket();
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (!started) server.stop();
        }
        return server;
    }

    public String apiHost() {
        return "http://127.0.0.1:" + apiPort;
    }

    public String socketHost() {
        return "http://127.0.0.1:" + socketPort;
    }

    public void stop() {
        if (socketServer != null) socketServer.stop();
        if (http != null) http.stop(0);
        if (httpExecutor != null) httpExecutor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Server replacement running (Ctrl-C stops it)");
        System.out.println("API port " + server.apiPort + ", socket.io port " + server.socketPort);
        System.out.println("-Dgeekchat.api.host=" + server.apiHost() + " -Dgeekchat.socket.host=" + server.socketHost());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- admin actions (no app screen performs them)

    /**
     * Devices that connect with a lower device_version get the "upgrade" event.
     */
    public synchronized void setMinimumVersionAndroid(int version) {
        minimumVersionAndroid = version;
    }

    /**
     * Blocks the user (login and authenticate answer 409 from now on) and sends "blocked" to the
     * user's sockets.
     */
    public synchronized void blockUser(String userId) {
        user(userId).blocked = true;
        toUser(userId, "blocked");
    }

    /**
     * Silences the user (posting to groups answers 403 from now on) and sends "silenced" to the
     * user's sockets.
     */
    public synchronized void silenceUser(String userId) {
        User u = user(userId);
        u.silenced = true;
        u.silencedCount++;
        toUser(userId, "silenced");
    }

    // ---------------------------------------------------------------- seed: the community's catalogue

    private void seed() {
        String[] tagNames = {"Gaming", "Comics", "Movies", "Anime", "Science", "Tabletop"};
        for (String name : tagNames) {
            Tag t = newTag(name);
            t.order = communityTags.size() + 1;
            communityTags.add(t.id);
        }
        for (String name : new String[]{"Casual", "Semi-literate", "Literate"}) {
            Style s = new Style();
            s.id = newId();
            s.name = name;
            styles.put(s.id, s);
        }
        newSwag("Coins", null, "coin", "2", 0);
        String[][] badges = {{"Gamer", "Gaming", "gamer", "5"}, {"Speedrunner", "Gaming", "speedrunner", "15"},
                {"Inker", "Comics", "inker", "5"}, {"Cinephile", "Movies", "cinephile", "10"},
                {"Otaku", "Anime", "otaku", "10"}, {"Scientist", "Science", "scientist", "20"},
                {"Dungeon Master", "Tabletop", "dungeon_master", "25"}};
        for (String[] b : badges) newSwag(b[0], b[1], b[2], "0", Integer.parseInt(b[3]));
        Channel featured = new Channel();
        featured.id = newId();
        featured.name = "Featured";
        featured.featured = true;
        channels.put(featured.id, featured);
        for (String tagId : communityTags) {
            Channel c = new Channel();
            c.id = newId();
            c.name = tags.get(tagId).name;
            c.tagId = tagId;
            c.order = channels.size();
            channels.put(c.id, c);
        }
        // The community's staff account, which owns the support group; it has no password.
        User staff = new User();
        staff.id = newId();
        staff.username = "support";
        staff.admin = true;
        users.put(staff.id, staff);
        Group support = new Group();
        support.id = newId();
        support.name = "Support";
        support.createdBy = staff.id;
        support.summary = "Questions and feedback";
        support.members.put(staff.id, support.created);
        groups.put(support.id, support);
        supportGroupId = support.id;
        // The community's own promotion, shown at the end of the feed's first page.
        Promotion promotion = new Promotion();
        promotion.id = newId();
        promotion.title = "GeekChat meetups";
        promotion.summary = "Find geeks near you";
        promotion.url = "https://example.com/meetups";
        promotions.put(promotion.id, promotion);
    }

    private Tag newTag(String name) {
        Tag t = new Tag();
        t.id = newId();
        t.name = name;
        tags.put(t.id, t);
        return t;
    }

    private void newSwag(String title, String category, String sku, String type, int price) {
        Swag w = new Swag();
        w.id = newId();
        w.title = title;
        w.category = category;
        w.sku = sku;
        w.type = type;
        w.price = price;
        swags.put(w.id, w);
    }

    private String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++counter);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class HttpError extends RuntimeException {
        final int status;
        final JsonElement body;

        HttpError(int status, JsonElement body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }
    }

    static HttpError error(int status, String message) {
        return new HttpError(status, obj("error", message));
    }

    static HttpError fieldError(String field, String message) {
        return new HttpError(400, obj(field, obj("message", message)));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if (path.startsWith("/s3/")) {
                Blob blob = s3(method, path.substring(4), query, body, exchange.getRequestHeaders());
                out = blob.bytes;
                contentType = blob.contentType;
            } else {
                String[] segments = path.replaceAll("^/+|/+$", "").split("/");
                JsonElement result;
                synchronized (this) {
                    result = route(method, segments, query, exchange.getRequestHeaders(), parseBody(body));
                }
                out = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = e.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = obj("error", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static JsonObject parseBody(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw error(400, "body must be a JSON object");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static boolean at(String[] s, String... pattern) {
        if (s.length != pattern.length) return false;
        for (int i = 0; i < s.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(s[i])) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- routes (literal segments before {id})

    private JsonElement route(String m, String[] s, Map<String, String> q, Headers h, JsonObject b) {
        boolean get = m.equals("GET"), post = m.equals("POST"), put = m.equals("PUT"), delete = m.equals("DELETE");
        // the three requests that carry no device_id header
        if (get && at(s, "community")) return community();
        if (post && at(s, "users")) return signUp(b);
        if (post && at(s, "users", "login")) return login(b);

        Device device = devices.get(h.getFirst("device_id"));
        if (device == null || device.userId == null || !users.containsKey(device.userId)) throw error(401, "unknown device");
        User me = users.get(device.userId);

        if (post && at(s, "users", "authenticate")) return authenticate(h.getFirst("Authorization"), b, me, device);
        if (get && at(s, "users", "search")) return searchUsers(me, q.get("q"));
        if (get && at(s, "users", "friendfinder")) return peoplePage(me, recommended(me), q);
        if (get && at(s, "account", "friends")) return peoplePage(me, filterUsers(u -> follows(me, u) && follows(u, me)), q);
        if (get && at(s, "account", "followers")) return peoplePage(me, filterUsers(u -> follows(u, me)), q);
        if (get && at(s, "account", "friendsearch")) return friendSearch(me, q);
        if (get && at(s, "account", "ignored_users")) return ignoredUsers(me, q.get("pid"));
        if (get && at(s, "account", "interactions")) return interactionsSince(me, q.get("last_sync"));
        if (post && at(s, "account", "device")) return updateDevice(device, b);
        if (post && at(s, "account", "logout")) return logout(me, device, b);
        if (post && at(s, "account", "invites")) return recordInvites(me, b);
        if (get && at(s, "app", "s3", "signature")) return s3Signature(q.get("key"));
        if (get && at(s, "groups", "feed_3")) return feed(me, q);
        if (get && at(s, "groups", "search")) return searchGroups(me, q);
        if (put && at(s, "groups")) return createGroup(me, b);
        if (get && at(s, "channels")) return channelsJson(me);
        if (get && at(s, "swags")) return toArray(swags.values(), this::swagJson);
        if (get && at(s, "roleplaystyles")) return toArray(styles.values(), this::styleJson);
        if (get && at(s, "tags", "search")) return searchTags(q.get("q"));
        if (post && at(s, "tags")) return createTag(b);
        if (post && at(s, "messages")) return postMessage(me, b);
        if (post && at(s, "directmessages")) return postDirectMessage(me, b);

        if (get && at(s, "groups", "*")) return fullGroup(visibleGroup(me, s[1]), me);
        if (post && at(s, "groups", "*")) return updateGroup(me, group(s[1]), b);
        if (put && at(s, "groups", "*", "like")) return likeGroup(me, group(s[1]));
        if (put && at(s, "groups", "*", "ignore")) return ignoreGroup(me, group(s[1]));
        if (put && at(s, "promotions", "*", "ignore")) return ignorePromotion(me, s[1]);
        if (post && at(s, "groups", "*", "flag")) return flag(me, "group", visibleGroup(me, s[1]).id);
        if (get && at(s, "groups", "*", "messages")) return groupMessagesPage(me, visibleGroup(me, s[1]), q.get("prior_to"));
        if (get && at(s, "groups", "*", "members", "lastActive")) return lastActive(me, group(s[1]));
        if ((put || delete) && at(s, "groups", "*", "block", "*")) return blockFromGroup(me, group(s[1]), user(s[3]), put);
        if (put && at(s, "messages", "*", "like")) return likeMessage(me, message(s[1]));
        if (post && at(s, "messages", "*", "remove")) return removeMessage(me, message(s[1]));
        if (post && at(s, "messages", "*", "flag")) return flag(me, "message", message(s[1]).id);
        if (put && at(s, "directmessages", "*", "read")) return markRead(me, s[1]);

        if (get && at(s, "users", "*")) return profile(user(s[1]), me);
        if (post && at(s, "users", "*")) return updateUser(self(me, s[1]), device, b);
        if ((put || delete) && at(s, "users", "*", "follow")) return follow(me, user(s[1]), put);
        if ((put || delete) && at(s, "users", "*", "ignore")) return ignore(me, user(s[1]), put);
        if (post && at(s, "users", "*", "flag")) return flag(me, "user", user(s[1]).id);
        if (get && at(s, "users", "*", "groups")) return toArray(memberGroups(user(s[1])), g -> fullGroup(g, me));
        if (get && at(s, "users", "*", "owngroups")) return toArray(ownGroups(user(s[1])), g -> fullGroup(g, me));
        if (get && at(s, "users", "*", "swags")) return toArray(swagsOf(user(s[1]).id), this::swagInfoJson);
        if (put && at(s, "users", "*", "swags")) return addUserSwag(self(me, s[1]), b);
        if (post && at(s, "users", "*", "swags", "*")) return setUserSwag(self(me, s[1]), userSwag(me, s[3]), b);
        if (delete && at(s, "users", "*", "swags", "*")) return deleteUserSwag(self(me, s[1]), userSwag(me, s[3]));
        if (post && at(s, "users", "*", "addGroup", "*")) return addGroup(self(me, s[1]), group(s[3]));
        if (post && at(s, "users", "*", "removeGroup", "*")) return removeGroup(self(me, s[1]), group(s[3]));
        if ((put || delete) && at(s, "users", "*", "listen", "*")) return listen(self(me, s[1]), group(s[3]), put);
        if (get && at(s, "users", "*", "conversations")) return conversations(self(me, s[1]));
        if (get && at(s, "users", "*", "conversations", "*", "messages")) return directMessagesPage(self(me, s[1]), user(s[3]), q.get("prior_to"));
        if (post && at(s, "users", "*", "removeConversation", "*")) return hideConversation(self(me, s[1]), user(s[3]));
        throw error(404, "no route " + m + " /" + String.join("/", s));
    }

    // ---------------------------------------------------------------- lookups and derived facts

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw error(404, "no user " + id);
        return u;
    }

    /** The path's user must be the caller. */
    private static User self(User me, String pathUserId) {
        if (!me.id.equals(pathUserId)) throw error(403, "not your account");
        return me;
    }

    private Group group(String id) {
        Group g = groups.get(id);
        if (g == null) throw error(404, "no group " + id);
        return g;
    }

    private Group visibleGroup(User me, String id) {
        Group g = group(id);
        if (g.blocked.contains(me.id)) throw error(403, "blocked from group");
        return g;
    }

    private Message message(String id) {
        Message msg = messages.get(id);
        if (msg == null) throw error(404, "no message " + id);
        return msg;
    }

    private UserSwag userSwag(User me, String id) {
        UserSwag us = userSwags.get(id);
        if (us == null || !us.userId.equals(me.id)) throw error(404, "no swag " + id);
        return us;
    }

    private boolean follows(User a, User b) {
        return follows.contains(a.id + ">" + b.id);
    }

    private int friendStatus(User viewer, User u) {
        if (viewer == null || viewer == u) return 0;
        return (follows(viewer, u) ? 1 : 0) + (follows(u, viewer) ? 2 : 0);
    }

    private List<User> filterUsers(java.util.function.Predicate<User> p) {
        return users.values().stream().filter(p).collect(Collectors.toList());
    }

    private boolean online(String userId) {
        return !userSockets.getOrDefault(userId, Collections.emptySet()).isEmpty();
    }

    private boolean canModerate(User u, Group g) {
        return u.admin || u.id.equals(g.createdBy) || g.moderators.contains(u.id);
    }

    private List<Message> liveMessages(Group g) {
        return groupMessages.getOrDefault(g.id, Collections.emptyList()).stream().filter(x -> !x.removed).collect(Collectors.toList());
    }

    private Message lastMessage(Group g) {
        List<Message> live = liveMessages(g);
        return live.isEmpty() ? null : live.get(live.size() - 1);
    }

    private Date lastActivity(Group g) {
        Message last = lastMessage(g);
        return last == null ? g.created : last.created;
    }

    private List<Group> memberGroups(User u) {
        return groups.values().stream().filter(g -> g.members.containsKey(u.id)).collect(Collectors.toList());
    }

    private List<Group> ownGroups(User u) {
        return groups.values().stream().filter(g -> u.id.equals(g.createdBy)).collect(Collectors.toList());
    }

    private List<UserSwag> swagsOf(String userId) {
        return userSwags.values().stream().filter(us -> us.userId.equals(userId)).collect(Collectors.toList());
    }

    private static boolean isPost(Group g) {
        return !g.chatEnabled;
    }

    // ---------------------------------------------------------------- JSON

    static String date(Date d) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(d);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Date) return new JsonPrimitive(date((Date) v));
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) a.add(json(e));
            return a;
        }
        throw new IllegalArgumentException("no JSON for " + v.getClass());
    }

    static <T> JsonArray toArray(Collection<T> items, java.util.function.Function<T, JsonElement> render) {
        JsonArray a = new JsonArray();
        for (T item : items) a.add(render.apply(item));
        return a;
    }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** JSON booleans, or the ints 1/0 that the device settings send. */
    static Boolean bool(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsInt() != 0;
        return "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
    }

    static List<String> strs(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) return null;
        List<String> list = new ArrayList<>();
        for (JsonElement item : e.getAsJsonArray()) list.add(item.getAsString());
        return list;
    }

    private JsonArray tagsJson(Collection<String> tagIds) {
        return toArray(tagIds.stream().filter(tags::containsKey).map(tags::get).collect(Collectors.toList()), this::tagJson);
    }

    private JsonObject tagJson(Tag t) {
        return obj("_id", t.id, "name", t.name, "_create_date", t.created, "order", t.order);
    }

    private JsonObject styleJson(Style s) {
        return obj("_id", s.id, "name", s.name);
    }

    private JsonObject swagJson(Swag w) {
        return obj("_id", w.id, "title", w.title, "category", w.category, "price", w.price, "_create_date", w.created,
                "sku", w.sku, "status", 1, "type", w.type);
    }

    private JsonObject swagInfoJson(UserSwag us) {
        return obj("_id", us.id, "swag", swagJson(swags.get(us.swagId)), "quantity", us.quantity, "_create_date", us.created);
    }

    private JsonObject badgeJson(User u) {
        Swag w = u.badge == null ? null : swags.get(u.badge);
        return w == null ? null : obj("_id", w.id, "sku", w.sku, "category", w.category, "status", 1, "type", Integer.parseInt(w.type));
    }

    private JsonObject deviceJson(Device d) {
        return obj("_id", d.id, "type", d.type, "community", COMMUNITY_ID,
                "connected", sessions.values().stream().anyMatch(v -> d.id.equals(v[1])),
                "notification_count", 0, "version", d.version, "last_session", d.lastSession == null ? null : date(d.lastSession),
                "notification_status_expiring_wall_message", d.wall, "notification_status_new_groups", d.newGroups,
                "notification_status_interactions", d.interactions, "notification_status_dms", d.dms,
                "notification_token", d.token);
    }

    private JsonObject groupRef(Group g) {
        return obj("_id", g.id, "name", g.name, "created_by", g.createdBy);
    }

    private JsonArray likesJson(List<Like> likes) {
        return toArray(likes, l -> obj("_id", l.id, "created_by", l.userId));
    }

    /** A user as others see it (ResponseUser, ResponseUserProfile, ResponseSearchUser); the owner sees more. */
    private JsonObject profile(User u, User viewer) {
        JsonObject p = obj("_id", u.id, "username", u.username, "bio", u.bio, "_create_date", u.created,
                "_last_modified", u.modified, "online", online(u.id), "interests", tagsJson(u.interests),
                "badge", badgeJson(u), "friend_status", friendStatus(viewer, u),
                "followers_count", filterUsers(x -> follows(x, u)).size(),
                "friends_count", filterUsers(x -> follows(x, u) && follows(u, x)).size(),
                "groups_created_count", ownGroups(u).size(),
                "badges_count", swagsOf(u.id).stream().filter(us -> "0".equals(swags.get(us.swagId).type)).count(),
                "messages_count", messages.values().stream().filter(x -> x.userId.equals(u.id)).count(),
                "directmessages_sent_count", dms.values().stream().filter(x -> x.from.equals(u.id)).count(),
                "score", 0, "groups", memberGroups(u).stream().map(g -> g.id).collect(Collectors.toList()));
        p.add("last_public_message", lastPublicMessage(u));
        if (u == viewer) {
            p.add("email", json(u.email));
            p.add("ignored_users", json(u.ignoredUsers));
            p.add("ignored_groups", json(u.ignoredGroups));
            p.add("ignored_promotions", json(u.ignoredPromotions));
            p.add("push_notification_groups", json(u.pushGroups));
        }
        return p;
    }

    /** ResponseLastPublicMessage: the user's newest message in a public group, or null. */
    private JsonElement lastPublicMessage(User u) {
        return messages.values().stream()
                .filter(m -> m.userId.equals(u.id) && !m.removed && groups.containsKey(m.groupId) && groups.get(m.groupId).isPublic)
                .max(Comparator.comparing((Message m) -> m.created))
                .<JsonElement>map(m -> obj("_id", m.id, "group", groupRef(groups.get(m.groupId)), "creation_date", m.created))
                .orElse(JsonNull.INSTANCE);
    }

    /** ResponseMainUser: the caller's own account, with its groups as references and the device in use. */
    private JsonObject mainUser(User u, Device d) {
        JsonObject p = profile(u, u);
        p.add("groups", toArray(memberGroups(u), this::groupRef));
        p.add("admin", json(u.admin));
        p.add("unlocked_content", new JsonArray());
        p.add("silenced", json(u.silenced));
        p.add("silenced_count", json(u.silencedCount));
        p.add("blocked", json(u.blocked));
        p.add("flagged", json(false));
        p.add("verified", json(false));
        p.add("device", d == null ? JsonNull.INSTANCE : deviceJson(d));
        return p;
    }

    private JsonObject baseGroup(Group g) {
        return obj("_id", g.id, "name", g.name, "public", g.isPublic, "roleplay", g.roleplay, "chat_enabled", g.chatEnabled,
                "community", COMMUNITY_ID, "content_summary", g.summary, "content_url", null, "_create_date", g.created,
                "_last_modified", g.modified, "last_message_date", lastActivity(g), "curated", false, "featured", false,
                "flagged", false, "has_photo", g.hasPhoto, "rss", false, "activity", 0, "diversity", 0, "recency", 0,
                "score", 0, "__v", 0, "tags", tagsJson(g.tags), "likes", likesJson(g.likes), "moderators", g.moderators,
                "messages_count", liveMessages(g).size(), "member_count", g.members.size());
    }

    /** ResponseFullGroup: creator, blocked users, last message and style as objects. */
    private JsonObject fullGroup(Group g, User viewer) {
        JsonObject o = baseGroup(g);
        o.add("created_by", profile(user(g.createdBy), viewer));
        o.add("blocked_users", toArray(g.blocked.stream().map(users::get).collect(Collectors.toList()), u -> profile(u, viewer)));
        Message last = lastMessage(g);
        o.add("last_message", last == null ? JsonNull.INSTANCE : messageJson(last, viewer));
        Style style = g.styleId == null ? null : styles.get(g.styleId);
        o.add("roleplay_style", style == null ? JsonNull.INSTANCE : styleJson(style));
        return o;
    }

    /** ResponseLimitedGroup (and ResponseBaseGroup): creator and style as id strings. */
    private JsonObject limitedGroup(Group g) {
        JsonObject o = baseGroup(g);
        o.addProperty("created_by", g.createdBy);
        o.add("roleplay_style", json(g.styleId));
        return o;
    }

    private JsonObject messageJson(Message msg, User viewer) {
        return obj("_id", msg.id, "_create_date", msg.created, "receipt_status", 1, "text", msg.text, "photo_url", msg.photoUrl,
                "created_by", profile(user(msg.userId), viewer), "group", groupRef(group(msg.groupId)), "community", COMMUNITY_ID,
                "highlighted", false, "removed", msg.removed, "flagged", false, "pinned", false, "likes", likesJson(msg.likes));
    }

    private JsonObject dmJson(Dm d, User viewer) {
        return obj("_id", d.id, "_create_date", d.created, "receipt_status", d.status, "text", d.text, "photo_url", d.photoUrl,
                "created_by", profile(user(d.from), viewer), "recipient", profile(user(d.to), viewer), "community", COMMUNITY_ID);
    }

    private JsonObject interactionJson(Interaction i, User viewer) {
        return obj("_id", i.id, "_type", i.type, "_create_date", i.created, "quantity", 1, "follow_back", i.followBack,
                "created_by", profile(user(i.by), viewer),
                "interacted_with", i.with == null ? null : profile(user(i.with), viewer),
                "message", i.messageId == null ? null : messageJson(message(i.messageId), viewer),
                "group", i.groupId == null ? null : fullGroup(group(i.groupId), viewer));
    }

    private static JsonObject sentJson(String id, Date created) {
        return obj("_id", id, "_create_date", created, "receipt_status", 1);
    }

    private static <T> JsonObject page(List<T> all, String pid, int size, String key, java.util.function.Function<T, JsonElement> render) {
        int from = pid == null || pid.isEmpty() ? 0 : Integer.parseInt(pid);
        int to = Math.min(all.size(), from + size);
        List<T> slice = from < all.size() ? all.subList(from, to) : Collections.emptyList();
        return obj("pid", pid, "next", to < all.size() ? String.valueOf(to) : null, key, toArray(slice, render));
    }

    // ---------------------------------------------------------------- community and accounts

    private JsonObject community() {
        return obj("_id", COMMUNITY_ID, "name", "GeekChat", "tags", tagsJson(communityTags),
                "minimum_version_android", minimumVersionAndroid, "iad_enabled", false, "pull_content", true,
                "push_content", true, "download_url", apiHost(), "allow_ugc", true, "explore", true, "open_tagging", true,
                "support_group", obj("_id", supportGroupId, "name", groups.get(supportGroupId).name));
    }

    private User byUsername(String username) {
        for (User u : users.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private void checkUsername(String username, User owner) {
        if (username == null || !username.matches("[A-Za-z0-9_.\\-]{3,30}")) throw fieldError("username", USERNAME_NOT_VALID);
        User other = byUsername(username);
        if (other != null && other != owner) throw fieldError("username", USERNAME_TAKEN);
    }

    private void checkEmail(String email, User owner) {
        if (email == null || email.isEmpty()) return;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fieldError("email", "Email is not valid");
        User other = byEmail(email);
        if (other != null && other != owner) throw fieldError("email", "Email already exists");
    }

    /** Binds the body's device (device_id, device_type, notification_token) to the user. */
    private Device bindDevice(User u, JsonObject b) {
        String deviceId = str(b, "device_id");
        if (deviceId == null || deviceId.isEmpty()) throw fieldError("device_id", "device_id is required");
        Device d = devices.computeIfAbsent(deviceId, id -> {
            Device created = new Device();
            created.id = id;
            return created;
        });
        d.userId = u.id;
        d.type = str(b, "device_type");
        d.token = str(b, "notification_token");
        d.lastSession = new Date();
        return d;
    }

    private JsonObject signUp(JsonObject b) {
        String username = str(b, "username") == null ? null : str(b, "username").trim();
        String email = str(b, "email") == null ? null : str(b, "email").trim();
        checkUsername(username, null);
        checkEmail(email, null);
        String password = str(b, "password");
        if (password == null || password.isEmpty()) throw fieldError("password", "Password is required");
        User u = new User();
        u.id = newId();
        u.username = username;
        u.email = email == null || email.isEmpty() ? null : email;
        u.password = password;
        Device d = bindDevice(u, b);
        users.put(u.id, u);
        UserSwag coins = new UserSwag();
        coins.id = newId();
        coins.userId = u.id;
        coins.swagId = swags.values().stream().filter(w -> "coin".equals(w.sku)).findFirst().get().id;
        coins.quantity = SIGN_UP_COINS;
        userSwags.put(coins.id, coins);
        return mainUser(u, d);
    }

    private JsonObject login(JsonObject b) {
        String username = str(b, "username"), email = str(b, "email"), password = str(b, "password");
        User u = username != null ? byUsername(username) : email != null ? byEmail(email) : null;
        if (u == null || u.password == null || !u.password.equals(password)) throw error(401, "wrong login or password");
        if (u.blocked) throw error(409, "blocked");
        return mainUser(u, bindDevice(u, b));
    }

    private JsonObject authenticate(String authorization, JsonObject b, User me, Device device) {
        if (!BASIC_AUTH.equals(authorization)) throw error(401, "bad client credentials");
        if (!me.id.equals(str(b, "user_id"))) throw error(401, "user_id is not the device's user");
        if (me.blocked) throw error(409, "blocked");
        device.lastSession = new Date();
        return mainUser(me, device);
    }

    private JsonObject updateDevice(Device d, JsonObject b) {
        Boolean dms = bool(b, "notification_status_dms"), newGroups = bool(b, "notification_status_new_groups"),
                interactions = bool(b, "notification_status_interactions");
        if (dms != null) d.dms = dms;
        if (newGroups != null) d.newGroups = newGroups;
        if (interactions != null) d.interactions = interactions;
        if (b.has("notification_token")) d.token = str(b, "notification_token");
        return deviceJson(d);
    }

    private JsonObject logout(User me, Device headerDevice, JsonObject b) {
        Device d = b.has("device_id") ? devices.get(str(b, "device_id")) : headerDevice;
        if (d == null || !me.id.equals(d.userId)) throw error(404, "no such device of yours");
        d.userId = null;
        return deviceJson(d);
    }

    private JsonObject recordInvites(User me, JsonObject b) {
        JsonElement list = b.get("invitees");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject pair = e.getAsJsonObject();
                invites.add(new String[]{me.id, str(pair, "first"), str(pair, "second")});
            }
        }
        return new JsonObject();
    }

    private JsonObject updateUser(User me, Device device, JsonObject b) {
        if (b.has("username")) {
            String username = str(b, "username") == null ? null : str(b, "username").trim();
            checkUsername(username, me);
            me.username = username;
        }
        if (b.has("email")) {
            String email = str(b, "email") == null ? null : str(b, "email").trim();
            checkEmail(email, me);
            me.email = email == null || email.isEmpty() ? null : email;
        }
        if (str(b, "password") != null && !str(b, "password").isEmpty()) me.password = str(b, "password");
        if (b.has("bio")) me.bio = str(b, "bio");
        if (b.has("badge")) {
            String badge = str(b, "badge");
            if (badge != null && swagsOf(me.id).stream().noneMatch(us -> us.swagId.equals(badge))) throw error(400, "badge not owned");
            me.badge = badge;
        }
        if (b.has("interests")) {
            List<String> interests = strs(b, "interests");
            me.interests = interests == null ? new ArrayList<>()
                    : interests.stream().filter(tags::containsKey).distinct().collect(Collectors.toList());
        }
        me.modified = new Date();
        return mainUser(me, device);
    }

    // ---------------------------------------------------------------- people

    private JsonObject searchUsers(User me, String q) {
        String needle = q == null ? "" : q.toLowerCase(Locale.ROOT);
        List<User> found = filterUsers(u -> u.username.toLowerCase(Locale.ROOT).contains(needle));
        return obj("pid", null, "next", null, "users", toArray(found, u -> profile(u, me)));
    }

    private JsonObject friendSearch(User me, Map<String, String> q) {
        String needle = q.get("q") == null ? "" : q.get("q").toLowerCase(Locale.ROOT);
        List<User> found = filterUsers(u -> (follows(me, u) || follows(u, me)) && u.username.toLowerCase(Locale.ROOT).contains(needle));
        return page(found, q.get("pid"), PEOPLE_PAGE, "users", u -> profile(u, me));
    }

    /** Users the caller neither follows nor ignores, those sharing more interests first. */
    private List<User> recommended(User me) {
        List<User> list = filterUsers(u -> u != me && !follows(me, u) && !me.ignoredUsers.contains(u.id));
        list.sort(Comparator.comparingLong(u -> -u.interests.stream().filter(me.interests::contains).count()));
        return list;
    }

    private JsonObject peoplePage(User me, List<User> list, Map<String, String> q) {
        int size = q.get("page_size") == null ? PEOPLE_PAGE : Integer.parseInt(q.get("page_size"));
        return page(list, q.get("pid"), size, "users", u -> profile(u, me));
    }

    private JsonObject ignoredUsers(User me, String pid) {
        List<User> list = me.ignoredUsers.stream().map(users::get).collect(Collectors.toList());
        return page(list, pid, PEOPLE_PAGE, "users", u -> profile(u, me));
    }

    private JsonObject follow(User me, User target, boolean on) {
        if (target == me) throw error(400, "cannot follow yourself");
        boolean followBack = follows(target, me);
        if (!on) {
            follows.remove(me.id + ">" + target.id);
        } else if (follows.add(me.id + ">" + target.id)) {
            Interaction i = interaction("Follow", target.id, me.id);
            i.with = target.id;
            i.followBack = followBack;
            push("follow", i);
        }
        return obj("interacted_with", target.id, "follow_back", followBack);
    }

    private JsonObject ignore(User me, User target, boolean on) {
        if (on) me.ignoredUsers.add(target.id);
        else me.ignoredUsers.remove(target.id);
        return new JsonObject();
    }

    private JsonObject flag(User me, String kind, String id) {
        flags.add(new String[]{me.id, kind, id});
        return new JsonObject();
    }

    // ---------------------------------------------------------------- interactions

    private Interaction interaction(String type, String forUser, String by) {
        Interaction i = new Interaction();
        i.id = newId();
        i.type = type;
        i.forUser = forUser;
        i.by = by;
        return i;
    }

    /** Stores the interaction for its user and sends it to that user's sockets. */
    private void push(String event, Interaction i) {
        interactions.add(i);
        toUser(i.forUser, event, interactionJson(i, users.get(i.forUser)));
    }

    private JsonArray interactionsSince(User me, String lastSync) {
        long since = lastSync == null ? 0 : Long.parseLong(lastSync) * 1000;
        List<Interaction> list = interactions.stream().filter(i -> i.forUser.equals(me.id) && i.created.getTime() > since)
                .collect(Collectors.toList());
        Collections.reverse(list);
        return toArray(list, i -> interactionJson(i, me));
    }

    // ---------------------------------------------------------------- groups

    private boolean matchesFilter(Group g, int filter) {
        if (filter == 0) return true;
        boolean chat = g.chatEnabled && !g.roleplay, roleplay = g.chatEnabled && g.roleplay;
        return ((filter & 1) != 0 && chat) || ((filter & 2) != 0 && roleplay) || ((filter & 4) != 0 && isPost(g));
    }

    private List<Group> byActivity(java.util.function.Predicate<Group> p) {
        List<Group> list = groups.values().stream().filter(p).collect(Collectors.toList());
        list.sort(Comparator.comparing(this::lastActivity).reversed());
        return list;
    }

    private JsonObject feed(User me, Map<String, String> q) {
        int filter = q.get("filter") == null ? 0 : Integer.parseInt(q.get("filter"));
        List<String> tagIds = q.entrySet().stream().filter(e -> e.getKey().startsWith("tags[")).map(Map.Entry::getValue)
                .collect(Collectors.toList());
        List<Group> list = byActivity(g -> g.isPublic && !me.ignoredGroups.contains(g.id) && matchesFilter(g, filter)
                && (tagIds.isEmpty() || isPost(g) || g.tags.stream().anyMatch(tagIds::contains)));
        // sort: 0 (or absent) = most recent activity first, 1 = newest created first
        if ("1".equals(q.get("sort"))) list.sort(Comparator.comparing((Group g) -> g.created).reversed());
        JsonObject o = page(list, q.get("pid"), PAGE, "groups", g -> fullGroup(g, me));
        Promotion promotion = q.get("pid") != null ? null : promotions.values().stream()
                .filter(p -> !me.ignoredPromotions.contains(p.id)).findFirst().orElse(null);
        o.add("promotion", promotion == null ? JsonNull.INSTANCE : obj("_id", promotion.id, "title", promotion.title,
                "summary", promotion.summary, "active", true, "url", promotion.url, "community", COMMUNITY_ID,
                "_create_date", promotion.created));
        return o;
    }

    private JsonObject ignoreGroup(User me, Group g) {
        me.ignoredGroups.add(g.id);
        return new JsonObject();
    }

    private JsonObject ignorePromotion(User me, String promotionId) {
        if (!promotions.containsKey(promotionId)) throw error(404, "no promotion " + promotionId);
        me.ignoredPromotions.add(promotionId);
        return new JsonObject();
    }

    private JsonObject searchGroups(User me, Map<String, String> q) {
        String needle = q.get("q") == null ? "" : q.get("q").toLowerCase(Locale.ROOT);
        boolean chat = "1".equals(q.get("chat")), roleplay = "1".equals(q.get("roleplay"));
        List<Group> list = byActivity(g -> g.isPublic && !isPost(g)
                && (!chat || !g.roleplay) && (!roleplay || g.roleplay)
                && (g.name.toLowerCase(Locale.ROOT).contains(needle)
                || (g.summary != null && g.summary.toLowerCase(Locale.ROOT).contains(needle))));
        return page(list, q.get("pid"), PAGE, "groups", g -> fullGroup(g, me));
    }

    /** Featured: the most active public discussions; every other channel: the public discussions with its tag. */
    private JsonObject channelsJson(User me) {
        JsonArray list = new JsonArray();
        for (Channel c : channels.values()) {
            List<Group> members = byActivity(g -> g.isPublic && !isPost(g) && (c.featured || g.tags.contains(c.tagId)));
            if (c.featured && members.size() > 10) members = members.subList(0, 10);
            Date added = members.stream().map(g -> g.created).max(Date::compareTo).orElse(c.created);
            list.add(obj("_id", c.id, "name", c.name, "groups", toArray(members, g -> fullGroup(g, me)),
                    "_create_date", c.created, "croup_added_date", added, "order", c.order, "featured", c.featured,
                    "active", true, "communities", Collections.singletonList(COMMUNITY_ID)));
        }
        return obj("pid", null, "next", null, "channels", list);
    }

    private void addMember(Group g, String userId) {
        if (userId != null && users.containsKey(userId) && !g.blocked.contains(userId) && !g.members.containsKey(userId)) {
            g.members.put(userId, new Date());
            if (!userId.equals(g.createdBy)) {
                Interaction i = interaction("GroupInvite", userId, g.createdBy);
                i.groupId = g.id;
                push("GroupInvite", i);
            }
        }
    }

    private void applyGroupFields(Group g, JsonObject b) {
        if (b.has("name")) g.name = str(b, "name");
        Boolean isPublic = bool(b, "public"), roleplay = bool(b, "roleplay");
        if (isPublic != null) g.isPublic = isPublic;
        if (roleplay != null) g.roleplay = roleplay;
        if (b.has("tags")) g.tags = strs(b, "tags") == null ? new ArrayList<>() : strs(b, "tags");
        if (b.has("moderators")) g.moderators = strs(b, "moderators") == null ? new ArrayList<>() : strs(b, "moderators");
        if (b.has("roleplay_style")) g.styleId = str(b, "roleplay_style");
        if (b.has("content_summary")) g.summary = str(b, "content_summary");
        g.modified = new Date();
    }

    private JsonObject createGroup(User me, JsonObject b) {
        String name = str(b, "name");
        if (name == null || name.trim().isEmpty()) throw error(400, "name is required");
        Date minuteAgo = new Date(System.currentTimeMillis() - 60_000);
        if (Boolean.FALSE.equals(bool(b, "chat_enabled")) && groups.values().stream().filter(o -> isPost(o)
                && me.id.equals(o.createdBy) && o.created.after(minuteAgo)).count() >= POSTS_PER_MINUTE) {
            throw error(429, CREATING_TOO_FAST);
        }
        Group g = new Group();
        g.id = newId();
        g.createdBy = me.id;
        Boolean chatEnabled = bool(b, "chat_enabled");
        g.chatEnabled = chatEnabled == null || chatEnabled;
        applyGroupFields(g, b);
        groups.put(g.id, g);
        g.members.put(me.id, g.created);
        List<String> invited = strs(b, "invites");
        if (invited != null) for (String id : invited) addMember(g, id);
        return limitedGroup(g);
    }

    private JsonObject updateGroup(User me, Group g, JsonObject b) {
        if (!canModerate(me, g)) throw error(403, "not a moderator of this group");
        applyGroupFields(g, b);
        String owner = str(b, "created_by");
        if (owner != null && users.containsKey(owner)) {
            g.createdBy = owner;
            addMember(g, owner);
        }
        List<String> invited = strs(b, "invites");
        if (invited != null) for (String id : invited) addMember(g, id);
        return limitedGroup(g);
    }

    private JsonObject likeGroup(User me, Group g) {
        Like like = g.likes.stream().filter(l -> l.userId.equals(me.id)).findFirst().orElse(null);
        boolean added = like == null;
        if (added) {
            like = new Like();
            like.id = newId();
            like.userId = me.id;
            g.likes.add(like);
        }
        Interaction i = interaction("Like.Group", g.createdBy, me.id);
        i.id = like.id;
        i.groupId = g.id;
        if (added && !me.id.equals(g.createdBy)) push("grouplike", i);
        return interactionJson(i, me);
    }

    private JsonObject addGroup(User me, Group g) {
        if (g.blocked.contains(me.id)) throw error(403, "blocked from group");
        if (!g.members.containsKey(me.id)) g.members.put(me.id, new Date());
        return groupRef(g);
    }

    private JsonObject removeGroup(User me, Group g) {
        g.members.remove(me.id);
        me.pushGroups.remove(g.id);
        return profile(me, me);
    }

    private JsonObject listen(User me, Group g, boolean on) {
        if (g.blocked.contains(me.id)) throw error(403, "blocked from group");
        if (on) me.pushGroups.add(g.id);
        else me.pushGroups.remove(g.id);
        return new JsonObject();
    }

    private JsonObject blockFromGroup(User me, Group g, User target, boolean block) {
        if (!canModerate(me, g)) throw error(403, "not a moderator of this group");
        if (block) {
            g.blocked.add(target.id);
            g.members.remove(target.id);
            g.moderators.remove(target.id);
            target.pushGroups.remove(g.id);
            for (SocketIOClient c : userSockets.getOrDefault(target.id, Collections.emptySet())) c.leaveRoom(g.id);
        } else {
            g.blocked.remove(target.id);
        }
        return new JsonObject();
    }

    private JsonArray lastActive(User me, Group g) {
        Map<String, Date> last = new HashMap<>(g.members);
        for (Message msg : liveMessages(g)) if (last.containsKey(msg.userId)) last.put(msg.userId, msg.created);
        List<String> ids = new ArrayList<>(last.keySet());
        ids.sort(Comparator.comparing(last::get).reversed());
        return toArray(ids, id -> obj("user", obj("_id", id, "username", users.get(id).username), "last_active", last.get(id)));
    }

    // ---------------------------------------------------------------- group messages

    private JsonObject postMessage(User me, JsonObject b) {
        Group g = group(str(b, "group"));
        if (g.blocked.contains(me.id) || me.silenced) throw error(403, "cannot post in this group");
        Message msg = new Message();
        msg.id = newId();
        msg.groupId = g.id;
        msg.userId = me.id;
        msg.text = str(b, "text");
        msg.photoUrl = str(b, "photo_url");
        messages.put(msg.id, msg);
        groupMessages.computeIfAbsent(g.id, k -> new ArrayList<>()).add(msg);
        if (!g.members.containsKey(me.id)) g.members.put(me.id, msg.created);
        if (socketServer != null) socketServer.getRoomOperations(g.id).sendEvent("message", toNode(messageJson(msg, null)));
        Set<String> mentioned = new LinkedHashSet<>();
        Matcher at = Pattern.compile("@([A-Za-z0-9_.\\-]+)").matcher(msg.text == null ? "" : msg.text);
        while (at.find()) {
            User u = byUsername(at.group(1));
            if (u != null && u != me && mentioned.add(u.id)) {
                Interaction i = interaction("Mention", u.id, me.id);
                i.messageId = msg.id;
                i.groupId = g.id;
                push("mention", i);
            }
        }
        return sentJson(msg.id, msg.created);
    }

    private JsonArray groupMessagesPage(User me, Group g, String priorTo) {
        List<Message> all = groupMessages.getOrDefault(g.id, Collections.emptyList());
        int end = all.size();
        if (priorTo != null) {
            end = 0;
            for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(priorTo)) end = i;
        }
        List<Message> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < PAGE; i--) if (!all.get(i).removed) page.add(all.get(i));
        return toArray(page, msg -> messageJson(msg, me));
    }

    private JsonObject likeMessage(User me, Message msg) {
        Like like = msg.likes.stream().filter(l -> l.userId.equals(me.id)).findFirst().orElse(null);
        boolean added = like == null;
        if (added) {
            like = new Like();
            like.id = newId();
            like.userId = me.id;
            msg.likes.add(like);
        }
        Interaction i = interaction("Like.Message", msg.userId, me.id);
        i.id = like.id;
        i.messageId = msg.id;
        i.groupId = msg.groupId;
        if (added && !me.id.equals(msg.userId)) push("like", i);
        return interactionJson(i, me);
    }

    private JsonObject removeMessage(User me, Message msg) {
        if (!me.id.equals(msg.userId) && !canModerate(me, group(msg.groupId))) throw error(403, "cannot remove this message");
        msg.removed = true;
        return new JsonObject();
    }

    // ---------------------------------------------------------------- direct messages

    private JsonObject postDirectMessage(User me, JsonObject b) {
        User to = user(str(b, "recipient"));
        if (to.ignoredUsers.contains(me.id) || me.blocked) throw error(403, "cannot send to this user");
        Dm d = new Dm();
        d.id = newId();
        d.from = me.id;
        d.to = to.id;
        d.text = str(b, "text");
        d.photoUrl = str(b, "photo_url");
        d.seq = ++dmSeq;
        dms.put(d.id, d);
        toUser(to.id, "direct", dmJson(d, to));
        if (to != me) toUser(me.id, "direct", dmJson(d, me));
        return sentJson(d.id, d.created);
    }

    private List<Dm> between(User a, User b) {
        return dms.values().stream().filter(d -> (d.from.equals(a.id) && d.to.equals(b.id)) || (d.from.equals(b.id) && d.to.equals(a.id)))
                .collect(Collectors.toList());
    }

    private JsonArray directMessagesPage(User me, User other, String priorTo) {
        List<Dm> all = between(me, other);
        int end = all.size();
        if (priorTo != null) {
            end = 0;
            for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(priorTo)) end = i;
        }
        List<Dm> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < PAGE; i--) page.add(all.get(i));
        return toArray(page, d -> dmJson(d, me));
    }

    private JsonObject markRead(User me, String id) {
        Dm d = dms.get(id);
        if (d == null) throw error(404, "no message " + id);
        if (!d.to.equals(me.id)) throw error(403, "not your message");
        if (d.status != 2) {
            d.status = 2;
            toUser(d.from, "receipt", dmJson(d, users.get(d.from)));
        }
        return dmJson(d, me);
    }

    /** One row per partner with the last message, unless the caller hid it and nothing newer came. */
    private JsonArray conversations(User me) {
        Map<String, Dm> last = new LinkedHashMap<>();
        for (Dm d : dms.values()) {
            if (d.from.equals(me.id)) last.put(d.to, d);
            else if (d.to.equals(me.id)) last.put(d.from, d);
        }
        Map<String, Long> hidden = hiddenConversations.getOrDefault(me.id, Collections.emptyMap());
        List<Dm> rows = last.entrySet().stream().filter(e -> e.getValue().seq > hidden.getOrDefault(e.getKey(), 0L))
                .map(Map.Entry::getValue).sorted(Comparator.comparingLong((Dm d) -> d.seq).reversed()).collect(Collectors.toList());
        return toArray(rows, d -> {
            User partner = users.get(d.from.equals(me.id) ? d.to : d.from);
            return obj("_id", partner.id, "username", partner.username, "badge", badgeJson(partner),
                    "last_message", obj("_id", d.id, "text", d.text, "created_by", profile(users.get(d.from), me),
                            "recipient", profile(users.get(d.to), me), "comminity", COMMUNITY_ID,
                            "receipt_status", d.status, "_create_date", d.created),
                    "last_message_date", d.created, "_last_modified", d.created);
        });
    }

    private JsonObject hideConversation(User me, User other) {
        hiddenConversations.computeIfAbsent(me.id, k -> new HashMap<>()).put(other.id, dmSeq);
        return profile(me, me);
    }

    // ---------------------------------------------------------------- swags and tags

    private JsonObject addUserSwag(User me, JsonObject b) {
        Swag w = swags.get(str(b, "swag"));
        if (w == null) throw error(404, "no swag " + str(b, "swag"));
        int quantity = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
        UserSwag us = swagsOf(me.id).stream().filter(x -> x.swagId.equals(w.id)).findFirst().orElse(null);
        if (us == null) {
            us = new UserSwag();
            us.id = newId();
            us.userId = me.id;
            us.swagId = w.id;
            userSwags.put(us.id, us);
        }
        us.quantity += quantity;
        return new JsonObject();
    }

    private JsonObject setUserSwag(User me, UserSwag us, JsonObject b) {
        us.quantity = b.get("quantity").getAsInt();
        return swagInfoJson(us);
    }

    private JsonArray deleteUserSwag(User me, UserSwag us) {
        userSwags.remove(us.id);
        if (us.swagId.equals(me.badge)) me.badge = null;
        return toArray(swagsOf(me.id), this::swagInfoJson);
    }

    private JsonArray searchTags(String q) {
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<Tag> found = tags.values().stream().filter(t -> t.name.toLowerCase(Locale.ROOT).contains(needle))
                .sorted(Comparator.comparing(t -> t.name.toLowerCase(Locale.ROOT))).collect(Collectors.toList());
        return toArray(found, this::tagJson);
    }

    private JsonObject createTag(JsonObject b) {
        String name = str(b, "name") == null ? "" : str(b, "name").trim();
        if (name.isEmpty()) throw error(400, "name is required");
        Tag existing = tags.values().stream().filter(t -> t.name.equalsIgnoreCase(name)).findFirst().orElse(null);
        return tagJson(existing != null ? existing : newTag(name));
    }

    // ---------------------------------------------------------------- image store (S3)

    private String sign(String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(s3Secret, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte x : mac.doFinal(key.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL for one upload: PUT there stores the object at its public URL apiHost/s3/key. */
    private JsonPrimitive s3Signature(String key) {
        if (key == null || !key.matches("[A-Za-z0-9_.\\-]+")) throw error(400, "bad key");
        return new JsonPrimitive(apiHost() + "/s3/" + key + "?acl=public-read&sig=" + sign(key));
    }

    private Blob s3(String method, String key, Map<String, String> q, byte[] body, Headers headers) {
        synchronized (this) {
            if (method.equals("PUT")) {
                if (!sign(key).equals(q.get("sig"))) throw error(403, "bad signature");
                Blob blob = new Blob();
                blob.bytes = body;
                blob.contentType = headers.getFirst("Content-Type") == null ? "application/octet-stream" : headers.getFirst("Content-Type");
                blobs.put(key, blob);
                Group g = groups.get(key.replaceAll("(_full)?\\.jpg$", ""));
                if (g != null) g.hasPhoto = true;
                Blob empty = new Blob();
                empty.bytes = new byte[0];
                empty.contentType = "text/plain";
                return empty;
            }
            Blob blob = blobs.get(key);
            if (!method.equals("GET") || blob == null) throw error(404, "no object " + key);
            return blob;
        }
    }

    // ---------------------------------------------------------------- socket.io

    private void startSocket() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data -> {
            synchronized (this) {
                Device d = devices.get(data.getSingleUrlParam("device_id"));
                return d != null && d.userId != null;
            }
        });
        SocketIOServer io = new SocketIOServer(config);
        io.addConnectListener(client -> {
            synchronized (this) {
                Device d = devices.get(client.getHandshakeData().getSingleUrlParam("device_id"));
                if (d == null || d.userId == null) {
                    client.disconnect();
                    return;
                }
                String version = client.getHandshakeData().getSingleUrlParam("device_version");
                if (version != null && version.matches("\\d+")) d.version = Integer.parseInt(version);
                sessions.put(client.getSessionId(), new String[]{d.userId, d.id});
                userSockets.computeIfAbsent(d.userId, k -> new LinkedHashSet<>()).add(client);
                if (d.version < minimumVersionAndroid) client.sendEvent("upgrade");
            }
        });
        io.addDisconnectListener(client -> {
            synchronized (this) {
                String[] session = sessions.remove(client.getSessionId());
                if (session != null) userSockets.getOrDefault(session[0], new HashSet<>()).remove(client);
            }
        });
        io.addEventListener("join:group", Map.class, (client, data, ack) -> {
            synchronized (this) {
                String[] session = sessions.get(client.getSessionId());
                Group g = groups.get(String.valueOf(data.get("_id")));
                if (session != null && g != null && !g.blocked.contains(session[0])) client.joinRoom(g.id);
            }
        });
        io.addEventListener("leave:group", Map.class, (client, data, ack) -> client.leaveRoom(String.valueOf(data.get("_id"))));
        for (String event : new String[]{"typing:start", "typing:stop"}) {
            io.addEventListener(event, Map.class, (client, data, ack) -> {
                synchronized (this) {
                    String[] session = sessions.get(client.getSessionId());
                    User partner = users.get(String.valueOf(data.get("conversation")));
                    if (session == null || partner == null || partner.ignoredUsers.contains(session[0])) return;
                    @SuppressWarnings("unchecked") Map<String, Object> forwarded = new LinkedHashMap<>(data);
                    Map<String, Object> typist = new LinkedHashMap<>();
                    typist.put("_id", session[0]);
                    typist.put("username", users.get(session[0]).username);
                    forwarded.put("user", typist);
                    for (SocketIOClient c : userSockets.getOrDefault(partner.id, Collections.emptySet())) c.sendEvent(event, forwarded);
                }
            });
        }
        io.start();
        socketServer = io;
    }

    private Object toNode(JsonElement json) {
        try {
            return jackson.readTree(json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Sends the event, with the given arguments (maybe none), to every socket of the user. */
    private void toUser(String userId, String event, JsonElement... payload) {
        Object[] args = new Object[payload.length];
        for (int i = 0; i < payload.length; i++) args[i] = toNode(payload[i]);
        for (SocketIOClient c : new ArrayList<>(userSockets.getOrDefault(userId, Collections.emptySet()))) c.sendEvent(event, args);
    }
}
