// Replacement of the app's server for tests and the start command (not the real server): a small
// HTTP server on 127.0.0.1 that keeps its state in memory, seeded from backend/seed.json, and
// computes every answer from that state and the request.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The server core: routing by path prefix (one per ServiceUtils base: account/mobile/, www/,
 * services/, msg/, pay/, admin/, video/), request parsing (raw query strings, forms, multipart),
 * JSON helpers, placeholder images, uploaded files and the seed. The areas live in AccountApi,
 * BookApi, OrderApi, StudyApi, TimelineApi, MsgApi and StatsApi.
 */
public final class Backend {

    /** A route: computes a reply (String = exact body, JsonElement, or Reply) from a request. */
    interface Handler {
        Object handle(Req r);
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The state, seeded from seed.json; tests read it. */
    public final Seed data;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Reply> files = new HashMap<String, Reply>();
    private HttpServer server;
    private ServerSocket front;
    private ExecutorService pool;
    private int port;
    private int fileSeq;

    private Backend(Seed data) {
        this.data = data;
        AccountApi.register(this);
        BookApi.register(this);
        OrderApi.register(this);
        StudyApi.register(this);
        TimelineApi.register(this);
        MsgApi.register(this);
        StatsApi.register(this);
    }

    /** Loads the seed, starts the server on a free port of 127.0.0.1 and returns it. */
    public static Backend start() {
        Backend b = new Backend(Seed.load());
        try {
            b.listen();
        } catch (IOException e) {
            throw new IllegalStateException("backend did not start", e);
        }
        return b;
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks (what the app itself cannot do) ----

    /** The last SMS code sent to a phone, as the member would read it; null when none. */
    public synchronized String smsCode(String phone) {
        Seed.Sms s = data.sms.get(phone);
        return s == null ? null : s.code;
    }

    /** Lets the code sent to a phone run out, as if its ten minutes had passed. */
    public synchronized void expireCode(String phone) {
        Seed.Sms s = data.sms.get(phone);
        if (s != null) {
            s.time -= AccountApi.CODE_LIFE + 1;
        }
    }

    /** The payment provider's callback: marks an order paid (settled, or still processing). */
    public synchronized boolean markPaid(String orderSn, boolean settled) {
        return OrderApi.markPaid(this, orderSn, settled);
    }

    /** A notice from the school office; memberId null or "" sends it to everyone. */
    public synchronized Seed.Notice addNotice(String memberId, String title, String content) {
        return MsgApi.addNotice(this, memberId, title, content);
    }

    /** A teacher's remark on a submitted work, as the teachers' site would add it. */
    public synchronized Seed.Remark addRemark(int studentJobId, String teacherMemberId, String content, int score) {
        return StudyApi.addRemark(this, studentJobId, teacherMemberId, content, score);
    }

    /** A release published on the site, for the update check. */
    public synchronized void addVersion(String versionNumber) {
        Seed.Version v = new Seed.Version();
        v.appType = "android";
        v.versionNumber = versionNumber;
        v.releaseDate = today();
        data.versions.add(v);
    }

    // ---- server ----

    private void listen() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        front = new ServerSocket(0, 50, lo);
        port = front.getLocalPort();
        final int inner = server.getAddress().getPort();
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    final Socket s = front.accept();
                    pool.execute(() -> relay(s, inner));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * The JDK server refuses a request line with raw UTF-8 bytes, spaces or characters such as
     * {, " and | (400), and the app builds its URLs by plain concatenation. This front
     * percent-encodes those bytes in the request line, asks for one request per connection and
     * passes the rest through unchanged.
     */
    private static void relay(Socket client, int inner) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getByName("127.0.0.1"), inner)) {
            final InputStream in = c.getInputStream();
            final OutputStream toServer = s.getOutputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            int a = line.indexOf(' ');
            int z = line.lastIndexOf(' ');
            StringBuilder head = new StringBuilder();
            if (a > 0 && z > a) {
                head.append(line, 0, a + 1).append(escapeTarget(line.substring(a + 1, z))).append(line.substring(z));
            } else {
                head.append(line);
            }
            head.append("\r\n");
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                if (!h.regionMatches(true, 0, "connection:", 0, 11)) {
                    head.append(h).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            toServer.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            toServer.flush();
            Thread up = new Thread(() -> copy(in, toServer), "backend-up");
            up.setDaemon(true);
            up.start();
            copy(s.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** Reads one header line; its bytes stay as ISO-8859-1 chars. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                int n = sb.length();
                return n > 0 && sb.charAt(n - 1) == '\r' ? sb.substring(0, n - 1) : sb.toString();
            }
            sb.append((char) b);
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static String escapeTarget(String t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < t.length(); i++) {
            char ch = t.charAt(i);
            boolean pct = ch == '%' && isHex(t, i + 1) && isHex(t, i + 2);
            if (ch > 126 || ch <= 32 || "\"{}|\\^<>`".indexOf(ch) >= 0 || (ch == '%' && !pct)) {
                sb.append(String.format("%%%02X", (int) ch & 0xff));
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int i) {
        return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    /** Adds a route; a path ending in '*' serves every path that starts with the rest. */
    void route(String path, Handler h) {
        routes.put(path, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = Req.parse(ex);
            String path = r.path;
            Handler h = routes.get(path);
            for (Map.Entry<String, Handler> e : routes.entrySet()) {
                String k = e.getKey();
                if (h == null && k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) {
                    h = e.getValue();
                }
            }
            if (h != null) {
                Object out;
                synchronized (this) {
                    out = h.handle(r);
                }
                reply = toReply(out);
            } else if (path.startsWith("img/")) {
                reply = new Reply(200, "image/png", png(path));
            } else {
                synchronized (this) {
                    reply = files.get(path);
                }
                if (reply == null) {
                    reply = new Reply(404, "text/plain;charset=UTF-8", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Connection", "close");
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private static Reply toReply(Object out) {
        if (out instanceof Reply) {
            return (Reply) out;
        }
        String body = out instanceof String ? (String) out : GSON.toJson((JsonElement) out);
        return new Reply(200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** A reply with its status, type and bytes. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply html(String title, String bodyHtml) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + bodyHtml + "</body></html>";
            return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String to) {
            Reply r = new Reply(302, "text/plain", new byte[0]);
            r.location = to;
            return r;
        }

        /** A refused upload or request: HTTP 400 with a JSON body, so the app's failure path runs. */
        static Reply refused(String msg) {
            return new Reply(400, "application/json;charset=UTF-8",
                    ("{\"returnCode\":1,\"data\":null,\"returnMsg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- files and URLs ----

    /** A server-relative name ("img/x.png", "files/3.jpg") as a full URL; full URLs stay. */
    String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http")) {
            return rel == null ? "" : rel;
        }
        return baseUrl() + rel;
    }

    /** Keeps an uploaded file and returns its server-relative name. */
    String store(Req.Part p) {
        String name = p.filename == null ? "" : p.filename;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase() : ".bin";
        String rel = "files/" + (++fileSeq) + ext;
        String type = ext.equals(".png") ? "image/png" : ext.equals(".jpg") || ext.equals(".jpeg") ? "image/jpeg"
                : ext.equals(".amr") ? "audio/amr" : p.type != null && !p.type.startsWith("multipart") ? p.type : "application/octet-stream";
        files.put(rel, new Reply(200, type, p.bytes));
        return rel;
    }

    /** Bytes of a stored upload, null when none (tests read uploads back). */
    public synchronized byte[] file(String relOrUrl) {
        String rel = relOrUrl.startsWith(baseUrl()) ? relOrUrl.substring(baseUrl().length()) : relOrUrl;
        Reply r = files.get(rel);
        return r == null ? null : r.body;
    }

    /** A plain placeholder PNG: one solid colour taken from the name, so pictures tell apart. */
    static byte[] png(String name) {
        int w = 96, h = 72;
        int rgb = name.hashCode();
        int r = 64 + (rgb >>> 16 & 0x7f), g = 64 + (rgb >>> 8 & 0x7f), bl = 64 + (rgb & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) bl;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    // ---- JSON and small helpers for the areas ----

    /** An object with its keys in the given order: o("k1", v1, "k2", v2, ...). */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            j.add((String) kv[i], j(kv[i + 1]));
        }
        return j;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) {
            a.add(j(x));
        }
        return a;
    }

    static JsonElement j(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(j(x));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    /** Decodes a Base64 password as the app sends it: '+' may arrive as ' ', padding may be cut. */
    static String unbase64(String s) {
        if (s == null) {
            return "";
        }
        String t = s.trim().replace(' ', '+').replaceAll("[\\r\\n]", "");
        while (t.length() % 4 != 0) {
            t += "=";
        }
        try {
            return new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "\u0000";
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static long parse(String date) {
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?").matcher(date == null ? "" : date.trim());
        if (!m.find()) {
            return -1;
        }
        String s = m.group(1) + "-" + m.group(2) + "-" + m.group(3) + " " + (m.group(4) == null ? "0" : m.group(4)) + ":"
                + (m.group(5) == null ? "0" : m.group(5)) + ":" + (m.group(6) == null ? "0" : m.group(6));
        try {
            return new SimpleDateFormat("yyyy-M-d H:m:s").parse(s).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }
}
