/*
 * Stand-in for the club's web server, for runs and tests on this machine, where the real one can't be reached.
 * It answers the app's three requests from the data in stubs/data:
 * api_news.php?no_of_news=N the newest N news of news.json (whose Datum counts days before today),
 * api_calendar.php all events of calendar.json ordered by Von_Datum,
 * image_uncompressed.php?id=N the picture images/N.png, or 404 when there is none.
 * start() points the JVM's proxy properties at it, so the app's URLs reach it unchanged.
 */
package clubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClubServer {
    private static final Path DATA = Paths.get("stubs", "data");

    private interface Answer {
        byte[] body(String parameter) throws Exception;
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve(server, "/mobile/api_news.php", parameter -> {
            List<JSONObject> news = read("news.json");
            for (JSONObject item : news) {
                item.put("Datum", LocalDate.now().minusDays(item.getInt("Datum")).toString());
            }
            news.sort(Comparator.comparing((JSONObject item) -> item.optString("Datum")).reversed());
            return json(news.subList(0, Math.min(Integer.parseInt(parameter), news.size())));
        });
        serve(server, "/mobile/api_calendar.php", parameter -> {
            List<JSONObject> events = read("calendar.json");
            events.sort(Comparator.comparing((JSONObject item) -> item.optString("Von_Datum")));
            return json(events);
        });
        serve(server, "/mobile/image_uncompressed.php", parameter -> {
            Path image = DATA.resolve("images").resolve(Integer.parseInt(parameter) + ".png");
            return Files.exists(image) ? Files.readAllBytes(image) : null;
        });
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static void serve(HttpServer server, String path, Answer answer) {
        server.createContext(path, exchange -> {
            byte[] body;
            try {
                // The app's requests carry at most one parameter: name=value
                String query = exchange.getRequestURI().getQuery();
                body = answer.body(query == null ? null : query.substring(query.indexOf('=') + 1));
            } catch (Exception e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
    }

    private static List<JSONObject> read(String file) throws Exception {
        JSONArray array = new JSONArray(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8));
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    private static byte[] json(List<JSONObject> items) {
        return new JSONArray(items).toString().getBytes(StandardCharsets.UTF_8);
    }
}
