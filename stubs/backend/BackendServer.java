// Stand-in for the taxi backend (RetrofitUtil.BASE_URL, Data/StatusInterface) and the site's page
// API (RetrofitUtil.WP_BASE_URL, Data/WPInterface), which can't be had here: a small HTTP server on
// loopback that keeps its users, orders and bookings in memory. The SMS gateway's part is printing
// the code. The dispatch side (a car assigned, a trip ended) are calls of this class, also served
// under /dispatch/. Settings (system properties): backend.port (main's port, 8080); backend.secret, the merchant's ePay secret;
// backend.merchant, the ePay merchant number; backend.pages, the folder of the site's pages.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    private final String secret = System.getProperty("backend.secret", "merchant-secret");
    private final String merchant = System.getProperty("backend.merchant", "8888888");
    private final Path pages = Paths.get(System.getProperty("backend.pages", "stubs/pages"));
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final Map<String, Trip> trips = new ConcurrentHashMap<>();
    private final Map<String, String> smsSent = new ConcurrentHashMap<>();
    private final List<Map<String, String>> airportBookings = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private static class User {
        String tlf, code, cardno;
        int subscriptionId;
    }

    private static class Trip {
        String id, dateReg, dateFin, rabatText;
        User user;
        Map<String, String> form;
        Map<String, Object> car;
        Float amount, rabat;
        boolean cancelled, payed;
        int rating;
    }

    private static class Reply {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS sent to a number, as the SMS gateway would deliver it. */
    public String lastSms(String phone) {
        return smsSent.get(phone);
    }

    public Map<String, String> orderForm(String orderId) {
        return trips.get(orderId).form;
    }

    public List<Map<String, String>> airportBookings() {
        return airportBookings;
    }

    /** Dispatch: a car takes the order; eta in seconds. */
    public synchronized boolean assignCar(String orderId, String carId, String driverName, String x, String y, int eta, String image) {
        Trip trip = trips.get(orderId);
        if (trip == null || trip.cancelled || trip.dateFin != null) return false;
        trip.car = map("car_id", carId, "driver_name", driverName, "x", x, "y", y, "eta", eta, "image", image);
        return true;
    }

    /** Dispatch: the trip ends with its amount and the rebate in percent. */
    public synchronized boolean endTrip(String orderId, float amount, float rabat, String rabatText) {
        Trip trip = trips.get(orderId);
        if (trip == null || trip.car == null || trip.dateFin != null) return false;
        trip.amount = amount;
        trip.rabat = rabat;
        trip.rabatText = rabatText;
        trip.dateFin = now();
        return true;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (this) {
                reply = route(exchange, exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), query, form);
            }
        } catch (RuntimeException e) {
            reply = new Reply(400, map("status", "error", "error", String.valueOf(e.getMessage())));
        }
        byte[] body = (reply.body instanceof String ? (String) reply.body : gson.toJson(reply.body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(reply.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply route(HttpExchange exchange, String call, Map<String, String> query, Map<String, String> form) {
        String[] p = call.split("/");
        if (call.equals("GET /api/get_page")) return page(query.get("id"));
        if (call.matches("POST /dispatch/[^/]+/car")) {
            return ok(map("success", assignCar(p[2], form.get("car_id"), form.get("driver_name"), form.get("x"), form.get("y"),
                    Integer.parseInt(form.get("eta")), form.get("image"))));
        }
        if (call.matches("POST /dispatch/[^/]+/end")) {
            return ok(map("success", endTrip(p[2], Float.parseFloat(form.get("amount")),
                    Float.parseFloat(form.getOrDefault("rabat", "0")), form.get("rabat_txt"))));
        }
        if (call.matches("POST /mobile/signup/[^/]+")) return signup(p[3]);
        if (call.matches("POST /mobile/validate/[^/]+/[^/]+")) return validate(p[3], p[4]);
        if (call.equals("GET /mobile/payment/subscribe/callback")) return cardAttached(query);
        if (!call.contains(" /mobile/")) return notFound();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        User user = authorization == null ? null : sessions.get(authorization.replaceFirst("^Bearer ", ""));
        if (user == null) return new Reply(401, map("status", "unauthorized"));
        if (call.equals("POST /mobile/orderTaxi")) return orderTaxi(user, form);
        if (call.equals("GET /mobile/status")) return status(user);
        if (call.matches("POST /mobile/order/[^/]+/cancel")) return cancel(user, p[3]);
        if (call.equals("GET /mobile/me")) return ok(map("status", "ok", "tlf", user.tlf,
                "cardInfo", map("subscriptionId", user.subscriptionId, "cardno", user.cardno)));
        if (call.equals("GET /mobile/payment/subscribe/dataOnly")) return subscribe(user, exchange.getRequestHeaders().getFirst("Host"));
        if (call.equals("POST /mobile/payment/authorize")) return authorize(user, form);
        if (call.equals("POST /mobile/airport/new")) return airport(form);
        return notFound();
    }

    private Reply signup(String phone) {
        if (!phone.matches("\\+298\\d{6}|[+\\d]\\d{10}")) return ok(map("status", "invalid_number", "tlf", phone));
        User user = users.computeIfAbsent(phone, k -> new User());
        user.tlf = phone;
        user.code = String.format("%04d", random.nextInt(10000));
        String sms = "Tín kota til Auto: " + user.code;
        smsSent.put(phone, sms);
        System.out.println("SMS to " + phone + ": " + sms);
        return ok(map("status", "success", "tlf", phone));
    }

    private Reply validate(String phone, String code) {
        User user = users.get(phone);
        if (user == null || user.code == null || !user.code.equals(code)) return ok(map("status", "wrong_code"));
        user.code = null;
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return ok(map("status", "success", "token", token));
    }

    private Reply orderTaxi(User user, Map<String, String> form) {
        if (form.getOrDefault("address", "").trim().isEmpty()) return ok(map("status", "address_missing"));
        Trip trip = new Trip();
        trip.id = String.valueOf(ids.incrementAndGet());
        trip.user = user;
        trip.form = form;
        trip.dateReg = form.getOrDefault("date_reg", "").isEmpty() ? now() : form.get("date_reg");
        trips.put(trip.id, trip);
        return ok(map("status", "ok", "order", json(trip)));
    }

    private Reply status(User user) {
        List<Object> orders = new ArrayList<>();
        for (Trip trip : trips.values()) {
            if (trip.user == user && !trip.cancelled) orders.add(json(trip));
        }
        return ok(map("status", "ok", "orders", orders));
    }

    private Reply cancel(User user, String orderId) {
        Trip trip = trips.get(orderId);
        if (trip == null || trip.user != user || trip.cancelled || trip.dateFin != null) {
            return ok(standard("Túrurin kann ikki annulerast."));
        }
        trip.cancelled = true;
        return ok(standard());
    }

    private Reply subscribe(User user, String host) {
        String base = "http://" + host + "/mobile/payment/subscribe/";
        Map<String, String> data = new LinkedHashMap<>();
        data.put("merchantnumber", merchant);
        data.put("amount", "0");
        data.put("currency", "DKK");
        data.put("windowstate", "3");
        data.put("accepturl", base + "accept");
        data.put("callbackurl", base + "callback");
        data.put("mailreceipt", "");
        data.put("instantcapture", "0");
        data.put("orderid", user.tlf);
        data.put("subscription", "1");
        data.put("instantcallback", "1");
        data.put("mobilecssurl", "");
        data.put("hash", hash(data.values()));
        return ok(data);
    }

    /** Called by the payment service once a card is attached; its hash covers the other parameters in order. */
    private Reply cardAttached(Map<String, String> query) {
        Map<String, String> signed = new LinkedHashMap<>(query);
        String given = signed.remove("hash");
        User user = users.get(query.getOrDefault("orderid", ""));
        if (user == null || !hash(signed.values()).equals(given)) return new Reply(403, "Bad callback");
        user.subscriptionId = Integer.parseInt(query.get("subscriptionid"));
        user.cardno = query.get("cardno");
        return new Reply(200, "OK");
    }

    private Reply authorize(User user, Map<String, String> form) {
        Trip trip = trips.get(form.getOrDefault("order_id", ""));
        if (trip == null || trip.user != user || trip.dateFin == null || trip.payed
                || !trip.car.get("car_id").equals(form.get("car_id"))) {
            return ok(standard("Túrurin kann ikki gjaldast."));
        }
        if (user.subscriptionId == 0) return ok(standard("Einki kort er knýtt at."));
        trip.payed = true;
        trip.rating = Integer.parseInt(form.getOrDefault("rating", "0"));
        return ok(standard());
    }

    private Reply airport(Map<String, String> form) {
        List<String> errors = new ArrayList<>();
        for (String field : new String[]{"name", "email", "tel", "address", "date"}) {
            if (form.getOrDefault("form[" + field + "]", "").trim().isEmpty()) errors.add(field + " vantar");
        }
        if (!form.getOrDefault("form[email]", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("email ógyldugur");
        if (!errors.isEmpty()) return ok(standard(errors.toArray(new String[0])));
        airportBookings.add(form);
        return ok(standard());
    }

    private Reply page(String id) {
        Path file = pages.resolve(id + ".html");
        if (id == null || !id.matches("\\d+") || !Files.isRegularFile(file)) return notFound();
        try {
            return ok(map("status", "ok", "page", map("id", Integer.parseInt(id),
                    "content", new String(Files.readAllBytes(file), StandardCharsets.UTF_8))));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> json(Trip trip) {
        return map("order_url", trip.id,
                "state", trip.payed ? 3 : trip.dateFin != null ? 2 : trip.car != null ? 1 : 0,
                "date_reg", trip.dateReg,
                "address", trip.form.get("address") + " " + trip.form.getOrDefault("address_number", ""),
                "town", trip.form.get("town"),
                "order_x", trip.form.get("x"),
                "order_y", trip.form.get("y"),
                "order_comment", trip.form.get("comment"),
                "car_assigned", trip.car != null,
                "car", trip.car,
                "amount", trip.amount,
                "rabat", trip.rabat,
                "rabat_txt", trip.rabatText,
                "date_fin", trip.dateFin,
                "payed", trip.payed);
    }

    private static Map<String, Object> standard(String... errors) {
        return map("success", errors.length == 0, "errors", Arrays.asList(errors));
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply notFound() {
        return new Reply(404, map("status", "error", "error", "Not found."));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private String hash(Iterable<String> values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) text.append(value);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(secret).toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, String> parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) return Collections.emptyMap();
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
