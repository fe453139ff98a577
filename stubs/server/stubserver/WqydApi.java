// Stand-in for the app's servers: app server endpoints (/wqyd); used by tests and by the start command.
package stubserver;

import stubserver.StubServer.Cert;
import stubserver.StubServer.Err;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Task;
import stubserver.StubServer.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.field;
import static stubserver.StubServer.idCard;
import static stubserver.StubServer.need;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.phone;
import static stubserver.StubServer.q;

final class WqydApi {
    final StubServer s;

    WqydApi(StubServer s) {
        this.s = s;
    }

    String handle(String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/wqyd/task/")) {
            return task(path.substring(11), p);
        }
        if (path.startsWith("/wqyd/smfwu/")) {
            return smfwu(path.substring(12), p);
        }
        return switch (path) {
            case "/wqyd/msg/api/smsSend" -> {
                s.sendSms(phone(p, "phone"), need(p, "msgType"));
                yield ok(200, "验证码已发送");
            }
            case "/wqyd/user/api/register" -> {
                String phone = phone(p, "phone");
                if (!s.checkSms(phone, "3", p.get("verifyCode"))) {
                    throw new Err(302, "验证码错误");
                }
                yield login(phone, p);
            }
            case "/wqyd/user/api/certLogin" -> {
                String phone = phone(p, "phone");
                Cert c = s.certByString(p.get("signCert"));
                if (c == null || "revoked".equals(c.state) || !phone.equals(c.phone)) {
                    throw new Err(440, "证书已失效，请重新申请");
                }
                if (!"normal".equals(c.state)) {
                    throw new Err(442, "证书已冻结");
                }
                if (!phone.equals(p.get("data")) || !Pki.verify(c.sign.getPublicKey(), phone, p.getOrDefault("signData", ""))) {
                    throw new Err(422, "签名验证失败");
                }
                yield login(phone, p);
            }
            case "/wqyd/user/api/info" -> {
                User u = session(p);
                Cert c = u.cert == null ? null : s.certs.get(u.cert);
                if (u.grade == 3 && (c == null || "revoked".equals(c.state))) {
                    u.grade = 1;
                }
                yield ok(200, "成功", "userInfo", new Raw(obj("idCard", u.idCard, "userName", u.name, "grade", u.grade)));
            }
            case "/wqyd/user/api/modify" -> modify(p);
            case "/wqyd/user/api/logout" -> {
                String phone = p.getOrDefault("phone", "");
                s.sessions.remove(phone, dev(p));
                yield ok(200, "已退出登录");
            }
            case "/wqyd/user/api/threeGrade" -> threeGrade(p);
            case "/wqyd/user/api/cacheToken" -> {
                User u = session(p);
                u.token = p.get("token");
                u.tokenTime = p.get("token_time");
                u.pn = p.get("pn");
                yield ok(200, "缓存成功");
            }
            case "/wqyd/appVersion/getAppVersion" -> update(p);
            case "/wqyd/face/api/putFaceVerify_ocss" -> face(p);
            case "/wqyd/face/api/handleResult_ocss" -> {
                Task t = s.tasks.get(p.getOrDefault("uuid", ""));
                String r = p.getOrDefault("result", "");
                if (t == null || !"face".equals(t.kind) || t.result != null || !r.matches("success|fail")) {
                    throw new Err(318, "业务不存在或已处理");
                }
                t.result = r;
                t.reason = p.get("reason");
                yield ok(200, "success".equals(r) ? "认证已确认" : "已拒绝");
            }
            case "/wqyd/company/api/companyAuth" -> company(p);
            default -> throw new Err(404, "接口不存在");
        };
    }

    static String dev(Map<String, String> p) {
        return p.getOrDefault("equipmentId", "");
    }

    String login(String phone, Map<String, String> p) {
        User u = s.users.computeIfAbsent(phone, k -> new User());
        u.phone = phone;
        u.pushId = p.get("registrationId");
        u.pushIdXm = p.get("registrationId_xm");
        s.sessions.put(phone, dev(p));
        return ok(200, "登录成功");
    }

    User session(Map<String, String> p) {
        String phone = p.getOrDefault("phone", ""), d = s.sessions.get(phone);
        if (d == null) {
            throw new Err(403, "登录已失效，请重新登录");
        }
        if (!d.equals(dev(p))) {
            throw new Err(411, "账号已在其他设备登录");
        }
        return s.users.get(phone);
    }

    String modify(Map<String, String> p) {
        User u = session(p);
        String np = phone(p, "phone2");
        if (np.equals(u.phone) || s.users.containsKey(np)) {
            throw new Err(306, "该手机号已被使用");
        }
        if (!s.checkSms(np, "3", p.get("verifyCode"))) {
            throw new Err(302, "验证码错误");
        }
        s.users.remove(u.phone);
        s.sessions.put(np, s.sessions.remove(u.phone));
        if (u.phone.equals(s.bound.get(u.idCard))) {
            s.bound.put(u.idCard, np);
        }
        u.phone = np;
        s.users.put(np, u);
        return ok(200, "手机号修改成功");
    }

    String threeGrade(Map<String, String> p) {
        User u = session(p);
        Cert c = s.certByString(p.get("signCert"));
        if (c == null || !"normal".equals(c.state)) {
            throw new Err(420, "证书无效");
        }
        if (!u.phone.equals(c.phone)) {
            throw new Err(421, "证书与账号不符");
        }
        String other = s.bound.get(c.idNo);
        boolean elsewhere = other != null && !other.equals(u.phone) || u.grade == 3 && !u.gradeDevice.equals(dev(p));
        if (elsewhere && !"agree".equals(p.get("agree"))) {
            throw new Err(401, "您已在其他设备做过实名认证，是否以本设备为准？");
        }
        if (other != null && !other.equals(u.phone) && s.users.containsKey(other)) {
            s.users.get(other).grade = 1;
        }
        s.bound.put(c.idNo, u.phone);
        u.name = c.name;
        u.idCard = c.idNo;
        u.cert = c.id;
        u.gradeDevice = dev(p);
        u.grade = 3;
        return ok(200, "实名认证成功");
    }

    String update(Map<String, String> p) {
        if (!p.getOrDefault("phone", "").isEmpty()) {
            session(p);
        }
        int v;
        try {
            v = Integer.parseInt(p.getOrDefault("version", ""));
        } catch (NumberFormatException e) {
            v = 0;
        }
        if (s.apk == null || v >= s.upCode) {
            return ok(201, "已是最新版本");
        }
        List<String> lines = new ArrayList<>();
        for (String l : s.upContent.split("\n")) {
            lines.add(q(l));
        }
        boolean patch = s.patch != null && s.oldApk != null && v == 45;
        return ok(s.upForced ? 365 : 200, "发现新版本", "fileSize", (long) s.apk.length, "md5Hash", Pki.md5(s.apk),
                "time", s.upTime, "versionName", s.upName, "content", new Raw("[" + String.join(",", lines) + "]"),
                "updateType", patch ? 2 : 1, "patchInfo", patch ? new Raw(obj("version", 45, "fileSize", (long) s.oldApk.length,
                        "md5Hash", Pki.md5(s.oldApk), "patchURL", s.root() + StubServer.PATCH, "hash", Pki.md5(s.patch),
                        "size", (long) s.patch.length)) : null);
    }

    String face(Map<String, String> p) {
        String h = Pki.md5(s.image(p.get("bestImage")));
        String[] who;
        if ("1".equals(p.get("opreateType"))) {
            who = s.faces.get(h);
            if (who == null) {
                return ok(202, "请输入姓名和身份证号");
            }
        } else {
            who = new String[] {need(p, "userName"), idCard(p, "idCard")};
        }
        for (Task t : s.tasks.values()) {
            if ("face".equals(t.kind) && t.result == null && t.name.equals(who[0]) && t.idNo.equalsIgnoreCase(who[1])) {
                s.faces.put(h, who);
                return ok(200, "人脸比对成功", "projectName", t.title, "applyName", t.value, "applyType", "个人",
                        "jbrInfo", who[0] + " " + who[1].substring(0, 6) + "********" + who[1].substring(14), "uuid", t.id);
            }
        }
        throw new Err(304, "没有待认证的业务");
    }

    String company(Map<String, String> p) {
        User u = session(p);
        String id = p.getOrDefault("companyId", ""), name = need(p, "userName"), card = idCard(p, "idCard");
        if (!id.matches("[0-9A-Z]{18}")) {
            throw new Err(314, "统一社会信用代码格式错误");
        }
        s.image(p.get("bestImage"));
        if (u.grade == 3 && !(u.name.equals(name) && u.idCard.equalsIgnoreCase(card))) {
            throw new Err(321, "与实名信息不一致");
        }
        u.company = id;
        return ok(200, "企业认证成功");
    }

    // push/QR task: without signData returns the data to sign, with signData checks the uploaded signature
    String task(String id, Map<String, String> p) {
        Task t = s.tasks.get(id);
        String phone = p.getOrDefault("phone", "");
        if (t == null || !"sign".equals(t.kind)) {
            throw new Err(404, "业务不存在");
        }
        if (!t.phone.isEmpty() && !t.phone.equals(phone)) {
            throw new Err(316, "非本人业务");
        }
        if (t.signed) {
            throw new Err(317, "业务已完成");
        }
        if (!p.containsKey("signData")) {
            User u = s.users.get(phone);
            if (u == null || u.grade < 3) {
                return ok(315, "用户等级不足", "grade", String.valueOf(u == null ? 0 : u.grade), "projectNo", t.id,
                        "projectKindNo", t.type);
            }
            if (t.data == null) {
                return ok(405, "数据准备中");
            }
            String img = p.getOrDefault("signImg", "");
            if (("2".equals(t.flag) || "3".equals(t.flag)) && img.isEmpty()) {
                throw new Err(407, "请提供签名图片");
            }
            t.img = img.isEmpty() ? null : Pki.b64(s.image(img));
            return ok(200, "获取成功", "data", t.data, "putSignDataUrl", s.root() + "/wqyd/task/" + id);
        }
        Cert c = s.certByString(p.get("signCert"));
        String token = p.getOrDefault("token", "");
        if (c == null || !"normal".equals(c.state) || !c.phone.equals(phone) || !token.isEmpty() && !c.id.equals(s.tokens.get(token))) {
            throw new Err(360, "证书无效");
        }
        if (!Pki.verify(c.sign.getPublicKey(), t.data, p.get("signData"))) {
            throw new Err(361, "验签失败");
        }
        t.signed = true;
        return ok(200, "签名成功");
    }

    // url = root + "/wqyd/smfwu"; getPushMessage, submitResult, queryResult
    String smfwu(String op, Map<String, String> p) {
        Task t = s.tasks.get(p.getOrDefault("guid", ""));
        if (t == null || !"smfwu".equals(t.kind)) {
            throw new Err(404, "业务不存在");
        }
        Cert c = s.byPhone.get(t.phone);
        if (c == null || !"normal".equals(c.state)) {
            throw new Err(358, "证书不可用");
        }
        if (op.equals("getPushMessage")) {
            t.token = s.id();
            String msg = "3".equals(t.type) ? Pki.encrypt(c.enc.getPublicKey(), t.data) : t.data;
            return ok(200, "成功", "message", msg, "type", t.type, "title", t.title, "token", t.token,
                    "dataFormat_rsa", "1", "dataFormat_sm2", "1", "dataFormat2_rsa", "1", "dataFormat2_sm2", "1");
        }
        if (t.token == null || !t.token.equals(p.get("token"))) {
            throw new Err(360, "token无效");
        }
        if (op.equals("queryResult")) {
            return ok(200, "成功", "loop", t.stage == 1 ? "false" : "true", "value", t.value);
        }
        if (!op.equals("submitResult")) {
            throw new Err(404, "接口不存在");
        }
        String r = need(p, "result"), signed = t.stage == 1 ? t.value : t.data;
        String sig = "4".equals(t.type) || "5".equals(t.type) ? field(r, "signStr") : r;
        String cert = "4".equals(t.type) || "5".equals(t.type) ? field(r, "pubCert") : null;
        String sn = field(p.getOrDefault("caSerial", ""), "caSerialId");
        boolean good = switch (t.type) {
            case "2" -> r.equals(Pki.der64(c.enc));
            case "3" -> r.equals(t.data);
            default -> sig != null && Pki.verify(c.sign.getPublicKey(), signed, sig)
                    && (cert == null || cert.equals(Pki.der64(c.sign)))
                    && (sn == null || sn.equalsIgnoreCase(c.sign.getSerialNumber().toString(16)));
        };
        if (!good) {
            throw new Err(361, "验证失败");
        }
        if ("5".equals(t.type) && t.stage == 0) {
            t.stage = 1;
            t.value = s.id();
        } else {
            t.stage = 2;
            t.signed = true;
        }
        return ok(200, "提交成功");
    }
}
