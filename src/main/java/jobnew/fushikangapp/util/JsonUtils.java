/*
 * Turns the server's JSON replies into bean lists and builds the form parameters for a long list
 * of backend endpoints. The parsing helpers at the top read the reCode and codeTxt fields and
 * return untyped Object arrays. Each request method below fills a fresh String-to-String map and
 * passes it to SyncHttp.httpPost or httpPost1, together with Configs.HOST plus an endpoint path, a
 * bean class, msgWhat and the Handler. The request methods return nothing, so their results reach
 * callers only through what SyncHttp does with the Handler and msgWhat.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobnew.fushikangapp.bean.AboutBean;
import jobnew.fushikangapp.bean.AdvertiseBean;
import jobnew.fushikangapp.bean.AttentionBean;
import jobnew.fushikangapp.bean.BaseBean;
import jobnew.fushikangapp.bean.BrandParameterBean;
import jobnew.fushikangapp.bean.BrandParameterBean1;
import jobnew.fushikangapp.bean.BrowseLogBean;
import jobnew.fushikangapp.bean.ChangePriceBean;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.CommentBean;
import jobnew.fushikangapp.bean.CouponBean;
import jobnew.fushikangapp.bean.CouponsBean;
import jobnew.fushikangapp.bean.CreateOrderBean;
import jobnew.fushikangapp.bean.ErshouShopDetailBean;
import jobnew.fushikangapp.bean.ExpressBean;
import jobnew.fushikangapp.bean.FileOsBean;
import jobnew.fushikangapp.bean.GoodsCarListBean;
import jobnew.fushikangapp.bean.IndexBean;
import jobnew.fushikangapp.bean.IndustryLevelBean;
import jobnew.fushikangapp.bean.LeavingListBean;
import jobnew.fushikangapp.bean.MsgListBean;
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.bean.NCGoodsBean;
import jobnew.fushikangapp.bean.NoMsgBean;
import jobnew.fushikangapp.bean.OrderCommentBean;
import jobnew.fushikangapp.bean.OrderDetailsBean;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.bean.OrdermersBean;
import jobnew.fushikangapp.bean.QueryParameterBean;
import jobnew.fushikangapp.bean.SaleOrderBean;
import jobnew.fushikangapp.bean.SaleOrderSellerBean;
import jobnew.fushikangapp.bean.SaleOrderSellerDetailsBean;
import jobnew.fushikangapp.bean.ShopershouListBean;
import jobnew.fushikangapp.bean.ShouHuoAddressListChildBean;
import jobnew.fushikangapp.bean.SureOrderDataBean;
import jobnew.fushikangapp.bean.SysMessageDetailsBean;
import jobnew.fushikangapp.bean.SysMsgDetailsBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.bean.UserInfoCountBean;
import jobnew.fushikangapp.bean.WalletListBean;
import jobnew.fushikangapp.bean.WxApplyBean;
import jobnew.fushikangapp.bean.ZfbPayBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so each method works only on its arguments and the locals it creates, and calls
 * cannot affect one another through this class.
 */
public class JsonUtils {
	// data 可为数组、含 result 数组的对象或单个对象；都不是时原样返回 data 字符串
	public static <T> Object[] getJsonList1(String jsonString,Class<T> cls) throws Exception {
		// Parsing fails with a JSONException if jsonString is not a JSON object, for example a
		// bare array.
		JSONObject obj = new JSONObject(jsonString);
		// reCode is mandatory: getString throws when the key is absent, before anything else is
		// read.
		String reCode = obj.getString("reCode");
		// data starts as the empty string, so a reply without a data key skips every branch below
		// and returns an empty list.
		String data = "";
		String codeTxt = "";
		if(obj.has("data")){
			 // data is read as text here; for an object or array this is its JSON serialization,
			 // which the branches below re-parse or hand to Gson.
			 data = obj.getString("data");
		}

		// codeTxt is also mandatory, so a reply that carries reCode but no codeTxt throws here
		// even if data is well formed.
		codeTxt = obj.getString("codeTxt");
		// obj1 starts empty, so the later has("result") test is simply false whenever data was not
		// re-parsed into it.
		JSONObject obj1 = new JSONObject();
		// The text test is a substring match and passes when any key or value inside data contains
		// the letters result, for example a field named resultCount. Filling obj1 therefore does
		// not mean a result key exists. The instanceof check keeps string or array data from being
		// re-parsed as an object.
		if (data.contains("result") && obj.opt("data") instanceof JSONObject){
			obj1 = new JSONObject(data);
		}
		// This one list is returned for every outcome except the fallback. It stays empty when
		// data is absent, or when result exists but is not an array.
		List<T> list = new ArrayList<T>();
		if (obj.has("data")) {
			// Exact class comparison selects the array branch. Each element must itself be a JSON
			// object, because getJSONObject throws for a number or string element; data [1,2]
			// fails on the first element.
			if (obj.get("data").getClass() == JSONArray.class){
				Gson gson = new Gson();
				JSONArray array = obj.getJSONArray("data");
				JSONObject obj2;
				T t;
				for (int i = 0; i < array.length(); i++) {
					obj2 = array.getJSONObject(i);
					// The element is turned back into text because Gson parses strings, not
					// org.json objects; it fills cls by matching field names.
					t = gson.fromJson(obj2.toString(), cls);
					list.add(t);
				}
			}else if (obj.get("data").getClass() == JSONObject.class && obj1.has("result")){
				// If result is present but is not an array, nothing is added and an empty list is
				// returned; control does not fall through to the single-object branch.
				if (obj1.get("result").getClass() == JSONArray.class){
					Gson gson = new Gson();
					JSONArray array = obj1.getJSONArray("result");
					JSONObject obj2;
					T t;
					for (int i = 0; i < array.length(); i++) {
						obj2 = array.getJSONObject(i);
						t = gson.fromJson(obj2.toString(), cls);
						list.add(t);
					}
				}

			}else if (obj.get("data").getClass() == JSONObject.class ){
				Gson gson = new Gson();
				// Gson parses the data text captured earlier rather than obj1, which may still be
				// the empty placeholder here.
				T t = gson.fromJson(data, cls);
				list.add(t);
			} else {
				// Reached when data is a string, number, boolean or JSON null. Element 0 is then
				// its text form, so data "ok" returns the String ok instead of a list.
				return new Object[]{data, reCode, codeTxt};
			}

		}
		return new Object[] { list, reCode,codeTxt };
	}

	/**
	 * Does no decoding into cls. It returns the whole parsed object as element 0 and the reCode
	 * text as element 1, leaving field extraction to the caller. It throws if the text is not an
	 * object or lacks reCode.
	 */
	public static <T> Object[] getJsonList(String jsonString, Class<T> cls) throws Exception {
		JSONObject obj = new JSONObject(jsonString);
		String code = obj.getString("reCode");
		return new Object[] {obj, code };
	}

	/**
	 * Works like the two-argument form but appends the caller's map as element 2, the same
	 * instance that was passed in, so the reply and that map travel together in one array.
	 */
	public static <T> Object[] getJsonList(String jsonString, Class<T> cls,Map<String,String> map) throws Exception {
		JSONObject obj = new JSONObject(jsonString);
		String code = obj.getString("reCode");
		return new Object[] {obj, code,map };
	}

	/**
	 * Expects a top-level JSON array rather than the reCode envelope. An object string throws a
	 * JSONException, an empty array yields an empty list, and every element must be an object.
	 */
	public static <T> List<T> getJsonData1(String jsonString, Class<T> cls) throws Exception {
		JSONArray jsonArray=new  JSONArray(jsonString);
		List<T> list = new ArrayList<T>();
		Gson gson = new Gson();
		T t;
		JSONObject obj;
		for (int i = 0; i < jsonArray.length(); i++) {
			obj = jsonArray.getJSONObject(i);
			t = gson.fromJson(obj.toString(), cls);
			list.add(t);
		}
		return list;
	}

	/**
	 * Sends the number under the key phone even though the parameter is called userName; BaseBean
	 * is the class handed to SyncHttp.
	 */
	public static void getChecknumber(Context context, String userName, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", userName);
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/sendRegisterCode",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Posts the same phone-only form to the same endpoint as findPassword further down; the two
	 * differ only in using httpPost here and httpPost1 there.
	 */
	public static void findPasswordCode(Context context, String phone, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/findPassword",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * The single password argument fills both password and conPassword, so any confirmation check
	 * on the server always sees matching values. A mismatch between two typed entries has to be
	 * caught before this call.
	 */
	public static void reGistUser(Context context, String phone,String verificationCode,String password, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("verificationCode", verificationCode);
		map.put("password", password);
		map.put("conPassword", password);
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/register",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * registrationId is put as given with no check, so a null id becomes a null map value.
	 */
	public static void loGing(Context context, String username, String password,String registrationId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		map.put("registrationId", registrationId);
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/login",
				map, BaseBean.class,
				msgWhat, mHandler);
	}
	/**
	 * Logs in with a verification code instead of a password; all three fields are sent
	 * unconditionally.
	 */
	public static void verLogin(Context context, String phone,String verificationCode,String registrationId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("verificationCode", verificationCode);
		map.put("registrationId", registrationId);
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/verLogin",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * page and rows arrive as Strings and go in unchanged, unlike myBanklist, which converts ints.
	 * This call goes through httpPost1 with ShouHuoAddressListChildBean.
	 */
	public static void addressList(Context context, String rows,String page,String userId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page);
		map.put("rows", rows);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUserPath/list",
				map, ShouHuoAddressListChildBean.class,
				msgWhat, mHandler);
	}

	/**
	 * The int paging values become decimal text by concatenation; page 3 and rows 10 are sent as
	 * "3" and "10".
	 */
	public static void myBanklist(Context context, String userId,int page,int rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page",page+"");
		map.put("rows", rows+"");
		SyncHttp.httpPost(context, Configs.HOST + "/bank/list",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Sends an empty map; this endpoint takes no parameters from here.
	 */
	public static void bankList(Context context,  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		SyncHttp.httpPost(context, Configs.HOST + "/bank/bankList",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * All five fields are put unconditionally, and nothing here checks the type or the number
	 * format.
	 */
	public static void addBank(Context context, String userId,String name,String bankNameId,String type,String number, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("name", name);
		map.put("bankNameId", bankNameId);
		map.put("type", type);
		map.put("number", number);

		SyncHttp.httpPost(context, Configs.HOST + "/bank/insert",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Builds the same request as getUserInfo1; the only difference is httpPost here and httpPost1
	 * there, so callers choose by which SyncHttp path they need.
	 */
	public static void getUserInfo(Context context, String userId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/getUser",
				map, UserBean.class,
				msgWhat, mHandler);
	}

	public static void getUserInfo1(Context context, String userId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/getUser",
				map, UserBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Only userId is always sent. Each profile field is added only when TextUtil.isValidate
	 * accepts it, so a field that fails that check is left out of the request entirely.
	 */
	public static void changeUserinfo(Context context, String userId, String sexType,String realName,
									  String idNumber,String birthday,String nickName,String headPath,
									  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		// The six checks are independent, so any subset of the profile fields can go in one call.
		if (TextUtil.isValidate(sexType)){
			map.put("sexType", sexType);
		}
		if (TextUtil.isValidate(realName)){
			map.put("realName",realName);
		}
		if (TextUtil.isValidate(idNumber)){
			map.put("idNumber", idNumber);
		}
		if (TextUtil.isValidate(birthday)){
			map.put("birthday", birthday);
		}
		if (TextUtil.isValidate(nickName)){
			map.put("nickName", nickName);
		}
		if (TextUtil.isValidate(headPath)){
			map.put("headPath", headPath);
		}
		SyncHttp.httpPost(context, Configs.HOST + "/appUser/updataInfo",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Requests the same endpoint as stsIns, but through httpPost with BaseBean, whereas stsIns
	 * uses httpPost1 with FileOsBean.
	 */
	public static void getOsskey(Context context, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		SyncHttp.httpPost(context, Configs.HOST + "/oss-ins/stsIns",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Every address field is sent as given. No pathId is included, which is what separates this
	 * request from modifyAddress.
	 */
	public static void addNewAddress(Context context, String userId,String provincialCity,String zipcode,String name,
									 String phone,String detailedPath, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("provincialCity", provincialCity);
		map.put("zipcode", zipcode);
		map.put("name", name);
		map.put("phone", phone);
		map.put("detailedPath", detailedPath);

		SyncHttp.httpPost(context, Configs.HOST + "/appUserPath/insert",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Uses the same insert endpoint as addNewAddress; the extra pathId key is the only difference
	 * in the request.
	 */
	public static void modifyAddress(Context context, String userId,String provincialCity,String zipcode,String name,
									 String phone,String detailedPath,String pathId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("provincialCity", provincialCity);
		map.put("zipcode", zipcode);
		map.put("name", name);
		map.put("phone", phone);
		map.put("detailedPath", detailedPath);
		map.put("pathId", pathId);

		SyncHttp.httpPost(context, Configs.HOST + "/appUserPath/insert",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Sends only the owner and the address id, both put without checks.
	 */
	public static void defaultAddress(Context context, String userId,String pathId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pathId", pathId);
		SyncHttp.httpPost(context, Configs.HOST + "/appUserPath/setting",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Sends the same two keys as defaultAddress, but to the del endpoint.
	 */
	public static void deleteAddress(Context context, String userId,String pathId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pathId", pathId);
		SyncHttp.httpPost(context, Configs.HOST + "/appUserPath/del",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * bankId names the entry to remove, and userId is sent alongside it.
	 */
	public static void delateBank(Context context, String userId,String bankId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("bankId", bankId);
		SyncHttp.httpPost(context, Configs.HOST + "/bank/del",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Takes no parameters; the map is still created, empty, and passed in.
	 */
	public static void sendGetPinpai(Context context, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		SyncHttp.httpPost(context, Configs.HOST + "/release/getReleaseBrand",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * All three ids are put even when null or empty, unlike the guarded fields elsewhere in this
	 * class.
	 */
	public static void getShuxing(Context context,String industryId,String pid ,String vid,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("industryId",industryId);
		map.put("pid",pid);
		map.put("vid",vid);
		SyncHttp.httpPost(context, Configs.HOST + "/release/getBrandRroperties",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Also sends an empty map, here to the evaluation-data endpoint.
	 */
	public static void pingGushuju(Context context,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		SyncHttp.httpPost(context, Configs.HOST + "/release/getEvaluationPjt",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * dataJson is forwarded as one opaque form value, and this method never parses it.
	 */
	public static void pingGuJiage(Context context,String dataJson ,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("dataJson",dataJson);
		SyncHttp.httpPost(context, Configs.HOST + "/release/getEstimatedPrice",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Either location hint may be omitted, because areaId and latLong are each added only if
	 * TextUtil.isValidate accepts them; a call with neither sends an empty form. Each unbraced if
	 * governs only the single put that follows it.
	 */
	public static void jiaMengshangAdd(Context context,String areaId,String latLong ,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtil.isValidate(areaId))
		map.put("areaId",areaId);
		if (TextUtil.isValidate(latLong))
		map.put("latLong",latLong);
		SyncHttp.httpPost(context, Configs.HOST + "/release/getRecentFranchisee",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Sends only franchiseeId, unguarded.
	 */
	public static void jiaMengshang(Context context,String franchiseeId,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("franchiseeId",franchiseeId);
		SyncHttp.httpPost(context, Configs.HOST + "/release/getRecentFranInfo",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Sends the same single dataJson value as pingGuJiage, to the estimate endpoint.
	 */
	public static void yuyuePinggu(Context context,String dataJson,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("dataJson",dataJson);
		SyncHttp.httpPost(context, Configs.HOST + "/release/estimate",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * The page size goes under the key row, singular, while the other list calls here use rows.
	 * The ints are stringified, so page 1 and row 20 become "1" and "20".
	 */
	public static void quanweiRenzhengList(Context context,String appUserId,int page,int row,String state, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appUserId",appUserId);
		map.put("row",row+"");
		map.put("page",page+"");
		map.put("state",state);
		SyncHttp.httpPost(context, Configs.HOST + "/release/getAssessmentList",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Both reason fields are always sent, so a null otherReason becomes a null map value rather
	 * than being dropped.
	 */
	public static void quXiaoRenzheng(Context context,String aId,String uid ,String reason,String otherReason,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aId",aId);
		map.put("uid",uid);
		map.put("reason",reason);
		map.put("otherReason",otherReason);
		SyncHttp.httpPost(context, Configs.HOST + "/release/cancelAssessment",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * reservaTime is passed through as text; this method neither parses nor formats the time.
	 */
	public static void changeTime(Context context,String aId,String reservaTime ,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aId",aId);
		map.put("reservaTime",reservaTime);
		SyncHttp.httpPost(context, Configs.HOST + "/release/updAssessmentTime",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * The token travels as a form field here, whereas weixinApply puts its token in the URL path.
	 */
	public static void dingJia(Context context,String aId,String token ,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("aId",aId);
		map.put("token",token);
		SyncHttp.httpPost(context, Configs.HOST + "/release/theShelvesInfo",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * All eight listing fields are put unconditionally. imgPaths is one string value, so any set
	 * of images has to be packed into it before the call.
	 */
	public static void shangJiaphone(Context context,String token,String aId,String merName,String price,String details,
									 String slogan,String imgPaths,String freight,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",token);
		map.put("aId",aId);
		map.put("merName",merName);
		map.put("price",price);
		map.put("details",details);
		map.put("slogan",slogan);
		map.put("imgPaths",imgPaths);
		map.put("freight",freight);
		SyncHttp.httpPost(context, Configs.HOST + "/release/theShelvesSub",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Builds the commodity list filter. source, rows and page are always sent; each other filter
	 * is sent only when TextUtil.isValidate passes, so an unused filter is simply absent. This
	 * uses httpPost with BaseBean, whereas the 1 and 2 variants use httpPost1 with
	 * ShopershouListBean.
	 */
	public static void getShopListerShou(Context context,
										 String source,
										 String userId,
										 String brandId,
										 String price,
										 String newType,
										 String vids,
										 String columnSort,
										 String orderSort,
										 int rows,
										 int page,
										 String businessId,
										 int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source",source);
		if (TextUtil.isValidate(userId))
			map.put("userId",userId);
		if (TextUtil.isValidate(brandId))
			map.put("brandId",brandId);
		if (TextUtil.isValidate(price))
			map.put("price",price);
		if (TextUtil.isValidate(newType))
			map.put("newType",newType);
		if (TextUtil.isValidate(vids))
			map.put("vids",vids);
		if (TextUtil.isValidate(columnSort))
			map.put("columnSort",columnSort);
		if (TextUtil.isValidate(orderSort))
			map.put("orderSort",orderSort);
		// The int values are concatenated into text, so rows 10 becomes "10".
		map.put("rows",rows+"");
		map.put("page",page+"");
		if (TextUtil.isValidate(businessId))
			map.put("businessId",businessId);

		SyncHttp.httpPost(context, Configs.HOST + "/commodity/list",
				map, BaseBean.class,
				msgWhat, mHandler);
	}

	/**
	 * Takes the same filters as getShopListerShou plus name, with rows taken as a String. Because
	 * rows+"" is concatenation, a null rows is sent as the text null rather than being omitted.
	 */
	public static void getShopListerShou1(Context context,
										 String source,
										 String userId,
										 String brandId,
										 String price,
										 String newType,
										 String vids,
										 String columnSort,
										 String orderSort,
										 String rows,
										 int page,
										 String businessId,
										 String name,
										 int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source",source);
		if (TextUtil.isValidate(userId))
			map.put("userId",userId);
		if (TextUtil.isValidate(brandId))
			map.put("brandId",brandId);
		if (TextUtil.isValidate(price))
			map.put("price",price);
		if (TextUtil.isValidate(newType))
			map.put("newType",newType);
		if (TextUtil.isValidate(vids))
			map.put("vids",vids);
		if (TextUtil.isValidate(columnSort))
			map.put("columnSort",columnSort);
		if (TextUtil.isValidate(orderSort))
			map.put("orderSort",orderSort);
		map.put("rows",rows+"");
		map.put("page",page+"");
		if (TextUtil.isValidate(businessId))
			map.put("businessId",businessId);
		if (TextUtil.isValidate(name))
			map.put("name",name);

		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/list",
				map, ShopershouListBean.class,
				msgWhat, mHandler);
	}
	/**
	 * Extends getShopListerShou1 with proNames, which is likewise added only when it passes
	 * TextUtil.isValidate; everything else is built the same way.
	 */
	public static void getShopListerShou2(Context context,
										  String source,
										  String userId,
										  String brandId,
										  String price,
										  String newType,
										  String vids,
										  String columnSort,
										  String orderSort,
										  String rows,
										  int page,
										  String businessId,
										  String name,
										  String proNames,
										  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source",source);
		if (TextUtil.isValidate(userId))
			map.put("userId",userId);
		if (TextUtil.isValidate(brandId))
			map.put("brandId",brandId);
		if (TextUtil.isValidate(price))
			map.put("price",price);
		if (TextUtil.isValidate(newType))
			map.put("newType",newType);
		if (TextUtil.isValidate(vids))
			map.put("vids",vids);
		if (TextUtil.isValidate(columnSort))
			map.put("columnSort",columnSort);
		if (TextUtil.isValidate(orderSort))
			map.put("orderSort",orderSort);
		map.put("rows",rows+"");
		map.put("page",page+"");
		if (TextUtil.isValidate(businessId))
			map.put("businessId",businessId);
		if (TextUtil.isValidate(name))
			map.put("name",name);
		if (TextUtil.isValidate(proNames))
			map.put("proNames",proNames);

		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/list",
				map, ShopershouListBean.class,
				msgWhat, mHandler);
	}

	/**
	 * longitude and latitude are put unconditionally while userId is optional, so these two keys
	 * are always present with whatever value the caller supplies.
	 */
	public static void getShopListDetail(Context context,
										 String source,
										 String userId,
										 String longitude,
										 String latitude,
										 String commodityId,
										 int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source",source);
		if (TextUtil.isValidate(userId))
			map.put("userId",userId);
		map.put("longitude",longitude);
		map.put("latitude",latitude);
		map.put("commodityId",commodityId);

		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/details",
				map, ErshouShopDetailBean.class,
				msgWhat, mHandler);
	}

	/**
	 * skuId is optional and is left out when it fails TextUtil.isValidate. The nested
	 * GoodsCarListBean.GoodsBean class is what SyncHttp receives as the reply type.
	 */
	public static void cartInsert(Context context, String userId,String commodityId,String number,String skuId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("commodityId", commodityId);
		map.put("number", number);
		if (TextUtil.isValidate(skuId))
			map.put("skuId", skuId);
		SyncHttp.httpPost1(context, Configs.HOST + "/cart/insert",
				map, GoodsCarListBean.GoodsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * page is a String passed as is, while rows is an int that gets stringified, so rows 10
	 * becomes "10".
	 */
	public static void cartAppList(Context context, String userId,String page,int rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page);
		map.put("rows", rows+"");

		SyncHttp.httpPost1(context, Configs.HOST + "/cart/appList",
				map, GoodsCarListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Posts to order/confirmOrder with source fixed to app. info is forwarded as one value without
	 * inspection, and SureOrderDataBean is the reply type.
	 */
	public static void commodityDetails(Context context, String userId,String info,String latitude,String longitude, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		map.put("info", info);
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/confirmOrder",
				map, SureOrderDataBean.class,
				msgWhat, mHandler);


	}

	/**
	 * cartIds is a single string, so removing several entries means packing them into that one
	 * value before the call.
	 */
	public static void cartDel(Context context, String userId,String cartIds, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("cartIds", cartIds);

		SyncHttp.httpPost1(context, Configs.HOST + "/cart/del",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * state is an int converted to text, so state 0 is sent as "0"; rows is already a String.
	 */
	public static void userCoupon(Context context, String userId,int page,String rows,int state, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page+"");
		map.put("rows", rows);
		map.put("state", state+"");

		SyncHttp.httpPost1(context, Configs.HOST + "/coupon/userCoupon",
				map, CouponsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * The key is carIds here, while cartDel uses cartIds; the value passes through unchanged.
	 */
	public static void createOrder(Context context, String userId,String carIds,String info, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		map.put("carIds", carIds);
		map.put("info", info);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/createOrder",
				map, CreateOrderBean.class,
				msgWhat, mHandler);


	}


	/**
	 * A state of "-1" means no state filter, and the key is then left out altogether; any other
	 * value, such as "2", is sent as state=2. state must not be null, because equals is called on
	 * it.
	 */
	public static void buyerOrderList(Context context, String userId,String state,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		if (!state.equals("-1"))
			map.put("state", state);
		map.put("page", page+"");
		map.put("rows", rows);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/orderList",
				map, OrderListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Applies the same state rule as buyerOrderList, sent to the seller endpoint with the same
	 * OrderListBean.
	 */
	public static void sellerOrderList(Context context, String userId,String state,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		if (!state.equals("-1"))
			map.put("state", state);
		map.put("page", page+"");
		map.put("rows", rows);
		SyncHttp.httpPost1(context, Configs.HOST + "/seller/orderList",
				map, OrderListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends source, user and order id, all unguarded.
	 */
	public static void cancelOrder(Context context, String userId,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		map.put("orderId", orderId);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/cancelOrder",
				map, BaseBean.class,
				msgWhat, mHandler);


	}


	/**
	 * orderdetil and sellerOrderdetil send identical forms and share OrderDetailsBean; only the
	 * path prefix differs.
	 */
	public static void orderdetil(Context context, String userId,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		map.put("orderId", orderId);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/orderdetil",
				map, OrderDetailsBean.class,
				msgWhat, mHandler);


	}

	public static void sellerOrderdetil(Context context, String userId,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		map.put("orderId", orderId);
		SyncHttp.httpPost1(context, Configs.HOST + "/seller/orderdetil",
				map, OrderDetailsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * orderIds and orderNums are each one string, and this method does not check that they line
	 * up.
	 */
	public static void createOrdermerge(Context context, String userId,String orderIds,String orderNums, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "app");
		map.put("userId", userId);
		map.put("orderIds", orderIds);
		map.put("orderNums", orderNums);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/createOrdermerge",
				map, CreateOrderBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Only payId is sent; no user id accompanies it.
	 */
	public static void payInfo(Context context, String payId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("payId", payId);

		SyncHttp.httpPost1(context, Configs.HOST + "/pay/payInfo",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * expressId and company are both put unconditionally, and ExpressBean is the reply type.
	 */
	public static void getKuaidi(Context context, String expressId,String company, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("expressId", expressId);
		map.put("company", company);

		SyncHttp.httpPost1(context, Configs.HOST + "/kuaidi/getKuaidi",
				map, ExpressBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends userId, source and orderId, unguarded.
	 */
	public static void confirmreceipt(Context context, String userId,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("orderId", orderId);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/confirmreceipt",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * page is an int turned into text and rows is a String sent as is; the same pattern repeats in
	 * the list calls below.
	 */
	public static void getCollectionList(Context context, String userId,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/collection/list",
				map, AttentionBean.class,
				msgWhat, mHandler);


	}

	/**
	 * The paging keys go with the commodity id rather than with a user id.
	 */
	public static void commentList(Context context, String commodityId,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("commodityId", commodityId);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/commentList",
				map, CommentBean.class,
				msgWhat, mHandler);


	}

	/**
	 * The final modifiers on the parameters do not change the request; the values go into the map
	 * unchanged.
	 */
	public static void getBrowseLogList(Context context, final String userId,final int page, final String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/browseLog/list",
				map, BrowseLogBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Uses the same paging form as getBrowseLogList, with CouponBean as the reply type.
	 */
	public static void getCouponList(Context context, final String userId,final int page, final String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/coupon/list",
				map, CouponBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends the user and coupon ids only.
	 */
	public static void couponInsert(Context context, final String userId,final String couponId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("couponId", couponId);

		SyncHttp.httpPost1(context, Configs.HOST + "/coupon/insert",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Adds source=app, which commentList does not send for the same commodity.
	 */
	public static void leavingList(Context context, String commodityId,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("commodityId", commodityId);
		map.put("source","app");
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/leavinglist",
				map, LeavingListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * path is optional and is dropped when it fails TextUtil.isValidate; the unbraced if governs
	 * only that one put.
	 */
	public static void comMessage(Context context, String userId,String commodityId,String content,String path, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("commodityId",commodityId);
		map.put("content", content);
		if (TextUtil.isValidate(path))
		map.put("path", path);
		SyncHttp.httpPost1(context, Configs.HOST + "/leaveMessage/comMessage",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * type is sent alongside the two ids, unguarded.
	 */
	public static void collectionInsert(Context context, String userId,String commodityId,String type, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("commodityId",commodityId);
		map.put("type", type);
		SyncHttp.httpPost1(context, Configs.HOST + "/collection/insert",
				map, LeavingListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Goes through httpPost rather than httpPost1, with WalletListBean as the reply type.
	 */
	public static void appWalletInfo(Context context, String userId,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("page", page+"");
		map.put("rows", rows);
		SyncHttp.httpPost(context, Configs.HOST + "/appWallet/getInfo",
				map, WalletListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * type selects the list together with the usual paging keys and source=app.
	 */
	public static void myCommodityList(Context context, String userId,String type,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("type", type);
		map.put("page", page+"");
		map.put("rows", rows);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/myCommodityList",
				map, MyGoodsListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends userId, source and commodityId with ChangePriceBean as the reply type; addChangePrice
	 * posts the edited values to a sibling endpoint.
	 */
	public static void loadChangePrice(Context context, String userId,String commodityId , int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("commodityId", commodityId);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/changePrice",
				map, ChangePriceBean.class,
				msgWhat, mHandler);


	}

	/**
	 * All four editable fields are always put, without checks, so a null one is sent as a null map
	 * value.
	 */
	public static void addChangePrice(Context context, String userId,String commodityId , String slogan,String details,String price,String freight,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("commodityId", commodityId);
		map.put("details", details);
		map.put("slogan", slogan);
		map.put("price", price);
		map.put("freight", freight);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/addchangePrice",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * type goes along with commodityId to the shelfdown endpoint.
	 */
	public static void shelfDown(Context context, String userId,String commodityId,String type , int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("commodityId", commodityId);
		map.put("type", type);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/shelfdown",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * As in reGistUser, the one password fills both password and conPassword.
	 */
	public static void resetPassword(Context context, String phone,String verificationCode ,String password, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		map.put("verificationCode", verificationCode);
		map.put("conPassword", password);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/resetPassword",
				map, BaseBean.class,
				msgWhat, mHandler);
	}


	/**
	 * Sends an empty form, with QueryParameterBean describing the reply.
	 */
	public static void getQueryParameter(Context context,  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		SyncHttp.httpPost1(context, Configs.HOST + "/page/getQueryParameter",
				map, QueryParameterBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Uses the same endpoint and form as getBrandParameter1; they differ only in the bean class
	 * passed to SyncHttp.
	 */
	public static void getBrandParameter(Context context,String bId,  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bId",bId);
		SyncHttp.httpPost1(context, Configs.HOST + "/page/getBrandParameter",
				map, BrandParameterBean.class,
				msgWhat, mHandler);


	}


	public static void getBrandParameter1(Context context,String bId,  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("bId",bId);
		SyncHttp.httpPost1(context, Configs.HOST + "/page/getBrandParameter",
				map, BrandParameterBean1.class,
				msgWhat, mHandler);


	}


	/**
	 * Sends userId, source and orderId to the extend endpoint.
	 */
	public static void orderExtend(Context context, String userId,String orderId ,  int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("orderId", orderId);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/extend",
				map, BaseBean.class,
				msgWhat, mHandler);


	}


	/**
	 * This is the httpPost1 counterpart of findPasswordCode, posting the same phone field to the
	 * same path.
	 */
	public static void findPassword(Context context, String phone , int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/findPassword",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends an empty form, with FileOsBean as the reply type.
	 */
	public static void stsIns(Context context , int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		SyncHttp.httpPost1(context, Configs.HOST + "/oss-ins/stsIns",
				map, FileOsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * type and reason are always sent. The explanation, image list, orderId and orderItemId are
	 * each added only when TextUtil.isValidate accepts them, so a request may name an order, an
	 * item, both or neither.
	 */
	public static void saleOrder(Context context, String userId,String type,
								 String reason,String explainContent,String imgs,String orderId,String orderItemId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("type", type);
		map.put("reason", reason);
		if (TextUtil.isValidate(explainContent))
		map.put("explainContent", explainContent);
		if (TextUtil.isValidate(imgs))
		map.put("imgs", imgs);
		if (TextUtil.isValidate(orderId))
		map.put("orderId", orderId);
		if (TextUtil.isValidate(orderItemId))
		map.put("orderItemId", orderItemId);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/saleOrder",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * mJson is forwarded as one opaque value, and this method does not parse it.
	 */
	public static void submitordermers(Context context, String userId,String orderId,String mJson, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("orderId", orderId);
		map.put("mJson", mJson);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/submitordermers",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * handletype is sent unguarded; saleOrderSellerList builds the same form for a different
	 * endpoint and bean.
	 */
	public static void saleOrderList(Context context, String userId,String handletype,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("handletype", handletype);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/saleOrderList",
				map, SaleOrderBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Uses the usual paging form with source=app and reuses OrderListBean.
	 */
	public static void orderServiceList(Context context, String userId,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/orderserviceList",
				map, OrderListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * type is sent with the paging keys, and OrderCommentBean is the reply type.
	 */
	public static void orderCommentList(Context context, String userId,String type,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("type", type);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/orderComment/orderList",
				map, OrderCommentBean.class,
				msgWhat, mHandler);


	}

	/**
	 * content is sent as given; no length or emptiness check happens here.
	 */
	public static void addFeedback(Context context, String userId,String content, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("content", content);

		SyncHttp.httpPost1(context, Configs.HOST + "/feedback/addFeedback",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * The sysNews calls send client=app instead of the source=app key used by the order calls.
	 */
	public static void sysNewsList(Context context, String userId,String type,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("client", "app");
		map.put("type", type);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/sysNews/list",
				map, MsgListBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends newId with the user and client keys.
	 */
	public static void sysNewsUpdate(Context context, String userId,String newId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("client", "app");
		map.put("newId", newId);
		SyncHttp.httpPost1(context, Configs.HOST + "/sysNews/update",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends only newId; sysMesseageDetails hits the same endpoint with type and userId added.
	 */
	public static void sysNewsDetails(Context context, String newId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("newId", newId);
		SyncHttp.httpPost1(context, Configs.HOST + "/sysNews/details",
				map, SysMsgDetailsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends only userId, with UserInfoCountBean as the reply type.
	 */
	public static void getUserInfoCount(Context context, String userId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/getUserInfoCount",
				map, UserInfoCountBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends userId, source and orderId to the remind endpoint.
	 */
	public static void orderRemind(Context context, String userId,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("orderId", orderId);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/remind",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * money is a String passed through, and orderId is the only optional key in this request.
	 */
	public static void findCoupon(Context context, String userId,String money,int page,String rows,String type,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("money", money);
		map.put("page", page+"");
		map.put("rows", rows);
		map.put("type", type);
		if (TextUtil.isValidate(orderId))
		map.put("orderId", orderId);

		SyncHttp.httpPost1(context, Configs.HOST + "/coupon/findCoupon",
				map, CouponsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends userId and type, with OrdermersBean as the reply type.
	 */
	public static void ordermers(Context context, String userId,String type , int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("type", type);
		SyncHttp.httpPost1(context, Configs.HOST + "/orderComment/ordermersApp",
				map, OrdermersBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Builds the same form as saleOrderList, sent to the seller list endpoint with
	 * SaleOrderSellerBean.
	 */
	public static void saleOrderSellerList(Context context, String userId,String handletype,int page,String rows, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("handletype", handletype);
		map.put("page", page+"");
		map.put("rows", rows);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/saleOrderSellerList",
				map, SaleOrderSellerBean.class,
				msgWhat, mHandler);


	}

	/**
	 * type and saleOrderId are both put unguarded.
	 */
	public static void addsaleOrder(Context context, String userId,String type,String saleOrderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("type", type);
		map.put("saleOrderId", saleOrderId);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/addsaleOrder",
				map, BaseBean.class,
				msgWhat, mHandler);


	}


	/**
	 * Both coordinates are sent unconditionally, and no user id is included.
	 */
	public static void getAppIndex(Context context, String longitude,String latitude, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude",longitude );//经度
		map.put("latitude", latitude);//纬度

		SyncHttp.httpPost1(context, Configs.HOST + "/index/AppIndex",
				map, IndexBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Shares SaleOrderSellerDetailsBean with saleOrderdetil; the two differ only in the path.
	 */
	public static void saleOrderSellerdetil(Context context, String userId,String saleOrderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("saleOrderId", saleOrderId);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/saleOrderSellerdetil",
				map, SaleOrderSellerDetailsBean.class,
				msgWhat, mHandler);


	}

	public static void saleOrderdetil(Context context, String userId,String saleOrderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("saleOrderId", saleOrderId);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/saleOrderdetil",
				map, SaleOrderSellerDetailsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * phone and explainContent are always sent here, while imgs is dropped when it fails
	 * TextUtil.isValidate.
	 */
	public static void complaintordermers(Context context, String userId,String type,
								 String explainContent,String phone,String imgs,String orderId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("type", type);
		map.put("explainContent", explainContent);
		map.put("phone", phone);
		map.put("orderId", orderId);
		if (TextUtil.isValidate(imgs))
		map.put("imgs", imgs);

		SyncHttp.httpPost1(context, Configs.HOST + "/order/complaintordermers",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends userId with client=app, and NoMsgBean is the reply type.
	 */
	public static void sysNewsCheak(Context context, String userId,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("client", "app");

		SyncHttp.httpPost1(context, Configs.HOST + "/sysNews/cheak",
				map, NoMsgBean.class,
				msgWhat, mHandler);


	}

	/**
	 * This endpoint receives clientType=app rather than a source or client key.
	 */
	public static void systemSettingGetOne(Context context, String type,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("clientType", "app");

		SyncHttp.httpPost1(context, Configs.HOST + "/systemSetting/getOne",
				map, AboutBean.class,
				msgWhat, mHandler);


	}

	/**
	 * number is sent as text, and type is fixed to app.
	 */
	public static void advertisementList(Context context, String number,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("number", number);
		map.put("type", "app");

		SyncHttp.httpPost1(context, Configs.HOST + "/advertisement/list",
				map, AdvertiseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * sourceApp is fixed to ANDROID in upper case, unlike the lower-case app markers elsewhere.
	 */
	public static void cspay(Context context, String userId,String payId,String payType,int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("payId", payId);
		map.put("payType", payType);
		map.put("sourceApp", "ANDROID");

		SyncHttp.httpPost1(context, Configs.HOST + "/pay/cspay",
				map, AdvertiseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * page and rows are Strings passed unchanged. name, industryId, columnSort, orderSort and
	 * price are each optional, and userType and type are fixed to app and news.
	 */
	public static void commodityNewList(Context context,String name, String industryId,String columnSort,
										String orderSort,String price,String page,String rows ,
										int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtil.isValidate(name))
			map.put("name", name);
		if (TextUtil.isValidate(industryId))
			map.put("industryId", industryId);
		if (TextUtil.isValidate(columnSort))
			map.put("columnSort", columnSort);
		if (TextUtil.isValidate(orderSort))
			map.put("orderSort", orderSort);
		if (TextUtil.isValidate(price))
			map.put("price", price);
		map.put("userType", "app");
		map.put("type", "news");
		map.put("page", page);
		map.put("rows", rows);
		// A second put under the same key only overwrites it with the same price, so the map still
		// ends with a single price entry.
		if (TextUtil.isValidate(price))
			map.put("price", price);


		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/newList",
				map, NCGoodsBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Every field, including headPortrait and nickName, is put unconditionally; UserBean describes
	 * the reply, as it does for bindPhone.
	 */
	public static void otherLogin(Context context, String registrationId,String openId,
										String type,String nickName,String headPortrait, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("headPortrait", headPortrait);
		map.put("nickName", nickName);
		map.put("openId", openId);
		map.put("type", type);
		map.put("registrationId", registrationId);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/otherLogin",
				map, UserBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Shares the updataInfo endpoint with changeUserinfo and updataInfo1, but sends the ID card
	 * fields unguarded and goes through httpPost1.
	 */
	public static void updataInfo(Context context, String userId,String idNumber,
									  String idCardFrontage,String idCardContrary, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("idNumber", idNumber);
		map.put("idCardFrontage", idCardFrontage);
		map.put("idCardContrary", idCardContrary);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/updataInfo",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends the phone and code together with the openId and type keys also used by otherLogin; all
	 * five values are put as given.
	 */
	public static void bindPhone(Context context, String phone,String verificationCode,
									  String openId,String type,String registrationId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("verificationCode", verificationCode);
		map.put("openId", openId);
		map.put("type", type);
		map.put("registrationId", registrationId);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/bindPhone",
				map, UserBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends only nickName for the profile update, unguarded.
	 */
	public static void updataInfo1(Context context, String userId,String nickName, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("nickName", nickName);
		SyncHttp.httpPost1(context, Configs.HOST + "/appUser/updataInfo",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * amount is passed through as text, and no numeric check is made here.
	 */
	public static void orderModification(Context context, String userId,String orderItemId,String amount, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("orderItemId", orderItemId);
		map.put("amount", amount);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/orderModification",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sets userType=app, the marker also used by commodityNewList, and reuses ErshouShopDetailBean
	 * as getShopListDetail does.
	 */
	public static void commodityNewDetails(Context context, String userId,String commodityId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("commodityId", commodityId);
		map.put("userType", "app");

		SyncHttp.httpPost1(context, Configs.HOST + "/commodity/newdetails",
				map, ErshouShopDetailBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends userId, source and orderItemId.
	 */
	public static void orderRepair(Context context, String userId,String orderItemId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("source", "app");
		map.put("orderItemId", orderItemId);
		SyncHttp.httpPost1(context, Configs.HOST + "/order/repair",
				map, BaseBean.class,
				msgWhat, mHandler);


	}

	/**
	 * The token is appended to the URL path without URL encoding, so a slash in it becomes part of
	 * the path and a null token appends the text null. Only payInfoId goes in the form.
	 */
	public static void weixinApply(Context context, String token,String payInfoId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("payInfoId", payInfoId);
		SyncHttp.httpPost1(context, Configs.HOST + "/wxpay/weixinApply/"+token,
				map, WxApplyBean.class,
				msgWhat, mHandler);


	}

	/**
	 * CommodityTypeStr is fixed to news with a capital C. parentId is optional, so a call without
	 * it sends only that fixed key.
	 */
	public static void industryLevel(Context context, String parentId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("CommodityTypeStr", "news");
		if (TextUtil.isValidate(parentId))
		map.put("parentId", parentId);
		SyncHttp.httpPost1(context, Configs.HOST + "/industry/level",
				map, IndustryLevelBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Sends payId and userId, with ZfbPayBean as the reply type.
	 */
	public static void getOrderInfoByAliPay(Context context, String userId,String payId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("payId", payId);
		map.put("userId", userId);
		SyncHttp.httpPost1(context, Configs.HOST + "/alipay/alipay_services_pre",
				map, ZfbPayBean.class,
				msgWhat, mHandler);


	}

	/**
	 * Uses the same endpoint as sysNewsDetails, but adds type and userId and uses
	 * SysMessageDetailsBean as the reply type.
	 */
	public static void sysMesseageDetails(Context context, String newId,String type,String userId, int msgWhat, Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("newId", newId);
		map.put("type", type);
		map.put("userId", userId);
		SyncHttp.httpPost1(context, Configs.HOST + "/sysNews/details",
				map, SysMessageDetailsBean.class,
				msgWhat, mHandler);


	}
}
