// Stand-in for the SDK's servers (the ad, pay and log servers, and the country look-up service),
// which cannot be reached here. It answers the URLs the SDK calls from the data files of one folder,
// keyed by what each request carries, and enciphers the ad server's two enciphered answers with the
// key the client sent (AES/ECB/PKCS5Padding under the MD5 of the key, as lower-case hex).
// The SDK reaches it through the http.proxyHost / http.proxyPort setting: no host name changes.
//   java -cp target/classes stubserver.StandInServer [port] [data folder]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class StandInServer {
    public static final File DEFAULT_DATA = new File("stubs/stubserver/data");

    private final File data;
    private HttpServer server;
    /** The android ids whose payment was reported. */
    public final Set<String> paidDevices = ConcurrentHashMap.newKeySet();

    public StandInServer(File data) {
        this.data = data;
    }

    /** Starts on a free port of this machine and points the JVM's HTTP proxy setting at it. */
    public StandInServer start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            byte[] answer = answer(path, body);
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                ex.sendResponseHeaders(200, answer.length);
                OutputStream out = ex.getResponseBody();
                out.write(answer);
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private byte[] answer(String path, String body) throws Exception {
        if (path.equals("/api/gp/index_new")) {
            JSONObject req = new JSONObject(body);
            return encipher(req, text("ad_config_" + req.getString("gameId") + ".json"));
        } else if (path.equals("/api/H5Config/index")) {
            JSONObject req = new JSONObject(body);
            return encipher(req, text("apps_" + req.getString("gameId") + ".json"));
        } else if (path.equals("/api/FileUpload/check_billing_point")) {
            JSONObject goods = new JSONObject(body);
            int ok = goods.optJSONArray("gpGoodsData") != null ? 1 : 0;
            return utf8(new JSONObject().put("status", ok).toString());
        } else if (path.equals("/Api/Pay/report_pay_result")) {
            paidDevices.add(new JSONObject(body).getString("android_id"));
            return utf8(new JSONObject().put("status", 1).toString());
        } else if (path.equals("/Api/Pay/get_pay_result")) {
            boolean paid = paidDevices.contains(new JSONObject(body).getString("android_id"));
            return utf8(new JSONObject().put("status", paid ? 1 : 0).toString());
        } else if (path.equals("/Log/get_ipmcc")) {
            String mcc = new JSONObject(text("network.json")).getString("mcc");
            return utf8(new JSONObject().put("status", 1).put("data", mcc).toString());
        } else if (path.equals("/json") || path.equals("/json/")) {
            String country = new JSONObject(text("network.json")).getString("countryCode");
            return utf8(new JSONObject().put("countryCode", country).toString());
        } else if (path.startsWith("/icons/")) {
            File icon = new File(data, path.substring(1));
            return icon.isFile() ? Files.readAllBytes(icon.toPath()) : null;
        }
        return null;
    }

    /** The text of a data file, or null when the folder does not hold it. */
    private String text(String name) throws Exception {
        File file = new File(data, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Enciphers with the key that the request sent as "call" + key + "back". */
    private static byte[] encipher(JSONObject req, String text) throws Exception {
        if (text == null) {
            return null;
        }
        String wrapped = req.getString("unknowkey");
        String key = wrapped.substring("call".length(), wrapped.length() - "back".length());
        byte[] raw = MessageDigest.getInstance("MD5").digest(utf8(key));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(utf8(text.trim()))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return utf8(hex.toString());
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = args.length > 1 ? new File(args[1]) : DEFAULT_DATA;
        StandInServer s = new StandInServer(dir);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        System.out.println("stand-in server on 127.0.0.1:" + port + ", data " + dir);
    }
}
