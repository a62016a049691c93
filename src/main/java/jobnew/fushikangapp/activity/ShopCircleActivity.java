/*
 * Shows a pull-to-refresh list of circle entries under four header tabs, each of which opens a
 * full-screen popup: a sort list, a brand grid, a price grid or a filter panel. The brand and
 * price entries are built once in initView into list1 and list2 from the fixed string arrays, and
 * onClick hands the matching list to initPopWindow. Every popup builder replaces the shared
 * popupWindow field, and the dismiss listeners read that field at click time, so they close
 * whichever popup was built last. The filter panel's reset and complete buttons walk the adapter's
 * groups to clear or collect the clicked options.
 */
package jobnew.fushikangapp.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.FiltListAdapter1;
import jobnew.fushikangapp.adapter.FilterListAdapter;
import jobnew.fushikangapp.adapter.ShopCircleListAdapter;
import jobnew.fushikangapp.bean.BaseBean;
import jobnew.fushikangapp.bean.BrandParameterBean;
import jobnew.fushikangapp.bean.SepBean;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.XListView;

/**
 * 圈子列表
 */

public class ShopCircleActivity  extends BaseActivity implements XListView.IXListViewListener{

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;

    private LinearLayout progressLinear;
    private XListView listView;

    private PopupWindow popupWindow;

    /**
     * Labels added one row each to the sort popup, in array order.
     */
    private String[] sortItems = {"从价格高到低","从价格低到高","从销售量多到少","从销售量少到多","从上架时间先后"};
    /**
     * Brand and price labels are copied into list1 and list2 by initView, so changing these arrays
     * changes what the brand and price popups show.
     */
    private String[] brandNames = {"三星","苹果","诺基亚","小米","华为"};
    private String[] priceRanges = {"0-499","500-999","1000-1999","2000-2999","3000以上"};

    /**
     * Brand entries for the type 1 popup; filled once in initView, so the same objects are handed
     * to the adapter every time the popup opens.
     */
    private List<BaseBean> list1 = new ArrayList<BaseBean>();
    /**
     * Price range entries for the type 2 popup, built the same way as list1.
     */
    private List<BaseBean> list2 = new ArrayList<BaseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs last because it looks up views in the layout that setContentView installs
        // just before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_circle_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        textView1 = (TextView) findViewById(R.id.shop_circle_activity_text1);
        textView2 = (TextView) findViewById(R.id.shop_circle_activity_text2);
        textView3 = (TextView) findViewById(R.id.shop_circle_activity_text3);
        textView4 = (TextView) findViewById(R.id.shop_circle_activity_text4);

        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.shop_circle_activity_listView);
        // Pull-down refresh is enabled and pull-up loading is disabled; the list reports to this
        // activity through IXListViewListener.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        ShopCircleListAdapter adapter = new ShopCircleListAdapter(context,1);
        listView.setAdapter(adapter);

        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);

        // Each label is wrapped in a BaseBean with only name set, keeping array order, so
        // brandNames[0] becomes list1.get(0).
        for(int i=0;i<brandNames.length;i++){
            BaseBean baseBean = new BaseBean();
            baseBean.name = brandNames[i];
            list1.add(baseBean);
        }
        for(int i=0;i<priceRanges.length;i++){
            BaseBean baseBean = new BaseBean();
            baseBean.name = priceRanges[i];
            list2.add(baseBean);
        }

        headLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each header tab opens its own popup; the type argument 1 or 2 picks the brand layout or
        // the price layout, and the filter tab passes no spec list.
        switch (v.getId()){
            case R.id.shop_circle_activity_text1://排序
                initSortPopWindow(v);
                break;
            case R.id.shop_circle_activity_text2://品牌
                initPopWindow(v,list1,1);
                break;
            case R.id.shop_circle_activity_text3://价格
                initPopWindow(v,list2,2);
                break;
            case R.id.shop_circle_activity_text4://筛选
                initFilterPopWindow(v,null);
                break;
            case R.id.head_left://返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        //TODO 下拉刷新
    }

    @Override
    public void onLoadMore() {
        //TODO 上拉加载更多
    }

    //排序
    public void initSortPopWindow(View parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.sort_pop_view, null);
        MyLayout myLayout = (MyLayout) view.findViewById(R.id.sort_pop_view_layout);
        // One inflated row per sort label is appended to the custom container, so the five labels
        // give five rows.
        for (int i = 0; i < sortItems.length; i++) {
            View item = mInflater.inflate(R.layout.sort_view_item, null);
            TextView itemText = (TextView) item.findViewById(R.id.sort_view_item_text);
            itemText.setText(sortItems[i]);
            myLayout.addView(item);
        }
        // The popup covers the whole screen and is focusable, so it takes touches and the back key
        // while it is shown.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A PopupWindow needs a background drawable before outside touches and the back key can
        // dismiss it on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the window origin with no gravity; because the popup is full-screen, the anchor
        // view mainly supplies the window to attach to.
        popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY, 0, 0);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Clicks that reach the root view, that is, clicks that no child row consumes, dismiss the
        // popup; the null check guards the shared field.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
    }

    //品牌和价格
    public void initPopWindow(View parent,List<BaseBean> list, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.filt_pop_view, null);
        GridView gridView = (GridView) view.findViewById(R.id.filt_pop_view_grid);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.filt_pop_view_linear);
        final FiltListAdapter1 adapter = new FiltListAdapter1(context);
        gridView.setAdapter(adapter);
        // Type 1 (brand) hides the extra linear section and uses four columns; type 2 (price)
        // shows that section with three columns; any other value keeps the layout's defaults.
        if(type==1){
            linearLayout.setVisibility(View.GONE);
            gridView.setNumColumns(4);
        }else if(type==2){
            linearLayout.setVisibility(View.VISIBLE);
            gridView.setNumColumns(3);
        }
        // The adapter is given the brand or price list passed in for this popup.
        adapter.addList(list,false);
        adapter.notifyDataSetChanged();

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY, 0, 0);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
            }
        });
    }

    //筛选框
    public void initFilterPopWindow(View parent,List<SepBean.SpecificationsBean> specList) {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_pop_view, null);
        TextView resetText = (TextView) view.findViewById(R.id.filter_pop_view_reset);
        TextView completeText = (TextView) view.findViewById(R.id.filter_pop_view_complete);
        ListView listView = (ListView) view.findViewById(R.id.filter_pop_view_listView);
        final FilterListAdapter adapter = new FilterListAdapter(context);
        listView.setAdapter(adapter);
        // The adapter starts with no groups passed in; the reset and complete handlers later read
        // whatever groups the adapter holds through getAll.
        adapter.addList(null,false);
        adapter.notifyDataSetChanged();

        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Unlike the other two popups, this one is centered and sets no soft input mode.
        popupWindow.showAtLocation(parent,Gravity.CENTER, 0, 0);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset closes the popup first and then clears the selections on the adapter the
                // popup was built with.
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }

                // Every option in every group gets isClick set to false, with null or empty groups
                // and option lists skipped, and the same list is handed back so the adapter
                // redraws with nothing selected.
                List<BrandParameterBean> adapterList = adapter.getAll();
                if(adapterList!=null && adapterList.size()>0){
                    for(int i=0;i<adapterList.size();i++){
                        BrandParameterBean brandBean = adapterList.get(i);
                        List<BrandParameterBean.LiBean> list = brandBean.li;
                        if(list!=null && list.size()>0){
                            for(int j=0;j<list.size();j++){
                                list.get(j).isClick = false;
                            }
                        }
                    }
                }
                adapter.addList(adapterList,false);
                adapter.notifyDataSetChanged();
            }
        });
        completeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow!=null){
                    popupWindow.dismiss();
                }
                List<BrandParameterBean> adapterList = adapter.getAll();
                // Builds a comma-separated string of the ids of all clicked options across groups,
                // in group order and then option order.
                String selectId = "";
                if(adapterList!=null && adapterList.size()>0){
                    for(int i=0;i<adapterList.size();i++){
                        BrandParameterBean brandBean = adapterList.get(i);
                        List<BrandParameterBean.LiBean> list = brandBean.li;
                        if(list!=null && list.size()>0){
                            for(int j=0;j<list.size();j++){
                                BrandParameterBean.LiBean bean = list.get(j);
                                if(bean.isClick){
                                    selectId = selectId + bean.id + ",";
                                }
                            }
                        }
                    }
                }
                // Trims the trailing comma: with ids 3 and 7 clicked the loop gives "3,7," and
                // this yields "3,7"; with nothing clicked the string stays empty and is left
                // alone.
                if(selectId.length()>0){
                    selectId = selectId.substring(0, selectId.length()-1);
                }
            }
        });
    }
}
