package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** The seeded world as read from seed.json; each server loads its own copy, so changes stay in it. */
final class Seed {
    /** The seeded world's date, so its figures don't age; the real date when absent. */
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

    /** A partner or a merchant provider; parent links the team tree, cost rates are in 1/1000000. */
    static final class User {
        String id, account, phone, password, role, name, code, parent, created;
        int accountType;
        long invoiced;
        Map<String, Long> cost, t0;
        JsonObject settleMode, flags;
        Card card;
    }

    static final class Card {
        String bank, no;
        boolean company;
    }

    /** rate is the merchant's fee in 1/1000000 of the amount. */
    static final class Merchant {
        String id, name, owner, reg;
        boolean auth;
        long rate;
    }

    /** One merchant's quick-pay trades of one day: amount in fen and count. */
    static final class Trade {
        String mer, day;
        long amt, n;
    }

    static final class Device {
        String sn, owner, mer, act;
    }

    /** status: 100 processing, 200 failed (refunded), 300 paid. */
    static final class Withdrawal {
        String no, user, time, remark;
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

    LocalDate today() {
        return today == null ? LocalDate.now() : LocalDate.parse(today);
    }

    /** Reads the packaged seed, with {base} in its values replaced by the server's base URL. */
    static Seed load(String baseUrl) {
        try (InputStream in = Seed.class.getResourceAsStream("/seed.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            return new Gson().fromJson(json, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
