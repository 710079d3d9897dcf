package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The seeded world as read from seed.json; each server loads its own copy, so changes stay in it. */
final class Seed {
    /** The date the seed was written on; on loading, every date of the seed moves with it to the real date. */
    String today;
    List<User> users;
    List<Merchant> merchants;
    List<Trade> trades;
    List<Device> devices;
    long actReward;
    List<Withdrawal> withdrawals;
    List<Application> applications;
    List<TransType> transTypes;
    List<AccountType> accountTypes;
    Map<String, List<Resource>> resources;
    Map<String, String[]> pages;
    AppVersion appVersion;
    Rule withdrawRule;
    List<Invoice> invoices;
    List<Message> messages;
    List<DeviceType> deviceTypes;
    List<RewardPlan> rewardPlans;
    List<RewardConfig> rewardConfigs;
    List<Rate> rates;
    List<PayChannel> payChannels;
    List<BankLimit> bankLimits;
    List<TradeCard> tradeCards;

    /** A partner or a merchant provider; parent links the team tree, cost rates are in 1/1000000. */
    static final class User {
        String id, account, phone, password, role, name, code, parent, created, avatar, payPwd;
        int accountType;
        long invoiced;
        Map<String, Long> cost, t0;
        JsonObject settleMode, flags;
        Card card;
        /** A provider's activation codes: all it holds, and how many of them its merchants activated. */
        long actCodes, actUsed;
        /** The accounts (100, 200) whose withdrawal agreement the user has signed. */
        List<Integer> signed;
    }

    static final class Card {
        String bank, no;
        boolean company;
    }

    /** rate is the merchant's fee in 1/1000000 of the amount; password is set when it registered itself. */
    static final class Merchant {
        String id, name, owner, reg, phone, site, password;
        boolean auth;
        long rate;
    }

    /** One merchant's quick-pay trades of one day: amount in fen and count. */
    static final class Trade {
        String mer, day;
        long amt, n;
    }

    /**
     * A terminal: owner the partner holding it, mer the merchant it is bound to (bound the day, when bound here),
     * act the day it was activated; from the partner who moved it down to owner (moved the time); first, stage and
     * deposit the numbers of its activities (the digits of their ids); bz, yh, t0 its rates.
     */
    static final class Device {
        String sn, owner, mer, act, bound, from, moved, first, stage, deposit, bz, yh, t0;
        int type;
    }

    /** A rate a terminal may be given: type 100 the merchant rate, 200 its discounted rate (paired by order), 300 the T0 fee. */
    static final class Rate {
        String id, name;
        int device, type;
    }

    static final class DeviceType {
        int id;
        String name;
    }

    /**
     * An activity of one device type, amounts in fen, dates yyyyMMdd: type 100 pays a reward per trade goal
     * (stages) reached between start and end; type 200 pays back part (reward) of a service fee (freeze).
     */
    static final class RewardPlan {
        String id, name, start, end;
        int device, type;
        long freeze, reward;
        List<Stage> stages;
        /** A type 100 plan paid on the first swipes (首刷) rather than in stages (在网). */
        boolean first;
    }

    static final class Stage {
        long goal, reward;
    }

    /** What an org passes on to its members of the activities of one device type; the top org passes the plans on whole. */
    static final class RewardConfig {
        String org;
        int device;
        Map<String, PlanConfig> plans;
        Map<String, Long> deposits;
    }

    static final class PlanConfig {
        String start, end;
        List<Long> stages;
    }

    /** status: 100 processing, 200 failed (refunded), 300 paid. */
    static final class Withdrawal {
        String no, user, time, remark, paid;
        long amt;
        int status, acct;
    }

    /** A pending application to join a provider's team. */
    static final class Application {
        String to, name, phone, time;
    }

    /** acct null means the type applies to every account. */
    static final class TransType {
        int id;
        String name, product;
        Integer acct;
        boolean income;
    }

    static final class AccountType {
        int id;
        String name;
    }

    static final class Resource {
        String key, name, remark, value;
        int property;
    }

    static final class AppVersion {
        int version;
        boolean forced;
        String name, inName, date, title, content, url;
    }

    /**
     * A message: kind 300 a personal notice to one user (to), 100 a system notice, 200 an activity (status 100
     * not started, 200 running, 300 ended); msgType 100 HTML, 200 URL, 300 text, 400 an in-app route.
     */
    static final class Message {
        String id, to, title, summary, content, pic, time;
        int kind, msgType, status;
    }

    /** Withdrawal terms: amounts in fen, cashRatio the share of a balance that may go at once, taxRate on the amount. */
    static final class Rule {
        String beforeArrivalTime, accountingDate;
        double cashRatio, taxRate;
        long lowAmount, maxAmount, fee;
    }

    /** An invoice a company-settled user sent in: status 100 under review, 200 approved, 300 rejected. */
    static final class Invoice {
        String id, user, time, date, code, num, express, remark;
        long amt;
        int count, rate, status;
        List<String> imgs;
    }

    /** A way of collecting (100 quick pay, 200 UnionPay QR, 500 large UnionPay QR, 400 Alipay QR): amounts in fen per payment, service hours. */
    static final class PayChannel {
        int id, start, end;
        String name;
        long min, max;
    }

    /** A bank's quick-pay limits in fen, per payment and per day. */
    static final class BankLimit {
        String bank;
        long single, day;
    }

    /** A card a user bound for quick pay; phone is the one its bank sends codes to. */
    static final class TradeCard {
        String id, user, bank, bankId, no, phone;
    }

    LocalDate today() {
        return today == null ? LocalDate.now() : LocalDate.parse(today);
    }

    /** Reads the packaged seed, with {base} in its values replaced by the server's base URL. */
    static Seed load(String baseUrl) {
        try (InputStream in = Seed.class.getResourceAsStream("/seed.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return new Gson().fromJson(current(json), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A whole JSON string that is a date, dashed or not, with or without a time. */
    private static final Pattern DATE = Pattern.compile("\"(\\d{4})(-?)(\\d{2})-?(\\d{2})( \\d{2}:\\d{2}:\\d{2}|\\d{6})?\"");

    /** The seed's dates moved by the days between its "today" and the real date, so this month and today hold its rows. */
    private static String current(String json) {
        Matcher today = Pattern.compile("\"today\"\\s*:\\s*\"([0-9-]{10})\"").matcher(json);
        if (!today.find()) {
            return json;
        }
        long days = ChronoUnit.DAYS.between(LocalDate.parse(today.group(1)), LocalDate.now());
        Matcher m = DATE.matcher(json);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String dash = m.group(2);
            try {
                LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(3)),
                        Integer.parseInt(m.group(4))).plusDays(days);
                String moved = String.format("\"%04d%s%02d%s%02d%s\"", d.getYear(), dash, d.getMonthValue(), dash,
                        d.getDayOfMonth(), m.group(5) == null ? "" : m.group(5));
                m.appendReplacement(out, Matcher.quoteReplacement(moved));
            } catch (DateTimeException notADate) {
                m.appendReplacement(out, Matcher.quoteReplacement(m.group()));
            }
        }
        m.appendTail(out);
        return out.toString();
    }
}
