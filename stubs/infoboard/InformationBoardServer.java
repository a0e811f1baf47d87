// Stand-in for the navigation information-board server that answers the remaining-stall request
// of RGSmartSpaceParkService. It serves GET /navi/infoboard?uid=... from a parking data file, read
// again for each request so that it can be edited while the server runs, one park a line: uid, support (1 when the park supports stall navigation), status (1 when closed
// dynamically) and its areas as name:freeStalls:freeChargers, separated by tabs and commas.
// Start: java -cp target/classes infoboard.InformationBoardServer [port] [data file]
package infoboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class InformationBoardServer {
    private InformationBoardServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/infoboard/parks.tsv");
        HttpServer server = start(port, data);
        System.out.println("information board on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Serves the parks of the data file on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/navi/infoboard", exchange -> answer(exchange, readParks(dataFile)));
        server.start();
        return server;
    }

    /** Each park's parking_info JSON by uid. */
    static Map<String, String> readParks(Path dataFile) throws IOException {
        Map<String, String> parks = new HashMap<>();
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\t");
            StringBuilder nodes = new StringBuilder();
            for (String area : fields.length > 3 ? fields[3].split(",") : new String[0]) {
                String[] parts = area.split(":");
                if (nodes.length() > 0) {
                    nodes.append(',');
                }
                nodes.append("{\"name\":\"").append(parts[0]).append("\",\"space\":")
                        .append(Integer.parseInt(parts[1])).append(",\"charger\":")
                        .append(Integer.parseInt(parts[2])).append('}');
            }
            parks.put(fields[0], "{\"support\":" + Integer.parseInt(fields[1]) + ",\"status\":"
                    + Integer.parseInt(fields[2]) + ",\"nodes\":[" + nodes + "]}");
        }
        return parks;
    }

    private static void answer(HttpExchange exchange, Map<String, String> parks) throws IOException {
        String uid = queryParam(exchange.getRequestURI().getRawQuery(), "uid");
        String body;
        if (uid == null || uid.isEmpty()) {
            body = "{\"errno\":1,\"errmsg\":\"uid missing\"}";
        } else if (!parks.containsKey(uid)) {
            body = "{\"errno\":2,\"errmsg\":\"no park with this uid\"}";
        } else {
            body = "{\"errno\":0,\"data\":{\"parking_info\":" + parks.get(uid) + "}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
