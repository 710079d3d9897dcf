package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Seed.Card;
import stubs.server.Seed.DeviceType;
import stubs.server.Seed.RewardPlan;
import stubs.server.Seed.TradeCard;
import stubs.server.Seed.User;

/**
 * Settlement and trade cards, inviting a partner, unfreezing: banks, their branches and regions (seed.json's
 * banks, branchBanks, places), card-bin lookups, reading card and ID pictures, the settlement card of each
 * account, the four steps of opening a lower org, the activity rewards it is given, and cards bound for quick pay.
 */
final class Auth {
    /** The highest cost rate a partner may give a new org, in 1/1000000 of the amount (0.6%). */
    private static final long RATE_CEILING = 6000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PROFIT = 100, SERVICE = 200;

    /** The part of seed.json read here. */
    static final class Data {
        List<Bank> banks;
        List<Branch> branchBanks;
        List<Place> places;
        Map<String, String> freezeQuestion;
    }

    static final class Bank {
        String id, name;
        List<String> bins;
    }

    static final class Branch {
        String bank, zbankCode, zbankName, zbankFullName;
        long provCode, cityCode;
    }

    static final class Place {
        long id, parent, code;
        String name;
    }

    /** A settlement card as sent with org/editCard. */
    private static final class Settle {
        String bank, bankName, no, name, zBankName, zBankCode, img;
        long prov, city;
        boolean company;
    }

    /** An org being opened by a partner, with what each step sent. */
    private static final class Invite {
        User org;
        String legal, idCard;
        int step = 1;
        final Map<Integer, JsonObject> rates = new LinkedHashMap<>();
        JsonObject settle;
    }

    private final Seed s;
    private final Books books;
    private final Team team;
    private final Map<String, byte[]> uploads;
    private final String baseUrl;
    private final Data d;
    /** The service-fee account's card of each user, when it differs from the user's card (the profit account's). */
    private final Map<String, Settle> serviceCards = new HashMap<>();
    private final Map<String, Settle> profitCards = new HashMap<>();
    /** The org each partner is opening. */
    private final Map<String, Invite> invites = new HashMap<>();
    /** What each uploaded picture shows, as read when it was taken. */
    private final Map<String, String> pictures = new HashMap<>();
    private String scene = "";

    Auth(Seed s, Books books, Team team, Map<String, byte[]> uploads, String baseUrl) {
        this.s = s;
        this.books = books;
        this.team = team;
        this.uploads = uploads;
        this.baseUrl = baseUrl;
        try (InputStream in = Auth.class.getResourceAsStream("/seed.json")) {
            d = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text in front of the camera: pictures uploaded from now on show it. */
    void photoShows(String text) {
        scene = text == null ? "" : text;
    }

    // ---- banks and regions

    /** bank {name}: the banks whose name contains it, as BankInfo. */
    Object banks(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        d.banks.stream().filter(b -> b.name.contains(str(q, "name").trim()))
                .forEach(b -> rows.add(map("id", b.id, "name", b.name, "bank", b.id, "bankId", b.id, "bankName", b.name)));
        return rows;
    }

    /** place {parent}: the regions under parent (its code), the provinces without one, as ZoneInfo. */
    Object places(User u, JsonObject q) {
        long parent = str(q, "parent").isEmpty() ? 0 : (long) Double.parseDouble(str(q, "parent"));
        List<Object> rows = new ArrayList<>();
        d.places.stream().filter(p -> p.parent == parent).forEach(p -> rows.add(zone(p)));
        return rows;
    }

    private static Map<String, Object> zone(Place p) {
        return map("id", p.id, "parent", p.parent, "code", p.code, "name", p.name);
    }

    private Place place(long idOrCode) {
        return d.places.stream().filter(p -> p.code == idOrCode || p.id == idOrCode).findFirst().orElse(null);
    }

    /** zbank {bank, cityCode, keyword}: the bank's branches in the city whose name has the keyword, as BranchBankInfo. */
    Object branches(User u, JsonObject q) {
        long city = (long) num(q, "cityCode", 0);
        List<Object> rows = new ArrayList<>();
        for (Branch b : d.branchBanks) {
            if (b.bank.equals(str(q, "bank")) && b.cityCode == city && b.zbankFullName.contains(str(q, "keyword").trim())) {
                rows.add(map("bank", b.bank, "bankCode", b.bank, "bankName", bank(b.bank).name, "cityCode", String.valueOf(b.cityCode),
                        "provCode", String.valueOf(b.provCode), "isUse", true, "zbankCode", b.zbankCode,
                        "zbankName", b.zbankName, "zbankFullName", b.zbankFullName));
            }
        }
        return rows;
    }

    private Bank bank(String id) {
        return d.banks.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    /** The bank issuing the card, by the first six digits. */
    private Bank byBin(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            throw new Fail(1050, "请输入正确的银行卡号");
        }
        return d.banks.stream().filter(b -> b.bins.contains(cardNo.substring(0, 6))).findFirst()
                .orElseThrow(() -> new Fail(1051, "暂不支持该银行卡"));
    }

    /** orgServer/bankCardBin and merchant/bank_card_bin {cardNo}: its bank, as BankCardResult. */
    Object cardBin(User u, JsonObject q) {
        String no = str(q, "cardNo").replace(" ", "");
        Bank b = byBin(no);
        return map("bankName", b.name, "bankId", b.id, "bankcardNo", no);
    }

    // ---- reading pictures

    private String picture(JsonObject q) {
        String path = str(q, "filepath");
        String id = path.startsWith("upload/") ? path.substring(7) : path;
        if (!uploads.containsKey(id)) {
            throw new Fail(1052, "图片不存在，请重新上传");
        }
        return pictures.computeIfAbsent(id, k -> scene);
    }

    /** orgServer/ocr/bankCard {filepath}: the card number on the picture and its bank. */
    Object readBankCard(User u, JsonObject q) {
        Matcher m = Pattern.compile("\\d{12,19}").matcher(picture(q).replace(" ", ""));
        if (!m.find()) {
            throw new Fail(1053, "未识别到银行卡，请手动输入");
        }
        Bank b = byBin(m.group());
        return map("bankName", b.name, "bankId", b.id, "bankcardNo", m.group());
    }

    /** orgServer/ocr/idCard {filepath, isFront}: the name and number on the front of an ID card. */
    Object readIdCard(User u, JsonObject q) {
        String text = picture(q);
        Matcher no = Pattern.compile("\\d{17}[\\dXx]").matcher(text);
        Matcher name = Pattern.compile("(?:姓名\\s*)?([\\u4e00-\\u9fa5]{2,4})").matcher(text);
        if (!no.find() || !name.find()) {
            throw new Fail(1054, "未识别到身份证信息，请手动输入");
        }
        String id = no.group().toUpperCase();
        return map("name", name.group(1), "idcard", id,
 "validDate", "", "sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女");
    }

    // ---- settlement cards

    /** The card of the account: the profit account's is the user's card; the service-fee account's may differ. */
    private Settle settle(User u, int acct) {
        if (acct == SERVICE && serviceCards.containsKey(u.id)) {
            return serviceCards.get(u.id);
        }
        if (profitCards.containsKey(u.id)) {
            return profitCards.get(u.id);
        }
        Card c = Books.card(u);
        if (c.no.isEmpty()) {
            return null;
        }
        Settle t = new Settle();
        t.bankName = c.bank;
        t.no = c.no;
        t.company = c.company;
        t.name = u.name;
        t.zBankName = "";
        return t;
    }

    /** org/v2/echoCard: the card of each account, as EchoCardBean; an account without one is left out. */
    Object echoCards(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        for (int acct : new int[] {SERVICE, PROFIT}) {
            Settle t = settle(u, acct);
            if (t != null) {
                rows.add(map("isCompanySettle", t.company, "cardNum", t.no, "provCode", String.valueOf(t.prov),
                        "zBankName", t.zBankName, "accountType", acct, "name", t.name, "bankName", t.bankName));
            }
        }
        return rows;
    }

    /** A card as the forms send it: the number of the bank named, in a branch of that bank in the city. */
    private Settle card(JsonObject q, String numKey, String provKey) {
        Settle t = new Settle();
        t.no = str(q, numKey).replace(" ", "");
        Bank b = byBin(t.no);
        t.bank = b.id;
        t.bankName = b.name;
        t.prov = (long) num(q, provKey, 0);
        t.city = (long) num(q, "cityCode", 0);
        t.zBankCode = str(q, "zBankCode");
        t.zBankName = str(q, "zBankName");
        t.img = str(q, "cardImg");
        if (!str(q, "bankName").isEmpty() && !str(q, "bankName").equals(b.name)) {
            throw new Fail(1055, "银行卡号与开户银行不符");
        }
        if (place(t.city) == null) {
            throw new Fail(1056, "请选择开户地址");
        }
        boolean branch = d.branchBanks.stream().anyMatch(x -> x.bank.equals(b.id) && x.zbankCode.equals(t.zBankCode)
                && x.cityCode == place(t.city).code);
        if (t.zBankName.isEmpty() || !branch) {
            throw new Fail(1057, "请选择开户行所在地的支行");
        }
        return t;
    }

    /**
     * org/editCard {accountType, cardNum, bank, provCode, cityCode, zBankCode, zBankName, bankName, name, cardImg,
     * isCompanySettle}: the account's new card; the profit account's (or the first one) becomes the user's card.
     */
    Object editCard(User u, JsonObject q) {
        int acct = num(q, "accountType", PROFIT);
        Settle t = card(q, "cardNum", "provCode");
        if (!str(q, "bank").isEmpty() && !str(q, "bank").equals(t.bank)) {
            throw new Fail(1055, "银行卡号与开户银行不符");
        }
        t.name = str(q, "name").isEmpty() ? u.name : str(q, "name");
        t.company = q.has("isCompanySettle") && q.get("isCompanySettle").getAsBoolean();
        boolean first = Books.card(u).no.isEmpty();
        if (acct == SERVICE) {
            serviceCards.put(u.id, t);
        }
        if (acct == PROFIT || first) {
            profitCards.put(u.id, t);
            u.card = new Card();
            u.card.bank = t.bankName;
            u.card.no = t.no;
            u.card.company = t.company;
        }
        return null;
    }

    // ---- inviting a partner

    private Invite invite(User u, JsonObject q) {
        Invite inv = invites.get(u.id);
        String org = str(q, "lowerOrgId").isEmpty() ? str(q, "optOrgId") : str(q, "lowerOrgId");
        if (inv != null && !org.isEmpty() && !org.equals(inv.org.id)) {
            throw new Fail(1060, "邀请信息不存在");
        }
        return inv;
    }

    private Invite started(User u, JsonObject q) {
        Invite inv = invite(u, q);
        if (inv == null) {
            throw new Fail(1060, "请先填写合伙人资料");
        }
        return inv;
    }

    /** orgServer/org/up/v2/info {optOrgId, step}: the org being opened, as StepResult; step is the one to fill next. */
    Object stepInfo(User u, JsonObject q) {
        return stepResult(u, invite(u, q));
    }

    private Object stepResult(User u, Invite inv) {
        if (inv == null) {
            return map("step", 1, "lowerOrgId", "", "stepOne", null, "stepTwo", null, "stepV2Three", null, "stepFour", null,
                    "subject", "", "orgName", "", "deviceTypes", List.of(), "rateStatus", 0);
        }
        List<Object> rateDto = new ArrayList<>();
        List<Object> types = new ArrayList<>();
        inv.rates.forEach((device, dto) -> {
            Map<String, Object> type = map("name", deviceType(device).name, "id", device);
            types.add(type);
            rateDto.add(map("id", inv.org.id + "/" + device, "deviceType", type, "orgStageConfigBz", dto.get("orgStageConfigBz"),
                    "sConfig", dto.get("sConfig")));
        });
        return map("step", inv.step, "lowerOrgId", inv.org.id, "stepOne", stepOne(u, inv),
                "stepTwo", inv.rates.isEmpty() ? null : map("rateDto", rateDto, "orgId", inv.org.id),
                "stepV2Three", inv.settle == null ? null : stepThree(inv), "stepFour", null,
                "subject", inv.legal, "orgName", inv.org.name, "deviceTypes", types, "rateStatus", rateStatus(inv));
    }

    private static Map<String, Object> stepOne(User u, Invite inv) {
        return map("realName", inv.legal, "orgName", inv.org.name, "phone", inv.org.phone, "idCardNo", inv.idCard,
                "orgId", u.id, "lowerOrgId", inv.org.id);
    }

    /** 300 with rates for the 电签POS, 200 for the 大POS, 700 for both. */
    private static int rateStatus(Invite inv) {
        boolean pos = inv.rates.containsKey(300);
        boolean big = inv.rates.containsKey(200);
        return pos && big ? 700 : pos ? 300 : big ? 200 : 0;
    }

    private Object stepThree(Invite inv) {
        List<Object> infos = new ArrayList<>();
        for (JsonElement e : inv.settle.getAsJsonArray("settleInfos")) {
            JsonObject c = e.getAsJsonObject();
            Place prov = place((long) num(c, "bankProvCode", 0));
            Place city = place((long) num(c, "cityCode", 0));
            String img = str(c, "cardImg");
            infos.add(map("accountType", PROFIT, "bankId", byBin(str(c, "cardNum")).id, "isCompanySettle",
                    c.get("isCompanySettle").getAsBoolean(), "cardImg", img.isEmpty() ? "" : baseUrl + img, "subject", str(c, "subject"),
                    "cardNum", str(c, "cardNum"), "bankName", str(c, "bankName"), "bankProv", prov == null ? null : zone(prov),
                    "bankCity", city == null ? null : zone(city), "zBankName", str(c, "zBankName"), "zBankCode", str(c, "zBankCode"),
                    "filePath", img));
        }
        return map("isProfitAccount", inv.settle.get("isProfitAccount").getAsBoolean(), "isSettleAccount",
                inv.settle.get("isSettleAccount").getAsBoolean(), "lowerOrgId", inv.org.id,
                "orgNature", num(inv.settle, "orgNature", 100), "settleInfos", infos);
    }

    private DeviceType deviceType(int id) {
        return s.deviceTypes.stream().filter(t -> t.id == id).findFirst().orElseThrow(() -> new Fail(1032, "机具类型不存在"));
    }

    /**
     * orgServer/org/up/step1 {realName, orgName, phone, idCardNo, lowerOrgId}: the new org under the user (or its
     * basics again), as StepOne with its id; it signs in with the phone once its password is set.
     */
    Object stepOne(User u, JsonObject q) {
        Invite inv = invite(u, q);
        String phone = str(q, "phone").trim();
        if (str(q, "orgName").isBlank() || str(q, "realName").isBlank()) {
            throw new Fail(1061, "请输入合伙人名称和法人代表");
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Fail(1004, "请输入正确的手机号");
        }
        if (!str(q, "idCardNo").matches("\\d{17}[\\dXx]")) {
            throw new Fail(1062, "请输入正确的身份证号");
        }
        User self = inv == null ? null : inv.org;
        if (s.users.stream().anyMatch(x -> (phone.equals(x.phone) || phone.equals(x.account)) && x != self)) {

            throw new Fail(1007, "该手机号已被使用");
        }
        if (inv == null) {
            inv = new Invite();
            User org = new User();
            for (int n = s.users.size() + 1001; org.id == null; n++) {
                String id = "ORG" + n;
                org.id = s.users.stream().anyMatch(x -> x.id.equals(id)) ? null : id;
            }
            org.code = "P" + org.id.substring(3);
            org.role = "partner";
            org.accountType = 100;
            org.parent = u.id;
            org.created = LocalDateTime.of(s.today(), LocalDateTime.now().toLocalTime()).format(TIME);
            org.cost = new LinkedHashMap<>(u.cost);
            s.users.add(org);
            inv.org = org;
            inv.step = 2;
            invites.put(u.id, inv);
        }
        inv.org.name = str(q, "orgName").trim();
        inv.org.phone = phone;
        inv.org.account = phone;
        inv.legal = str(q, "realName").trim();
        inv.idCard = str(q, "idCardNo").toUpperCase();
        return stepOne(u, inv);
    }

    /** orgServer/org/v2/myRate: per device type, the lowest cost rates (the user's own) and the highest. */
    Object rateLimits(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        for (DeviceType t : s.deviceTypes) {
            Map<String, Long> c = team.costs(u, t.id);
            rows.add(map("deviceType", map("name", t.name, "id", t.id), "bzRateMx", map("cardCredit", c.get("cardCredit"),
                    "flashCredit", c.get("flashCredit"), "unionPayQrCode", c.get("unionPayQrCode"), "alipay", c.get("alipay")),
                    "cost", RATE_CEILING, "payCost", RATE_CEILING));
        }
        return rows;
    }

    /** orgServer/org/up/v2/step2 {rateDtos [{deviceType, orgStageConfigBz, sConfig}], lowerOrgId}: the new org's costs. */
    Object stepTwo(User u, JsonObject q) {
        Invite inv = started(u, q);
        JsonArray dtos = q.has("rateDtos") ? q.getAsJsonArray("rateDtos") : new JsonArray();
        if (dtos.size() == 0) {
            throw new Fail(1063, "请设置产品费率");
        }
        for (JsonElement e : dtos) {
            JsonObject dto = e.getAsJsonObject();
            int device = deviceType(num(dto, "deviceType", 0)).id;
            JsonObject bz = dto.has("orgStageConfigBz") ? dto.getAsJsonObject("orgStageConfigBz") : new JsonObject();
            for (String k : List.of("cardCredit", "flashCredit", "unionPayQrCode", "alipay")) {
                if (bz.has(k) && bz.get(k).getAsLong() > RATE_CEILING) {
                    throw new Fail(1064, "费率不能高于上限");
                }
            }
            JsonObject set = new JsonObject();
            set.addProperty("orgId", inv.org.id);
            set.addProperty("deviceType", device);
            set.add("basicRateDto", dto);
            team.updateRate(u, set);
            inv.rates.put(device, dto);
        }
        inv.step = Math.max(inv.step, 3);
        return stepResult(u, inv);
    }

    /**
     * orgServer/org/up/v2/step3 {orgNature, isProfitAccount, isSettleAccount, settleInfos, lowerOrgId}: the new
     * org's cards; the company card is its card when profits go to it (isProfitAccount), else the personal one.
     */
    Object stepThree(User u, JsonObject q) {
        Invite inv = started(u, q);
        JsonArray infos = q.has("settleInfos") ? q.getAsJsonArray("settleInfos") : new JsonArray();
        Card chosen = null;
        for (JsonElement e : infos) {
            JsonObject c = e.getAsJsonObject();
            Settle t = card(c, "cardNum", "bankProvCode");
            boolean company = c.has("isCompanySettle") && c.get("isCompanySettle").getAsBoolean();
            if (str(c, "subject").isBlank()) {
                throw new Fail(1065, company ? "请输入公司名称" : "请输入开户名");
            }
            if (chosen == null || company && q.get("isProfitAccount").getAsBoolean()) {
                chosen = new Card();
                chosen.bank = t.bankName;
                chosen.no = t.no;
                chosen.company = company;
            }
        }
        if (chosen == null) {
            throw new Fail(1066, "请填写结算信息");
        }
        inv.org.card = chosen;
        inv.settle = q;
        inv.step = Math.max(inv.step, 4);
        return null;
    }

    /** The user's activities of one device type, as DeviceActivityBean: stage or first-swipe plans, and service-fee plans. */
    private List<Object> activities(int device, int type, boolean first) {
        List<Object> rows = new ArrayList<>();
        for (RewardPlan p : s.rewardPlans) {
            if (p.device == device && p.type == type && p.first == first) {
                long goal = p.stages == null || p.stages.isEmpty() ? 0 : p.stages.get(0).goal;
                long reward = p.stages == null ? p.reward : p.stages.stream().mapToLong(x -> x.reward).sum();
                rows.add(map("totalStage", p.stages == null ? 1 : p.stages.size(), "totalReward", reward, "planType", p.type,
                        "have", false, "planName", p.name, "planId", Long.parseLong(p.id.replaceAll("\\D", "")),
                        "startTime", p.start == null ? 0 : Long.parseLong(p.start), "endTime", p.end == null ? 0 : Long.parseLong(p.end),
                        "isDepositTrans", p.type == 200, "cycleType", 0, "reachAmount", goal, "orgReward", reward,
                        "mchtReward", 0, "validDays", 0, "isSelect", false));
            }
        }
        return rows;
    }

    /**
     * orgServer/org/myMarket {deviceType}: what a new org may be given for the device type: the service-fee
     * cashback (the first service-fee plan, up to its reward) and the activities.
     */
    Object market(User u, JsonObject q) {
        int device = deviceType(num(q, "deviceType", 0)).id;
        RewardPlan fee = s.rewardPlans.stream().filter(p -> p.device == device && p.type == 200).findFirst().orElse(null);
        Map<String, Object> cash = fee == null ? null : map("cashFreeName", fee.name, "cashFreeProfitAmount", fee.reward,
                "cashFreeId", Long.parseLong(fee.id.replaceAll("\\D", "")), "cashFreeConfigId", fee.id);
        return map("deviceType", device, "cashFree", cash, "cashFee", cash, "flowVo", null,
                "vo", map("stageBVos", activities(device, 100, false), "firstVos", activities(device, 100, true),
                        "depositAVos", activities(device, 200, false)));
    }

    /**
     * orgServer/org/up/v2/step4 {activityParams [ActivityInfoBean], lowerOrgId}: the new org's activities; the
     * invitation is done. activityStatus 100 when the user has no activity rewards to pass on.
     */
    Object stepFour(User u, JsonObject q) {
        Invite inv = started(u, q);
        if (inv.settle == null) {
            throw new Fail(1066, "请填写结算信息");
        }
        JsonArray params = q.has("activityParams") ? q.getAsJsonArray("activityParams") : new JsonArray();
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            int device = deviceType(num(p, "deviceType", 0)).id;
            JsonElement cash = p.get("cashFree");
            if (cash != null && cash.isJsonObject()) {
                long cap = s.rewardPlans.stream().filter(x -> x.device == device && x.id.equals(str(cash.getAsJsonObject(),
                        "cashFreeConfigId"))).mapToLong(x -> x.reward).findFirst().orElseThrow(() -> new Fail(1041, "活动不存在"));
                long amt = cash.getAsJsonObject().get("cashFreeProfitAmount").getAsLong();
                if (amt < 0 || amt > cap) {
                    throw new Fail(1067, "服务费返现不能高于上级返现");
                }
            }
        }
        invites.remove(u.id);
        boolean passes = u.parent == null || s.rewardConfigs.stream().anyMatch(c -> c.org.equals(u.id));
        return map("orgId", inv.org.id, "activityStatus", passes ? 200 : 100);
    }

    /**
     * orgServer/org/reward/upd {orgId, orgRewards [RewardDetailsBean]}: the rewards of a direct member, by device
     * type: the configured stage plans and service-fee rewards (have), through team's orgServer/org/active/update.
     */
    Object updateRewards(User u, JsonObject q) {
        JsonArray beans = q.has("orgRewards") ? q.getAsJsonArray("orgRewards") : new JsonArray();
        int set = 0;
        for (JsonElement e : beans) {
            JsonObject bean = e.getAsJsonObject();
            for (String[] kind : new String[][] {{"stageBVos", "100"}, {"rewardDepositDto", "200"}}) {
                JsonArray vos = new JsonArray();
                JsonElement list = bean.get(kind[0]);
                for (JsonElement v : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
                    JsonElement have = v.getAsJsonObject().get("have");
                    if (have != null && !have.isJsonNull() && have.getAsBoolean()) {
                        vos.add(v);
                    }
                }
                if (vos.size() > 0) {
                    JsonObject active = new JsonObject();
                    active.addProperty("orgId", str(q, "orgId"));
                    active.addProperty("deviceType", num(bean, "deviceType", 0));
                    active.addProperty("updateType", kind[1]);
                    active.add("activeRewardVos", vos);
                    team.updateActive(u, active);
                    set += vos.size();
                }
            }
        }
        if (set == 0) {
            throw new Fail(1068, "请配置活动奖励");
        }
        return null;
    }

    // ---- unfreezing

    /** freeze/qoFreezeQuestion: how else a frozen account is unfrozen. */
    Object freezeQuestion(User u, JsonObject q) {
        return map("title", d.freezeQuestion.get("title"), "content", d.freezeQuestion.get("content"));
    }

    /**
     * freeze/faceUnfreeze {orderNo}: a face check issued to the user (face/info orders are "F" and the user's id
     * first) has passed; the account's freeze is lifted.
     */
    Object unfreeze(User u, JsonObject q) {
        if (!str(q, "orderNo").startsWith("F" + u.id)) {
            throw new Fail(1077, "人脸认证信息无效");
        }
        if (u.flags != null) {
            u.flags.addProperty("accountException", false);
        }
        return null;
    }

    // ---- cards bound for quick pay


    private Object bind(User u, String no, String phone) {
        Bank b = byBin(no);
        if (s.tradeCards.stream().anyMatch(c -> c.user.equals(u.id) && c.no.equals(no))) {
            throw new Fail(1070, "该卡已绑定");
        }
        TradeCard c = new TradeCard();
        for (int n = s.tradeCards.size() + 1001; c.id == null; n++) {
            String id = "TC" + n;
            c.id = s.tradeCards.stream().anyMatch(x -> x.id.equals(id)) ? null : id;
        }
        c.user = u.id;
        c.bank = b.name;
        c.bankId = b.id;
        c.no = no;
        c.phone = phone;
        s.tradeCards.add(c);
        return null;
    }

    /** merchant/cert/transCard {cardNo, valiDate, checkNo, phone, name, idCard}: binds the card, as BindSettleCardResult. */
    Object bindCard(User u, JsonObject q) {
        if (!str(q, "valiDate").matches("(0[1-9]|1[0-2])\\d{2}")) {
            throw new Fail(1071, "请输入正确的卡片有效期");
        }
        if (!str(q, "checkNo").matches("\\d{3}")) {
            throw new Fail(1072, "请输入正确的三位校验码");
        }
        if (!str(q, "phone").matches("1[3-9]\\d{9}")) {
            throw new Fail(1004, "手机号格式有误");
        }
        if (str(q, "name").isBlank() || !str(q, "idCard").matches("\\d{17}[\\dXx]")) {
            throw new Fail(1073, "请填写持卡人姓名和身份证号");
        }
        bind(u, str(q, "cardNo"), str(q, "phone"));
        return map("backForm", "", "bindStatus", 0);
    }

    /** merchant/cert/credit_card {cardNo, cardImg}: a credit card of the user's, with its picture. */
    Object creditCard(User u, JsonObject q) {
        if (str(q, "cardImg").isEmpty()) {
            throw new Fail(1074, "未上传信用卡照片");
        }
        return bind(u, str(q, "cardNo"), u.phone);
    }

    /** merchant/cert/trans_card {card_no, card_img, idcard_no, idcard_img, realname, phone}: a magnetic-stripe card. */
    Object stripeCard(User u, JsonObject q) {
        if (str(q, "card_img").isEmpty() || str(q, "idcard_img").isEmpty()) {
            throw new Fail(1074, "请上传卡片和身份证照片");
        }
        if (!str(q, "idcard_no").matches("\\d{17}[\\dXx]") || !str(q, "phone").matches("1[3-9]\\d{9}")) {
            throw new Fail(1073, "请填写正确的身份证号和手机号");
        }
        return bind(u, str(q, "card_no"), str(q, "phone"));
    }

    /** merchant/cert/delTransCard {id}: unbinds one of the user's cards. */
    Object deleteCard(User u, JsonObject q) {
        if (!s.tradeCards.removeIf(c -> c.user.equals(u.id) && c.id.equals(str(q, "id")))) {
            throw new Fail(1075, "银行卡不存在");
        }
        return null;
    }

    /** merchant/upCommit: the user's card details go to review; a settlement card is needed first. */
    Object commit(User u, JsonObject q) {
        if (Books.card(u).no.isEmpty() && s.tradeCards.stream().noneMatch(c -> c.user.equals(u.id))) {
            throw new Fail(1076, "请先完成银行卡认证");
        }
        return null;
    }
}
