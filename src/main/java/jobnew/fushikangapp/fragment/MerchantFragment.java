/*
 * Shows the merchant product list with pull-to-refresh and paging, filtered by sort order, price
 * range, brand and parameter values. Each popup only rewrites the filter fields (columnSort,
 * orderSort, price, brandId, vids) and then calls onRefresh, which resets to page 1 and requests
 * through JsonUtils. Replies for both the list and the brand/parameter data come back to one
 * handler keyed by msg.what. NoticeObserver events also drive it: BRANDID switches brand and
 * clears parameter filters, and pageType with value 3 reloads the list.
 */
package jobnew.fushikangapp.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.FiltListAdapter2;
import jobnew.fushikangapp.adapter.FiltListAdapter3;
import jobnew.fushikangapp.adapter.ShopCircleListAdapter;
import jobnew.fushikangapp.bean.BrandParameterBean1;
import jobnew.fushikangapp.bean.BrandParameterBeanBean;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.bean.QueryParameterBean;
import jobnew.fushikangapp.bean.ShopershouListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.MyPopupWindow;
import jobnew.fushikangapp.view.XListView;

/**
 * 商家标签页：商品列表（分页），按排序、价格、品牌和参数筛选；BRANDID 通知指定品牌
 */
public class MerchantFragment extends BaseFragment implements XListView.IXListViewListener, NoticeObserver.Observer {
    private TextView textView1, textView2, textView3;
    private XListView listView;
    private ShopCircleListAdapter adapter;
    private PopupWindow popupWindow;

    /**
     * sortNames, sortColumns and sortOrders are parallel arrays indexed by sortPos, so index 1
     * sends column "price" with order "asc".
     */
    private String[] sortNames = {"从价格高到低", "从价格低到高", "从销售量多到少", "从销售量少到多", "从上架时间先后"};
    private String[] sortColumns = {"price", "price", "sales", "sales", "create_time"};
    private String[] sortOrders = {"desc", "asc", "desc", "asc", "desc"};
    /**
     * Labels for the price grid; entry 0 means no price filter, and any other chosen label is sent
     * as-is as the price parameter.
     */
    private String[] priceStrs = {"不限", "0-499", "500-999", "1000-1999", "2000-2999", "3000-"};
    private List<QueryParameterBean.PricesBean> priceList = new ArrayList<>();
    /**
     * The default 4 matches the initial columnSort and orderSort, so the highlighted button agrees
     * with the first request.
     */
    private int sortPos = 4;

    /**
     * Request filters; an empty string is what gets sent when no brand, price or parameter values
     * are chosen.
     */
    private String brandId = "";
    private String price = "";
    private String vids = "";
    private String columnSort = "create_time";
    private String orderSort = "desc";
    /**
     * Set by onLoadMore and cleared by onRefresh; the handler uses it to append rather than
     * replace and to undo the page increment on failure.
     */
    private boolean isLoad = false;

    /**
     * Filter data from the last successful parameter request; null until it arrives or after a
     * brand switch, and the filter button will not open while it is null.
     */
    private BrandParameterBean1 parameterBean;
    /**
     * Built lazily from parameterBean and kept so selections survive reopening the popup; reset to
     * null whenever parameterBean changes.
     */
    private FiltListAdapter3 filtAdapter;

    public MerchantFragment() {
        // MainActivity 先发 BRANDID 再切到本页，所以创建时就注册
        NoticeObserver.getInstance().addObserver(this);
        for (String s : priceStrs) {
            QueryParameterBean.PricesBean bean = new QueryParameterBean.PricesBean();
            bean.priceStr = s;
            priceList.add(bean);
        }
        // The no-limit entry starts selected.
        priceList.get(0).isClick = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merchant_fragment_layout, null);
        // init must run before initView, which writes to the headTitle and headLeft views it
        // finds.
        init(view);
        initStat(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        headTitle.setText(getResources().getString(R.string.tab_merchant));
        headLeft.setVisibility(View.GONE);
        textView1 = (TextView) view.findViewById(R.id.merchant_fragment_text1);
        textView2 = (TextView) view.findViewById(R.id.merchant_fragment_text2);
        textView3 = (TextView) view.findViewById(R.id.merchant_fragment_text3);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        listView = (XListView) view.findViewById(R.id.merchant_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new ShopCircleListAdapter(context, 2);
        listView.setAdapter(adapter);

        // Loads page 1 and the filter data for the current brandId, which a BRANDID event arriving
        // before view creation may already have set.
        onRefresh();
        JsonUtils.getBrandParameter1(context, brandId, Configs.GETBRANDPARAMETER, handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in the constructor, so events stop reaching a destroyed
        // fragment.
        NoticeObserver.getInstance().removeObserver(this);
    }

    @Override
    public <T> void update(String eventType, T v) {
        if (eventType.equals(Configs.BRANDID)) {
            // A null payload clears the brand filter; parameter choices and cached filter data
            // belong to the old brand, so they are dropped too.
            brandId = v == null ? "" : v.toString();
            vids = "";
            parameterBean = null;
            filtAdapter = null;
            // listView is null before onCreateView; then only the fields change, and initView
            // later loads with the new brandId.
            if (listView != null) {
                onRefresh();
                JsonUtils.getBrandParameter1(context, brandId, Configs.GETBRANDPARAMETER, handler);
            }
        } else if (eventType.equals("pageType") && Integer.valueOf(3).equals(v) && listView != null) {
            // 切回本页时按当前登录用户重新加载（关注、购物车状态）
            onRefresh();
        }
    }

    private void getListData() {
        // The user is read again on every request, so a login or logout since onCreate shows in
        // the query.
        userBean = UserInfoUtil.getUserBean(context);
        JsonUtils.getShopListerShou1(context, "app", userBean.id, brandId, price, "2", vids, columnSort, orderSort,
                pageSize + "", pageIndex, null, null, Configs.ERSHOU_SHOPLIST, handler);
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        pageIndex = 1;
        getListData();
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request; the handler steps it back if the request fails.
        pageIndex++;
        getListData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_fragment_text1://排序
                initSortPopWindow(view);
                break;
            case R.id.merchant_fragment_text2://价格
                initPricePopWindow(view);
                break;
            case R.id.merchant_fragment_text3://品牌和参数筛选
                // This popup needs data from the GETBRANDPARAMETER reply; until it arrives a
                // no-data toast is shown instead.
                if (parameterBean != null) {
                    initFiltPopWindow(view);
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.no_data), 0);
                }
                break;
        }
    }

    private void showPop(View anchor, View contentView) {
        // A new popup is created each time and kept in popupWindow so dismissPop can close it; the
        // background drawable together with outside-touchable lets a tap outside close it.
        popupWindow = new MyPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);
    }

    private void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void initSortPopWindow(View v) {
        View contentView = mInflater.inflate(R.layout.sort_pop_view, null);
        MyLayout popLin = (MyLayout) contentView.findViewById(R.id.sort_pop_view_layout);
        for (int i = 0; i < sortNames.length; i++) {
            View item = mInflater.inflate(R.layout.sort_view_item, null);
            TextView textView = (TextView) item.findViewById(R.id.sort_view_item_text);
            textView.setText(sortNames[i]);
            // The current sortPos entry is drawn pressed, and each button's tag holds its index
            // for the click handler.
            textView.setBackgroundResource(i == sortPos ? R.mipmap.sort_btn_bg_press : R.mipmap.sort_btn_bg);
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a sort copies its column and order from the parallel arrays and
                    // reloads from page 1.
                    sortPos = (int) view.getTag();
                    columnSort = sortColumns[sortPos];
                    orderSort = sortOrders[sortPos];
                    dismissPop();
                    onRefresh();
                }
            });
            popLin.addView(item);
        }
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        };
        // Taps on these two areas only close the popup, leaving the sort unchanged.
        contentView.findViewById(R.id.view).setOnClickListener(dismiss);
        contentView.findViewById(R.id.linear).setOnClickListener(dismiss);
        showPop(v, contentView);
    }

    public void initPricePopWindow(View v) {
        View contentView = mInflater.inflate(R.layout.filt_pop_view, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.filt_pop_view_grid);
        final EditText edit1 = (EditText) contentView.findViewById(R.id.filt_pop_view_edit1);
        final EditText edit2 = (EditText) contentView.findViewById(R.id.filt_pop_view_edit2);
        FiltListAdapter2 priceAdapter = new FiltListAdapter2(context);
        // The grid shows priceList, whose isClick flags the confirm handler reads when no range is
        // typed.
        priceAdapter.addList(priceList, false);
        gridView.setAdapter(priceAdapter);
        contentView.findViewById(R.id.filt_pop_view_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
                String p1 = edit1.getText().toString().trim();
                String p2 = edit2.getText().toString().trim();
                // 输入的区间优先，否则用选中的区间（"不限" 即不按价格筛选）
                if (TextUtil.isEmpty(p1) && TextUtil.isEmpty(p2)) {
                    // With both boxes empty, the last selected entry after index 0 wins, so entry
                    // 2 gives "500-999"; with only entry 0 or nothing selected, price stays empty.
                    price = "";
                    for (int i = 1; i < priceList.size(); i++) {
                        if (priceList.get(i).isClick) {
                            price = priceList.get(i).priceStr;
                        }
                    }
                } else {
                    // Either bound may be blank: "100" and "" give "100-", while "" and "500" give
                    // "-500".
                    price = p1 + "-" + p2;
                }
                onRefresh();
            }
        });
        contentView.findViewById(R.id.filt_pop_view_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
            }
        });
        showPop(v, contentView);
    }

    public void initFiltPopWindow(View v) {
        // Built only when missing, so the brand preselection below runs once per new parameter
        // data or brand switch.
        if (filtAdapter == null) {
            filtAdapter = new FiltListAdapter3(context, parameterBean);
            // 通知指定的品牌默认选中；temp1 为 -1 表示选中，temp2 保存所在组
            for (BrandParameterBeanBean bean : filtAdapter.getListdata()) {
                if (bean.isbrandId && bean.id.equals(brandId)) {
                    bean.temp1 = -1;
                }
            }
        }
        View contentView = mInflater.inflate(R.layout.merchant_filt_pop_view, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.merchant_filt_pop_view_grid);
        gridView.setAdapter(filtAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<BrandParameterBeanBean> list = filtAdapter.getListdata();
                BrandParameterBeanBean bean = list.get(position);
                if (bean.istitle) {
                    return;
                }
                // select is true when the tapped item is not currently chosen; the loop then
                // clears its whole group and this flag decides whether the item is chosen again.
                // With brand A chosen, tapping B clears A and picks B, and tapping B again leaves
                // the brand group empty.
                boolean select = bean.temp1 != -1;
                // 每组（品牌为一组，每个参数为一组）只选一个，再点一次取消
                for (BrandParameterBeanBean b : list) {
                    if (!b.istitle && b.temp2 == bean.temp2) {
                        // Setting temp1 back to the group value is the unselected state.
                        b.temp1 = b.temp2;
                    }
                }
                if (select) {
                    bean.temp1 = -1;
                }
                filtAdapter.notifyDataSetChanged();
            }
        });
        contentView.findViewById(R.id.merchant_filt_pop_view_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears every choice in the grid but leaves the request filters untouched
                // until Complete is pressed.
                for (BrandParameterBeanBean b : filtAdapter.getListdata()) {
                    if (!b.istitle) {
                        b.temp1 = b.temp2;
                    }
                }
                filtAdapter.notifyDataSetChanged();
            }
        });
        contentView.findViewById(R.id.merchant_filt_pop_view_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop();
                String brand = "";
                String ids = "";
                // Collects the chosen items: a brand becomes brandId and checkbox options are
                // joined with commas; chosen items that are neither are not sent.
                for (BrandParameterBeanBean b : filtAdapter.getListdata()) {
                    if (b.istitle || b.temp1 != -1) {
                        continue;
                    }
                    if (b.isbrandId) {
                        brand = b.id;
                    } else if (b.ischeckbox) {
                        ids += b.id + ",";
                    }
                }
                if (ids.length() > 0) {
                    // Drops the trailing comma, so "3,7," becomes "3,7".
                    ids = ids.substring(0, ids.length() - 1);
                }
                // With no brand chosen, brandId becomes empty, clearing any brand set by a BRANDID
                // event; the parameter data is not fetched again here.
                brandId = brand;
                vids = ids;
                onRefresh();
            }
        });
        showPop(v, contentView);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both refresh and load-more indicators stop for every reply, including the parameter
            // request.
            listView.stopRefresh();
            listView.stopLoadMore();
            // objs holds the payload at 0, the status code at 1 and the server's message at 2;
            // "201" marks success, "-1" a network failure, and any other code shows that message.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // A failed load-more undoes the page increment from onLoadMore, so the next attempt
            // asks for the same page.
            if (msg.what == Configs.ERSHOU_SHOPLIST && !msgCode.equals("201") && isLoad) {
                pageIndex--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case Configs.ERSHOU_SHOPLIST:
                        List<ShopershouListBean> resultList = (List<ShopershouListBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // A full page means more may follow: with pageSize 10, a reply of 10
                            // rows keeps load-more on and 7 rows turn it off.
                            listView.setPullLoadEnable(resultList.size() >= pageSize);
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty reply ends paging; on load-more the shown rows stay, while
                            // on refresh the list is cleared so no results from the old filters
                            // remain.
                            listView.setPullLoadEnable(false);
                            if (isLoad) {
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), 0);
                            } else {
                                adapter.addList(new ArrayList<ShopershouListBean>(), false);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data), 0);
                            }
                        }
                        break;
                    case Configs.GETBRANDPARAMETER:
                        List<BrandParameterBean1> paraList = (List<BrandParameterBean1>) objs[0];
                        if (paraList != null && paraList.size() > 0) {
                            // Only the first bean is used, and dropping filtAdapter makes the next
                            // popup rebuild from it; an empty reply leaves the previous
                            // parameterBean in place.
                            parameterBean = paraList.get(0);
                            filtAdapter = null;
                        }
                        break;
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
