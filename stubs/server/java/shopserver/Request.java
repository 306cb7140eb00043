/*
 * Stand-in for the shop's back-end servers: one parsed request (service, path, form fields from
 * the query, a url-encoded body or a multipart body, and the Cookie header).
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Request {

    private static final Pattern HOST = Pattern.compile("([a-z]+)\\.shop(-test)?\\.example");

    /** member, product, cart, order, activity or operate; "" for any other host. */
    final String svc;
    final String path;
    final Map<String, String> form = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final String cookie;
    /** This server's own address, http://127.0.0.1:port. */
    final String self;
    final List<String> setCookies = new ArrayList<>();

    Request(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":.*", "");
        Matcher m = HOST.matcher(host);
        svc = m.matches() ? m.group(1) : "";
        path = uri.getPath() == null ? "/" : uri.getPath();
        cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        self = "http://" + ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        parseUrlEncoded(uri.getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            parseMultipart(body, type.substring(b + 9).replace("\"", ""));
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first of the named fields that holds a value; the text "null" (a Java null on the app side) counts as none. */
    String s(String... names) {
        for (String n : names) {
            String v = form.get(n);
            if (v != null && !v.isEmpty() && !v.equals("null")) {
                return v.trim();
            }
        }
        return "";
    }

    int i(String... names) {
        try {
            return (int) Double.parseDouble(s(names));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double d(String... names) {
        try {
            return Double.parseDouble(s(names));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The value of the session cookie, the one whose name contains "&_token". */
    String sessionToken() {
        for (String c : cookie.split(";")) {
            int eq = c.indexOf('=');
            if (eq > 0 && c.substring(0, eq).contains("&_token")) {
                return c.substring(eq + 1).trim();
            }
        }
        return "";
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) {
                form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                form.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
