/*
 * Stand-ins for the two servers the app talks to and that cannot be had here:
 *  - the SDK's platform server (PlatformServer): every https://<face|poster|bdlogs|adnotify|image>.<DOMAIN>/...
 *    call, DOMAIN sdkhost-a.example, sdkhost-b.example or what its "update" answer lists;
 *  - the game's area server (AreaServer): http://game-api.example/xy_admin/game/api.php?api=Theserver...
 * This is the one entry point for tests and AppStart. start() binds 127.0.0.1:443 (HTTPS) and 127.0.0.1:80
 * (HTTP) once per JVM; the hosts file and trust store beside this file (surefire's argLine sets
 * -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore to them) point the app's unchanged URLs here.
 *
 * Robolectric loads test code in a sandbox class loader, and different sandboxes may load this class again.
 * The servers and their state live once per JVM: in ServerHost as the system class loader loads it (the
 * sandbox's own copy only when the system class loader cannot see it), reached by reflection with JDK types.
 */
package stubs.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class StubServers {

    private static Object host;

    private StubServers() {
    }

    /** Starts both stand-ins (idempotent: one pair per JVM). Throws when a port cannot be bound. */
    public static void start() {
        call("start");
    }

    public static boolean isRunning() {
        return (Boolean) call("isRunning");
    }

    /**
     * Back to the first state: no accounts, sessions, codes, orders or notices; the two default gifts;
     * default settings; forcedUpdate "no update"; the request log emptied. The servers keep running.
     */
    public static void reset() {
        call("reset");
    }

    // requests ------------------------------------------------------------------------------------

    /**
     * Every request that arrived since the last reset, oldest first: its parameters (form fields, query,
     * or the top-level fields of a JSON body) plus "_method", "_host", "_path" and, for a body that is not
     * a form, "_body".
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> requests() {
        return (List<Map<String, String>>) call("requests");
    }

    /**
     * The requests that arrived at one path, e.g. "/sdk/event_trace", "/sdk/heart", "/sdk/up_log",
     * "/face/tj.php", "/face/andUserInfo.php", "/mpsw/sdkErrorLog.php", "/mpsw/payCloseLog.php",
     * "/mpsw/tou_tiao_activation.php", "/mpsw/index.php", "/xy_admin/game/api.php".
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> received(String path) {
        return (List<Map<String, String>>) call("received", path);
    }

    // SMS -----------------------------------------------------------------------------------------

    /** The last code "sent" to a phone (any purpose), or null. */
    public static String lastSmsCode(String phone) {
        return (String) call("lastSmsCode", phone);
    }

    /** Every SMS "sent", as "SMS to <phone>: <what> <code>". */
    @SuppressWarnings("unchecked")
    public static List<String> smsLog() {
        return (List<String>) call("smsLog");
    }

    // accounts ------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public static List<String> accountNames() {
        return (List<String>) call("accountNames");
    }

    /**
     * A copy of an account, or null: uid, uname, password, phone, realName, idCard, adult (1 adult,
     * 0 minor, -1 no real name), upgradable, sessions (open sessions).
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> account(String uname) {
        return (Map<String, String>) call("account", uname);
    }

    /** Creates an account as if registered; returns its uid. */
    public static String createAccount(String uname, String password) {
        return (String) call("createAccount", uname, password);
    }

    public static void setAccountPhone(String uname, String phone) {
        call("setAccountPhone", uname, phone);
    }

    /** Sets (or with nulls clears) the real name; the id card number must be a valid 18-digit one. */
    public static void setAccountRealName(String uname, String realName, String idCard) {
        call("setAccountRealName", uname, realName, idCard);
    }

    /** Whether "accountUp" offers an upgrade to a named account (true for accounts made by phone login). */
    public static void setAccountUpgradable(String uname, boolean upgradable) {
        call("setAccountUpgradable", uname, upgradable);
    }

    // orders --------------------------------------------------------------------------------------

    public static String lastOrderId() {
        return (String) call("lastOrderId");
    }

    /** A copy of an order, or null: oi, uid, uname, price, productId, productName, roleId, serverId, ext, channel, way, paid. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> order(String oi) {
        return (Map<String, String>) call("order", oi);
    }

    /** From now on "Payquery" answers this order paid. */
    public static void markOrderPaid(String oi) {
        call("markOrderPaid", oi);
    }

    // content -------------------------------------------------------------------------------------

    /**
     * "forcedUpdate" answers update=1 with this type (1 silent download, 2 optional, 3 forced), url and
     * text to every app whose versionCode is below versionCode.
     */
    public static void setForcedUpdate(int versionCode, int type, String url, String text) {
        call("setForcedUpdate", versionCode, type, url, text);
    }

    /** Adds a notice ("get_gg", unread until "notice_read"); url null gives a page on the image host. Returns its id. */
    public static String addNotice(String title, String url) {
        return (String) call("addNotice", title, url);
    }

    /** The marquee lines "pmd" answers (none by default). */
    public static void setMarquee(String... titles) {
        call("setMarquee", (Object) titles);
    }

    /** Adds or replaces a gift ("gamecode"/"get_gamecode") with this stock. Defaults: "1" 新手礼包 100, "2" 进阶礼包 50. */
    public static void addGift(String hd, String name, int stock) {
        call("addGift", hd, name, stock);
    }

    /** A copy of a gift, or null: hd, name, stock, and "code.<uid>" for each claimed code. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> gift(String hd) {
        return (Map<String, String>) call("gift", hd);
    }

    /**
     * Changes one setting. Keys and defaults: use_heart 1, heart_time 60, update_refused "" (comma list of
     * domains whose "update" answers an error) (update); ly_login 1, ly_pay 1
     * (lyZt.php platform); ali_switch alipay_aop, wx_switch wx_wap (p_change.php pay_do); float_window 1,
     * destroy_window 1, switch_official 0, official_url "", internal_imeis "" (comma list) (loginInitConfig);
     * kft, kfq, kfq_url, contactURL, pyq, pyq_key, pyq_url (kf); news_url "" (news: empty = no popup);
     * real_name_required 0 (1: login, heartbeat and pay ask accounts without a real name to give one);
     * pay_discount "" (get_oi: the percent of the price an order costs, e.g. "80" gives 8折);
     * unavailable "" (comma list of paths, e.g. "/sdk/event_trace", answered HTTP 503; the request is still logged).
     */
    public static void setConfig(String key, String value) {
        call("setConfig", key, value);
    }

    /** The next request of this call ("do", e.g. "login") fails with that HTTP status (a server fault, e.g. 502). */
    public static void failNext(String doValue, int status) {
        call("failNext", doValue, status);
    }

    /** The base address the area stand-in answers for a channel and pid. */
    public static String gameBaseAddress(String channel, int pid) {
        return (String) call("gameBaseAddress", channel, pid);
    }

    // ---------------------------------------------------------------------------------------------

    private static synchronized Object host() {
        if (host == null) {
            Class<?> type;
            try {
                type = Class.forName("stubs.server.ServerHost", true,
                        ClassLoader.getSystemClassLoader());
            } catch (ClassNotFoundException e) {
                type = ServerHost.class;
            }
            try {
                host = type.getMethod("instance").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return host;
    }

    private static Object call(String name, Object... args) {
        Object target = host();
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("ServerHost has no method " + name);
    }
}
