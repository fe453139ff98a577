// Stand-in for the app's servers: certificate server endpoints (/sjd); used by tests and by the start command.
package stubserver;

import stubserver.StubServer.Cert;
import stubserver.StubServer.Err;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Task;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.StubServer.idCard;
import static stubserver.StubServer.need;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.phone;

final class SjdApi {
    final StubServer s;

    SjdApi(StubServer s) {
        this.s = s;
    }

    String handle(String path, Map<String, String> p) throws Exception {
        String secret = s.apps.get(p.get("app_key"));
        if (secret == null) {
            throw new Err(302, "app_key无效");
        }
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("signature");
        if (!Pki.md5(secret + String.join("", sorted.values())).equals(p.get("signature"))) {
            throw new Err(301, "签名验证失败");
        }
        if (path.startsWith("/sjd/scan/")) {
            return scan(path.substring(10), p);
        }
        return switch (path) {
            case "/sjd/config/getConfigInfo.action" -> preprocess();
            case "/sjd/sdk2/certApply.action", "/sjd/untieApi/untiePhone" -> apply(p);
            case "/sjd/config/checkCert.action", "/sjd/config/getCertInfo.action" -> reply(known(p.get("unique_id")), null, null);
            case "/sjd/sdk2/certLogin.action", "/sjd/sdk/certSign.action" -> sign(p);
            case "/sjd/sdk/certDecrypt.action" -> {
                Cert c = live(p.get("unique_id"));
                yield ok(1, "解密成功", "decData", Pki.decrypt(key(c, p.get("enc_private_key"), true), need(p, "data")));
            }
            case "/sjd/sdk/certEncrypt.action" -> {
                String pk = p.getOrDefault("enc_public_key", "");
                PublicKey k = pk.isEmpty() ? live(p.get("unique_id")).enc.getPublicKey() : Pki.publicKey(pk);
                yield ok(1, "加密成功", "encData", Pki.encrypt(k, need(p, "data")));
            }
            case "/sjd/sdk/certVerify.action" -> {
                String pk = p.getOrDefault("sign_public_key", "");
                PublicKey k = pk.isEmpty() ? known(p.get("unique_id")).sign.getPublicKey() : Pki.publicKey(pk);
                if (!Pki.verify(k, need(p, "data"), need(p, "sign_data"))) {
                    throw new Err(360, "验签失败");
                }
                yield ok(1, "验签成功");
            }
            case "/sjd/sdk2/cachePriKey.action" -> {
                Cert c = live(p.get("unique_id"));
                cache(c, key(c, p.get("sign_private_key"), false), p.get("token_time"));
                String t = s.id();
                s.tokens.put(t, c.id);
                yield ok(1, "设置成功", "token", t);
            }
            case "/sjd/sdk/certPostpone.action" -> {
                Cert c = live(p.get("unique_id"));
                Date until = new Date(c.sign.getNotAfter().getTime() + Pki.YEAR);
                c.sign = s.pki.issue(c, c.sign.getPublicKey(), true, until);
                c.enc = s.pki.issue(c, c.enc.getPublicKey(), false, until);
                yield reply(c, null, null);
            }
            case "/sjd/sdk/certStatusUpdate.action" -> status(p);
            case "/sjd/sdk/certUpdate.action" -> update(p);
            case "/sjd/sdk/certPasswordReset.action" -> resetApply(p);
            case "/sjd/sdk/certPasswordResetResult.action" -> resetResult(p, false);
            case "/sjd/sdk/certPasswordResetResult2.action" -> resetResult(p, true);
            case "/sjd/untieApi/getQrcode" -> {
                Cert c = live(p.get("unique_id"));
                String qcid = s.id();
                s.qcids.put(qcid, c.id);
                yield ok(1, "成功", "data", qcid);
            }
            case "/sjd/certSeal/recCertAndPicOrSign.action" -> {
                Cert c = live(p.get("data_id"));
                key(c, p.get("data_base64"), false);
                String t = s.id();
                s.tokens.put(t, c.id);
                yield ok(1, "签章授权成功", "tokens", t);
            }
            case "/sjd/certSign/recCertAndPicOrSign.action" -> {
                s.images.put(owner(need(p, "data_id")), Pki.b64(s.image(p.get("data_base64"))));
                yield ok(1, "上传成功");
            }
            case "/sjd/certSign/getCertAndPicOrSign.action" -> image(p);
            case "/sjd/msgApi/smsSend" -> {
                s.sendSms(phone(p, "phone"), "sts" + need(p, "msg_type"));
                yield ok(1, "验证码已发送");
            }
            case "/sjd/userApi/bankVerify" -> {
                String[] who = bank(p, "sts1");
                yield mark("bank", who[0], who[1]);
            }
            case "/sjd/userApi/entAndBankVerify" -> {
                String ent = need(p, "ent_name"), code = p.getOrDefault("szhyh", "");
                if (!code.matches("[0-9A-Z]{18}")) {
                    throw new Err(314, "统一社会信用代码格式错误");
                }
                bank(p, "sts2");
                yield mark("ent", ent, code);
            }
            case "/sjd/userApi/policeVerify" -> police(p);
            default -> throw new Err(404, "接口不存在");
        };
    }

    String preprocess() {
        List<Object> data = new ArrayList<>();
        s.config.forEach((k, v) -> {
            if (!Set.of("black", "white", "popup", "popupMsg").contains(k)) {
                data.add(k);
                data.add(v);
            }
        });
        Map<String, String> c = s.config;
        return ok(1, "成功", "black", c.get("black"), "white", c.get("white"), "popup", c.get("popup"),
                "popupMsg", c.get("popupMsg"), "data", new Raw(obj(data.toArray())));
    }

    String apply(Map<String, String> p) throws Exception {
        String qcid = p.getOrDefault("qcid", "");
        Cert c = new Cert();
        if (!qcid.isEmpty()) {
            Cert old = s.certs.get(s.qcids.remove(qcid));
            if (old == null || "revoked".equals(old.state)) {
                throw new Err(330, "二维码无效或已使用");
            }
            old.state = "revoked";
            c = old.copy();
        } else {
            c.category = p.getOrDefault("cert_category", "USER");
            c.ext2 = p.get("cert_ext2");
            c.ext3 = p.get("cert_ext3");
            c.ext4 = p.get("cert_ext4");
            switch (c.category) {
                case "USER" -> {
                    if (p.containsKey("verify_code")) {
                        c.phone = phone(p, "phone_num");
                        if (!s.checkSms(c.phone, "sts4", p.get("verify_code"))) {
                            throw new Err(302, "验证码错误");
                        }
                        StubServer.User u = s.users.get(c.phone);
                        if (u == null || u.idCard.isEmpty()) {
                            throw new Err(320, "用户信息不存在");
                        }
                        c.name = u.name;
                        c.idNo = u.idCard;
                    } else {
                        c.name = need(p, "user_name");
                        c.idNo = need(p, "card_num").toUpperCase();
                        c.phone = phone(p, "phone_num");
                        c.city = p.get("user_city");
                        c.email = p.get("user_email");
                        checkMark(s.config.get("auci"), p, c);
                    }
                }
                case "ENT" -> {
                    c.name = c.org = need(p, "user_name");
                    c.idNo = need(p, "ent_register_no");
                    c.ou = p.get("legal_person");
                    c.phone = phone(p, "phone_num");
                    c.email = p.get("user_email");
                    checkMark(s.config.get("aeci"), p, c);
                }
                case "VH" -> {
                    c.name = need(p, "user_name");
                    c.org = need(p, "cert_o");
                    c.ou = p.get("cert_ou");
                    c.st = p.get("cert_s");
                    c.city = p.get("cert_l");
                    c.email = p.get("cert_e");
                }
                default -> throw new Err(310, "证书类型错误");
            }
            if (!c.phone.isEmpty()) {
                c.st = c.phone;
            }
        }
        c.id = s.id();
        KeyPair sk = Pki.gen(), ek = Pki.gen();
        Date until = new Date(System.currentTimeMillis() + Pki.YEAR);
        c.sign = s.pki.issue(c, sk.getPublic(), true, until);
        c.enc = s.pki.issue(c, ek.getPublic(), false, until);
        s.certs.put(c.id, c);
        if (!c.phone.isEmpty()) {
            s.byPhone.put(c.phone, c);
        }
        return reply(c, Pki.b64(sk.getPrivate().getEncoded()), Pki.b64(ek.getPrivate().getEncoded()));
    }

    // auth levels 4,5 need a verified mark for this person/company, 6 needs bank and face
    void checkMark(String level, Map<String, String> p, Cert c) {
        if (!Set.of("4", "5", "6").contains(level)) {
            return;
        }
        String[] m = s.marks.get(p.getOrDefault("unique_mark", ""));
        if (m == null || !m[1].equals(c.name) || !m[2].equalsIgnoreCase(c.idNo)
                || "6".equals(level) && !(m[0].contains("bank") && m[0].contains("face"))) {
            throw new Err(321, "请先完成实名认证");
        }
    }

    String reply(Cert c, String signKey, String encKey) {
        return ok(1, "成功", "uniqueId", c.id, "signCert", Pki.der64(c.sign), "signCertInfo", Pki.info(c, c.sign),
                "encCert", Pki.der64(c.enc), "encCertInfo", Pki.info(c, c.enc), "signPrivateKey", signKey, "encPrivateKey", encKey);
    }

    Cert known(String id) {
        Cert c = s.certs.get(id == null ? "" : id);
        if (c == null) {
            throw new Err(323, "证书不存在");
        }
        if ("revoked".equals(c.state)) {
            throw new Err(392, "证书已注销");
        }
        return c;
    }

    Cert live(String id) {
        Cert c = known(id);
        if ("frozen".equals(c.state)) {
            throw new Err(358, "证书已冻结");
        }
        if (new Date().after(c.sign.getNotAfter())) {
            throw new Err(371, "证书已过期");
        }
        return c;
    }

    // the private key the client sends back; an empty one uses the cached sign key
    PrivateKey key(Cert c, String b64, boolean enc) {
        if ((b64 == null || b64.isEmpty()) && !enc && c.cached != null && c.cacheUntil > System.currentTimeMillis()) {
            return c.cached;
        }
        PrivateKey k = b64 == null || b64.isEmpty() ? null : Pki.privateKey(b64, (enc ? c.enc : c.sign).getPublicKey());
        if (k == null) {
            throw new Err(451, "私钥与证书不匹配");
        }
        return k;
    }

    // token_time in seconds: > 0 caches the sign key, 0 clears, -1 leaves it
    void cache(Cert c, PrivateKey k, String tokenTime) {
        long t;
        try {
            t = Long.parseLong(tokenTime == null ? "-1" : tokenTime);
        } catch (NumberFormatException e) {
            t = -1;
        }
        if (t >= 0) {
            c.cached = t > 0 ? k : null;
            c.cacheUntil = t > 0 ? System.currentTimeMillis() + t * 1000 : 0;
        }
    }

    String sign(Map<String, String> p) throws Exception {
        Cert c = live(p.get("unique_id"));
        PrivateKey k = key(c, p.get("sign_private_key"), false);
        cache(c, k, p.get("token_time"));
        String t = s.id();
        s.tokens.put(t, c.id);
        return ok(1, "签名成功", "signData", Pki.sign(k, need(p, "data")), "signCert", Pki.der64(c.sign), "token2", t);
    }

    String scan(String id, Map<String, String> p) throws Exception {
        Task t = s.tasks.get(id);
        if (t == null || !"scan".equals(t.kind) || !id.equals(p.get("qcid"))) {
            throw new Err(330, "二维码无效");
        }
        if (t.signed) {
            throw new Err(331, "二维码已使用");
        }
        Cert c = live(p.get("unique_id"));
        PrivateKey k = key(c, p.get("sign_private_key"), false);
        if ("1".equals(p.get("ut"))) {
            cache(c, k, p.get("token_time"));
        }
        t.value = Pki.sign(k, t.data);
        t.signed = Pki.verify(c.sign.getPublicKey(), t.data, t.value);
        return ok(1, p.containsKey("ut") ? "签名成功" : "登录成功");
    }

    String status(Map<String, String> p) {
        Cert c = known(p.get("unique_id"));
        String next = switch (p.getOrDefault("update_type", "")) {
            case "freeze" -> "normal".equals(c.state) ? "frozen" : null;
            case "unfreeze" -> "frozen".equals(c.state) ? "normal" : null;
            case "revoke" -> "revoked";
            default -> null;
        };
        if (next == null) {
            throw new Err(365, "证书状态不允许此操作");
        }
        c.state = next;
        return ok(1, "操作成功");
    }

    String update(Map<String, String> p) throws Exception {
        Cert c = live(p.get("unique_id"));
        c.name = need(p, "user_name");
        if ("ENT".equals(c.category)) {
            c.org = c.name;
        }
        if (p.containsKey("phone_num")) {
            s.byPhone.remove(c.phone, c);
            c.phone = c.st = phone(p, "phone_num");
            s.byPhone.put(c.phone, c);
        }
        KeyPair sk = Pki.gen();
        Date until = new Date(System.currentTimeMillis() + Pki.YEAR);
        c.sign = s.pki.issue(c, sk.getPublic(), true, until);
        c.enc = s.pki.issue(c, c.enc.getPublicKey(), false, until);
        c.cached = null;
        return reply(c, Pki.b64(sk.getPrivate().getEncoded()), null);
    }

    String resetApply(Map<String, String> p) {
        Cert c = known(p.get("unique_id"));
        boolean same = switch (c.category) {
            case "ENT" -> c.name.equals(p.get("user_name")) && c.idNo.equals(p.get("ent_register_no"));
            case "VH" -> c.name.equals(p.get("user_name"));
            default -> c.name.equals(p.get("user_name")) && c.idNo.equalsIgnoreCase(p.getOrDefault("card_num", ""))
                    && c.phone.equals(p.get("phone_num"));
        };
        if (!same) {
            throw new Err(340, "身份信息不一致");
        }
        c.resetId = s.id();
        c.reset = switch (c.category) {
            case "ENT" -> "review";
            case "VH" -> "done";
            default -> "sms";
        };
        if ("sms".equals(c.reset)) {
            s.sendSms(c.phone, "reset");
        }
        return ok(1, "申请成功", "status", switch (c.reset) {
            case "review" -> "101";
            case "sms" -> "102";
            default -> "100";
        }, "uniqueReset", c.resetId);
    }

    String resetResult(Map<String, String> p, boolean withCode) {
        Cert c = known(p.get("unique_id"));
        if (c.resetId == null || !c.resetId.equals(p.get("unique_reset"))) {
            throw new Err(341, "重置申请不存在");
        }
        if (withCode && "sms".equals(c.reset)) {
            if (!s.checkSms(c.phone, "reset", p.get("verify_code"))) {
                throw new Err(302, "验证码错误");
            }
            c.reset = "done";
        }
        return ok(1, "成功", "status", "done".equals(c.reset) ? "102" : "rejected".equals(c.reset) ? "103" : "101");
    }

    // images are kept per phone (or per id when the id is no known cert with a phone)
    String owner(String id) {
        Cert c = s.certs.get(id);
        return c != null && !c.phone.isEmpty() ? c.phone : id;
    }

    String image(Map<String, String> p) {
        for (String k : List.of("data_id", "unique_id", "phone", "phone_num")) {
            String img = p.containsKey(k) ? s.images.get(owner(p.get(k))) : null;
            if (img != null) {
                return ok(1, "成功", "data", new Raw(obj("data_base64", img)));
            }
        }
        throw new Err(380, "未找到签名图片");
    }

    String[] bank(Map<String, String> p, String smsType) {
        String name = need(p, "user_name"), id = idCard(p, "id_card"), phone = phone(p, "phone");
        if (!p.getOrDefault("bank_card", "").matches("\\d{12,19}")) {
            throw new Err(313, "银行卡号格式错误");
        }
        if (!s.checkSms(phone, smsType, p.get("verify_code"))) {
            throw new Err(302, "验证码错误");
        }
        return new String[] {name, id};
    }

    String mark(String kinds, String name, String id) {
        String m = s.id();
        s.marks.put(m, new String[] {kinds, name, id});
        return ok(1, "认证成功", "uniqueMark", m);
    }

    // without user_name the face is checked against the holder of the certificate unique_id
    String police(Map<String, String> p) {
        Cert c = p.containsKey("user_name") ? null : known(p.get("unique_id"));
        String name = c != null ? c.name : need(p, "user_name"), id = c != null ? c.idNo : idCard(p, "id_card"), kinds = "face";
        byte[] img = s.image(p.get("best_image"));
        String um = p.getOrDefault("unique_mark", "");
        if (!um.isEmpty()) {
            String[] m = s.marks.get(um);
            if (m == null || !m[1].equals(name) || !m[2].equals(id)) {
                throw new Err(321, "认证信息不一致");
            }
            kinds = m[0] + ",face";
        }
        s.faces.put(Pki.md5(img), new String[] {name, id});
        return mark(kinds, name, id);
    }
}
