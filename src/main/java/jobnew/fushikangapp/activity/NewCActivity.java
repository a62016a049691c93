/*
 * Shows a grid of goods for the industry level passed in the intent, which the user can search,
 * sort by sales and filter by price. initView wires the views, requests the filter parameters once
 * with what code 132 and the first list with what code 157, and both replies reach the single
 * handler. The three tab texts and the two popups change the shared fields columnSort, orderSort
 * and price, then call getListData, which sends them with the search text, page and rows. priPos
 * and typePos keep the last popup choice, so a reopened popup marks it again.
 */
package jobnew.fushikangapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.FiltListAdapter1;
import jobnew.fushikangapp.adapter.FiltListAdapter2;
import jobnew.fushikangapp.adapter.NesCGridAdapter;
import jobnew.fushikangapp.adapter.NullListAdapter;
import jobnew.fushikangapp.bean.BaseBean;
import jobnew.fushikangapp.bean.IndustryLevelBean;
import jobnew.fushikangapp.bean.NCGoodsBean;
import jobnew.fushikangapp.bean.QueryParameterBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.MyPopupWindow;
import jobnew.fushikangapp.view.XListView;

public class NewCActivity extends BaseActivity implements XListView.IXListViewListener{

    private TextView textView0,textView1,textView3;
    private EditText searchEdit;
    private LinearLayout progressLinear;
    private XListView listView;
    private NesCGridAdapter gridAdapter;
    private View headView;
    private IndustryLevelBean industryLevelBean;
    /**
     * Sort labels in the order typePos uses: index 0 sorts sales descending and index 1 ascending
     * (see initSortPopWindow).
     */
    private String[] strs = new String[]{"从高到低","从低到高"};
    private List<BaseBean> list1 = new ArrayList<>();
    /**
     * Built from strs in initView, one BaseBean per label, and passed to initSortPopWindow.
     */
    private List<BaseBean> list2 = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * columnSort, orderSort and price go with every list request; these defaults are the same
     * state the first tab (textView0) restores.
     */
    private String columnSort = "create_time";
    private String orderSort = "desc";
    private String price = "";
    /**
     * Passed to gridAdapter.addList with each list reply, and picks the toast shown for an empty
     * reply; it starts false.
     */
    private boolean isLoad = false;
    /**
     * Page number and page size are sent as strings; page+"" turns 1 into "1".
     */
    private int page = 1;
    private String rows = "10";
    /**
     * Filter parameters from the what-132 reply; until that reply arrives this stays null and the
     * filter tab shows a no-data toast instead of the price popup.
     */
    private QueryParameterBean parameterBean;
    //记录选中的第几个位置
    private int priPos=0,typePos=0;
    /**
     * Holds the last list reply, or the empty list given to the adapter after a failed request.
     */
    private List<NCGoodsBean> resultList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated content.
        this.setContentView(R.layout.new_c_activity);

        init();

        initStat();

        // initView uses the inherited fields mInflater, context, headLeft and headRight, so it
        // runs after the BaseActivity setup calls.
        initView();


    }

    /**
     * 初始化数据和控件
     */
    private void initView() {

        if (getIntent()!=null){
             // industryLevelBean supplies the id that getListData sends with every list request.
             industryLevelBean = (IndustryLevelBean) getIntent().getSerializableExtra("IndustryLevelBean");
        }
        textView0 = (TextView) findViewById(R.id.newchuang_fragment_layout_text0);
        textView1 = (TextView) findViewById(R.id.newchuang_fragment_layout_text1);
        textView3 = (TextView) findViewById(R.id.newchuang_fragment_layout_text3);
        searchEdit = (EditText) findViewById(R.id.home_fragment_head_view_search);
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        listView = (XListView) findViewById(R.id.newchuang_fragment_layout_listView);
        // Load-more stays off until a list reply brings at least 10 items.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // headView holds the goods grid; it becomes the list's header only when the first list
        // reply arrives (see isFirst in handleMessage).
        headView = mInflater.inflate(R.layout.newchuang_fragment_layout_head_view,null);
        GridView gridView = (GridView) headView.findViewById(R.id.newchuang_fragment_layout_head_view_grid);
        gridAdapter = new NesCGridAdapter(context);
        gridView.setAdapter(gridAdapter);
        // The list rows come from a NullListAdapter; the goods appear through the grid in the
        // header, not as list rows.
        NullListAdapter adapter = new NullListAdapter(context);
        listView.setAdapter(adapter);

        // The activity is the shared click listener, and onClick tells the views apart by id.
        textView1.setOnClickListener(this);
        textView3.setOnClickListener(this);

        headRight.setOnClickListener(this);
        headLeft.setOnClickListener(this);
        textView0.setOnClickListener(this);

        // Each label becomes a BaseBean so the sort popup can read its name; with the two labels,
        // list2 ends up with 2 entries.
        for (int i=0;i<strs.length;i++){
            BaseBean baseBean = new BaseBean();
            baseBean.name = strs[i];
            list2.add(baseBean);
        }
        //设置监听事件
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down of Enter acts, so the key-up of the same press does not start
                // a second search.
                if (keyCode== KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String name = searchEdit.getText().toString().trim();
                    // The text is trimmed first, so a blank or spaces-only query shows a toast and
                    // sends no request.
                    if (TextUtil.isEmpty(name)){
                        ToastUtil.showToast(context,getResources().getString(R.string.search_null),0);
                    }else {
                        // getListData sends the typed text with the current sort and filter.
                        getListData();
                    }
                }
                // Returning false leaves the key to the EditText's own handling as well.
                return false;
            }
        });

        //请求数据
        JsonUtils.getQueryParameter(context,132,handler);
        // Both requests run at once; their replies reach handler and are told apart by the what
        // codes 132 and 157.
        getListData();
    }

    /**
     * Builds the list request from the trimmed search text, the industry id and the current
     * columnSort, orderSort, price, page and rows; the reply comes back with what 157. Searches,
     * the first tab and both popups all reload through here.
     */
    private void getListData(){
        JsonUtils.commodityNewList(context,searchEdit.getText().toString().trim(),industryLevelBean.id,columnSort,orderSort,price,page+"",
                rows,157,handler);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.head_left:
                this.finish();
                break;

            case R.id.head_right:
                startActivity(new Intent(context,ShopCarActivity.class));
                break;

            // The first tab restores the default order (create_time, desc), clears any price
            // filter and reloads; the orange color marks the active tab.
            case R.id.newchuang_fragment_layout_text0:
                textView0.setTextColor(getResources().getColor(R.color.orange_F7632E));
                textView1.setTextColor(getResources().getColor(R.color.gray_333333));
                textView3.setTextColor(getResources().getColor(R.color.gray_333333));
                columnSort = "create_time";
                orderSort = "desc";
                price = "";
                getListData();
                break;

            // This tab only highlights itself and opens the sales popup; the request is sent when
            // an item in the popup is tapped.
            case R.id.newchuang_fragment_layout_text1:
                textView0.setTextColor(getResources().getColor(R.color.gray_333333));
                textView1.setTextColor(getResources().getColor(R.color.orange_F7632E));
                textView3.setTextColor(getResources().getColor(R.color.gray_333333));
                //销量弹框
                initSortPopWindow(v,list2);
                break;
            case R.id.newchuang_fragment_layout_text3:
                textView0.setTextColor(getResources().getColor(R.color.gray_333333));
                textView1.setTextColor(getResources().getColor(R.color.gray_333333));
                textView3.setTextColor(getResources().getColor(R.color.orange_F7632E));
                //筛选弹框
                if (parameterBean!=null){
                    // The price popup lists the price entries from the what-132 reply.
                    initPopWindow2(v,parameterBean.prices);
                }else {
                    ToastUtil.showToast(context,getResources().getString(R.string.no_data),0);
                }
                break;
        }
    }

    /**
     * Created during construction on the main thread, so replies run there. msg.obj is an
     * Object[]: index 0 holds the parsed data, index 1 a status code string, index 2 a message
     * shown for other codes.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // Every reply, success or not, hides the progress view and stops any pull refresh or
            // load-more animation.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();

            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];

            // Code "201" carries data, "-1" goes to netError, and any other code shows objs[2] as
            // a toast.
            if (msgCode.equals("201")){
                switch (msg.what){

                    //请求筛选参数（只请求一次）
                    case 132:
                        List<QueryParameterBean> paraList = (List<QueryParameterBean>) objs[0];
                        if (paraList!=null&&paraList.size()>0){
                            // Only the first parameter bean of the reply is kept.
                            parameterBean = paraList.get(0);
                        }
                        break;

                    //请求列表数据
                    case 157:
                        // The header is added once, on the first list reply of any outcome, after
                        // which isFirst stays false.
                        if (isFirst){
                            isFirst = false;
                            listView.addHeaderView(headView);
                        }
                        resultList = (List<NCGoodsBean>) objs[0];
                        if (resultList!=null&&resultList.size()>0){

                            // Fewer than 10 items counts as the last page and turns load-more off;
                            // 7 items disables it, 10 enables it. The 10 matches rows.
                            if (resultList.size()<10){
                                listView.setPullLoadEnable(false);
                            }else {
                                listView.setPullLoadEnable(true);
                            }

                            gridAdapter.addList(resultList,isLoad);
                            gridAdapter.notifyDataSetChanged();
                        }else {
                            listView.setPullLoadEnable(false);
                            if (isLoad){
                                ToastUtil.showToast(context,getResources().getString(R.string.no_more_data),0);
                            }else {
                                gridAdapter.addList(resultList,isLoad);
                                gridAdapter.notifyDataSetChanged();
                                ToastUtil.showToast(context,getResources().getString(R.string.no_data),0);
                            }
                        }
                        break;
                }
            }else if (msgCode.equals("-1")){
                netError();
            }else {
                switch (msg.what){
                    // Only the list request changes the grid on failure; a failed filter request
                    // leaves parameterBean as it was.
                    case 157:
                        if (isFirst){
                            isFirst = false;
                            listView.addHeaderView(headView);
                        }
                        //请求失败时用空列表清空显示
                        resultList= new ArrayList<>();
                        resultList.clear();
                        gridAdapter.addList(resultList,isLoad);
                        gridAdapter.notifyDataSetChanged();
                        break;
                }

                // For codes other than "201" and "-1", objs[2] is expected to hold the message
                // string.
                ToastUtil.showToast(context, (String) objs[2],0);
            }
        }
    };

    /**
     * Does nothing; the refresh indicator is stopped only when a reply reaches handleMessage.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    //销量筛选
    public void initSortPopWindow(View view, List<BaseBean> newTypes) {

        //获取布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.sort_pop_view, null);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.linear);
        MyLayout popLin = (MyLayout) contentView.findViewById(R.id.sort_pop_view_layout);
        View back = contentView.findViewById(R.id.view);

        //添加view
        for (int i = 0; i < newTypes.size(); i++) {
            final View view1 = mInflater.inflate(R.layout.sort_view_item, null);
            TextView textView = (TextView) view1.findViewById(R.id.sort_view_item_text);
            textView.setText(newTypes.get(i).name);
            textView.setTag(i);
            // typePos marks the last choice, so the first opening highlights item 0.
            if (i==typePos){
                textView.setBackgroundResource(R.mipmap.sort_btn_bg_press);
            }else {
                textView.setBackgroundResource(R.mipmap.sort_btn_bg);
            }
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The tag holds the boxed index set on this item above.
                    typePos = (int) view.getTag();

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    // Any other index keeps the previous columnSort and orderSort; with list2 only
                    // 0 and 1 occur.
                    if (typePos==0){
                        columnSort = "sales";
                        orderSort = "desc";
                    }else if (typePos==1){
                        columnSort = "sales";
                        orderSort = "asc";
                    }
                    price = "";
                    getListData();
                }
            });
            popLin.addView(view1);
        }

        //设置popwindow属性
        popupWindow = new MyPopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // setSoftInputMode replaces the whole mode, so ADJUST_RESIZE is what stays after these two
        // calls.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //在控件下面显示
        popupWindow.showAsDropDown(view);
        //重点  点击非菜单区域弹框消失
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // Both the back view and the outer linear layout dismiss the popup when tapped.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    //这个是通用的筛选框
    public void initPopWindow(View view, final List<BaseBean> list,int flag) {

        //获取布局
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.filt_pop_view, null);
        GridView gridView = (GridView) mMenuView.findViewById(R.id.filt_pop_view_grid);

        LinearLayout linear = (LinearLayout) mMenuView.findViewById(R.id.filt_pop_view_linear);
        FiltListAdapter1 adapter = new FiltListAdapter1(context);
        gridView.setAdapter(adapter);

        if (flag==1){
            linear.setVisibility(View.GONE);
            gridView.setNumColumns(4);
        }else if (flag==2){
            linear.setVisibility(View.VISIBLE);
            gridView.setNumColumns(3);
        }

        adapter.addList(list,false);
        adapter.notifyDataSetChanged();

        //设置popwindow属性
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(mMenuView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view,0,0,0);
        //重点  点击非菜单区域弹框消失
        mMenuView.setFocusable(true);
        mMenuView.setFocusableInTouchMode(true);
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    //价格筛选框
    public void initPopWindow2(View view,List<QueryParameterBean.PricesBean> list) {

        //获取布局
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.filt_pop_view, null);
        GridView gridView = (GridView) mMenuView.findViewById(R.id.filt_pop_view_grid);
        final EditText edit1 = (EditText) mMenuView.findViewById(R.id.filt_pop_view_edit1);
        final EditText edit2 = (EditText) mMenuView.findViewById(R.id.filt_pop_view_edit2);
        TextView sureText = (TextView) mMenuView.findViewById(R.id.filt_pop_view_sure);
        LinearLayout linear = (LinearLayout) mMenuView.findViewById(R.id.filt_pop_view_linear);
        View popView = mMenuView.findViewById(R.id.filt_pop_view_view);

        // Resets isClick on every entry so only the remembered priPos is marked; with priPos 2 and
        // 4 entries, only entry 2 is true. The entries are changed in place in
        // parameterBean.prices.
        if (list!=null&&list.size()>0){
            for (int i=0;i<list.size();i++){
                if (i==priPos){
                    list.get(i).isClick=true;
                }else {
                    list.get(i).isClick=false;
                }
            }
        }
        final FiltListAdapter2 adapter = new FiltListAdapter2(context);
        gridView.setAdapter(adapter);
        linear.setVisibility(View.VISIBLE);
        gridView.setNumColumns(3);

        adapter.addList(list,false);
        adapter.notifyDataSetChanged();

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the fields are read; the EditText references stay
                // usable afterwards.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                String p1 = edit1.getText().toString().trim();
                String p2 = edit2.getText().toString().trim();

                // Typed bounds win: if either box has text, price becomes p1-p2, so 100 and an
                // empty box give "100-". Only when both are empty is the first entry with isClick
                // set used.
                if (TextUtil.isEmpty(p1)&&TextUtil.isEmpty(p2)){
                    List<QueryParameterBean.PricesBean> adpList = adapter.getAll();
                    // If no entry is marked, price and priPos keep their previous values.
                    if (adpList!=null&&adpList.size()>0){
                        for (int i=0;i<adpList.size();i++){
                            QueryParameterBean.PricesBean bean = adpList.get(i);
                            if (bean.isClick){
                                priPos = i;
                                price = bean.priceStr;
                                break;
                            }
                        }
                    }
                }else {
                    price = p1+"-"+p2;
                }
                // A price filter clears the sort column and sets the order back to desc.
                columnSort = "";
                orderSort = "desc";
                getListData();
            }
        });

        //设置popwindow属性
        popupWindow = new MyPopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(mMenuView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //在控件下面显示
        popupWindow.showAsDropDown(view);
        //重点  点击非菜单区域弹框消失
        mMenuView.setFocusable(true);
        mMenuView.setFocusableInTouchMode(true);

        // Tapping popView dismisses the popup without changing the filter.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }
}
