// Stand-in for the app's backend server and its VPN nodes (not available here). It serves the
// paths the app requests from the catalogue in catalogue.json, and answers the status pings on each
// node address over TLS. Run it with the JDK alone:
//     java stubs/server/BackendServer.java [port] [catalogue] [keystore]
// (defaults 8787, stubs/server/catalogue.json, target/server/nodes.p12; nodes listen on port 443).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static final String STORE_PASSWORD = "ufo-nodes";
    final Map<String, Object> catalogue;

    BackendServer(Map<String, Object> catalogue) {
        this.catalogue = catalogue;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/catalogue.json");
        File keystore = new File(args.length > 2 ? args[2] : "target/server/nodes.p12");
        BackendServer backend = new BackendServer(map(new Json(Files.readString(data)).value()));
        // The nodes' certificate is in place before the backend answers.
        backend.startNodes(keystore);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/frill/", backend.handler(backend::ipInfo));
        server.createContext("/follow/", backend.handler(backend::adConfig));
        server.createContext("/frustrate/", backend.handler(backend::announcement));
        server.createContext("/facility/", backend.handler(backend::serverCountries));
        server.createContext("/furrow/", backend.handler(backend::version));
        server.createContext("/foreat/", backend.handler(backend::connectCities));
        server.createContext("/session/", backend.handler(request -> Reply.ok("{}")));
        server.start();
        System.out.println("backend on http://localhost:" + port + "/");
    }

    // ---- the paths ----

    /** The caller's address, and the country the catalogue gives for it. */
    Reply ipInfo(Request request) {
        String address = request.exchange.getRemoteAddress().getAddress().getHostAddress();
        for (Object entry : list(catalogue.get("callers"))) {
            Map<String, Object> caller = map(entry);
            if (address.startsWith((String) caller.get("prefix"))) {
                String code = (String) caller.get("code");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("audi", address);
                info.put("benz", List.of(code, code));
                info.put("bmw", countryName(code));
                return Reply.ok(Json.write(info));
            }
        }
        return new Reply(404, null);
    }

    /** A JSON array whose first element is the ad config. */
    Reply adConfig(Request request) {
        return Reply.ok(Json.write(List.of(catalogue.get("ads"))));
    }

    /** [[title], [content], [button text], [link]], when the catalogue has one. */
    Reply announcement(Request request) {
        Map<String, Object> text = map(catalogue.get("announcement"));
        if (text == null) return new Reply(200, null);
        return Reply.ok(Json.write(List.of(List.of(text.get("title")), List.of(text.get("content")),
                List.of(text.get("button")), List.of(text.get("link")))));
    }

    /** {"gask": [{"bites": [{"bites": city, "bitesi": id}], "spotsn": [code, country]}]} */
    Reply serverCountries(Request request) {
        List<Object> gask = new ArrayList<>();
        for (Object entry : list(catalogue.get("countries"))) {
            Map<String, Object> country = map(entry);
            List<Object> bites = new ArrayList<>();
            for (Object c : list(country.get("cities"))) {
                Map<String, Object> city = map(c);
                bites.add(mapOf("bites", city.get("name"), "bitesi", city.get("id")));
            }
            gask.add(mapOf("bites", bites, "spotsn", List.of(country.get("code"), country.get("name"))));
        }
        return Reply.ok(Json.write(mapOf("gask", gask)));
    }

    /** The Version payload when the caller's version is below the latest one. */
    Reply version(Request request) {
        String appVersion = request.likeVersion();
        if (appVersion == null || compareVersions(appVersion, (String) map(catalogue.get("version")).get("latest")) >= 0) {
            return new Reply(200, null);
        }
        return Reply.ok(versionPayload());
    }

    /**
     * The nodes, as [{"data": [password, ip, port], "l": [city, code, country]}]; with mos, only the
     * country whose code gives it. 401 with the Version payload below the minimum version, 403 for
     * a refused country.
     */
    Reply connectCities(Request request) {
        String appVersion = request.likeVersion();
        if (appVersion == null) return new Reply(400, null);
        if (compareVersions(appVersion, (String) map(catalogue.get("version")).get("minimum")) < 0) {
            return new Reply(401, versionPayload());
        }
        if (list(catalogue.get("refused")).contains(request.likeCountry())) return new Reply(403, null);
        String mos = request.query.get("mos");
        List<Object> nodes = new ArrayList<>();
        for (Object entry : list(catalogue.get("countries"))) {
            Map<String, Object> country = map(entry);
            String code = (String) country.get("code");
            if (mos != null && !mos.equals(mos(code))) continue;
            for (Object c : list(country.get("cities"))) {
                Map<String, Object> city = map(c);
                nodes.add(mapOf("data", List.of(city.get("password"), city.get("ip"), String.valueOf(((Number) city.get("port")).intValue())),
                        "l", List.of(city.get("name"), code, country.get("name"))));
            }
        }
        return Reply.ok(Json.write(nodes));
    }

    /** The char code of the first letter, then the second letter's code minus 65: US gives 8518. */
    static String mos(String code) {
        return "" + (int) code.charAt(0) + (code.charAt(1) - 65);
    }

    String versionPayload() {
        Map<String, Object> version = map(catalogue.get("version"));
        boolean force = Boolean.TRUE.equals(version.get("force"));
        return Json.write(List.of(mapOf("data", List.of(version.get("title"), force ? "//" : "", version.get("content")),
                "headset", version.get("latest"))));
    }

    String countryName(String code) {
        for (Object entry : list(catalogue.get("countries"))) {
            if (code.equals(map(entry).get("code"))) return (String) map(entry).get("name");
        }
        return code;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- the nodes ----

    /** Every node address answers the status pings over TLS on port 443 with a certificate for it. */
    void startNodes(File keystore) throws Exception {
        List<String> ips = new ArrayList<>();
        for (Object entry : list(catalogue.get("countries"))) {
            for (Object city : list(map(entry).get("cities"))) ips.add((String) map(city).get("ip"));
        }
        makeCertificate(keystore, ips);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        for (String ip : ips) {
            try {
                HttpsServer node = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
                node.setHttpsConfigurator(new HttpsConfigurator(tls));
                node.createContext("/pingup/", handler(request -> Reply.ok("{}")));
                node.createContext("/sender/", handler(request -> Reply.ok("{}")));
                node.start();
                System.out.println("node on https://" + ip + "/");
            } catch (IOException e) {
                System.out.println("node " + ip + " not started: " + e);
            }
        }
    }

    /** A self-signed certificate naming every node address, made once by the JDK's keytool. */
    static void makeCertificate(File keystore, List<String> ips) throws Exception {
        if (keystore.exists()) return;
        keystore.getParentFile().mkdirs();
        String san = ips.stream().map(ip -> "ip:" + ip).collect(Collectors.joining(","));
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "node", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=ufo-node",
                "-ext", "SAN=" + san, "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
    }

    // ---- HTTP ----

    static class Request {
        final HttpExchange exchange;
        final Map<String, String> query = new LinkedHashMap<>();

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        /** "like" is 4 digits, the country code's first letter, the version, its second letter, 4 digits. */
        String likeMiddle() {
            String like = exchange.getRequestHeaders().getFirst("like");
            return like == null || like.length() < 11 ? null : like.substring(4, like.length() - 4);
        }

        /** 4e0r5 is 4.0.5. */
        String likeVersion() {
            String middle = likeMiddle();
            return middle == null ? null : middle.substring(1, middle.length() - 1).replace('e', '.').replace('r', '.');
        }

        String likeCountry() {
            String middle = likeMiddle();
            return middle == null ? null : ("" + middle.charAt(0) + middle.charAt(middle.length() - 1)).toUpperCase();
        }
    }

    record Reply(int code, String json) {
        static Reply ok(String json) {
            return new Reply(200, json);
        }
    }

    interface Route {
        Reply answer(Request request) throws Exception;
    }

    /** Each body is sent as DecryptUtils reads it: see encode. */
    HttpHandler handler(Route route) {
        return exchange -> {
            Reply reply;
            try {
                exchange.getRequestBody().readAllBytes();
                reply = route.answer(new Request(exchange));
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, null);
            }
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code());
            byte[] body = new byte[0];
            if (reply.json() != null) {
                String[] encoded = encode(reply.json());
                exchange.getResponseHeaders().set("pick", encoded[0]);
                body = encoded[1].getBytes(StandardCharsets.US_ASCII);
            }
            exchange.sendResponseHeaders(reply.code(), body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
    }

    /**
     * The protocol's encoding: Base64 of the JSON, every fourth character (from the first) moved
     * into the pick header, the rest reversed into the body. Gives {pick, body}.
     */
    static String[] encode(String json) {
        String base64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder pick = new StringBuilder(), rest = new StringBuilder();
        for (int i = 0; i < base64.length(); i++) (i % 4 == 0 ? pick : rest).append(base64.charAt(i));
        return new String[]{pick.toString(), rest.reverse().toString()};
    }

    // ---- JSON ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value == null ? List.of() : (List<Object>) value;
    }

    static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** A small JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    static class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skip();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (skip() != '}') {
                    String key = (String) value();
                    skip();
                    at++; // ':'
                    object.put(key, value());
                    if (skip() == ',') at++;
                }
                at++;
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                while (skip() != ']') {
                    array.add(value());
                    if (skip() == ',') at++;
                }
                at++;
                return array;
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char ch = text.charAt(at);
                    if (ch == '\\') {
                        char e = text.charAt(++at);
                        if (e == 'u') {
                            ch = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else {
                            ch = e == 'n' ? '\n' : e == 't' ? '\t' : e;
                        }
                    }
                    s.append(ch);
                }
                at++;
                return s.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \n\r\t".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
            }
        }

        private char skip() {
            while (Character.isWhitespace(text.charAt(at))) at++;
            return text.charAt(at);
        }

        static String write(Object value) {
            if (value == null) return "null";
            if (value instanceof String) {
                StringBuilder s = new StringBuilder("\"");
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') s.append('\\').append(c);
                    else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
                    else s.append(c);
                }
                return s.append('"').toString();
            }
            if (value instanceof Map) {
                return map(value).entrySet().stream().map(e -> write(e.getKey()) + ":" + write(e.getValue()))
                        .collect(Collectors.joining(",", "{", "}"));
            }
            if (value instanceof List) {
                return list(value).stream().map(Json::write).collect(Collectors.joining(",", "[", "]"));
            }
            return String.valueOf(value);
        }
    }
}
