// Stand-in: a small local HTTP server standing for the outside ID-check, holiday and city
// services the project calls. It answers only from its own small tables below.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Serves three loopback HTTP endpoints, started at most once by start() on daemon threads, and
 * answers each from the tables above. The ID check returns result 0 only when the name is known
 * and the ID matches ignoring case, else 1. The holiday lookup returns 2 for a listed holiday, 0
 * for a makeup workday or plain weekday, 1 for other weekends, and status 400 when d is missing or
 * not a YYYYMMDD date. The city lookup maps the caller's address to a city, or to a fixed fallback
 * name.
 */
public class StandInServer {

    public static final int PORT = 18765;

    private static HttpServer server = null;

    /** Known people of the ID-check service: name -> 18-digit ID number. */
    public static final Map<String, String> KNOWN_PEOPLE = new HashMap<>();

    /** Statutory holiday days (whole holiday periods), YYYYMMDD. */
    public static final Set<String> HOLIDAYS = new HashSet<>(Arrays.asList(
            "20250101",
            "20250128", "20250129", "20250130", "20250131", "20250201", "20250202", "20250203", "20250204",
            "20250404", "20250405", "20250406",
            "20250501", "20250502", "20250503", "20250504", "20250505",
            "20250531", "20250601", "20250602",
            "20251001", "20251002", "20251003", "20251004", "20251005", "20251006", "20251007", "20251008",
            "20260101", "20260102", "20260103",
            "20260215", "20260216", "20260217", "20260218", "20260219", "20260220", "20260221", "20260222", "20260223",
            "20260404", "20260405", "20260406",
            "20260501", "20260502", "20260503", "20260504", "20260505",
            "20260619", "20260620", "20260621",
            "20260925", "20260926", "20260927",
            "20261001", "20261002", "20261003", "20261004", "20261005", "20261006", "20261007"));

    /** Weekend days made working days to balance the holidays, YYYYMMDD. */
    public static final Set<String> MAKEUP_WORKDAYS = new HashSet<>(Arrays.asList(
            "20250126", "20250208", "20250427", "20250928", "20251011",
            "20260104", "20260214", "20260228", "20260509", "20260920", "20261010"));

    /** Caller address -> city. */
    public static final Map<String, String> CITY_BY_ADDRESS = new HashMap<>();

    static {
        KNOWN_PEOPLE.put("王伟", "110105199003071239");
        KNOWN_PEOPLE.put("李娜", "310104198512200023");
        KNOWN_PEOPLE.put("张敏", "44030520010815042X");
        CITY_BY_ADDRESS.put("127.0.0.1", "北京");
        CITY_BY_ADDRESS.put("0:0:0:0:0:0:0:1", "北京");
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.createContext("/new-idcard", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    Map<String, String> q = query(ex);
                    String name = q.get("name");
                    String idcard = q.get("idcard");
                    int result = 1;
                    if (name != null && idcard != null && idcard.equalsIgnoreCase(KNOWN_PEOPLE.get(name))) {
                        result = 0;
                    }
                    reply(ex, "application/json", "{\"code\":\"0\",\"data\":{\"result\":" + result + "}}");
                }
            });
            s.createContext("/jiari/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    String d = query(ex).get("d");
                    String type;
                    try {
                        LocalDate date = LocalDate.parse(d, DateTimeFormatter.BASIC_ISO_DATE);
                        if (HOLIDAYS.contains(d)) {
                            type = "2";
                        } else if (MAKEUP_WORKDAYS.contains(d)) {
                            type = "0";
                        } else if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
                            type = "1";
                        } else {
                            type = "0";
                        }
                    } catch (Exception e) {
                        ex.sendResponseHeaders(400, -1);
                        ex.close();
                        return;
                    }
                    reply(ex, "text/plain", type);
                }
            });
            s.createContext("/city", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    String addr = ex.getRemoteAddress().getAddress().getHostAddress();
                    String city = CITY_BY_ADDRESS.get(addr);
                    reply(ex, "application/json", "{\"city\":\"" + (city == null ? "未知" : city) + "\"}");
                }
            });
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "StandInServer");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new RuntimeException("StandInServer cannot start on port " + PORT, e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> out = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            try {
                out.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                // skip a pair that cannot be decoded
            }
        }
        return out;
    }

    private static void reply(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
