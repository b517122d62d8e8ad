// Stand-in for the app's backend, which cannot be had here: a small server on loopback that serves
// the endpoints the app calls, from the seed data in seed.json and the state kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter RENT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    static class Code { String code; long time; }

    static class Settings { int extraHours; int beforeTodayDays; String storeAdds; }

    static class Car { int id; String name, level, des, image; double price, day, week, month, birthday; }

    static class User { String cell, birthday, planName; double planDays, usedDays; JsonObject member; }

    static class Order {
        int id, carId, status, orderType, birthdayUsed, startOffset, hour;
        String cell, sendAddr, returnAddr;
        double dayOrdered, totalFee, cashFee;
        JsonObject illegalInfo;
        transient LocalDateTime start, end, orderTime;
    }

    static class Seed {
        Settings settings;
        List<Car> cars;
        List<JsonObject> carousel, activities;
        List<User> users;
        JsonObject newMember;
        List<Order> orders;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] signKey = new byte[32];
    private final Seed seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();   // token or session -> cell
    private final Map<String, Code> codes = new HashMap<>();      // cell -> last code sent
    private final List<String> outbox = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private int nextOrderId = 1001;
    private ServerSocket socket;

    private BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        }
        random.nextBytes(signKey);
        for (User user : seed.users) users.put(user.cell, user);
        // seed orders are placed relative to today, so the calendar and the member pages show current data
        LocalDate today = LocalDate.now();
        LocalDateTime started = LocalDateTime.now();
        for (Order order : seed.orders) {
            order.start = today.plusDays(order.startOffset).atTime(order.hour, 0);
            order.end = order.start.plusMinutes((long) (order.dayOrdered * 24 * 60));
            // placed two days before its start, and no later than the moment the server starts
            order.orderTime = order.start.minusDays(2).isAfter(started) ? started : order.start.minusDays(2);
            if (order.orderType == 1) {
                order.totalFee = car(order.carId).price * order.dayOrdered * 100;
                order.cashFee = order.totalFee;
            }
            if (order.illegalInfo != null) {
                order.illegalInfo.addProperty("checkTime", order.end.plusDays(15).format(MINUTES));
            }
            order.id = nextOrderId++;
            orders.add(order);
        }
    }

    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer();
            backend.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(backend::acceptLoop, "backend");
            accept.setDaemon(true);
            accept.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend: " + backend.url());
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    // A plain socket server: the JDK's HttpServer turns away request paths that start with "//",
    // and the app writes its URLs that way. One request per connection (Connection: close).

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "backend-request");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            if (requestLine.length < 2) return;
            Map<String, String> headers = new HashMap<>();  // lower-case names
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
            for (int read = 0, n; read < body.length && (n = in.read(body, read, body.length - read)) > 0; ) read += n;

            String target = requestLine[1];
            int q = target.indexOf('?');
            Map<String, String> params = new HashMap<>();
            parseForm(q < 0 ? null : target.substring(q + 1), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
            Map<String, String> replyHeaders = new LinkedHashMap<>();
            JsonObject answer = handle(path, params, headers, replyHeaders);

            byte[] reply = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            StringBuilder head = new StringBuilder(answer == null ? "HTTP/1.1 404 Not Found\r\n" : "HTTP/1.1 200 OK\r\n");
            if (answer != null) head.append("Content-Type: application/json; charset=utf-8\r\n");
            for (Map.Entry<String, String> h : replyHeaders.entrySet()) head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            head.append("Content-Length: ").append(reply.length).append("\r\nConnection: close\r\n\r\n");
            OutputStream out = s.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(reply);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request ends its connection
        }
    }

    /** The answer for a request, or null (404) for an unknown path. */
    private synchronized JsonObject handle(String path, Map<String, String> params, Map<String, String> headers,
                                           Map<String, String> replyHeaders) {
        String base = headers.containsKey("host") ? "http://" + headers.get("host") : url();
        User user = users.get(tokens.get(headers.get("token")));
        if (user == null) user = users.get(tokens.get(cookie(headers.get("cookie"))));

        JsonObject answer;
        switch (path) {
            case "/login/send.json": answer = send(params.get("cell")); break;
            case "/login/verify.json": answer = verify(params.get("cell"), params.get("userInput"), replyHeaders); break;
            case "/appCar/carsListPaginate": answer = cars(params); break;
            case "/appCar/carouselApp": answer = carousel(); break;
            case "/activity/list": answer = activities(params); break;
            case "/member/privilege": answer = privilege(user); break;
            case "/car/memberData": answer = memberData(user, params.get("carId")); break;
            case "/car/deposit": answer = deposit(user, params); break;
            case "/car/orderDetail": answer = orderDetail(user, params.get("id")); break;
            case "/car/orderList": answer = orderList(user, params); break;
            default: return null;
        }
        absolute(answer, base);
        return answer;
    }

    // ---- login ----

    private JsonObject send(String cell) {
        if (cell == null || !cell.matches("1\\d{10}")) return fail("手机号格式不正确");
        Code code = new Code();
        code.code = String.format("%06d", random.nextInt(1000000));
        code.time = System.currentTimeMillis();
        codes.put(cell, code);
        String line = "[sms] to " + cell + ": " + code.code;
        outbox.add(line);
        System.out.println(line);
        return ok(null, "验证码已发送");
    }

    private JsonObject verify(String cell, String input, Map<String, String> replyHeaders) {
        Code sent = cell == null ? null : codes.get(cell);
        if (sent == null || System.currentTimeMillis() - sent.time > CODE_LIFETIME_MS) return fail("验证码已过期，请重新获取");
        if (!sent.code.equals(input)) return fail("验证码错误");
        codes.remove(cell);
        User user = users.get(cell);
        if (user == null) {
            user = new User();
            user.cell = cell;
            user.member = seed.newMember.deepCopy();
            users.put(cell, user);
        }
        String token = randomHex(16);
        String session = randomHex(16);
        tokens.put(token, cell);
        tokens.put(session, cell);
        replyHeaders.put("Set-Cookie", "session=" + session + "; Path=/");
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userType", user.member.get("memberType").getAsInt());
        return ok(data, "登录成功");
    }

    // ---- lists ----

    private JsonObject cars(Map<String, String> params) {
        List<Car> page = page(seed.cars, params);
        JsonArray items = new JsonArray();
        for (Car car : page) {
            JsonObject item = new JsonObject();
            item.addProperty("id", car.id);
            item.addProperty("carName", car.name);
            item.addProperty("carImage", car.image);
            item.addProperty("carDes", car.des);
            item.addProperty("carPrice", "¥" + money(car.price) + "/天");
            items.add(item);
        }
        JsonObject carsList = new JsonObject();
        carsList.add("data", items);
        carsList.addProperty("hasNext", pageIndex(params) * pageNum(params) < seed.cars.size());
        JsonObject data = new JsonObject();
        data.add("carsList", carsList);
        return ok(data, null);
    }

    private JsonObject carousel() {
        JsonObject data = new JsonObject();
        data.add("cycleList", gson.toJsonTree(seed.carousel));
        return ok(data, null);
    }

    private JsonObject activities(Map<String, String> params) {
        JsonObject data = new JsonObject();
        data.add("list", gson.toJsonTree(page(seed.activities, params)));
        return ok(data, null);
    }

    private JsonObject orderList(User user, Map<String, String> params) {
        if (user == null) return fail("请先登录");
        JsonArray list = new JsonArray();
        for (Order order : page(ordersOf(user), params)) list.add(rentOrder(order));
        return ok(list, null);
    }

    // ---- member ----

    private JsonObject privilege(User user) {
        if (user == null) return fail("请先登录");
        JsonObject member = user.member.deepCopy();
        // the plan-day rows show what is left of the plan
        String text = gson.toJson(member).replace("{left}", number(user.planDays - user.usedDays))
                .replace("{used}", number(user.usedDays));
        member = gson.fromJson(text, JsonObject.class);
        Order current = null;
        // the newest order in status 1-4, the ones the member pages show a badge for;
        // 0 (awaiting acceptance), 5 and 6 (completed, cancelled) stay out
        for (Order order : ordersOf(user)) {
            if (order.status >= 1 && order.status <= 4) {
                current = order;
                break;
            }
        }
        if (current != null) {
            member.add("carRentOrder", rentOrder(current));
            JsonObject order = new JsonObject();
            order.addProperty("carImage", car(current.carId).image);
            order.addProperty("carName", car(current.carId).name);
            order.addProperty("orderTime", current.orderTime.format(MINUTES));
            // 0 准备中, 1 使用中, 2 已还车
            order.addProperty("orderType", current.status <= 2 ? 0 : current.status - 2);
            member.add("order", order);
        }
        JsonObject data = new JsonObject();
        data.add("member", member);
        return ok(data, null);
    }

    // ---- reservation and orders ----

    private JsonObject memberData(User user, String carId) {
        Car car = car(toInt(carId));
        if (car == null) return fail("车辆不存在");
        JsonObject data = new JsonObject();
        data.addProperty("carImage", car.image);
        data.addProperty("carName", car.name);
        data.addProperty("carLevel", car.level);
        data.addProperty("carDes", car.des);
        data.addProperty("storeAdds", seed.settings.storeAdds);
        data.addProperty("extraHours", seed.settings.extraHours);
        data.addProperty("beforeTodayDays", seed.settings.beforeTodayDays);
        if (user != null && user.planName != null) {
            data.addProperty("planName", user.planName);
            data.addProperty("canMemberUse", user.planDays - user.usedDays);
        }
        if (user != null) data.addProperty("date", user.birthday);
        data.add("takenDates", gson.toJsonTree(takenDates(car.id)));
        data.addProperty("currentTime", LocalDateTime.now().format(SECONDS));
        data.addProperty("memberRentPrice", car.price);
        data.addProperty("day", car.day);
        data.addProperty("week", car.week);
        data.addProperty("month", car.month);
        data.addProperty("birthday", car.birthday);
        return ok(data, null);
    }

    private JsonObject deposit(User user, Map<String, String> params) {
        if (user == null) return fail("请先登录");
        Order order = new Order();
        order.cell = user.cell;
        Car car = car(toInt(params.get("carId")));
        if (car == null) return fail("车辆不存在");
        order.carId = car.id;
        order.orderType = toInt(params.get("orderType"));
        order.dayOrdered = toDouble(params.get("dayOrdered"));
        order.start = rentTime(params.get("rentStartAt"));
        order.end = rentTime(params.get("rentEndAt"));
        order.sendAddr = params.get("sendAddr");
        order.returnAddr = params.get("returnAddr");
        if (order.orderType != 0 && order.orderType != 1) return fail("订单类型错误");
        if (order.start == null || order.end == null || !order.end.isAfter(order.start)) return fail("请选择正确的用车时间");
        if (!(order.dayOrdered > 0)) return fail("用车天数错误");
        if (empty(order.sendAddr) || empty(order.returnAddr)) return fail("请填写取还车地址");
        if (order.orderType == 1) {
            order.totalFee = toDouble(params.get("totalFee"));
            order.cashFee = toDouble(params.get("cashFee"));
            order.birthdayUsed = toInt(params.get("birthdayUsed"));
            if (!(order.totalFee > 0) || !(order.cashFee > 0) || order.cashFee > order.totalFee) return fail("金额错误");
            if (order.birthdayUsed != 0 && order.birthdayUsed != 1) return fail("生日折扣参数错误");
        }
        Set<String> taken = takenDates(car.id);
        for (String day : days(order.start, order.end)) {
            if (taken.contains(day)) return fail(day + " 已被预订，请选择其他日期");
        }
        if (order.orderType == 0) {
            if (user.planName == null || user.planDays - user.usedDays < order.dayOrdered) return fail("会员可用天数不足");
            user.usedDays += order.dayOrdered;
        }
        order.id = nextOrderId++;
        order.orderTime = LocalDateTime.now();
        orders.add(order);
        if (order.orderType == 0) return ok(null, "预定成功");

        JsonObject pay = new JsonObject();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String noncestr = randomHex(16);
        String prepayid = "wx" + order.orderTime.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + order.id;
        pay.addProperty("orderId", String.valueOf(order.id));
        pay.addProperty("prepayid", prepayid);
        pay.addProperty("noncestr", noncestr);
        pay.addProperty("timestamp", timestamp);
        pay.addProperty("sign", sign("cashFee=" + money(order.cashFee) + "&noncestr=" + noncestr + "&orderId=" + order.id
                + "&prepayid=" + prepayid + "&timestamp=" + timestamp));
        return ok(pay, "下单成功");
    }

    private JsonObject orderDetail(User user, String id) {
        if (user == null) return fail("请先登录");
        for (Order order : orders) {
            if (String.valueOf(order.id).equals(id) && order.cell.equals(user.cell)) {
                Car car = car(order.carId);
                JsonObject info = new JsonObject();
                info.addProperty("carName", car.name);
                info.addProperty("carImage", car.image);
                info.addProperty("orderType", order.status);
                info.addProperty("orderTime", order.orderTime.format(MINUTES));
                info.addProperty("orderDayPrice", order.orderType == 0 ? "会员用车 " + number(order.dayOrdered) + "天"
                        : "¥" + money(order.totalFee / 100 / order.dayOrdered) + "/天");
                info.addProperty("useTime", order.start.format(MINUTES));
                info.addProperty("useAdds", order.sendAddr);
                info.addProperty("backTime", order.end.format(MINUTES));
                info.addProperty("backAdds", order.returnAddr);
                JsonObject data = new JsonObject();
                data.add("orderInfo", info);
                if (order.illegalInfo != null) data.add("illegalInfo", order.illegalInfo.deepCopy());
                return ok(data, null);
            }
        }
        return fail("订单不存在");
    }

    // ---- helpers ----

    /** The CarRentOrder shape: id, carName, carImages, orderTime, status. */
    private JsonObject rentOrder(Order order) {
        JsonObject item = new JsonObject();
        item.addProperty("id", order.id);
        item.addProperty("carName", car(order.carId).name);
        item.addProperty("carImages", car(order.carId).image);
        item.addProperty("orderTime", order.orderTime.format(MINUTES));
        item.addProperty("status", order.status);
        return item;
    }

    /** The user's orders, newest first. */
    private List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) if (order.cell.equals(user.cell)) list.add(order);
        list.sort((a, b) -> b.orderTime.compareTo(a.orderTime) != 0 ? b.orderTime.compareTo(a.orderTime) : b.id - a.id);
        return list;
    }

    /** Every day ("yyyy-MM-dd") that an order of the car, cancelled ones aside, covers. */
    private Set<String> takenDates(int carId) {
        Set<String> taken = new TreeSet<>();
        for (Order order : orders) {
            if (order.carId == carId && order.status != 6) taken.addAll(days(order.start, order.end));
        }
        return taken;
    }

    private static List<String> days(LocalDateTime start, LocalDateTime end) {
        List<String> days = new ArrayList<>();
        for (LocalDate d = start.toLocalDate(); !d.isAfter(end.toLocalDate()); d = d.plusDays(1)) days.add(d.toString());
        return days;
    }

    private Car car(int id) {
        for (Car car : seed.cars) if (car.id == id) return car;
        return null;
    }

    private <T> List<T> page(List<T> all, Map<String, String> params) {
        int from = Math.max(0, (pageIndex(params) - 1) * pageNum(params));
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + pageNum(params)));
    }

    private int pageIndex(Map<String, String> params) {
        return Math.max(1, toInt(params.getOrDefault("pageIndex", "1")));
    }

    private int pageNum(Map<String, String> params) {
        int n = toInt(params.getOrDefault("pageNum", "10"));
        return n > 0 ? n : 10;
    }

    /** Image and link paths of the seed data become URLs of this server. */
    private static void absolute(JsonElement element, String base) {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) absolute(e, base);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                String key = e.getKey();
                JsonElement v = e.getValue();
                boolean link = key.equals("url") || key.equals("img") || key.equals("image") || key.endsWith("Image") || key.endsWith("Images");
                if (link && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    e.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    absolute(v, base);
                }
            }
        }
    }

    private JsonObject ok(Object data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", message);
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static LocalDateTime rentTime(String text) {
        try {
            return LocalDateTime.parse(text.trim(), RENT_TIME);
        } catch (Exception e) {
            return null;
        }
    }

    /** 2.0 -> "2", 1.5 -> "1.5" */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String money(double value) {
        return number(Math.round(value * 100) / 100.0);
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String cookie(String header) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            if (part.trim().startsWith("session=")) return part.trim().substring("session=".length());
        }
        return null;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** One header line without its CR LF ("" at the end of the stream). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') line.write(c);
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
