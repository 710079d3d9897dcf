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
import java.util.List;
import java.util.Map;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Seed.Application;
import stubs.server.Seed.Merchant;
import stubs.server.Seed.Trade;
import stubs.server.Seed.User;
import stubs.server.Seed.Withdrawal;

/**
 * The merchant provider's screens: its team of providers (list, cost rates, activation codes, admitting
 * applicants), the merchants of the team (list, detail, new ones, trade mix) and its wallet. A provider sees
 * itself and those below it; the rates of one below may not undercut its own.
 */
final class Providers {
    static final String[] RATES = {"quick", "unionPayQrCode", "alipay", "weChat", "unionPayBigQrCode"};
    private final Seed s;
    private final Books books;

    Providers(Seed s, Books books) {
        this.s = s;
        this.books = books;
    }

    /** A provider below u (not u itself); anyone else is refused. */
    private User below(User u, String id) {
        User c = books.user(id);
        if (c == null || c == u || !books.team(u).contains(c)) {
            throw new Fail(1011, "无权操作该服务商");
        }
        return c;
    }

    private boolean inTeam(User u, Merchant m) {
        return books.team(u).stream().anyMatch(t -> t.id.equals(m.owner));
    }

    /** agent/page: everyone below the provider. */
    Object agents(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        for (User c : books.team(u).subList(1, books.team(u).size())) {
            rows.add(map("id", c.id, "name", c.name, "parAgentId", c.parent));
        }
        return rows;
    }

    /** The rates of costRateConfig.rateConfig, each no lower than u's own. */
    private Map<String, Long> rates(User u, JsonObject q) {
        JsonElement cfg = q.get("costRateConfig");
        JsonObject r = cfg != null && cfg.isJsonObject() && cfg.getAsJsonObject().has("rateConfig")
                ? cfg.getAsJsonObject().getAsJsonObject("rateConfig") : new JsonObject();
        Map<String, Long> rates = new HashMap<>();
        for (String k : RATES) {
            long v = r.has(k) ? r.get(k).getAsLong() : 0;
            if (v < u.cost.getOrDefault(k, 0L)) {
                throw new Fail(1012, "费率不能低于您的成本");
            }
            rates.put(k, v);
        }
        return rates;
    }

    /** team/partner/updateRate {id, costRateConfig}: sets the cost rates of one below. */
    Object updateRate(User u, JsonObject q) {
        below(u, str(q, "id")).cost = rates(u, q);
        return null;
    }

    /** agent/queryActCode: activation codes of the team, those u may still issue, and a row per provider below. */
    Object actCodes(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        long total = 0;
        long act = 0;
        for (User c : books.team(u)) {
            total += c.actCodes;
            act += c.actUsed;
            if (c != u) {
                rows.add(map("id", c.id, "agentName", c.name, "totalNum", c.actCodes, "actNum", c.actUsed,
                        "laveNum", c.actCodes - c.actUsed));
            }
        }
        return map("totalActCode", total, "totalActNum", act, "totalNotActNum", total - act,
                "agentLaveNum", u.actCodes - u.actUsed, "agentActCodeVo", rows);
    }

    /** agent/optActCode {id, optActNum}: hands unused codes to one below. */
    Object issueActCodes(User u, JsonObject q) {
        User c = below(u, str(q, "id"));
        int n = num(q, "optActNum", 0);
        if (n <= 0) {
            throw new Fail(1004, "请输入下发数量");
        }
        if (n > u.actCodes - u.actUsed) {
            throw new Fail(1013, "剩余激活码不足");
        }
        u.actCodes -= n;
        c.actCodes += n;
        return null;
    }

    /** agent/agentAuditRecord: the applications to join u's team, newest first. */
    Object applications(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        s.applications.stream().filter(a -> a.to.equals(u.id)).sorted(Comparator.comparing((Application a) -> a.time).reversed())
                .forEach(a -> rows.add(map("merId", record(a), "merName", a.name, "phone", a.phone,
                        "applyTime", a.time.replaceAll("\\D", ""))));
        return page(rows, q);
    }

    private static String record(Application a) {
        return "R" + a.time.replaceAll("\\D", "") + a.phone.substring(a.phone.length() - 4);
    }

    /**
     * agent/agentAudit {recordId, agentName, costRateConfig}: admits an applicant as a provider below u with
     * those rates; one whose phone is already a provider's is refused with that provider's id.
     */
    Object admit(User u, JsonObject q) {
        Application a = s.applications.stream().filter(x -> x.to.equals(u.id) && record(x).equals(str(q, "recordId")))
                .findFirst().orElseThrow(() -> new Fail(1014, "申请记录不存在"));
        User known = s.users.stream().filter(x -> a.phone.equals(x.phone)).findFirst().orElse(null);
        if (known != null) {
            return map("success", false, "error", "该手机号已是服务商" + known.name, "id", known.id);
        }
        if (str(q, "agentName").isBlank()) {
            throw new Fail(1004, "请输入服务商名称");
        }
        User c = new User();
        c.cost = rates(u, q);
        c.id = String.valueOf(2001 + s.users.stream().filter(x -> "provider".equals(x.role)).count());
        c.account = a.phone;
        c.phone = a.phone;
        c.role = "provider";
        c.name = str(q, "agentName");
        c.code = "S" + c.id;
        c.parent = u.id;
        c.created = s.today() + " 12:00:00";
        c.settleMode = u.settleMode;
        s.users.add(c);
        s.applications.remove(a);
        return map("success", true, "error", null, "id", c.id);
    }

    /** Trade amount and count of the team of u per merchant, from..to (yyyy-MM-dd) inclusive. */
    private Map<String, long[]> trades(User u, String from, String to) {
        Map<String, long[]> sums = new HashMap<>();
        for (Trade t : s.trades) {
            Merchant m = s.merchants.stream().filter(x -> x.id.equals(t.mer)).findFirst().orElseThrow();
            if (inTeam(u, m) && t.day.compareTo(from) >= 0 && t.day.compareTo(to) <= 0) {
                long[] sum = sums.computeIfAbsent(m.id, k -> new long[2]);
                sum[0] += t.amt;
                sum[1] += t.n;
            }
        }
        return sums;
    }

    /** agentMerData/tradeDetails {id, dayOrMonth}: the trades of one in u's team by trade type; all are quick pay. */
    Object tradeDetails(User u, JsonObject q) {
        User c = str(q, "id").isEmpty() || str(q, "id").equals(u.id) ? u : below(u, str(q, "id"));
        String day = s.today().toString();
        long amt = 0;
        long n = 0;
        for (long[] sum : trades(c, num(q, "dayOrMonth", 0) == 0 ? day : day.substring(0, 8) + "01", day).values()) {
            amt += sum[0];
            n += sum[1];
        }
        List<Object> rows = new ArrayList<>();
        String[] names = {"快捷支付", "银联二维码", "微信支付", "支付宝", "银联二维码"};
        for (int i = 0; i < names.length; i++) {
            rows.add(map("tradeType", map("id", 100 * (i + 1), "name", names[i]), "amtSum", i == 0 ? amt : 0, "numSum", i == 0 ? n : 0));
        }
        return rows;
    }

    /**
     * agentMerData/regMerchantDetails {dayOrMonth 0 today, 1 this month, 2 the last six months; auth 2 all,
     * 0 certified, 1 not}: the team's merchants registered in that time, newest first.
     */
    Object newMerchants(User u, JsonObject q) {
        LocalDate today = s.today();
        int period = num(q, "dayOrMonth", 0);
        String from = period == 0 ? today.toString() : period == 1 ? today.toString().substring(0, 8) + "01"
                : today.withDayOfMonth(1).minusMonths(5).toString();
        int auth = num(q, "auth", 2);
        List<Object> rows = new ArrayList<>();
        s.merchants.stream().filter(m -> inTeam(u, m) && m.reg.compareTo(from) >= 0 && (auth == 2 || m.auth == (auth == 0)))
                .sorted(Comparator.comparing((Merchant m) -> m.reg).reversed())
                .forEach(m -> rows.add(map("phone", m.phone, "createTime", m.reg.replace("-", "") + "000000",
                        "merStatus", m.auth ? map("id", 300, "name", "已认证") : map("id", 100, "name", "未认证"))));
        return page(rows, q);
    }

    /**
     * merRegData/pageList {keyWord; one of trade, extension, regTime: "0" high to low, "1" low to high}: the team's
     * merchants with their trade amount and count.
     */
    Object merchants(User u, JsonObject q) {
        Map<String, long[]> sums = trades(u, "0000", "9999");
        String kw = str(q, "keyWord").trim();
        String key = q.has("trade") ? "trade" : q.has("extension") ? "extension" : "regTime";
        Comparator<Merchant> order = key.equals("regTime") ? Comparator.comparing((Merchant m) -> m.reg)
                : Comparator.comparingLong(m -> sums.getOrDefault(m.id, new long[2])[key.equals("trade") ? 0 : 1]);
        List<Object> rows = new ArrayList<>();
        s.merchants.stream().filter(m -> inTeam(u, m) && (m.name.contains(kw) || m.id.contains(kw)))
                .sorted("1".equals(str(q, key)) ? order : order.reversed())
                .forEach(m -> rows.add(map("merId", m.id, "merName", m.name, "createTime", m.reg.replace("-", "") + "000000",
                        "tradeAmtSum", sums.getOrDefault(m.id, new long[2])[0], "regNumSum", sums.getOrDefault(m.id, new long[2])[1])));
        return page(rows, q);
    }

    /** merRegData/selectMerInfo {id}: one merchant of the team with its trade amount per month since it joined. */
    Object merchant(User u, JsonObject q) {
        Merchant m = s.merchants.stream().filter(x -> x.id.equals(str(q, "id")) && inTeam(u, x)).findFirst()
                .orElseThrow(() -> new Fail(1015, "商户不存在"));
        List<Object> months = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(m.reg).withDayOfMonth(1); !d.isAfter(s.today()); d = d.plusMonths(1)) {
            String mon = d.toString().substring(0, 7);
            long amt = s.trades.stream().filter(t -> t.mer.equals(m.id) && t.day.startsWith(mon)).mapToLong(t -> t.amt).sum();
            months.add(map("mon", mon.replace("-", ""), "amtSum", amt));
        }
        return map("id", m.id, "createTime", m.reg.replace("-", "") + "000000", "merName", m.name, "site", m.site,
                "operation", months);
    }

    /** agent/settleCard: the provider's settlement card. */
    Object card(User u, JsonObject q) {
        Seed.Card c = Books.card(u);
        if (c.no.isEmpty()) {
            throw new Fail(1016, "暂未绑定结算卡");
        }
        return map("name", u.name, "bankName", c.bank, "cardNo", Books.mask(c.no), "isCompanySettle", c.company);
    }

    /** agent/updPwd {oldPwd, newPwd}. */
    Object password(User u, JsonObject q) {
        if (u.password == null || !u.password.equals(str(q, "oldPwd"))) {
            throw new Fail(1017, "原密码错误");
        }
        if (str(q, "newPwd").length() < 6 || str(q, "newPwd").length() > 20) {
            throw new Fail(1005, "密码长度应为6-20位");
        }
        u.password = str(q, "newPwd");
        return null;
    }

    /** agent/account/info: the settlement card and the balance of the profit account. */
    Object account(User u, JsonObject q) {
        Seed.Card c = Books.card(u);
        return map("settleBankCardNo", Books.mask(c.no), "settleBankName", c.bank,
                "balanceAmount", books.balance(u, Books.PROFIT_ACCOUNT));
    }

    /** agent/account/profit: all income, what was withdrawn or is on its way, and the balance. */
    Object wallet(User u, JsonObject q) {
        Map<?, ?> info = (Map<?, ?>) books.profitInfo(u, q);
        return map("profitAmount", info.get("sumIncome"),
                "withdrawAmount", (Long) info.get("cashWithdrawal") + (Long) info.get("freezeAmount"),
                "balanceAmount", info.get("balanceAccount"));
    }

    /** agent/account/balanceDetails {month yyyyMM}: the month's income entries with their sum and count. */
    @SuppressWarnings("unchecked")
    Object incomes(User u, JsonObject q) {
        JsonObject f = q.deepCopy();
        f.addProperty("time", str(q, "month"));
        f.addProperty("incomeType", Books.PROFIT + "," + Books.COMMISSION + "," + Books.REWARD);
        Map<String, Object> page = (Map<String, Object>) ((Map<String, Object>) books.incomeDetails(u, f)).get("pageData");
        List<Object> rows = new ArrayList<>();
        for (Object r : (List<Object>) page.get("data")) {
            Map<String, Object> e = (Map<String, Object>) r;
            rows.add(map("createTime", e.get("createDate"), "amount", e.get("tradeAmount")));
        }
        page.put("data", rows);
        return map("pageData", page, "profitAmount", page.get("profitAmount"), "profitNo", page.get("profitNo"));
    }

    /**
     * agent/account/cashRecord {month yyyyMM}: the month's withdrawals, newest first, with their sum and count;
     * here the states are 0 processing, 1 paid, 2 failed.
     */
    Object withdrawals(User u, JsonObject q) {
        String month = str(q, "month").length() >= 6 ? str(q, "month").substring(0, 4) + "-" + str(q, "month").substring(4, 6) : "";
        Seed.Card c = Books.card(u);
        List<Object> rows = new ArrayList<>();
        long sum = 0;
        for (Withdrawal w : s.withdrawals.stream().filter(x -> x.user.equals(u.id) && x.time.startsWith(month))
                .sorted(Comparator.comparing((Withdrawal x) -> x.time).reversed()).toList()) {
            rows.add(map("cashOrderNo", w.no, "createDate", w.time, "settleCardNo", Books.mask(c.no), "settleBankName", c.bank,
                    "remark", w.remark == null ? "" : w.remark, "tradeAmount", w.amt, "isCompanySettle", c.company,
                    "tradeStatus", map("id", w.status == 100 ? 0 : w.status == 300 ? 1 : 2, "name", Books.STATUS.get(w.status))));
            sum += w.amt;
        }
        return map("pageData", page(rows, q), "profitAmount", sum, "profitNo", rows.size());
    }
}
