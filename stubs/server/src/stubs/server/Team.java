package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.page;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Books.Entry;
import stubs.server.Seed.Device;
import stubs.server.Seed.DeviceType;
import stubs.server.Seed.Merchant;
import stubs.server.Seed.PlanConfig;
import stubs.server.Seed.RewardConfig;
import stubs.server.Seed.RewardPlan;
import stubs.server.Seed.Stage;
import stubs.server.Seed.Trade;
import stubs.server.Seed.User;

/**
 * The partner's team: the partners below (the list; one partner's details with the costs per device type and
 * the activity rewards passed on to it, which its direct superior may change), the team's merchants
 * (filtered, sorted, paged; one merchant's details with its last six months), the device counts, the profit
 * each direct partner brought in a month, and the income analysis of a month or of a span of days.
 */
final class Team {
    private static final String[] RATES = {"cardCredit", "flashCredit", "unionPayQrCode", "alipay", "weChat"};
    private static final String[] S0 = {"sCard", "sFlash", "sUnionPayQrCode", "sAlipay", "sWeChat"};
    private final Seed s;
    private final Books books;
    /** Costs set by a superior, per partner and device type ("ORG1002/300"), under the keys of RATES and S0. */
    private final Map<String, Map<String, Long>> costs = new HashMap<>();

    Team(Seed s, Books books) {
        this.s = s;
        this.books = books;
    }

    // ---- partners

    /** team/lower/partner {name, pageIndex, pageSize}: everyone below the user whose name holds name; c the count. */
    Object lowerPartners(User u, JsonObject q) {
        String name = str(q, "name").trim();
        List<Object> rows = new ArrayList<>();
        for (User c : books.team(u)) {
            if (c != u && c.name.contains(name)) {
                rows.add(map("id", c.id, "name", c.name, "parAgentId", c.parent));
            }
        }
        return map("pageData", page(rows, q), "c", rows.size());
    }

    /** The partner orgId below the user. */
    private User partner(User u, JsonObject q) {
        User x = books.user(str(q, "orgId"));
        if (x == null || x == u || !books.team(u).contains(x)) {
            throw new Fail(1030, "合伙人不存在");
        }
        return x;
    }

    private DeviceType deviceType(int id) {
        return s.deviceTypes.stream().filter(d -> d.id == id).findFirst().orElseThrow(() -> new Fail(1032, "机具类型不存在"));
    }

    private static Map<String, Object> type(DeviceType d) {
        return map("name", d.name, "id", d.id);
    }

    /** The user's costs for one device type: as set by the superior, else the user's own cost rates (quick for any missing). */
    Map<String, Long> costs(User u, int device) {

        Map<String, Long> c = costs.get(u.id + "/" + device);
        if (c != null) {
            return c;
        }
        c = new LinkedHashMap<>();
        long quick = u.cost.getOrDefault("quick", 0L);
        c.put("cardCredit", quick);
        c.put("flashCredit", u.cost.getOrDefault("flash", quick));
        c.put("unionPayQrCode", u.cost.getOrDefault("unionPayQrCode", quick));
        c.put("alipay", u.cost.getOrDefault("alipay", quick));
        c.put("weChat", u.cost.getOrDefault("weChat", quick));
        for (String k : S0) {
            String key = k.equals("sCard") ? "sQuick" : k;
            c.put(k, u.t0 == null ? 0L : u.t0.getOrDefault(key, 0L));
        }
        return c;
    }

    private static Map<String, Object> pick(Map<String, Long> c, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, c.get(k));
        }
        return m;
    }

    /** "2023-03-15 10:20:00" as "20230315102000". */
    private static String compact(String time) {
        return time == null ? "" : time.replaceAll("\\D", "");
    }

    /**
     * team/partner/info {orgId}: the partner's basics, its costs per device type and the device types; the
     * costs may be changed (updateRateFlag false) by its direct superior only.
     */
    Object partnerInfo(User u, JsonObject q) {
        User x = partner(u, q);
        List<Object> types = new ArrayList<>();
        List<Object> deviceCosts = new ArrayList<>();
        for (DeviceType d : s.deviceTypes) {
            Map<String, Long> c = costs(x, d.id);
            types.add(type(d));
            deviceCosts.add(map("deviceType", type(d), "posInfoCostList", map("cost", c.get("cardCredit"),
                    "deviceType", type(d), "bzRateMx", pick(c, RATES), "s0RateMx", pick(c, S0))));
        }
        return map("basicVo", map("orgId", x.id, "name", x.name, "updateRateFlag", !u.id.equals(x.parent),
                "createTime", compact(x.created), "phone", x.phone), "costVo", null, "posCostVo", null,
                "deviceTypes", types, "deviceCostList", deviceCosts);
    }

    /** The direct member orgId of the user. */
    private User member(User u, JsonObject q) {
        User x = partner(u, q);
        if (!u.id.equals(x.parent)) {
            throw new Fail(1031, "只能修改直属合伙人");
        }
        return x;
    }

    /**
     * team/partner/updateRate {orgId, deviceType, basicRateDto {orgStageConfigBz, sConfig}}: the direct superior
     * sets a member's costs; none may be below the superior's own, a missing or 0 one stays as it was.
     */
    Object updateRate(User u, JsonObject q) {
        User x = member(u, q);
        int device = deviceType(num(q, "deviceType", 0)).id;
        JsonObject dto = q.has("basicRateDto") ? q.getAsJsonObject("basicRateDto") : new JsonObject();
        JsonObject bz = dto.has("orgStageConfigBz") ? dto.getAsJsonObject("orgStageConfigBz") : new JsonObject();
        JsonObject s0 = dto.has("sConfig") ? dto.getAsJsonObject("sConfig") : new JsonObject();
        if (bz.has("wechat") && !bz.has("weChat")) {
            bz.add("weChat", bz.get("wechat"));
        }
        Map<String, Long> mine = costs(u, device);
        Map<String, Long> next = new LinkedHashMap<>(costs(x, device));
        for (String k : RATES) {
            set(next, mine, k, bz);
        }
        for (String k : S0) {
            set(next, mine, k, s0);
        }
        costs.put(x.id + "/" + device, next);
        return null;
    }

    private static void set(Map<String, Long> next, Map<String, Long> mine, String key, JsonObject from) {
        long v = from.has(key) && !from.get(key).isJsonNull() ? from.get(key).getAsLong() : 0;
        if (v == 0) {
            return;
        }
        if (v < mine.get(key)) {
            throw new Fail(1033, "成本不能低于上级成本");
        }
        next.put(key, v);
    }

    // ---- activity rewards

    /** What org u passes on for one device type; the top org passes the plans on whole; null when none is set. */
    RewardConfig config(User u, int device) {
        if (u.parent == null) {
            RewardConfig c = new RewardConfig();
            c.org = u.id;
            c.device = device;
            c.plans = new LinkedHashMap<>();
            c.deposits = new LinkedHashMap<>();
            for (RewardPlan p : plans(device)) {
                if (p.type == 200) {
                    c.deposits.put(p.id, p.reward);
                } else {
                    PlanConfig pc = new PlanConfig();
                    pc.start = p.start;
                    pc.end = p.end;
                    pc.stages = new ArrayList<>();
                    p.stages.forEach(st -> pc.stages.add(st.reward));
                    c.plans.put(p.id, pc);
                }
            }
            return c;
        }
        return s.rewardConfigs.stream().filter(c -> c.org.equals(u.id) && c.device == device).findFirst().orElse(null);
    }

    private List<RewardPlan> plans(int device) {
        List<RewardPlan> list = new ArrayList<>();
        s.rewardPlans.stream().filter(p -> p.device == device).forEach(list::add);
        return list;
    }

    /**
     * orgServer/org/reward/details {deviceType, orgId}: the stage plans and service-fee rewards the org's superior
     * passes on, with the org's own share; status 100 when the org has none yet, activityStatus 100 when its
     * superior has none to pass on.
     */
    Object rewardDetails(User u, JsonObject q) {
        User x = partner(u, q);
        int device = deviceType(num(q, "deviceType", 0)).id;
        RewardConfig parent = config(books.user(x.parent), device);
        RewardConfig own = config(x, device);
        List<Object> stageVos = new ArrayList<>();
        List<Object> deposits = new ArrayList<>();
        for (RewardPlan p : parent == null ? List.<RewardPlan>of() : plans(device)) {
            boolean have = own != null && (p.type == 200 ? own.deposits.containsKey(p.id) : own.plans.containsKey(p.id));
            if (p.type == 200 && parent.deposits.containsKey(p.id)) {
                deposits.add(map("planId", p.id, "planName", p.name, "planType", p.type, "have", have,
                        "depositRewardAmount", have ? own.deposits.get(p.id) : null, "merFreezeAmount", p.freeze,
                        "parentDepositRewardAmount", parent.deposits.get(p.id), "isSelect", false));
            } else if (p.type != 200 && parent.plans.containsKey(p.id)) {
                PlanConfig up = parent.plans.get(p.id);
                PlanConfig mine = have ? own.plans.get(p.id) : null;
                List<Object> stages = new ArrayList<>();
                for (int i = 0; i < p.stages.size(); i++) {
                    stages.add(map("goalAmount", p.stages.get(i).goal,
                            "rewardAmount", mine == null ? null : mine.stages.get(i), "parentRewardAmount", up.stages.get(i)));
                }
                stageVos.add(map("planId", p.id, "planName", p.name, "rewardStartTime", mine == null ? "" : mine.start,
                        "rewardEndTime", mine == null ? "" : mine.end, "parentRewardStartTime", up.start,
                        "parentRewardEndTime", up.end, "planType", p.type, "have", have, "stageDetailsB", stages));
            }
        }
        return map("deviceType", device, "status", own == null ? 100 : 200, "activityStatus", parent == null ? 100 : 200,
                "stageBVos", stageVos, "rewardDepositDto", deposits);
    }

    /**
     * orgServer/org/active/update {deviceType, orgId, updateType, activeRewardVos}: the direct superior changes what a
     * member gets: updateType 100 stage plans (dates within the superior's, each stage reward at most the
     * superior's), 200 service-fee rewards (at most the superior's).
     */
    Object updateActive(User u, JsonObject q) {
        User x = member(u, q);
        int device = deviceType(num(q, "deviceType", 0)).id;
        RewardConfig parent = config(u, device);
        if (parent == null) {
            throw new Fail(1040, "该上级还未配置活动奖励");
        }
        RewardConfig own = config(x, device);
        if (own == null) {
            own = new RewardConfig();
            own.org = x.id;
            own.device = device;
            own.plans = new LinkedHashMap<>();
            own.deposits = new LinkedHashMap<>();
            s.rewardConfigs.add(own);
        }
        Map<String, PlanConfig> plans = new LinkedHashMap<>(own.plans);
        Map<String, Long> deposits = new LinkedHashMap<>(own.deposits);
        boolean stages = !"200".equals(str(q, "updateType"));
        JsonElement vos = q.get("activeRewardVos");
        for (JsonElement e : vos == null || !vos.isJsonArray() ? new com.google.gson.JsonArray() : vos.getAsJsonArray()) {
            JsonObject vo = e.getAsJsonObject();
            String id = str(vo, "planId");
            if (stages) {
                PlanConfig up = parent.plans.get(id);
                if (up == null) {
                    throw new Fail(1041, "活动不存在");
                }
                PlanConfig pc = new PlanConfig();
                pc.start = str(vo, "rewardStartTime");
                pc.end = str(vo, "rewardEndTime");
                if (pc.start.compareTo(up.start) < 0 || pc.end.compareTo(up.end) > 0 || pc.start.compareTo(pc.end) > 0) {
                    throw new Fail(1042, "活动时间须在上级活动时间内");
                }
                pc.stages = new ArrayList<>();
                JsonElement details = vo.get("stageDetailsB");
                int i = 0;
                for (JsonElement d : details == null || !details.isJsonArray() ? new com.google.gson.JsonArray() : details.getAsJsonArray()) {
                    pc.stages.add(amount(d.getAsJsonObject(), "rewardAmount", i < up.stages.size() ? up.stages.get(i) : 0));
                    i++;
                }
                if (pc.stages.size() != up.stages.size()) {
                    throw new Fail(1043, "活动阶段与上级不一致");
                }
                plans.put(id, pc);
            } else {
                Long up = parent.deposits.get(id);
                if (up == null) {
                    throw new Fail(1041, "活动不存在");
                }
                deposits.put(id, amount(vo, "depositRewardAmount", up));
            }
        }
        own.plans = plans;
        own.deposits = deposits;
        return null;
    }

    /** A reward in fen, from 0 up to the superior's max. */
    private static long amount(JsonObject o, String key, long max) {
        if (str(o, key).isEmpty()) {
            throw new Fail(1044, "请输入奖励金额");
        }
        long v = o.get(key).getAsLong();
        if (v < 0 || v > max) {
            throw new Fail(1045, "奖励不能高于上级奖励");
        }
        return v;
    }

    // ---- merchants and devices

    private Set<String> ids(List<User> users) {
        Set<String> ids = new HashSet<>();
        users.forEach(t -> ids.add(t.id));
        return ids;
    }

    private Device device(Merchant m) {
        return s.devices.stream().filter(d -> m.id.equals(d.mer)).findFirst().orElse(null);
    }

    /** Amount and count of the merchant's trades on days starting with prefix ("" all, "2024-06" a month). */
    private long[] trades(Merchant m, String prefix) {
        long[] r = new long[2];
        for (Trade t : s.trades) {
            if (t.mer.equals(m.id) && t.day.startsWith(prefix)) {
                r[0] += t.amt;
                r[1] += t.n;
            }
        }
        return r;
    }

    private Map<String, Object> merchantRow(Merchant m, String month) {
        Device d = device(m);
        long[] all = trades(m, "");
        long[] mon = trades(m, month);
        return map("merchantId", m.id, "name", m.name, "orgId", m.owner,
                "deviceType", d == null ? null : type(deviceType(d.type)), "acStatus", d != null && d.act != null,
                "createTime", compact(m.reg), "monthOrderAmount", mon[0], "monthOrderCount", mon[1],
                "monthTotalAmount", all[0], "monthTotalOrder", all[1]);
    }

    /**
     * team/queryMerchantTransData {pageIndex, pageSize, reOrderType, dealOrderType, acStatus, phoneOrName}: the team's
     * merchants whose name, id or phone holds phoneOrName, optionally only (non-)activated ones; sorted by
     * registration (100 newest first, 200 oldest) or by this month's (300 high, 400 low) or all trades (500, 600).
     * merCount and activeCount count the whole team.
     */
    Object merchants(User u, JsonObject q) {
        Set<String> team = ids(books.team(u));
        String month = s.today().toString().substring(0, 7);
        String kw = str(q, "phoneOrName").trim();
        String ac = str(q, "acStatus");
        List<Map<String, Object>> rows = new ArrayList<>();
        int merCount = 0;
        int active = 0;
        for (Merchant m : s.merchants) {
            if (!team.contains(m.owner)) {
                continue;
            }
            Map<String, Object> row = merchantRow(m, month);
            boolean activated = (Boolean) row.get("acStatus");
            merCount++;
            active += activated ? 1 : 0;
            boolean match = m.name.contains(kw) || m.id.contains(kw) || (m.phone != null && m.phone.contains(kw));
            if (match && (ac.isEmpty() || Boolean.parseBoolean(ac) == activated)) {
                rows.add(row);
            }
        }
        Comparator<Map<String, Object>> order = null;
        int deal = num(q, "dealOrderType", 0);
        if (deal >= 300 && deal <= 600) {
            String key = deal <= 400 ? "monthOrderAmount" : "monthTotalAmount";
            order = Comparator.comparing(r -> (Long) r.get(key));
            order = deal == 300 || deal == 500 ? order.reversed() : order;
        }
        int reg = num(q, "reOrderType", 0);
        if (reg == 100 || reg == 200) {
            Comparator<Map<String, Object>> byReg = Comparator.comparing(r -> (String) r.get("createTime"));
            byReg = reg == 100 ? byReg.reversed() : byReg;
            order = order == null ? byReg : order.thenComparing(byReg);
        }
        if (order != null) {
            rows.sort(order);
        }
        return map("pageData", page(rows, q), "merCount", merCount, "activeCount", active);
    }

    /** team/queryMerchantDetail {merchantId}: one merchant of the team, with its trades of the last six months. */
    Object merchantDetail(User u, JsonObject q) {
        Set<String> team = ids(books.team(u));
        Merchant m = s.merchants.stream().filter(x -> x.id.equals(str(q, "merchantId")) && team.contains(x.owner))
                .findFirst().orElseThrow(() -> new Fail(1034, "商户不存在"));
        Device d = device(m);
        User owner = books.user(m.owner);
        List<Object> months = new ArrayList<>();
        for (int i = 5; i >= 0; i--) {
            String month = s.today().withDayOfMonth(1).minusMonths(i).toString().substring(0, 7);
            months.add(map("tradeAmount", trades(m, month)[0], "month", month.replace("-", "")));
        }
        return map("id", m.id, "orgId", m.owner, "merName", m.name, "passTime", compact(m.reg) + "000000",
                "bindTime", d == null ? "" : compact(m.reg) + "000000", "acTime", d == null || d.act == null ? "" : compact(d.act) + "000000",
                "sAmount", owner.t0 == null ? 0L : owner.t0.getOrDefault("sQuick", 0L), "countMoney", trades(m, "")[0],
                "rate", m.rate, "deviceType", d == null ? null : type(deviceType(d.type)), "phone", m.phone,
                "sn", d == null ? "" : d.sn, "monthDeal", months);
    }

    private Map<String, Object> deviceCounts(Set<String> owners) {
        int all = 0;
        int bound = 0;
        int act = 0;
        for (Device d : s.devices) {
            if (owners.contains(d.owner)) {
                all++;
                bound += d.mer != null ? 1 : 0;
                act += d.act != null ? 1 : 0;
            }
        }
        return map("devNum", all, "bindNum", bound, "acNum", act);
    }

    /** pos/deviceInfo: the user's own devices and those of everyone below. */
    Object deviceInfo(User u, JsonObject q) {
        Set<String> below = ids(books.team(u));
        below.remove(u.id);
        return map("myData", deviceCounts(Set.of(u.id)), "team", deviceCounts(below));
    }

    // ---- profits

    /** The user's ledger lines of a type booked between from and to (yyyy-MM-dd), on merchants in mers (null any). */
    private long booked(User u, int type, String from, String to, Set<String> mers) {
        long sum = 0;
        for (Entry e : books.entries(u)) {
            if (e.type == type && e.day.compareTo(from) >= 0 && e.day.compareTo(to) <= 0 && (mers == null || mers.contains(e.mer))) {
                sum += e.amt;
            }
        }
        return sum;
    }

    private Set<String> merchantsOf(Set<String> owners) {
        Set<String> mers = new HashSet<>();
        s.merchants.stream().filter(m -> owners.contains(m.owner)).forEach(m -> mers.add(m.id));
        return mers;
    }

    /** Trade amount, trade count, registrations and activations of the merchants and devices of owners, from..to. */
    private long[] business(Set<String> owners, String from, String to) {
        long[] r = new long[4];
        Set<String> mers = merchantsOf(owners);
        for (Trade t : s.trades) {
            if (mers.contains(t.mer) && t.day.compareTo(from) >= 0 && t.day.compareTo(to) <= 0) {
                r[0] += t.amt;
                r[1] += t.n;
            }
        }
        for (Merchant m : s.merchants) {
            r[2] += mers.contains(m.id) && m.reg.compareTo(from) >= 0 && m.reg.compareTo(to) <= 0 ? 1 : 0;
        }
        for (Device d : s.devices) {
            r[3] += owners.contains(d.owner) && d.act != null && d.act.compareTo(from) >= 0 && d.act.compareTo(to) <= 0 ? 1 : 0;
        }
        return r;
    }

    /** A month given as yyyyMM, else the current one: its first and last day. */
    private String[] month(String yyyyMM) {
        LocalDate first = yyyyMM.matches("\\d{6}")
                ? LocalDate.of(Integer.parseInt(yyyyMM.substring(0, 4)), Integer.parseInt(yyyyMM.substring(4)), 1)
                : s.today().withDayOfMonth(1);
        return new String[] {first.toString(), first.plusMonths(1).minusDays(1).toString()};
    }

    private static String day(String yyyyMMdd) {
        if (!yyyyMMdd.matches("\\d{8}")) {
            throw new Fail(1004, "请选择日期");
        }
        return yyyyMMdd.substring(0, 4) + "-" + yyyyMMdd.substring(4, 6) + "-" + yyyyMMdd.substring(6);
    }

    /**
     * home/profit {month, pageIndex, pageSize, phoneOrName}: per direct partner (name or phone holding phoneOrName)
     * its team's trades and activations, its own income (profitInAmt) and the commission it brought the user
     * (profitOutAmt); selfVo the same for the user's own merchants; profitAmt all the commission of the month,
     * teamProfitInAmt the direct partners' income.
     */
    Object profit(User u, JsonObject q) {
        String[] m = month(str(q, "month"));
        String kw = str(q, "phoneOrName").trim();
        List<Object> rows = new ArrayList<>();
        long teamIn = 0;
        for (User c : s.users) {
            if (!u.id.equals(c.parent)) {
                continue;
            }
            Set<String> owners = ids(books.team(c));
            long[] b = business(owners, m[0], m[1]);
            long in = booked(c, Books.PROFIT, m[0], m[1], null) + booked(c, Books.COMMISSION, m[0], m[1], null);
            teamIn += in;
            if (c.name.contains(kw) || c.phone.contains(kw)) {
                rows.add(map("name", c.name, "phone", c.phone, "activeNum", b[3],
                        "profitOutAmt", booked(u, Books.COMMISSION, m[0], m[1], merchantsOf(owners)),
                        "profitInAmt", in, "tradeAmt", b[0], "tradeCount", b[1]));
            }
        }
        long[] own = business(Set.of(u.id), m[0], m[1]);
        long commission = booked(u, Books.COMMISSION, m[0], m[1], null);
        Object self = map("name", u.name, "phone", u.phone, "activeNum", own[3], "profitOutAmt", commission,
                "profitInAmt", booked(u, Books.PROFIT, m[0], m[1], null), "tradeAmt", own[0], "tradeCount", own[1]);
        return map("vos", page(rows, q), "selfVo", self, "profitAmt", commission, "teamProfitInAmt", teamIn);
    }

    /**
     * home/incomeAnalyzeChart {month} or {startDay, endDay}: the user's own business (its merchants' trades, its trade
     * profit and activation rewards) and its partners' (their teams' trades and the commission they brought).
     */
    Object incomeAnalysis(User u, JsonObject q) {
        String[] r = str(q, "startDay").isEmpty() && str(q, "endDay").isEmpty() ? month(str(q, "month"))
                : new String[] {day(str(q, "startDay")), day(str(q, "endDay"))};
        long[] own = business(Set.of(u.id), r[0], r[1]);
        long margin = booked(u, Books.PROFIT, r[0], r[1], null);
        long reward = booked(u, Books.REWARD, r[0], r[1], null);
        Set<String> below = ids(books.team(u));
        below.remove(u.id);
        long[] team = business(below, r[0], r[1]);
        long commission = booked(u, Books.COMMISSION, r[0], r[1], null);
        return map("selfIncomeAnalyzeChart", chart(own, margin, margin + reward,
                        List.of(column(100, "刷卡", margin), column(Books.REWARD, "激活奖励", reward))),
                "directIncomeAnalyzeChart", chart(team, commission, commission, List.of(column(100, "刷卡", commission))));
    }

    private static Object chart(long[] b, long commission, long profit, List<Object> columns) {
        return map("vo", map("transAmount", b[0], "transCount", b[1], "merReg", b[2], "stageNum", b[3],
                "sumCommission", commission, "sumProfit", profit), "columnarDataList", columns);
    }

    private static Object column(int id, String name, long profit) {
        return map("payChannel", map("name", name, "id", id), "profit", profit);
    }
}
