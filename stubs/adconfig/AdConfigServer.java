package adconfig;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad-config server (the real one cannot be reached here): a small HTTP server on
 * 127.0.0.1 and a free port that answers POST app/register.php with the keys it was started with,
 * as {"result":[{"flag":..,"key1":..,"key2":..}]}, and logs the parameters it received. A null
 * flag is left out of the answer.
 */
public class AdConfigServer {
    private final HttpServer server;
    /** The form parameters of the last request. */
    public volatile Map<String, String> received;

    public AdConfigServer(String flag, String key1, String key2) throws Exception {
        final byte[] answer = new JSONObject().put("result", new JSONArray().put(new JSONObject()
                .put("flag", flag).put("key1", key1).put("key2", key2))).toString().getBytes("UTF-8");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/register.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!exchange.getRequestMethod().equals("POST")) {
                    exchange.sendResponseHeaders(405, -1);
                    exchange.close();
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                received = params;
                System.out.println("ad-config stand-in: POST " + exchange.getRequestURI() + " " + params);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    /** The base URL to put in Constants.baseUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
