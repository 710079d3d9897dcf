package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.page;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Seed.Device;
import stubs.server.Seed.PlanConfig;
import stubs.server.Seed.Rate;
import stubs.server.Seed.RewardConfig;
import stubs.server.Seed.RewardPlan;
import stubs.server.Seed.Trade;
import stubs.server.Seed.User;

/**
 * The terminals. A partner's side: its own devices (filtered, paged, with totals) and one device's details;
 * moving devices by SN range or list down to a partner below (划拨, with the activities they carry) or back up to
 * its superior (回拨); changing their activities or rates; the records of those moves; the activities and rates
 * on offer. A merchant's side (the signed-in account as the merchant): its terminal, binding one with an
 * activity, swapping it for another, and its reward. Activities are numbered by the digits of their ids.
 */
final class Machines {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private final Seed s;
    private final Books books;
    private final Team team;
    /** The returns (回拨) made, oldest first. */
    private final List<Back> backs = new ArrayList<>();

    /** One return: its id, who made it and when, how many SNs it asked for and those that went back. */
    private static final class Back {
        String id, user, time;
        List<String> sns = new ArrayList<>();
        int asked;
    }

    Machines(Seed s, Books books, Team team) {
        this.s = s;
        this.books = books;
        this.team = team;
    }

    // ---- lookups

    private Device device(String sn) {
        return s.devices.stream().filter(d -> d.sn.equals(sn)).findFirst().orElse(null);
    }

    private String typeName(int type) {
        return s.deviceTypes.stream().filter(t -> t.id == type).map(t -> t.name).findFirst().orElse("");
    }

    private Map<String, Object> type(int type) {
        return map("id", type, "name", typeName(type));
    }

    /** The service-fee (type 200) activity or other one numbered no; null for none ("" or "0"). */
    private RewardPlan plan(String no, boolean deposit) {
        if (no == null || no.isEmpty() || no.equals("0")) {
            return null;
        }
        return s.rewardPlans.stream().filter(p -> no(p).equals(no) && (p.type == 200) == deposit).findFirst()
                .orElseThrow(() -> new Fail(1041, "活动不存在"));
    }

    private String planName(String no, boolean deposit) {
        RewardPlan p = plan(no, deposit);
        return p == null ? "" : p.name;
    }

    /** An activity's number: the digits of its id (a service-fee one and another may share one). */
    private static String no(RewardPlan p) {
        return p.id.replaceAll("\\D", "");
    }

    /** A rate id of a device type and kind; "" or "0" for none. */
    private Rate rate(String id, int device, int type) {
        if (id == null || id.isEmpty() || id.equals("0")) {
            return null;
        }
        return s.rates.stream().filter(r -> r.id.equals(id) && r.device == device && r.type == type).findFirst()
                .orElseThrow(() -> new Fail(1054, "费率不存在"));
    }

    private String rateName(String id, int device, int type) {
        Rate r = rate(id, device, type);
        return r == null ? "" : r.name;
    }

    /** The day (yyyyMMdd) the device was bound; "" when it is not. */
    private String bindDay(Device d) {
        if (d.mer == null) {
            return "";
        }
        if (d.bound != null) {
            return d.bound.replace("-", "");
        }
        return s.merchants.stream().filter(m -> m.id.equals(d.mer)).map(m -> m.reg.replace("-", "")).findFirst().orElse("");
    }

    private String now() {
        return s.today() + " " + LocalTime.now().format(TIME);
    }

    /** Whether the optional boolean filter key is absent or equal to v. */
    private static boolean matches(JsonObject q, String key, boolean v) {
        return str(q, key).isEmpty() || Boolean.parseBoolean(str(q, key)) == v;
    }

    private Map<String, Object> deviceInfo(Device d) {
        User owner = books.user(d.owner);
        return map("deviceType", type(d.type), "orgName", owner == null ? "" : owner.name,
                "rateName", rateName(d.bz, d.type, 100), "firstPlanName", planName(d.first, false),
                "stagePlanName", planName(d.stage, false), "isBind", d.mer != null, "T0RateName", rateName(d.t0, d.type, 300),
                "sn", d.sn, "activeTime", d.act == null ? "" : d.act, "isActive", d.act != null);
    }

    /** The terminal activates today. */
    void activate(String sn) {
        device(sn).act = s.today().toString();
    }

    // ---- the partner's devices

    /**
     * pos/snList {sn, deviceType, isBind, isActive, startBindTime, endBindTime (yyyyMMdd), pageIndex, pageSize}: the
     * user's own devices whose SN holds sn, by SN; sum counts them all.
     */
    Object snList(User u, JsonObject q) {
        String sn = str(q, "sn").trim();
        String from = str(q, "startBindTime");
        String to = str(q, "endBindTime");
        int type = num(q, "deviceType", 0);
        List<Object> rows = new ArrayList<>();
        int all = 0;
        int bound = 0;
        int active = 0;
        List<Device> own = new ArrayList<>();
        s.devices.stream().filter(d -> u.id.equals(d.owner)).sorted(Comparator.comparing(d -> d.sn)).forEach(own::add);
        for (Device d : own) {
            all++;
            bound += d.mer != null ? 1 : 0;
            active += d.act != null ? 1 : 0;
            String day = bindDay(d);
            boolean inDays = (from.isEmpty() || !day.isEmpty() && day.compareTo(from) >= 0)
                    && (to.isEmpty() || !day.isEmpty() && day.compareTo(to) <= 0);
            if (d.sn.contains(sn) && (type == 0 || d.type == type) && matches(q, "isBind", d.mer != null)
                    && matches(q, "isActive", d.act != null) && inDays) {
                rows.add(map("isSelect", false, "isBind", d.mer != null, "sn", d.sn));
            }
        }
        return map("sum", map("snCount", all, "snBindCount", bound, "snActiveCount", active), "pageData", page(rows, q));
    }

    /** pos/snDetail {sn}: a device of the user's team. */
    Object snDetail(User u, JsonObject q) {
        Device d = device(str(q, "sn"));
        if (d == null || books.team(u).stream().noneMatch(x -> x.id.equals(d.owner))) {
            throw new Fail(1050, "设备不存在");
        }
        return deviceInfo(d);
    }

    /**
     * The SNs asked for: the list under listKey, or every known SN from startSn to endSn (of their length,
     * compared as text).
     */
    private List<String> sns(JsonObject q, String listKey) {
        List<String> out = new ArrayList<>();
        if (listKey != null) {
            JsonElement list = q.get(listKey);
            for (JsonElement e : list == null || !list.isJsonArray() ? new com.google.gson.JsonArray() : list.getAsJsonArray()) {
                out.add(e.getAsString());
            }
            if (out.isEmpty()) {
                throw new Fail(1051, "请选择设备SN");
            }
            return out;
        }
        String a = str(q, "startSn").trim();
        String b = str(q, "endSn").trim();
        if (a.length() != b.length() || a.compareTo(b) > 0) {
            throw new Fail(1051, "SN区间有误");
        }
        s.devices.stream().map(d -> d.sn).filter(x -> x.length() == a.length() && x.compareTo(a) >= 0 && x.compareTo(b) <= 0)
                .sorted().forEach(out::add);
        if (out.isEmpty()) {
            throw new Fail(1052, "区间内没有设备");
        }
        return out;
    }

    /**
     * Runs change on each asked device the user holds of q's deviceType; change answers null when done, else why
     * not. The answer is BindResultBean.
     */
    private Map<String, Object> each(User u, JsonObject q, List<String> sns, Function<Device, String> change) {
        int type = num(q, "deviceType", 0);
        List<Object> fails = new ArrayList<>();
        int done = 0;
        for (String sn : sns) {
            Device d = device(sn);
            String why = d == null ? "设备不存在" : !u.id.equals(d.owner) ? "设备不属于您"
                    : d.type != type ? "设备类型不符" : change.apply(d);
            if (why == null) {
                done++;
            } else {
                fails.add(map("errMsg", why, "sn", sn));
            }
        }
        return map("failCount", fails.size(), "successCount", done, "failSn", fails);
    }

    /**
     * pos/intervalTransfer, pos/batchTransfer {deviceType, startSn/endSn | snList, type, fromOrgId, firstPlanId,
     * stagePlanId, depositAId}: type 100 moves unbound devices down to the partner fromOrgId below the user, with
     * those activities ("0" none); type 200 moves them back up to the user's superior (回拨), which is recorded.
     */
    Object transfer(User u, JsonObject q, String listKey) {
        List<String> sns = sns(q, listKey);
        String time = now();
        if (num(q, "type", 100) == 200) {
            if (u.parent == null) {
                throw new Fail(1053, "顶级机构无法回拨");
            }
            Back back = new Back();
            back.id = "B" + (backs.size() + 1);
            back.user = u.id;
            back.time = time;
            back.asked = sns.size();
            Object r = each(u, q, sns, d -> {
                if (d.mer != null) {
                    return "设备已绑定商户";
                }
                d.owner = u.parent;
                d.from = null;
                d.moved = time;
                d.first = d.stage = d.deposit = null;
                back.sns.add(d.sn);
                return null;
            });
            backs.add(back);
            return r;
        }
        User to = books.user(str(q, "fromOrgId"));
        if (to == null || to == u || !books.team(u).contains(to)) {
            throw new Fail(1030, "合伙人不存在");
        }
        String first = no(q, "firstPlanId", false);
        String stage = no(q, "stagePlanId", false);
        String deposit = no(q, "depositAId", true);
        return each(u, q, sns, d -> {
            if (d.mer != null) {
                return "设备已绑定商户";
            }
            d.owner = to.id;
            d.from = u.id;
            d.moved = time;
            d.first = first;
            d.stage = stage;
            d.deposit = deposit;
            return null;
        });
    }

    /** The activity number under key, one of q's deviceType and of type 200 (service fee) or not; null for none. */
    private String no(JsonObject q, String key, boolean deposit) {
        RewardPlan p = plan(str(q, key), deposit);
        if (p != null && (p.device != num(q, "deviceType", 0) || (p.type == 200) != deposit)) {
            throw new Fail(1041, "活动不存在");
        }
        return p == null ? null : no(p);
    }

    /** pos/intervalUpdatePosMarket, pos/batchUpdatePosMarket: the activities of unbound devices the user holds. */
    Object market(User u, JsonObject q, String listKey) {
        String first = no(q, "firstPlanId", false);
        String stage = no(q, "stagePlanId", false);
        String deposit = no(q, "depositAId", true);
        return each(u, q, sns(q, listKey), d -> {
            if (d.mer != null) {
                return "设备已绑定商户";
            }
            d.first = first;
            d.stage = stage;
            d.deposit = deposit;
            return null;
        });
    }

    /**
     * pos/intervalUpRateBySn, pos/batchUpdatePosRate {deviceType, startSn/endSn | sns, isBind, bzRateId, yhRateId,
     * surfeeConfigId}: the rates of the user's devices in that bind state.
     */
    Object rate(User u, JsonObject q, String listKey) {
        int type = num(q, "deviceType", 0);
        Rate bz = rate(str(q, "bzRateId"), type, 100);
        Rate yh = rate(str(q, "yhRateId"), type, 200);
        Rate t0 = rate(str(q, "surfeeConfigId"), type, 300);
        if (bz == null || t0 == null) {
            throw new Fail(1054, "请选择费率");
        }
        boolean isBind = Boolean.parseBoolean(str(q, "isBind"));
        return each(u, q, sns(q, listKey), d -> {
            if ((d.mer != null) != isBind) {
                return "设备绑定状态不符";
            }
            d.bz = bz.id;
            d.yh = yh == null ? null : yh.id;
            d.t0 = t0.id;
            return null;
        });
    }

    /** pos/rateConfigList {deviceType}: the rates of the type by kind (100, 200, 300). */
    Object rates(User u, JsonObject q) {
        int type = num(q, "deviceType", 0);
        List<Object> plans = new ArrayList<>();
        for (int kind : new int[]{100, 200, 300}) {
            List<Object> vo = new ArrayList<>();
            s.rates.stream().filter(r -> r.device == type && r.type == kind).forEach(r -> vo.add(map("name", r.name, "id", r.id)));
            if (!vo.isEmpty()) {
                plans.add(map("type", kind, "rateVo", vo));
            }
        }
        return plans;
    }

    /**
     * orgServer/org/myMarket {deviceType, orgId}: the activities the org (the user, or orgId of its team) has for the
     * device type: stage (在网), first-swipe (首刷) and service-fee (服务费) ones, with the org's share.
     */
    Object activities(User u, JsonObject q) {
        User org = str(q, "orgId").isEmpty() ? u : books.user(str(q, "orgId"));
        if (org == null || !books.team(u).contains(org)) {
            throw new Fail(1030, "合伙人不存在");
        }
        int device = num(q, "deviceType", 0);
        RewardConfig c = team.config(org, device);
        List<Object> stage = new ArrayList<>();
        List<Object> first = new ArrayList<>();
        List<Object> deposit = new ArrayList<>();
        for (RewardPlan p : s.rewardPlans) {
            if (c == null || p.device != device) {
                continue;
            }
            if (p.type == 200 && c.deposits.containsKey(p.id)) {
                long reward = c.deposits.get(p.id);
                deposit.add(activity(p, 0, reward, 0, 0, p.freeze, reward));
            } else if (p.type != 200 && c.plans.containsKey(p.id)) {
                PlanConfig pc = c.plans.get(p.id);
                long total = pc.stages.stream().mapToLong(Long::longValue).sum();
                (p.first ? first : stage).add(activity(p, pc.stages.size(), total, Long.parseLong(pc.start),
                        Long.parseLong(pc.end), p.stages.get(0).goal, pc.stages.get(0)));
            }
        }
        return map("deviceType", device, "cashFee", null, "flowVo", null,
                "vo", map("stageBVos", stage, "firstVos", first, "depositAVos", deposit));
    }

    private Map<String, Object> activity(RewardPlan p, int stages, long total, long start, long end, long reach, long reward) {
        return map("totalStage", stages, "totalReward", total, "planType", p.type, "have", true, "planName", p.name,
                "planId", Long.parseLong(no(p)), "startTime", start, "endTime", end, "isDepositTrans", p.type == 200,
                "cycleType", 0, "reachAmount", reach, "orgReward", reward, "mchtReward", 0, "validDays", 0, "isSelect", false);
    }

    // ---- records

    /**
     * pos/dialRecord {phoneOrName, pageIndex, pageSize}: per partner the user moved devices down to (name or phone
     * holding phoneOrName), how many it holds of them and how many are activated; sum over all of them.
     */
    Object dialRecord(User u, JsonObject q) {
        String kw = str(q, "phoneOrName").trim();
        List<Object> rows = new ArrayList<>();
        int total = 0;
        int active = 0;
        for (User p : books.team(u)) {
            int n = 0;
            int act = 0;
            for (Device d : s.devices) {
                if (u.id.equals(d.from) && p.id.equals(d.owner)) {
                    n++;
                    act += d.act != null ? 1 : 0;
                }
            }
            total += n;
            active += act;
            if (n > 0 && (p.name.contains(kw) || p.phone != null && p.phone.contains(kw))) {
                rows.add(map("activeNum", act, "totalNum", n, "phone", p.phone, "name", p.name, "operatorId", p.id));
            }
        }
        return map("vo", page(rows, q), "sum", map("activeNum", active, "totalNum", total, "phone", "", "name", "", "operatorId", ""));
    }

    /**
     * pos/dialRecordList {operatorId, pageIndex, pageSize}: the devices of one of the user's returns, or those the
     * user moved down to the partner operatorId.
     */
    Object dialRecordList(User u, JsonObject q) {
        String id = str(q, "operatorId");
        Back back = backs.stream().filter(b -> b.id.equals(id) && b.user.equals(u.id)).findFirst().orElse(null);
        List<Object> rows = new ArrayList<>();
        for (Device d : s.devices) {
            if (back != null ? back.sns.contains(d.sn) : u.id.equals(d.from) && id.equals(d.owner)) {
                rows.add(deviceInfo(d));
            }
        }
        return page(rows, q);
    }

    /** pos/callBackRecord {startBindTime, endBindTime (yyyyMMdd), pageIndex, pageSize}: the user's returns, newest first. */
    Object backRecords(User u, JsonObject q) {
        String from = str(q, "startBindTime");
        String to = str(q, "endBindTime");
        List<Object> rows = new ArrayList<>();
        for (int i = backs.size() - 1; i >= 0; i--) {
            Back b = backs.get(i);
            String day = b.time.substring(0, 10).replace("-", "");
            if (b.user.equals(u.id) && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                rows.add(map("totalNum", b.sns.isEmpty() ? b.asked : b.sns.size(), "createTime", b.time, "isSuccess", !b.sns.isEmpty(), "operatorId", b.id));
            }
        }
        return page(rows, q);
    }

    // ---- the merchant's terminal

    private List<Device> mine(User u) {
        List<Device> list = new ArrayList<>();
        s.devices.stream().filter(d -> u.id.equals(d.mer)).forEach(list::add);
        return list;
    }

    /** merchant/pos/list: the terminals bound to the signed-in merchant, as PosInfo. */
    Object merchantPos(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        for (Device d : mine(u)) {
            String day = bindDay(d);
            rows.add(map("batchId", 0, "bindTime", Long.parseLong(day + "000000"), "createTime", Long.parseLong(day + "000000"),
                    "deviceType", type(d.type), "employeeId", "", "id", d.sn, "isBind", true, "merchantId", u.id,
                    "model", d.type, "orgId", d.owner, "sn", d.sn));
        }
        return rows;
    }

    /** An unbound terminal by SN. */
    private Device free(String sn) {
        Device d = device(sn.trim());
        if (d == null) {
            throw new Fail(1050, "机具不存在");
        }
        if (d.mer != null) {
            throw new Fail(1055, "该机具已被绑定");
        }
        return d;
    }

    /** The activities the terminal's holder gives with it: service-fee (type 200) or first-swipe (type 100) ones. */
    private List<RewardPlan> offers(Device d, boolean deposit) {
        RewardConfig c = team.config(books.user(d.owner), d.type);
        List<RewardPlan> list = new ArrayList<>();
        for (RewardPlan p : s.rewardPlans) {
            if (c != null && p.device == d.type && (deposit ? p.type == 200 && c.deposits.containsKey(p.id)
                    : p.first && c.plans.containsKey(p.id))) {
                list.add(p);
            }
        }
        return list;
    }

    /** merchant/queryFreeMarket {sn}: the activities a merchant may bind the unbound terminal with. */
    Object freeMarket(User u, JsonObject q) {
        Device d = free(str(q, "sn"));
        List<Object> deposits = new ArrayList<>();
        List<Object> firsts = new ArrayList<>();
        offers(d, true).forEach(p -> deposits.add(map("planId", no(p), "type", p.type,
                "desc", p.name + "，达标后返还" + p.reward / 100 + "元")));
        offers(d, false).forEach(p -> firsts.add(map("planId", no(p), "type", p.type,
                "desc", p.name + "：交易满" + p.stages.get(0).goal / 100 + "元奖励" + p.stages.get(0).reward / 100 + "元")));
        return map("configFreeMarket", !deposits.isEmpty() || !firsts.isEmpty(), "depositMarketList", deposits, "firstDealMarketList", firsts);
    }

    /** merchant/bind {sn, planId, type}: binds the unbound terminal to the merchant, who has none, with one of its activities. */
    Object bind(User u, JsonObject q) {
        if (!mine(u).isEmpty()) {
            throw new Fail(1056, "您已绑定机具，如需更换请换绑");
        }
        Device d = free(str(q, "sn"));
        String tips = null;
        if (!str(q, "planId").isEmpty()) {
            RewardPlan p = plan(str(q, "planId"), num(q, "type", 100) == 200);
            if (p == null || !offers(d, true).contains(p) && !offers(d, false).contains(p)) {
                throw new Fail(1041, "活动不存在");
            }
            if (p.type == 200) {
                d.deposit = no(p);
                tips = "已参与" + p.name + "，首笔交易将收取服务费" + p.freeze / 100 + "元";
            } else {
                d.first = no(p);
                tips = "已参与" + p.name;
            }
        }
        d.mer = u.id;
        d.bound = s.today().toString();
        return map("tips", tips);
    }

    /** merchant/rebind {oldSn, newSn}: moves the merchant's binding to another unbound terminal of its holder. */
    Object rebind(User u, JsonObject q) {
        Device old = device(str(q, "oldSn"));
        if (old == null || !u.id.equals(old.mer)) {
            throw new Fail(1050, "原机具不存在");
        }
        Device d = free(str(q, "newSn"));
        if (!d.owner.equals(old.owner)) {
            throw new Fail(1057, "新机具不属于原机具的服务商");
        }
        d.mer = u.id;
        d.bound = s.today().toString();
        d.first = old.first;
        d.deposit = old.deposit;
        old.mer = null;
        old.bound = null;
        return null;
    }

    /** reward/posList: the merchant's terminals, achieved once activated; 7032 sends one with none to bind one. */
    Object rewardPos(User u, JsonObject q) {
        List<Device> list = mine(u);
        if (list.isEmpty()) {
            throw new Fail(7032, "请先绑定机具");
        }
        List<Object> rows = new ArrayList<>();
        list.forEach(d -> rows.add(map("posId", d.sn, "deviceType", map("name", typeName(d.type)), "sn", d.sn, "isAchieve", d.act != null)));
        return rows;
    }

    /**
     * reward/info {posId}: one terminal of the merchant: its trades since binding, its activities (the stage
     * rewards reached and the service fee) and activation.
     */
    Object rewardInfo(User u, JsonObject q) {
        Device d = device(str(q, "posId"));
        if (d == null || !u.id.equals(d.mer)) {
            throw new Fail(1050, "机具不存在");
        }
        long amount = 0;
        for (Trade t : s.trades) {
            if (t.mer.equals(d.mer) && t.day.replace("-", "").compareTo(bindDay(d)) >= 0) {
                amount += t.amt;
            }
        }
        long total = 0;
        List<String> names = new ArrayList<>();
        for (String no : new String[]{d.first, d.stage}) {
            RewardPlan p = plan(no, false);
            if (p != null) {
                names.add(p.name);
                for (Seed.Stage st : p.stages) {
                    total += amount >= st.goal ? st.reward : 0;
                }
            }
        }
        RewardPlan dep = plan(d.deposit, true);
        if (dep != null) {
            names.add(dep.name);
        }
        String act = d.act == null ? "" : d.act.replace("-", "");
        return map("activeTime", act.isEmpty() ? 0 : Long.parseLong(act + "000000"), "dealAmount", amount,
                "deviceType", type(d.type), "merchantNo", u.id, "rewardRemark", String.join("、", names),
                "service", dep == null ? 0 : dep.freeze, "sn", d.sn, "firstActiveTime", act, "totalReward", total,
                "isActive", d.act != null);
    }
}
