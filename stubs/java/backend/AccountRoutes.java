// Stand-in for the app's backend server (stubs/): account, address, bank card, wallet, message,
// advert, home index, coupon, collection, browse log and OSS credential routes.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

class AccountRoutes extends Routes {
    // 用户 user: phone, password(明文, 与 LoginActivity 发送的一致), nickName, headPath ...
    // 验证码 smscode: phone, code; 地址 address: defaultPath "1" 默认 / "2"
    // 用户优惠券 userCoupon: state "1" 未使用 / "0" 已使用, 过期由 coupon.endTime 算出
    // 消息 news: type sysNew/noticeNew/logisticsNew, userId 空为全体; 已读 newsRead: userId, newId, isread
    private static final String[] PRIVATE = {"password", "qqOpenId", "weixinOpenId", "registrationId"};
    private static final String[] EDITABLE = {"sexType", "realName", "idNumber", "birthday", "nickName", "headPath",
            "idCardFrontage", "idCardContrary"};
    private final Backend b;
    private final Random random = new Random();

    private AccountRoutes(Backend b) {
        super(b);
        this.b = b;
    }

    static void register(Backend b) {
        AccountRoutes a = new AccountRoutes(b);
        b.route("/appUser/sendRegisterCode", a::sendRegisterCode);
        b.route("/appUser/findPassword", a::sendFindCode);
        b.route("/appUser/register", a::register);
        b.route("/appUser/login", a::login);
        b.route("/appUser/verLogin", a::verLogin);
        b.route("/appUser/otherLogin", a::otherLogin);
        b.route("/appUser/bindPhone", a::bindPhone);
        b.route("/appUser/resetPassword", a::resetPassword);
        b.route("/appUser/getUser", r -> a.userView(a.user(r.need("userId"))));
        b.route("/appUser/updataInfo", a::updateInfo);
        b.route("/appUser/getUserInfoCount", a::userInfoCount);
        b.route("/appUserPath/list", a::addressList);
        b.route("/appUserPath/insert", a::addressSave);
        b.route("/appUserPath/setting", a::addressDefault);
        b.route("/appUserPath/del", a::addressDelete);
        b.route("/bank/list", a::cardList);
        b.route("/bank/bankList", r -> new JSONArray(a.s.all("bank")));
        b.route("/bank/insert", a::cardInsert);
        b.route("/bank/del", a::cardDelete);
        b.route("/appWallet/getInfo", a::wallet);
        b.route("/oss-ins/stsIns", a::stsIns);
        b.route("/feedback/addFeedback", a::feedback);
        b.route("/sysNews/list", a::newsList);
        b.route("/sysNews/update", a::newsUpdate);
        b.route("/sysNews/details", a::newsDetails);
        b.route("/sysNews/cheak", a::newsCheck);
        b.route("/systemSetting/getOne", a::setting);
        b.route("/advertisement/list", a::adverts);
        b.route("/index/AppIndex", a::index);
        b.route("/coupon/list", a::couponList);
        b.route("/coupon/insert", a::couponInsert);
        b.route("/coupon/findCoupon", a::findCoupon);
        b.route("/coupon/userCoupon", a::userCoupon);
        b.route("/collection/list", r -> a.goodsLog(r, "collection"));
        b.route("/collection/insert", a::collectionInsert);
        b.route("/browseLog/list", r -> a.goodsLog(r, "browseLog"));
    }

    // ---- helpers ----

    private static String today() {
        return now().substring(0, 10);
    }

    private static List<JSONObject> newestFirst(List<JSONObject> l, final String field) {
        Collections.sort(l, (x, y) -> y.optString(field).compareTo(x.optString(field)));
        return l;
    }

    private JSONObject userByPhone(String phone) {
        List<JSONObject> l = s.where("user", "phone", phone);
        return l.isEmpty() ? null : l.get(0);
    }

    private JSONObject userView(JSONObject u) throws Exception {
        JSONObject v = new JSONObject(u.toString());
        for (String k : PRIVATE) v.remove(k);
        return v.put("wallet", fmt(balance(u.optString("id"))));
    }

    private JSONObject owned(String kind, String id, String uid, String what) throws Refuse {
        JSONObject o = s.byId(kind, id);
        if (o == null || !o.optString("userId").equals(uid)) throw new Refuse(what + "不存在");
        return o;
    }

    // ---- 验证码, 注册, 登录 ----

    private Object sendCode(String phone) throws Exception {
        if (!phone.matches("1\\d{10}")) throw new Refuse("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        for (JSONObject c : s.where("smscode", "phone", phone)) s.delete("smscode", c.optString("id"));
        s.insert("smscode", new JSONObject().put("phone", phone).put("code", code).put("time", now()));
        System.out.println("[backend] code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(String phone, String code) throws Refuse {
        for (JSONObject c : s.where("smscode", "phone", phone)) {
            if (c.optString("code").equals(code)) {
                s.delete("smscode", c.optString("id"));
                return;
            }
        }
        throw new Refuse("验证码错误");
    }

    private Object sendRegisterCode(Req r) throws Exception {
        return sendCode(r.need("phone"));
    }

    private Object sendFindCode(Req r) throws Exception {
        String phone = r.need("phone");
        if (userByPhone(phone) == null) throw new Refuse("该手机号未注册");
        return sendCode(phone);
    }

    private static void checkPassword(Req r) throws Refuse {
        String p = r.need("password");
        if (!p.equals(r.param("conPassword"))) throw new Refuse("两次输入的密码不一致");
        if (p.length() < 6) throw new Refuse("密码不能少于6位");
    }

    private JSONObject newUser(String phone) throws Exception {
        return s.insert("user", new JSONObject().put("phone", phone).put("username", phone)
                .put("nickName", "用户" + phone.substring(phone.length() - 4)).put("headPath", "")
                .put("createTime", now()).put("updateTime", now()).put("rongyunToken", UUID.randomUUID().toString()));
    }

    private Object register(Req r) throws Exception {
        String phone = r.need("phone");
        if (userByPhone(phone) != null) throw new Refuse("该手机号已注册");
        checkPassword(r);
        checkCode(phone, r.need("verificationCode"));
        JSONObject u = newUser(phone).put("password", r.param("password"));
        return userView(u);
    }

    private JSONObject signIn(JSONObject u, Req r) throws Exception {
        u.put("loginTime", now()).put("token", UUID.randomUUID().toString());
        if (r.param("registrationId") != null) u.put("registrationId", r.param("registrationId"));
        return userView(u);
    }

    private Object login(Req r) throws Exception {
        JSONObject u = userByPhone(r.need("username"));
        if (u == null) throw new Refuse("用户不存在");
        if (!u.optString("password").equals(r.need("password"))) throw new Refuse("密码错误");
        return signIn(u, r);
    }

    private Object verLogin(Req r) throws Exception {
        String phone = r.need("phone");
        JSONObject u = userByPhone(phone);
        if (u == null) throw new Refuse("该手机号未注册");
        checkCode(phone, r.need("verificationCode"));
        return signIn(u, r);
    }

    // 未绑定手机号的第三方账号回 303, LoginActivity 转去 BindPhoneActivity
    private Object otherLogin(Req r) throws Exception {
        String field = r.need("type") + "OpenId", openId = r.need("openId");
        List<JSONObject> l = s.where("user", field, openId);
        if (l.isEmpty()) throw new Refuse("303", "请绑定手机号");
        return signIn(l.get(0), r);
    }

    private Object bindPhone(Req r) throws Exception {
        String phone = r.need("phone"), field = r.need("type") + "OpenId", openId = r.need("openId");
        checkCode(phone, r.need("verificationCode"));
        JSONObject u = userByPhone(phone);
        if (u == null) u = newUser(phone);
        return signIn(u.put(field, openId), r);
    }

    private Object resetPassword(Req r) throws Exception {
        String phone = r.need("phone");
        JSONObject u = userByPhone(phone);
        if (u == null) throw new Refuse("该手机号未注册");
        checkPassword(r);
        checkCode(phone, r.need("verificationCode"));
        u.put("password", r.param("password")).put("updateTime", now());
        return null;
    }

    private Object updateInfo(Req r) throws Exception {
        JSONObject u = user(r.need("userId"));
        for (String k : EDITABLE) if (r.param(k) != null) u.put(k, r.param(k));
        return userView(u.put("updateTime", now()));
    }

    // 个人中心各项数量, 按订单等记录算出
    private Object userInfoCount(Req r) throws Exception {
        JSONObject u = user(r.need("userId"));
        String uid = u.optString("id");
        int[] buy = new int[6], sell = new int[6];
        for (JSONObject o : s.all("order")) {
            int st = (int) num(o.optString("state"));
            if (st < 0 || st > 5) continue;
            if (o.optString("userId").equals(uid)) buy[st]++;
            if (o.optString("sellerId").equals(uid)) sell[st]++;
        }
        int afterSale = 0, auth = 0, release = 0;
        for (JSONObject so : s.where("saleOrder", "userId", uid)) if (so.optString("state").equals("1")) afterSale++;
        for (JSONObject a : s.where("assessment", "appUserId", uid)) {
            if (a.optString("state").equals("0")) auth++;
            if (a.optString("state").equals("1")) release++;
        }
        return new JSONObject().put("id", uid).put("nickName", u.optString("nickName")).put("phone", u.optString("phone"))
                .put("loginTime", u.optString("loginTime")).put("headPath", u.optString("headPath"))
                .put("collectionCount", "" + s.where("collection", "userId", uid).size())
                .put("browselogCount", "" + s.where("browseLog", "userId", uid).size())
                .put("coupobCount", "" + myCoupons(uid, "1").size())
                .put("payingCount", "" + buy[0]).put("deliveryCount", "" + buy[1])
                .put("takeDeliveryCount", "" + buy[2]).put("sevaluateCount", "" + buy[3])
                .put("afterSaleCount", "" + afterSale)
                .put("sellerpayingCount", "" + sell[0]).put("sellerdeliveryCount", "" + sell[1])
                .put("sellertakeDeliveryCount", "" + sell[2]).put("sellersevaluateCount", "" + sell[3])
                .put("authenticationCount", "" + auth).put("releaseCount", "" + release);
    }

    // ---- 收货地址 ----

    private Object addressList(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        return page(r, s.where("address", "userId", uid));
    }

    // 带 pathId 时修改, 否则新增; 用户的第一个地址为默认地址
    private Object addressSave(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        String pathId = r.param("pathId");
        JSONObject a = pathId == null ? new JSONObject() : owned("address", pathId, uid, "地址");
        a.put("userId", uid).put("name", r.need("name")).put("appPhone", r.need("phone"))
                .put("provincialCity", r.need("provincialCity")).put("detailedPath", r.need("detailedPath"));
        if (r.param("zipcode") != null) a.put("zipcode", r.param("zipcode"));
        if (pathId == null) {
            a.put("zipcode", a.optString("zipcode")).put("pcPhone", "")
                    .put("defaultPath", s.where("address", "userId", uid).isEmpty() ? "1" : "2");
            s.insert("address", a);
        }
        return new JSONObject().put("id", a.optString("id"));
    }

    private Object addressDefault(Req r) throws Exception {
        String uid = r.need("userId");
        JSONObject a = owned("address", r.need("pathId"), uid, "地址");
        for (JSONObject o : s.where("address", "userId", uid)) o.put("defaultPath", "2");
        a.put("defaultPath", "1");
        return null;
    }

    private Object addressDelete(Req r) throws Exception {
        String uid = r.need("userId");
        JSONObject a = owned("address", r.need("pathId"), uid, "地址");
        s.delete("address", a.optString("id"));
        List<JSONObject> rest = s.where("address", "userId", uid);
        if (a.optString("defaultPath").equals("1") && !rest.isEmpty()) rest.get(0).put("defaultPath", "1");
        return null;
    }

    // ---- 银行卡, 钱包 ----

    private Object cardList(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : s.where("bankCard", "userId", uid)) {
            JSONObject bank = s.byId("bank", c.optString("bankNameId"));
            l.add(new JSONObject().put("id", c.optString("id")).put("number", c.optString("number"))
                    .put("type", c.optString("type")).put("name", c.optString("name"))
                    .put("bankName", bank == null ? "" : bank.optString("name"))
                    .put("imgPath", bank == null ? "" : bank.optString("imgPath")));
        }
        return new JSONObject().put("result", page(r, l)).put("total", l.size());
    }

    private Object cardInsert(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        String bankId = r.need("bankNameId"), number = r.need("number").replace(" ", "");
        if (s.byId("bank", bankId) == null) throw new Refuse("发卡行不存在");
        if (!number.matches("\\d{12,19}")) throw new Refuse("卡号格式不正确");
        for (JSONObject c : s.where("bankCard", "userId", uid))
            if (c.optString("number").equals(number)) throw new Refuse("该银行卡已绑定");
        JSONObject c = s.insert("bankCard", new JSONObject().put("userId", uid).put("name", r.need("name"))
                .put("bankNameId", bankId).put("type", r.need("type")).put("number", number).put("createTime", now()));
        return new JSONObject().put("id", c.optString("id"));
    }

    private Object cardDelete(Req r) throws Exception {
        s.delete("bankCard", owned("bankCard", r.need("bankId"), r.need("userId"), "银行卡").optString("id"));
        return null;
    }

    // 钱包流水 wallet: type "-1" 为支出, 其余为收入; 余额由流水算出
    private double balance(String uid) {
        double sum = 0;
        for (JSONObject w : s.where("wallet", "userId", uid))
            sum += w.optString("type").equals("-1") ? -num(w.optString("money")) : num(w.optString("money"));
        return sum;
    }

    private Object wallet(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        List<JSONObject> l = newestFirst(s.where("wallet", "userId", uid), "time");
        return new JSONObject().put("wallet", fmt(balance(uid)))
                .put("page", new JSONObject().put("result", page(r, l)).put("total", l.size()));
    }

    // ---- OSS 凭证: 端点就是本服务, 上传的文件存在 Backend.blobs ----

    private Object stsIns(Req r) throws Exception {
        JSONObject k = s.insert("ossKey", new JSONObject().put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""))
                .put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""))
                .put("securityToken", UUID.randomUUID().toString())
                .put("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                        .format(new Date(System.currentTimeMillis() + 3600 * 1000L))));
        JSONObject cred = new JSONObject(k.toString());
        cred.remove("id");
        return new JSONObject().put("credentials", cred).put("backetName", "fushikang")
                .put("endPoint", "http://127.0.0.1:" + b.port());
    }

    private Object feedback(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        JSONObject f = s.insert("feedback", new JSONObject().put("userId", uid).put("source", r.param("source"))
                .put("content", r.need("content")).put("createTime", now()));
        return new JSONObject().put("id", f.optString("id"));
    }

    // ---- 消息 ----

    private String readState(String uid, String newId) {
        for (JSONObject m : s.where("newsRead", "userId", uid))
            if (m.optString("newId").equals(newId)) return m.optString("isread");
        return "1";
    }

    private void markRead(String uid, String newId) throws Exception {
        for (JSONObject m : s.where("newsRead", "userId", uid))
            if (m.optString("newId").equals(newId)) return;
        s.insert("newsRead", new JSONObject().put("userId", uid).put("newId", newId).put("isread", "2"));
    }

    private List<JSONObject> news(String uid, String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : s.where("news", "type", type)) {
            String to = n.optString("userId");
            if ((to.isEmpty() || to.equals(uid)) && !readState(uid, n.optString("id")).equals("3")) l.add(n);
        }
        return newestFirst(l, "createTime");
    }

    private Object newsList(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        JSONArray out = new JSONArray(), p = page(r, news(uid, r.need("type")));
        for (int i = 0; i < p.length(); i++) {
            JSONObject n = new JSONObject(p.getJSONObject(i).toString());
            out.put(n.put("isread", readState(uid, n.optString("id"))));
        }
        return out;
    }

    private Object newsUpdate(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        JSONObject n = s.byId("news", r.need("newId"));
        if (n == null) throw new Refuse("消息不存在");
        markRead(uid, n.optString("id"));
        return null;
    }

    private Object newsDetails(Req r) throws Exception {
        JSONObject n = s.byId("news", r.need("newId"));
        if (n == null) throw new Refuse("消息不存在");
        String uid = r.param("userId");
        if (uid != null && s.byId("user", uid) != null) markRead(uid, n.optString("id"));
        JSONObject v = new JSONObject(n.toString()).put("imgPath", n.optString("img_path"));
        return v.put("isread", uid == null ? "1" : readState(uid, n.optString("id")));
    }

    private Object newsCheck(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        JSONObject o = new JSONObject();
        for (String type : new String[]{"sysNew", "noticeNew", "logisticsNew"}) {
            int unread = 0;
            for (JSONObject n : news(uid, type)) if (readState(uid, n.optString("id")).equals("1")) unread++;
            o.put(type, "" + unread);
        }
        return o;
    }

    private Object setting(Req r) throws Exception {
        String type = r.need("type"), client = r.param("clientType");
        for (JSONObject o : s.where("setting", "type", type))
            if (client == null || o.optString("clientType").equals(client)) return o;
        throw new Refuse("没有该设置");
    }

    // ---- 广告, 首页 ----

    private Object adverts(Req r) throws Exception {
        String number = r.need("number"), type = r.param("type");
        JSONArray a = new JSONArray();
        for (JSONObject o : s.where("advert", "number", number))
            if (type == null || o.optString("type").equals(type)) a.put(o);
        return a;
    }

    private static String commodityType(JSONObject c) {
        return c.optString("newType").equals("1") ? "news" : "second";
    }

    // 首页: 最新二手商品, 销量前三的推荐, 行业及其下级关键字, 品牌, 加盟商
    private Object index(Req r) throws Exception {
        String lng = r.param("longitude"), lat = r.param("latitude");
        List<JSONObject> onSale = s.where("commodity", "status", "1"), second = new ArrayList<>();
        for (JSONObject c : onSale) if (c.optString("newType").equals("2")) second.add(c);
        JSONArray news = new JSONArray();
        for (JSONObject c : newestFirst(second, "create_time").subList(0, Math.min(10, second.size()))) {
            JSONObject seller = s.byId("user", c.optString("sellerId")), shop = s.byId("shop", c.optString("storeId"));
            news.put(new JSONObject().put("id", c.optString("id")).put("aprice", c.optString("price"))
                    .put("head_path", seller == null ? "" : seller.optString("headPath"))
                    .put("nick_name", seller == null ? "" : seller.optString("nickName"))
                    .put("create_time", c.optString("create_time")).put("details", c.optString("details").replaceAll("<[^>]*>", ""))
                    .put("imgs", c.has("img_urls") ? c.optJSONArray("img_urls") : new JSONArray())
                    .put("distance", shop == null ? "" : distance(shop, lng, lat)));
        }
        Collections.sort(onSale, (x, y) -> Double.compare(num(y.optString("sales")), num(x.optString("sales"))));
        JSONArray recommends = new JSONArray();
        for (JSONObject c : onSale.subList(0, Math.min(3, onSale.size()))) {
            JSONArray imgs = c.optJSONArray("img_urls");
            recommends.put(new JSONObject().put("id", c.optString("id")).put("merName", c.optString("name"))
                    .put("price", c.optString("price")).put("commodityType", commodityType(c))
                    .put("imgUrl", imgs != null && imgs.length() > 0 ? imgs.optString(0) : ""));
        }
        JSONArray models = new JSONArray();
        for (JSONObject i : s.where("industry", "parentId", "")) {
            JSONArray keys = new JSONArray();
            for (JSONObject k : s.where("industry", "parentId", i.optString("id")))
                keys.put(new JSONObject().put("id", k.optString("id")).put("name", k.optString("name")));
            models.put(new JSONObject().put("id", i.optString("id")).put("industryId", i.optString("id"))
                    .put("title", i.optString("name")).put("list", keys));
        }
        JSONArray brands = new JSONArray();
        for (JSONObject p : s.all("pinpai"))
            brands.put(new JSONObject().put("id", p.optString("id")).put("title", p.optString("title"))
                    .put("imgPath", p.optString("imgPath")).put("bids", p.optString("industryId")));
        JSONArray business = new JSONArray();
        for (JSONObject f : s.where("shop", "storeType", "franchisee"))
            business.put(new JSONObject().put("id", f.optString("id")).put("name", f.optString("name"))
                    .put("img_path", f.optString("img_path")));
        return new JSONObject().put("news", news).put("recommends", recommends).put("models", models)
                .put("brands", brands).put("business", business);
    }

    // ---- 优惠券 ----

    private static boolean expired(JSONObject c) {
        return c.optString("endTime").compareTo(today()) < 0;
    }

    // state "1" 未使用, "0" 已使用, "2" 已过期(未使用且过了 endTime)
    private List<JSONObject[]> myCoupons(String uid, String state) {
        List<JSONObject[]> l = new ArrayList<>();
        for (JSONObject uc : s.where("userCoupon", "userId", uid)) {
            JSONObject c = s.byId("coupon", uc.optString("couponId"));
            if (c == null) continue;
            boolean used = uc.optString("state").equals("0");
            String st = used ? "0" : expired(c) ? "2" : "1";
            if (st.equals(state)) l.add(new JSONObject[]{uc, c});
        }
        return l;
    }

    private static JSONObject couponView(JSONObject uc, JSONObject c) throws Exception {
        JSONObject v = new JSONObject(c.toString());
        v.remove("id");
        return v.put("couponId", c.optString("id")).put("userCouponId", uc.optString("id"))
                .put("msg", expired(c) ? "1" : "0");
    }

    // 可领取的: 未过期且用户还没领过
    private Object couponList(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : s.all("coupon")) {
            if (expired(c)) continue;
            boolean held = false;
            for (JSONObject uc : s.where("userCoupon", "userId", uid)) held |= uc.optString("couponId").equals(c.optString("id"));
            if (!held) l.add(new JSONObject(c.toString()).put("msg", "0"));
        }
        return page(r, l);
    }

    private Object couponInsert(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        JSONObject c = s.byId("coupon", r.need("couponId"));
        if (c == null) throw new Refuse("优惠券不存在");
        if (expired(c)) throw new Refuse("优惠券已过期");
        for (JSONObject uc : s.where("userCoupon", "userId", uid))
            if (uc.optString("couponId").equals(c.optString("id"))) throw new Refuse("您已领取过该优惠券");
        JSONObject uc = s.insert("userCoupon", new JSONObject().put("userId", uid).put("couponId", c.optString("id"))
                .put("state", "1").put("createTime", now()));
        return new JSONObject().put("id", uc.optString("id"));
    }

    private Object userCoupon(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject[] p : myCoupons(uid, r.need("state"))) l.add(couponView(p[0], p[1]));
        return page(r, l);
    }

    // 下单时可用的: 未使用未过期, 满足金额条件, useType 为 all 或与商品类型 (news/second) 相符
    private Object findCoupon(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id"), type = r.param("type");
        double money = num(r.need("money"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject[] p : myCoupons(uid, "1")) {
            JSONObject c = p[1];
            String use = c.optString("useType", "all");
            if (money < num(c.optString("discountCondition"))) continue;
            if (type != null && !use.equals("all") && !use.equals(type)) continue;
            double off = c.optString("couponType").equals("discount") ? money * (1 - num(c.optString("discount")))
                    : num(c.optString("money"));
            l.add(couponView(p[0], c).put("discountMoney", fmt(Math.min(off, money))));
        }
        return page(r, l);
    }

    // ---- 收藏, 浏览记录 ----

    private Object goodsLog(Req r, String kind) throws Exception {
        String uid = user(r.need("userId")).optString("id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject e : newestFirst(s.where(kind, "userId", uid), "time")) {
            JSONObject c = s.byId("commodity", e.optString("commodityId"));
            if (c == null) continue;
            String st = c.optString("status"), remake = st.equals("1") ? "" : st.equals("3") ? "sell" : "down";
            JSONArray imgs = c.optJSONArray("img_urls");
            l.add(new JSONObject().put("commodityId", c.optString("id")).put("merName", c.optString("name"))
                    .put("price", c.optString("price")).put("imgUrl", imgs != null && imgs.length() > 0 ? imgs.optString(0) : "")
                    .put("status", remake.isEmpty() ? "" : remake.equals("sell") ? "已出售" : "已下架").put("remake", remake)
                    .put("commodityType", commodityType(c)).put("storeId", c.optString("storeId"))
                    .put("time", e.optString("time")).put("date", e.optString("time").length() >= 10 ? e.optString("time").substring(0, 10) : ""));
        }
        return page(r, l);
    }

    // type "1" 收藏, "0" 取消收藏
    private Object collectionInsert(Req r) throws Exception {
        String uid = user(r.need("userId")).optString("id"), cid = r.need("commodityId");
        if (s.byId("commodity", cid) == null) throw new Refuse("商品不存在");
        JSONObject had = null;
        for (JSONObject c : s.where("collection", "userId", uid)) if (c.optString("commodityId").equals(cid)) had = c;
        if ("1".equals(r.need("type"))) {
            if (had != null) throw new Refuse("已收藏该商品");
            s.insert("collection", new JSONObject().put("userId", uid).put("commodityId", cid).put("time", now()));
        } else {
            if (had == null) throw new Refuse("未收藏该商品");
            s.delete("collection", had.optString("id"));
        }
        return null;
    }
}
