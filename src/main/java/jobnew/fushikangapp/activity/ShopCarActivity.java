/*
 * Shows the user's shopping cart as a flat list of goods rows grouped under store headers, with a
 * running total of checked rows and a bottom button that either checks out or deletes. The cart is
 * fetched through JsonUtils with request code 106 and deletions are sent with 108; both answers
 * come back to the shared handler. The head-right button toggles editTag, which decides what the
 * bottom button does and whether totals are recalculated. The activity registers with
 * NoticeObserver in initView and unregisters in onDestroy, so a payment notice can close it.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.ShopCarListAdapter;
import jobnew.fushikangapp.bean.GoodsCarListBean;
import jobnew.fushikangapp.bean.GoodsCarListBean1;
import jobnew.fushikangapp.impl.ShopCarClickListener;
import jobnew.fushikangapp.impl.ShopCarNumClickListener;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SysPrintUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.XListView;

/**
 * 购物车页
 */
public class ShopCarActivity extends BaseActivity implements XListView.IXListViewListener,
        ShopCarClickListener, ShopCarNumClickListener, NoticeObserver.Observer {

    private XListView listView;
    private ShopCarListAdapter adapter;
    /**
     * True means normal checkout mode; false means delete mode, where the price bar is hidden and
     * the bottom button shows the delete text.
     */
    private boolean editTag = true;
    //购物车数据
    private List<GoodsCarListBean1> shopCarList = new ArrayList<>();

    //加载进度框
    private LinearLayout progressLinear;

    private LinearLayout priLinear;
    private RelativeLayout allCheckRela;
    private ImageView allCheckImg;
    private TextView priText, sureText;
    /**
     * Total price of the checked rows, recomputed by getTotalPriData and reset to 0 after a
     * delete; checkout refuses to proceed while it is 0.
     */
    private float num = 0;
    /**
     * True means the next tap on the select-all row checks everything; it flips on each tap.
     */
    private boolean allCheckTag = true;//全选

    /**
     * Starts from the "isNew" extra (0 if absent) and is passed to the adapter; at checkout it is
     * overwritten from the goods types of the chosen rows.
     */
    private int isNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_car_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            isNew = getIntent().getIntExtra("isNew", 0);
        }
        headTitle.setText(getResources().getText(R.string.shop_car));
        NoticeObserver.getInstance().addObserver(this);

        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.GONE);
        headRightText.setVisibility(View.VISIBLE);
        headRightText.setText(getResources().getString(R.string.edit));

        priLinear = (LinearLayout) findViewById(R.id.shop_car_activity_linear);
        allCheckRela = (RelativeLayout) findViewById(R.id.shop_car_activity_all_check_rela);
        allCheckImg = (ImageView) findViewById(R.id.shop_car_activity_all_check_img);
        priText = (TextView) findViewById(R.id.shop_car_activity_pri);
        sureText = (TextView) findViewById(R.id.shop_car_activity_sure);

        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);

        listView = (XListView) findViewById(R.id.shop_car_activity_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ShopCarListAdapter(context, isNew);
        listView.setAdapter(adapter);

        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        allCheckRela.setOnClickListener(this);
        sureText.setOnClickListener(this);
        adapter.setShopCarClickListener(this);
        adapter.setShopCarNumClickListener(this);

        // Page "1" with a page size of Integer.MAX_VALUE requests the whole cart in one call,
        // which is why load-more is disabled; the reply reaches the handler as what 106.
        JsonUtils.cartAppList(context, userBean.id, "1", Integer.MAX_VALUE, 106, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right:
                // Switching mode rewrites each row's editTag and then hands the list back to the
                // adapter, so every row redraws in the new mode.
                if (shopCarList != null) {
                    if (editTag) {
                        editTag = false;
                        headRightText.setText(getResources().getString(R.string.complete));
                        priLinear.setVisibility(View.INVISIBLE);
                        sureText.setText(getResources().getString(R.string.del));
                        for (int i = 0; i < shopCarList.size(); i++) {
                            shopCarList.get(i).editTag = true;
                        }
                    } else {
                        editTag = true;
                        headRightText.setText(getResources().getString(R.string.edit));
                        priLinear.setVisibility(View.VISIBLE);
                        sureText.setText(getResources().getString(R.string.js));
                        for (int i = 0; i < shopCarList.size(); i++) {
                            shopCarList.get(i).editTag = false;
                        }
                    }
                    adapter.setEditStat(editTag);
                    adapter.addList(shopCarList, false);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.car_data_error), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.shop_car_activity_all_check_rela:
                if (shopCarList != null) {
                    // Sets both the row flag and the store flag on every row. The total is
                    // refreshed only in normal mode, because the price bar is hidden while
                    // editing.
                    if (allCheckTag) {
                        allCheckTag = false;
                        allCheckImg.setBackgroundResource(R.mipmap.check_img_press);
                        for (int i = 0; i < shopCarList.size(); i++) {
                            shopCarList.get(i).childClick = true;
                            shopCarList.get(i).parentClick = true;
                        }
                    } else {
                        allCheckTag = true;
                        allCheckImg.setBackgroundResource(R.mipmap.check_img);
                        for (int i = 0; i < shopCarList.size(); i++) {
                            shopCarList.get(i).childClick = false;
                            shopCarList.get(i).parentClick = false;
                        }
                    }
                    adapter.addList(shopCarList, false);
                    adapter.notifyDataSetChanged();
                    //重新计算价格
                    if (editTag) {
                        getTotalPriData();
                    }
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.car_data_error), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.shop_car_activity_sure:
                if (editTag) {
                    // Only rows with childClick go to SureOrderActivity. Goods types are scanned
                    // so that a mix of "news" and "second" is rejected: one "news" row plus one
                    // "second" row shows the toast and returns, while only "second" rows set isNew
                    // to 2. With neither type, isNew keeps its incoming value.
                    if (num == 0) {
                        ToastUtil.showToast(context, getResources().getString(R.string.pay_goods_null), Toast.LENGTH_SHORT);
                    } else {
                        List<GoodsCarListBean1> buyList = adapter.getAll();
                        List<GoodsCarListBean1> list1 = new ArrayList<>();
                        for (int i = 0; i < buyList.size(); i++) {
                            GoodsCarListBean1 bean = buyList.get(i);
                            if (bean.childClick) {
                                list1.add(bean);
                            }
                        }

                        String news = "";
                        String second = "";
                        for (int i = 0; i < list1.size(); i++) {
                            if (list1.get(i).commodityType.equals("news")) {
                                news = "news";
                            } else if (list1.get(i).commodityType.equals("second")) {
                                second = "second";
                            }
                        }

                        if (!TextUtils.isEmpty(news) && !TextUtil.isEmpty(second)) {
                            T.showShort(context, "您购买的商品中包含二手商品与其他商品，请分开结算");
                            return;
                        }
                        if (!TextUtils.isEmpty(second)) {
                            isNew = 2;
                        } else if (!TextUtils.isEmpty(news)) {
                            isNew = 1;
                        }

                        Log.e("购物车isNew", isNew + "");

                        Intent intent = new Intent(context, SureOrderActivity.class);
                        intent.putExtra("list", (Serializable) list1);
                        intent.putExtra("isNew", isNew);
                        startActivity(intent);
                    }
                } else {
                    // Indices of checked rows are collected in ascending order and then reversed,
                    // so removal runs from the end and earlier indices stay valid. For example,
                    // checked indices 1 and 3 become 3, 1: row 3 is removed first, then row 1, and
                    // cartIds becomes "id3,id1" once the trailing comma is cut off.
                    List<GoodsCarListBean1> list = adapter.getAll();
                    List<Integer> integerList = new ArrayList<>();
                    List<Integer> integerList1 = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).childClick) {
                            integerList.add(i);
                        }
                    }
                    //选择的数据进行排列
                    for (int i = integerList.size() - 1; i >= 0; i--) {
                        integerList1.add(integerList.get(i));
                        SysPrintUtil.pt("排列的数据为", (String.valueOf(integerList.get(i))));
                    }
                    StringBuffer a = new StringBuffer();
                    for (int i = 0; i < integerList1.size(); i++) {
                        SysPrintUtil.pt("排列的数据为====", String.valueOf(integerList1.get(i)));
                        a.append(list.get(integerList1.get(i)).id + ",");
                        // intValue() selects the remove(int) overload, so the row at that index is
                        // removed rather than an Integer matched by equals.
                        list.remove(integerList1.get(i).intValue());
                    }
                    SysPrintUtil.pt("排列的数据为1111====", +list.size() + "");
                    //清除商家选中状态
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).parentClick = false;
                        }
                    }
                    num = 0;
                    adapter.addList(list, false);
                    adapter.notifyDataSetChanged();
                    priText.setText("￥0.0");

                    // The list is already updated locally before the server call; the request is
                    // sent only if at least one row was checked.
                    if (a.length() > 0) {
                        String cartIds = a.substring(0, a.length() - 1);
                        LoadDialog.show(context, getResources().getString(R.string.deling));
                        JsonUtils.cartDel(context, userBean.id, cartIds, 108, handler);
                    } else {
                        ToastUtil.showToast(context, getResources().getString(R.string.choose_product), Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    @Override
    public <T> void update(String key, T t) {
        if (key.equals("NOTIFY_PAYINFO")) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the initial full-cart request; the handler stops the refresh
        // animation when the answer arrives.
        JsonUtils.cartAppList(context, userBean.id, "1", Integer.MAX_VALUE, 106, handler);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 子项点击
     */
    @Override
    public void getClick() {
        getTotalPriData();
    }

    /**
     * 子项数量点击
     */
    @Override
    public void getNumClick() {
        getTotalPriData();
    }

    /**
     * 计算价格
     */
    private void getTotalPriData() {
        // Sums price × number over the checked rows, parsing both fields from strings. For
        // example, rows at "12.5" × "2" and "3" × "1" give 28, shown as "￥28.00" through the
        // "0.00" format. Called from the row and quantity listeners and after each load.
        num = 0;
        List<GoodsCarListBean1> list = adapter.getAll();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).childClick) {
                    GoodsCarListBean1 bean = list.get(i);
                    SysPrintUtil.pt("选择的价格数据为", bean.price);
                    num = num + Float.valueOf(bean.price) * Integer.valueOf(bean.number);
                }
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        priText.setText("￥" + df.format(num));
    }


    /**
     * Every reply first hides the progress view, stops refresh and load-more and closes the
     * loading dialog, whatever the outcome. msg.obj is an Object[] with the result in slot 0, a
     * status code in slot 1 and a message in slot 2. "201" is handled by request code, "-1" goes
     * to netError, and anything else shows the slot-2 message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            LoadDialog.dismiss(context);
            Object[] objs = (Object[]) msg.obj;
            String msgCode;
            msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 106:
                        // Each server item is a store holding its goods. Each good becomes one
                        // flat GoodsCarListBean1 row that copies the store id, name and token, so
                        // rows of one store stay adjacent in server order. An empty result only
                        // shows a toast and leaves the previous rows in place.
                        List<GoodsCarListBean> resultList = (List<GoodsCarListBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            shopCarList.clear();
                            for (int i = 0; i < resultList.size(); i++) {
                                GoodsCarListBean resultBean = resultList.get(i);
                                if (TextUtil.isValidate(resultBean.list)) {
                                    for (int j = 0; j < resultBean.list.size(); j++) {
                                        GoodsCarListBean.GoodsBean listBean = resultBean.list.get(j);
                                        GoodsCarListBean1 bean1 = new GoodsCarListBean1();
                                        bean1.store_id = resultBean.store_id;
                                        bean1.rongyun_token = resultBean.rongyun_token;
                                        bean1.storeName = resultBean.storeName;

                                        bean1.id = listBean.id;
                                        bean1.img_url = listBean.img_url;
                                        bean1.mer_name = listBean.mer_name;
                                        bean1.price = listBean.price;
                                        bean1.number = listBean.number;
                                        bean1.skuId = listBean.skuId;
                                        bean1.mer_Id = listBean.mer_Id;
                                        bean1.totalPrice = listBean.totalPrice;
                                        bean1.commodityType = listBean.commodityType;
                                        shopCarList.add(bean1);
                                    }
                                }
                            }
                            adapter.addList(shopCarList, false);
                            adapter.notifyDataSetChanged();
                            // serParentTag runs on the flattened list so that each row knows
                            // whether it starts a new store block; the total is then recomputed
                            // from the adapter's list.
                            adapter.addTagList(serParentTag(shopCarList));
                            getTotalPriData();
                        } else {
                            ToastUtil.showToast(context, getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                        }
                        break;
                    case 108:
                        //删除成功
                        ToastUtil.showToast(context, getResources().getString(R.string.del_success), Toast.LENGTH_SHORT);
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 标记需要显示店铺名称的项，返回原集合
     */
    private List<GoodsCarListBean1> serParentTag(List<GoodsCarListBean1> list) {
        // Compares each row's store_id only with the previous row's, so a header shows at the
        // start of each consecutive run: store ids A, A, B, A give true, false, true, true. The
        // rows are changed in place and the same list is returned.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String type = list.get(i).store_id;
                if (i >= 1) {
                    String type1 = list.get(i - 1).store_id;
                    if (type.equals(type1)) {
                        list.get(i).isVisible = false;
                    } else {
                        list.get(i).isVisible = true;
                        SysPrintUtil.pt("Adapter显示的位置为为======", i + "");
                    }
                } else {
                    list.get(i).isVisible = true;
                }
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops NoticeObserver from calling update on a destroyed activity.
        NoticeObserver.getInstance().removeObserver(this);
    }
}
