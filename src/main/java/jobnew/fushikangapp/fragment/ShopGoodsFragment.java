/*
 * Shows a pull-to-refresh goods list under four tab labels. Each tab opens a full-screen popup: a
 * sort list, a brand grid, a price-range grid, or a filter list with reset and complete actions.
 * initView wires the list and tabs and fills the brand and price BaseBean lists from the string
 * arrays; onClick sends each tab to one of the three popup builders. All popups are stored in the
 * single popupWindow field, so the dismiss handlers act on whichever popup was opened last.
 * Refresh and load-more callbacks do nothing, and load-more starts disabled.
 */
package jobnew.fushikangapp.fragment;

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
import jobnew.fushikangapp.adapter.FiltListAdapter1;
import jobnew.fushikangapp.adapter.FilterListAdapter;
import jobnew.fushikangapp.adapter.ShopListAdapter;
import jobnew.fushikangapp.bean.BaseBean;
import jobnew.fushikangapp.bean.BrandParameterBean;
import jobnew.fushikangapp.bean.SepBean;
import jobnew.fushikangapp.view.MyLayout;
import jobnew.fushikangapp.view.XListView;

public class ShopGoodsFragment extends BaseFragment implements XListView.IXListViewListener {

  private TextView textView1;
  private TextView textView2;
  private TextView textView3;
  private TextView textView4;
  private XListView listView;
  private LinearLayout progressLinear;
  /**
   * Labels for the sort popup, one row per entry, ordered by price, sales count and listing time.
   */
  private String strs[] = {"从价格高到低", "从价格低到高", "从销售量多到少", "从销售量少到多", "从上架时间先后"};
  /**
   * Brand labels that initView turns into list1 for the four-column grid.
   */
  private String strs1[] = {"三星", "苹果", "诺基亚", "小米", "华为"};
  /**
   * Price-range labels that initView turns into list2 for the three-column grid.
   */
  private String strs2[] = {"0-499", "500-999", "1000-1999", "2000-2999", "3000以上"};
  private List<BaseBean> list1 = new ArrayList<>();
  private List<BaseBean> list2 = new ArrayList<>();
  /**
   * Holds the popup opened last; each popup builder replaces it, and every dismiss listener reads
   * it at click time rather than capturing its own popup.
   */
  private PopupWindow popupWindow;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflates with the inherited mInflater and no parent, so the layout's root params are not
    // resolved against the container.
    View view = mInflater.inflate(R.layout.shop_goods_fragment, null);
    initView(view);
    return view;
  }

  private void initView(View view) {
    textView1 = (TextView) view.findViewById(R.id.shop_circle_activity_text1);
    textView2 = (TextView) view.findViewById(R.id.shop_circle_activity_text2);
    textView3 = (TextView) view.findViewById(R.id.shop_circle_activity_text3);
    textView4 = (TextView) view.findViewById(R.id.shop_circle_activity_text4);
    progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
    listView = (XListView) view.findViewById(R.id.shop_circle_activity_listView);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(false);
    // Registers this fragment for the list's refresh and load-more callbacks, both of which are
    // empty here.
    listView.setXListViewListener(this);
    ShopListAdapter adapter = new ShopListAdapter(context);
    listView.setAdapter(adapter);
    // The four tabs share this fragment as their click listener; onClick tells them apart by view
    // id.
    textView1.setOnClickListener(this);
    textView2.setOnClickListener(this);
    textView3.setOnClickListener(this);
    textView4.setOnClickListener(this);
    // Each label becomes a BaseBean with only name set; list1 and list2 are later passed as they
    // are to initPopWindow.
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
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.shop_circle_activity_text1:
        initSortPopWindow(view);
        break;
      case R.id.shop_circle_activity_text2:
        initPopWindow(view, list1, 1);
        break;
      case R.id.shop_circle_activity_text3:
        initPopWindow(view, list2, 2);
        break;
      case R.id.shop_circle_activity_text4:
        // The filter popup is opened with no specification list.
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

  /**
   * Builds a full-screen popup that holds one inflated row per entry of strs, added to MyLayout in
   * array order, and shows it from the window's top-left corner.
   */
  public void initSortPopWindow(View v) {
    // 根据布局文件获得视图
    View view = LayoutInflater.from(context).inflate(R.layout.sort_pop_view1, null);
    MyLayout myLayout = (MyLayout) view.findViewById(R.id.sort_pop_view_layout);
    for (int i = 0; i < strs.length; i++) {
      View view1 = mInflater.inflate(R.layout.sort_view_item, null);
      TextView textView = (TextView) view1.findViewById(R.id.sort_view_item_text);
      textView.setText(strs[i]);
      myLayout.addView(view1);
    }
    // 实例化PopupWindow
    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT, true);
    // 指定PopupWindow的视图
    popupWindow.setContentView(view);
    //使其聚焦
    popupWindow.setFocusable(true);
    //设置允许在外点击消失
    popupWindow.setOutsideTouchable(true);
    // Gives the popup a background drawable; some platform versions need one before outside
    // touches and the back key can dismiss a PopupWindow.
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
//		软件盘弹出时来调整布局
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    // This second call replaces the mode set just above, so SOFT_INPUT_ADJUST_RESIZE is the mode
    // in effect.
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // With MATCH_PARENT size, NO_GRAVITY and offset 0,0, the popup covers the window from its
    // top-left corner; v only supplies the window token.
    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    // Because the popup fills the screen, a tap on the root view, outside any child that consumes
    // the click, closes it.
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
   * Opens a grid popup for tab 2 or tab 3, filled from the list parameter.
   */
  public void initPopWindow(View v, List<BaseBean> list, int flag) {
    // 根据布局文件获得视图
    View view = LayoutInflater.from(context).inflate(R.layout.filt_pop_view1, null);
    GridView gridView = (GridView) view.findViewById(R.id.filt_pop_view_grid);
    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.filt_pop_view_linear);
    FiltListAdapter1 adapter = new FiltListAdapter1(context);
    gridView.setAdapter(adapter);
    // Flag 1 (brands) hides the extra linear block and uses four columns; flag 2 (prices) shows it
    // with three columns; any other flag keeps the layout's own defaults.
    if (flag == 1) {
      linearLayout.setVisibility(View.GONE);
      gridView.setNumColumns(4);
    } else if (flag == 2) {
      linearLayout.setVisibility(View.VISIBLE);
      gridView.setNumColumns(3);
    }
    adapter.addList(list, false);
    adapter.notifyDataSetChanged();
    // 实例化PopupWindow
    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
    // 指定PopupWindow的视图
    popupWindow.setContentView(view);
    //使其聚焦
    popupWindow.setFocusable(true);
    //设置允许在外点击消失
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
//		软件盘弹出时来调整布局
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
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
   * Builds a centered full-screen filter popup around a FilterListAdapter. Reset clears every
   * selection and complete collects the selected ids, and both close the popup first.
   */
  public void initFilterPopWindow(View v, List<SepBean.SpecificationsBean> specList) {
    // 根据布局文件获得视图
    View view = LayoutInflater.from(context).inflate(R.layout.filter_pop_view1, null);
    TextView resetText = (TextView) view.findViewById(R.id.filter_pop_view_reset);
    TextView completeText = (TextView) view.findViewById(R.id.filter_pop_view_complete);
    ListView listView = (ListView) view.findViewById(R.id.filter_pop_view_listView);
    final FilterListAdapter adapter = new FilterListAdapter(context);
    listView.setAdapter(adapter);
    adapter.addList(null, false);
    adapter.notifyDataSetChanged();
    // 实例化PopupWindow
    popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
    // 指定PopupWindow的视图
    popupWindow.setContentView(view);
    //使其聚焦
    popupWindow.setFocusable(true);
    //设置允许在外点击消失
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // Unlike the other two popups, this one is centered and sets no soft-input mode.
    popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    resetText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
        // Walks every group's li entries and clears isClick, skipping groups whose li is null or
        // empty. It then hands the same list back to the adapter so the cleared state is redrawn.
        List<BrandParameterBean> adapterList = adapter.getAll();
        if (adapterList != null && adapterList.size() > 0) {
          for (int i = 0; i < adapterList.size(); i++) {
            BrandParameterBean brandParameterBean = adapterList.get(i);
            List<BrandParameterBean.LiBean> list = brandParameterBean.li;
            if (list != null && list.size() > 0) {
              for (int j = 0; j < list.size(); j++) {
                BrandParameterBean.LiBean liBean = list.get(j);
                liBean.isClick = false;
              }
            }
          }
        }
        adapter.addList(adapterList, false);
        adapter.notifyDataSetChanged();
      }
    });

    completeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
        // Visits groups in order and entries within each group in order, so ids appear in list
        // order.
        List<BrandParameterBean> adapterList = adapter.getAll();
        String id = "";
        if (adapterList != null && adapterList.size() > 0) {
          for (int i = 0; i < adapterList.size(); i++) {
            BrandParameterBean brandParameterBean = adapterList.get(i);
            List<BrandParameterBean.LiBean> list = brandParameterBean.li;
            if (list != null && list.size() > 0) {
              for (int j = 0; j < list.size(); j++) {
                BrandParameterBean.LiBean liBean = list.get(j);
                if (liBean.isClick) {
                  // Each match appends its LiBean's id, followed by a comma.
                  id += liBean.id + ",";
                }
              }
            }
          }
        }
        // Drops the trailing comma: selected ids 3 and 7 give "3,7," and then "3,7". With nothing
        // selected, id stays empty and is left as it is.
        if (id.length() > 0) {
          id = id.substring(0, id.length() - 1);
        }
      }
    });
  }

}
