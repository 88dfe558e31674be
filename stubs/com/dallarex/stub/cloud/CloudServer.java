// Stand-in for the app's cloud server: form/multipart POSTs answered as {code,msg,data} from in-memory State;
// GETs of uploaded files and of the pictures its answers name are answered with image bytes.
package com.dallarex.stub.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Areas add their endpoints in their own XxxEndpoints.register(server) and one line in the constructor.
 * Start: java ... com.dallarex.stub.cloud.CloudServer [port] (0 = any free port).
 */
public class CloudServer {
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Thrown by a handler: the reply gets this code and msg and no data. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public class Request {
        public final String path, host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path, String host) {
            this.path = path;
            this.host = host;
        }

        public String p(String name) {
            return params.get(name);
        }

        /** A required field; missing gives code 1. */
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail(1, "missing " + name);
            return v;
        }

        /** The account of the "token" field; unknown token gives code 5 (log in again). */
        public State.Account user() {
            State.Account a = state.tokens.get(p("token"));
            if (a == null) throw new Fail(5, "token invalid");
            return a;
        }

        /** Base URL of this server as the client reached it. */
        public String base() {
            return "http://" + host + "/";
        }
    }

    public final State state = new State();
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public CloudServer(int port) throws IOException {
        LoginEndpoints.register(this);
        HomeEndpoints.register(this);
        MeEndpoints.register(this);
        ControlEndpoints.register(this);
        SmartEndpoints.register(this);
        PlaceEndpoints.register(this);
        DeviceEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public void on(String path, Handler h) {
        routes.put(path, h);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Handler h = routes.get(path);
        byte[] picture = h == null ? picture(path) : null;
        if (picture != null) {
            boolean png = picture[0] == (byte) 0x89;
            System.out.println("cloud: " + path + " -> picture");
            send(ex, 200, png ? "image/png" : "image/jpeg", picture);
            return;
        }
        JSONObject reply = new JSONObject(true);
        int status = 200;
        if (h == null) {
            status = 404;
            reply.put("code", 404);
            reply.put("msg", "no such path " + path);
        } else {
            try {
                Request r = new Request(path, ex.getRequestHeaders().getFirst("Host"));
                parse(r, ex);
                Object data;
                synchronized (state) {
                    data = h.handle(r);
                }
                reply.put("code", 0);
                reply.put("msg", "success");
                reply.put("data", data == null ? "" : data); // endpoints with nothing to return answer an empty data
            } catch (Fail f) {
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            } catch (Exception e) {
                status = 500;
                reply.put("code", 500);
                reply.put("msg", String.valueOf(e));
            }
        }
        System.out.println("cloud: " + path + " -> " + reply.get("code"));
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An uploaded file at the address it was given, or the art at an address the answers name; else null. */
    private byte[] picture(String path) throws IOException {
        synchronized (state) {
            for (Map.Entry<String, byte[]> f : state.files.entrySet())
                if (path.equals(f.getKey()) || f.getKey().endsWith("/") && path.startsWith(f.getKey())) return f.getValue();
        }
        if (!path.matches("(icons|static/image|img|bg)/.*\\.(png|jpg)|logo\\.png")) return null;
        // no art is kept: one solid square each, its colour following from the file name alone, so one icon always
        // looks the same at any size; the name's hash is mixed (murmur3's finaliser) into hue, saturation and
        // brightness, and the offset is one under which the stand-in's own sets (place icons, scene icons,
        // products, backgrounds) come out far apart
        int m = path.substring(path.lastIndexOf('/') + 1).hashCode() + 13362;
        m ^= m >>> 16;
        m *= 0x85ebca6b;
        m ^= m >>> 13;
        m *= 0xc2b2ae35;
        m ^= m >>> 16;
        Color colour = Color.getHSBColor((m & 0xffff) / 65536f, 0.5f + 0.45f * (m >>> 16 & 0xff) / 255, 0.55f + 0.4f * (m >>> 24) / 255);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    private static void parse(Request r, HttpExchange ex) throws IOException {
        form(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(buf.toString("UTF-8"), r.params);
            return;
        }
        // parts are cut on the boundary in ISO-8859-1, which keeps every byte as one char
        String body = buf.toString("ISO-8859-1"), sep = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(name, bytes);
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public static void main(String[] args) throws IOException {
        CloudServer s = new CloudServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Cloud stand-in on " + s.url() + " (app setting cloud_url)");
    }
}
