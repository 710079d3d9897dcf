package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.page;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.server.Seed.AccountType;
import stubs.server.Seed.Card;
import stubs.server.Seed.Device;
import stubs.server.Seed.Merchant;
import stubs.server.Seed.Trade;
import stubs.server.Seed.TransType;
import stubs.server.Seed.User;
import stubs.server.Seed.Withdrawal;

/**
 * The books behind the money and statistics screens. The ledger is worked out from the seed: each
 * trade pays its merchant's owner the margin between the merchant's rate and the owner's cost, and
 * each upline the margin between its child's cost and its own; each activation pays a reward; each
 * withdrawal that did not fail is an expense. Team figures cover a user and everyone below.
 */
final class Books {
    static final int PROFIT = 300, COMMISSION = 400, REWARD = 1005, WITHDRAW = 1001;
    /** The account trade profit and commission are booked to (the seed's accountTypes). */
    static final int PROFIT_ACCOUNT = 100;
    static final Map<Integer, String> STATUS = Map.of(100, "处理中", 200, "提现失败", 300, "提现成功");

    /** One line of a user's account; time is when it was booked. */
    static final class Entry {
        String id, user, day, time, no, mer, remark;
        int type, acct;
        long amt;
        boolean income;
    }

    /** Sums over a period: the team's trades, registrations and activations, the user's own income. */
    static final class Fig {
        long amt, n, reg, auth, act, profit, commission, in, out;
    }

    private final Seed s;
    private final List<Entry> ledger = new ArrayList<>();

    Books(Seed s) {
        this.s = s;
        for (Trade t : s.trades) {
            Merchant m = merchant(t.mer);
            User u = user(m.owner);
            String no = "T" + t.day.replace("-", "") + m.id;
            post(u, PROFIT, t.day, no, m.id, t.amt * (m.rate - cost(u)) / 1_000_000, m.name);
            for (User c = u, p = user(u.parent); p != null; c = p, p = user(p.parent)) {
                post(p, COMMISSION, t.day, no, m.id, t.amt * (cost(c) - cost(p)) / 1_000_000, "来自" + c.name);
            }
        }
        for (Device d : s.devices) {
            if (d.act != null) {
                post(user(d.owner), REWARD, d.act, "A" + d.sn, d.mer, s.actReward, "终端" + d.sn + "激活");
            }
        }
        for (Withdrawal w : s.withdrawals) {
            if (w.status != 200) {
                post(user(w.user), WITHDRAW, w.time, w.no, null, w.amt, "提现到" + card(user(w.user)).bank).acct = w.acct;
            }
        }
        ledger.sort(Comparator.comparing((Entry e) -> e.time).thenComparing(e -> e.no).reversed());
    }

    /** The user's ledger lines, newest first. */
    List<Entry> entries(User u) {
        List<Entry> mine = new ArrayList<>();
        for (Entry e : ledger) {
            if (e.user.equals(u.id)) {
                mine.add(e);
            }
        }
        return mine;
    }

    /** The user's lines of one account, newest first. */
    List<Entry> entries(User u, int acct) {
        List<Entry> rows = new ArrayList<>();
        ledger.stream().filter(e -> e.user.equals(u.id) && e.acct == acct).forEach(rows::add);
        return rows;
    }

    /** Books a new withdrawal as an expense of its account, newest first. */
    void book(Withdrawal w) {
        post(user(w.user), WITHDRAW, w.time, w.no, null, w.amt, "提现到" + card(user(w.user)).bank).acct = w.acct;
        ledger.sort(Comparator.comparing((Entry e) -> e.time).thenComparing(e -> e.no).reversed());
    }

    private Entry post(User u, int type, String time, String no, String mer, long amt, String remark) {
        TransType t = type(type);
        Entry e = new Entry();
        e.id = "L" + (ledger.size() + 1);
        e.user = u.id;
        e.type = type;
        e.acct = t.acct == null ? 0 : t.acct;
        e.income = t.income;
        e.time = time.length() > 10 ? time : time + " 23:00:00";
        e.day = e.time.substring(0, 10);
        e.no = no;
        e.mer = mer;
        e.amt = amt;
        e.remark = remark;
        if (amt > 0) {
            ledger.add(e);
        }
        return e;
    }

    User user(String id) {
        return s.users.stream().filter(u -> u.id.equals(id)).findFirst().orElse(null);
    }

    private Merchant merchant(String id) {
        return s.merchants.stream().filter(m -> m.id.equals(id)).findFirst().orElseThrow();
    }

    private TransType type(int id) {
        return s.transTypes.stream().filter(t -> t.id == id).findFirst().orElseThrow();
    }

    private static long cost(User u) {
        return u.cost.getOrDefault("quick", 0L);
    }

    static Card card(User u) {
        Card c = u.card != null ? u.card : new Card();
        c.bank = c.bank == null ? "" : c.bank;
        c.no = c.no == null ? "" : c.no;
        return c;
    }

    static String mask(String no) {
        return no.length() > 4 ? "****" + no.substring(no.length() - 4) : no;
    }

    /** The user and everyone below, the user first. */
    List<User> team(User u) {
        List<User> team = new ArrayList<>(List.of(u));
        for (int i = 0; i < team.size(); i++) {
            for (User c : s.users) {
                if (team.get(i).id.equals(c.parent)) {
                    team.add(c);
                }
            }
        }
        return team;
    }

    private Set<String> teamIds(User u) {
        Set<String> ids = new HashSet<>();
        team(u).forEach(t -> ids.add(t.id));
        return ids;
    }

    /** Figures for the day d, or for d's month. */
    Fig fig(User u, LocalDate d, boolean monthly) {
        String from = monthly ? d.toString().substring(0, 8) + "01" : d.toString();
        String to = monthly ? from.substring(0, 8) + "31" : from;
        Set<String> team = teamIds(u);
        Set<String> mers = new HashSet<>();
        Fig f = new Fig();
        for (Merchant m : s.merchants) {
            if (team.contains(m.owner)) {
                mers.add(m.id);
                if (m.reg.compareTo(from) >= 0 && m.reg.compareTo(to) <= 0) {
                    f.reg++;
                    f.auth += m.auth ? 1 : 0;
                }
            }
        }
        for (Trade t : s.trades) {
            if (mers.contains(t.mer) && t.day.compareTo(from) >= 0 && t.day.compareTo(to) <= 0) {
                f.amt += t.amt;
                f.n += t.n;
            }
        }
        for (Device v : s.devices) {
            if (team.contains(v.owner) && v.act != null && v.act.compareTo(from) >= 0 && v.act.compareTo(to) <= 0) {
                f.act++;
            }
        }
        for (Entry e : ledger) {
            if (e.user.equals(u.id) && e.day.compareTo(from) >= 0 && e.day.compareTo(to) <= 0) {
                if (!e.income) {
                    f.out += e.amt;
                    continue;
                }
                f.in += e.amt;
                f.profit += e.type == PROFIT ? e.amt : 0;
                f.commission += e.type == COMMISSION ? e.amt : 0;
            }
        }
        return f;
    }

    /** Change from prev to cur in percent, two decimals. */
    static double ratio(long cur, long prev) {
        double r = prev == 0 ? (cur == 0 ? 0 : 100) : (cur - prev) * 100.0 / prev;
        return Math.round(r * 100) / 100.0;
    }

    private static String trend(long cur, long prev) {
        return cur > prev ? "UP" : cur < prev ? "DOWN" : "FLAT";
    }

    private static String rate(long cur, long prev) {
        return String.format("%.2f", Math.abs(ratio(cur, prev)));
    }

    /** home/dayStatistics and home/monthStatistics: the last 7 days or 6 months, the latest against the one before. */
    Object chart(User u, boolean monthly) {
        LocalDate today = s.today();
        List<Object> vos = new ArrayList<>();
        Fig cur = null;
        Fig prev = null;
        for (int i = monthly ? 5 : 6; i >= 0; i--) {
            LocalDate d = monthly ? today.withDayOfMonth(1).minusMonths(i) : today.minusDays(i);
            prev = cur;
            cur = fig(u, d, monthly);
            vos.add(map("day", d.toString(), "month", d.toString().substring(0, 7), "transAmount", cur.amt,
                    "tradeCount", cur.n, "profitAmt", cur.profit + cur.commission, "profitInAmt", cur.in,
                    "profitOutAmt", cur.out, "merReg", cur.reg, "depositDeal", cur.act));
        }
        Map<String, Object> rate = map("tradeAmount", cur.amt, "profitAmount", cur.profit,
                "commissionAmount", cur.commission, "depositAmount", cur.act,
                "transAmountRate", rate(cur.amt, prev.amt), "transAmountTrends", trend(cur.amt, prev.amt),
                "profitAmtRate", rate(cur.profit, prev.profit), "profitAmtTrends", trend(cur.profit, prev.profit),
                "commissionAmtRate", rate(cur.commission, prev.commission),
                "commissionAmtTrends", trend(cur.commission, prev.commission),
                "depositDealRate", rate(cur.act, prev.act), "depositDealTrends", trend(cur.act, prev.act));
        return map("rate", rate, "vos", vos);
    }

    /** team/page: counts over the team; a merchant is active when it traded this month. */
    Object teamHome(User u, JsonObject q) {
        Set<String> team = teamIds(u);
        String month = s.today().toString().substring(0, 7);
        int mers = 0;
        int active = 0;
        int devices = 0;
        int bound = 0;
        for (Merchant m : s.merchants) {
            if (team.contains(m.owner)) {
                mers++;
                active += s.trades.stream().anyMatch(t -> t.mer.equals(m.id) && t.day.startsWith(month)) ? 1 : 0;
            }
        }
        for (Device d : s.devices) {
            if (team.contains(d.owner)) {
                devices++;
                bound += d.mer != null ? 1 : 0;
            }
        }
        return map("partnerNum", team.size() - 1, "merNum", mers, "merAcNum", active, "deviceNum", devices, "bindNum", bound);
    }

    long balance(User u, int acct) {
        long b = 0;
        for (Entry e : ledger) {
            if (e.user.equals(u.id) && e.acct == acct) {
                b += e.income ? e.amt : -e.amt;
            }
        }
        return b;
    }

    /**
     * account/v2/info: balances per account. Company settlement needs invoices: what was invoiced and not yet
     * withdrawn may be withdrawn, income beyond the invoices is "not invoiced"; personal settlement needs none.
     */
    Object profitInfo(User u, JsonObject q) {
        long income = 0;
        long paid = 0;
        long frozen = 0;
        long spent = 0;
        for (Entry e : ledger) {
            income += e.user.equals(u.id) && e.income ? e.amt : 0;
        }
        for (Withdrawal w : s.withdrawals) {
            if (w.user.equals(u.id)) {
                paid += w.status == 300 ? w.amt : 0;
                frozen += w.status == 100 ? w.amt : 0;
                spent += w.status != 200 ? w.amt : 0;
            }
        }
        Card c = card(u);
        long invoiceBalance = Math.max(0, u.invoiced - spent);
        long noInvoice = c.company ? Math.max(0, income - u.invoiced) : 0;
        List<Object> vos = new ArrayList<>();
        long total = 0;
        for (AccountType a : s.accountTypes) {
            long b = balance(u, a.id);
            total += b;
            vos.add(map("accountType", a.id, "balanceAccount", b, "invoiceBalance", c.company ? invoiceBalance : b,
                    "noInvoiceMoney", noInvoice, "isCompanySettle", c.company, "bankName", c.bank, "bankNo", mask(c.no)));
        }
        return map("sumIncome", income, "cashWithdrawal", paid, "freezeAmount", frozen, "balanceAccount", total,
                "invoiceBalance", c.company ? invoiceBalance : total, "noInvoiceMoney", noInvoice, "bankName", c.bank,
                "bankNo", mask(c.no), "accountSettleVos", vos);
    }

    /** account/incomeExpenditureDetails: the user's ledger, newest first, by account, types ("300, 400") and month (yyyyMM). */
    Object incomeDetails(User u, JsonObject q) {
        String acct = str(q, "accountType");
        Set<String> types = new HashSet<>();
        for (String t : str(q, "incomeType").split(",")) {
            if (!t.isBlank()) {
                types.add(t.trim());
            }
        }
        String digits = str(q, "time").replaceAll("\\D", "");
        String month = digits.length() >= 6 ? digits.substring(0, 4) + "-" + digits.substring(4, 6) : "";
        List<Object> rows = new ArrayList<>();
        long sum = 0;
        for (Entry e : ledger) {
            if (e.user.equals(u.id) && (acct.isEmpty() || acct.equals(String.valueOf(e.acct)))
                    && (types.isEmpty() || types.contains(String.valueOf(e.type))) && e.day.startsWith(month)) {
                TransType t = type(e.type);
                rows.add(map("id", e.id, "merchantId", e.mer == null ? "" : e.mer, "income", e.income,
                        "transDay", e.day, "transRecordNo", e.no, "productType", map("id", t.id, "name", t.product),
                        "tradeAmount", e.amt, "remark", e.remark, "createDate", e.time,
                        "orgTransType", map("id", t.id, "name", t.name)));
                sum += e.income ? e.amt : 0;
            }
        }
        Map<String, Object> page = page(rows, q);
        page.put("profitAmount", sum);
        page.put("profitNo", rows.size());
        return map("pageData", page);
    }

    /** account/cashRecord: the user's withdrawals, newest first. */
    Object cashRecords(User u, JsonObject q) {
        Card c = card(u);
        List<Object> rows = new ArrayList<>();
        s.withdrawals.stream().filter(w -> w.user.equals(u.id)).sorted((a, b) -> b.time.compareTo(a.time))
                .forEach(w -> rows.add(map("cashOrderNo", w.no, "createDate", w.time, "settleCardNo", mask(c.no),
                        "settleBankName", c.bank, "remark", w.remark, "tradeAmount", w.amt, "isCompanySettle", c.company,
                        "tradeStatus", map("id", w.status, "name", STATUS.get(w.status)))));
        return page(rows, q);
    }

    /** account/screenIncomeAccountRecordType: per account, its income and expense types behind a "全部" chip. */
    Object screen(User u, JsonObject q) {
        List<Object> accounts = new ArrayList<>();
        for (AccountType a : s.accountTypes) {
            List<Object> groups = new ArrayList<>();
            for (boolean income : new boolean[] {true, false}) {
                List<Object> chips = new ArrayList<>(List.of(map("name", "全部", "id", "", "isCheck", false)));
                for (TransType t : s.transTypes) {
                    if (t.income == income && (t.acct == null || t.acct == a.id)) {
                        chips.add(map("name", t.name, "id", String.valueOf(t.id), "isCheck", false));
                    }
                }
                if (chips.size() > 1) {
                    groups.add(map("name", income ? "收入" : "支出", "expends", chips));
                }
            }
            accounts.add(map("id", a.id, "name", a.name, "isCheck", false, "objectVos", groups));
        }
        return map("accountTypes", accounts);
    }

    /** account/is/have/cover: whether the user has settlement details to withdraw to. */
    Object settled(User u, JsonObject q) {
        return !card(u).no.isEmpty();
    }

    /** agentMerData/homePage: today against yesterday, this month against the last. */
    Object providerHome(User u, JsonObject q) {
        LocalDate today = s.today();
        return map("dayVo", vo(u, today, false), "monthVo", vo(u, today, true));
    }

    private Object vo(User u, LocalDate d, boolean monthly) {
        Fig f = fig(u, d, monthly);
        Fig p = fig(u, monthly ? d.minusMonths(1) : d.minusDays(1), monthly);
        return map("tradeAmt", f.amt, "ringRatio", ratio(f.amt, p.amt), "tradeProfitAmt", f.profit + f.commission,
                "merRegNum", f.reg);
    }

    /** agentMerData/pageList: the user's own row and a page of direct members (keyWord in name or id), today or this month. */
    Object directList(User u, JsonObject q) {
        boolean monthly = num(q, "dayOrMonth", 0) == 1;
        String kw = str(q, "keyWord").trim();
        List<Object> rows = new ArrayList<>();
        for (User c : s.users) {
            if (u.id.equals(c.parent) && (c.name.contains(kw) || c.id.contains(kw))) {
                rows.add(direct(c, s.today(), monthly));
            }
        }
        return map("agentInfo", direct(u, s.today(), monthly), "agentList", page(rows, q));
    }

    /** agentMerData/teamPerformance: the team's last 6 months, newest first. */
    Object teamPerformance(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            rows.add(direct(u, s.today().withDayOfMonth(1).minusMonths(i), true));
        }
        return rows;
    }

    private Map<String, Object> direct(User u, LocalDate d, boolean monthly) {
        Fig f = fig(u, d, monthly);
        return map("agentId", u.id, "agentName", u.name, "amtSum", f.amt, "numSum", f.n,
                "profit", f.profit + f.commission, "reg", f.reg, "auth", f.auth, "notAuth", f.reg - f.auth,
                "mon", d.toString().replace("-", "").substring(0, monthly ? 6 : 8));
    }
}
