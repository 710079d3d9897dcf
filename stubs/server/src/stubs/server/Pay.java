package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.page;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Seed.BankLimit;
import stubs.server.Seed.PayChannel;
import stubs.server.Seed.TradeCard;
import stubs.server.Seed.User;

/**
 * Collecting money: quick pay on a bound card (an order, the SMS code its bank sends, paying with it within the
 * channel's and the bank's limits) and QR orders that the payer's wallet pays; the orders' details as TradeDetailBean.
 * Order status: 100 awaiting the code, 200 processing, 300 paid, 400 failed.
 */
final class Pay {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] STATUS = {"待支付", "交易处理中", "交易成功", "交易失败"};
    private final Seed s;
    private final Map<String, String> smsCodes;
    private final String baseUrl;
    private final List<Order> orders = new ArrayList<>();

    private static final class Order {
        String no, user, card, err;
        int channel, status;
        long amt, fee;
        LocalDateTime time, paid;
    }

    Pay(Seed s, Map<String, String> smsCodes, String baseUrl) {
        this.s = s;
        this.smsCodes = smsCodes;
        this.baseUrl = baseUrl;
    }

    private PayChannel channel(int id) {
        return s.payChannels.stream().filter(c -> c.id == id).findFirst().orElseThrow(() -> new Fail(1030, "不支持的收款方式"));
    }

    private TradeCard card(User u, String id) {
        return s.tradeCards.stream().filter(c -> c.user.equals(u.id) && c.id.equals(id)).findFirst().orElse(null);
    }

    private BankLimit bankLimit(String bank) {
        return s.bankLimits.stream().filter(b -> b.bank.equals(bank)).findFirst().orElse(null);
    }

    private Order order(User u, JsonObject q) {
        String month = str(q, "yyyyMM");
        return orders.stream().filter(o -> o.user.equals(u.id) && o.no.equals(str(q, "orderNo"))
                && (month.isEmpty() || o.time.format(STAMP).startsWith(month))).findFirst()
                .orElseThrow(() -> new Fail(1031, "订单不存在"));
    }

    private Order create(User u, int channel, long amt) {
        PayChannel c = channel(channel);
        if (amt < c.min || amt > c.max) {
            throw new Fail(1032, "不在单笔限额内");
        }
        Order o = new Order();
        o.time = LocalDateTime.of(s.today(), LocalDateTime.now().toLocalTime());
        o.no = "T" + o.time.format(STAMP) + String.format("%04d", orders.size() + 1);
        o.user = u.id;
        o.channel = channel;
        o.amt = amt;
        orders.add(o);
        return o;
    }

    /** Settles a paid order on the user's card: the fee at the user's quick-pay rate (1/1000000). */
    private void paid(User u, Order o) {
        o.status = 300;
        o.paid = LocalDateTime.of(s.today(), LocalDateTime.now().toLocalTime());
        o.fee = Math.round(o.amt * u.cost.getOrDefault("quick", 0L) / 1_000_000.0);
    }

    /** merchant/paymentLimit {payChannel}: the channel's limits, as TransLimitBean. */
    Object limit(User u, JsonObject q) {
        PayChannel c = channel(num(q, "payChannel", 0));
        return map("singlePayTransLimitAmount", c.max, "singlePayTransLimitMinAmount", c.min, "payChannel", c.id,
                "singleDayTransLimitStartTime", c.start, "singleDayTransLimitEndTime", c.end);
    }

    /** trans/payLimitDesc {pageIndex, pageSize}: each bank's quick-pay limits. */
    Object bankLimits(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        s.bankLimits.forEach(b -> rows.add(map("bankName", b.bank, "singlePayTransLimit", b.single, "singleDayTransLimit", b.day)));
        return page(rows, q);
    }

    /** merchant/cert/findTransCard {pageIndex, pageSize}: the user's bound cards, their numbers masked. */
    Object cards(User u, JsonObject q) {
        List<Object> rows = new ArrayList<>();
        s.tradeCards.stream().filter(c -> c.user.equals(u.id)).forEach(c -> rows.add(map("bindCardId", c.id, "id", c.id,
                "bank", c.bank, "bankName", c.bank, "bankId", c.bankId, "cardNo", Books.mask(c.no), "phone", c.phone, "name", u.name)));
        return page(rows, q);
    }

    /** trans/sendMsg {amount, bindCardId}: a quick-pay order on the card; its bank texts the code to the card's phone. */
    Object sendCode(User u, JsonObject q) {
        TradeCard c = card(u, str(q, "bindCardId"));
        if (c == null) {
            throw new Fail(1033, "请选择交易卡");
        }
        long amt = (long) num(q, "amount", 0);
        BankLimit b = bankLimit(c.bank);
        if (b != null && amt > b.single) {
            throw new Fail(1034, "超出" + c.bank + "单笔限额");
        }
        Order o = create(u, 100, amt);
        o.card = c.id;
        o.status = 100;
        smsCodes.put(c.phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return detail(o);
    }

    /** trans/pay {orderNo, smsCode}: pays the order with the code; a payment over the bank's day limit fails. */
    Object payWithCode(User u, JsonObject q) {
        Order o = order(u, q);
        TradeCard c = card(u, o.card == null ? "" : o.card);
        if (o.status != 100 || c == null) {
            throw new Fail(1035, "订单状态异常");
        }
        if (str(q, "smsCode").isEmpty() || !str(q, "smsCode").equals(smsCodes.get(c.phone))) {
            throw new Fail(1002, "验证码错误或已失效");
        }
        smsCodes.remove(c.phone);
        BankLimit b = bankLimit(c.bank);
        long today = orders.stream().filter(x -> c.id.equals(x.card) && x.status == 300
                && x.paid.toLocalDate().equals(s.today())).mapToLong(x -> x.amt).sum();
        if (b != null && today + o.amt > b.day) {
            o.status = 400;
            o.err = "超出" + c.bank + "单日限额";
        } else {
            paid(u, o);
        }
        return detail(o);
    }

    /**
     * trans/pay/qrCode {amount, payType}: a QR order; payType 200 is Alipay (channel 400), 800 UnionPay (channel
     * 200, or 500 for amounts above its limit). It waits for the payer's wallet.
     */
    Object qrOrder(User u, JsonObject q) {
        long amt = (long) num(q, "amount", 0);
        int payType = num(q, "payType", 0);
        if (payType != 200 && payType != 800) {
            throw new Fail(1030, "不支持的收款方式");
        }
        Order o = create(u, payType == 200 ? 400 : amt > channel(200).max ? 500 : 200, amt);
        o.status = 200;
        return map("amount", o.amt, "payOrderTime", o.time.format(STAMP).substring(0, 12), "payType", payType,
                "transType", o.channel, "payQrCodeUrl", baseUrl + "qrpay/" + o.no, "outTradeNo", o.no, "orderNo", o.no,
                "orderMsg", channel(o.channel).name, "transStatus", map("id", o.status, "name", STATUS[1]));
    }

    /** The payer's wallet pays a processing QR order; false when there is none by that number. */
    boolean walletPays(String orderNo) {
        Order o = orders.stream().filter(x -> x.no.equals(orderNo) && x.channel != 100 && x.status == 200).findFirst().orElse(null);
        if (o != null) {
            paid(s.users.stream().filter(x -> x.id.equals(o.user)).findFirst().orElseThrow(), o);
        }
        return o != null;
    }

    /** mer/amount/trans_detail {orderNo, yyyyMM}: one of the user's orders. */
    Object detail(User u, JsonObject q) {
        return detail(order(u, q));
    }

    private Map<String, Object> detail(Order o) {
        User u = s.users.stream().filter(x -> x.id.equals(o.user)).findFirst().orElseThrow();
        TradeCard c = s.tradeCards.stream().filter(x -> x.id.equals(o.card)).findFirst().orElse(null);
        Seed.Card settle = Books.card(u);
        PayChannel ch = channel(o.channel);
        Map<String, Object> d = map("amount", o.amt, "orderMsg", o.status == 400 ? o.err : ch.name,
                "payOrderTime", Long.parseLong(o.time.format(STAMP)), "orderNo", o.no, "payType", o.channel,
                "paymentTime", o.paid == null ? 0 : Long.parseLong(o.paid.format(STAMP)),
                "createDate", Long.parseLong(o.time.format(STAMP)), "settleBankCardNo", settle.no, "settleBankName", settle.bank,
                "fee", o.fee, "settleAmount", o.status == 300 ? o.amt - o.fee : 0, "errMsg", o.err,
                "bank", c == null ? null : c.bank, "cardNum", c == null ? null : c.no, "channelName", ch.name,
                "cardLastNum", c == null ? null : c.no.substring(c.no.length() - 4),
                "transMode", map("id", ch.id, "name", ch.name),
                "transStatus", map("id", o.status, "name", STATUS[o.status / 100 - 1]),
                "settleStatus", o.status == 300 ? map("id", 100, "name", "待结算") : null, "signImg", null);
        return d;
    }
}
