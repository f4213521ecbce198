// Stand-in for the app's backend, which can't be had: HTTP server, routing and handlers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stub of the driver app's backend. Answers POST BASE + "client/..." (form-urlencoded or
 * multipart) with HTTP 200 and {"code":1|0,"message":...,...}, and GET BASE + a relative image
 * path. State lives in a {@link Store}, a fresh copy of seed.json per instance.
 */
public class StubServer {
    private static final String NO_DRIVER = "用户不存在，请重新登录";

    private final HttpServer http;
    private final ExecutorService pool;
    private Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port).
     */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT/", the BASE the app's paths are appended to.
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /**
     * Starts again from a fresh copy of the seed (tests share one server).
     */
    public void reset() {
        synchronized (store) {
            store = new Store();
        }
    }

    /**
     * The last SMS code sent to phone (as a tester reads it from the log), or null.
     */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.sms.get(phone);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server (stand-in for the app's backend) at " + s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        byte[] body = readAll(ex.getRequestBody());
        if (!path.startsWith("client/")) {
            byte[] img;
            synchronized (store) {
                img = store.image(path);
            }
            if (img == null) {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                String p = path.toLowerCase();
                send(ex, 200, p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg", img);
            }
            return;
        }
        Map<String, String> p = new HashMap<>();
        Map<String, Multipart.Part> f = new HashMap<>();
        Multipart.parseForm(ex.getRequestURI().getRawQuery(), p);
        Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"), p, f);
        String json;
        synchronized (store) {
            JsonObject res;
            try {
                res = route(path.substring("client/".length()), p, f);
            } catch (Failure e) {
                res = fail(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = fail("服务器内部错误");
            }
            if (res == null) {
                System.out.println(ex.getRequestMethod() + " /" + path + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            System.out.println(ex.getRequestMethod() + " /" + path + " " + p.keySet() + (f.isEmpty() ? "" : " files" + f.keySet())
                    + " -> " + res.get("code") + " " + res.get("message").getAsString());
            json = gson.toJson(res);
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(String name, Map<String, String> p, Map<String, Multipart.Part> f) {
        switch (name) {
            case "driverlogo": return login(p);
            case "sendsms": return sendSms(p);
            case "smscheck": return smsCheck(p);
            case "drivercompanyregister": return register(p);
            case "getwebpca": return regions(p);
            case "updatedriverdiqu": return setRegion(p);
            case "driverregisterxuzhi": return text("protocol");
            case "drivergetaboutme": return text("about");
            case "linkme": return text("contact");
            case "drivergetbackordergz": return text("refund");
            case "drivercompanyupyyzzimg": return document(p, f, "1", "d_img1");
            case "drivercompanyupzzdmzimg": return document(p, f, "1", "d_img2");
            case "drivercompanyupzhxkzimg": return document(p, f, "1", "d_img3");
            case "drivercompanyupswdjzimg": return document(p, f, "1", "d_img4");
            case "drivergerenupxszimg": return document(p, f, "2", "d_img1");
            case "drivergerenupjszimg": return document(p, f, "2", "d_img2");
            case "drivergerenupsfzimg": return document(p, f, "2", "d_img3");
            case "drivergerenupcphimg": return plate(p);
            case "finddriverpwd": return findPwd(p);
            case "bdriverupdatepwd": return changePwd(p);
            case "drivergetdriverinfo": return driverInfo(p);
            case "driverupdatedrivertextinfo": return updateText(p);
            case "driverupdatedriverlogo": return updateLogo(p, f);
            case "drivergetpayinfo": return pay(p, true);
            case "driverrecharge": return pay(p, false);
            case "drivergetdrivermoneynotes": return moneyNotes(p);
            case "drivergetmycards": return cards(p);
            case "driveraddmycard": return addCard(p);
            case "driverdeleteonemycard": return deleteCard(p);
            case "driverwithdrawapply": return withdraw(p);
            case "drivergetmycarlist": return carList(p);
            case "driveraddmycar": return addCar(p, f);
            case "driverupdatemycar": return updateCar(p);
            case "driverdeletemycarone": return deleteCar(p);
            case "drivergetmydrivers": return fleetList(p);
            case "drivergetonemydrivers": return fleetOne(p);
            case "driveraddmydrivers": return saveFleet(p, f, true);
            case "driverupdateonemydrivers": return saveFleet(p, f, false);
            case "driverdeleteonemydrivers": return deleteFleet(p);
            case "drivergetservicearealist": return areaList(p);
            case "driveraddservicearea": return addArea(p);
            case "driverdeleteservicearea": return deleteArea(p);
            case "drivergetmyorder": return orderList(p);
            case "drivergetmyorderone": return orderOne(p);
            case "drivergetcanceloneorder": return cancelOrder(p);
            case "driverupdateorderprice": return changePrice(p);
            case "driversurebackorder": return answerRefund(p);
            case "drivergetmyappraisescount": return appraiseCount(p);
            case "drivergetmyappraises": return appraiseList(p);
            case "drivergetonemyappraises": return appraiseOne(p);
            case "drivergetusersendinfo": return requestInfo(p);
            case "bdrivesendjingjiainfo": return bid(p);
            case "drivergetmyjingjialist": return bidList(p);
            case "drivergetmyjingjiaone": return bidOne(p);
            default: return null;
        }
    }

    // ---- registration, login, password ----

    private JsonObject login(Map<String, String> p) {
        JsonObject d = store.driverByPhone(p.get("phone"));
        failIf(d == null || !s(d, "d_pwd").equals(p.get("pwd")), "账号或密码错误");
        return ok("driver", pub(d));
    }

    private JsonObject sendSms(Map<String, String> p) {
        String phone = p.get("phone");
        failIf(phone == null || !phone.matches("1\\d{10}"), "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        store.sms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return ok("message", "发送成功");
    }

    private JsonObject smsCheck(Map<String, String> p) {
        String code = store.sms.get(p.get("phone"));
        failIf(code == null, "请先获取验证码");
        return code.equals(p.get("smscode")) ? ok() : fail("验证码错误");
    }

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        String type = p.get("type");
        failIf(phone == null || !phone.matches("1\\d{10}"), "请输入正确的手机号");
        failIf(empty(p.get("pwd")), "请输入密码");
        failIf(!"1".equals(type) && !"2".equals(type), "请选择注册类型");
        failIf(store.driverByPhone(phone) != null, "该手机号已注册");
        JsonObject d = store.create("drivers", store.drivers, "d_id");
        d.addProperty("d_phone", phone);
        d.addProperty("d_pwd", p.get("pwd"));
        d.addProperty("d_type", type);
        d.addProperty("d_pay_price", store.config.get("1".equals(type) ? "deposit_company" : "deposit_person").getAsDouble());
        d.addProperty("d_addtime", Store.now());
        d.addProperty("d_jd", str(p.get("jd")));
        d.addProperty("d_wd", str(p.get("wd")));
        return ok("message", "注册成功", "driver", pub(d));
    }

    private JsonObject regions(Map<String, String> p) {
        String type = str(p.get("type"));
        JsonArray level;
        if ("0".equals(type)) {
            level = store.regions;
        } else if (type.matches("[123]")) {
            JsonObject parent = store.region(p.get("id"), Integer.parseInt(type) - 1);
            failIf(parent == null, "地区不存在");
            level = parent.has("children") ? parent.getAsJsonArray("children") : new JsonArray();
        } else {
            return fail("参数错误");
        }
        JsonArray citys = new JsonArray();
        for (JsonElement e : level) {
            JsonObject c = new JsonObject();
            c.add("id", e.getAsJsonObject().get("id"));
            c.add("name", e.getAsJsonObject().get("name"));
            citys.add(c);
        }
        return ok("citys", citys);
    }

    private JsonObject setRegion(Map<String, String> p) {
        JsonObject d = driver(p);
        failIf(store.region(p.get("pid"), 1) == null, "请选择省份");
        d.addProperty("d_pid", p.get("pid"));
        return ok();
    }

    private JsonObject text(String key) {
        return ok("content", store.texts.get(key).getAsString());
    }

    /**
     * A registration document: stores the "img" file part in d_imgN (dType "1" company, "2" personal).
     */
    private JsonObject document(Map<String, String> p, Map<String, Multipart.Part> f, String dType, String field) {
        JsonObject d = driver(p);
        failIf(!dType.equals(s(d, "d_type")), "1".equals(dType) ? "该账号不是公司账号" : "该账号不是个人账号");
        Multipart.Part img = f.get("img");
        failIf(img == null || img.data.length == 0, "请上传图片");
        d.addProperty(field, store.saveUpload(s(d, "d_id"), img));
        return ok("message", "上传成功");
    }

    /**
     * Personal step 4: the plate number is text and fills d_img4.
     */
    private JsonObject plate(Map<String, String> p) {
        JsonObject d = driver(p);
        failIf(!"2".equals(s(d, "d_type")), "该账号不是个人账号");
        failIf(empty(p.get("catnumber")), "请输入车牌号");
        d.addProperty("d_img4", p.get("catnumber").trim());
        return ok();
    }

    private JsonObject findPwd(Map<String, String> p) {
        String phone = p.get("phone");
        JsonObject d = store.driverByPhone(phone);
        failIf(d == null, "该手机号未注册");
        String code = store.sms.get(phone);
        failIf(code == null, "请先获取验证码");
        failIf(!code.equals(p.get("smscode")), "验证码错误");
        failIf(empty(p.get("newpwd")), "请输入新密码");
        d.addProperty("d_pwd", p.get("newpwd"));
        store.sms.remove(phone);
        return ok("message", "密码已重置");
    }

    private JsonObject changePwd(Map<String, String> p) {
        JsonObject d = driver(p);
        failIf(!s(d, "d_pwd").equals(p.get("oldpwd")), "原密码错误");
        failIf(empty(p.get("newpwd")), "请输入新密码");
        d.addProperty("d_pwd", p.get("newpwd"));
        return ok("message", "修改成功");
    }

    // ---- profile, balance, payments, bank cards ----

    private JsonObject driverInfo(Map<String, String> p) {
        JsonObject d = driver(p);
        return ok("driver", pub(d));
    }

    private JsonObject updateText(Map<String, String> p) {
        JsonObject d = driver(p);
        String key = p.get("key");
        failIf(!"1".equals(key) && !"2".equals(key), "参数错误");
        failIf(empty(p.get("value")), "内容不能为空");
        d.addProperty("1".equals(key) ? "d_name" : "d_tel", p.get("value").trim());
        return ok("message", "修改成功");
    }

    private JsonObject updateLogo(Map<String, String> p, Map<String, Multipart.Part> f) {
        JsonObject d = driver(p);
        Multipart.Part img = f.get("img");
        failIf(img == null || img.data.length == 0, "请上传图片");
        d.addProperty("d_logo", store.saveUpload(s(d, "d_id"), img));
        return ok();
    }

    /**
     * Hands out pay parameters for a pending payment (deposit or recharge). Nothing here completes
     * a payment: that would be the provider's notify call, which never comes.
     */
    private JsonObject pay(Map<String, String> p, boolean deposit) {
        JsonObject d = driver(p);
        double price = deposit ? d.get("d_pay_price").getAsDouble() : num(p.get("money"));
        failIf(!(price > 0 && price < 1e8), "请输入正确的充值金额");
        String paytype = str(p.get("paytype"));
        failIf("2".equals(paytype), "银联支付暂时未开放");
        failIf(!"1".equals(paytype) && !"3".equals(paytype), "请选择支付方式");
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
        String orderid = (deposit ? "BZ" : "CZ") + stamp + store.nextId();
        JsonObject rec = new JsonObject();
        rec.addProperty("orderid", orderid);
        rec.addProperty("did", s(d, "d_id"));
        rec.addProperty("kind", deposit ? "deposit" : "recharge");
        rec.addProperty("price", price);
        rec.addProperty("paytype", paytype);
        rec.addProperty("status", "0");
        rec.addProperty("addtime", Store.now());
        store.payments.add(rec);
        JsonObject cfg = store.config.getAsJsonObject("pay");
        JsonObject pay = new JsonObject();
        if ("1".equals(paytype)) {
            pay.add("partner", cfg.get("partner"));
            pay.add("seller", cfg.get("seller"));
            pay.add("notify_url", cfg.get("notify_url"));
        } else {
            String nonce = Long.toHexString(random.nextLong());
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String prepay = "wx" + stamp + store.nextId();
            pay.add("appid", cfg.get("appid"));
            pay.add("partnerid", cfg.get("partnerid"));
            pay.addProperty("prepay_id", prepay);
            pay.addProperty("noncestr", nonce);
            pay.addProperty("timestamp", ts);
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("sign", md5("appid=" + s(cfg, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + s(cfg, "partnerid") + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=" + s(cfg, "key")));
        }
        return ok("orderid", orderid, "price", price, "pay", pay);
    }

    private JsonObject moneyNotes(Map<String, String> p) {
        JsonObject d = driver(p);
        return page("moneynotes", newestFirst(Store.where(store.notes, "mn_did", s(d, "d_id")), "mn_addtime"), p.get("pageNumber"));
    }

    private JsonObject cards(Map<String, String> p) {
        JsonObject d = driver(p);
        return ok("cards", array(Store.where(store.cards, "card_did", s(d, "d_id"))));
    }

    /**
     * card_name is the bank, card_cardname the holder (as the screens show them).
     */
    private JsonObject addCard(Map<String, String> p) {
        JsonObject d = driver(p);
        String number = str(first(p.get("card_number"), p.get("card_num"))).replace(" ", "");
        String bank = str(p.get("card_name")).trim();
        String holder = str(first(p.get("card_cardname"), p.get("card_person"))).trim();
        failIf(!number.matches("\\d{12,19}"), "请输入正确的银行卡号");
        failIf(bank.isEmpty(), "请输入开户银行");
        failIf(holder.isEmpty(), "请输入持卡人姓名");
        for (JsonObject c : Store.where(store.cards, "card_did", s(d, "d_id"))) {
            failIf(s(c, "card_number").equals(number), "该银行卡已添加");
        }
        JsonObject c = store.create("cards", store.cards, "card_id");
        c.addProperty("card_number", number);
        c.addProperty("card_name", bank);
        c.addProperty("card_cardname", holder);
        c.addProperty("card_did", s(d, "d_id"));
        c.addProperty("card_addtime", Store.now());
        return ok("message", "添加成功");
    }

    private JsonObject deleteCard(Map<String, String> p) {
        JsonObject c = Store.owned(store.cards, "card_id", p.get("card_id"), "card_did", str(p.get("did")));
        failIf(c == null, "银行卡不存在");
        store.cards.remove(c);
        return ok();
    }

    /**
     * The amount leaves the balance at once (held until the back office pays it out) and is
     * recorded as a pending money note.
     */
    private JsonObject withdraw(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject card = Store.owned(store.cards, "card_id", p.get("bankcardid"), "card_did", s(d, "d_id"));
        failIf(card == null, "请选择银行卡");
        double money = num(p.get("money"));
        failIf(!(money > 0 && money < 1e8), "请输入正确的提现金额");
        double balance = d.get("d_money").getAsDouble();
        failIf(money > balance, "余额不足");
        d.addProperty("d_money", round2(balance - money));
        String number = s(card, "card_number");
        JsonObject n = store.create("notes", store.notes, "mn_id");
        n.addProperty("mn_did", s(d, "d_id"));
        n.addProperty("mn_title", "提现到" + s(card, "card_name") + "(尾号" + number.substring(Math.max(0, number.length() - 4)) + ")");
        n.addProperty("mn_money", money);
        n.addProperty("mn_type", 2);
        n.addProperty("mn_isok", "0");
        n.addProperty("mn_bz", s(card, "card_id"));
        n.addProperty("mn_addtime", Store.now());
        return ok("message", "申请成功");
    }

    // ---- cars ----

    private JsonObject carList(Map<String, String> p) {
        JsonObject d = driver(p);
        return page("cars", newestFirst(Store.where(store.cars, "c_did", s(d, "d_id")), "c_addtime"), p.get("pageNumber"));
    }

    private JsonObject addCar(Map<String, String> p, Map<String, Multipart.Part> f) {
        JsonObject d = driver(p);
        String check = checkCar(p, s(d, "d_id"));
        failIf(check != null, check);
        JsonObject c = store.create("cars", store.cars, "c_id");
        c.addProperty("c_did", s(d, "d_id"));
        setCar(c, p, s(d, "d_id"));
        for (int i = 1; i <= 3; i++) {
            Multipart.Part img = f.get("c_img" + i);
            if (img != null && img.data.length > 0) {
                c.addProperty("c_img" + i, store.saveUpload(s(d, "d_id"), img));
            }
        }
        c.addProperty("c_addtime", Store.now());
        return ok("message", "添加成功");
    }

    private JsonObject updateCar(Map<String, String> p) {
        JsonObject c = Store.owned(store.cars, "c_id", p.get("c_id"), "c_did", str(p.get("did")));
        failIf(c == null, "车辆不存在");
        String check = checkCar(p, s(c, "c_did"));
        failIf(check != null, check);
        setCar(c, p, s(c, "c_did"));
        for (String slot : str(p.get("delimgs")).split(",")) {
            if (slot.trim().matches("[123]")) {
                c.addProperty("c_img" + slot.trim(), "");
            }
        }
        return ok();
    }

    private String checkCar(Map<String, String> p, String did) {
        if (empty(p.get("c_type")) || empty(p.get("c_number"))) {
            return "请填写车辆品牌和车牌号";
        }
        if (!str(p.get("c_seat")).trim().matches("\\d{1,3}") || Integer.parseInt(p.get("c_seat").trim()) == 0) {
            return "座位数必须是数字";
        }
        JsonObject area = Store.owned(store.areas, "s_id", p.get("c_serviceid"), "s_did", did);
        if (area == null) {
            return "请选择服务地区";
        }
        return "0".equals(s(area, "s_status")) ? "该服务地区还未通过审核" : null;
    }

    private void setCar(JsonObject c, Map<String, String> p, String did) {
        JsonObject area = Store.owned(store.areas, "s_id", p.get("c_serviceid"), "s_did", did);
        c.addProperty("c_type", p.get("c_type").trim());
        c.addProperty("c_seat", Integer.parseInt(p.get("c_seat").trim()));
        c.addProperty("c_number", p.get("c_number").trim());
        c.addProperty("c_serviceid", s(area, "s_id"));
        c.addProperty("c_servicename", s(area, "s_name"));
    }

    private JsonObject deleteCar(Map<String, String> p) {
        JsonObject c = Store.owned(store.cars, "c_id", p.get("carid"), "c_did", str(p.get("did")));
        failIf(c == null, "车辆不存在");
        store.cars.remove(c);
        return ok("message", "删除成功");
    }

    // ---- a company's drivers (dd_* keys) ----

    private JsonObject fleetList(Map<String, String> p) {
        JsonObject d = driver(p);
        return page("drivers", newestFirst(Store.where(store.fleet, "dd_did", s(d, "d_id")), "dd_addtime"), p.get("pageNumber"));
    }

    private JsonObject fleetOne(Map<String, String> p) {
        JsonObject dd = Store.owned(store.fleet, "dd_id", p.get("dd_id"), "dd_did", str(p.get("did")));
        failIf(dd == null, "司机不存在");
        return ok("driversdriver", dd);
    }

    private JsonObject saveFleet(Map<String, String> p, Map<String, Multipart.Part> f, boolean add) {
        JsonObject d = driver(p);
        failIf(!"1".equals(s(d, "d_type")), "只有公司账号可以管理司机");
        JsonObject dd = add ? null : Store.owned(store.fleet, "dd_id", p.get("dd_id"), "dd_did", s(d, "d_id"));
        failIf(!add && dd == null, "司机不存在");
        failIf(empty(p.get("dd_name")), "请输入司机姓名");
        failIf(!str(p.get("dd_phone")).trim().matches("1\\d{10}"), "请输入正确的手机号");
        if (add) {
            dd = store.create("fleet", store.fleet, "dd_id");
            dd.addProperty("dd_did", s(d, "d_id"));
            dd.addProperty("dd_addtime", Store.now());
        }
        dd.addProperty("dd_name", p.get("dd_name").trim());
        dd.addProperty("dd_sex", "f".equals(p.get("dd_sex")) ? "f" : "m");
        dd.addProperty("dd_phone", p.get("dd_phone").trim());
        dd.addProperty("dd_cardID", str(p.get("dd_cardID")).trim());
        dd.addProperty("dd_driverID", str(p.get("dd_driverID")).trim());
        Multipart.Part logo = f.get("dd_logo");
        if (logo != null && logo.data.length > 0) {
            dd.addProperty("dd_logo", store.saveUpload(s(d, "d_id"), logo));
        }
        return ok();
    }

    private JsonObject deleteFleet(Map<String, String> p) {
        JsonObject dd = Store.owned(store.fleet, "dd_id", p.get("dd_id"), "dd_did", str(p.get("did")));
        failIf(dd == null, "司机不存在");
        store.fleet.remove(dd);
        return ok();
    }

    // ---- service areas ----

    private JsonObject areaList(Map<String, String> p) {
        JsonObject d = driver(p);
        return ok("all", array(Store.where(store.areas, "s_did", s(d, "d_id"))));
    }

    /**
     * A new area is named after its regions and waits for review (s_status "0").
     */
    private JsonObject addArea(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject prov = store.region(p.get("s_p_id"), 1);
        failIf(prov == null, "请选择省份");
        String name = s(prov, "name");
        JsonObject city = child(prov, p.get("s_c_id"));
        failIf(!empty(p.get("s_c_id")) && city == null, "城市不存在");
        JsonObject dist = child(city, p.get("s_a_id"));
        failIf(!empty(p.get("s_a_id")) && dist == null, "区县不存在");
        name += (city == null ? "" : s(city, "name")) + (dist == null ? "" : s(dist, "name"));
        String cId = city == null ? "" : s(city, "id");
        String aId = dist == null ? "" : s(dist, "id");
        for (JsonObject a : Store.where(store.areas, "s_did", s(d, "d_id"))) {
            failIf(s(a, "s_p_id").equals(s(prov, "id")) && s(a, "s_c_id").equals(cId) && s(a, "s_a_id").equals(aId), "该地区已添加");
        }
        JsonObject a = store.create("areas", store.areas, "s_id");
        a.addProperty("s_name", name);
        a.addProperty("s_status", "0");
        a.addProperty("s_did", s(d, "d_id"));
        a.addProperty("s_p_id", s(prov, "id"));
        a.addProperty("s_c_id", cId);
        a.addProperty("s_a_id", aId);
        return ok("message", "添加成功");
    }

    private JsonObject deleteArea(Map<String, String> p) {
        JsonObject a = Store.owned(store.areas, "s_id", p.get("sid"), "s_did", str(p.get("did")));
        failIf(a == null, "服务地区不存在");
        store.areas.remove(a);
        return ok("message", "删除成功");
    }

    // ---- orders ----

    /** o_status values shown by each list type (Constant.ORDER_ALL..ORDER_QUIT); null = all. */
    private static final String[] ORDER_TYPES = {null, "2", "1,3", "4", "5,6", "7,8,9,10,11,12"};

    private JsonObject orderList(Map<String, String> p) {
        JsonObject d = driver(p);
        String type = str(p.get("type"));
        failIf(!type.matches("[1-6]"), "参数错误");
        String states = ORDER_TYPES[Integer.parseInt(type) - 1];
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : Store.where(store.orders, "o_did", s(d, "d_id"))) {
            if (states == null || ("," + states + ",").contains("," + s(o, "o_status") + ",")) {
                list.add(o);
            }
        }
        return page("orders", newestFirst(list, "o_addtime"), p.get("pageNumber"));
    }

    private JsonObject orderOne(Map<String, String> p) {
        JsonObject o = Store.owned(store.orders, "o_orderid", p.get("orderid"), "o_did", str(p.get("did")));
        failIf(o == null, "订单不存在");
        JsonObject u = user(s(o, "o_uid"));
        return ok("order", o, "user", u, "User", u);
    }

    private JsonObject cancelOrder(Map<String, String> p) {
        JsonObject o = Store.owned(store.orders, "o_orderid", p.get("orderid"), "o_did", str(p.get("did")));
        failIf(o == null, "订单不存在");
        failIf(!s(o, "o_status").matches("[123]"), "该订单当前状态不能取消");
        o.addProperty("o_status", "0");
        return ok();
    }

    private JsonObject changePrice(Map<String, String> p) {
        JsonObject o = Store.find(store.orders, "o_orderid", p.get("orderid"));
        failIf(o == null, "订单不存在");
        failIf(!"2".equals(s(o, "o_status")), "只有未付款的订单可以改价");
        double price = num(p.get("price"));
        failIf(!(price > 0 && price < 1e8), "请输入正确的价格");
        o.addProperty("o_price", round2(price));
        return ok();
    }

    private JsonObject answerRefund(Map<String, String> p) {
        JsonObject o = Store.owned(store.orders, "o_orderid", p.get("orderid"), "o_did", str(p.get("did")));
        failIf(o == null, "订单不存在");
        failIf(!"7".equals(s(o, "o_status")), "该订单不在申请退款状态");
        String agree = str(p.get("isagree"));
        failIf(!agree.matches("[12]"), "参数错误");
        o.addProperty("o_status", "1".equals(agree) ? "8" : "9");
        return ok();
    }

    // ---- appraisals ----

    /**
     * Counters by level (1 good, 2 medium, 3 bad) and age (week, month, 6 months, older), disjoint.
     * apprais holds the last 30 days.
     */
    private JsonObject appraiseCount(Map<String, String> p) {
        JsonObject d = driver(p);
        String[] buckets = {"apc_week", "apc_moon", "apc_6moon", "apc_b6moon"};
        int[][] count = new int[4][4];
        List<JsonObject> recent = new ArrayList<>();
        List<JsonObject> mine = newestFirst(Store.where(store.appraises, "ap_did", s(d, "d_id")), "ap_addtime");
        for (JsonObject a : mine) {
            long days = ageDays(s(a, "ap_addtime"));
            int b = days <= 7 ? 0 : days <= 30 ? 1 : days <= 183 ? 2 : 3;
            int level = s(a, "ap_level").matches("[123]") ? Integer.parseInt(s(a, "ap_level")) : 1;
            count[b][level]++;
            if (days <= 30) {
                recent.add(a);
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("apc_id", s(d, "d_id"));
        c.addProperty("apc_did", s(d, "d_id"));
        int good = 0;
        for (int b = 0; b < 4; b++) {
            for (int level = 1; level <= 3; level++) {
                c.addProperty(buckets[b] + level, count[b][level]);
            }
            good += count[b][1];
        }
        c.addProperty("apc_1lv", mine.isEmpty() ? 0.0 : Math.round(good * 1000.0 / mine.size()) / 10.0);
        c.addProperty("apc_time", Store.now());
        return ok("appraisescount", c, "apprais", array(recent));
    }

    private JsonObject appraiseList(Map<String, String> p) {
        JsonObject d = driver(p);
        List<JsonObject> list = Store.where(store.appraises, "ap_did", s(d, "d_id"));
        if (!empty(p.get("type"))) {
            list = Store.where(list, "ap_level", p.get("type"));
        }
        return page("all", newestFirst(list, "ap_addtime"), p.get("pageNumber"));
    }

    private JsonObject appraiseOne(Map<String, String> p) {
        String did = str(p.get("did"));
        JsonObject o = Store.owned(store.orders, "o_orderid", p.get("orderid"), "o_did", did);
        failIf(o == null, "订单不存在");
        JsonObject a = Store.find(Store.where(store.appraises, "ap_did", did), "orderid", p.get("orderid"));
        failIf(a == null, "该订单还没有评价");
        JsonObject u = user(s(o, "o_uid"));
        return ok("appraises", a, "order", o, "User", u, "user", u);
    }

    // ---- ride requests and bids ----

    private JsonObject requestInfo(Map<String, String> p) {
        driver(p);
        JsonObject r = Store.find(store.requests, "id", p.get("infoid"));
        failIf(r == null, "该竞价信息不存在");
        long left = r.get("open").getAsBoolean() ? r.get("deadline").getAsLong() - System.currentTimeMillis() : 0;
        String countDate = left <= 0 ? "竞价已结束" : "剩余" + left / 3600000 + "小时" + left / 60000 % 60 + "分";
        return ok("info", request(r), "countDate", countDate);
    }

    /**
     * carinfo is "c_id,price;" groups; every car must be the driver's own.
     */
    private JsonObject bid(Map<String, String> p) {
        JsonObject d = driver(p);
        String did = s(d, "d_id");
        JsonObject r = Store.find(store.requests, "id", p.get("infoid"));
        failIf(r == null, "该竞价信息不存在");
        failIf(!r.get("open").getAsBoolean() || r.get("deadline").getAsLong() < System.currentTimeMillis(), "该竞价已结束");
        List<JsonObject> onRequest = Store.where(store.bids, "rentalcarinfoid", s(r, "id"));
        failIf(Store.find(onRequest, "did", did) != null, "您已参与过该竞价");
        JsonArray cars = new JsonArray();
        for (String group : str(p.get("carinfo")).split(";")) {
            if (group.trim().isEmpty()) {
                continue;
            }
            String[] parts = group.split(",");
            JsonObject car = Store.owned(store.cars, "c_id", parts[0].trim(), "c_did", did);
            failIf(car == null, "车辆不存在");
            double money = parts.length > 1 ? num(parts[1]) : Double.NaN;
            failIf(!(money > 0 && money < 1e8), "请输入竞标价格");
            JsonObject bc = store.fill("bidcars", new JsonObject());
            bc.addProperty("cardesc", s(car, "c_type") + " " + s(car, "c_seat") + "座");
            bc.addProperty("carid", s(car, "c_id"));
            bc.addProperty("did", "1".equals(s(d, "d_type")) ? did : "0");
            bc.addProperty("id", did);
            bc.addProperty("money", round2(money));
            bc.addProperty("rentalcarinfoid", s(r, "id"));
            bc.addProperty("seat", s(car, "c_seat"));
            bc.addProperty("yongjin", round2(money * store.config.get("yongjin_rate").getAsDouble()));
            cars.add(bc);
        }
        failIf(cars.size() == 0, "请选择车辆");
        JsonObject b = store.create("bids", store.bids, "id");
        b.addProperty("did", did);
        b.addProperty("rentalcarinfoid", s(r, "id"));
        b.addProperty("sendtime", Store.now());
        b.add("cars", cars);
        JsonObject u = user(s(r, "uid"));
        return ok("message", "提交成功", "order_jj", onRequest.size() + 1, "username", s(u, "u_realname"), "userphone", s(u, "u_phone"));
    }

    private JsonObject bidList(Map<String, String> p) {
        JsonObject d = driver(p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : newestFirst(Store.where(store.bids, "did", s(d, "d_id")), "sendtime")) {
            list.add(request(Store.find(store.requests, "id", s(b, "rentalcarinfoid"))));
        }
        return page("sendinfo", list, p.get("pageNumber"));
    }

    private JsonObject bidOne(Map<String, String> p) {
        JsonObject d = driver(p);
        JsonObject r = Store.find(store.requests, "id", p.get("infoid"));
        failIf(r == null, "该竞价信息不存在");
        JsonArray mine = new JsonArray();
        for (JsonObject b : Store.where(store.bids, "rentalcarinfoid", s(r, "id"))) {
            if (s(b, "did").equals(s(d, "d_id"))) {
                JsonObject copy = b.deepCopy();
                copy.add("driver", pub(d));
                mine.add(copy);
            }
        }
        return mine.size() == 0 ? fail("您没有参与该竞价") : ok("sendinfo", request(r), "driverjingjia", mine);
    }

    /**
     * A ride request as BiddingInfo / BiddingOrderInfo read it (customer under user and User).
     */
    private JsonObject request(JsonObject r) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "sendtime", "distance", "seat", "content", "addr"}) {
            v.add(k, r.get(k).deepCopy());
        }
        JsonObject u = user(s(r, "uid"));
        v.add("user", u);
        v.add("User", u);
        return v;
    }

    // ---- helpers ----

    /**
     * The driver named by did; answers NO_DRIVER when there is none.
     */
    private JsonObject driver(Map<String, String> p) {
        JsonObject d = Store.find(store.drivers, "d_id", p.get("did"));
        failIf(d == null, NO_DRIVER);
        return d;
    }

    /**
     * Ends the handler with {"code":0,"message":message} when cond holds.
     */
    private static void failIf(boolean cond, String message) {
        if (cond) {
            throw new Failure(message);
        }
    }

    private static class Failure extends RuntimeException {
        Failure(String message) {
            super(message, null, false, false);
        }
    }

    /**
     * A driver as sent to the app: without the password.
     */
    private static JsonObject pub(JsonObject d) {
        JsonObject c = d.deepCopy();
        c.addProperty("d_pwd", "");
        return c;
    }

    private JsonObject user(String uid) {
        JsonObject u = Store.find(store.users, "u_id", uid);
        return u == null ? new JsonObject() : u.deepCopy();
    }

    private static JsonObject child(JsonObject node, String id) {
        if (node == null || id == null || !node.has("children")) {
            return null;
        }
        for (JsonElement e : node.getAsJsonArray("children")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * rows of one page (page_size each) with "page":{countitems,currentpage}; without pageNumber
     * all rows as page 1.
     */
    private JsonObject page(String key, List<JsonObject> all, String pageNumber) {
        int size = store.config.get("page_size").getAsInt();
        int current = 1;
        List<JsonObject> rows = all;
        if (pageNumber != null) {
            current = str(pageNumber).trim().matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(pageNumber.trim())) : 1;
            int from = Math.min(all.size(), (current - 1) * size);
            rows = all.subList(from, Math.min(all.size(), from + size));
        }
        JsonObject page = new JsonObject();
        page.addProperty("countitems", all.size());
        page.addProperty("currentpage", current);
        return ok(key, array(rows), "page", page);
    }

    /**
     * Sorted by the time key, newest first; among equal times the later added comes first.
     */
    private static List<JsonObject> newestFirst(List<JsonObject> list, String timeKey) {
        List<JsonObject> l = new ArrayList<>(list);
        Collections.reverse(l);
        l.sort((a, b) -> s(b, timeKey).compareTo(s(a, timeKey)));
        return l;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "操作成功");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        return o;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String str(String v) {
        return v == null ? "" : v;
    }

    private static String first(String a, String b) {
        return empty(a) ? b : a;
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(str(v).trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static long ageDays(String time) {
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            return (System.currentTimeMillis() - t) / 86400000L;
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
