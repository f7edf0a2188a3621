/*
 * A small working replacement of the company server (the app's /apis/* API and the damper image
 * files, plain http on port 80), of the fixed address that lists the server URLs
 * (/index.php/apis/GetUrls, same port) and of Amazon S3 (PutObject over https on port 443), plus
 * the label printer that JmDNS announces on 127.0.0.1. Its data starts from seed.json beside this
 * file and keeps what the app sends. Paths are relative to the project root, the working directory
 * of the tests and of the start command (as root, for the ports), after mvn test-compile:
 *   mvn -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
 *   java -Djdk.net.hosts.file=stubs/hosts -cp target/test-classes:$(cat target/cp.txt) stubserver.StubServer
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts once per JVM, and shares through the system properties, an HTTP server on port 80 for the
 * app's API and uploaded images, an HTTPS server on port 443 that takes S3 PutObject, and a JmDNS
 * announcement of the printer. All three work on one state map seeded from seed.json, and each
 * handler locks that map while it reads or changes it; the static helpers let tests read what was
 * stored and set versions or failing paths. Its S3 side does much less than Amazon S3: only
 * PutObject is served, and signatures are never checked.
 */
public class StubServer {
    static final String BASE = "stubs/server/";
    static final String PRINTER_TYPE = "_pdl-datastream._tcp.local.";
    /** The state lives in the system properties so that every class loader (Robolectric loads test
     * classes once per sandbox) finds the one running server; it holds only java.util types. */
    static final String KEY = "stubserver.state";
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    static final Type LIST = new TypeToken<List<Map<String, Object>>>() {}.getType();
    static final String[] CALL_FIELDS = {"damper_accessible", "damper_cleaned", "damper_operated_correctly",
            "damper_reset_correctly", "further_action_required", "remarks", "parts_used", "remedial_work_undertaken",
            "completion_remarks", "engineer_name", "engeneer_id", "complete_call"};
    static Map<String, Object> state;

    public static void main(String[] args) {
        start();
        System.out.println("Stub server: http on 127.0.0.1:80, S3 https on 127.0.0.1:443, printer "
                + PRINTER_TYPE + " on 127.0.0.1");
    }

    /** Starts the servers and the printer once per JVM; later calls only attach to them. */
    @SuppressWarnings("unchecked")
    public static void start() {
        Properties p = System.getProperties();
        synchronized (p) {
            state = (Map<String, Object>) p.get(KEY);
            if (state != null) {
                return;
            }
            try {
                Map<String, Object> s;
                Reader r = new InputStreamReader(new FileInputStream(BASE + "stubserver/seed.json"), StandardCharsets.UTF_8);
                try {
                    s = GSON.fromJson(r, MAP);
                } finally {
                    r.close();
                }
                s.put("uploads", new HashMap<String, byte[]>());
                s.put("s3", new HashMap<String, byte[]>());
                s.put("plain", new HashMap<String, Object>());
                state = s;
                InetAddress lo = InetAddress.getByName("127.0.0.1");

                HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
                http.createContext("/", new HttpHandler() {
                    public void handle(HttpExchange ex) throws IOException {
                        serveApi(ex);
                    }
                });
                http.start();

                char[] pass = "changeit".toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                InputStream in = new FileInputStream(BASE + "stub-s3.p12");
                try {
                    ks.load(in, pass);
                } finally {
                    in.close();
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                // Sets up the JDK's TLS tables now: once Robolectric has put Conscrypt first among
                // the providers, their lazy set-up fails and every S3 handshake is reset.
                ssl.createSSLEngine();
                HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", new HttpHandler() {
                    public void handle(HttpExchange ex) throws IOException {
                        serveS3(ex);
                    }
                });
                https.start();

                Map<String, Object> printer = (Map<String, Object>) s.get("printer");
                JmDNS jmdns = JmDNS.create(lo, "stubserver");
                jmdns.registerService(ServiceInfo.create(PRINTER_TYPE, (String) printer.get("name"),
                        ((Number) printer.get("port")).intValue(), 0, 0, (Map<String, ?>) printer.get("txt")));
                s.put("jmdns", jmdns);
                p.put(KEY, s);
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
    }

    /** The body that S3 PutObject stored under bucket/key, or null. */
    @SuppressWarnings("unchecked")
    public static byte[] s3Object(String bucket, String key) {
        Map<String, Object> s = state();
        synchronized (s) {
            return ((Map<String, byte[]>) s.get("s3")).get(bucket + "/" + key);
        }
    }

    /** Copies of the server's dampers (seeded and synced), by the Damper model's field names. */
    public static List<Map<String, Object>> dampers() {
        return copy("dampers");
    }

    /** Copies of the server's calls (seeded and synced), by the CallFsd model's field names. */
    public static List<Map<String, Object>> calls() {
        return copy("calls");
    }

    /** Sets the version that check_version answers for an operation ("damper"). */
    @SuppressWarnings("unchecked")
    public static void setVersion(String operation, String version) {
        Map<String, Object> s = state();
        synchronized (s) {
            ((Map<String, Object>) s.get("versions")).put(operation, version);
        }
    }

    /** Makes an API path answer plain text with this HTTP status, as a failing server does; 0 answers it again. */
    @SuppressWarnings("unchecked")
    public static void answerPlain(String path, int status) {
        Map<String, Object> s = state();
        synchronized (s) {
            Map<String, Object> plain = (Map<String, Object>) s.get("plain");
            if (status == 0) {
                plain.remove(path);
            } else {
                plain.put(path, status);
            }
        }
    }

    static Map<String, Object> state() {
        start();
        return state;
    }

    static List<Map<String, Object>> copy(String table) {
        Map<String, Object> s = state();
        synchronized (s) {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> row : list(s, table)) {
                out.add(new LinkedHashMap<String, Object>(row));
            }
            return out;
        }
    }

    @SuppressWarnings("unchecked")
    static void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/uploads/")) {
                serveFile(ex, path.substring("/uploads/".length()));
                return;
            }
            Map<String, String> form = form(ex);
            Object plain;
            synchronized (state) {
                plain = ((Map<String, Object>) state.get("plain")).get(path);
            }
            if (plain != null) {
                send(ex, (Integer) plain, "text/plain", "Service unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object answer;
            synchronized (state) {
                answer = api(path, form, host == null ? "localhost" : host);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", ("no such page: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 400, "application/json; charset=utf-8",
                    GSON.toJson(answer(400, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one API call, or null for an unknown path. Runs holding the state's lock. */
    @SuppressWarnings("unchecked")
    static Object api(String path, Map<String, String> f, String host) {
        if (path.equals("/index.php/apis/GetUrls")) {
            return answer(200, "Success", one("urls", listOf(state.get("urls"))));
        } else if (path.equals("/apis/new_login")) {
            for (Map<String, Object> u : list(state, "users")) {
                if (String.valueOf(u.get("email")).equalsIgnoreCase(f.get("email")) && u.get("password").equals(f.get("password"))) {
                    Map<String, Object> login = new LinkedHashMap<String, Object>(u);
                    login.remove("password");
                    return answer(200, "Login successful", one("login", login));
                }
            }
            return answer(401, "Invalid email or password", null);
        } else if (path.equals("/apis/check_version")) {
            Object version = ((Map<String, Object>) state.get("versions")).get(f.get("operation"));
            return version == null ? answer(404, "Unknown operation", null)
                    : answer(200, "Success", one("version", listOf(one("ver_code", version))));
        } else if (path.equals("/apis/getSites")) {
            return answer(200, "Success", one("sites", where("sites", "emp_id", f.get("user_id"))));
        } else if (path.equals("/apis/getdampers")) {
            List<Map<String, Object>> d = where("dampers", "site", f.get("site_id"));
            return d.isEmpty() ? answer(404, "No damper found", null) : answer(200, "Success", one("dampers", d));
        } else if (path.equals("/apis/GetCallFsd")) {
            Set<Object> ids = new HashSet<Object>();
            for (Map<String, Object> d : where("dampers", "site", f.get("site_id"))) {
                ids.add(d.get("barcode"));
            }
            List<Map<String, Object>> calls = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : list(state, "calls")) {
                if (ids.contains(c.get("dampers"))) {
                    calls.add(c);
                }
            }
            return calls.isEmpty() ? answer(404, "No call found", null) : answer(200, "Success", one("dampers", calls));
        } else if (path.equals("/apis/Dropdown_list")) {
            return answer(200, "Success", state.get("dropdowns"));
        } else if (path.equals("/apis/add_dampers")) {
            return answer(200, "Dampers saved", one("dampers", addDampers(f.get("dataarr"), host)));
        } else if (path.equals("/apis/call_fsd")) {
            return answer(200, "Calls saved", one("calls", addCalls(f.get("dataarr"), host)));
        }
        return null;
    }

    /** Stores or updates each damper of its site by barcode; the app sends dropdown ids only. */
    static List<Object> addDampers(String dataarr, String host) {
        List<Object> saved = new ArrayList<Object>();
        for (Map<String, Object> a : GSON.<List<Map<String, Object>>>fromJson(dataarr, LIST)) {
            Object site = a.get("site_id"), barcode = a.get("barcode");
            Map<String, Object> d = null;
            for (Map<String, Object> x : where("dampers", "site", site)) {
                if (x.get("barcode").equals(barcode)) {
                    d = x;
                }
            }
            if (d == null) {
                d = new LinkedHashMap<String, Object>();
                d.put("id", nextId("dampers"));
                d.put("barcode", barcode);
                d.put("site", site);
                d.put("assigned_to", a.get("emp_id"));
                d.put("image", "");
                d.put("last_test_date", "");
                list(state, "dampers").add(d);
            }
            for (Map<String, Object> s : where("sites", "id", site)) {
                d.put("sname", s.get("site_name"));
            }
            pick(d, "type", "typeId", "tbldrp_damper_types", a.get("type"));
            pick(d, "floor", "floorId", "tbldrp_damper_location", a.get("floor"));
            pick(d, "access_type", "accessId", "tbldrp_damper_access_type", a.get("access_name"));
            pick(d, "duct_dimen", "dimeId", "tbldrp_duct_dimensions", a.get("dimension_name"));
            pick(d, "duct_shape", "shapeId", "tbldrp_damper_duct_shape", a.get("shape_name"));
            pick(d, "hatch_type", "hatchId", "tbldrp_hatch_types", a.get("hatch_name"));
            pick(d, "test_frequency", "freqId", "tbldrp_frequency", a.get("frequency_name"));
            set(d, "area", a.get("location"));
            set(d, "comments", a.get("remarks"));
            set(d, "drp_asset_no", a.get("asset_no"));
            set(d, "damper_date", a.get("date"));
            String url = upload(host, "dampers/" + barcode + ".png", a.get("image"));
            if (url != null) {
                d.put("image", url);
            }
            saved.add(barcode);
        }
        return saved;
    }

    /** Stores each call (one per damper and test date) and moves its damper's last test date on. */
    static List<Object> addCalls(String dataarr, String host) {
        List<Object> saved = new ArrayList<Object>();
        for (Map<String, Object> a : GSON.<List<Map<String, Object>>>fromJson(dataarr, LIST)) {
            Object damper = a.get("damp_id"), date = a.get("date_tested");
            Map<String, Object> c = null;
            for (Map<String, Object> x : where("calls", "dampers", damper)) {
                if (String.valueOf(x.get("date_tested")).equals(String.valueOf(date))) {
                    c = x;
                }
            }
            if (c == null) {
                c = new LinkedHashMap<String, Object>();
                c.put("id", nextId("calls"));
                c.put("dampers", damper);
                c.put("date_tested", date);
                c.put("capture_photo_open", "");
                c.put("capture_photo_close", "");
                c.put("image", "");
                c.put("created", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
                c.put("deleted", "0");
                list(state, "calls").add(c);
            }
            for (String k : CALL_FIELDS) {
                set(c, k, a.get(k));
            }
            set(c, "emp_id", a.get("engeneer_id"));
            set(c, "created_by", a.get("engeneer_id"));
            for (String k : new String[]{"capture_photo_open", "capture_photo_close", "image"}) {
                String url = upload(host, "calls/" + c.get("id") + "_" + k + ".png", a.get(k));
                if (url != null) {
                    c.put(k, url);
                }
            }
            for (Map<String, Object> d : where("dampers", "barcode", damper)) {
                c.put("site_id", d.get("site"));
                if (later(date, d.get("last_test_date"))) {
                    d.put("last_test_date", date);
                }
            }
            saved.add(c.get("id"));
        }
        return saved;
    }

    /** A field the app left out (org.json drops null values) keeps what the server has. */
    static void set(Map<String, Object> row, String key, Object value) {
        if (value != null) {
            row.put(key, value);
        }
    }

    /** Sets a damper's dropdown id and the name that id has in the dropdown table. */
    @SuppressWarnings("unchecked")
    static void pick(Map<String, Object> d, String nameKey, String idKey, String table, Object id) {
        if (id == null) {
            return;
        }
        d.put(idKey, id);
        d.put(nameKey, id);
        for (Map<String, Object> o : (List<Map<String, Object>>) ((Map<String, Object>) state.get("dropdowns")).get(table)) {
            if (o.get("id").equals(id)) {
                d.put(nameKey, o.get("name"));
            }
        }
    }

    /** Keeps a base64 image the app sent ("image" or blank means none) and gives its URL. */
    @SuppressWarnings("unchecked")
    static String upload(String host, String name, Object base64) {
        if (!(base64 instanceof String) || ((String) base64).trim().isEmpty() || base64.equals("image")) {
            return null;
        }
        ((Map<String, byte[]>) state.get("uploads")).put(name, Base64.getMimeDecoder().decode((String) base64));
        return "http://" + host + "/uploads/" + name;
    }

    static boolean later(Object date, Object than) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date d = f.parse(String.valueOf(date));
            return than == null || "".equals(than) || d.after(f.parse(String.valueOf(than)));
        } catch (ParseException e) {
            return false;
        }
    }

    static String nextId(String table) {
        long max = 0;
        for (Map<String, Object> row : list(state, table)) {
            max = Math.max(max, Long.parseLong(String.valueOf(row.get("id"))));
        }
        return String.valueOf(max + 1);
    }

    @SuppressWarnings("unchecked")
    static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] body;
        synchronized (state) {
            body = ((Map<String, byte[]>) state.get("uploads")).get(name);
        }
        File file = new File(BASE + "stubserver/uploads/" + name);
        if (body == null && !name.contains("..") && file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                body = readAll(in);
            } finally {
                in.close();
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", body);
        }
    }

    /** S3 PutObject: virtual-host style (<bucket>.s3.amazonaws.com/<key>) or path style. */
    @SuppressWarnings("unchecked")
    static void serveS3(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String key = ex.getRequestURI().getPath().substring(1), bucket;
            // Neither form of bucket name is checked against a list of buckets, so any bucket is
            // accepted; S3 answers 404 NoSuchBucket for a bucket that does not exist.
            if (host.endsWith(".s3.amazonaws.com")) {
                bucket = host.substring(0, host.length() - ".s3.amazonaws.com".length());
            } else {
                bucket = key.substring(0, key.indexOf('/'));
                key = key.substring(bucket.length() + 1);
            }
            // Only the access key id after Credential= is matched against the users' access_key,
            // and the request signature is never computed or compared; S3 rejects a request whose
            // signature does not match with 403 SignatureDoesNotMatch.
            Matcher m = Pattern.compile("Credential=([^/]+)/").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")));
            boolean known = false;
            synchronized (state) {
                for (Map<String, Object> u : list(state, "users")) {
                    known |= m.find(0) && m.group(1).equals(u.get("access_key"));
                }
            }
            // Every method other than PUT gets 405 here, so GetObject, HeadObject, DeleteObject
            // and the other S3 operations are not available; tests read a stored body through
            // s3Object instead.
            if (!"PUT".equals(ex.getRequestMethod())) {
                send(ex, 405, "application/xml", s3Error("MethodNotAllowed", "Only PutObject is served here"));
            } else if (!known) {
                send(ex, 403, "application/xml", s3Error("InvalidAccessKeyId", "The AWS Access Key Id you provided does not exist in our records."));
            } else {
                // The body is not hashed against x-amz-content-sha256 when that header carries a
                // hash; S3 rejects such a mismatch with XAmzContentSHA256Mismatch.
                byte[] body = readAll(ex.getRequestBody());
                // Only this signed aws-chunked form is decoded, and any other x-amz-content-sha256
                // value, including other streaming forms that S3 decodes, leaves the body stored
                // exactly as it arrived, chunk headers included.
                if ("STREAMING-AWS4-HMAC-SHA256-PAYLOAD".equals(ex.getRequestHeaders().getFirst("x-amz-content-sha256"))) {
                    body = unchunk(body);
                }
                synchronized (state) {
                    ((Map<String, byte[]>) state.get("s3")).put(bucket + "/" + key, body);
                }
                ex.getResponseHeaders().set("ETag", "\"" + String.format("%032x",
                        new BigInteger(1, MessageDigest.getInstance("MD5").digest(body))) + "\"");
                send(ex, 200, "application/xml", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 400, "application/xml", s3Error("InvalidRequest", String.valueOf(e)));
        }
    }

    /** Decodes aws-chunked: lines "<hex size>;chunk-signature=..." CRLF data CRLF, up to size 0. */
    static byte[] unchunk(byte[] b) {
        // The chunk-signature after each size is skipped and never checked against the previous
        // signature, whereas S3 fails the upload when a chunk signature is wrong. Reading stops at
        // the first chunk of size 0, so anything after it, such as trailing headers, is dropped.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int p = 0;
        while (true) {
            int eol = p;
            while (b[eol] != '\r') {
                eol++;
            }
            int size = Integer.parseInt(new String(b, p, eol - p, StandardCharsets.ISO_8859_1).split(";")[0].trim(), 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(b, eol + 2, size);
            p = eol + 2 + size + 2;
        }
    }

    static byte[] s3Error(String code, String message) {
        // The RequestId is always the fixed text stub, unlike S3, which gives each request its own
        // id. The message is put into the XML without escaping.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>stub</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
    }

    /** The form fields of a POST, decoded with the charset its Content-Type names (UTF-8 if none). */
    static Map<String, String> form(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.toLowerCase().indexOf("charset=");
        String charset = at < 0 ? "UTF-8" : type.substring(at + "charset=".length()).split(";")[0].trim();
        Map<String, String> f = new HashMap<String, String>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), charset), URLDecoder.decode(pair.substring(eq + 1), charset));
            }
        }
        return f;
    }

    static Map<String, Object> answer(int status, String message, Object response) {
        Map<String, Object> meta = new LinkedHashMap<String, Object>();
        meta.put("status", status);
        meta.put("message", message);
        Map<String, Object> a = one("meta", meta);
        if (response != null) {
            a.put("response", response);
        }
        return a;
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put(key, value);
        return m;
    }

    static List<Object> listOf(Object value) {
        List<Object> l = new ArrayList<Object>();
        l.add(value);
        return l;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> s, String table) {
        return (List<Map<String, Object>>) s.get(table);
    }

    static List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : list(state, table)) {
            if (value != null && value.equals(row.get(field))) {
                out.add(row);
            }
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
