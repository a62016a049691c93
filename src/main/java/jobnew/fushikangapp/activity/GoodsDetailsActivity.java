/*
 * Shows one product, new (isNew 1) or second-hand (isNew 2), with a goods tab and a comment or
 * message tab sharing one fragment container, plus header buttons for favourite and share and a
 * bottom bar for chat, cart and buying. The goods fragment reports the store, seller, nickname,
 * favourite state and full detail bean back through a callback, and the click handlers read those
 * fields later. For new goods, buying or adding to the cart goes through a spec popup that builds
 * the chosen SKU key and checks stock before acting. Network replies come back to a single Handler
 * and are told apart by the request codes 125 (favourite) and 105 (cart), and an observer
 * notification with key NOTIFY_PAYINFO closes the screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.ErshouShopDetailBean;
import jobnew.fushikangapp.fragment.CommentFragment;
import jobnew.fushikangapp.fragment.GoodsFragment;
import jobnew.fushikangapp.fragment.NewCCommentFragment;
import jobnew.fushikangapp.util.AndroidBug5497Workaround;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SharePreHelper;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.MyLayout;

/**
 * Acts as the click listener for every header and bottom-bar view, and as a NoticeObserver so a
 * payment notification can close it.
 */
public class GoodsDetailsActivity extends BaseActivity implements NoticeObserver.Observer {

  private LinearLayout shopLinear, shopCarLinear;
  private LinearLayout shopLinear1;
  private LinearLayout chatLinear;
  /**
   * Read from the intent extra "isNew" in initView, with 0 as the default when the extra is
   * missing. A value of 1 chooses the comment tab, the spec popup and the "news" share type. A
   * value of 2 chooses the message tab, direct cart insert, direct ordering and the "second" share
   * type.
   */
  private int isNew = 1;
  private TextView headTitle1, headTitle2;
  private TextView tv_who;
  private RelativeLayout headRela1, headRela2;
  private ImageView headImg1, headImg2;
  private TextView addShopCarText, ljBuyText;
  private FragmentManager fm;
  private FragmentTransaction ft;
  /**
   * 商品详情
   */
  private GoodsFragment goodFragment;

  /**
   * 评论详情（新品）
   */
  private NewCCommentFragment newCCommentFragment;
  /**
   * 评论、留言详情（二手）
   */
  private CommentFragment commentFragment;

  /**
   * Stays empty until the goods fragment callback fills it. The chat button opens a customer
   * service chat while it is empty.
   */
  private String sellerId = "";
  /**
   * Set from the callback's isfollow text, and flipped only by the Handler after a favourite
   * request returns success.
   */
  private boolean isAttent = false;//是否收藏

  private String commodityId;
  /**
   * Must be non-empty before either buy path opens the order screen.
   */
  private String storeId = "";
  private String nickName = "";//用户名称

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The saved fragments are not restored: initView adds the goods tab afresh from the intent.
    super.onCreate(null);
    setContentView(R.layout.goods_details_activity);
    //软键盘与输入框的问题
    AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
    init();
    initStat();//设置状态栏颜色
    initView();
  }

  private void initView() {
    if (getIntent() != null) {
      // The intent is only read here, so the fields below stay at their initial values if there is
      // no intent.
      isNew = getIntent().getIntExtra("isNew", 0);
      commodityId = getIntent().getStringExtra("commodityId");
    }
    fm = getSupportFragmentManager();
    // Registration here is paired with removeObserver in onDestroy, so update can fire during the
    // whole life of the screen.
    NoticeObserver.getInstance().addObserver(this);
    headTitle1 = (TextView) findViewById(R.id.head_title1);
    headTitle2 = (TextView) findViewById(R.id.head_title2);
    headRela1 = (RelativeLayout) findViewById(R.id.head_right_rela1);
    headImg1 = (ImageView) findViewById(R.id.head_right_img1);
    headRela2 = (RelativeLayout) findViewById(R.id.head_right_rela2);
    headImg2 = (ImageView) findViewById(R.id.head_right_img2);
    chatLinear = (LinearLayout) findViewById(R.id.goods_details_activity_chat_linear);
    shopLinear = (LinearLayout) findViewById(R.id.good_details_activity_shop);
    shopCarLinear = (LinearLayout) findViewById(R.id.good_details_activity_shop_car);
    tv_who = (TextView) findViewById(R.id.tv_who);//客服or在线聊天
    addShopCarText = (TextView) findViewById(R.id.good_details_activity_add_car);
    ljBuyText = (TextView) findViewById(R.id.goods_details_activity_ljbuy);
    shopLinear1 = (LinearLayout) findViewById(R.id.goods_details_activity_shop_linear);
    // Both branches hide the shop entry. Only the second tab's title and the chat label depend on
    // the goods kind.
    if (isNew == 1) {
      shopLinear.setVisibility(View.GONE);
      headTitle2.setText(getResources().getString(R.string.comment));
      tv_who.setText("客服");
    } else {
      shopLinear.setVisibility(View.GONE);
      headTitle2.setText(getResources().getString(R.string.ly));
      tv_who.setText("在线聊天");
    }

    headLeft.setOnClickListener(this);
    headTitle1.setOnClickListener(this);
    headTitle2.setOnClickListener(this);
    headRela1.setOnClickListener(this);
    headRela2.setOnClickListener(this);
    chatLinear.setOnClickListener(this);
    shopCarLinear.setOnClickListener(this);
    addShopCarText.setOnClickListener(this);
    shopLinear.setOnClickListener(this);
    ljBuyText.setOnClickListener(this);

    // Opens on the goods tab, which creates the GoodsFragment whose callback supplies the seller
    // and store data.
    loadFragment(0);

  }

  public int getIsNew() {
    return isNew;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_left:
        finish();
        break;
      case R.id.head_title1:
        // The selected tab is orange and the other is gray. The fragment then switches to match.
        headTitle1.setTextColor(getResources().getColor(R.color.orange_F7632E));
        headTitle2.setTextColor(getResources().getColor(R.color.gray_333333));
        loadFragment(0);
        break;
      case R.id.head_title2:
        headTitle1.setTextColor(getResources().getColor(R.color.gray_333333));
        headTitle2.setTextColor(getResources().getColor(R.color.orange_F7632E));
        loadFragment(1);
        break;
      case R.id.head_right_rela1://收藏
        userBean = UserInfoUtil.getUserBean(context);
        // Every action that needs a user follows the same check: a stored user bean with a valid
        // id, or else a toast and the login screen.
        if (userBean != null && TextUtil.isValidate(userBean.id)) {
          // The icon changes before the reply comes back. The request sends "0" to remove a
          // favourite and "1" to add one. isAttent itself only flips in the Handler, and only when
          // the reply is "201".
          if (isAttent) {
            headImg1.setBackgroundResource(R.mipmap.sc_img);
            JsonUtils.collectionInsert(context, userBean.id, commodityId, "0", 125, handler);
          } else {
            headImg1.setBackgroundResource(R.mipmap.sc_img_press);
            JsonUtils.collectionInsert(context, userBean.id, commodityId, "1", 125, handler);
          }
        } else {
          T.showShort(context, "亲，请先登录！");
          startActivity(LoginActivity.class);
        }
        break;
      case R.id.head_right_rela2://分享
        initPopWindow(v);
        break;
      case R.id.goods_details_activity_chat_linear:
        //聊天
        userBean = UserInfoUtil.getUserBean(context);
        if (userBean != null && TextUtil.isValidate(userBean.id)) {
          // With a seller id, a private conversation with that seller opens, titled with the
          // fetched nickname. Without one, a customer service chat opens instead.
          if (TextUtil.isValidate(sellerId)) {
            //启动会话界面
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, sellerId, nickName);

          } else {
            CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
            CSCustomServiceInfo csInfo = builder.nickName("融云").build();
            RongIM.getInstance().startCustomerServiceChat(context, "KEFU_SERVICE_ID", "在线客服", csInfo);
          }
        } else {
          T.showShort(context, "亲，请先登录！");
          startActivity(LoginActivity.class);
        }
        break;
      case R.id.good_details_activity_shop://店铺
        // storeId may still be empty if the goods fragment has not reported yet.
        startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("storeId", storeId));
        break;
      case R.id.good_details_activity_shop_car://购物车
        userBean = UserInfoUtil.getUserBean(context);
        if (userBean != null && TextUtil.isValidate(userBean.id)) {
          Intent intent = new Intent(context, ShopCarActivity.class);
          intent.putExtra("isNew", isNew);
          startActivity(intent);
        } else {
          T.showShort(context, "亲，请先登录！");
          startActivity(LoginActivity.class);
        }
        break;
      case R.id.good_details_activity_add_car://加入购物车
        userBean = UserInfoUtil.getUserBean(context);
        if (userBean != null && TextUtil.isValidate(userBean.id)) {
          // New goods need a spec choice, so the popup opens in cart mode (flag 2). Second-hand
          // goods insert a quantity of "1" with an empty SKU id straight away, and the reply
          // arrives as what 105.
          if (isNew == 1) {
            //新品
            initSignPopWindow(v, detailBean1, 2);
          } else {
            //二手
            LoadDialog.show(context, getResources().getString(R.string.loading1));
            JsonUtils.cartInsert(context, userBean.id, commodityId, "1", "", 105, handler);
          }
        } else {
          T.showShort(context, "亲，请先登录！");
          startActivity(LoginActivity.class);
        }
        break;
      case R.id.goods_details_activity_ljbuy://立即购买
        userBean = UserInfoUtil.getUserBean(context);
        if (userBean != null && TextUtil.isValidate(userBean.id)) {
          if (isNew == 1) {
            //新品
            if (detailBean1 != null) {
              initSignPopWindow(v, detailBean1, 1);
            } else {
              ToastUtil.showToast(context, getResources().getString(R.string.goods_data_error), 0);
            }

          } else if (isNew == 2) {
            //二手
            if (TextUtil.isValidate(storeId)) {
              Intent intent = new Intent(context, SureOrderActivity.class);
              intent.putExtra("isNew", isNew);
              intent.putExtra("storeId", storeId);
              intent.putExtra("commodityId", commodityId);
              startActivity(intent);
            } else {
              ToastUtil.showToast(context, getResources().getString(R.string.goods_data_error), 0);
            }
          }
        } else {
          T.showShort(context, "亲，请先登录！");
          startActivity(LoginActivity.class);
        }
        break;
    }
  }

  @Override
  public <T> void update(String key, T t) {
    // Any other key is ignored.
    if (key.equals("NOTIFY_PAYINFO")) {
      finish();
    }
  }

  /**
   * Hides every fragment created so far, then either adds the requested one the first time or
   * shows it again. Each fragment is created once and kept, so switching tabs does not reload it.
   * pos 0 is the goods tab and pos 1 is the comment tab, whose class depends on isNew.
   */
  private void loadFragment(int pos) {
    SysPrintUtil.pt("加载的页面的位置为", pos + "");
    ft = fm.beginTransaction();
    if (goodFragment != null) {
      ft.hide(goodFragment);
    }
    if (commentFragment != null) {
      ft.hide(commentFragment);
    }
    if (newCCommentFragment != null) {
      ft.hide(newCCommentFragment);
    }
    switch (pos) {
      case 0://商品
        if (goodFragment == null) {
          goodFragment = new GoodsFragment(commodityId);
          // The callback copies the fetched values into the activity fields, and the later clicks
          // read them from there: chat uses sellerId, buying uses storeId, and the spec popup uses
          // detailBean1.
          goodFragment.setAttentResultCallback(new GoodsFragment.AttentResultCallback() {
            @Override
            public void aReusltCallback(String isfollow, String storeId,
                                        String sellerId, String nickName, ErshouShopDetailBean detailBean) {
              SysPrintUtil.pt("获取到的值为>>", isfollow + " " + storeId + " " + sellerId);
              isAttent = Boolean.valueOf(isfollow);
              GoodsDetailsActivity.this.storeId = storeId;
              GoodsDetailsActivity.this.sellerId = sellerId;
              GoodsDetailsActivity.this.nickName = nickName;
              detailBean1 = detailBean;
              // The icon follows the exact text "true" from the callback.
              if (isfollow.equals("true")) {
                //已收藏
                headImg1.setBackgroundResource(R.mipmap.sc_img_press);
              } else {
                //未收藏
                headImg1.setBackgroundResource(R.mipmap.sc_img);
              }
            }
          });
          ft.add(R.id.good_details_activity_frag, goodFragment, "");
        } else {
          ft.show(goodFragment);
        }
        break;
      case 1://评论
        // New goods use NewCCommentFragment and second-hand goods use CommentFragment. Both are
        // added to the same container as the goods fragment.
        if (isNew == 1) {
          if (newCCommentFragment == null) {
            newCCommentFragment = new NewCCommentFragment(commodityId);
            ft.add(R.id.good_details_activity_frag, newCCommentFragment, "");
          } else {
            ft.show(newCCommentFragment);
          }
        } else if (isNew == 2) {
          if (commentFragment == null) {
            commentFragment = new CommentFragment(commodityId);
            ft.add(R.id.good_details_activity_frag, commentFragment, "");
          } else {
            ft.show(commentFragment);
          }
        }
        break;
    }
    // Lets the commit go through even if the activity state has already been saved, instead of
    // throwing. The tab change may then be lost on restore.
    ft.commitAllowingStateLoss();
  }

  /**
   * Every request in this screen posts here. msg.obj must be an Object[] whose index 1 is the
   * status code string and whose index 2 is the server message. The loading dialog is dismissed
   * first, whatever the outcome.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      LoadDialog.dismiss(context);
      Object[] objs = (Object[]) msg.obj;
      String msgCode = (String) objs[1];
      if (msgCode.equals("201")) {
        switch (msg.what) {

          // The toast is chosen from the state before the flip. For example, with isAttent true
          // the cancel message shows, and then isAttent becomes false.
          case 125://收藏or取消收藏
            if (isAttent) {
              //取消收藏成功
              ToastUtil.showToast(context, getResources().getString(R.string.cancel_attent_success), 0);
            } else {
              ToastUtil.showToast(context, getResources().getString(R.string.attent_success), 0);
            }
            isAttent = !isAttent;
            break;
          case 105://加入购物车
            ToastUtil.showToast(context, getResources().getString(R.string.add_success), 0);
            break;
        }
      } else if (msgCode.equals("-1")) {
        // A code of "-1" is sent to the shared network error handling. Any other code shows the
        // text at index 2.
        netError();
      } else {
        ToastUtil.showToast(context, (String) objs[2], 0);
      }
    }
  };

  /**
   * Builds a full-screen spec popup for one product. flag 1 confirms a purchase and flag 2 adds to
   * the cart. It lists each SKU property as a row of value buttons, keeps the chosen value ids in
   * strList, and lets getPriData resolve them to a SKU. The confirm button then checks login, the
   * resolved SKU and the stock before acting.
   */
  public void initSignPopWindow(View v, final ErshouShopDetailBean mallDetailsBean, final int flag) {
    View view = LayoutInflater.from(context).inflate(R.layout.shop_buy_pop_view, null);
    final ImageView img = (ImageView) view.findViewById(R.id.shop_buy_pop_view_img);
    final TextView titleText = (TextView) view.findViewById(R.id.title);
    final TextView priNumText = (TextView) view.findViewById(R.id.shop_buy_pop_view_pri_num);
    RelativeLayout cancelRela = (RelativeLayout) view.findViewById(R.id.shop_buy_pop_view_cancel_rela);
    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.shop_buy_pop_view_linear);
    ImageView delRela = (ImageView) view.findViewById(R.id.shop_buy_pop_view_delete);
    final EditText numEdit = (EditText) view.findViewById(R.id.shop_cart_list_item_num_edit);
    ImageView addRela = (ImageView) view.findViewById(R.id.shop_cart_list_item_add);
    LinearLayout ljBuyText = (LinearLayout) view.findViewById(R.id.shop_buy_pop_view_add_shop_car);

    // The quantity restarts at 1 on every opening, even though the edit text shows whatever the
    // layout gives it.
    this.buyNum = 1;
    // Holds one chosen value id per property, at the same index as the property, so the list joins
    // into the SKU key in property order.
    final List<String> strList = new ArrayList<>();
    if (mallDetailsBean != null) {
      if (TextUtil.isValidate(mallDetailsBean.img_url)) {
        Glide.with(context).load(mallDetailsBean.img_url).asBitmap().into(img);
      } else {
        img.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_img));
      }
      // Without properties there is nothing to choose, so only the product-level stock is shown.
      if (mallDetailsBean.skuProperties != null && mallDetailsBean.skuProperties.size() > 0) {
        for (int i = 0; i < mallDetailsBean.skuProperties.size(); i++) {
          final ErshouShopDetailBean.SkuPropertiesBean bean = mallDetailsBean.skuProperties.get(i);
          View view1 = mInflater.inflate(R.layout.shop_buy_pop_view_item, null);
          TextView nameText = (TextView) view1.findViewById(R.id.shop_buy_pop_view_item_name);
          MyLayout myLayout = (MyLayout) view1.findViewById(R.id.shop_buy_pop_view_item_mylayout);
          nameText.setText(bean.pname);
          final List<TextView> textViewList = new ArrayList<>();
          if (bean.oVal != null && bean.oVal.size() > 0) {
            // The first value of each property is chosen by default. For example, with two
            // properties the list reaches size 2 only after the second row, and only then is the
            // price and stock looked up.
            strList.add(i, bean.oVal.get(0).vid);
            //参数相同的时候处理数据
            if (strList.size() == mallDetailsBean.skuProperties.size()) {
              getPriData(strList, mallDetailsBean, img, titleText, priNumText);
            }
            for (int j = 0; j < bean.oVal.size(); j++) {
              final ErshouShopDetailBean.OValBean value = bean.oVal.get(j);
              View itemView = mInflater.inflate(R.layout.value_item, null);
              final TextView textView = (TextView) itemView.findViewById(R.id.value_item_name);
              textView.setText(value.vname);
              // The tag stores the property index, so a click replaces the value in the right
              // slot.
              textView.setTag(i);
              textViewList.add(textView);
              myLayout.addView(itemView);
              // The default value is drawn pressed, to match the id put into strList above.
              if (j == 0) {
                textView.setBackgroundResource(R.mipmap.sort_btn_bg_press);
                textView.setTextColor(getResources().getColor(R.color.gray_333333));
              }
              textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // textViewList holds only this property's buttons, so resetting them leaves the
                  // other rows' choices alone.
                  for (int k = 0; k < textViewList.size(); k++) {
                    textViewList.get(k).setBackgroundResource(R.mipmap.sort_btn_bg);
                    textViewList.get(k).setTextColor(getResources().getColor(R.color.gray_333333));
                  }
                  int pos = (int) v.getTag();
                  // Remove then add at the same index swaps one property's value id. For example,
                  // with ["12","40"], clicking value "41" in row 1 gives ["12","41"].
                  strList.remove(pos);
                  strList.add(pos, value.vid);
                  textView.setBackgroundResource(R.mipmap.sort_btn_bg_press);
                  textView.setTextColor(getResources().getColor(R.color.gray_333333));
                  getPriData(strList, mallDetailsBean, img, titleText, priNumText);
                }
              });
            }
          }
          linearLayout.addView(view1);
        }
      } else {
        titleText.setText("库存：" + mallDetailsBean.stock);
      }

      // A full-screen, focusable popup that dismisses on outside touch. The background drawable is
      // set so that outside touches reach it. The second setSoftInputMode call replaces the first.
      popupWindow = new PopupWindow(view,
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
      popupWindow.setContentView(view);
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(true);
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
      popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

      view.setFocusable(true);
      view.setFocusableInTouchMode(true);
      //规格弹窗中数量
      delRela.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // An empty field counts as 1 before parsing.
          if (numEdit.getText().toString().trim().equals("")) {
            numEdit.setText("1");
          }
          buyNum = Integer.valueOf(numEdit.getText().toString().trim());
          // The quantity never drops below 1. For example, "3" becomes 2, while "1" only shows the
          // minimum-quantity toast.
          if (buyNum > 1) {
            buyNum = buyNum - 1;
            numEdit.setText(buyNum + "");
          } else {
            ToastUtil.showToast(context, getResources().getString(R.string.good_num_error1), 0);
          }
        }
      });
      addRela.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (numEdit.getText().toString().trim().equals("")) {
            numEdit.setText("1");
          }
          // No upper limit is applied here. Stock is compared with buyNum only when the choice is
          // confirmed.
          buyNum = Integer.valueOf(numEdit.getText().toString().trim());
          buyNum = buyNum + 1;
          numEdit.setText(buyNum + "");
        }
      });
      ljBuyText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          userBean = UserInfoUtil.getUserBean(context);
          // Login is checked again at confirm time, so a session that ends while the popup is open
          // is caught here.
          if (userBean != null && TextUtil.isValidate(userBean.token)) {
            // defineBean is null when the current choice matches no SKU, for example when the goods
            // have no sku properties. Goods with sku properties are then blocked; otherwise the
            // order or cart request goes out with an empty sku id and no stock check.
            if (defineBean == null) {
              if (mallDetailsBean.skuProperties != null && mallDetailsBean.skuProperties.size() > 0) {
                ToastUtil.showToast(context, getResources().getString(R.string.kc_null1), 0);
                return;
              }
              if (flag == 1) {
                Intent intent = new Intent(context, SureOrderActivity.class);
                intent.putExtra("isNew", isNew);
                intent.putExtra("storeId", storeId);
                intent.putExtra("commodityId", commodityId);
                intent.putExtra("skuId", "");
                intent.putExtra("num", buyNum + "");
                startActivity(intent);
              } else if (flag == 2) {
                //加入购物车
                LoadDialog.show(context, getResources().getString(R.string.loading1));
                JsonUtils.cartInsert(context, userBean.id, commodityId, buyNum + "", "", 105, handler);
              }
              return;
            }
            // A matched SKU with num 0 is out of stock.
            if (defineBean.num == 0) {
              ToastUtil.showToast(context, getResources().getString(R.string.kc_null1), 0);
              return;
            }
            //-1表示数量为无限大
            if (defineBean.num != -1 && defineBean.num < buyNum) {
              ToastUtil.showToast(context, getResources().getString(R.string.kc_null), 0);
              return;
            }
            // The popup is only closed once every check has passed. A failed check leaves it open
            // so the choice can be changed.
            if (popupWindow != null) {
              popupWindow.dismiss();
            }
            if (flag == 1) {
              if (TextUtil.isValidate(storeId)) {
                Intent intent = new Intent(context, SureOrderActivity.class);
                intent.putExtra("isNew", isNew);
                intent.putExtra("storeId", storeId);
                intent.putExtra("commodityId", commodityId);
                intent.putExtra("skuId", defineBean.id);
                intent.putExtra("num", buyNum + "");
                startActivity(intent);
              } else {
                ToastUtil.showToast(context, getResources().getString(R.string.goods_data_error), 0);
              }
            } else if (flag == 2) {
              //加入购物车
              LoadDialog.show(context, getResources().getString(R.string.loading1));
              // The cart request carries the resolved SKU id and the quantity, and its reply comes
              // back as what 105.
              JsonUtils.cartInsert(context, userBean.id, commodityId, buyNum + "", defineBean.id, 105, handler);
            }
          } else if (userBean == null || !TextUtil.isValidate(userBean.id)) {
            T.showShort(context, "亲，请先登录！");
            startActivity(LoginActivity.class);
          }
        }
      });
      cancelRela.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (popupWindow != null) {
            popupWindow.dismiss();
          }
        }
      });
    }
  }

  /**
   * Filled by the goods fragment callback. The buy button sends it to the spec popup.
   */
  private ErshouShopDetailBean detailBean1;
  /**
   * Set only by getPriData. It is read by the popup's confirm button.
   */
  private ErshouShopDetailBean.MerchantSkuBean defineBean;

  /**
   * This builds the SKU key by joining the chosen value ids with ":". For example, ["12","40"]
   * gives "12:40", which is compared with each merchantSku.properties. On a match it shows the
   * price and stock and stores that SKU in defineBean. With no match, defineBean is cleared and the
   * text keeps its earlier values.
   */
  private void getPriData(List<String> strList, ErshouShopDetailBean goodsDetailsBean, ImageView imageView, TextView nameText, TextView priNumText) {
    // Each id is followed by ":", and the last colon is trimmed afterwards. An empty list yields
    // "", which has no colon and is left as is.
    String data = "";
    for (int i = 0; i < strList.size(); i++) {
      data += strList.get(i) + ":";
    }
    if (data.contains(":")) {
      data = data.substring(0, data.length() - 1);
    }
    defineBean = null;
    if (goodsDetailsBean != null && goodsDetailsBean.merchantSku != null) {
      for (ErshouShopDetailBean.MerchantSkuBean merSpecificationsBean : goodsDetailsBean.merchantSku) {
        if (merSpecificationsBean.properties.equals(data)) {
          priNumText.setText("￥" + merSpecificationsBean.aprice);
          nameText.setText("库存：" + merSpecificationsBean.num);
          defineBean = merSpecificationsBean;
          return;
        }
      }
    }
  }

  /**
   * Both popups use this one field, so the cancel and confirm handlers dismiss whichever popup was
   * opened last.
   */
  private PopupWindow popupWindow;

  /**
   * Opens a full-screen share popup with WeChat, Weibo and QZone entries. Each entry closes the
   * popup and shares the same web page, chosen by commodity id and goods kind, through the Umeng
   * ShareAction. The results are reported to shareListener.
   */
  public void initPopWindow(View v) {
    View view = LayoutInflater.from(context).inflate(R.layout.share_pop_view, null);
    TextView cancelText = (TextView) view.findViewById(R.id.share_pop_view_cancel);
    LinearLayout wxLinear = (LinearLayout) view.findViewById(R.id.share_pop_view_wx);
    LinearLayout wbLinear = (LinearLayout) view.findViewById(R.id.share_pop_view_wb);
    LinearLayout qqLinear = (LinearLayout) view.findViewById(R.id.share_pop_view_kj);

    popupWindow = new PopupWindow(view,
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    popupWindow.setContentView(view);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    cancelText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    });
    wxLinear.setOnClickListener(new View.OnClickListener() {
      //微信
      @Override
      public void onClick(View v) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
        // The page type is "news" for isNew 1 and "second" for isNew 2. The description is the
        // product name stored in shared preferences under "shangpinName".
        UMWeb web = null;
        if (isNew == 1) {
          web = new UMWeb("http://203.0.113.10:8080/chuangxk-web/static/find/html/share.html?id=" + commodityId + "&commodityType=news");
        } else if (isNew == 2) {
          web = new UMWeb("http://203.0.113.10:8080/chuangxk-web/static/find/html/share.html?id=" + commodityId + "&commodityType=second");
        }
        web.setThumb(new UMImage(context, R.mipmap.iv_user_share));
        web.setTitle(" ");
        web.setDescription(
            SharePreHelper.getIns().getShrepreValue("shangpinName", ""));
        // Shares to WeChat. The Weibo and QZone handlers below build the same page and differ only
        // in the platform.
        new ShareAction(GoodsDetailsActivity.this)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .withText("")
            .withMedia(web)
            .setCallback(shareListener).share();
      }
    });
    wbLinear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
        //微博
        UMWeb web = null;
        if (isNew == 1) {
          web = new UMWeb("http://203.0.113.10:8080/chuangxk-web/static/find/html/share.html?id=" + commodityId + "&commodityType=news");
        } else if (isNew == 2) {
          web = new UMWeb("http://203.0.113.10:8080/chuangxk-web/static/find/html/share.html?id=" + commodityId + "&commodityType=second");
        }
        web.setThumb(new UMImage(context, R.mipmap.iv_user_share));
        web.setTitle(" ");
        web.setDescription(
            SharePreHelper.getIns().getShrepreValue("shangpinName", ""));
        new ShareAction(GoodsDetailsActivity.this)
            .setPlatform(SHARE_MEDIA.SINA)
            .withText("")
            .withMedia(web)
            .setCallback(shareListener).share();
      }
    });
    qqLinear.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
        UMWeb web = null;
        if (isNew == 1) {
          web = new UMWeb("http://203.0.113.10:8080/chuangxk-web/static/find/html/share.html?id=" + commodityId + "&commodityType=news");
        } else if (isNew == 2) {
          web = new UMWeb("http://203.0.113.10:8080/chuangxk-web/static/find/html/share.html?id=" + commodityId + "&commodityType=second");
        }
        web.setThumb(new UMImage(context, R.mipmap.iv_user_share));
        web.setTitle(" ");
        web.setDescription(
            SharePreHelper.getIns().getShrepreValue("shangpinName", ""));
        new ShareAction(GoodsDetailsActivity.this)
            .setPlatform(SHARE_MEDIA.QZONE)
            .withText("")
            .withMedia(web)
            .setCallback(shareListener).share();
      }
    });
  }

  /**
   * Reports the share outcome as a long toast for success, failure (with the error message) and
   * cancel. The start callback does nothing.
   */
  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
      Toast.makeText(GoodsDetailsActivity.this, "成功了", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      Toast.makeText(GoodsDetailsActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
      Toast.makeText(GoodsDetailsActivity.this, "取消了", Toast.LENGTH_LONG).show();
    }
  };

  /**
   * The quantity in the spec popup. It is reset to 1 on opening and changed by the plus and minus
   * buttons.
   */
  private int buyNum = 0;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters the observer added in initView, so no notification reaches the finished
    // activity.
    NoticeObserver.getInstance().removeObserver(this);
  }
}
