/*
 * Builds a product browsing screen: a list whose header holds a grid from NesCGridAdapter, above a
 * placeholder NullListAdapter, plus four tab labels and a cart button in the inherited header.
 * Clicking a tab opens a full-window popup. The first tab lists the sort phrases in strs, the
 * second and third show the brand and price-band entries in list1 and list2 as a grid, and the
 * fourth opens a filter list with reset and complete buttons. All popups are stored in the single
 * popupWindow field, so each new popup replaces the reference that the dismiss handlers act on.
 * Pull-to-refresh and load-more are wired to the list but do nothing.
 */
package jobnew.fushikangapp.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.ShopCarActivity;
import jobnew.fushikangapp.adapter.FiltListAdapter1;
import jobnew.fushikangapp.adapter.FilterListAdapter;
import jobnew.fushikangapp.adapter.NesCGridAdapter;
import jobnew.fushikangapp.adapter.NullListAdapter;
import jobnew.fushikangapp.bean.BaseBean;
import jobnew.fushikangapp.bean.BrandParameterBean;
import jobnew.fushikangapp.bean.SepBean;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.XListView;

public class NewchuangFragment extends BaseFragment implements XListView.IXListViewListener {

    private LinearLayout progressLinear;
    private XListView listView;


    /**
     * The four tab labels; onClick routes on their ids, so text1 opens sorting, text2 brands,
     * text3 price bands and text4 the filter.
     */
    private TextView textView1, textView2, textView3, textView4;


    /**
     * Sort phrases, one row each in the sort popup; no click handling is attached to those rows
     * here.
     */
    private String[] strs = {"从价格高到低", "从价格低到高", "从销售量多到少", "从销售量少到多", "从上架时间先后"};
    /**
     * Source names for list1 and list2, which initView wraps in BaseBean entries for the brand and
     * price popups.
     */
    private String[] strs1 = {"三星", "苹果", "诺基亚", "小米", "华为"};
    private String[] strs2 = {"0-499", "500-999", "1000-1999", "2000-2999", "3000以上"};
    /**
     * Holds whichever popup was opened last; every dismiss handler reads this field rather than a
     * local, so it closes the current popup.
     */
    private PopupWindow popupWindow;
    private List<BaseBean> list1 = new ArrayList<BaseBean>();
    private List<BaseBean> list2 = new ArrayList<BaseBean>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newchuang_fragment_layout, null);
        // init and initStat run before initView, which uses the inherited headLeft, headRight and
        // mInflater fields.
        init(view);
        initStat(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The left header button is hidden on this screen; the right one is registered below and
        // opens the shopping cart through onClick.
        headLeft.setVisibility(View.GONE);
        textView1 = (TextView) view.findViewById(R.id.newchuang_fragment_layout_text1);
        textView2 = (TextView) view.findViewById(R.id.newchuang_fragment_layout_text2);
        textView3 = (TextView) view.findViewById(R.id.newchuang_fragment_layout_text3);
        textView4 = (TextView) view.findViewById(R.id.newchuang_fragment_layout_text4);

        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.newchuang_fragment_layout_listView);
        listView.setPullRefreshEnable(true);//设置刷新
        listView.setPullLoadEnable(false);//设置加载更多
        listView.setXListViewListener(this);

        // The grid sits in a list header so it scrolls with the list; the header is added before
        // setAdapter is called.
        View headView = mInflater.inflate(R.layout.newchuang_fragment_layout_head_view, null);//创建headerview
        GridView gridView = (GridView) headView.findViewById(R.id.newchuang_fragment_layout_head_view_grid);

        NesCGridAdapter gridAdapter = new NesCGridAdapter(context);
        gridView.setAdapter(gridAdapter);


        listView.addHeaderView(headView);//添加headerview
        //初始化适配器
        NullListAdapter adapter = new NullListAdapter(context);
        listView.setAdapter(adapter);


        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);


        // Wraps each brand name in a BaseBean so the popup adapter can take list1 directly; list2
        // is built the same way from the price bands.
        for (int i = 0; i < strs1.length; i++) {
            BaseBean baseBean = new BaseBean();
            baseBean.name = strs1[i];
            list1.add(baseBean);
        }

        for (int i = 0; i < strs2.length; i++) {
            BaseBean baseBean = new BaseBean();
            baseBean.name = strs2[i];
            list2.add(baseBean);
        }

        headRight.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // head_right is the inherited header's right view, registered at the end of initView.
            case R.id.head_right://购物车页面
                startActivity(new Intent(context, ShopCarActivity.class));
                break;
            case R.id.newchuang_fragment_layout_text1:
                initSortPopWindow(view);
                break;
            case R.id.newchuang_fragment_layout_text3:
                // Flag 2 goes with the price bands and flag 1 with the brands; initPopWindow picks
                // its column count and extra section from the flag.
                initPopWindow(view, list2, 2);
                break;
            case R.id.newchuang_fragment_layout_text2:
                initPopWindow(view, list1, 1);
                break;
            case R.id.newchuang_fragment_layout_text4:
                initFilterPopWindow(view, null);
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    public void initSortPopWindow(View v) {
        View view = LayoutInflater.from(context).inflate(R.layout.sort_pop_view, null);
        MyLayout myLayout = (MyLayout) view.findViewById(R.id.sort_pop_view_layout);

        // One inflated sort_view_item per phrase is added to the MyLayout, in array order.
        for (int i = 0; i < strs.length; i++) {
            View view1 = mInflater.inflate(R.layout.sort_view_item, null);
            TextView textView = (TextView) view1.findViewById(R.id.sort_view_item_text);
            textView.setText(strs[i]);
            myLayout.addView(view1);
        }


        //创建并显示popWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Match-parent size with NO_GRAVITY at 0,0 lets the popup cover the window; the true
        // constructor argument makes it focusable.
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        // The root view is made focusable and dismisses the popup when clicked, so a tap on the
        // root outside the item views closes it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //点击空白处时
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


    }


    /**
     * flag 1 is the brand list (text2) and hides the extra linear section; flag 2 is the price
     * list (text3) and shows it. The list passed in fills the grid.
     */
    public void initPopWindow(View v, List<BaseBean> list, int flag) {
        // The grid and the optional linear section come from filt_pop_view; the given list reaches
        // the adapter with false as the second argument.
        View view = LayoutInflater.from(context).inflate(R.layout.filt_pop_view, null);
        GridView gridView = (GridView) view.findViewById(R.id.filt_pop_view_grid);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.filt_pop_view_linear);
        FiltListAdapter1 adapter = new FiltListAdapter1(context);
        gridView.setAdapter(adapter);
        // Any flag other than 1 or 2 leaves the column count and section visibility as the layout
        // defines them.
        if (flag == 1) {
            linearLayout.setVisibility(View.GONE);
            gridView.setNumColumns(4);
        } else if (flag == 2) {
            linearLayout.setVisibility(View.VISIBLE);
            gridView.setNumColumns(3);
        }
        adapter.addList(list, false);
        adapter.notifyDataSetChanged();

        //创建并显示popWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //点击空白处时
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }


    public void initFilterPopWindow(View v, List<SepBean.SpecificationsBean> specList) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_pop_view, null);
        TextView resetText = (TextView) view.findViewById(R.id.filter_pop_view_reset);
        TextView completeText = (TextView) view.findViewById(R.id.filter_pop_view_complete);
        ListView listView = (ListView) view.findViewById(R.id.filter_pop_view_listView);
        FilterListAdapter adapter = new FilterListAdapter(context);
        listView.setAdapter(adapter);
        // The filter adapter is seeded with null; the reset and complete handlers later read its
        // rows back through getAll.
        adapter.addList(null, false);
        adapter.notifyDataSetChanged();

        //创建并显示popWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Unlike the grid popups, this one is centered and sets no soft input mode.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        //重置按钮
        resetText.setOnClickListener(new View.OnClickListener() {
            // Reset dismisses first, then clears isClick on every item of every group and hands
            // the same list back to the adapter. Groups or item lists that are null or empty are
            // skipped.
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                //列表重置
                List<BrandParameterBean> adapterList = adapter.getAll();
                if (adapterList != null && adapterList.size() > 0) {
                    for (int i = 0; i < adapterList.size(); i++) {
                        BrandParameterBean bean1 = adapterList.get(i);
                        List<BrandParameterBean.LiBean> list1 = bean1.li;
                        if (list1 != null && list1.size() > 0) {
                            for (int j = 0; j < list1.size(); j++) {
                                BrandParameterBean.LiBean liBean = list1.get(j);
                                liBean.isClick = false;
                            }
                        }
                    }
                }

                adapter.addList(adapterList, false);
                adapter.notifyDataSetChanged();
            }
        });

        //完成按钮
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete joins the id of every clicked item across all groups, group by group
                // and then item by item.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                //拼接选中项的id
                String ids = "";
                List<BrandParameterBean> adapterList = adapter.getAll();
                if (adapterList != null && adapterList.size() > 0) {
                    for (int i = 0; i < adapterList.size(); i++) {
                        BrandParameterBean bean1 = adapterList.get(i);
                        List<BrandParameterBean.LiBean> list1 = bean1.li;
                        if (list1 != null && list1.size() > 0) {
                            for (int j = 0; j < list1.size(); j++) {
                                BrandParameterBean.LiBean liBean = list1.get(j);
                                if (liBean.isClick) {
                                    ids += liBean.id + ",";
                                }
                            }
                        }
                    }
                }
                // The loop leaves a trailing comma, which is cut off here: clicked ids 3 and 7
                // give "3,7," and then "3,7". With nothing clicked, ids stays empty and nothing is
                // cut.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
            }
        });

    }


}
