/*
 * Stand-in for the ad library's ad server (002_ad, BaseAdApi's transport). It listens on
 * 127.0.0.1 and answers each call, POSTed to /api as a serialized Object[] {service, method,
 * app id, advertising id, user name, args}, with one serialized JDK object: a HashMap for a
 * ValueObject (its rows under "__rows"), an Integer, a long[], a byte[], null, or a Throwable.
 * The ads come from ads.properties beside this class's resources; each answer is filtered for its
 * caller (the app, user and device of the call). Joins and rewards are kept per app, user and
 * device, so a second reward answers ret_cd 4. Placeholder images are served under /img/, the
 * video under /media/, an ad's web page under /page/<id> and, as the library builds its address,
 * /adpage/<app>/<id>/<advertising id>/<hash>. Every call is kept for tests: calls().
 * Run: java -cp stubs/target/classes stubs.adserver.AdServer [port]   (default 18080)
 */
package stubs.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class AdServer {
    /** One call as received. */
    public static final class Call {
        public final String service, method, appId, adId, user;
        public final Object[] args;

        Call(Object[] c) {
            service = (String) c[0];
            method = (String) c[1];
            appId = (String) c[2];
            adId = (String) c[3];
            user = (String) c[4];
            args = c[5] == null ? new Object[0] : (Object[]) c[5];
        }

        @Override
        public String toString() {
            return service + "." + method + " app=" + appId + " adid=" + adId + " user=" + user + " " + Arrays.deepToString(args);
        }
    }

    // Keys whose values the callers read with getLong / getInt; the others are Strings.
    private static final List<String> LONGS = Arrays.asList("app_id", "cmpn_id", "updt_dt", "img_dt", "pnt_amt",
            "vdo_size", "fimg_dt", "fad_nsec", "bnr_nsec", "bnr_rsec", "bnr_isec", "vdo_nsec");
    private static final List<String> INTS = Arrays.asList("ret_cd", "star_rate", "badge_tag", "ad_type", "actn_id",
            "cpc_type", "img_id", "orientation", "ntv_clck_dly", "frame_id", "scale_factor", "bnr_in_eff",
            "bnr_clck_dly", "pay_pnt");

    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private static final Set<String> joins = new HashSet<String>();
    private static final Map<String, Long> paid = new HashMap<String, Long>();
    private static Properties data;
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("ad server on http://127.0.0.1:" + port);
    }

    /** Starts (or restarts) the server with no calls, joins or rewards kept. */
    public static synchronized void start(int port) throws IOException {
        stop();
        data = new Properties();
        data.load(new InputStreamReader(new ByteArrayInputStream(resource("ads.properties")), "UTF-8"));
        calls.clear();
        joins.clear();
        paid.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The calls received since start, oldest first (the live list: a test may clear it). */
    public static List<Call> calls() {
        return calls;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        // The library's ad page (/adpage/<app>/<ad id>/<device>/<hash>) is the ad's page.
        path = path.replaceFirst("^/adpage/[^/]+/(\\d+)/.*", "/page/$1");
        String host = ex.getRequestHeaders().getFirst("Host");
        byte[] body;
        String type = "application/octet-stream";
        try {
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/api")) {
                Object result;
                try {
                    Call call = new Call((Object[]) new ObjectInputStream(ex.getRequestBody()).readObject());
                    calls.add(call);
                    result = answer(call, host);
                } catch (Exception e) {
                    result = e;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(out);
                oos.writeObject(result);
                oos.close();
                body = out.toByteArray();
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                body = resource(path.substring(1));
                type = "image/png";
            } else if (path.matches("/media/[\\w.-]+")) {
                body = resource(path.substring(1));
                type = "video/mp4";
            } else if (path.matches("/page/\\d+") && data.getProperty(path.substring(6) + ".app_nm") != null) {
                String id = path.substring(6);
                body = ("<html><body><h1>" + data.getProperty(id + ".app_nm") + "</h1><p>"
                        + data.getProperty(id + ".app_desc") + "</p></body></html>").getBytes("UTF-8");
                type = "text/html; charset=utf-8";
            } else {
                body = null;
            }
        } catch (IOException e) {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
        ex.close();
    }

    @SuppressWarnings("unchecked")
    private static Object answer(Call call, String host) throws IOException {
        Object[] a = call.args;
        Map<String, Object> req = a.length > 0 && a[0] instanceof Map ? (Map<String, Object>) a[0] : null;
        // Joins and rewards belong to the calling app, user and device.
        String who = call.appId + "|" + call.user + "|" + call.adId;
        String name = call.service + "/" + call.method;
        switch (name) {
        case "common/version":
            return Integer.valueOf(data.getProperty("version"));
        case "common/point_info": {
            long points = 0;
            for (Map.Entry<String, Long> e : paid.entrySet())
                if (e.getKey().startsWith(who + "|"))
                    points += e.getValue();
            return new long[] {points, 0};
        }
        case "common/count":
            return ads(who, req, host, "list", 0).size();
        case "ad/list":
        case "ad/ad_list":
            return table("ad_list", ads(who, req, host, "list", 0), host);
        case "pay/payment_list": {
            // The app list: each app opens straight at its store or web link (a click ad).
            List<HashMap<String, Object>> apps = ads(who, req, host, "list", 0);
            for (HashMap<String, Object> app : apps)
                clickAd(app);
            return table("ad_list", apps, host);
        }
        case "ad/ad_detail": {
            HashMap<String, Object> ad = ad(num(a[0]), host);
            return ad != null ? ad : result(2, "no such ad");
        }
        case "ad/ad_action":
            return join(who, num(a[1]), host, false);
        case "pay/payment":
            return join(who, num(a[1]), host, true);
        case "ad/point_history":
        case "url_install_check/method_install_check":
        case "install_reward_service/install_reward_method":
            return reward(who, num(a[1]), 0, true, host);
        case "ad/point_detail":
            return reward(who, num(a[1]), 0, false, host);
        case "ad.p2/requestPayForAttend":
            return reward(who, num(a[0]), num(a[1]), false, host);
        case "pay_action_service/pay_action_method":
            return once(who + "|action:" + a[1]);
        case "pay_start_service/pay_start_method":
            return once(who + "|start");
        case "native/native_ad":
            // a logic name that the data file does not list has no ads
            return named(table("native", Arrays.asList(data.getProperty("native_logics").split(",")).contains(a[2])
                    ? ads(who, req, host, "image", a.length > 3 ? (int) num(a[3]) : 0) : new ArrayList<HashMap<String, Object>>(), host), a[2]);
        case "banner/banner_ad":
            return named(table("banner", ads(who, req, host, "banner", 0), host), a[2]);
        case "action/frame_ad":
            return named(table("frame", ads(who, req, host, "image", 0), host), a[2]);
        case "action/coupon":
            return table("coupon", ads(who, req, host, "image", (int) num(a[1])), host);
        case "wall/wall_ad":
            return named(table("video", ads(who, req, host, "video", 0), host), a[1]);
        case "ad/image": {
            String icon = data.getProperty(num(a[0]) + ".icon_url");
            if (icon == null)
                throw new IllegalArgumentException("no image " + a[0]);
            return resource("img/" + icon.substring(4) + ".png");
        }
        case "common/logout":
        case "config/config_get":
        case "track_service/track_method":
        case "action/report_action":
        case "report/report_action_tag":
        case "report/report_count":
        case "report/report_payment":
        case "report/report_payment_result":
            return result(0, null);
        default:
            return new UnsupportedOperationException(call.service + "." + call.method);
        }
    }

    /** The ads of one kind that this caller may be shown, at most max of them (0: all). */
    private static List<HashMap<String, Object>> ads(String who, Map<String, Object> req, String host, String kind, int max) throws IOException {
        List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (String id : data.getProperty("ads").split(",")) {
            HashMap<String, Object> ad = ad(Long.parseLong(id), host);
            int adType = (Integer) ad.get("ad_type");
            boolean fits;
            if (kind.equals("list"))
                fits = adType != 2;   // a CPC ad (no point unit) is not a wall ad
            else if (kind.equals("image"))
                fits = (adType == 1 || adType == 2) && ad.get("img_url") != null;
            else if (kind.equals("banner"))
                fits = ad.get("bnr_url") != null;
            else
                fits = ad.get("vdo_url") != null;
            // Left out: ads already paid to this caller, and the calling app's own ad.
            if (!fits || paidFor(who, id) || (req != null && ad.get("app_pkg") != null && ad.get("app_pkg").equals(req.get("app_pkg"))))
                continue;
            if (kind.equals("banner")) {
                ad.put("img_url", ad.get("bnr_url"));
                clickAd(ad);
            }
            rows.add(ad);
            if (rows.size() == max)
                break;
        }
        return rows;
    }

    /** Makes the ad a click ad (ad_type 0) that opens straight at its store link, or else its page. */
    private static void clickAd(HashMap<String, Object> ad) {
        ad.put("ad_type", 0);
        ad.put("clck_url", ad.containsKey("mkt_app_id") ? ad.get("mkt_app_id") : ad.get("cpc_url"));
    }

    /** An ad row (ret_cd 0) with its campaign rows, or null if there is no such ad. */
    private static HashMap<String, Object> ad(long id, String host) throws IOException {
        String p = id + ".";
        if (data.getProperty(p + "ad_type") == null)
            return null;
        HashMap<String, Object> ad = new HashMap<String, Object>();
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        ad.put("ret_cd", 0);
        ad.put("app_id", id);
        ad.put("img_id", (int) id);
        ad.put("updt_dt", Long.valueOf(data.getProperty("img_dt")));
        ad.put("img_dt", Long.valueOf(data.getProperty("img_dt")));
        for (String key : new TreeSet<String>(data.stringPropertyNames())) {
            if (!key.startsWith(p))
                continue;
            String k = key.substring(p.length());
            if (k.startsWith("cmpn.")) {
                HashMap<String, Object> c = new HashMap<String, Object>();
                c.put("app_id", id);
                for (String kv : data.getProperty(key).split(";")) {
                    String[] f = kv.split("=", 2);
                    c.put(f[0], value(f[0], f[1], host));
                }
                rows.add(c);
            } else {
                ad.put(k, value(k, data.getProperty(key), host));
            }
        }
        String media = data.getProperty(p + "vdo_url");
        if (media != null)
            ad.put("vdo_size", (long) resource("media/" + media.substring(6)).length);
        // The first campaign's action and points also on the ad row (read there by row index).
        for (String k : new String[] {"actn_id", "pnt_amt"})
            if (rows.get(0).containsKey(k))
                ad.put(k, rows.get(0).get(k));
        ad.put("__rows", rows);
        return ad;
    }

    private static Object value(String key, String v, String host) {
        if (v.startsWith("img:"))
            return "http://" + host + "/img/" + v.substring(4) + ".png";
        if (v.startsWith("media:"))
            return "http://" + host + "/media/" + v.substring(6);
        if (v.startsWith("page:"))
            return "http://" + host + "/page/" + v.substring(5);
        if (LONGS.contains(key))
            return Long.valueOf(v);
        if (INTS.contains(key))
            return Integer.valueOf(v);
        return v;
    }

    /** An answer of rows with the answer's own fields from the data file. */
    private static HashMap<String, Object> table(String answer, List<HashMap<String, Object>> rows, String host) {
        HashMap<String, Object> t = new HashMap<String, Object>();
        for (String key : data.stringPropertyNames())
            if (key.startsWith(answer + "."))
                t.put(key.substring(answer.length() + 1), value(key.substring(answer.length() + 1), data.getProperty(key), host));
        t.put("__rows", new ArrayList<HashMap<String, Object>>(rows));
        return t;
    }

    /** Names the answer's logic after the requested placement or logic name. */
    private static HashMap<String, Object> named(HashMap<String, Object> t, Object logicName) {
        t.put("logic_nm", logicName);
        return t;
    }

    /** Joins an ad: answers where to take the user (its market or page, or the CPC link). */
    private static HashMap<String, Object> join(String who, long id, String host, boolean cpc) throws IOException {
        HashMap<String, Object> ad = ad(id, host);
        if (ad == null)
            return result(2, "no such ad");
        if (paidFor(who, String.valueOf(id)))
            return result(4, "already paid");
        joins.add(who + "|" + id);
        HashMap<String, Object> r = result(0, null);
        String page = "http://" + host + "/page/" + id;
        if (cpc) {
            r.put("cpc_url", ad.containsKey("cpc_url") ? ad.get("cpc_url") : page);
        } else {
            r.put("mkt_id", ad.containsKey("mkt_id") ? ad.get("mkt_id") : "W");
            r.put("mkt_app_id", ad.containsKey("mkt_app_id") ? ad.get("mkt_app_id") : page);
        }
        r.put("webview_yn", ad.containsKey("webview_yn") ? ad.get("webview_yn") : "N");
        return r;
    }

    /**
     * Pays a campaign of an ad (its first one when cmpnId is 0) once: 0 and pay_pnt the first
     * time, 4 after; 5 when the ad must have been joined and was not; 2 for an unknown ad.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Object> reward(String who, long id, long cmpnId, boolean mustJoin, String host) throws IOException {
        HashMap<String, Object> ad = ad(id, host);
        if (ad == null)
            return result(2, "no such ad");
        HashMap<String, Object> cmpn = null;
        for (HashMap<String, Object> c : (List<HashMap<String, Object>>) ad.get("__rows"))
            if (cmpn == null && (cmpnId == 0 || num(c.get("cmpn_id")) == cmpnId))
                cmpn = c;
        if (cmpn == null)
            return result(2, "no such campaign");
        if (mustJoin && !joins.contains(who + "|" + id))
            return result(5, "not joined");
        String key = who + "|" + id + "|" + cmpn.get("cmpn_id");
        if (paid.containsKey(key))
            return result(4, "already paid");
        long points = cmpn.get("pnt_amt") == null ? 0 : num(cmpn.get("pnt_amt"));
        paid.put(key, points);
        HashMap<String, Object> r = result(0, null);
        r.put("pay_pnt", (int) points);
        return r;
    }

    /** An action paid once per caller: 0 the first time, 4 after. */
    private static HashMap<String, Object> once(String key) {
        if (paid.containsKey(key))
            return result(4, "already paid");
        paid.put(key, 0L);
        return result(0, null);
    }

    private static boolean paidFor(String who, String id) {
        for (String key : paid.keySet())
            if (key.startsWith(who + "|" + id + "|"))
                return true;
        return false;
    }

    private static HashMap<String, Object> result(int code, String message) {
        HashMap<String, Object> r = new HashMap<String, Object>();
        r.put("ret_cd", code);
        if (message != null)
            r.put("ret_msg", message);
        return r;
    }

    private static long num(Object o) {
        return ((Number) o).longValue();
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = AdServer.class.getResourceAsStream("/stubs/adserver/" + name);
        if (in == null)
            throw new IOException("no " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
