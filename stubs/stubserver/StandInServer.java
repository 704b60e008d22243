/*
 * Stands in for the outside HTTP services the app calls: the weather API (WeatherUtil), the place
 * search API (LocationUtil) and the watch-face catalogue (RetrofitHttpUtil), plus static files
 * (images). A small local server on the JDK's com.sun.net.httpserver at the port of
 * R.string.api_base_url (http://localhost:8089/). It answers from the request:
 *   GET /weather?provider=P&lat=L&lon=L&days=N  weather computed for the coordinates: current and N
 *                                    days, from provider P (OPEN_WEATHER_MAP or YAHOO; others are
 *                                    refused); getLastWeatherProvider() tells the last one asked
 *   GET /places?query=Q              places of a small list whose name contains Q
 *   GET /watchfaces                  stubs/stubserver/watchfaces.json as is
 *   GET /files/NAME                  stubs/stubserver/files/NAME
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandInServer {

    public static final int PORT = 8089;
    static final String DIR = "stubs/stubserver/";

    private static final Object[][] PLACES = {
            {"Zurich", 47.3769, 8.5417}, {"Geneva", 46.2044, 6.1432}, {"Berlin", 52.5200, 13.4050},
            {"Bern", 46.9480, 7.4474}, {"London", 51.5074, -0.1278}, {"Paris", 48.8566, 2.3522},
            {"Madrid", 40.4168, -3.7038}, {"Rome", 41.9028, 12.4964}, {"Oslo", 59.9139, 10.7522},
            {"New York", 40.7128, -74.0060}, {"Newcastle", 54.9783, -1.6178},
            {"San Francisco", 37.7749, -122.4194}, {"Sydney", -33.8688, 151.2093},
            {"Cape Town", -33.9249, 18.4241}, {"Tokyo", 35.6762, 139.6503},
            {"Singapore", 1.3521, 103.8198}, {"Reykjavik", 64.1466, -21.9426}};

    static final List<String> PROVIDERS = Arrays.asList("OPEN_WEATHER_MAP", "YAHOO");

    static final String[] CONDITIONS = {"clear", "partly_cloudy", "cloudy", "rain", "storm", "snow"};

    private static boolean started;
    private static volatile String lastWeatherProvider;

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            server.createContext("/weather", handler(new Answer() {
                public String json(Map<String, String> q) {
                    if (!PROVIDERS.contains(q.get("provider"))) {
                        throw new IllegalArgumentException("unknown provider " + q.get("provider"));
                    }
                    lastWeatherProvider = q.get("provider");
                    return weather(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")),
                            q.containsKey("days") ? Integer.parseInt(q.get("days")) : 4);
                }
            }));
            server.createContext("/places", handler(new Answer() {
                public String json(Map<String, String> q) {
                    return places(q.get("query"));
                }
            }));
            server.createContext("/watchfaces", handler(new Answer() {
                public String json(Map<String, String> q) throws IOException {
                    return new String(Files.readAllBytes(new File(DIR + "watchfaces.json").toPath()), StandardCharsets.UTF_8);
                }
            }));
            server.createContext("/files/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    String name = ex.getRequestURI().getPath().substring("/files/".length());
                    File file = new File(DIR + "files", name);
                    if (name.isEmpty() || name.contains("..") || !file.isFile()) {
                        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    } else {
                        String type = URLConnection.guessContentTypeFromName(name);
                        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
                    }
                }
            });
            // The dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps a finished program alive.
            Thread starter = new Thread(new Runnable() {
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Another run on this machine serves the port for now; the next start tries again.
            return;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        started = true;
    }

    public static String getLastWeatherProvider() {
        return lastWeatherProvider;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in server on http://localhost:" + PORT + "/");
        Thread.currentThread().join();
    }

    /**
     * Unlike a real place search, only the seventeen listed names are searched, as a
     * case-insensitive substring match; a null or blank query gives {"place":[]}, and "new"
     * matches New York and Newcastle.
     */
    static String places(String query) {
        StringBuilder sb = new StringBuilder("{\"place\":[");
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty()) {
            for (Object[] p : PLACES) {
                if (((String) p[0]).toLowerCase(Locale.ROOT).contains(q)) {
                    if (sb.charAt(sb.length() - 1) != '[') {
                        sb.append(',');
                    }
                    sb.append(String.format(Locale.US, "{\"name\":\"%s\",\"centroid\":{\"latitude\":%.4f,\"longitude\":%.4f}}",
                            p[0], p[1], p[2]));
                }
            }
        }
        return sb.append("]}").toString();
    }

    /**
     * Temperatures in Celsius follow latitude and season, with a day-to-day swing drawn from the
     * place and the date; times are seconds.
     */
    static String weather(double lat, double lon, int days) {
        // Unlike a live weather service, nothing is fetched: each day comes from latitude, day of
        // year and a seeded draw for place and date, so a place and date give the same max, min
        // and condition on every call, and only the current temperature changes with the UTC
        // clock.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        LocalDate today = now.toLocalDate();
        double[] td = day(lat, lon, today);
        // Local solar hour: coolest near 4 h, warmest near 16 h.
        double hour = ((now.getHour() + now.getMinute() / 60.0 + lon / 15) % 24 + 24) % 24;
        double current = (td[0] + td[1]) / 2 + (td[0] - td[1]) / 2 * -Math.cos((hour - 4) / 12 * Math.PI);
        StringBuilder sb = new StringBuilder(String.format(Locale.US,
                "{\"city\":\"%s\",\"current\":{\"time\":%d,\"temp\":%.1f,\"condition\":\"%s\"},\"daily\":[",
                nearestPlace(lat, lon), now.toEpochSecond(), current, condition(td)));
        for (int i = 1; i <= days; i++) {
            LocalDate date = today.plusDays(i);
            double[] d = day(lat, lon, date);
            sb.append(String.format(Locale.US, "%s{\"time\":%d,\"max\":%.1f,\"min\":%.1f,\"condition\":\"%s\"}",
                    i > 1 ? "," : "", date.atTime(12, 0).toEpochSecond(ZoneOffset.UTC), d[0], d[1], condition(d)));
        }
        return sb.append("]}").toString();
    }

    /** {max, min, weather draw in [0, 1)} of one day. */
    private static double[] day(double lat, double lon, LocalDate date) {
        double mean = 28 - 0.4 * Math.abs(lat);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 200) / 365.0) * 0.25 * Math.abs(lat);
        mean += lat >= 0 ? season : -season;
        long seed = Math.round(lat * 100) * 31 + Math.round(lon * 100) * 17 + date.toEpochDay() * 1_000_003L;
        double a = draw(seed), b = draw(seed + 1), c = draw(seed + 2);
        double mid = mean + (a - 0.5) * 6;
        double range = 5 + b * 5;
        return new double[]{mid + range / 2, mid - range / 2, c};
    }

    private static String condition(double[] day) {
        int i = (int) (day[2] * 5);
        if (i >= 3 && day[0] < 1) {
            return CONDITIONS[5];
        }
        return CONDITIONS[i];
    }

    private static double draw(long seed) {
        long x = seed * 0x9E3779B97F4A7C15L;
        x ^= x >>> 31;
        x *= 0xBF58476D1CE4E5B9L;
        x ^= x >>> 29;
        return (x >>> 11) / (double) (1L << 53);
    }

    /** The name of the listed place within 50 km, else the coordinates. */
    private static String nearestPlace(double lat, double lon) {
        String best = String.format(Locale.US, "%.2f, %.2f", lat, lon);
        double bestKm = 50;
        for (Object[] p : PLACES) {
            double dLat = Math.toRadians((Double) p[1] - lat);
            double dLon = Math.toRadians((Double) p[2] - lon) * Math.cos(Math.toRadians(lat));
            double km = 6371 * Math.sqrt(dLat * dLat + dLon * dLon);
            if (km < bestKm) {
                bestKm = km;
                best = (String) p[0];
            }
        }
        return best;
    }

    private interface Answer {
        String json(Map<String, String> query) throws IOException;
    }

    private static HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                Map<String, String> q = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null) {
                    for (String pair : raw.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
                try {
                    send(ex, 200, "application/json; charset=utf-8", answer.json(q).getBytes(StandardCharsets.UTF_8));
                } catch (RuntimeException | IOException e) {
                    send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        };
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
