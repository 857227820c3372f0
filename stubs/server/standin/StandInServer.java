// Stands in for the app's backend (feeds, library update, day schedules, Ramadan, new channels, sign-in, images), reached as an HTTP(S) proxy.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Usage: java stubs/server/standin/StandInServer.java [port (8089)] [keystore (target/standin.p12)], run from the
 * project root; a missing keystore is made with keytool (see tls()). Properties: standin.data (stubs/server/data), standin.keystore, standin.storepass (standin).
 * Clients: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT
 * -Djavax.net.ssl.trustStore=target/standin.p12 -Djavax.net.ssl.trustStorePassword=standin
 */
public class StandInServer {
    static final String WS = "/admin/webservices/";
    /** Posted sign-in fields by id. */
    public static final Map<String, Map<String, String>> SIGNED_IN = new ConcurrentHashMap<>();
    static SSLContext tls;

    public static void main(String[] args) throws Exception {
        if (args.length > 1) System.setProperty("standin.keystore", args[1]);
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Thread.currentThread().join();
    }

    /** Listens on 127.0.0.1:port (0 = any free port); closing the returned socket stops it. */
    public static ServerSocket start(int port) throws Exception {
        tls = tls();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket c = server.accept();
                    new Thread(() -> serve(c)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        });
        t.setDaemon(true);
        t.start();
        System.out.println("StandInServer on 127.0.0.1:" + server.getLocalPort());
        return server;
    }

    /** The keystore, made with the documented keytool command when it does not exist yet. */
    static SSLContext tls() throws Exception {
        File ks = new File(System.getProperty("standin.keystore", "target/standin.p12"));
        char[] pass = System.getProperty("standin.storepass", "standin").toCharArray();
        if (!ks.exists()) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                    "-keyalg", "RSA", "-dname", "CN=standin", "-ext", "SAN=dns:api.example,dns:app.example",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass",
                    new String(pass)).inheritIO().start().waitFor();
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** One request per connection; a CONNECT tunnel is answered as the target host over TLS. */
    static void serve(Socket socket) {
        try (Socket c = socket) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] line = readLine(in).split(" ");
            if (line[0].equals("CONNECT")) {
                headers(in);
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                // Where an HTTP proxy would relay the tunnel to the named host, the server ends it
                // here and takes the TLS server side with its own keystore's key, so clients must
                // trust that keystore or the handshake fails.
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(c, line[1].split(":")[0], c.getPort(), true);
                t.setUseClientMode(false);
                in = new BufferedInputStream(t.getInputStream());
                reply(readLine(in).split(" "), in, t.getOutputStream());
                t.close();
            } else {
                reply(line, in, c.getOutputStream());
            }
        } catch (Exception e) {
            System.err.println("StandInServer: " + e);
        }
    }

    static void reply(String[] line, InputStream in, OutputStream out) throws IOException {
        Map<String, String> h = headers(in);
        String target = line[1].replaceFirst("^https?://[^/]*", "");
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = new LinkedHashMap<>();
        if (q >= 0) form(target.substring(q + 1), p);
        byte[] posted = new byte[Integer.parseInt(h.getOrDefault("content-length", "0"))];
        new DataInputStream(in).readFully(posted);
        form(new String(posted, UTF_8), p);
        int code = 200;
        String type = "application/json; charset=UTF-8";
        Object body;
        try {
            body = answer(path, p);
            if (body == null) {
                code = 404;
                body = "Not found";
            }
        } catch (Exception e) {
            code = 500;
            body = "ERROR";
        }
        if (body instanceof byte[]) type = "image/png";
        else if (body instanceof String) type = ((String) body).startsWith("<?xml") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8";
        else body = json(body);
        byte[] b = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(UTF_8);
        // The Connection: close header matches the one request served per connection; HTTP/1.1
        // otherwise assumes the connection stays open.
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
        out.write(b);
        out.flush();
    }

    /** The answer for a path: a JSON value (List/Map), a text or XML String, PNG bytes, or null (unknown path). */
    static Object answer(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case WS + "getHomeFeedsV3.php": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("News", page(filter(rows("home.xml", "News"), r -> r.get("Section").equals(p.get("section"))), p));
                m.put("Banner", rows("home.xml", "Banner"));
                return m;
            }
            case WS + "getDBVersion.php":
                return Integer.parseInt(p.get("vid").trim()) < Integer.parseInt(rows("dbversion.xml", "dbversion").get(0).get("MinVersionCode")) ? "update" : "ok";
            case WS + "getAllNewChannelUpdate.php": {
                String d = p.getOrDefault("date", "");
                Predicate<Map<String, String>> changed = r -> !d.matches("\\d{8}") || r.get("UpdateDate").compareTo(d) > 0;
                Map<String, Object> m = new LinkedHashMap<>();
                for (String[] k : new String[][]{{"Channels", "Channel"}, {"Cat", "Cat"}, {"Freq", "Freq"}, {"Del", "Del"}})
                    m.put(k[0], filter(rows("channels.xml", k[1]), changed));
                return m;
            }
            case WS + "core/getRamadanCategorie.php": {
                List<Map<String, String>> shows = rows("ramadan.xml", "Show");
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, String> c : rows("ramadan.xml", "Category")) {
                    Map<String, Object> m = new LinkedHashMap<>(c);
                    m.put("RCATShowTotal", filter(shows, s -> s.get("RCATID").equals(c.get("RCATID"))).size());
                    out.add(m);
                }
                return out;
            }
            case WS + "core/getRamadanShow.php": {
                String cat = p.get("rcatid"), word = p.getOrDefault("word", "").toLowerCase();
                List<Map<String, String>> shows = filter(rows("ramadan.xml", "Show"), s -> (cat.equals("0") || s.get("RCATID").equals(cat))
                        && s.get("RShowName").toLowerCase().contains(word));
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, String> s : page(shows, p)) {
                    Map<String, Object> m = new LinkedHashMap<>(s);
                    m.put("RSchedule", ofShow("OnChannel", s.get("RShowID")).size());
                    m.put("REpisode", ofShow("Episode", s.get("RShowID")).size());
                    out.add(m);
                }
                return out;
            }
            case WS + "core/getRamadanOnChannel.php":
                return ofShow("OnChannel", p.get("rsid"));
            case WS + "core/getRamadanShowEpisode.php":
                return ofShow("Episode", p.get("rsid"));
            case WS + "core/getRamadanShowDetails.php": {
                List<Map<String, String>> out = ofShow("Show", p.get("rsid"));
                if (!out.isEmpty()) out.addAll(ofShow("Episode", p.get("rsid")));
                return out;
            }
            case WS + "GetNewChannelFeed.php": {
                String d = p.get("date");
                return feed(newChannels().stream().filter(r -> d.equals("FIRST") || r[3].compareTo(d) < 0).limit(5).collect(Collectors.toList()));
            }
            case "/data/feeds/newchannel.xml":
                return feed(newChannels());
            case "/data/feeds/boxoffice.xml":
            case "/data/feeds/comingsoon.xml": {
                String name = path.substring(12, path.length() - 4);
                List<String[]> items = new ArrayList<>();
                for (Map<String, String> r : filter(rows("feeds.xml", "item"), r -> r.get("feed").equals(name)))
                    items.add(new String[]{r.get("source"), r.get("title"), r.get("link"), r.get("pubdate"), r.get("description"), r.get("image")});
                return feed(items);
            }
            case WS + "signIn.php":
                SIGNED_IN.put(p.get("id"), p);
                return "OK";
            default:
                if (path.startsWith("/data/scheduleupdate/") && path.endsWith(".xml")) return schedule(path.substring(21, path.length() - 4));
                return path.startsWith("/data/") && path.matches(".*\\.(png|jpg)") ? png(path) : null;
        }
    }

    /** Records of a data file: each element named tag, its attributes as a map. */
    static List<Map<String, String>> rows(String file, String tag) throws Exception {
        NodeList n = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(System.getProperty("standin.data", "stubs/server/data"), file)).getElementsByTagName(tag);
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = 0; i < n.getLength(); i++) {
            NamedNodeMap a = n.item(i).getAttributes();
            Map<String, String> m = new LinkedHashMap<>();
            for (int j = 0; j < a.getLength(); j++) m.put(a.item(j).getNodeName(), a.item(j).getNodeValue());
            out.add(m);
        }
        return out;
    }

    static <T> List<T> filter(List<T> rows, Predicate<T> keep) {
        return rows.stream().filter(keep).collect(Collectors.toList());
    }

    /** Rows from offset `from`, at most `to` of them (the callers add `to` to `from` for the next page). */
    static <T> List<T> page(List<T> rows, Map<String, String> p) {
        int from = Math.min(Integer.parseInt(p.get("from")), rows.size());
        return rows.subList(from, Math.min(rows.size(), from + Integer.parseInt(p.get("to"))));
    }

    static List<Map<String, String>> ofShow(String tag, String rsid) throws Exception {
        return filter(rows("ramadan.xml", tag), r -> r.get("RShowID").equals(rsid));
    }

    /** New channels of the update data as feed items (source=CID, title, logo link, pubdate, info, banner), newest first. */
    static List<String[]> newChannels() throws Exception {
        List<String[]> out = new ArrayList<>();
        for (Map<String, String> c : rows("channels.xml", "Channel"))
            out.add(new String[]{c.get("CID"), c.get("CName"), "http://logos.example/data/Logo/" + c.get("CID") + ".png",
                    c.get("UpdateDate"), c.get("CInfo"), c.get("CBanner")});
        out.sort(Comparator.comparing((String[] r) -> r[3]).reversed());
        return out;
    }

    /** <items><item> with the six children in fixed order and no whitespace nodes. */
    static String feed(List<String[]> items) {
        String[] tags = {"source", "title", "link", "pubdate", "description", "image"};
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><items>");
        for (String[] r : items) {
            b.append("<item>");
            for (int i = 0; i < 6; i++)
                b.append('<').append(tags[i]).append('>').append(r[i].replace("&", "&amp;").replace("<", "&lt;")).append("</").append(tags[i]).append('>');
            b.append("</item>");
        }
        return b.append("</items>").toString();
    }

    /** The programmes of schedule.xml as the <show>s of day "dd.MM.yyyy" (ScheduleID = epoch day * 1000 + index), or null for a malformed day. */
    static String schedule(String day) throws Exception {
        long epochDay;
        try {
            epochDay = LocalDate.parse(day, DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT)).toEpochDay();
        } catch (DateTimeParseException e) {
            return null;
        }
        List<Map<String, String>> programmes = rows("schedule.xml", "Programme");
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><schedule>");
        for (int i = 0; i < programmes.size(); i++) {
            b.append("<show ScheduleID=\"").append(epochDay * 1000 + i).append("\" ShowDate=\"").append(day).append("\" EndDate=\"").append(day).append('"');
            for (Map.Entry<String, String> a : programmes.get(i).entrySet())
                b.append(' ').append(a.getKey()).append("=\"").append(a.getValue().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")).append('"');
            b.append("/>");
        }
        return b.append("</schedule>").toString();
    }

    /** A solid 64x64 PNG whose colour follows from the path. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.75f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String json(Object o) {
        if (o instanceof Map)
            return ((Map<?, ?>) o).entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue())).collect(Collectors.joining(",", "{", "}"));
        if (o instanceof List) return ((List<?>) o).stream().map(StandInServer::json).collect(Collectors.joining(",", "[", "]"));
        if (o instanceof Number) return o.toString();
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    static void form(String s, Map<String, String> p) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<>();
        for (String l; !(l = readLine(in)).isEmpty(); ) {
            int i = l.indexOf(':');
            if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
        }
        return h;
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }
}
