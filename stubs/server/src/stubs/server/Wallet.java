package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.page;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Seed.Card;
import stubs.server.Seed.Invoice;
import stubs.server.Seed.Rule;
import stubs.server.Seed.User;
import stubs.server.Seed.Withdrawal;

/**
 * Withdrawals and invoices of the partner's wallet: the rules, the agreement, applying (checked against the
 * balance, the withdrawable share and, for company settlement, the invoices), the record details, and the
 * invoices sent in with their review state.
 */
final class Wallet {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Seed s;
    private final Books books;
    private final String baseUrl;

    Wallet(Seed s, Books books, String baseUrl) {
        this.s = s;
        this.books = books;
        this.baseUrl = baseUrl;
    }

    private String now() {
        return s.today() + " " + LocalDateTime.now().format(TIME).substring(11);
    }

    /** account/applyRules: the terms, as WithdrawRule. */
    Object rule(User u, JsonObject q) {
        Rule r = s.withdrawRule;
        return map("beforeArrivalTime", r.beforeArrivalTime, "isCashAmount", r.cashRatio, "lowAmount", r.lowAmount,
                "manageRate", r.taxRate, "maxAmount", r.maxAmount, "accountingDate", r.accountingDate, "tradeFee", r.fee);
    }

    /** account/queryCashSignStatus {accountType}: signed, or where to sign. */
    Object signStatus(User u, JsonObject q) {
        int acct = num(q, "accountType", 100);
        boolean signed = u.signed != null && u.signed.contains(acct);
        return map("isSign", signed, "signUrl", signed ? "" : baseUrl + "h5/agreement");
    }

    /** account/info: the reward account's balance and the settlement card. */
    Object accountInfo(User u, JsonObject q) {
        Card c = Books.card(u);
        return map("settleBankCardNo", Books.mask(c.no), "settleBankName", c.bank, "balanceAmount", books.balance(u, 200));
    }

    /**
     * account/apply {tradeAmount, accountType}: without accountType a company-settled user applies from the profit
     * account up to what is invoiced and not yet withdrawn; with it, up to the rule's share of that account.
     */
    Object apply(User u, JsonObject q) {
        Rule r = s.withdrawRule;
        boolean company = Books.card(u).company;
        int acct = num(q, "accountType", 100);
        long amt = (long) num(q, "tradeAmount", 0);
        long balance = books.balance(u, acct);
        @SuppressWarnings("unchecked")
        long invoiceBalance = ((Number) ((Map<String, Object>) books.profitInfo(u, q)).get("invoiceBalance")).longValue();
        long limit = !q.has("accountType") && company ? Math.min(balance, invoiceBalance) : Math.round(balance * r.cashRatio);
        if (Books.card(u).no.isEmpty()) {
            throw new Fail(1020, "请先补充结算信息");
        }
        if (amt <= 0 || amt < r.lowAmount) {
            throw new Fail(1021, "提现金额不能小于最低提现金额");
        }
        if (amt > limit || amt > r.maxAmount) {
            throw new Fail(1022, "提现金额超出可提现金额");
        }
        Withdrawal w = new Withdrawal();
        w.no = "W" + s.today().toString().replace("-", "") + String.format("%05d", s.withdrawals.size() + 1);
        w.user = u.id;
        w.time = now();
        w.amt = amt;
        w.status = 100;
        w.acct = acct;
        w.remark = "";
        s.withdrawals.add(w);
        books.book(w);
        return map("amount", amt, "message", "提现申请已提交，审核通过后" + r.accountingDate + "到账", "tradeStatus", 200);
    }

    /** account/cashDetail {cashOrderNo}: one of the user's withdrawals with its tax and fee. */
    Object cashDetail(User u, JsonObject q) {
        String no = str(q, "cashOrderNo");
        Withdrawal w = s.withdrawals.stream().filter(x -> x.no.equals(no) && x.user.equals(u.id)).findFirst()
                .orElseThrow(() -> new Fail(1023, "提现记录不存在"));
        Card c = Books.card(u);
        long tax = Math.round(w.amt * s.withdrawRule.taxRate);
        long fee = s.withdrawRule.fee;
        return map("actualTradeAmount", Math.max(0, w.amt - tax - fee), "cashOrderNo", w.no, "createDate", w.time,
                "manageFee", tax, "settleCardNo", Books.mask(c.no), "settleBankName", c.bank, "tradeAmount", w.amt,
                "tradeFee", fee, "tradeStatus", map("id", w.status, "name", Books.STATUS.get(w.status)),
                "remark", w.remark, "paymentDate", w.paid);
    }

    /**
     * account/incomeExpenditureDetails without a month, as the reward screen asks: the reward account's lines as
     * BalanceDetailBean, type 200 for income, 100 for expense, with the terminal's SN of an activation reward.
     */
    Object balanceDetails(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        for (Books.Entry e : books.entries(u, 200)) {
            rows.add(map("createDate", e.time, "title", map("id", e.type, "name", e.remark), "tradeAmount", e.amt,
                    "type", e.income ? 200 : 100, "sn", e.no.startsWith("A") ? e.no.substring(1) : null));
        }
        return page(rows, q);
    }

    /** account/enteringInvoice: a new invoice, under review. */
    Object enterInvoice(User u, JsonObject q) {
        for (String k : List.of("invoiceTime", "invoiceCode", "invoiceNums", "invoiceAmount", "invoiceCount")) {
            if (str(q, k).isBlank()) {
                throw new Fail(1030, "发票信息不完整");
            }
        }
        Invoice i = new Invoice();
        i.id = "INV" + (s.invoices.size() + 1001);
        i.user = u.id;
        i.time = now().replaceAll("\\D", "");
        i.date = str(q, "invoiceTime");
        i.code = str(q, "invoiceCode");
        i.num = str(q, "invoiceNums");
        i.express = str(q, "expressInfo");
        i.amt = (long) num(q, "invoiceAmount", 0);
        i.count = num(q, "invoiceCount", 1);
        i.rate = num(q, "invoiceRate", 0);
        i.status = 100;
        i.imgs = new ArrayList<>();
        JsonElement imgs = q.get("invoiceImgs");
        if (imgs != null && imgs.isJsonArray()) {
            imgs.getAsJsonArray().forEach(e -> i.imgs.add(e.getAsString()));
        }
        s.invoices.add(i);
        return null;
    }

    /** account/enteringInvoiceRecord: the user's invoices, newest first, with the sums. */
    Object invoiceRecords(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        long up = 0;
        for (Invoice i : mine(u)) {
            up += i.status != 300 ? i.amt : 0;
            rows.add(map("orgType", 100, "orderNo", i.num, "expressInfo", i.express, "tradeStatus", i.status,
                    "invoiceCount", i.count, "invoiceAmount", i.amt, "remark", i.remark == null ? "" : i.remark,
                    "id", i.id, "createDate", i.time));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) books.profitInfo(u, q);
        return map("sumData", map("invoiceBalance", info.get("invoiceBalance"), "upSum", up,
                "cashWithdrawal", info.get("cashWithdrawal")), "pageData", page(rows, q));
    }

    /** account/enteringInvoiceDetails {invoiceId}. */
    Object invoiceDetail(User u, JsonObject q) {
        String id = str(q, "invoiceId");
        Invoice i = mine(u).stream().filter(x -> x.id.equals(id)).findFirst()
                .orElseThrow(() -> new Fail(1031, "发票记录不存在"));
        List<String> urls = new ArrayList<>();
        i.imgs.forEach(p -> urls.add(p.startsWith("http") ? p : baseUrl + p));
        return map("tradeStatus", i.status, "invoiceRate", i.rate, "invoiceCount", i.count, "invoiceAmount", i.amt,
                "imgAgeVos", urls, "imgAgePath", i.imgs, "invoiceCode", i.code, "invoiceTime", i.date,
                "remark", i.remark, "id", i.id, "expressInfo", i.express, "invoiceNum", i.num);
    }

    private List<Invoice> mine(User u) {
        List<Invoice> rows = new ArrayList<>();
        s.invoices.stream().filter(i -> i.user.equals(u.id)).forEach(rows::add);
        rows.sort((a, b) -> b.time.compareTo(a.time));
        return rows;
    }
}
