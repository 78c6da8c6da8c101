/*
 * Stand-in for the SDK's sign-in and billing server (the real service is not available here).
 * JDK only plus Gson; listens on 127.0.0.1 and keeps everything in memory: accounts, SMS codes,
 * tokens, orders and play time. Every SDK path answers JSON {"code":200,"msg":..,"data":..} on
 * success and another code with "msg" otherwise. SMS codes it "sends" are printed on stdout.
 * Start: java -cp gson.jar:<classes> sdkserver.SdkServer [port], then run the apps with
 * -Dfensatia.server=http://127.0.0.1:PORT. Tests: SdkServer.start(0), port(), stop(), and the
 * test-only calls markPaid(orderId), codeFor(phone), setDiscount(f), setPlayTime(seconds),
 * requireBinding(on), addAccount(uname, pwd, phone), setBindIdcard(n),
 * setChannelProduct(price, productId), asked(path), lastAsked(path).
 */
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class SdkServer {

    static class Account {
        int uid;
        String uname, pwd, phone, cnName, idCard;
        long played;                       // seconds of play reported through sdk/gameTime
    }

    static class Order {
        String id, money;
        Map<String, String> params;        // what andplace was sent (uid, product, role, ext...)
        boolean paid;
    }

    /** Pay channels offered with every order: paytype and shown name; icons at /ico/PAYTYPE.png. */
    private static final String[][] CHANNELS = {{"alipay", "支付宝"}, {"wxpay", "微信支付"}, {"unionpay", "银联支付"}};

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byName = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<Integer, Account> byUid = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();     // "kind:phone" -> code
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Set<String> activated = new HashSet<>();
    private final Map<String, Integer> asked = new HashMap<>();             // path -> requests
    private final Map<String, Map<String, String>> lastAsked = new HashMap<>();  // path -> last fields
    private int nextUid = 100001;
    private int nextOrder = 1;
    private float discount = 1f;
    private int playSeconds = 5400;
    private boolean requireBinding;
    private int bindIdcard = 2;
    private String channelPrice, channelProduct;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static SdkServer start(int port) {
        try {
            SdkServer server = new SdkServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Test-only: the payment of this order went through, so order/query now answers 200. */
    public synchronized void markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        order.paid = true;
    }

    /** Test-only: the last code "sent" to this phone (any kind), or null. */
    public synchronized String codeFor(String phone) {
        for (String kind : new String[]{"login", "bind", "resetpwd"}) {
            String code = codes.get(kind + ":" + phone);
            if (code != null) return code;
        }
        return null;
    }

    /** Test-only: pay_discount of the next orders (1 = no discount). */
    public synchronized void setDiscount(float discount) {
        this.discount = discount;
    }

    /** Test-only: bind_idcard of the next init answers (2: the real name is checked before paying). */
    public synchronized void setBindIdcard(int bindIdcard) {
        this.bindIdcard = bindIdcard;
    }

    /** Test-only: the channel's price and product id answered to orders placed with pay_change 2 (null: the game's). */
    public synchronized void setChannelProduct(String price, String productId) {
        this.channelPrice = price;
        this.channelProduct = productId;
    }

    /** Test-only: play time in seconds allowed to accounts without an adult real name. */
    public synchronized void setPlayTime(int seconds) {
        this.playSeconds = seconds;
    }

    /** Test-only: login answers ask for what is not bound yet at once (bind_phone / id_card 2, not 1). */
    public synchronized void requireBinding(boolean on) {
        this.requireBinding = on;
    }

    /** Test-only: an account as if registered (and, when phone is not null, bound to that phone). */
    public synchronized void addAccount(String uname, String pwd, String phone) {
        Account a = create(uname, pwd);
        a.phone = phone;
        if (phone != null) byPhone.put(phone, a);
    }

    /** Test-only: how many requests path (as "/sdk/active") has had. */
    public synchronized int asked(String path) {
        return asked.getOrDefault(path, 0);
    }

    /** Test-only: the fields of the last request to path, or null. */
    public synchronized Map<String, String> lastAsked(String path) {
        return lastAsked.get(path);
    }

    public static void main(String[] args) {
        SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("SDK server stand-in listening on " + server.base());
        System.out.println("-Dfensatia.server=" + server.base() + " points the code at it");
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object out;
        try {
            // raw form: "//order/pay" (the pay dialogs' address) must not be read as a host name;
            // every other path is taken as sent, so "//sdk/resetpwd" is no path
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceFirst("^//order/pay", "/order/pay");
            Map<String, String> in = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) in.putAll(body(ex.getRequestBody()));
            synchronized (this) {
                asked.merge(path, 1, Integer::sum);
                lastAsked.put(path, in);
                out = route(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path, in);
            }
            if (out == null) {
                status = 404;
                out = reply(404, "no such path: " + path, null);
            } else if (out instanceof byte[]) {
                type = "image/png";
            } else if (out instanceof String) {
                type = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = reply(500, String.valueOf(e), null);
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> body(InputStream is) throws IOException {
        Map<String, String> map = new HashMap<>();
        String text = new String(is.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return map;
        JsonElement json = JsonParser.parseString(text);
        if (!json.isJsonObject()) return map;
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            map.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    /** A JSON object from key, value, key, value... */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return reply(200, msg, data);
    }

    private static JsonObject fail(int code, String msg) {
        return reply(code, msg, null);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- the paths ----

    private Object route(String path, Map<String, String> in) throws IOException {
        switch (path) {
            case "/sdk/init": return init(in);
            case "/sdk/active": return active(in);
            case "/sdk/ulogin/a":
            case "/sdk/ulogin/f": return passwordLogin(in);
            case "/sdk/acctreg/2": return register(in);
            case "/sdk/qlogin": return quickLogin();
            case "/sdk/phonelogin": return phoneLogin(in);
            case "/sdk/getcode/login": return sendCode("login", in.get("phone"));
            case "/sdk/getcode/bind": return sendCode("bind", in.get("phone"));
            case "/sdk/getcode/resetpwd": return sendCode("resetpwd", in.get("phone"));
            case "/sdk/pbind": return bindPhone(in);
            case "/sdk/cbind": return bindCard(in);
            case "/sdk/resetpwd": return resetPassword(in);
            case "/role/report": return roleReport(in);
            case "/sdk/underageTime": return underageTime();
            case "/sdk/gameTime": return gameTime(in);
            case "/auth/bzgame": return authToken(in);
            case "/order/andplace": return placeOrder(in);
            case "/order/query": return queryOrder(in);
            case "/sdk/checkOrder": return payCheck(in);
            case "/order/pay": return payPage(in);
            case "/ico/alipay.png": return icon("#1677FF");
            case "/ico/wxpay.png": return icon("#07C160");
            case "/ico/unionpay.png": return icon("#E60012");
            case "/sdk/agreement": return "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                    + "<h1>用户协议</h1><p>SDK server stand-in: user agreement and privacy policy.</p></body></html>";
            default: return null;
        }
    }

    private JsonObject init(Map<String, String> in) {
        if (empty(in.get("gid"))) return fail(400, "缺少gid");
        // bind_idcard 2 (default, setBindIdcard): the real name is checked before paying (sdk/checkOrder)
        JsonObject d = JsonParser.parseString("{quick_login:1,bind_phone:1,bind_idcard:2,auth_control:1,is_vertical:0,"
                + "layout:0,show_init:0,lang:'CN',switch_pay:0,pay_way:'0',ali_way:'0',type:0,sort:0,switch_log:0}").getAsJsonObject();
        d.addProperty("bind_idcard", bindIdcard);
        d.addProperty("pay_app_id", "pay_" + in.get("gid"));
        d.addProperty("h5_url", base() + "/sdk/agreement");
        return ok("初始化成功", d);
    }

    private JsonObject active(Map<String, String> in) {
        String device = empty(in.get("device_code")) ? in.get("uuid") : in.get("device_code");
        if (empty(device)) return fail(400, "缺少设备信息");
        return ok(activated.add(device) ? "激活成功" : "已激活", null);
    }

    private Account find(String name) {
        if (empty(name)) return null;
        Account a = byName.get(name.trim());
        return a != null ? a : byPhone.get(name.trim());
    }

    private Account create(String uname, String pwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        byName.put(uname, a);
        byUid.put(a.uid, a);
        return a;
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** A login answer: a fresh token for the account and what LoginData holds. */
    private JsonObject loggedIn(Account a, String msg, int exists) {
        String token = String.format("%016x%016x", random.nextLong(), random.nextLong());
        tokens.put(token, a);
        // bind_phone / id_card: 0 done, 1 not done, 2 must be done now (requireBinding); exists 0: made by this call
        int notDone = requireBinding ? 2 : 1;
        return ok(msg, obj("uid", String.valueOf(a.uid), "uname", a.uname, "pwd", a.pwd, "token", token,
                "phone", a.phone == null ? "" : a.phone, "bind_phone", a.phone == null ? notDone : 0,
                "id_card", a.idCard == null ? notDone : 0, "exists", exists));
    }

    private JsonObject passwordLogin(Map<String, String> in) {
        Account a = find(in.get("uname"));
        if (a == null) return fail(404, "账号不存在");
        if (!a.pwd.equals(in.get("pwd"))) return fail(401, "密码错误");
        return loggedIn(a, "登录成功", 1);
    }

    private JsonObject register(Map<String, String> in) {
        String uname = in.get("uname") == null ? "" : in.get("uname").trim();
        String pwd = in.get("pwd");
        if (uname.length() < 6 || uname.length() > 20) return fail(400, "用户名需为6到20位");
        if (pwd == null || pwd.length() < 6) return fail(400, "密码不能少于6位");
        if (find(uname) != null) return fail(409, "账号已存在");
        return loggedIn(create(uname, pwd), "注册成功", 0);
    }

    private JsonObject quickLogin() {
        String uname = "bz" + nextUid;
        while (byName.containsKey(uname)) uname = "bz" + randomDigits(8);
        return loggedIn(create(uname, randomDigits(8)), "注册成功", 0);
    }

    private JsonObject sendCode(String kind, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail(400, "手机号格式错误");
        if (kind.equals("bind") && byPhone.containsKey(phone)) return fail(409, "该手机号已绑定其他账号");
        if (kind.equals("resetpwd") && !byPhone.containsKey(phone)) return fail(404, "该手机号未绑定账号");
        String code = randomDigits(6);
        codes.put(kind + ":" + phone, code);
        System.out.println("[sdkserver] " + kind + " code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    /** True once, when captcha is the code last sent to phone for this kind. */
    private boolean useCode(String kind, String phone, String captcha) {
        String key = kind + ":" + phone;
        if (captcha == null || !captcha.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private JsonObject phoneLogin(Map<String, String> in) {
        String phone = in.get("phone");
        if (!useCode("login", phone, in.get("captcha"))) return fail(401, "验证码错误");
        Account a = byPhone.get(phone);
        if (a != null) return loggedIn(a, "登录成功", 1);
        a = byName.containsKey(phone) ? create("bz" + phone, randomDigits(8)) : create(phone, randomDigits(8));
        a.phone = phone;
        byPhone.put(phone, a);
        return loggedIn(a, "注册成功", 0);
    }

    private Account user(Map<String, String> in) {
        return byUid.get((int) num(in.get("uid")));
    }

    private JsonObject bindPhone(Map<String, String> in) {
        Account a = user(in);
        String phone = in.get("phone");
        if (a == null) return fail(404, "用户不存在");
        if (a.phone != null) return fail(409, "该账号已绑定手机");
        if (byPhone.containsKey(phone)) return fail(409, "该手机号已绑定其他账号");
        if (!useCode("bind", phone, in.get("captcha"))) return fail(401, "验证码错误");
        a.phone = phone;
        byPhone.put(phone, a);
        return ok("绑定成功", null);
    }

    /** Birth date of a valid 18-character id card number (checksum checked), else null. */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static long age(Account a) {
        LocalDate birth = birthDate(a.idCard);
        return birth == null ? -1 : ChronoUnit.YEARS.between(birth, LocalDate.now());
    }

    private JsonObject bindCard(Map<String, String> in) {
        Account a = user(in);
        if (a == null) return fail(404, "用户不存在");
        if (a.idCard != null) return fail(409, "该账号已实名认证");
        if (empty(in.get("cn_name"))) return fail(400, "请输入真实姓名");
        if (birthDate(in.get("id_card")) == null) return fail(400, "身份证号码错误");
        a.cnName = in.get("cn_name").trim();
        a.idCard = in.get("id_card").toUpperCase();
        return ok("实名认证成功", null);
    }

    private JsonObject resetPassword(Map<String, String> in) {
        String phone = in.get("phone");
        String pwd = in.get("pwd");
        Account a = byPhone.get(phone);
        if (a == null) return fail(404, "该手机号未绑定账号");
        if (pwd == null || pwd.length() < 6) return fail(400, "密码不能少于6位");
        if (!useCode("resetpwd", phone, in.get("captcha"))) return fail(401, "验证码错误");
        a.pwd = pwd;
        return ok("密码修改成功", null);
    }

    private JsonObject roleReport(Map<String, String> in) {
        Account a = user(in);
        if (a == null) return fail(404, "用户不存在");
        if (empty(in.get("role_id"))) return fail(400, "缺少角色id");
        return ok("上报成功", null);
    }

    private JsonObject underageTime() {
        return ok("success", obj("gemeTime", String.valueOf(playSeconds)));
    }

    /** Play-time report: a start when end_time is empty, an end otherwise (adds end - start). */
    private JsonObject gameTime(Map<String, String> in) {
        Account a = user(in);
        if (a == null) return fail(404, "用户不存在");
        long start = (long) num(in.get("start_time"));
        long end = (long) num(in.get("end_time"));
        if (end > 0 && start > 0 && end > start) a.played += end - start;
        boolean adult = age(a) >= 18;
        return ok("success", obj("id_code", adult ? "1" : "0", "game_time", adult ? 86400 : Math.max(0, playSeconds - a.played)));
    }

    /** Token check: ext is the login's third-login parameter (JSON with the token) or the token itself. */
    private JsonObject authToken(Map<String, String> in) {
        String ext = in.get("ext");
        String token = ext;
        String uid = null;
        try {
            JsonObject o = JsonParser.parseString(ext).getAsJsonObject();
            token = o.has("token") ? o.get("token").getAsString() : o.has("access_token") ? o.get("access_token").getAsString() : null;
            uid = o.has("uid") ? o.get("uid").getAsString() : null;
        } catch (RuntimeException e) {
            // not JSON: the ext is the token
        }
        Account a = token == null ? null : tokens.get(token);
        // a refused token is a check that went through: code 200, suc false (the callers act on code 200 only)
        if (a == null || (uid != null && !uid.equals(String.valueOf(a.uid)))) return ok("token无效", obj("suc", false));
        return ok("验证成功", obj("suc", true, "uid", a.uid, "partner_uid", String.valueOf(a.uid), "uname", a.uname,
                "partner_uname", a.uname, "access_token", token, "ext", ext));
    }

    private JsonObject placeOrder(Map<String, String> in) {
        Account a = user(in);
        if (a == null) return fail(404, "用户不存在");
        if (num(in.get("pay_money")) <= 0) return fail(400, "金额错误");
        Order order = new Order();
        order.id = "BZ" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        order.money = in.get("pay_money");
        order.params = new HashMap<>(in);
        orders.put(order.id, order);
        JsonArray channels = new JsonArray();
        for (String[] c : CHANNELS) {
            channels.add(obj("paytype", c[0], "pay_name", c[1], "ico", c[0] + ".png", "ico_url", base() + "/ico/" + c[0] + ".png"));
        }
        boolean channel = "2".equals(in.get("pay_change")) && channelPrice != null;
        return ok("下单成功", obj("order_id", order.id, "price", channel ? channelPrice : order.money,
                "product_id", channel ? channelProduct : in.get("product_id"),
                "pay_discount", discount, "pay_channel", channels));
    }

    private JsonObject queryOrder(Map<String, String> in) {
        Order order = orders.get(in.get("order_id"));
        if (order == null) return fail(404, "订单不存在");
        return order.paid ? ok("支付成功", null) : fail(402, "订单未支付");
    }

    /** Pay check before an order: real name needed; minors have a per-payment limit. */
    private JsonObject payCheck(Map<String, String> in) {
        Account a = user(in);
        String refused = null;
        long age = a == null ? -1 : age(a);
        double money = num(in.get("pay_money"));
        if (a == null) refused = "用户不存在";
        else if (age < 0) refused = "根据国家规定，未实名认证的用户无法充值，请先完成实名认证";
        else if (age < 8) refused = "未满8周岁的用户无法充值";
        else if (age < 16 && money > 50) refused = "未满16周岁的用户单次充值不能超过50元";
        else if (age < 18 && money > 100) refused = "未满18周岁的用户单次充值不能超过100元";
        return refused == null ? ok("可以充值", obj("msg", "可以充值")) : reply(403, refused, obj("msg", refused));
    }

    /** GET /order/pay?paytype=..&order_id=..: JSON with data.ali_url for alipay, a pay page otherwise. */
    private Object payPage(Map<String, String> in) {
        Order order = orders.get(in.get("order_id"));
        String type = in.get("paytype");
        if ("alipay".equals(type)) {
            if (order == null) return fail(404, "订单不存在");
            return ok("success", obj("ali_url", "alipays://platformapi/startapp?saId=10000007&qrcode="
                    + URLEncoder.encode(base() + "/order/pay?paytype=alipay_qr&order_id=" + order.id, StandardCharsets.UTF_8)));
        }
        if (order == null) return page("支付失败", "<p>订单不存在</p>");
        String link = "wxpay".equals(type) ? "weixin://wap/pay?prepayid=" + order.id
                : "unionpay".equals(type) ? "upwrp://pay?tn=" + order.id : null;
        String body = "<p>订单号 " + order.id + "</p><p>金额 " + order.money + " 元</p>"
                + (link == null ? "<p>支付方式 " + type + "</p>" : "<a id=\"pay\" href=\"" + link + "\">去支付</a>");
        return page("支付", body);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** A 16x16 PNG of one colour, the icon of a pay channel. */
    private static byte[] icon(String colour) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
