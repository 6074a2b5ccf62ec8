/*
 * Stand-in for the wallpaper server (https://api.example and https://media.example), which can't be
 * had here. The tests and the launcher start it on 127.0.0.1:443; the build's hosts file points both
 * names here, and the test JVM trusts its self-signed key (target/server.p12, made by the build).
 * It lists its wallpapers as the app parses them, POST /all/ newest (highest id) first and /allhit/
 * most hits first, refusing a request without the app's pass, and serves each listed /thumbs/ID.png
 * and /walls/ID.png as a solid image in that wallpaper's colour, on both names.
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WallpaperServer {
    /** The pass that the app sends. */
    static final String PASS = "YOUR_API_PASS";
    /** Each wallpaper's id and hits; a higher id is newer. */
    public static final int[][] WALLPAPERS = {{1, 1250}, {2, 999}, {3, 12345}};
    private static final Pattern IMAGE = Pattern.compile("/(thumbs|walls)/(\\d+)\\.png");
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", WallpaperServer::answer);
        server.start();
    }

    /** The colour of a wallpaper's images, opaque. */
    public static int colour(int id) {
        return Color.HSBtoRGB(id / 5f, 0.7f, 0.9f);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher image = IMAGE.matcher(path);
        byte[] body = new byte[0];
        int status = 404;
        if (path.equals("/all/") || path.equals("/allhit/")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            status = Arrays.asList(form.split("&")).contains("pass=" + PASS) ? 200 : 403;
            if (status == 200) {
                body = list(path.equals("/all/") ? 0 : 1).getBytes(StandardCharsets.UTF_8);
            }
        } else if (image.matches() && listed(Integer.parseInt(image.group(2)))) {
            int side = image.group(1).equals("thumbs") ? 40 : 80;
            int[] pixels = new int[side * side * 2];
            Arrays.fill(pixels, colour(Integer.parseInt(image.group(2))));
            BufferedImage picture = new BufferedImage(side, side * 2, BufferedImage.TYPE_INT_RGB);
            picture.setRGB(0, 0, side, side * 2, pixels, 0, side);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            body = png.toByteArray();
            status = 200;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static boolean listed(int id) {
        return Arrays.stream(WALLPAPERS).anyMatch(wallpaper -> wallpaper[0] == id);
    }

    /** The JSON array of all wallpapers, highest first by column (0 id, 1 hits). */
    private static String list(int column) {
        StringJoiner json = new StringJoiner(",", "[", "]");
        Arrays.stream(WALLPAPERS).sorted(Comparator.comparingInt(wallpaper -> -wallpaper[column])).forEach(wallpaper ->
                json.add(String.format("{\"id\":%d,\"hits\":%d,\"thumbnail\":\"/thumbs/%1$d.png\",\"wallpaper\":\"/walls/%1$d.png\"}",
                        wallpaper[0], wallpaper[1])));
        return json.toString();
    }
}
