// Stand-in for the app's backend server (stubs/): release/appraisal, goods, cart, order, after-sale,
// comment and payment routes. Payment routes only hand back pay parameters; nothing gets paid here.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class TradeRoutes extends Routes {
    // 订单状态: 0 待付款, 1 待发货, 2 待收货, 3 待评价, 4 交易完成, 5 交易取消
    // 订单商品售后状态 order_item_status: 0 正常, 1 退款中, 2 退货退款中, 3 退款完成, 4 退货退款完成
    // 售后单 state: 1 处理中, 2 已完成(同意), 3 不通过, 4 已取消; type: 0 退款, 1 退款/退货, 2 维修
    // 认证评估 state: 0 待认证, 1 已认证待发布, 2 已发布, 7 已取消
    private TradeRoutes(Backend b) {
        super(b);
    }

    static void register(Backend b) {
        TradeRoutes t = new TradeRoutes(b);
        b.route("/release/getReleaseBrand", r -> new JSONArray(t.s.all("pinpai")));
        b.route("/release/getBrandRroperties", t::properties);
        b.route("/release/getEvaluationPjt", r -> new JSONArray(t.s.all("assessItem")));
        b.route("/release/getEstimatedPrice", t::estimatePrice);
        b.route("/release/getRecentFranchisee", t::franchisees);
        b.route("/release/getRecentFranInfo", t::franchiseeInfo);
        b.route("/release/estimate", t::book);
        b.route("/release/getAssessmentList", t::assessments);
        b.route("/release/cancelAssessment", t::cancelAssessment);
        b.route("/release/updAssessmentTime", t::assessmentTime);
        b.route("/release/theShelvesInfo", t::shelvesInfo);
        b.route("/release/theShelvesSub", t::shelvesSub);
        b.route("/commodity/list", t::goodsList);
        b.route("/commodity/details", t::goodsDetails);
        b.route("/commodity/newdetails", t::goodsDetails);
        b.route("/commodity/newList", t::newGoodsList);
        b.route("/commodity/commentList", r -> t.messages(r, "comment"));
        b.route("/commodity/leavinglist", r -> t.messages(r, "leaving"));
        b.route("/leaveMessage/comMessage", t::leaveMessage);
        b.route("/cart/insert", t::cartInsert);
        b.route("/cart/appList", t::cartList);
        b.route("/cart/del", t::cartDel);
        b.route("/order/confirmOrder", t::confirmOrder);
        b.route("/order/createOrder", t::createOrder);
        b.route("/order/orderList", r -> t.orders(r, "userId"));
        b.route("/seller/orderList", r -> t.orders(r, "sellerId"));
        b.route("/order/orderdetil", r -> t.orderView(t.order(r, "userId")));
        b.route("/seller/orderdetil", r -> t.orderView(t.order(r, "sellerId")));
        b.route("/order/cancelOrder", r -> t.step(r, "0", "5", "cancelTime"));
        b.route("/order/confirmreceipt", r -> t.step(r, "2", "3", "signTime"));
        b.route("/order/extend", t::extend);
        b.route("/order/remind", t::remind);
        b.route("/order/orderModification", t::modifyItem);
        b.route("/order/createOrdermerge", t::mergePay);
        b.route("/order/submitordermers", t::submitComments);
        b.route("/order/complaintordermers", t::complaint);
        b.route("/order/saleOrder", r -> t.afterSale(r, t.need(r, "type")));
        b.route("/order/repair", r -> t.afterSale(r, "2"));
        b.route("/order/orderserviceList", t::serviceOrders);
        b.route("/order/saleOrderList", r -> t.saleOrders(r, "userId"));
        b.route("/order/saleOrderSellerList", r -> t.saleOrders(r, "sellerId"));
        b.route("/order/saleOrderdetil", r -> t.saleView(t.saleOrder(r, "userId")));
        b.route("/order/saleOrderSellerdetil", r -> t.saleView(t.saleOrder(r, "sellerId")));
        b.route("/order/addsaleOrder", t::handleSale);
        b.route("/orderComment/orderList", t::sellerComments);
        b.route("/orderComment/ordermersApp", t::commentCounts);
        b.route("/kuaidi/getKuaidi", t::express);
        b.route("/appUser/myCommodityList", t::myGoods);
        b.route("/appUser/changePrice", t::loadChangePrice);
        b.route("/appUser/addchangePrice", t::changePrice);
        b.route("/appUser/shelfdown", t::shelf);
        b.route("/page/getQueryParameter", t::queryParameter);
        b.route("/page/getBrandParameter", t::brandParameter);
        b.route("/industry/level", t::industryLevel);
        b.route("/pay/payInfo", r -> t.payView(t.pay(r, "payId")));
        b.route("/pay/cspay", r -> t.payView(t.pay(r, "payId")).put("payType", r.param("payType")));
        b.route("/alipay/alipay_services_pre", t::alipay);
        // JsonUtils.weixinApply puts the token after the path: /wxpay/weixinApply/<token>
        b.route("/wxpay/weixinApply", t::weixin);
    }

    // ---- helpers ----

    private static String opt(Req r, String n) {
        String v = r.param(n);
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    private String need(Req r, String n) throws Refuse {
        String v = opt(r, n);
        if (v == null) throw new Refuse("缺少参数 " + n);
        return v;
    }

    // 请求中的 JSON 参数, 对象或数组
    private Object json(Req r, String n) throws Refuse {
        String v = need(r, n);
        try {
            return v.startsWith("[") ? new JSONArray(v) : new JSONObject(v);
        } catch (Exception e) {
            throw new Refuse("参数格式不正确 " + n);
        }
    }

    private JSONObject get(String kind, String id, String what) throws Refuse {
        JSONObject o = id == null ? null : s.byId(kind, id);
        if (o == null) throw new Refuse(what + "不存在");
        return o;
    }

    private JSONObject orEmpty(String kind, String id) {
        JSONObject o = s.byId(kind, id);
        return o == null ? new JSONObject() : o;
    }

    private static long time(String t) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static List<JSONObject> sort(List<JSONObject> l, final String field, final boolean desc) {
        Collections.sort(l, (a, b) -> {
            String x = a.optString(field), y = b.optString(field);
            int c = field.equals("price") || field.equals("sales") || field.equals("km") ? Double.compare(num(x), num(y)) : x.compareTo(y);
            return desc ? -c : c;
        });
        return l;
    }

    private static List<String> split(String v) {
        List<String> l = new ArrayList<>();
        if (v != null) for (String p : v.split("[,;]")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    // price 形如 "100-200", "100-", "-200"
    private static boolean inPrice(String range, double p) {
        if (range == null || !range.contains("-")) return true;
        String[] lh = range.split("-", -1);
        return (lh[0].trim().isEmpty() || p >= num(lh[0])) && (lh[1].trim().isEmpty() || p <= num(lh[1]));
    }

    // 按 km 由近到远, 去掉 km
    private static JSONArray nearest(List<JSONObject> l) {
        sort(l, "km", false);
        for (JSONObject o : l) o.remove("km");
        return new JSONArray(l);
    }

    // 用户登录后有 token; 请求带 token 时须与之相同
    private void token(String token, String uid) throws Refuse {
        String t = user(uid).optString("token", null);
        if (token != null && t != null && !t.equals(token)) throw new Refuse("登录已失效，请重新登录");
    }

    private boolean followed(String uid, String cid) {
        for (JSONObject c : s.where("collection", "userId", uid)) if (c.optString("commodityId").equals(cid)) return true;
        return false;
    }

    private JSONObject cartLine(String uid, String cid, String sku) {
        for (JSONObject c : s.where("cart", "userId", uid))
            if (c.optString("commodityId").equals(cid) && (sku == null || sku.equals(c.optString("skuId")))) return c;
        return null;
    }

    // ---- 品牌, 属性, 评估 ----

    // 无 pid: 该行业的第一级属性; 有 pid/vid: 选了 pid 的 vid 之后的下一级
    private Object properties(Req r) throws Exception {
        String ind = need(r, "industryId"), pid = opt(r, "pid"), vid = opt(r, "vid");
        JSONArray a = new JSONArray();
        for (JSONObject p : s.where("shuxing", "industryId", ind)) {
            if (!p.optString("after").equals(pid == null ? "" : pid)) continue;
            if (pid != null && p.has("vid") && !p.optString("vid").equals(vid)) continue;
            a.put(p);
        }
        return a;
    }

    private JSONObject value(String kind, String gid, String vid, String listField) {
        JSONObject g = s.byId(kind, gid);
        JSONArray li = g == null ? null : g.optJSONArray(listField);
        for (int i = 0; li != null && i < li.length(); i++)
            if (li.optJSONObject(i).optString("id").equals(vid)) return li.optJSONObject(i);
        return null;
    }

    // 品牌基价按所选属性的 hedgeRatio 与评估项的 deduction (百分比) 逐项扣减
    private double estimate(JSONObject bean) throws Refuse {
        JSONObject brand = get("pinpai", bean.optString("brandId", null), "品牌");
        double price = brand.optDouble("price", 0);
        for (String pv : split(bean.optString("properties"))) {
            String[] kv = pv.split(":");
            JSONObject v = kv.length == 2 ? value("shuxing", kv[0], kv[1], "li") : null;
            if (v != null) price *= 1 - v.optDouble("hedgeRatio", 0) / 100;
        }
        for (String pv : split(bean.optString("list"))) {
            String[] kv = pv.split(":");
            if (kv.length != 2) continue;
            JSONObject v = kv[1].equals("-1") ? s.byId("assessItem", kv[0]) : value("assessItem", kv[0], kv[1], "list");
            if (v != null) price *= 1 - v.optDouble("deduction", 0) / 100;
        }
        return Math.max(price, 0);
    }

    private Object estimatePrice(Req r) throws Exception {
        JSONObject bean = (JSONObject) json(r, "dataJson");
        return new JSONObject().put("brandId", bean.optString("brandId")).put("userSysOffer", fmt(estimate(bean)));
    }

    private Object franchisees(Req r) throws Exception {
        String area = opt(r, "areaId"), ll = opt(r, "latLong");
        String[] p = ll == null ? new String[0] : ll.split(",");
        String lng = p.length == 2 ? p[0] : null, lat = p.length == 2 ? p[1] : null;
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : s.where("shop", "storeType", "franchisee")) {
            if (area != null && !f.optString("areaId").startsWith(area)) continue;
            l.add(new JSONObject().put("id", f.optString("id")).put("name", f.optString("name"))
                    .put("path", f.optString("path")).put("introduce", f.optString("introduce"))
                    .put("phone", f.optString("phone")).put("distances", distance(f, lng, lat))
                    .put("km", lng == null ? 0 : km(num(lng), num(lat), f.optDouble("longitude"), f.optDouble("latitude"))));
        }
        return nearest(l);
    }

    private Object franchiseeInfo(Req r) throws Exception {
        JSONObject f = get("shop", need(r, "franchiseeId"), "加盟商");
        return new JSONArray().put(new JSONObject().put("加盟商", f.optString("name")))
                .put(new JSONObject().put("地址", f.optString("path")))
                .put(new JSONObject().put("电话", f.optString("phone")))
                .put(new JSONObject().put("简介", f.optString("introduce")));
    }

    // 预约评估 (PingguBean 的 JSON)
    private Object book(Req r) throws Exception {
        JSONObject bean = (JSONObject) json(r, "dataJson");
        user(bean.optString("appUserId"));
        get("shop", bean.optString("franchiseeId", null), "加盟商");
        JSONObject a = new JSONObject();
        for (String k : new String[]{"appUserId", "brandId", "franchiseeId", "serialNumber", "imgPath", "reservaTime", "list", "properties"})
            a.put(k, bean.optString(k));
        a.put("userSysOffer", bean.has("userSysOffer") ? bean.optString("userSysOffer") : fmt(estimate(bean)));
        a.put("state", "0").put("create_time", now());
        s.insert("assessment", a);
        return new JSONObject().put("id", a.optString("id"));
    }

    private String propertyNames(JSONObject a) {
        StringBuilder sb = new StringBuilder();
        for (String pv : split(a.optString("properties"))) {
            String[] kv = pv.split(":");
            JSONObject v = kv.length == 2 ? value("shuxing", kv[0], kv[1], "li") : null;
            if (v != null) sb.append(sb.length() > 0 ? " " : "").append(v.optString("name"));
        }
        return sb.toString();
    }

    private JSONObject assessmentView(JSONObject a) throws Exception {
        JSONObject v = new JSONObject(a.toString());
        v.put("brName", orEmpty("pinpai", a.optString("brandId")).optString("title"));
        v.put("fName", orEmpty("shop", a.optString("franchiseeId")).optString("name"));
        return v.put("propertiesName", propertyNames(a));
    }

    private Object assessments(Req r) throws Exception {
        String state = opt(r, "state");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : sort(s.where("assessment", "appUserId", need(r, "appUserId")), "create_time", true))
            if (state == null || a.optString("state").equals(state)) l.add(assessmentView(a));
        JSONArray rows = Store.page(l, r.intParam("page", 1), r.intParam("row", 10));
        return new JSONObject().put("result", rows).put("total", l.size());
    }

    private Object cancelAssessment(Req r) throws Exception {
        JSONObject a = get("assessment", need(r, "aId"), "认证");
        if (!a.optString("appUserId").equals(need(r, "uid"))) throw new Refuse("不是您的认证");
        if (!a.optString("state").equals("0") && !a.optString("state").equals("1")) throw new Refuse("该认证不能取消");
        if (opt(r, "reason") == null && opt(r, "otherReason") == null) throw new Refuse("请选择取消原因");
        a.put("state", "7").put("reason", r.param("reason")).put("otherReason", r.param("otherReason"));
        return null;
    }

    private Object assessmentTime(Req r) throws Exception {
        JSONObject a = get("assessment", need(r, "aId"), "认证");
        if (!a.optString("state").equals("0")) throw new Refuse("该认证不能修改时间");
        a.put("reservaTime", need(r, "reservaTime"));
        return null;
    }

    // 定价页: 评估单所选属性 (pList) 与检测项 (tList)
    private Object shelvesInfo(Req r) throws Exception {
        JSONObject a = get("assessment", need(r, "aId"), "认证");
        token(opt(r, "token"), a.optString("appUserId"));
        JSONArray pList = new JSONArray(), tList = new JSONArray();
        for (String pv : split(a.optString("properties"))) {
            String[] kv = pv.split(":");
            JSONObject v = kv.length == 2 ? value("shuxing", kv[0], kv[1], "li") : null;
            if (v == null) continue;
            pList.put(new JSONObject().put("id", kv[0]).put("name", orEmpty("shuxing", kv[0]).optString("name"))
                    .put("li", new JSONArray().put(new JSONObject().put("id", v.optString("id")).put("name", v.optString("name")))));
        }
        JSONArray fun = new JSONArray();
        for (String pv : split(a.optString("list"))) {
            String[] kv = pv.split(":");
            if (kv.length != 2) continue;
            JSONObject item = orEmpty("assessItem", kv[0]);
            if (kv[1].equals("-1")) {
                fun.put(new JSONObject().put("id", kv[0]).put("name", item.optString("name")));
                continue;
            }
            JSONObject v = value("assessItem", kv[0], kv[1], "list");
            if (v != null) tList.put(new JSONObject().put("id", kv[0]).put("name", item.optString("name"))
                    .put("testingType", item.optString("testingType"))
                    .put("list", new JSONArray().put(new JSONObject().put("id", v.optString("id")).put("name", v.optString("name")))));
        }
        if (fun.length() > 0) tList.put(new JSONObject().put("id", "-1").put("name", "功能异常").put("testingType", "function").put("list", fun));
        return new JSONObject().put("id", a.optString("id")).put("serialNumber", a.optString("serialNumber"))
                .put("brandName", orEmpty("pinpai", a.optString("brandId")).optString("title"))
                .put("franchiseeOffer", a.optString("franchiseeOffer")).put("presentationPath", a.optString("presentationPath"))
                .put("presentationUrl", a.optString("presentationUrl")).put("newType", "二手")
                .put("pList", pList).put("tList", tList);
    }

    // 已认证的评估单上架为二手商品
    private Object shelvesSub(Req r) throws Exception {
        JSONObject a = get("assessment", need(r, "aId"), "认证");
        token(opt(r, "token"), a.optString("appUserId"));
        if (!a.optString("state").equals("1")) throw new Refuse("该商品未认证或已发布");
        double price = num(need(r, "price"));
        if (price <= 0) throw new Refuse("请输入正确的价格");
        JSONArray prop = new JSONArray(), vids = new JSONArray();
        for (String pv : split(a.optString("properties"))) {
            String[] kv = pv.split(":");
            JSONObject v = kv.length == 2 ? value("shuxing", kv[0], kv[1], "li") : null;
            if (v == null) continue;
            prop.put(new JSONObject().put("pname", orEmpty("shuxing", kv[0]).optString("name")).put("pVal", v.optString("name")));
            vids.put(kv[1]);
        }
        JSONObject brand = orEmpty("pinpai", a.optString("brandId"));
        JSONObject c = new JSONObject().put("newType", "2").put("name", need(r, "merName")).put("price", fmt(price))
                .put("freight", fmt(num(r.param("freight")))).put("details", r.param("details") == null ? "" : r.param("details"))
                .put("slogan", r.param("slogan") == null ? "" : r.param("slogan"))
                .put("img_urls", new JSONArray(split(r.param("imgPaths")))).put("brandId", a.optString("brandId"))
                .put("industryId", brand.optString("industryId")).put("storeId", a.optString("franchiseeId"))
                .put("sellerId", a.optString("appUserId")).put("status", "1").put("stock", "1").put("sales", "0")
                .put("property", prop).put("vids", vids).put("presentationPath", a.optString("presentationPath"))
                .put("presentationUrl", a.optString("presentationUrl")).put("franchiseeOffer", a.optString("franchiseeOffer"))
                .put("assessmentId", a.optString("id")).put("create_time", now());
        s.insert("commodity", c);
        a.put("state", "2").put("commodityId", c.optString("id"));
        return new JSONObject().put("id", c.optString("id"));
    }

    // ---- 商品 ----

    private static String firstImg(JSONObject c) {
        JSONArray a = c.optJSONArray("img_urls");
        return a != null && a.length() > 0 ? a.optString(0) : "";
    }

    private JSONObject goodsView(JSONObject c, String uid) throws Exception {
        JSONObject shop = orEmpty("shop", c.optString("storeId"));
        JSONObject line = uid == null ? null : cartLine(uid, c.optString("id"), null);
        return new JSONObject().put("id", c.optString("id")).put("newType", c.optString("newType"))
                .put("mer_name", c.optString("name")).put("price", c.optString("price")).put("aprice", c.optString("price"))
                .put("img_url", firstImg(c)).put("province", shop.optString("province")).put("city", shop.optString("city"))
                .put("area", shop.optString("area")).put("businessName", shop.optString("name"))
                .put("fname", orEmpty("pinpai", c.optString("brandId")).optString("title"))
                .put("isfollow", String.valueOf(uid != null && followed(uid, c.optString("id"))))
                .put("iscar", String.valueOf(line != null)).put("isCar", String.valueOf(line != null))
                .put("carId", line == null ? "" : line.optString("id")).put("rongyun_token", shop.optString("rongyun_token"))
                .put("storeId", c.optString("storeId")).put("sales", c.optString("sales"));
    }

    private List<JSONObject> onSale(String newType) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : s.where("commodity", "status", "1"))
            if (newType == null || c.optString("newType").equals(newType)) l.add(c);
        return l;
    }

    private List<JSONObject> sorted(Req r, List<JSONObject> l) {
        String col = opt(r, "columnSort");
        if (col == null) col = "create_time";
        if (col.equals("create_time") || col.equals("sales") || col.equals("price"))
            sort(l, col, !"asc".equals(opt(r, "orderSort")));
        return l;
    }

    private Object goodsList(Req r) throws Exception {
        String brand = opt(r, "brandId"), shop = opt(r, "businessId"), name = opt(r, "name"), price = opt(r, "price");
        List<String> vids = split(opt(r, "vids")), names = split(opt(r, "proNames"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : onSale(opt(r, "newType"))) {
            if (brand != null && !brand.equals(c.optString("brandId"))) continue;
            if (shop != null && !shop.equals(c.optString("storeId"))) continue;
            if (name != null && !c.optString("name").contains(name)) continue;
            if (!inPrice(price, num(c.optString("price")))) continue;
            if (!strings(c.optJSONArray("vids")).containsAll(vids)) continue;
            if (!propertyValues(c).containsAll(names)) continue;
            l.add(c);
        }
        JSONArray rows = new JSONArray();
        JSONArray p = page(r, sorted(r, l));
        for (int i = 0; i < p.length(); i++) rows.put(goodsView(p.optJSONObject(i), opt(r, "userId")));
        return new JSONObject().put("result", rows).put("total", l.size());
    }

    private static List<String> propertyValues(JSONObject c) {
        List<String> l = new ArrayList<>();
        JSONArray a = c.optJSONArray("property");
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i).optString("pVal"));
        return l;
    }

    // industryId 自身或其下级
    private boolean underIndustry(String id, String root) {
        for (int depth = 0; id != null && !id.isEmpty() && depth < 10; depth++) {
            if (id.equals(root)) return true;
            id = orEmpty("industry", id).optString("parentId", null);
        }
        return false;
    }

    private Object newGoodsList(Req r) throws Exception {
        String ind = opt(r, "industryId"), name = opt(r, "name"), price = opt(r, "price");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : onSale("1")) {
            if (ind != null && !underIndustry(c.optString("industryId"), ind)) continue;
            if (name != null && !c.optString("name").contains(name)) continue;
            if (inPrice(price, num(c.optString("price")))) l.add(c);
        }
        JSONArray rows = new JSONArray();
        JSONArray p = page(r, sorted(r, l));
        for (int i = 0; i < p.length(); i++) rows.put(goodsView(p.optJSONObject(i), opt(r, "userId")));
        return rows;
    }

    private Object goodsDetails(Req r) throws Exception {
        JSONObject c = get("commodity", need(r, "commodityId"), "商品");
        String uid = opt(r, "userId");
        JSONObject v = goodsView(c, uid), shop = orEmpty("shop", c.optString("storeId"));
        if (uid != null && s.byId("user", uid) != null) { // 浏览记录 (AccountRoutes 的 browseLog/list 读)
            for (JSONObject e : s.where("browseLog", "userId", uid))
                if (e.optString("commodityId").equals(c.optString("id"))) s.delete("browseLog", e.optString("id"));
            s.insert("browseLog", new JSONObject().put("userId", uid).put("commodityId", c.optString("id")).put("time", now()));
        }
        JSONArray imgs = new JSONArray();
        for (String u : strings(c.optJSONArray("img_urls"))) imgs.put(new JSONObject().put("url", u).put("width", "750").put("height", "500"));
        JSONArray sku = c.optJSONArray("merchantSku");
        v.put("merName", c.optString("name")).put("details", c.optString("details")).put("freight", c.optString("freight"))
                .put("slogan", c.optString("slogan")).put("stock", c.optString("stock")).put("sales", c.optString("sales"))
                .put("storeName", shop.optString("name")).put("businessName", new JSONArray().put(shop.optString("name")))
                .put("sellerId", c.optString("sellerId")).put("nickName", orEmpty("user", c.optString("sellerId")).optString("nickName"))
                .put("distance", distance(shop, opt(r, "longitude"), opt(r, "latitude")))
                .put("presentationPath", c.optString("presentationPath")).put("presentationUrl", c.optString("presentationUrl"))
                .put("img_urls", c.optJSONArray("img_urls")).put("imgs", imgs)
                .put("property", c.has("property") ? c.optJSONArray("property") : new JSONArray())
                .put("hasSpec", sku != null && sku.length() > 0 ? "1" : "2")
                .put("skuProperties", c.has("skuProperties") ? c.optJSONArray("skuProperties") : new JSONArray())
                .put("merchantSku", sku == null ? new JSONArray() : sku);
        return v;
    }

    private JSONObject sku(JSONObject c, String skuId) {
        JSONArray a = c.optJSONArray("merchantSku");
        for (int i = 0; skuId != null && a != null && i < a.length(); i++)
            if (a.optJSONObject(i).optString("id").equals(skuId)) return a.optJSONObject(i);
        return null;
    }

    // 商品评价 (comment) 与留言 (leaving) 列表
    private Object messages(Req r, String kind) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray p = page(r, sort(s.where(kind, "commodityId", need(r, "commodityId")), "create_time", true));
        for (int i = 0; i < p.length(); i++) {
            JSONObject c = p.optJSONObject(i), u = orEmpty("user", c.optString("userId"));
            rows.put(new JSONObject().put("id", c.optString("id")).put("appUserId", c.optString("userId"))
                    .put("head_path", u.optString("headPath")).put("nick_name", u.optString("nickName"))
                    .put("create_time", c.optString("create_time")).put("content", c.optString("content"))
                    .put("imgs", c.has("imgs") ? c.optJSONArray("imgs") : new JSONArray()));
        }
        return rows;
    }

    private Object leaveMessage(Req r) throws Exception {
        String uid = need(r, "userId");
        user(uid);
        get("commodity", need(r, "commodityId"), "商品");
        JSONObject m = new JSONObject().put("commodityId", r.param("commodityId")).put("userId", uid)
                .put("content", need(r, "content")).put("imgs", new JSONArray(split(r.param("path")))).put("create_time", now());
        s.insert("leaving", m);
        return new JSONObject().put("id", m.optString("id"));
    }

    // ---- 购物车 ----

    private Object cartInsert(Req r) throws Exception {
        String uid = need(r, "userId"), sku = opt(r, "skuId");
        user(uid);
        JSONObject c = get("commodity", need(r, "commodityId"), "商品");
        if (!c.optString("status").equals("1")) throw new Refuse("商品已下架");
        int n = r.intParam("number", 1);
        if (n < 1) throw new Refuse("数量不正确");
        if (sku != null && sku(c, sku) == null) throw new Refuse("商品规格不存在");
        JSONObject line = cartLine(uid, c.optString("id"), sku == null ? "" : sku);
        if (line == null) {
            line = s.insert("cart", new JSONObject().put("userId", uid).put("commodityId", c.optString("id"))
                    .put("skuId", sku == null ? "" : sku).put("number", "0").put("create_time", now()));
        }
        // 二手商品只有一件
        line.put("number", String.valueOf(c.optString("newType").equals("2") ? 1 : (int) num(line.optString("number")) + n));
        return new JSONObject().put("id", line.optString("id")).put("number", line.optString("number"));
    }

    private Object cartList(Req r) throws Exception {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject l : s.where("cart", "userId", need(r, "userId")))
            if (s.byId("commodity", l.optString("commodityId")) != null) lines.add(l);
        sort(lines, "create_time", true);
        JSONArray p = page(r, lines);
        Map<String, JSONObject> shops = new LinkedHashMap<>();
        for (int i = 0; i < p.length(); i++) {
            JSONObject l = p.optJSONObject(i), c = s.byId("commodity", l.optString("commodityId"));
            String sid = c.optString("storeId");
            JSONObject g = shops.get(sid);
            if (g == null) {
                JSONObject shop = orEmpty("shop", sid);
                shops.put(sid, g = new JSONObject().put("store_id", sid).put("storeName", shop.optString("name"))
                        .put("rongyun_token", shop.optString("rongyun_token")).put("list", new JSONArray()));
            }
            JSONObject sku = sku(c, l.optString("skuId"));
            double price = num(sku != null ? sku.optString("aprice") : c.optString("price"));
            g.getJSONArray("list").put(new JSONObject().put("id", l.optString("id")).put("img_url", firstImg(c))
                    .put("mer_name", c.optString("name")).put("price", fmt(price)).put("number", l.optString("number"))
                    .put("skuId", l.optString("skuId")).put("mer_Id", c.optString("id"))
                    .put("totalPrice", fmt(price * num(l.optString("number"))))
                    .put("commodityType", c.optString("newType").equals("1") ? "news" : "second"));
        }
        return new JSONArray(new ArrayList<>(shops.values()));
    }

    private Object cartDel(Req r) throws Exception {
        String uid = need(r, "userId");
        int n = 0;
        for (String id : split(need(r, "cartIds"))) {
            JSONObject l = s.byId("cart", id);
            if (l != null && l.optString("userId").equals(uid) && s.delete("cart", id)) n++;
        }
        if (n == 0) throw new Refuse("购物车中没有这些商品");
        return null;
    }

    // ---- 确认订单, 下单, 支付参数 ----

    // info: [{storeId, infos:[{commodityId, num, skuId}]}]; 价格按库中的商品与规格计算
    private JSONObject priced(JSONObject in) throws Exception {
        JSONObject c = get("commodity", in.optString("commodityId", null), "商品");
        String skuId = in.optString("skuId", "");
        JSONObject sku = sku(c, skuId);
        int n = Math.max(1, (int) num(in.optString("num", "1")));
        double price = num(sku != null ? sku.optString("aprice") : c.optString("price"));
        double stock = sku != null ? sku.optDouble("num", -1) : num(c.optString("stock", "-1"));
        boolean ok = c.optString("status").equals("1") && (stock < 0 || stock >= n);
        return new JSONObject().put("commodityId", c.optString("id")).put("commodityName", c.optString("name"))
                .put("num", String.valueOf(n)).put("hasSpe", sku != null ? "1" : "2").put("skuId", sku != null ? skuId : "")
                .put("spes", sku != null ? sku.optString("skuName") : "")
                .put("spesl", new JSONArray(sku != null ? Arrays.asList(sku.optString("skuName").split(" ")) : new ArrayList<String>()))
                .put("imgUrl", firstImg(c)).put("price", fmt(price)).put("totalPrice", fmt(price * n))
                .put("freight", fmt(num(c.optString("freight")))).put("ok", ok);
    }

    private JSONObject store(JSONArray infos, String storeId) throws Exception {
        JSONObject shop = get("shop", storeId, "店铺");
        JSONArray out = new JSONArray();
        double amount = 0, freight = 0;
        boolean ok = true;
        for (int j = 0; infos != null && j < infos.length(); j++) {
            JSONObject p = priced(infos.getJSONObject(j));
            amount += num(p.optString("totalPrice"));
            freight = Math.max(freight, num(p.optString("freight")));
            ok &= p.optBoolean("ok");
            out.put(p);
        }
        if (out.length() == 0) throw new Refuse("没有要结算的商品");
        return new JSONObject().put("storeId", storeId).put("storeType", shop.optString("storeType"))
                .put("storeName", shop.optString("name")).put("freight", fmt(freight))
                .put("goodsAmount", amount).put("orderAmount", fmt(amount + freight)).put("infos", out).put("ok", ok);
    }

    private JSONObject defaultAddress(String uid) {
        List<JSONObject> l = s.where("address", "userId", uid);
        for (JSONObject a : l) if (a.optString("defaultPath").equals("1")) return a;
        return l.isEmpty() ? null : l.get(0);
    }

    private Object confirmOrder(Req r) throws Exception {
        String uid = need(r, "userId");
        JSONArray info = (JSONArray) json(r, "info"), suc = new JSONArray();
        double total = 0, freight = 0;
        boolean ok = true;
        List<String> carIds = new ArrayList<>();
        for (int i = 0; i < info.length(); i++) {
            JSONObject g = info.getJSONObject(i);
            JSONObject st = store(g.optJSONArray("infos"), g.optString("storeId", null));
            total += num(st.optString("orderAmount"));
            freight += num(st.optString("freight"));
            ok &= st.optBoolean("ok");
            suc.put(st);
            JSONArray in = st.getJSONArray("infos");
            for (int j = 0; j < in.length(); j++) {
                JSONObject l = cartLine(uid, in.getJSONObject(j).optString("commodityId"), in.getJSONObject(j).optString("skuId"));
                if (l != null) carIds.add(l.optString("id"));
            }
        }
        List<JSONObject> path = new ArrayList<>();
        for (JSONObject sh : s.all("shop")) {
            // 自提门店列表按米显示距离 (ZtOrderAddrListAdapter 加 "米")
            double km = opt(r, "longitude") == null ? 0 : km(num(opt(r, "longitude")), num(opt(r, "latitude")),
                    sh.optDouble("longitude"), sh.optDouble("latitude"));
            path.add(new JSONObject().put("store_id", sh.optString("id")).put("name", sh.optString("name"))
                    .put("path", sh.optString("path")).put("phone", sh.optString("phone"))
                    .put("distance", opt(r, "longitude") == null ? "" : String.format(Locale.US, "%.0f", km * 1000))
                    .put("km", km));
        }
        JSONObject res = new JSONObject().put("suc", suc).put("path", nearest(path))
                .put("carIds", String.join(",", carIds)).put("checkSuc", String.valueOf(ok))
                .put("totalFreight", fmt(freight)).put("totalOrderAmount", fmt(total));
        JSONObject a = defaultAddress(uid);
        if (a != null) res.put("deaddr", new JSONObject().put("addrId", a.optString("id")).put("name", a.optString("name"))
                .put("phone", a.optString("appPhone")).put("zipcode", a.optString("zipcode"))
                .put("provincialCity", a.optString("provincialCity")).put("detailedPath", a.optString("detailedPath")));
        return res;
    }

    // 用户未使用、未过期的优惠券 (AccountRoutes 的 coupon/userCoupon); 满 discountCondition 才可用,
    // couponType discount 乘折扣, cash/other 减金额
    private JSONObject[] coupon(String uid, String couponId, String newType, double amount) throws Exception {
        if (couponId == null || couponId.isEmpty()) return null;
        for (JSONObject uc : s.where("userCoupon", "userId", uid)) {
            JSONObject c = s.byId("coupon", uc.optString("couponId"));
            if (c == null || !uc.optString("state").equals("1") || !(couponId.equals(c.optString("id")) || couponId.equals(uc.optString("id"))))
                continue;
            String use = c.optString("useType", "all");
            if (c.optString("endTime").compareTo(now().substring(0, 10)) < 0) throw new Refuse("优惠券已过期");
            if (!use.equals("all") && !use.equals(newType.equals("1") ? "news" : "second")) throw new Refuse("该优惠券不适用于这些商品");
            if (amount < num(c.optString("discountCondition"))) throw new Refuse("未满足优惠券使用条件");
            return new JSONObject[]{uc, c};
        }
        throw new Refuse("优惠券不可用");
    }

    private static double off(JSONObject c, double amount) {
        double d = c.optString("couponType").equals("discount") ? amount * (1 - num(c.optString("discount"))) : num(c.optString("money"));
        return Math.min(d, amount);
    }

    private Object createOrder(Req r) throws Exception {
        String uid = need(r, "userId");
        user(uid);
        JSONArray info = (JSONArray) json(r, "info");
        List<JSONObject[]> made = new ArrayList<>();
        for (int i = 0; i < info.length(); i++) {
            JSONObject g = info.getJSONObject(i);
            JSONObject st = store(g.optJSONArray("infos"), g.optString("storeId", null));
            if (!st.optBoolean("ok")) throw new Refuse("商品已下架或库存不足");
            boolean mail = !"1".equals(g.optString("mailType"));
            JSONObject o = new JSONObject().put("userId", uid).put("storeId", st.optString("storeId"))
                    .put("state", "0").put("mailType", mail ? "0" : "1").put("isExtend", "false").put("remind", "0")
                    .put("create_time", now()).put("freight", mail ? st.optString("freight") : "0.00")
                    .put("couponId", g.optString("couponId"));
            String addr = g.optString("addrId", null);
            if (mail) {
                JSONObject a = get("address", addr, "收货地址");
                if (!a.optString("userId").equals(uid)) throw new Refuse("收货地址不存在");
                o.put("deliveryName", a.optString("name")).put("phoneNum", a.optString("appPhone"))
                        .put("address", a.optString("provincialCity") + " " + a.optString("detailedPath"));
            } else {
                JSONObject sh = get("shop", addr, "自提门店");
                o.put("deliveryName", sh.optString("name")).put("phoneNum", sh.optString("phone")).put("address", sh.optString("path"));
            }
            double goods = st.optDouble("goodsAmount");
            JSONObject first = s.byId("commodity", st.getJSONArray("infos").getJSONObject(0).optString("commodityId"));
            JSONObject[] cp = coupon(uid, g.optString("couponId"), first.optString("newType"), goods);
            o.put("money", fmt(goods)).put("discountMoney", fmt(cp == null ? 0 : off(cp[1], goods)));
            made.add(new JSONObject[]{o, st, cp == null ? null : cp[0]});
        }
        if (made.isEmpty()) throw new Refuse("没有要结算的商品");
        List<String> ids = new ArrayList<>();
        double pay = 0;
        for (JSONObject[] m : made) {
            JSONObject o = m[0];
            JSONArray in = m[1].getJSONArray("infos");
            String seller = "";
            s.insert("order", o);
            o.put("number", "FSK" + System.currentTimeMillis() + o.optString("id"));
            for (int j = 0; j < in.length(); j++) {
                JSONObject p = in.getJSONObject(j), c = s.byId("commodity", p.optString("commodityId"));
                seller = c.optString("sellerId");
                s.insert("orderItem", new JSONObject().put("orderId", o.optString("id")).put("mer_id", c.optString("id"))
                        .put("mer_name", c.optString("name")).put("img_url", p.optString("imgUrl"))
                        .put("price", p.optString("price")).put("buy_count", p.optString("num"))
                        .put("amount", p.optString("totalPrice")).put("freight", p.optString("freight"))
                        .put("skuId", p.optString("skuId")).put("spes", p.getJSONArray("spesl")).put("order_item_status", "0"));
            }
            o.put("sellerId", seller);
            if (m[2] != null) m[2].put("state", "0").put("orderId", o.optString("id"));
            recompute(o);
            pay += num(o.optString("paymoney"));
            ids.add(o.optString("id"));
        }
        for (String id : split(r.param("carIds"))) {
            JSONObject l = s.byId("cart", id);
            if (l != null && l.optString("userId").equals(uid)) s.delete("cart", id);
        }
        return new JSONObject().put("payid", newPay(uid, ids, pay).optString("id"));
    }

    private JSONObject newPay(String uid, List<String> orderIds, double money) throws Exception {
        return s.insert("pay", new JSONObject().put("userId", uid).put("orderIds", String.join(",", orderIds))
                .put("money", fmt(money)).put("state", "0").put("create_time", now()));
    }

    private void recompute(JSONObject o) throws Exception {
        double money = 0;
        for (JSONObject it : s.where("orderItem", "orderId", o.optString("id"))) money += num(it.optString("amount"));
        o.put("money", fmt(money)).put("paymoney",
                fmt(Math.max(0, money + num(o.optString("freight")) - num(o.optString("discountMoney")))));
    }

    private Object mergePay(Req r) throws Exception {
        String uid = need(r, "userId");
        List<String> ids = new ArrayList<>();
        double money = 0;
        for (String id : split(need(r, "orderIds"))) {
            JSONObject o = get("order", id, "订单");
            if (!o.optString("userId").equals(uid)) throw new Refuse("不是您的订单");
            if (!o.optString("state").equals("0")) throw new Refuse("订单" + o.optString("number") + "不是待付款状态");
            ids.add(id);
            money += num(o.optString("paymoney"));
        }
        return new JSONObject().put("payid", newPay(uid, ids, money).optString("id"));
    }

    private JSONObject pay(Req r, String field) throws Exception {
        JSONObject p = get("pay", need(r, field), "支付单");
        String uid = opt(r, "userId");
        if (uid != null && !uid.equals(p.optString("userId"))) throw new Refuse("不是您的支付单");
        for (String id : split(p.optString("orderIds")))
            if (!orEmpty("order", id).optString("state").equals("0")) throw new Refuse("订单已支付或已取消");
        return p;
    }

    private JSONObject payView(JSONObject p) throws Exception {
        return new JSONObject().put("payId", p.optString("id")).put("money", p.optString("money"))
                .put("orderIds", p.optString("orderIds")).put("state", p.optString("state"));
    }

    private Object alipay(Req r) throws Exception {
        JSONObject p = pay(r, "payId");
        String biz = new JSONObject().put("out_trade_no", p.optString("id")).put("total_amount", p.optString("money"))
                .put("subject", "订单支付").put("product_code", "QUICK_MSECURITY_PAY").toString();
        // The order string carries no sign or sign_type and a placeholder app_id, unlike a real
        // Alipay app-pay order string, which is signed with the merchant's RSA key before the
        // client SDK accepts it.
        return new JSONObject().put("orderString", "app_id=local-standin&method=alipay.trade.app.pay&charset=utf-8"
                + "&timestamp=" + now() + "&biz_content=" + java.net.URLEncoder.encode(biz, "UTF-8"));
    }

    private Object weixin(Req r) throws Exception {
        JSONObject p = pay(r, "payInfoId");
        String path = r.path();
        token(path.length() > "/wxpay/weixinApply/".length() ? path.substring("/wxpay/weixinApply/".length()) : null, p.optString("userId"));
        String nonce = Long.toHexString(new Random().nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is built locally from the pay id and amount instead of coming from WeChat
        // Pay's unified order call.
        String prepay = "wx" + p.optString("id") + p.optString("money").replace(".", "");
        String raw = "appid=local-standin&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=local-standin&prepayid="
                + prepay + "&timestamp=" + ts;
        StringBuilder sign = new StringBuilder();
        // The MD5 covers the sorted fields without the merchant key appended, unlike WeChat Pay,
        // which hashes the string with the key added at the end.
        for (byte x : MessageDigest.getInstance("MD5").digest(raw.getBytes("UTF-8"))) sign.append(String.format("%02X", x));
        return new JSONObject().put("appid", "local-standin").put("partnerid", "local-standin").put("prepayid", prepay)
                .put("noncestr", nonce).put("timestamp", ts).put("packages", "Sign=WXPay").put("sign", sign.toString());
    }

    // ---- 订单 ----

    private JSONObject orderView(JSONObject o) throws Exception {
        JSONObject v = new JSONObject(o.toString()), shop = orEmpty("shop", o.optString("storeId"));
        JSONArray items = new JSONArray();
        int n = 0;
        for (JSONObject it : s.where("orderItem", "orderId", o.optString("id"))) {
            n += (int) num(it.optString("buy_count"));
            items.put(new JSONObject(it.toString()).put("returnamount", it.optString("amount"))
                    .put("seller_id", o.optString("sellerId")).put("nickName", orEmpty("user", o.optString("userId")).optString("nickName")));
        }
        v.put("details", items).put("num", String.valueOf(n)).put("storeName", shop.optString("name"))
                .put("store_id", o.optString("storeId")).put("store_type", shop.optString("storeType"))
                .put("rongyun_token", shop.optString("rongyun_token")).put("childState", "1".equals(o.optString("remind")) ? 1 : 0)
                .put("nickName", orEmpty("user", o.optString("userId")).optString("nickName")).put("mode", "1");
        return v;
    }

    private Object orders(Req r, String who) throws Exception {
        String state = opt(r, "state");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : s.where("order", who, need(r, "userId")))
            if (state == null || o.optString("state").equals(state)) l.add(o);
        JSONArray rows = new JSONArray(), p = page(r, sort(l, "create_time", true));
        for (int i = 0; i < p.length(); i++) rows.put(orderView(p.optJSONObject(i)));
        return rows;
    }

    private JSONObject order(Req r, String who) throws Exception {
        JSONObject o = get("order", need(r, "orderId"), "订单");
        if (!o.optString(who).equals(need(r, "userId"))) throw new Refuse("不是您的订单");
        return o;
    }

    private Object step(Req r, String from, String to, String stamp) throws Exception {
        JSONObject o = order(r, "userId");
        if (!o.optString("state").equals(from)) throw new Refuse("订单当前状态不能进行此操作");
        o.put("state", to).put(stamp, now());
        return null;
    }

    private Object extend(Req r) throws Exception {
        JSONObject o = order(r, "userId");
        if (!o.optString("state").equals("2")) throw new Refuse("只有待收货的订单可以延长收货");
        if (o.optString("isExtend").equals("true")) throw new Refuse("该订单已延长过收货");
        o.put("isExtend", "true");
        return null;
    }

    private Object remind(Req r) throws Exception {
        JSONObject o = order(r, "userId");
        if (!o.optString("state").equals("1")) throw new Refuse("只有待发货的订单可以提醒发货");
        o.put("remind", "1").put("remindTime", now());
        return null;
    }

    // 卖家改待付款订单中某商品的金额
    private Object modifyItem(Req r) throws Exception {
        JSONObject it = get("orderItem", need(r, "orderItemId"), "订单商品");
        JSONObject o = get("order", it.optString("orderId"), "订单");
        if (!o.optString("sellerId").equals(need(r, "userId"))) throw new Refuse("不是您的订单");
        if (!o.optString("state").equals("0")) throw new Refuse("只有待付款的订单可以改价");
        double amount = num(need(r, "amount"));
        if (amount <= 0) throw new Refuse("请输入正确的金额");
        it.put("amount", fmt(amount));
        recompute(o);
        return null;
    }

    private Object submitComments(Req r) throws Exception {
        JSONObject o = order(r, "userId");
        if (!o.optString("state").equals("3")) throw new Refuse("该订单不是待评价状态");
        JSONArray in = (JSONArray) json(r, "mJson");
        for (int i = 0; i < in.length(); i++) {
            JSONObject c = in.getJSONObject(i);
            s.insert("comment", new JSONObject().put("commodityId", c.optString("cid")).put("orderId", o.optString("id"))
                    .put("userId", o.optString("userId")).put("sellerId", o.optString("sellerId")).put("storeId", o.optString("storeId"))
                    .put("commodityServices", c.optString("commodityServices")).put("deliverySpeed", c.optString("deliverySpeed"))
                    .put("content", c.optString("content")).put("imgs", new JSONArray(split(c.optString("imgs"))))
                    .put("create_time", now()));
        }
        o.put("state", "4").put("commentTime", now());
        return null;
    }

    private Object complaint(Req r) throws Exception {
        JSONObject o = order(r, "userId");
        JSONObject c = new JSONObject().put("orderId", o.optString("id")).put("userId", o.optString("userId"))
                .put("type", need(r, "type")).put("explainContent", need(r, "explainContent")).put("phone", need(r, "phone"))
                .put("imgs", new JSONArray(split(r.param("imgs")))).put("create_time", now());
        s.insert("complaint", c);
        return new JSONObject().put("id", c.optString("id"));
    }

    private Object express(Req r) throws Exception {
        String nu = need(r, "expressId"), com = opt(r, "company");
        for (JSONObject e : s.where("express", "nu", nu))
            if (com == null || com.equals(e.optString("com"))) return e;
        throw new Refuse("暂无物流信息");
    }

    // ---- 售后 ----

    private Object afterSale(Req r, String type) throws Exception {
        String uid = need(r, "userId");
        JSONObject it = get("orderItem", need(r, "orderItemId"), "订单商品");
        JSONObject o = get("order", it.optString("orderId"), "订单");
        if (!o.optString("userId").equals(uid)) throw new Refuse("不是您的订单");
        String st = o.optString("state");
        if (!Arrays.asList("1", "2", "3", "4").contains(st)) throw new Refuse("该订单不能申请售后");
        if (!it.optString("order_item_status").equals("0")) throw new Refuse("该商品已在售后中");
        for (JSONObject so : s.where("saleOrder", "orderItemId", it.optString("id")))
            if (so.optString("state").equals("1")) throw new Refuse("该商品已在售后中");
        if (!Arrays.asList("0", "1", "2").contains(type)) throw new Refuse("售后类型不正确");
        JSONObject so = new JSONObject().put("orderId", o.optString("id")).put("orderItemId", it.optString("id"))
                .put("userId", uid).put("sellerId", o.optString("sellerId")).put("storeId", o.optString("storeId"))
                .put("type", type).put("reason", type.equals("2") ? "售后维修" : need(r, "reason"))
                .put("explainContent", r.param("explainContent") == null ? "" : r.param("explainContent"))
                .put("imgs", new JSONArray(split(r.param("imgs")))).put("money", type.equals("2") ? "0.00" : it.optString("amount"))
                .put("state", "1").put("create_time", now());
        s.insert("saleOrder", so);
        if (!type.equals("2")) it.put("order_item_status", type.equals("0") ? "1" : "2");
        return new JSONObject().put("id", so.optString("id"));
    }

    private JSONObject saleView(JSONObject so) throws Exception {
        JSONObject it = orEmpty("orderItem", so.optString("orderItemId")), o = orEmpty("order", so.optString("orderId"));
        JSONObject shop = orEmpty("shop", so.optString("storeId")), u = orEmpty("user", so.optString("userId"));
        return new JSONObject(so.toString()).put("store_id", so.optString("storeId")).put("storeName", shop.optString("name"))
                .put("store_type", shop.optString("storeType")).put("rongyun_token", shop.optString("rongyun_token"))
                .put("mer_id", it.optString("mer_id")).put("mer_name", it.optString("mer_name")).put("img_url", it.optString("img_url"))
                .put("mer_price", it.optString("price")).put("spes", String.join(" ", strings(it.optJSONArray("spes"))))
                .put("number", o.optString("number")).put("appuerId", so.optString("userId"))
                .put("appuerName", u.optString("nickName")).put("nickName", u.optString("nickName"))
                .put("returnTime", so.optString("returnTime"));
    }

    private JSONObject saleOrder(Req r, String who) throws Exception {
        JSONObject so = get("saleOrder", need(r, "saleOrderId"), "售后单");
        if (!so.optString(who).equals(need(r, "userId"))) throw new Refuse("不是您的售后单");
        return so;
    }

    // handletype 1: 处理中的; 2: 卖家为已处理的, 买家为全部记录
    private Object saleOrders(Req r, String who) throws Exception {
        String h = opt(r, "handletype");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject so : s.where("saleOrder", who, need(r, "userId"))) {
            boolean pending = so.optString("state").equals("1");
            if ("1".equals(h) && !pending || "2".equals(h) && who.equals("sellerId") && pending) continue;
            l.add(so);
        }
        JSONArray rows = new JSONArray(), p = page(r, sort(l, "create_time", true));
        for (int i = 0; i < p.length(); i++) rows.put(saleView(p.optJSONObject(i)));
        return rows;
    }

    // 卖家处理: type 2 同意, 3 拒绝
    private Object handleSale(Req r) throws Exception {
        JSONObject so = saleOrder(r, "sellerId");
        String type = need(r, "type");
        if (!so.optString("state").equals("1")) throw new Refuse("该售后单已处理");
        if (!type.equals("2") && !type.equals("3")) throw new Refuse("处理类型不正确");
        so.put("state", type).put("returnTime", now());
        JSONObject it = s.byId("orderItem", so.optString("orderItemId"));
        if (it != null && !so.optString("type").equals("2"))
            it.put("order_item_status", type.equals("3") ? "0" : so.optString("type").equals("0") ? "3" : "4");
        return null;
    }

    private Object serviceOrders(Req r) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : s.where("order", "userId", need(r, "userId")))
            if (Arrays.asList("1", "2", "3", "4").contains(o.optString("state"))) l.add(o);
        JSONArray rows = new JSONArray(), p = page(r, sort(l, "create_time", true));
        for (int i = 0; i < p.length(); i++) rows.put(orderView(p.optJSONObject(i)));
        return rows;
    }

    // ---- 卖家评价管理 ----

    private static boolean ofType(JSONObject c, String type) {
        double st = num(c.optString("commodityServices"));
        if ("praise".equals(type)) return st >= 4;
        if ("inthe".equals(type)) return st >= 3 && st < 4;
        if ("bad".equals(type)) return st < 3;
        return true;
    }

    private Object sellerComments(Req r) throws Exception {
        String type = opt(r, "type");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : s.where("comment", "sellerId", need(r, "userId"))) if (ofType(c, type)) l.add(c);
        JSONArray rows = new JSONArray(), p = page(r, sort(l, "create_time", true));
        for (int i = 0; i < p.length(); i++) {
            JSONObject c = p.optJSONObject(i), g = orEmpty("commodity", c.optString("commodityId"));
            JSONObject o = orEmpty("order", c.optString("orderId"));
            rows.put(new JSONObject().put("id", c.optString("id")).put("commodity_services", c.optString("commodityServices"))
                    .put("content", c.optString("content")).put("create_time", c.optString("create_time"))
                    .put("nick_name", orEmpty("user", c.optString("userId")).optString("nickName")).put("img_url", firstImg(g))
                    .put("mer_name", g.optString("name")).put("aprice", g.optString("price"))
                    .put("storeName", orEmpty("shop", c.optString("storeId")).optString("name"))
                    .put("waybill", o.optString("waybill")).put("expressType", o.optString("expressType")));
        }
        return rows;
    }

    private Object commentCounts(Req r) throws Exception {
        String type = opt(r, "type");
        long nowMs = System.currentTimeMillis(), day = 24L * 3600 * 1000;
        int[] n = new int[5];
        long[] span = {7 * day, 30 * day, 182 * day, 365 * day, Long.MAX_VALUE};
        for (JSONObject c : s.where("comment", "sellerId", need(r, "userId"))) {
            if (!ofType(c, type)) continue;
            long age = nowMs - time(c.optString("create_time"));
            for (int i = 0; i < 5; i++) if (age <= span[i]) n[i]++;
        }
        return new JSONObject().put("lastWeek", "" + n[0]).put("lastMonth", "" + n[1]).put("lastSixMonths", "" + n[2])
                .put("lastYear", "" + n[3]).put("count", "" + n[4]);
    }

    // ---- 我的商品 ----

    private Object myGoods(Req r) throws Exception {
        String uid = need(r, "userId"), type = need(r, "type");
        List<JSONObject> l = new ArrayList<>();
        long nowMs = System.currentTimeMillis();
        if (type.equals("sell")) {
            for (JSONObject o : s.where("order", "sellerId", uid)) {
                if (!Arrays.asList("1", "2", "3", "4").contains(o.optString("state"))) continue;
                for (JSONObject it : s.where("orderItem", "orderId", o.optString("id"))) {
                    JSONObject c = orEmpty("commodity", it.optString("mer_id"));
                    l.add(new JSONObject().put("mer_id", it.optString("mer_id")).put("create_time", o.optString("create_time"))
                            .put("mer_name", it.optString("mer_name")).put("img_url", it.optString("img_url"))
                            .put("mer_price", c.optString("price")).put("price", it.optString("amount"))
                            .put("status", c.optString("status")).put("orderId", o.optString("id"))
                            .put("appuerId", o.optString("userId"))
                            .put("storeName", orEmpty("shop", o.optString("storeId")).optString("name")));
                }
            }
        } else {
            String status = type.equals("down") ? "2" : "1";
            for (JSONObject c : s.where("commodity", "sellerId", uid)) {
                if (!c.optString("status").equals(status)) continue;
                JSONObject shop = orEmpty("shop", c.optString("storeId"));
                l.add(new JSONObject().put("mer_id", c.optString("id")).put("create_time", c.optString("create_time"))
                        .put("mer_name", c.optString("name")).put("img_url", firstImg(c)).put("mer_price", c.optString("price"))
                        .put("price", c.optString("price")).put("status", status).put("storeName", shop.optString("name"))
                        .put("rongyun_token", shop.optString("rongyun_token")).put("appuerId", uid)
                        .put("day", "" + Math.max(0, (nowMs - time(c.optString("create_time"))) / (24L * 3600 * 1000))));
            }
        }
        return page(r, sort(l, "create_time", true));
    }

    private JSONObject mine(Req r) throws Exception {
        JSONObject c = get("commodity", need(r, "commodityId"), "商品");
        if (!c.optString("sellerId").equals(need(r, "userId"))) throw new Refuse("不是您的商品");
        return c;
    }

    private Object loadChangePrice(Req r) throws Exception {
        JSONObject c = mine(r);
        return new JSONObject().put("id", c.optString("id")).put("price", c.optString("price")).put("slogan", c.optString("slogan"))
                .put("details", c.optString("details")).put("freight", c.optString("freight"))
                .put("presentationPath", c.optString("presentationPath")).put("presentationUrl", c.optString("presentationUrl"))
                .put("franchiseeOffer", c.optString("franchiseeOffer"));
    }

    private Object changePrice(Req r) throws Exception {
        JSONObject c = mine(r);
        double price = num(need(r, "price"));
        if (price <= 0) throw new Refuse("请输入正确的价格");
        c.put("price", fmt(price));
        if (opt(r, "freight") != null) c.put("freight", fmt(num(r.param("freight"))));
        if (r.param("details") != null) c.put("details", r.param("details"));
        if (r.param("slogan") != null) c.put("slogan", r.param("slogan"));
        return null;
    }

    private Object shelf(Req r) throws Exception {
        JSONObject c = mine(r);
        String type = need(r, "type");
        if (!type.equals("up") && !type.equals("down")) throw new Refuse("操作类型不正确");
        String to = type.equals("up") ? "1" : "2";
        if (c.optString("status").equals(to)) throw new Refuse(to.equals("1") ? "商品已在售" : "商品已下架");
        c.put("status", to);
        return null;
    }

    // ---- 筛选参数, 行业 ----

    private Object queryParameter(Req r) throws Exception {
        JSONArray brand = new JSONArray();
        for (JSONObject p : s.all("pinpai")) brand.put(new JSONObject().put("id", p.optString("id")).put("title", p.optString("title")));
        List<JSONObject> q = s.all("queryParameter");
        JSONObject res = new JSONObject(q.isEmpty() ? "{}" : q.get(0).toString());
        res.remove("id");
        return res.put("brand", brand);
    }

    // 品牌筛选(BrandParameterBean1): 全部品牌 + bId 所属行业的参数组(不传 bId 时没有参数组)
    private Object brandParameter(Req r) throws Exception {
        String bId = opt(r, "bId");
        JSONArray brands = new JSONArray(), a = new JSONArray();
        for (JSONObject p : s.all("pinpai"))
            brands.put(new JSONObject().put("id", p.optString("id")).put("title", p.optString("title")));
        List<JSONObject> groups = bId == null ? new ArrayList<JSONObject>()
                : s.where("shuxing", "industryId", get("pinpai", bId, "品牌").optString("industryId"));
        for (JSONObject p : groups) {
            JSONArray li = new JSONArray(), src = p.optJSONArray("li");
            for (int i = 0; src != null && i < src.length(); i++)
                li.put(new JSONObject().put("id", src.optJSONObject(i).optString("id")).put("name", src.optJSONObject(i).optString("name")));
            a.put(new JSONObject().put("id", p.optString("id")).put("name", p.optString("name")).put("li", li));
        }
        return new JSONObject().put("brand", brands).put("pros", a);
    }

    private Object industryLevel(Req r) {
        String parent = opt(r, "parentId");
        JSONArray a = new JSONArray();
        for (JSONObject i : s.all("industry"))
            if (i.optString("parentId").equals(parent == null ? "" : parent)) a.put(i);
        return a;
    }
}
