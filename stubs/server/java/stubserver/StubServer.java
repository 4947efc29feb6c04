package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the merchant back end, which can't be had: a small HTTP server on this machine.
 * A request is answered from the JSON document data/&lt;path&gt;.&lt;method&gt;.json (e.g.
 * data/v1/phone/code.post.json); a write with no document answers success (iRet "1"), a read with
 * none answers 404; an image path answers a plain placeholder picture. Every request is kept
 * (method, host, path, query, headers, form fields, the sizes of uploaded files) so that a test can
 * check what the app sent. The root path answers from data/index.&lt;method&gt;.json.
 * It also answers HTTPS (for the hosts that SDKs name with https://, such as Qiniu's zone query at
 * uc.qbox.me) with the self-signed certificate in stubs/server/tls.p12, which it makes the JVM's
 * trust store unless one is set.
 * Settings: stub.server.port (80, the port the app's URLs use), stub.server.tls.port (443),
 * stub.server.tls (the key store), stub.server.data (its data folders, separated by the path
 * separator; the first that holds a document answers).
 */
public class StubServer {
    public static class Recorded {
        public String method, host, path, query, body;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> fields = new LinkedHashMap<>();
        /** Uploaded files of a multipart form: field name to size in bytes. */
        public Map<String, Integer> files = new LinkedHashMap<>();

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    private static StubServer running;
    private final File[] data;
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<Recorded>());

    private StubServer(int port, int tlsPort, File keys, File[] data) throws IOException {
        this.data = data;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(keys)));
        https.createContext("/", this::handle);
        https.start();
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", keys.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    private static SSLContext tls(File keys) throws IOException {
        char[] password = "stubserver".toCharArray();
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // sets its TLS classes up now, with the providers present at the start (the JDK's TLS
            // can't set itself up later once a test has put Conscrypt first)
            tls.createSSLEngine();
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server once per JVM, or hands back the one running. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            int port = Integer.getInteger("stub.server.port", 80);
            int tlsPort = Integer.getInteger("stub.server.tls.port", 443);
            File keys = new File(System.getProperty("stub.server.tls", "stubs/server/tls.p12"));
            String[] dirs = System.getProperty("stub.server.data", "stubs/server/data").split(File.pathSeparator);
            File[] data = new File[dirs.length];
            for (int i = 0; i < dirs.length; i++) data[i] = new File(dirs[i]);
            running = new StubServer(port, tlsPort, keys, data);
        }
        return running;
    }

    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clear() {
        requests.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        Recorded r = new Recorded();
        r.method = ex.getRequestMethod();
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.path = ex.getRequestURI().getPath();
        r.query = ex.getRequestURI().getRawQuery();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey(), String.join(",", h.getValue()));
        }
        byte[] body = readAll(ex.getRequestBody());
        r.body = new String(body, StandardCharsets.UTF_8);
        parseForm(r.query, r.fields);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(r.body, r.fields);
        if (type != null && type.startsWith("multipart/form-data")) parseMultipart(body, type, r);
        requests.add(r);

        String lower = r.path.toLowerCase();
        if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
            send(ex, 200, "image/png", placeholder());
            return;
        }
        File doc = null;
        for (File dir : data) {
            String name = r.path.replaceAll("^/+|/+$", "");
            File f = new File(dir, (name.isEmpty() ? "index" : name) + "." + r.method.toLowerCase() + ".json");
            if (doc == null && f.isFile()) doc = f;
        }
        if (doc != null) {
            send(ex, 200, "application/json; charset=utf-8", Files.readAllBytes(doc.toPath()));
        } else if ("GET".equals(r.method)) {
            send(ex, 404, "application/json; charset=utf-8", "{\"iRet\":\"0\",\"info\":\"no data\"}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", "{\"iRet\":\"1\",\"info\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Keeps a multipart form's text fields, and its files' sizes under their field names. */
    private static void parseMultipart(byte[] body, String type, Recorded r) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            if (head.contains("filename=")) {
                r.files.put(name, value.length());
            } else {
                r.fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] placeholder() throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xB0BEC5));
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
