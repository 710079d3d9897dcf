package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import stubs.server.BackOfficeServer.Fail;
import stubs.server.Seed.Merchant;
import stubs.server.Seed.User;

/**
 * Who someone is: a merchant registering itself under the partner who recommended it (with the SMS code sent to
 * its phone), and the parameters a face check is started with.
 */
final class Identity {
    /** The fee new merchants start on, in 1/1000000 of the amount (0.6%). */
    private static final long NEW_MERCHANT_RATE = 6000;
    private final Seed s;
    private final Map<String, String> smsCodes;

    Identity(Seed s, Map<String, String> smsCodes) {
        this.s = s;
        this.smsCodes = smsCodes;
    }

    /** register {phone, password, smsCode, recommenderPhone}: a new merchant of the recommending partner's team. */
    Object register(User none, JsonObject q) {
        String phone = str(q, "phone");
        String pwd = str(q, "password");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new Fail(1004, "请输入正确的手机号");
        }
        if (str(q, "smsCode").isEmpty() || !str(q, "smsCode").equals(smsCodes.get(phone))) {
            throw new Fail(1002, "验证码错误或已失效");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            throw new Fail(1005, "密码长度应为6-20位");
        }
        User recommender = s.users.stream().filter(u -> str(q, "recommenderPhone").equals(u.phone)).findFirst()
                .orElseThrow(() -> new Fail(1040, "推荐人不存在"));
        if (s.merchants.stream().anyMatch(m -> phone.equals(m.phone)) || s.users.stream().anyMatch(u -> phone.equals(u.phone))) {
            throw new Fail(1007, "该手机号已注册");
        }
        smsCodes.remove(phone);
        Merchant m = new Merchant();
        for (int n = s.merchants.size() + 1001; m.id == null; n++) {
            String id = "M" + n;
            m.id = s.merchants.stream().anyMatch(x -> x.id.equals(id)) ? null : id;
        }
        m.name = "商户" + phone.substring(7);
        m.owner = recommender.id;
        m.reg = s.today().toString();
        m.phone = phone;
        m.site = "";
        m.password = pwd;
        m.rate = NEW_MERCHANT_RATE;
        s.merchants.add(m);
        return null;
    }

    /**
     * face/info: the signed-in user's face check, as FaceInfoResult; the sign is the SHA-1 of its parameters
     * joined in sorted order, as the verification service signs them.
     */
    Object faceInfo(User u, JsonObject q) {
        String faceId = UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String order = "F" + u.id + System.currentTimeMillis();
        return map("faceId", faceId, "agreementNo", order, "openApiAppVersion", "1.0.0", "openApiNonce", nonce,
                "openApiUserId", u.id, "openApiSign", sha1(String.join("", new TreeSet<>(
                        List.of("1.0.0", faceId, nonce, order, u.id)))));
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
