/*
 * Stand-in for the SDK's platform server, which cannot be had here: every
 * https://<face|poster|bdlogs|adnotify|image>.<DOMAIN>/... call of the SDK (DOMAIN sdkhost-a.example,
 * sdkhost-b.example, or what "update" lists). It runs in-process behind StubServers, keeps its state in
 * memory and computes each answer from the request: accounts and passwords, sessions and tokens, SMS codes,
 * bound phones, real names, orders (unpaid until a test marks one paid), gifts and their codes, notices,
 * version info, and every report upload that arrives.
 *
 * Answers are the JSON the SDK's beans read: {"ret":1,...} on success, {"ret":<code>,"msg":"..."} on a
 * refusal; an unknown or closed session answers {"ret":-7,"error":-7,...} (the SDK's session-lost code).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Answers the SDK's platform requests from in-memory state. answer first returns 503 for any path
 * listed in the "unavailable" setting and sends GET requests to page. It then routes POST requests
 * by path (lyZt.php, report uploads, heart), then by a non-empty "op" to the pay-page calls, and
 * last by "do" to call, once any pending failNext entry for that "do" has been used up. Sessions
 * opened by reg, login or phone login are what the later account, gift, notice and pay calls look
 * up through phpsessid. An SMS code stored under its purpose key has to be requested before the
 * matching check, bind, reset, destroy or upgrade step uses it up. answer, reset and the test
 * accessors are all synchronized on the instance and share the same maps, and reset restores the
 * starting settings and the two seeded gifts.
 */
final class PlatformServer {

    /** Session refused: the code the SDK's Callback treats as "session lost" (error == -7). */
    private static final int SESSION_LOST = -7;

    private static final String[] DEFAULT_DOMAINS = {"sdkhost-a.example", "sdkhost-b.example"};
    private static final String PHONE_PATTERN = "1\\d{10}";
    private static final String UNAME_PATTERN = "[A-Za-z0-9_]{4,20}";

    private final Random random = new Random();

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Pending SMS codes, by purpose + ":" + key (code session id, or account uid). */
    private final Map<String, SmsCode> codes = new LinkedHashMap<>();
    private final Map<String, String> lastCodeByPhone = new LinkedHashMap<>();
    private final List<String> smsLog = new ArrayList<>();
    /** Accounts used on each device (common param "uuid"), oldest first. */
    private final Map<String, List<Integer>> deviceAccounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    private final Map<String, Notice> notices = new LinkedHashMap<>();
    private final List<String> marquee = new ArrayList<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    /** Calls (their "do") whose next request fails with this HTTP status instead of an answer: a server fault. */
    private final Map<String, Integer> failNext = new LinkedHashMap<>();
    private int forcedVersionCode;
    private int forcedType;
    private String forcedUrl;
    private String forcedText;
    private int nextUid;
    private int nextOrder;
    private int nextNotice;

    PlatformServer() {
        reset();
    }

    synchronized void reset() {
        accounts.clear();
        sessions.clear();
        codes.clear();
        lastCodeByPhone.clear();
        smsLog.clear();
        deviceAccounts.clear();
        orders.clear();
        gifts.clear();
        notices.clear();
        marquee.clear();
        config.clear();
        failNext.clear();
        forcedVersionCode = 0;
        forcedType = 0;
        forcedUrl = null;
        forcedText = null;
        nextUid = 100001;
        nextOrder = 1;
        nextNotice = 1;

        // "update": heartbeat on, every 60 s
        config.put("use_heart", "1");
        config.put("heart_time", "60");
        // "update" refused (an error answer) on these domains (comma list; empty: answered everywhere)
        config.put("update_refused", "");
        // lyZt.php: platform of login and pay ("1" = the SDK's own login and pay dialog)
        config.put("ly_login", "1");
        config.put("ly_pay", "1");
        // p_change.php
        config.put("ali_switch", "alipay_aop");
        config.put("wx_switch", "wx_wap");
        // loginInitConfig
        config.put("float_window", "1");
        config.put("destroy_window", "1");
        config.put("switch_official", "0");
        config.put("official_url", "");
        config.put("internal_imeis", "");
        // kf
        config.put("kft", "400-000-0000");
        config.put("kfq", "100000001");
        config.put("kfq_url", "https://image.sdkhost-a.example/html/kf_qq.html");
        config.put("contactURL", "https://image.sdkhost-a.example/html/kf_online.html");
        config.put("pyq", "100000002");
        config.put("pyq_key", "stand-in-group-key");
        config.put("pyq_url", "https://image.sdkhost-a.example/html/kf_group.html");
        // news popup (empty: no popup)
        config.put("news_url", "");
        // real name needed before play and pay ("1") or not ("0")
        config.put("real_name_required", "0");
        // "get_oi": the share of the price an order costs, in percent ("" or "100": no discount; "80": 8折)
        config.put("pay_discount", "");
        // paths answered 503 (server unavailable), comma list, e.g. "/sdk/event_trace"; the request is still logged
        config.put("unavailable", "");

        putGift("1", "新手礼包", "金币x1000，体力x50", "进入游戏后在设置-兑换码中输入", 100);
        putGift("2", "进阶礼包", "钻石x100，经验药水x5", "进入游戏后在设置-兑换码中输入", 50);
    }

    // ---------------------------------------------------------------------------------------------
    // dispatch

    /** Answers one request to a platform host; null when nothing lives at that path (HTTP 404). */
    synchronized Answer answer(Request r) {
        String path = r.path;
        if (Arrays.asList(config.get("unavailable").split(",")).contains(path)) {
            return new Answer(503, "text/plain; charset=utf-8", "service unavailable".getBytes(StandardCharsets.UTF_8));
        }
        if ("GET".equals(r.method)) {
            return page(r);
        }
        if (path.endsWith("/mpsw/lyZt.php")) {
            return json(platformType(r));
        }
        if (path.endsWith("/face/tj.php") || path.endsWith("/face/andUserInfo.php")
                || path.endsWith("/mpsw/sdkErrorLog.php") || path.endsWith("/mpsw/payCloseLog.php")
                || path.endsWith("/mpsw/tou_tiao_activation.php") || path.endsWith("/sdk/up_log")
                || path.endsWith("/sdk/event_trace")) {
            // report uploads: kept in the request log, answered as received
            return json(ok("received"));
        }
        if (path.endsWith("/sdk/heart")) {
            return json(heart(r));
        }
        String op = r.p("op");
        if (!op.isEmpty()) {
            return json(payOp(r, op));
        }
        String doValue = r.p("do");
        Integer fault = failNext.remove(doValue);
        if (fault != null) {
            return new Answer(fault, "text/plain; charset=utf-8",
                    ("server fault " + fault).getBytes(StandardCharsets.UTF_8));
        }
        if (!doValue.isEmpty()) {
            return json(call(r, doValue));
        }
        return null;
    }

    private JsonObject call(Request r, String doValue) {
        switch (doValue) {
            case "update": return update(r);
            case "forcedUpdate": return forcedUpdate(r);
            case "news": return news();
            case "getuuid": return getUuid(r);
            case "get_reg_user": return getRegUser();
            case "reg": return reg(r);
            case "login": return login(r);
            case "extLogin": return extLogin(r);
            case "unlogin": return unlogin(r);
            case "getLoginStatus": return loginStatus(r);
            case "loginInitConfig": return loginInitConfig(r);
            case "get_login_phone_code": return loginPhoneCode(r);
            case "check_login_phone_code": return checkLoginPhoneCode(r);
            case "getpwd_mobile_code": return resetCode(r);
            case "getpwd_mobile_check": return resetCheck(r);
            case "getpwd_mobile_reset": return resetPassword(r);
            case "password": return changePassword(r);
            case "checkBindPhones": return checkBindPhones(r);
            case "bind_phone_code": return bindPhoneCode(r);
            case "bind_phone": return bindPhone(r);
            case "setFcm": return setFcm(r);
            case "get_self_phone_code": return selfPhoneCode(r);
            case "destroySelf": return destroySelf(r);
            case "accountUpCode": return accountUpCode(r);
            case "accountUp": return accountUp(r);
            case "kf": return kf();
            case "gamecode": return giftList(r);
            case "get_gamecode": return claimGift(r);
            case "get_gg": return noticeList(r);
            case "notice_read": return noticeRead(r);
            case "pmd": return marquee();
            case "ali_switch":
            case "wx_switch": return paySwitch(doValue);
            case "alipay_aop": return alipayAop(r);
            case "unionpay": return unionpay(r);
            case "Payquery": return payQuery(r);
            default: return fail(-404, "未知接口: " + doValue);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // start-up

    private JsonObject update(Request r) {
        if (Arrays.asList(config.get("update_refused").split(",")).contains(r.domain())) {
            return fail(-500, "服务器维护中");
        }
        JsonObject o = ok("ok");
        JsonArray list = new JsonArray();
        for (String d : DEFAULT_DOMAINS) {
            list.add(d);
        }
        o.add("domain_list", list);
        o.addProperty("domain_status", Arrays.asList(DEFAULT_DOMAINS).contains(r.domain()) ? 1 : 0);
        o.addProperty("agreement_url", "https://image." + r.domain() + "/html/user_agreement.html");
        o.addProperty("use_heart", Integer.parseInt(config.get("use_heart")));
        o.addProperty("heart_time", Long.parseLong(config.get("heart_time")));
        return o;
    }

    private JsonObject forcedUpdate(Request r) {
        int versionCode = parseInt(r.p("versionCode"), 0);
        JsonObject data = new JsonObject();
        boolean newer = forcedUrl != null && versionCode < forcedVersionCode;
        data.addProperty("update", newer ? 1 : 0);
        data.addProperty("type", newer ? forcedType : 0);
        data.addProperty("url", newer ? forcedUrl : "");
        data.addProperty("text", newer ? forcedText : "");
        JsonObject o = ok(newer ? "有新版本" : "已是最新版本");
        o.add("data", data);
        return o;
    }

    private JsonObject news() {
        String url = config.get("news_url");
        JsonObject o = ok("ok");
        o.addProperty("show", url.isEmpty() ? 0 : 1);
        o.addProperty("url", url);
        return o;
    }

    private JsonObject platformType(Request r) {
        String doValue = r.p("do");
        JsonObject o;
        if ("login".equals(doValue)) {
            o = ok("ok");
            o.addProperty("platform", config.get("ly_login"));
        } else if ("pay".equals(doValue)) {
            if (accountByName(r.p("uname")) == null) {
                return fail(-1, "账号不存在");
            }
            o = ok("ok");
            o.addProperty("platform", config.get("ly_pay"));
        } else {
            return fail(-404, "未知接口: " + doValue);
        }
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // accounts and sessions

    private JsonObject getUuid(Request r) {
        JsonArray data = new JsonArray();
        List<Integer> used = deviceAccounts.get(r.p("uuid"));
        if (used != null) {
            for (Integer uid : used) {
                Account a = accounts.get(uid);
                JsonObject e = new JsonObject();
                e.addProperty("u", a.uname);
                e.addProperty("p", md5(a.password));
                e.addProperty("is_yyb", 0);
                data.add(e);
            }
        }
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    private JsonObject getRegUser() {
        String uname;
        do {
            uname = "xy" + (100000 + random.nextInt(900000));
        } while (accountByName(uname) != null);
        JsonObject o = ok("ok");
        o.addProperty("uname", uname);
        o.addProperty("pwd", randomText("abcdefghijkmnpqrstuvwxyz23456789", 8));
        return o;
    }

    private JsonObject reg(Request r) {
        String uname = r.p("uname");
        String pwd = r.p("pwd");
        if (!uname.matches(UNAME_PATTERN)) {
            return fail(-101, "账号需为4-20位字母、数字或下划线");
        }
        if (!validPassword(pwd)) {
            return fail(-102, "密码需为6-20位");
        }
        if (accountByName(uname) != null) {
            return fail(-100, "账号已被注册");
        }
        Account a = newAccount(uname, pwd);
        return loginAnswer(a, openSession(a, r), 1);
    }

    private JsonObject login(Request r) {
        Account a = accountByName(r.p("uname"));
        if (a == null) {
            return fail(-1, "账号不存在");
        }
        if (!passwordMatches(a, r.p("pwd"), r.p("type"))) {
            return fail(-2, "密码错误");
        }
        return loginAnswer(a, openSession(a, r), 0);
    }

    private JsonObject extLogin(Request r) {
        Session s = sessionFor(r.p("phpsessid"));
        JsonObject ext = parseObject(r.p("extension"));
        if (s == null && ext != null && ext.has("sessionid")) {
            s = sessionFor(ext.get("sessionid").getAsString());
        }
        Account a = s == null ? null : accounts.get(s.uid);
        if (a == null) {
            return sessionLost();
        }
        if (ext != null && ext.has("openid") && !a.uname.equals(ext.get("openid").getAsString())) {
            return fail(-3, "账号与登录状态不符");
        }
        if (s.token == null) {
            s.token = randomText("0123456789abcdef", 32);
        }
        JsonObject o = ok("登录成功");
        o.addProperty("userID", String.valueOf(a.uid));
        o.addProperty("thirdUserID", String.valueOf(a.uid));
        o.addProperty("username", a.uname);
        o.addProperty("thirdUsername", a.uname);
        o.addProperty("token", s.token);
        o.addProperty("extension", r.p("extension"));
        o.addProperty("bindPhone", a.phone != null ? 1 : 0);
        o.addProperty("adult", a.adult());
        return o;
    }

    private JsonObject unlogin(Request r) {
        Session s = sessionFor(r.p("phpsessid"));
        if (s == null) {
            return ok("未登录");
        }
        sessions.remove(s.sid);
        return ok("注销成功");
    }

    private JsonObject loginStatus(Request r) {
        Account a = accountByName(r.p("session"));
        if (a == null) {
            return fail(-1, "账号不存在");
        }
        Session open = null;
        for (Session s : sessions.values()) {
            if (s.uid == a.uid) {
                open = s;
            }
        }
        JsonObject o = ok("ok");
        o.addProperty("uname", a.uname);
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("bindPhone", a.phone != null ? 1 : 0);
        o.addProperty("sessionid", open == null ? "" : open.token != null ? open.token : open.sid);
        o.addProperty("fcm", a.realName != null ? "1" : "0");
        o.addProperty("adult", a.adult());
        return o;
    }

    private JsonObject loginInitConfig(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("float_window", Integer.parseInt(config.get("float_window")));
        data.addProperty("destroy_window", config.get("destroy_window"));
        data.addProperty("red_tip", unreadNotices(r.p("uname")) > 0 ? 1 : 0);
        data.addProperty("switch_official", Integer.parseInt(config.get("switch_official")));
        data.addProperty("official_url", config.get("official_url"));
        JsonArray imeis = new JsonArray();
        for (String imei : config.get("internal_imeis").split(",")) {
            if (!imei.trim().isEmpty()) {
                imeis.add(imei.trim());
            }
        }
        data.add("internal_imeis", imeis);
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    // phone login --------------------------------------------------------------------------------

    private JsonObject loginPhoneCode(Request r) {
        String phone = r.p("phone");
        if (!phone.matches(PHONE_PATTERN)) {
            return fail(-10, "手机号码格式不正确");
        }
        String codeSession = randomText("0123456789abcdef", 26);
        sendCode("login", codeSession, phone, "登录验证码");
        JsonObject o = ok("验证码已发送");
        o.addProperty("sessionid", codeSession);
        return o;
    }

    private JsonObject checkLoginPhoneCode(Request r) {
        SmsCode c = codes.get("login:" + r.p("phpsessid"));
        if (c == null) {
            return fail(-12, "请先获取验证码");
        }
        if (!c.code.equals(r.p("code"))) {
            return fail(-11, "验证码错误");
        }
        codes.remove("login:" + r.p("phpsessid"));
        Account a = null;
        for (Account each : accounts.values()) {
            if (c.phone.equals(each.phone)) {
                a = each;
                break;
            }
        }
        int isNew = 0;
        if (a == null) {
            String uname = accountByName(c.phone) == null ? c.phone : "p" + c.phone;
            a = newAccount(uname, randomText("abcdefghijkmnpqrstuvwxyz23456789", 8));
            a.phone = c.phone;
            a.upgradable = true;
            isNew = 1;
        }
        return loginAnswer(a, openSession(a, r), isNew);
    }

    // password reset by phone -------------------------------------------------------------------

    private JsonObject resetCode(Request r) {
        Account a = accountByName(r.p("uname"));
        if (a == null) {
            return fail(-1, "账号不存在");
        }
        if (a.phone == null || !a.phone.equals(r.p("phone"))) {
            return fail(-13, "账号未绑定该手机号");
        }
        String resetSession = randomText("0123456789abcdef", 26);
        SmsCode c = sendCode("reset", resetSession, a.phone, "找回密码验证码");
        c.uname = a.uname;
        JsonObject o = ok("验证码已发送");
        o.addProperty("sessionid", resetSession);
        return o;
    }

    private JsonObject resetCheck(Request r) {
        SmsCode c = codes.get("reset:" + r.p("phpsessid"));
        if (c == null || !c.uname.equals(r.p("uname")) || !c.phone.equals(r.p("phone"))) {
            return fail(-12, "请先获取验证码");
        }
        if (!c.code.equals(r.p("code"))) {
            return fail(-11, "验证码错误");
        }
        c.verified = true;
        return ok("验证成功");
    }

    private JsonObject resetPassword(Request r) {
        SmsCode c = codes.get("reset:" + r.p("phpsessid"));
        if (c == null || !c.verified || !c.uname.equals(r.p("uname"))) {
            return fail(-15, "请先验证手机");
        }
        Account a = accountByName(c.uname);
        if (a == null) {
            return fail(-1, "账号不存在");
        }
        if (!validPassword(r.p("newpwd"))) {
            return fail(-102, "密码需为6-20位");
        }
        a.password = r.p("newpwd");
        codes.remove("reset:" + r.p("phpsessid"));
        return ok("密码重置成功");
    }

    // account centre ----------------------------------------------------------------------------

    private JsonObject changePassword(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (!a.uname.equals(r.p("uname"))) {
            return fail(-3, "账号与登录状态不符");
        }
        if (!passwordMatches(a, r.p("pwd"), "")) {
            return fail(-2, "原密码错误");
        }
        if (!validPassword(r.p("newpwd"))) {
            return fail(-102, "密码需为6-20位");
        }
        a.password = r.p("newpwd");
        return ok("密码修改成功");
    }

    private JsonObject checkBindPhones(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        JsonObject o = ok(a.phone != null ? "已绑定手机" : "请先绑定手机号码");
        o.addProperty("code", a.phone != null ? 1 : -16);
        return o;
    }

    private JsonObject bindPhoneCode(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (a.phone != null) {
            return fail(-14, "该账号已绑定手机");
        }
        String phone = r.p("phone");
        if (!phone.matches(PHONE_PATTERN)) {
            return fail(-10, "手机号码格式不正确");
        }
        sendCode("bind", String.valueOf(a.uid), phone, "绑定手机验证码");
        return ok("验证码已发送");
    }

    private JsonObject bindPhone(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        SmsCode c = codes.get("bind:" + a.uid);
        if (c == null) {
            return fail(-12, "请先获取验证码");
        }
        if (!c.code.equals(r.p("code"))) {
            return fail(-11, "验证码错误");
        }
        codes.remove("bind:" + a.uid);
        a.phone = c.phone;
        return ok("绑定成功");
    }

    private JsonObject setFcm(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (a.realName != null) {
            return fail(-30, "该账号已实名认证");
        }
        String name = r.p("truename");
        if (name.isEmpty() || name.length() > 20) {
            return fail(-31, "请输入真实姓名");
        }
        LocalDate birth = idCardBirth(r.p("idcard"));
        if (birth == null) {
            return fail(-32, "身份证号码不正确");
        }
        a.realName = name;
        a.idCard = r.p("idcard").toUpperCase();
        JsonObject data = new JsonObject();
        data.addProperty("adult", a.adult());
        JsonObject o = ok("认证成功");
        o.add("data", data);
        return o;
    }

    private JsonObject selfPhoneCode(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (a.phone == null) {
            return fail(-16, "请先绑定手机号码");
        }
        sendCode("self", String.valueOf(a.uid), a.phone, "注销账号验证码");
        return ok("验证码已发送");
    }

    private JsonObject destroySelf(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (a.phone == null && a.realName == null) {
            return fail(-16, "请先绑定手机号码");
        }
        if (a.realName != null && (!a.realName.equals(r.p("true_name").trim())
                || !a.idCard.equalsIgnoreCase(r.p("id_card").trim()))) {
            return fail(-33, "实名信息不符");
        }
        if (a.phone != null) {
            SmsCode c = codes.get("self:" + a.uid);
            if (c == null) {
                return fail(-12, "请先获取验证码");
            }
            if (!c.code.equals(r.p("code").trim())) {
                return fail(-11, "验证码错误");
            }
            codes.remove("self:" + a.uid);
        }
        accounts.remove(a.uid);
        for (List<Integer> used : deviceAccounts.values()) {
            used.remove(Integer.valueOf(a.uid));
        }
        return ok("账号已注销");
    }

    private JsonObject accountUpCode(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (!a.upgradable) {
            return fail(-17, "该账号无需升级");
        }
        if (a.phone == null) {
            return fail(-16, "请先绑定手机号码");
        }
        String uname = r.p("uname");
        if (!uname.matches(UNAME_PATTERN)) {
            return fail(-101, "账号需为4-20位字母、数字或下划线");
        }
        Account other = accountByName(uname);
        if (other != null && other != a) {
            return fail(-100, "账号已被注册");
        }
        if (!validPassword(r.p("pwd"))) {
            return fail(-102, "密码需为6-20位");
        }
        SmsCode c = sendCode("upgrade", String.valueOf(a.uid), a.phone, "账号升级验证码");
        c.uname = uname;
        return ok("验证码已发送");
    }

    private JsonObject accountUp(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if ("1".equals(r.p("type"))) {
            JsonObject o = ok("ok");
            o.addProperty("state", a.upgradable ? 1 : 0);
            return o;
        }
        if (!a.upgradable) {
            return fail(-17, "该账号无需升级");
        }
        SmsCode c = codes.get("upgrade:" + a.uid);
        if (c == null || !c.uname.equals(r.p("uname"))) {
            return fail(-12, "请先获取验证码");
        }
        if (!c.code.equals(r.p("phone_code"))) {
            return fail(-11, "验证码错误");
        }
        Account other = accountByName(c.uname);
        if (other != null && other != a) {
            return fail(-100, "账号已被注册");
        }
        if (!validPassword(r.p("pwd"))) {
            return fail(-102, "密码需为6-20位");
        }
        codes.remove("upgrade:" + a.uid);
        a.uname = c.uname;
        a.password = r.p("pwd");
        a.upgradable = false;
        return ok("账号升级成功");
    }

    private JsonObject kf() {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"kft", "kfq", "kfq_url", "contactURL", "pyq", "pyq_key", "pyq_url"}) {
            data.addProperty(key, config.get(key));
        }
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    // gifts -------------------------------------------------------------------------------------

    private JsonObject giftList(Request r) {
        Account a = sessionAccount(r);
        boolean mine = "my".equals(r.p("action"));
        if (mine && a == null) {
            return sessionLost();
        }
        JsonArray data = new JsonArray();
        for (Gift g : gifts.values()) {
            String code = a == null ? null : g.claims.get(a.uid);
            if (mine && code == null) {
                continue;
            }
            JsonObject e = new JsonObject();
            e.addProperty("hd", g.hd);
            e.addProperty("name", g.name);
            e.addProperty("content", g.content);
            e.addProperty("num", String.valueOf(g.stock));
            e.addProperty("e_date", g.endDate);
            e.addProperty("img", "https://image." + r.domain() + "/img/gift/" + g.hd + ".png");
            e.addProperty("usage", g.usage);
            e.addProperty("code", code == null ? "" : code);
            e.addProperty("had", code == null ? 0 : 1);
            data.add(e);
        }
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    private JsonObject claimGift(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        Gift g = gifts.get(r.p("hd"));
        if (g == null) {
            return fail(-20, "礼包不存在");
        }
        if (g.claims.containsKey(a.uid)) {
            return fail(-21, "您已领取过该礼包");
        }
        if (g.stock <= 0) {
            return fail(-22, "礼包已领完");
        }
        String code = "G" + g.hd + randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 10);
        g.claims.put(a.uid, code);
        g.stock--;
        JsonObject o = ok("领取成功");
        o.addProperty("code", code);
        return o;
    }

    // notices -----------------------------------------------------------------------------------

    private JsonObject noticeList(Request r) {
        String uname = r.p("uname");
        JsonArray data = new JsonArray();
        List<Notice> newestFirst = new ArrayList<>(notices.values());
        java.util.Collections.reverse(newestFirst);
        for (Notice n : newestFirst) {
            JsonObject e = new JsonObject();
            e.addProperty("notice_id", n.id);
            e.addProperty("title", n.title);
            e.addProperty("URL", n.url);
            e.addProperty("tdate", n.date);
            e.addProperty("read", n.readBy.contains(uname) ? 1 : 0);
            data.add(e);
        }
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    private JsonObject noticeRead(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        Notice n = notices.get(r.p("notice_id"));
        if (n == null) {
            return fail(-40, "公告不存在");
        }
        n.readBy.add(a.uname);
        return ok("ok");
    }

    private JsonObject marquee() {
        JsonArray data = new JsonArray();
        for (String title : marquee) {
            JsonObject e = new JsonObject();
            e.addProperty("title", title);
            e.addProperty("URL", "");
            e.addProperty("tdate", LocalDate.now().toString());
            e.addProperty("read", 0);
            e.addProperty("notice_id", "");
            data.add(e);
        }
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    private int unreadNotices(String uname) {
        int unread = 0;
        for (Notice n : notices.values()) {
            if (!n.readBy.contains(uname)) {
                unread++;
            }
        }
        return unread;
    }

    // pay ---------------------------------------------------------------------------------------

    private JsonObject payOp(Request r, String op) {
        if ("get_oi".equals(op)) {
            return createOrder(r);
        }
        Order order = orders.get(r.p("oi"));
        if (order == null) {
            return fail(-50, "订单不存在");
        }
        String page = "https://face." + r.domain() + "/mpsw/pay_page.php?oi=" + order.oi + "&way=" + op;
        String data;
        switch (op) {
            case "w_htm":
            case "w_ym":
            case "qr_htm":
            case "qr_ym":
                data = page;
                break;
            default:
                return fail(-404, "未知接口: " + op);
        }
        order.way = op;
        JsonObject o = ok("ok");
        o.addProperty("data", data);
        return o;
    }

    private JsonObject createOrder(Request r) {
        Account a = sessionAccount(r);
        if (a == null) {
            return sessionLost();
        }
        if (!String.valueOf(a.uid).equals(r.p("uri"))) {
            return fail(-3, "账号与登录状态不符");
        }
        int price = parseInt(r.p("oiM"), -1);
        if (price <= 0) {
            return fail(-51, "充值金额不正确");
        }
        String refusal = payRefusal(a, price);
        JsonObject data = new JsonObject();
        if (refusal != null) {
            data.addProperty("is_sm_pop", 1);
            JsonArray buttons = new JsonArray();
            buttons.add(a.realName == null ? "btn_autonym" : "btn_submit_close_dialog");
            data.add("sm_buttons", buttons);
            data.addProperty("sm_message", refusal);
            JsonObject o = fail(100002, refusal);
            o.add("data", data);
            return o;
        }
        Order order = new Order();
        order.oi = "XY" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%06d", nextOrder++);
        order.uid = a.uid;
        order.uname = a.uname;
        order.price = price;
        order.productId = r.p("prdti");
        order.productName = r.p("prdtN");
        order.roleId = r.p("rli");
        order.serverId = r.p("srvri");
        order.ext = r.p("ext");
        order.channel = r.p("lyi");
        orders.put(order.oi, order);
        data.addProperty("oi", order.oi);
        data.addProperty("ntfUrl", "https://face." + r.domain() + "/mpsw/notify.php");
        JsonObject discount = new JsonObject();
        int percent = parseInt(config.get("pay_discount"), 100);
        discount.addProperty("has_discount", percent < 100 ? 1 : 0);
        discount.addProperty("discount_label", percent < 100
                ? new java.math.BigDecimal(percent).movePointLeft(1).stripTrailingZeros().toPlainString() + "折" : "");
        discount.addProperty("after_discount_money",
                new java.math.BigDecimal(price * percent).movePointLeft(2).stripTrailingZeros().toPlainString());
        data.add("discount", discount);
        data.addProperty("is_sm_pop", 0);
        data.add("sm_buttons", new JsonArray());
        data.addProperty("sm_message", "");
        JsonObject o = ok("下单成功");
        o.add("data", data);
        return o;
    }

    /** The real-name rule for pay: null when the account may pay this price. */
    private String payRefusal(Account a, int price) {
        if (a.realName == null) {
            return "1".equals(config.get("real_name_required")) ? "根据国家规定，充值前需完成实名认证" : null;
        }
        int age = a.age();
        if (age < 8) {
            return "根据国家规定，未满8周岁的用户不能充值";
        }
        if (age < 16 && price > 50) {
            return "根据国家规定，未满16周岁的用户单次充值不能超过50元";
        }
        if (age < 18 && price > 100) {
            return "根据国家规定，未满18周岁的用户单次充值不能超过100元";
        }
        return null;
    }

    private JsonObject paySwitch(String doValue) {
        JsonObject o = ok("ok");
        o.addProperty("pay_do", config.get(doValue));
        return o;
    }

    private JsonObject alipayAop(Request r) {
        Order order = orders.get(r.p("oi"));
        if (order == null) {
            return fail(-50, "订单不存在");
        }
        order.way = "alipay_aop";
        // Alipay's app-pay order strings are signed with the app's RSA key and carry their order
        // details in biz_content, but this string uses an MD5 hex of the order id and price as its
        // sign and puts its fields in unencoded, so the Alipay client would not accept it.
        String orderString = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8"
                + "&out_trade_no=" + order.oi + "&total_amount=" + order.price
                + "&subject=" + order.productName + "&sign=" + md5(order.oi + order.price);
        JsonObject o = ok("ok");
        o.addProperty("data", orderString);
        return o;
    }

    private JsonObject unionpay(Request r) {
        Order order = orders.get(r.p("ext"));
        if (order == null) {
            return fail(-50, "订单不存在");
        }
        order.way = "unionpay";
        JsonObject o = ok("ok");
        o.addProperty("orderid", "TN" + order.oi);
        o.addProperty("partnerid", "stand-in");
        o.addProperty("notify_url", "https://face." + r.domain() + "/mpsw/notify.php");
        return o;
    }

    private JsonObject payQuery(Request r) {
        Order order = orders.get(r.p("oi"));
        if (order == null) {
            return fail(-50, "订单不存在");
        }
        if (!order.paid) {
            return fail(0, "订单未支付");
        }
        JsonObject o = ok("支付成功");
        o.addProperty("sessionid", "");
        return o;
    }

    // reports -----------------------------------------------------------------------------------

    private JsonObject heart(Request r) {
        Account a = accounts.get(parseInt(r.p("user_id"), -1));
        JsonObject info = new JsonObject();
        JsonArray buttons = new JsonArray();
        boolean pop = a != null && a.realName == null && "1".equals(config.get("real_name_required"));
        if (pop) {
            buttons.add("btn_autonym");
        }
        info.addProperty("is_sm_pop", pop ? 1 : 0);
        info.addProperty("sm_message", pop ? "根据国家规定，游戏用户需进行实名认证" : "");
        info.add("sm_buttons", buttons);
        JsonObject o = ok("ok");
        o.add("info", info);
        return o;
    }

    // pages (GET) -------------------------------------------------------------------------------

    private Answer page(Request r) {
        String path = r.path;
        if (path.startsWith("/img/gift/") && path.endsWith(".png")) {
            return new Answer(200, "image/png", Images.giftIcon());
        }
        String title;
        String body;
        if (path.equals("/html/user_agreement.html")) {
            title = "用户协议";
            body = "<p>本页为用户协议（测试环境）。</p>";
        } else if (path.startsWith("/html/notice/")) {
            Notice n = notices.get(path.substring("/html/notice/".length()).replace(".html", ""));
            if (n == null) {
                return null;
            }
            title = n.title;
            body = "<p>" + n.title + "</p><p>" + n.date + "</p>";
        } else if (path.equals("/mpsw/pay_page.php")) {
            Order order = orders.get(r.p("oi"));
            if (order == null) {
                return null;
            }
            title = "订单支付";
            body = "<p>订单 " + order.oi + "</p><p>金额 " + order.price + " 元</p><p>"
                    + (order.paid ? "已支付" : "未支付") + "</p>";
            // the H5 pay page hands the order on to the pay app through its scheme
            if ("w_htm".equals(r.p("way"))) {
                body += "<p><a href=\"weixin://wap/pay?prepayid=" + order.oi + "\">打开微信支付</a></p>";
            } else if ("w_ym".equals(r.p("way"))) {
                body += "<p><a href=\"alipays://platformapi/startapp?appId=20000067&amp;oi=" + order.oi
                        + "\">打开支付宝支付</a></p>";
            }
        } else if (path.startsWith("/html/")) {
            title = path.substring("/html/".length());
            body = "<p>" + title + "</p>";
        } else {
            return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body + "</body></html>";
        return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------
    // accessors for tests (through StubServers)

    synchronized String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    synchronized List<String> smsLog() {
        return new ArrayList<>(smsLog);
    }

    synchronized List<String> accountNames() {
        List<String> names = new ArrayList<>();
        for (Account a : accounts.values()) {
            names.add(a.uname);
        }
        return names;
    }

    synchronized Map<String, String> account(String uname) {
        Account a = accountByName(uname);
        if (a == null) {
            return null;
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(a.uid));
        m.put("uname", a.uname);
        m.put("password", a.password);
        m.put("phone", a.phone);
        m.put("realName", a.realName);
        m.put("idCard", a.idCard);
        m.put("adult", String.valueOf(a.adult()));
        m.put("upgradable", String.valueOf(a.upgradable));
        int open = 0;
        for (Session s : sessions.values()) {
            if (s.uid == a.uid) {
                open++;
            }
        }
        m.put("sessions", String.valueOf(open));
        return m;
    }

    synchronized String createAccount(String uname, String password) {
        if (accountByName(uname) != null) {
            throw new IllegalArgumentException("account exists: " + uname);
        }
        return String.valueOf(newAccount(uname, password).uid);
    }

    synchronized void setAccountPhone(String uname, String phone) {
        existing(uname).phone = phone;
    }

    synchronized void setAccountRealName(String uname, String realName, String idCard) {
        if (idCard != null && idCardBirth(idCard) == null) {
            throw new IllegalArgumentException("not a valid id card number: " + idCard);
        }
        Account a = existing(uname);
        a.realName = realName;
        a.idCard = idCard == null ? null : idCard.toUpperCase();
    }

    synchronized void setAccountUpgradable(String uname, boolean upgradable) {
        existing(uname).upgradable = upgradable;
    }

    synchronized String lastOrderId() {
        String last = null;
        for (String oi : orders.keySet()) {
            last = oi;
        }
        return last;
    }

    synchronized Map<String, String> order(String oi) {
        Order o = orders.get(oi);
        if (o == null) {
            return null;
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("oi", o.oi);
        m.put("uid", String.valueOf(o.uid));
        m.put("uname", o.uname);
        m.put("price", String.valueOf(o.price));
        m.put("productId", o.productId);
        m.put("productName", o.productName);
        m.put("roleId", o.roleId);
        m.put("serverId", o.serverId);
        m.put("ext", o.ext);
        m.put("channel", o.channel);
        m.put("way", o.way);
        m.put("paid", String.valueOf(o.paid));
        return m;
    }

    synchronized void markOrderPaid(String oi) {
        Order o = orders.get(oi);
        if (o == null) {
            throw new IllegalArgumentException("no such order: " + oi);
        }
        o.paid = true;
    }

    synchronized void setForcedUpdate(int versionCode, int type, String url, String text) {
        forcedVersionCode = versionCode;
        forcedType = type;
        forcedUrl = url;
        forcedText = text;
    }

    synchronized String addNotice(String title, String url) {
        Notice n = new Notice();
        n.id = String.valueOf(nextNotice++);
        n.title = title;
        n.url = url != null ? url : "https://image.sdkhost-a.example/html/notice/" + n.id + ".html";
        n.date = LocalDate.now().toString();
        notices.put(n.id, n);
        return n.id;
    }

    synchronized void setMarquee(String[] titles) {
        marquee.clear();
        marquee.addAll(Arrays.asList(titles));
    }

    synchronized void addGift(String hd, String name, int stock) {
        putGift(hd, name, name + "内容", "进入游戏后在设置-兑换码中输入", stock);
    }

    synchronized Map<String, String> gift(String hd) {
        Gift g = gifts.get(hd);
        if (g == null) {
            return null;
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("hd", g.hd);
        m.put("name", g.name);
        m.put("stock", String.valueOf(g.stock));
        for (Map.Entry<Integer, String> claim : g.claims.entrySet()) {
            m.put("code." + claim.getKey(), claim.getValue());
        }
        return m;
    }

    synchronized void failNext(String doValue, int status) {
        failNext.put(doValue, status);
    }

    synchronized void setConfig(String key, String value) {
        if (!config.containsKey(key)) {
            throw new IllegalArgumentException("no such setting: " + key + " (settings: " + config.keySet() + ")");
        }
        config.put(key, value == null ? "" : value);
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private void putGift(String hd, String name, String content, String usage, int stock) {
        Gift g = new Gift();
        g.hd = hd;
        g.name = name;
        g.content = content;
        g.usage = usage;
        g.stock = stock;
        g.endDate = LocalDate.now().plusDays(30).toString();
        gifts.put(hd, g);
    }

    private Account newAccount(String uname, String password) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.password = password;
        accounts.put(a.uid, a);
        return a;
    }

    private Account existing(String uname) {
        Account a = accountByName(uname);
        if (a == null) {
            throw new IllegalArgumentException("no such account: " + uname);
        }
        return a;
    }

    private Account accountByName(String uname) {
        for (Account a : accounts.values()) {
            if (a.uname.equals(uname)) {
                return a;
            }
        }
        return null;
    }

    private Session openSession(Account a, Request r) {
        Session s = new Session();
        s.sid = randomText("0123456789abcdefghijklmnopqrstuv", 26);
        s.uid = a.uid;
        sessions.put(s.sid, s);
        String device = r.p("uuid");
        if (!device.isEmpty()) {
            List<Integer> used = deviceAccounts.get(device);
            if (used == null) {
                used = new ArrayList<>();
                deviceAccounts.put(device, used);
            }
            used.remove(Integer.valueOf(a.uid));
            used.add(a.uid);
        }
        return s;
    }

    /** The open session named by a session id or a token. */
    private Session sessionFor(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Session s : sessions.values()) {
            if (id.equals(s.sid) || id.equals(s.token)) {
                return s;
            }
        }
        return null;
    }

    /** The account of the request's session (phpsessid), or null when the session is unknown or closed. */
    private Account sessionAccount(Request r) {
        Session s = sessionFor(r.p("phpsessid"));
        return s == null ? null : accounts.get(s.uid);
    }

    private JsonObject loginAnswer(Account a, Session s, int isNew) {
        JsonObject o = ok(isNew == 1 ? "注册成功" : "登录成功");
        o.addProperty("isNew", isNew);
        o.addProperty("sessionid", s.sid);
        o.addProperty("uname", a.uname);
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("bindPhone", a.phone != null ? "1" : "0");
        o.addProperty("fcm", a.realName != null ? "1" : "0");
        o.addProperty("p", md5(a.password));
        o.addProperty("platuserid", String.valueOf(a.uid));
        boolean pop = a.realName == null && "1".equals(config.get("real_name_required"));
        JsonObject sm = new JsonObject();
        sm.addProperty("login", pop ? 1 : 0);
        sm.addProperty("ys_0001", 0);
        o.add("sm_s", sm);
        JsonArray buttons = new JsonArray();
        if (pop) {
            buttons.add("btn_autonym");
            buttons.add("btn_wait_autonym");
        }
        o.addProperty("is_sm_pop", pop ? 1 : 0);
        o.add("sm_buttons", buttons);
        o.addProperty("sm_message", pop ? "根据国家规定，游戏用户需进行实名认证" : "");
        return o;
    }

    private SmsCode sendCode(String purpose, String key, String phone, String what) {
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + key, c);
        lastCodeByPhone.put(phone, c.code);
        String line = "SMS to " + phone + ": " + what + " " + c.code;
        smsLog.add(line);
        System.out.println("[stub platform] " + line);
        return c;
    }

    private static boolean passwordMatches(Account a, String given, String type) {
        if ("2".equals(type)) {
            return md5(a.password).equalsIgnoreCase(given);
        }
        return a.password.equals(given) || ("".equals(type) && md5(a.password).equalsIgnoreCase(given));
    }

    private static boolean validPassword(String pwd) {
        return pwd.length() >= 6 && pwd.length() <= 20;
    }

    /** Birth date of an 18-digit resident id card number, or null when the number is not valid. */
    static LocalDate idCardBirth(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private String randomText(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject sessionLost() {
        JsonObject o = fail(SESSION_LOST, "登录状态已失效，请重新登录");
        o.addProperty("error", SESSION_LOST);
        return o;
    }

    private static Answer json(JsonObject o) {
        return new Answer(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------------------------------------
    // state

    private static final class Account {
        int uid;
        String uname;
        String password;
        String phone;
        String realName;
        String idCard;
        /** Made without a chosen name (phone login): may be upgraded to a named account. */
        boolean upgradable;

        int age() {
            LocalDate birth = idCardBirth(idCard);
            return birth == null ? -1 : Period.between(birth, LocalDate.now()).getYears();
        }

        /** 1 adult, 0 minor, -1 no real name. */
        int adult() {
            if (realName == null || idCard == null) {
                return -1;
            }
            return age() >= 18 ? 1 : 0;
        }
    }

    private static final class Session {
        String sid;
        String token;
        int uid;
    }

    private static final class SmsCode {
        String phone;
        String code;
        String uname;
        boolean verified;
    }

    private static final class Order {
        String oi;
        int uid;
        String uname;
        int price;
        String productId;
        String productName;
        String roleId;
        String serverId;
        String ext;
        String channel;
        String way = "";
        boolean paid;
    }

    private static final class Gift {
        String hd;
        String name;
        String content;
        String usage;
        String endDate;
        int stock;
        final Map<Integer, String> claims = new LinkedHashMap<>();
    }

    private static final class Notice {
        String id;
        String title;
        String url;
        String date;
        final Set<String> readBy = new HashSet<>();
    }
}
