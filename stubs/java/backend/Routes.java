// Stand-in for the app's backend server (stubs/): the helpers that the account and trade routes share.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

abstract class Routes {
    final Store s;

    Routes(Backend b) {
        s = b.store;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static double num(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String fmt(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static JSONArray page(Req r, List<JSONObject> l) {
        return Store.page(l, r.intParam("page", 1), r.intParam("rows", 10));
    }

    // 两点距离, 公里
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String distance(JSONObject shop, String lng, String lat) {
        if (lng == null || lat == null || !shop.has("longitude")) return "";
        return String.format(Locale.US, "%.1fkm",
                km(num(lng), num(lat), shop.optDouble("longitude"), shop.optDouble("latitude")));
    }

    JSONObject user(String id) throws Refuse {
        JSONObject u = s.byId("user", id);
        if (u == null) throw new Refuse("用户不存在");
        return u;
    }
}
