/*
 * Shows the signed-in user's profile and activity counts on a screen that switches between a buyer
 * tab and a seller tab. onCreateView binds the views and registers a receiver for the "displayui"
 * broadcast. If a user id is stored, it also asks for fresh user info, which `handler` parses,
 * saves and draws. Each onResume redraws the profile from storage and asks for counts, which
 * `mhandler` caches in `countBean` and shows through setNumShow. `userType` selects which counts
 * setNumShow writes and is passed to the order and profile screens. Every navigation click reloads
 * the stored user and sends anyone without a valid id to the login screen.
 */
package jobnew.fushikangapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.AfterSalesActivity;
import jobnew.fushikangapp.activity.BrowseRecordActivity;
import jobnew.fushikangapp.activity.CommentMangeActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.MsgActivity;
import jobnew.fushikangapp.activity.MyAttentionActivity;
import jobnew.fushikangapp.activity.MyCouponsActivity;
import jobnew.fushikangapp.activity.MyOrderActivity;
import jobnew.fushikangapp.activity.MyShopActivity;
import jobnew.fushikangapp.activity.PersonInfoActivity;
import jobnew.fushikangapp.activity.QuanweirenzhengActivity;
import jobnew.fushikangapp.activity.SetActivity;
import jobnew.fushikangapp.activity.WalletActivity;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.bean.UserInfoCountBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class MyFragment extends BaseFragment {

    private RelativeLayout setRela, msgRela;
    //买家卖家
    private LinearLayout buyerLinear, sellerLinear;
    /**
     * Buyer and seller tab headers; clicking either swaps their backgrounds and colours and
     * toggles `buyerLinear` and `sellerLinear`.
     */
    private TextView buyerText, sellerText;
    private LinearLayout infoLinear, myshopline;
    private LinearLayout quanweirenzhengline;
    //买家相关
    private LinearLayout attentLinear, llLinear, couponsLinear;
    private TextView attentText, llText, couponsText;
    private LinearLayout allorderline;
    private LinearLayout qbLinear, dfkLinear, dfhLinear, dshLinear, dpjLinear;
    /**
     * The pending-pay, ship, receive and evaluate count texts are shared by both tabs, so
     * setNumShow rewrites them on each tab switch. `shNumText` is only shown on the buyer tab.
     */
    private TextView allNumText, dfkNumText, dfhNumText, dshNumText, dpjNumText,shNumText;
    private LinearLayout shLinear;
    private TextView shText;
    private LinearLayout commentManageLinear;
    /**
     * 1 means the buyer tab and 2 the seller tab; it starts as buyer to match the initial layout.
     * It is read by setNumShow and passed as the "userType" extra to the order and profile
     * screens.
     */
    private int userType = 1;

    private ImageView useravder, sexpic;
    private TextView nickname, creattime, phonenumber;
    /**
     * Created and registered in registService and unregistered in onDestroy; it only triggers a
     * redraw from the stored user.
     */
    private MyBroadCast receiveBroadCast;

    /**
     * Stays null until the first successful count response (what 144), so setNumShow does nothing
     * before then. Later responses replace it.
     */
    private UserInfoCountBean countBean;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initStat runs before initView; initView reads the fields it fills and also starts the
        // user-info request.
        View view = inflater.inflate(R.layout.my_fragment_layout, null);
        initStat(view);
        initView(view);

        return view;
    }

    /**
     * Binds every view, routes all clicks to this fragment's onClick, registers the refresh
     * receiver, and fetches user info only when a stored user has a valid id.
     */
    private void initView(View view) {
        setRela = (RelativeLayout) view.findViewById(R.id.my_fragment_layout_set);
        msgRela = (RelativeLayout) view.findViewById(R.id.my_fragment_layout_msg);
        buyerText = (TextView) view.findViewById(R.id.my_fragment_layout_buyer);
        sellerText = (TextView) view.findViewById(R.id.my_fragment_layout_seller);
        buyerLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_linear1);
        sellerLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_linear2);

        infoLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_per_info_linear);

        useravder = (ImageView) view.findViewById(R.id.useravder);
        sexpic = (ImageView) view.findViewById(R.id.sexpic);
        nickname = (TextView) view.findViewById(R.id.nickname);
        creattime = (TextView) view.findViewById(R.id.creattime);
        phonenumber = (TextView) view.findViewById(R.id.phonenumber);
        myshopline = (LinearLayout) view.findViewById(R.id.myshopline);
        quanweirenzhengline = (LinearLayout) view.findViewById(R.id.quanweirenzhengline);

        //关注点赞 浏览记录
        attentLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_attent);
        llLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_ll_linear);
        couponsLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_coupons_linear);

        attentText = (TextView) view.findViewById(R.id.my_fragment_layout_attent_text);
        llText = (TextView) view.findViewById(R.id.my_fragment_layout_ll_text);
        couponsText = (TextView) view.findViewById(R.id.my_fragment_layout_coupons_text);
        //全部订单
        allorderline = (LinearLayout) view.findViewById(R.id.allorderline);
        //钱包 待付款 待发货 待收货 待评价
        qbLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_qb);
        dfkLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_dfk_linear);
        dfhLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_dfh_linear);
        dshLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_dsh_linear);
        dpjLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_dpj_linear);
        //售后
        shLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_sh_linear);
        shText = (TextView) view.findViewById(R.id.my_fragment_layout_sh_text);
        //数量显示
        allNumText = (TextView) view.findViewById(R.id.my_fragment_all_num);
        dfkNumText = (TextView) view.findViewById(R.id.my_fragment_dfk_num);
        dfhNumText = (TextView) view.findViewById(R.id.my_fragment_dfh_num);
        dshNumText = (TextView) view.findViewById(R.id.my_fragment_dsh_num);
        dpjNumText = (TextView) view.findViewById(R.id.my_fragment_dpj_num);
        shNumText = (TextView) view.findViewById(R.id.my_fragment_sh_num);
        //评论管理
        commentManageLinear = (LinearLayout) view.findViewById(R.id.my_fragment_layout_comment_manage_linear);

        // Each of these views has an id handled by a case in onClick; a view missing here would
        // never reach its case.
        setRela.setOnClickListener(this);
        msgRela.setOnClickListener(this);
        buyerText.setOnClickListener(this);
        sellerText.setOnClickListener(this);
        infoLinear.setOnClickListener(this);
        attentLinear.setOnClickListener(this);
        llLinear.setOnClickListener(this);
        couponsLinear.setOnClickListener(this);
        qbLinear.setOnClickListener(this);
        dfkLinear.setOnClickListener(this);
        dfhLinear.setOnClickListener(this);
        dshLinear.setOnClickListener(this);
        dpjLinear.setOnClickListener(this);
        shLinear.setOnClickListener(this);
        myshopline.setOnClickListener(this);
        quanweirenzhengline.setOnClickListener(this);
        commentManageLinear.setOnClickListener(this);
        allorderline.setOnClickListener(this);

        // Registration happens before the request, so a "displayui" broadcast sent while user info
        // is loading still triggers a redraw.
        registService();
        userBean = UserInfoUtil.getUserBean(getActivity());
        // With no valid stored id there is no user-info request (what 7), and the profile is drawn
        // only from stored data in onResume.
        if (TextUtil.isValidate(userBean.id)) {
            JsonUtils.getUserInfo(context, userBean.id, 7, handler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from stored data on every resume, so edits saved by other screens show up when
        // the user returns here.
        disPlayUi();
        // The counts are fetched again on each resume; the reply reaches `mhandler` with what 144,
        // and any failure for this request is shown nowhere.
        JsonUtils.getUserInfoCount(context, userBean.id, 144, mhandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws an IllegalArgumentException, so
        // the exception is caught and only logged to keep onDestroy from failing.
        try {
            getActivity().unregisterReceiver(receiveBroadCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Listens for the plain action string "displayui" on the host activity, so any sender using
     * that action makes this fragment redraw the profile.
     */
    private void registService() {
        receiveBroadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("displayui");
        getActivity().registerReceiver(receiveBroadCast, filter);
    }

    /**
     * Always rereads the user from UserInfoUtil rather than using the field, so it shows whatever
     * was last saved. Each empty text falls back to "暂无" for the nickname and "无" for the login
     * time and phone.
     */
    private void disPlayUi() {
        userBean = UserInfoUtil.getUserBean(getActivity());
        GlideUtils.disPlayImgAvder(getActivity(), userBean.headPath, useravder);
        nickname.setText(TextUtil.isValidate(userBean.nickName) ? userBean.nickName : "暂无");
        creattime.setText(TextUtil.isValidate(userBean.loginTime) ? userBean.loginTime : "无");
        phonenumber.setText(TextUtil.isValidate(userBean.phone) ? userBean.phone : "无");

        // Only the exact values "woman" and "man" show a gender icon. Any other value, including a
        // missing one, hides the view with GONE, so it takes no space.
        if (TextUtil.isValidate(userBean.sexType)) {
            if (userBean.sexType.equals("woman")) {
                sexpic.setImageResource(R.mipmap.woman_img);
                sexpic.setVisibility(View.VISIBLE);
            } else if (userBean.sexType.equals("man")) {
                sexpic.setImageResource(R.mipmap.man_img);
                sexpic.setVisibility(View.VISIBLE);
            } else {
                sexpic.setVisibility(View.GONE);
            }
        } else {
            sexpic.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the cached `countBean` strings into the count texts for the current tab. Calling it
     * before any count response has arrived leaves the texts unchanged.
     */
    private void setNumShow() {
        if (countBean != null) {
            // On the buyer tab all eight buyer counts are written, including collections, browse
            // log, coupons and after-sales.
            if (userType == 1) {
                attentText.setText(countBean.collectionCount);
                llText.setText(countBean.browselogCount);
                couponsText.setText(countBean.coupobCount);
                dfkNumText.setText(countBean.payingCount);
                dfhNumText.setText(countBean.deliveryCount);
                dshNumText.setText(countBean.takeDeliveryCount);
                dpjNumText.setText(countBean.sevaluateCount);
                shNumText.setText(countBean.afterSaleCount);
            } else if (userType == 2) {
                dfkNumText.setText(countBean.sellerpayingCount);
                dfhNumText.setText(countBean.sellerdeliveryCount);
                dshNumText.setText(countBean.sellertakeDeliveryCount);
                dpjNumText.setText(countBean.sellersevaluateCount);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Most cases follow one pattern: reload the stored user and, if it is null or its id is
        // invalid, show "亲，请先登录！" and open LoginActivity instead of the target. Because the user
        // is reloaded on each click, a login done elsewhere takes effect without refreshing this
        // fragment.
        switch (view.getId()) {
            case R.id.my_fragment_layout_set://设置页面
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(context, SetActivity.class));
                }
                break;
            case R.id.my_fragment_layout_msg://消息页面
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(context, MsgActivity.class));
                }
                break;
            case R.id.my_fragment_layout_per_info_linear://个人信息
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(getActivity(), "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    // PersonInfoActivity receives the current tab as "userType", 1 for buyer or 2
                    // for seller.
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                }
                break;
            // The buyer tab shows the buyer panel, hides comment management and relabels the
            // after-sales row as "退款/售后" with its count visible. No login check is done on a tab
            // switch.
            case R.id.my_fragment_layout_buyer://买家
                userType = 1;
                buyerText.setBackgroundResource(R.mipmap.my_left_choice);
                sellerText.setBackgroundResource(R.mipmap.my_right_nochoice);
                buyerText.setTextColor(getResources().getColor(R.color.white));
                sellerText.setTextColor(getResources().getColor(R.color.orange_F7632E));
                buyerLinear.setVisibility(View.VISIBLE);
                sellerLinear.setVisibility(View.GONE);
                shLinear.setVisibility(View.VISIBLE);
                commentManageLinear.setVisibility(View.GONE);
                shText.setText("退款/售后");
                shNumText.setVisibility(View.VISIBLE);
                // The order count texts are shared with the seller tab, so they must be redrawn
                // here from the cached counts, or they would keep showing the seller numbers.
                setNumShow();
                break;
            // The seller tab shows the seller panel and comment management, relabels the
            // after-sales row as "退货/退款处理" and hides its count.
            case R.id.my_fragment_layout_seller://卖家
                userType = 2;
                buyerText.setBackgroundResource(R.mipmap.my_left_nochoice);
                sellerText.setBackgroundResource(R.mipmap.my_right_choice);
                buyerText.setTextColor(getResources().getColor(R.color.orange_F7632E));
                sellerText.setTextColor(getResources().getColor(R.color.white));
                buyerLinear.setVisibility(View.GONE);
                sellerLinear.setVisibility(View.VISIBLE);
                shLinear.setVisibility(View.VISIBLE);
                commentManageLinear.setVisibility(View.VISIBLE);
                shText.setText("退货/退款处理");
                shNumText.setVisibility(View.GONE);
                // This redraws the four order counts with the seller values from the same cached
                // `countBean`, with no new request.
                setNumShow();
                break;
            case R.id.my_fragment_layout_attent://关注
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyAttentionActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.my_fragment_layout_ll_linear://浏览记录
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, BrowseRecordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_layout_coupons_linear://优惠券
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyCouponsActivity.class);
                    // The coupon screen is always opened with "flag" 1 from here.
                    intent.putExtra("flag", 1);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_layout_qb://钱包
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, WalletActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myshopline://我的店铺
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(getActivity(), "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MyShopActivity.class);
                }
                break;
            case R.id.quanweirenzhengline://权威认证
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(getActivity(), "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(QuanweirenzhengActivity.class);
                }
                break;
            // All order rows open MyOrderActivity with a "flag" for the list: 0 for all orders
            // here, then 1 to 4 for the pending rows and 5 for buyer after-sales. The current
            // `userType` always goes with it.
            case R.id.allorderline://全部订单
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("userType", userType);
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
                break;
            // For example, pressing this row on the seller tab sends flag 1 with userType 2, and
            // on the buyer tab flag 1 with userType 1.
            case R.id.my_fragment_layout_dfk_linear://待付款
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_layout_dfh_linear://待发货
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("flag", 2);
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_layout_dsh_linear://待收货
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("userType", userType);
                    intent.putExtra("flag", 3);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_layout_dpj_linear://待评价
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("flag", 4);
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_layout_sh_linear://售后
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    // After-sales splits by tab: buyers get the order list with flag 5, while
                    // sellers get AfterSalesActivity with no extras.
                    if (userType == 1) {
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("flag", 5);
                        intent.putExtra("userType", userType);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, AfterSalesActivity.class);
                        startActivity(intent);
                    }

                }
                break;
            case R.id.my_fragment_layout_comment_manage_linear:
                userBean = UserInfoUtil.getUserBean(context);
                if (userBean == null || !TextUtil.isValidate(userBean.id)) {
                    T.showShort(context, "亲，请先登录！");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(new Intent(context, CommentMangeActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inner class so it can call disPlayUi on this fragment. It ignores the intent's contents,
     * since the filter only admits "displayui".
     */
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            disPlayUi();
        }

    }

    /**
     * Handles the user-info reply (what 7). msg.obj is read as an Object[] with the JSONObject at
     * index 0 and the status code string at index 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            // "201" is treated as success, "-1" as a network failure and any other code as a
            // server error whose "codeTxt" is shown. Every branch closes the loading dialog.
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 7://获取用户信息
                        closeLoadingDialog();
                        try {
                            // The "data" string is parsed into a UserBean with fastjson and saved
                            // first, so disPlayUi, which rereads storage, shows the new values. If
                            // "data" is missing, getString throws and nothing is saved or redrawn.
                            userBean = JSON.parseObject(jsonObject.getString("data"), UserBean.class);
                            UserInfoUtil.saveUserBean(getActivity(), userBean);
                            disPlayUi();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                closeLoadingDialog();
                netError();
            } else {
                closeLoadingDialog();
                try {
                    // Shows the server's own "codeTxt" text; if that key is missing, the exception
                    // is only logged and the user sees no message.
                    String msgre = jsonObject.getString("codeTxt");
                    T.showShort(getActivity(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    //统计返回
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Handles the count reply (what 144). Here objs[0] holds a List of UserInfoCountBean
            // and objs[2] an error text, unlike `handler`'s JSONObject.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 144: {
                        // Only the first element is used; a null or empty list keeps the previous
                        // `countBean` and leaves the texts as they were.
                        List<UserInfoCountBean> resultList = (List<UserInfoCountBean>) objs[0];
                        if (resultList != null) {
                            if (resultList.size() > 0) {
                                countBean = resultList.get(0);
                                setNumShow();
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            } else if (msgCode.equals("-1")) {
                // Both error branches skip request 144, so failed count loads stay silent; only
                // other request codes would show a network error or toast.
                if (msg.what != 144) {
                    netError();
                }
            } else {
                if (msg.what != 144) {
                    ToastUtil.showToast(context, (String) objs[2], 0);
                }
            }
        }
    };
}
