// Stand-in for the statistics API server, which can't be had here. Run it as
//   java stubs/statistics/StatisticsServer.java <csv> <port>
// It reads date,labTest,totalConfirmed,totalDeath,recovered rows (a header first, dates as
// yyyy-MM-dd) from the CSV on each request, and answers GET /statistics?from=&to= with the records
// from <= date <= to as a JSON array, oldest first; either bound may be left out.
package statistics;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StatisticsServer {
    private static final String[] FIELDS = {"date", "labTest", "totalConfirmed", "totalDeath", "recovered"};

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.createContext("/statistics", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) query.put(kv[0], kv[1]);
            }
            String from = query.getOrDefault("from", ""), to = query.getOrDefault("to", "9999");
            List<String> lines = Files.readAllLines(Paths.get(args[0]));
            String body = lines.stream().skip(1).filter(line -> !line.trim().isEmpty())
                .map(line -> line.split(","))
                .filter(row -> row[0].compareTo(from) >= 0 && row[0].compareTo(to) <= 0)
                .sorted((a, b) -> a[0].compareTo(b[0]))
                .map(StatisticsServer::toJson)
                .collect(Collectors.joining(",", "[", "]"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Statistics server on http://127.0.0.1:" + args[1] + "/");
    }

    private static String toJson(String[] row) {
        StringBuilder json = new StringBuilder("{\"date\":\"").append(row[0].trim()).append('"');
        for (int i = 1; i < FIELDS.length; i++) {
            json.append(",\"").append(FIELDS[i]).append("\":").append(row[i].trim());
        }
        return json.append('}').toString();
    }
}
