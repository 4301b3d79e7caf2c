package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the OpenWeatherMap 2.5 server, which can't be reached here. It answers the calls
 * weatherlib makes (weather?id=, forecast/daily?id=&cnt=, find?type=like&q=,
 * find?type=accurate&lat=&lon=) from the city table stubs/cities.csv, in the JSON the library
 * parses; units=imperial gives °F, metric °C, none Kelvin. It works as an HTTP proxy: point the
 * JVM's http.proxyHost/http.proxyPort at it and the library's absolute-URI requests for the real
 * host arrive here, so nothing leaves the machine.
 *
 * Run alone: java stubs/src/weatherstub/WeatherServerStub.java [port] [cities.csv]
 */
public class WeatherServerStub {
    private final List<String[]> cities = new ArrayList<String[]>();
    private HttpServer server;

    public WeatherServerStub(String cityFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(cityFile), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                cities.add(line.split(","));
            }
        }
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String units = query.get("units");
        int status = 200;
        String body;
        // No API key is looked at here, while the public OpenWeatherMap service answers requests
        // without a valid appid with 401.
        if (path.endsWith("/data/2.5/weather") && findById(query.get("id")) != null) {
            body = currentWeather(findById(query.get("id")), units);
        } else if (path.endsWith("/data/2.5/forecast/daily") && findById(query.get("id")) != null) {
            String cnt = query.get("cnt");
            body = forecast(findById(query.get("id")), units, cnt == null ? 7 : Integer.parseInt(cnt));
        } else if (path.endsWith("/data/2.5/find") && "like".equals(query.get("type"))) {
            body = cityList(searchByName(query.get("q")));
        } else if (path.endsWith("/data/2.5/find") && "accurate".equals(query.get("type"))) {
            List<String[]> nearest = new ArrayList<String[]>();
            nearest.add(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon"))));
            body = cityList(nearest);
        } else {
            status = 404;
            body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private String[] findById(String id) {
        for (String[] city : cities) {
            if (city[0].equals(id)) {
                return city;
            }
        }
        return null;
    }

    private List<String[]> searchByName(String name) {
        List<String[]> found = new ArrayList<String[]>();
        String wanted = name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
        for (String[] city : cities) {
            if (!wanted.isEmpty() && city[1].toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(city);
            }
        }
        return found;
    }

    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] city : cities) {
            double dLat = Double.parseDouble(city[3]) - lat;
            double dLon = Double.parseDouble(city[4]) - lon;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = city;
            }
        }
        return best;
    }

    /** A °C value of the table in the requested units. */
    private static String temperature(String celsius, String units) {
        double value = Double.parseDouble(celsius);
        if ("imperial".equals(units)) {
            value = value * 9 / 5 + 32;
        } else if (!"metric".equals(units)) {
            value = value + 273.15;
        }
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String condition(String[] city) {
        return String.format(Locale.ROOT, "[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}]",
                city[5], city[6], city[7], city[8]);
    }

    private static String coord(String[] city) {
        return "{\"lat\":" + city[3] + ",\"lon\":" + city[4] + "}";
    }

    private static String currentWeather(String[] city, String units) {
        long now = System.currentTimeMillis() / 1000;
        return "{\"coord\":" + coord(city) + ",\"weather\":" + condition(city)
                + ",\"main\":{\"temp\":" + temperature(city[9], units) + ",\"temp_min\":" + temperature(city[10], units)
                + ",\"temp_max\":" + temperature(city[11], units) + ",\"pressure\":1012,\"humidity\":70}"
                + ",\"wind\":{\"speed\":3.6,\"deg\":220},\"clouds\":{\"all\":40},\"dt\":" + now
                + ",\"sys\":{\"country\":\"" + city[2] + "\",\"sunrise\":" + (now - 6 * 3600) + ",\"sunset\":" + (now + 6 * 3600) + "}"
                + ",\"id\":" + city[0] + ",\"name\":\"" + city[1] + "\",\"cod\":200}";
    }

    private static String forecast(String[] city, String units, int days) {
        StringBuilder list = new StringBuilder();
        // Every forecast day repeats the same temperatures and condition at noon UTC of successive
        // days, whereas real forecasts change from day to day.
        long today = System.currentTimeMillis() / 1000 / 86400 * 86400 + 12 * 3600;
        for (int day = 0; day < days; day++) {
            String temp = temperature(city[9], units);
            list.append(day == 0 ? "" : ",").append("{\"dt\":").append(today + day * 86400L)
                    .append(",\"temp\":{\"day\":").append(temp).append(",\"min\":").append(temperature(city[10], units))
                    .append(",\"max\":").append(temperature(city[11], units)).append(",\"night\":").append(temperature(city[10], units))
                    .append(",\"eve\":").append(temp).append(",\"morn\":").append(temp).append('}')
                    .append(",\"pressure\":1012,\"humidity\":70,\"weather\":").append(condition(city))
                    .append(",\"speed\":3.6,\"deg\":220,\"clouds\":40}");
        }
        return "{\"city\":{\"id\":" + city[0] + ",\"name\":\"" + city[1] + "\",\"coord\":" + coord(city)
                + ",\"country\":\"" + city[2] + "\",\"population\":0},\"cod\":\"200\",\"cnt\":" + days
                + ",\"list\":[" + list + "]}";
    }

    private static String cityList(List<String[]> found) {
        StringBuilder list = new StringBuilder();
        for (String[] city : found) {
            list.append(list.length() == 0 ? "" : ",").append("{\"id\":").append(city[0])
                    .append(",\"name\":\"").append(city[1]).append("\",\"coord\":").append(coord(city))
                    .append(",\"sys\":{\"country\":\"").append(city[2]).append("\"}}");
        }
        return "{\"message\":\"accurate\",\"cod\":\"200\",\"count\":" + found.size() + ",\"list\":[" + list + "]}";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        WeatherServerStub stub = new WeatherServerStub(args.length > 1 ? args[1] : "stubs/cities.csv");
        System.out.println("weather stand-in on 127.0.0.1:" + stub.start(port));
    }
}
