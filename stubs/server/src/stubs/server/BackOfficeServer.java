/*
 * A stand-in for the app's back office, which can't be had: a small working replacement on
 * loopback that serves the endpoints the app calls, doing the real work (sign-in, SMS codes,
 * password reset, sessions, ledgers, statistics, filters and paging) over the data in seed.json.
 *
 * Every call is POST <baseUrl><path> with a JSON object body; the answer is always HTTP 200 with
 * {"code", "msg", "data"}, code 0 on success, 401 when the session (header "token") is missing or
 * expired. GET h5/<page> serves the seeded web pages and img/<name>.png a generated banner picture.
 *
 * Run: java -cp backoffice-stub.jar:gson.jar stubs.server.BackOfficeServer [port]   (default 8080)
 * In process: BackOfficeServer.start(8080), the app's default address; another port needs the app's BASE_URL setting.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import stubs.server.Seed.Resource;
import stubs.server.Seed.User;

public final class BackOfficeServer {
    private static final Set<String> OPEN = Set.of("login", "send_sms_code", "forgetPassword", "register",
            "appConfig/resource", "appConfig/resource/version", "appConfig/version");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An endpoint: the signed-in user (null on open ones) and the request body to the answer's data. */
    private interface Api {
        Object call(User u, JsonObject q);
    }

    /** A refusal with the code and message the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final String baseUrl;
    private final Seed seed;
    private final Books books;
    private final Map<String, Api> routes = new HashMap<>();
    private final Auth auth;
    private final Pay pay;
    private final Machines machines;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Uploaded pictures by name, served as GET upload/<name>. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Users whose SMS code was just checked (merchant/checkSms), each allowed one pay-password change. */
    private final Set<String> payPwdGrants = ConcurrentHashMap.newKeySet();
    /** Feedback as sent: user, content and picture paths. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();

    private BackOfficeServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        seed = Seed.load(baseUrl);
        books = new Books(seed);
        routes.put("login", (u, q) -> login(q));
        routes.put("send_sms_code", (u, q) -> sendSmsCode(q));
        routes.put("forgetPassword", (u, q) -> forgetPassword(q));
        routes.put("home/logout", (u, q) -> null); // handle() drops the caller's token
        routes.put("logout", (u, q) -> null); // the partner side's logout, the same
        routes.put("upload", (u, q) -> uploaded(q));
        routes.put("appConfig/feedback", this::feedback);
        routes.put("merchant/checkPwd", (u, q) -> checkPwd(u, str(q, "password")));
        routes.put("merchant/change_phone", this::changePhone);
        routes.put("merchant/checkSms", this::checkSms);
        routes.put("merchant/resetPayPwd", this::resetPayPwd);
        routes.put("appConfig/upload/avatar", (u, q) -> {
            Map<String, Object> file = uploaded(q);
            u.avatar = (String) file.get("uri");
            return file;
        });
        routes.put("appConfig/resource", (u, q) -> resources());
        routes.put("appConfig/resource/version", (u, q) -> List.of(
                map("resName", "静态资源", "resType", "RESOURCE_VERSION", "resVersion", resourceVersion())));
        routes.put("appConfig/version", (u, q) -> appVersion(q));
        routes.put("org/info", (u, q) -> orgInfo(u));
        Providers providers = new Providers(seed, books);
        // With a phone and no id, the provider who has that phone, if any (admitting an applicant).
        routes.put("agent/detail", (u, q) -> str(q, "id").isEmpty() && !str(q, "phone").isEmpty()
                ? seed.users.stream().filter(x -> str(q, "phone").equals(x.phone)).findFirst()
                        .map(k -> agentDetail(k, q)).orElse(map("step", num(q, "step", 0)))
                : agentDetail(u, q));
        routes.put("agent/page", providers::agents);
        routes.put("team/partner/updateRate", providers::updateRate);
        routes.put("agent/queryActCode", providers::actCodes);
        routes.put("agent/optActCode", providers::issueActCodes);
        routes.put("agent/agentAuditRecord", providers::applications);
        routes.put("agent/agentAudit", providers::admit);
        routes.put("agentMerData/tradeDetails", providers::tradeDetails);
        routes.put("agentMerData/regMerchantDetails", providers::newMerchants);
        routes.put("merRegData/pageList", providers::merchants);
        routes.put("merRegData/selectMerInfo", providers::merchant);
        routes.put("agent/settleCard", providers::card);
        routes.put("agent/updPwd", providers::password);
        routes.put("agent/account/profit", providers::wallet);
        routes.put("agent/account/balanceDetails", providers::incomes);
        routes.put("agent/account/cashRecord", providers::withdrawals);
        routes.put("home/dayStatistics", (u, q) -> books.chart(u, false));
        routes.put("home/monthStatistics", (u, q) -> books.chart(u, true));
        routes.put("team/page", books::teamHome);
        routes.put("account/v2/info", books::profitInfo);
        routes.put("account/cashRecord", books::cashRecords);
        routes.put("account/screenIncomeAccountRecordType", books::screen);
        routes.put("account/is/have/cover", books::settled);
        Wallet wallet = new Wallet(seed, books, baseUrl);
        routes.put("agent/account/info", providers::account);
        routes.put("agent/account/cashConfig", wallet::rule);
        routes.put("agent/account/applyCash", (u, q) -> { // a provider withdraws from its profit account
            q.addProperty("accountType", Books.PROFIT_ACCOUNT);
            return wallet.apply(u, q);
        });
        // The profit list asks by month, the reward screen's balance list without one and reads another shape.
        routes.put("account/incomeExpenditureDetails", (u, q) -> q.has("time") ? books.incomeDetails(u, q) : wallet.balanceDetails(u, q));
        routes.put("account/applyRules", wallet::rule);
        routes.put("account/queryCashSignStatus", wallet::signStatus);
        routes.put("account/info", wallet::accountInfo);
        routes.put("account/apply", wallet::apply);
        routes.put("account/cashDetail", wallet::cashDetail);
        routes.put("account/enteringInvoice", wallet::enterInvoice);
        routes.put("account/enteringInvoiceRecord", wallet::invoiceRecords);
        routes.put("account/enteringInvoiceDetails", wallet::invoiceDetail);
        routes.put("agentMerData/homePage", books::providerHome);
        routes.put("agentMerData/pageList", books::directList);
        routes.put("agentMerData/teamPerformance", books::teamPerformance);
        Messages messages = new Messages(seed);
        routes.put("message/query/service/notify", (u, q) -> messages.list(u, 300, q));
        routes.put("message/query/placard/activity", (u, q) -> messages.list(u, num(q, "messageType", 100), q));
        routes.put("message/upd/read", messages::read);
        Team team = new Team(seed, books);
        routes.put("team/lower/partner", team::lowerPartners);
        routes.put("team/partner/info", team::partnerInfo);
        Api providerRates = routes.get("team/partner/updateRate");
        routes.put("team/partner/updateRate", (u, q) -> q.has("basicRateDto") ? team.updateRate(u, q) : providerRates.call(u, q));
        routes.put("orgServer/org/reward/details", team::rewardDetails);
        routes.put("orgServer/org/active/update", team::updateActive);
        routes.put("team/queryMerchantTransData", team::merchants);
        routes.put("team/queryMerchantDetail", team::merchantDetail);
        routes.put("pos/deviceInfo", team::deviceInfo);
        routes.put("home/profit", team::profit);
        routes.put("home/incomeAnalyzeChart", team::incomeAnalysis);
        pay = new Pay(seed, smsCodes, baseUrl);
        routes.put("merchant/paymentLimit", pay::limit);
        routes.put("trans/payLimitDesc", pay::bankLimits);
        routes.put("merchant/cert/findTransCard", pay::cards);
        routes.put("trans/sendMsg", pay::sendCode);
        routes.put("trans/pay", pay::payWithCode);
        routes.put("trans/pay/qrCode", pay::qrOrder);
        routes.put("mer/amount/trans_detail", pay::detail);
        Identity identity = new Identity(seed, smsCodes);
        routes.put("register", identity::register);
        routes.put("face/info", identity::faceInfo);
        auth = new Auth(seed, books, team, uploads, baseUrl);
        routes.put("bank", auth::banks);
        routes.put("place", auth::places);
        routes.put("zbank", auth::branches);
        routes.put("orgServer/bankCardBin", auth::cardBin);
        routes.put("merchant/bank_card_bin", auth::cardBin);
        routes.put("orgServer/ocr/bankCard", auth::readBankCard);
        routes.put("orgServer/ocr/idCard", auth::readIdCard);
        routes.put("org/v2/echoCard", auth::echoCards);
        routes.put("org/editCard", auth::editCard);
        routes.put("orgServer/org/up/v2/info", auth::stepInfo);
        routes.put("orgServer/org/up/step1", auth::stepOne);
        routes.put("orgServer/org/v2/myRate", auth::rateLimits);
        routes.put("orgServer/org/up/v2/step2", auth::stepTwo);
        routes.put("orgServer/org/up/v2/step3", auth::stepThree);
        routes.put("orgServer/org/myMarket", auth::market);
        routes.put("orgServer/org/up/v2/step4", auth::stepFour);
        routes.put("orgServer/org/reward/upd", auth::updateRewards);
        routes.put("freeze/qoFreezeQuestion", auth::freezeQuestion);
        routes.put("freeze/faceUnfreeze", auth::unfreeze);

        routes.put("merchant/cert/transCard", auth::bindCard);
        routes.put("merchant/cert/credit_card", auth::creditCard);
        routes.put("merchant/cert/trans_card", auth::stripeCard);
        routes.put("merchant/cert/delTransCard", auth::deleteCard);
        routes.put("merchant/cert/find_trans_card", routes.get("merchant/cert/findTransCard"));
        routes.put("merchant/upCommit", auth::commit);
        machines = new Machines(seed, books, team);
        routes.put("pos/snList", machines::snList);
        routes.put("pos/snDetail", machines::snDetail);
        routes.put("pos/intervalTransfer", (u, q) -> machines.transfer(u, q, null));
        routes.put("pos/batchTransfer", (u, q) -> machines.transfer(u, q, "snList"));
        routes.put("pos/intervalUpdatePosMarket", (u, q) -> machines.market(u, q, null));
        routes.put("pos/batchUpdatePosMarket", (u, q) -> machines.market(u, q, "snList"));
        routes.put("pos/intervalUpRateBySn", (u, q) -> machines.rate(u, q, null));
        routes.put("pos/batchUpdatePosRate", (u, q) -> machines.rate(u, q, "sns"));
        routes.put("pos/rateConfigList", machines::rates);
        Api market = routes.get("orgServer/org/myMarket"); // the invitation's: what a new org may be given
        routes.put("orgServer/org/myMarket", (u, q) -> q.has("orgId") ? machines.activities(u, q) : market.call(u, q));
        routes.put("pos/dialRecord", machines::dialRecord);
        routes.put("pos/dialRecordList", machines::dialRecordList);
        routes.put("pos/callBackRecord", machines::backRecords);
        routes.put("merchant/pos/list", machines::merchantPos);
        routes.put("merchant/queryFreeMarket", machines::freeMarket);
        routes.put("merchant/bind", machines::bind);
        routes.put("merchant/rebind", machines::rebind);
        routes.put("reward/posList", machines::rewardPos);
        routes.put("reward/info", machines::rewardInfo);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with a fresh copy of the seed; port 0 takes any free port. */
    public static BackOfficeServer start(int port) {
        try {
            BackOfficeServer server = new BackOfficeServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent by SMS to this phone; null when none was sent or it has been used. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The payer's wallet pays the QR order (as after scanning its code); false when no such order waits. */
    public boolean walletPays(String orderNo) {
        return pay.walletPays(orderNo);
    }

    /** What the camera sees: pictures uploaded from now on show this text (a card number, a name and ID number). */
    public void photoShows(String text) {
        auth.photoShows(text);
    }

    /** The terminal's first trade goes through: it counts as activated from today. */
    public void terminalActivates(String sn) {
        machines.activate(sn);
    }

    /** Ends every session, as when tokens expire; the next signed-in call answers 401. */
    public void expireSessions() {
        sessions.clear();
    }

    /** The operator edits a static resource, as in the back office's console; its version changes with it. */
    public void setResource(String key, String value) {
        for (List<Resource> list : seed.resources.values()) {
            for (Resource r : list) {
                if (r.key.equals(key)) {
                    r.value = value;
                }
            }
        }
    }

    /** The operator marks the current app version as a forced update (or not). */
    public void setForcedUpdate(boolean forced) {
        seed.appVersion.forced = forced;
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().substring(1);
            if ("GET".equals(x.getRequestMethod())) {
                serveFile(x, path);
                return;
            }
            int code = 0;
            String msg = "操作成功";
            Object data = null;
            try {
                Api api = routes.get(path);
                if (api == null) {
                    throw new Fail(404, "接口不存在");
                }
                String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
                JsonObject q = type.startsWith("multipart/") ? multipart(x, type) : body(x);
                String token = String.valueOf(x.getRequestHeaders().getFirst("token"));
                User u = OPEN.contains(path) ? null : books.user(sessions.getOrDefault(token, ""));
                if (u == null && !OPEN.contains(path)) {
                    throw new Fail(401, "登录已失效，请重新登录");
                }
                data = api.call(u, q);
                if (path.equals("home/logout") || path.equals("logout")) {
                    sessions.remove(token);
                }
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                msg = "服务繁忙，请稍后再试";
            }
            send(x, 200, "application/json; charset=utf-8", GSON.toJson(map("code", code, "msg", msg, "data", data)));
        } finally {
            x.close();
        }
    }

    private static JsonObject body(HttpExchange x) throws IOException {
        String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement e = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Fail(400, "请求格式错误");
    }

    private void serveFile(HttpExchange x, String path) throws IOException {
        String[] page = path.startsWith("h5/") ? seed.pages.get(path.substring(3)) : null;
        if (page != null) {
            send(x, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + page[0] + "</title></head><body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>");
        } else if (path.startsWith("upload/") && uploads.containsKey(path.substring(7))) {
            send(x, 200, "image/jpeg", uploads.get(path.substring(7)));
        } else if (path.matches("img/\\w+\\.png")) {
            BufferedImage img = new BufferedImage(690, 280, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x2F6BFF ^ (path.hashCode() & 0x3F3F00)));
            g.fillRect(0, 0, 690, 280);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 44));
            g.drawString(path.substring(4, path.length() - 4), 40, 160);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(x, 200, "image/png", png.toByteArray());
        } else {
            send(x, 404, "text/plain; charset=utf-8", "not found");
        }
    }

    private static void send(HttpExchange x, int status, String type, String text) throws IOException {
        send(x, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
    }

    // ---- sign-in and accounts

    private User byAccount(String account) {
        return seed.users.stream().filter(u -> !account.isEmpty() && (account.equals(u.account) || account.equals(u.phone)))
                .findFirst().orElse(null);
    }

    private Object login(JsonObject q) {
        User u = byAccount(str(q, "account"));
        if (u == null || u.password == null || !u.password.equals(str(q, "password"))) {
            throw new Fail(1001, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return map("token", token, "orgId", u.id, "code", u.code, "name", u.name, "account", u.account,
                "phone", u.phone, "isOrgTop", u.parent == null, "accountType", u.accountType);
    }

    private Object sendSmsCode(JsonObject q) {
        String phone = str(q, "phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Fail(1004, "请输入正确的手机号");
        }
        smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return null;
    }

    private Object forgetPassword(JsonObject q) {
        String phone = str(q, "phone");
        String pwd = str(q, "newPwd");
        User u = byAccount(str(q, "account"));
        if (u == null) {
            throw new Fail(1003, "账号不存在");
        }
        if (!phone.equals(u.phone)) {
            throw new Fail(1003, "手机号与账号不匹配");
        }
        if (str(q, "smsCode").isEmpty() || !str(q, "smsCode").equals(smsCodes.get(phone))) {
            throw new Fail(1002, "验证码错误或已失效");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new Fail(1005, "密码长度应为6-20位");
        }
        u.password = pwd;
        smsCodes.remove(phone);
        sessions.values().removeIf(u.id::equals);
        return null;
    }

    /** org/info: the signed-in account as MerchantInfo; the seed's flags (isOpenQrCode...) are added as they are. */
    private Object orgInfo(User u) {
        Seed.Card c = Books.card(u);
        Map<String, Object> m = map("id", u.id, "code", u.code, "merchantId", u.id, "merchantName", u.name,
                "name", u.name, "realName", u.name, "subjectName", u.name, "account"
, u.account, "phone", u.phone, "registerTime", u.created,
                "accountType", u.accountType, "isOrgTop", u.parent == null, "status", true, "avatarImgUrl", u.avatar == null ? "" : u.avatar,
                "basicInfoVo", map("orgId", u.id, "name", u.name, "createTime", u.created.replaceAll("\\D", ""), "phone", u.phone),
                "cardVo", map("isCompanySettle", c.company, "name", u.name, "cardNum", c.no, "bankName", c.bank),
                "settleCardNo", c.no, "settleBankName", c.bank, "isCompanySettle", c.company,
                "basicInfoCostList", List.of(), "posInfoCostList", List.of(), "deviceCostList", deviceCosts(u),
                "deviceTypes", seed.deviceTypes);
        m.put("isHavePayPwd", u.payPwd != null);
        m.put("sn", seed.devices.stream().filter(d -> u.id.equals(d.owner)).map(d -> d.sn).findFirst().orElse(""));
        if (u.flags != null) {
            u.flags.entrySet().forEach(e -> m.put(e.getKey(), e.getValue()));
        }
        return m;
    }

    /**
     * The user's cost rates as the profile lists them, under one device type: the channels 100 刷卡 (quick),
     * 400 扫码 (unionPayQrCode) and 500 支付宝 (alipay) that the seed sets, in 1/1000000.
     */
    private static List<Object> deviceCosts(User u) {
        List<Object> costs = new ArrayList<>();
        String[][] channels = {{"quick", "100", "刷卡"}, {"unionPayQrCode", "400", "扫码"}, {"alipay", "500", "支付宝"}};
        for (String[] c : channels) {
            if (u.cost != null && u.cost.containsKey(c[0])) {
                costs.add(map("payChannel", map("id", Integer.parseInt(c[1]), "name", c[2]), "rate", u.cost.get(c[0]), "cost", 0));
            }
        }
        return List.of(map("deviceType", map("id", 1, "name", "电签POS"), "posInfoCostList", costs));
    }

    /** A multipart body: its text parts become fields; each file part is kept in uploads, its name as the field. */
    private JsonObject multipart(HttpExchange x, String type) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JsonObject q = new JsonObject();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find() || part.length() < head + 6) {
                continue;
            }
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                String id = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                uploads.put(id, content);
                q.addProperty(name.group(1), id);
            } else {
                q.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** appConfig/feedback {content, url}: url is the comma-joined server paths of its pictures. */
    private Object feedback(User u, JsonObject q) {
        if (str(q, "content").isBlank()) {
            throw new Fail(1004, "请输入反馈内容");
        }
        feedbacks.add(map("user", u.id, "content", str(q, "content"), "url", str(q, "url")));
        return null;
    }

    /** merchant/checkPwd {password}: whether it is the signed-in user's login password. */
    private Object checkPwd(User u, String password) {
        if (u.password == null || !u.password.equals(password)) {
            throw new Fail(1006, "登录密码错误");
        }
        return null;
    }

    /** merchant/change_phone {password, phone, smsCode}: the code must be the one sent to the new phone. */
    private Object changePhone(User u, JsonObject q) {
        checkPwd(u, str(q, "password"));
        String phone = str(q, "phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Fail(1004, "请输入正确的手机号");
        }
        User other = byAccount(phone);
        if (other != null && other != u) {
            throw new Fail(1007, "该手机号已被使用");
        }
        if (str(q, "smsCode").isEmpty() || !str(q, "smsCode").equals(smsCodes.get(phone))) {
            throw new Fail(1002, "验证码错误或已失效");
        }
        smsCodes.remove(phone);
        u.phone = phone;
        return null;
    }

    /** merchant/checkSms {smsCode}: the code sent to the user's own phone; it allows one pay-password change. */
    private Object checkSms(User u, JsonObject q) {
        if (str(q, "smsCode").isEmpty() || !str(q, "smsCode").equals(smsCodes.get(u.phone))) {
            throw new Fail(1002, "验证码错误或已失效");
        }
        smsCodes.remove(u.phone);
        payPwdGrants.add(u.id);
        return null;
    }

    /** merchant/resetPayPwd {newPwd}: six digits, after merchant/checkSms. */
    private Object resetPayPwd(User u, JsonObject q) {
        String pwd = str(q, "newPwd");
        if (!pwd.matches("\\d{6}")) {
            throw new Fail(1005, "支付密码应为6位数字");
        }
        if (!payPwdGrants.remove(u.id)) {
            throw new Fail(1008, "请先完成短信验证");
        }
        u.payPwd = pwd;
        return null;
    }

    /** upload: the picture sent as "file", as UploadImgBackBean (its address and server path). */
    private Map<String, Object> uploaded(JsonObject q) {
        String id = str(q, "file");
        if (!uploads.containsKey(id)) {
            throw new Fail(1004, "请选择要上传的图片");
        }
        return map("uri", baseUrl + "upload/" + id, "filepath", "upload/" + id);
    }

    /** agent/detail {id, step}: step 1 the basics, step 2 the cost rates, otherwise both; the user or one below. */
    private Object agentDetail(User me, JsonObject q) {
        String id = str(q, "id");
        User u = id.isEmpty() ? me : books.user(id);
        if (u == null) {
            throw new Fail(1010, "服务商不存在");
        }
        if (!books.team(me).contains(u)) {
            throw new Fail(1011, "无权查看该服务商");
        }
        int step = num(q, "step", 0);
        Map<String, Object> d = map("step", step);
        if (step != 2) {
            long pending = seed.applications.stream().filter(a -> a.to.equals(u.id)).count();
            d.put("stepOne", map("name", u.name, "agentName", u.name, "agentId", u.id, "phone", u.phone,
                    "settleMode", u.settleMode, "unauditedNum", pending, "passTime", u.created,
                    "parAgentId", u.parent == null ? "" : u.parent));
        }
        if (step != 1) {
            Map<String, Object> rates = new LinkedHashMap<>();
            Map<String, Object> t0 = new LinkedHashMap<>();
            for (String k : List.of("quick", "unionPayQrCode", "alipay", "weChat", "unionPayBigQrCode")) {
                rates.put(k, u.cost.getOrDefault(k, 0L));
                String s = "s" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
                t0.put(s, u.t0 == null ? 0L : u.t0.getOrDefault(s, 0L));
            }
            d.put("stepTwo", map("agentId", u.id, "costRateConfig", map("sConfig", t0, "rateConfig", rates)));
        }
        return d;
    }

    // ---- configuration

    private Object resources() {
        Map<String, Object> all = new LinkedHashMap<>();
        for (String list : List.of("protocolList", "homePageCarouselList", "descList", "appHomeIconList",
                "homeToMakeMoneyList", "pictureList")) {
            List<Object> beans = new ArrayList<>();
            for (Resource r : seed.resources.getOrDefault(list, List.of())) {
                beans.add(map("resKey", r.key, "resName", r.name, "remark", r.remark, "resValue", r.value,
                        "resProperty", r.property, "resCategory", list, "resSortNum", String.valueOf(beans.size() + 1),
                        "resType", 1, "extendColumn", "", "ext1", 0));
            }
            all.put(list, beans);
        }
        return all;
    }

    /** Changes whenever the resources do. */
    private String resourceVersion() {
        return Integer.toHexString(GSON.toJson(resources()).hashCode());
    }

    /** appConfig/version: isUpdate 0 when the caller's versionCode is current, else 1, or 2 when forced. */
    private Object appVersion(JsonObject q) {
        Seed.AppVersion v = seed.appVersion;
        int client = num(q, "versionCode", 0);
        return map("version", v.version, "outVerName", v.name, "inVerName", v.inName,
                "isUpdate", client >= v.version ? 0 : v.forced ? 2 : 1, "title", v.title, "updateContent", v.content,
                "downloadUrl", v.url, "createDate", v.date);
    }

    // ---- helpers shared with Books

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String str(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject q, String key, int def) {
        try {
            return str(q, key).isBlank() ? def : (int) Double.parseDouble(str(q, key));
        } catch (NumberFormatException e) {
            throw new Fail(1004, "参数" + key + "格式错误");
        }
    }

    /** One page of rows (pageIndex from 1, pageSize) as PagingBean. */
    static Map<String, Object> page(List<?> rows, JsonObject q) {
        int size = Math.max(1, num(q, "pageSize", 10));
        int index = Math.max(1, num(q, "pageIndex", 1));
        int from = Math.min(rows.size(), (index - 1) * size);
        return map("index", index, "size", size, "dataTotal", rows.size(), "pageTotal", (rows.size() + size - 1) / size,
                "data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }
}
