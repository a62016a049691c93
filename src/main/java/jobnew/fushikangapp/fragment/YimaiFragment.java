/*
 * Lists the user's items with status "sell" through a paged request of 10 rows, which JsonUtils
 * answers on handler with what 127. onRefresh resets to page 1 and onLoadMore asks for the next
 * page. Both set isLoad first, and the handler reads it to decide whether to append results and
 * whether to roll back the page on failure. Code "201" marks success, "-1" a network error, and
 * any other code shows the server's message.
 */
package jobnew.fushikangapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.HaveSellListAdapter;
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

public class YimaiFragment extends BaseFragment implements XListView.IXListViewListener {

  private XListView listView;
  private LinearLayout progressLinear;
  private HaveSellListAdapter adapter;
  /**
   * True while the latest request is a load-more; it keeps the value set by that request.
   */
  private boolean isLoad = false;
  private int page = 1;
  private String rows = "10";
  private List<MyGoodsListBean> resultList;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zaishou_fragment_layout, null);
    initView(view);
    return view;
  }

  private void initView(View view) {
    progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
    listView = (XListView) view.findViewById(R.id.no_release_fragment_listView);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(false);
    listView.setXListViewListener(this);
    adapter = new HaveSellListAdapter(context);
    listView.setAdapter(adapter);
    // The first page is requested as soon as the view is built, using the inherited userBean's id.
    JsonUtils.myCommodityList(context, userBean.id, "sell", page, rows, 127, handler);
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public void onRefresh() {
    isLoad = false;
    page = 1;
    JsonUtils.myCommodityList(context, userBean.id, "sell", page, rows, 127, handler);
  }

  @Override
  public void onLoadMore() {
    isLoad = true;
    // The page number is increased before the request. It is set back if the request fails.
    page++;
    JsonUtils.myCommodityList(context, userBean.id, "sell", page, rows, 127, handler);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Hides the loading block and ends both pull states, whatever the outcome.
      progressLinear.setVisibility(View.GONE);
      listView.stopRefresh();
      listView.stopLoadMore();
      Object objs[] = (Object[]) msg.obj;
      String msgCode = (String) objs[1];
      // A failed load-more undoes the page++ from onLoadMore, so the next attempt asks for the
      // same page; a failed refresh leaves page at 1.
      if (!msgCode.equals("201") && isLoad) {
        page--;
      }
      if (msgCode.equals("201")) {
        switch (msg.what) {
          case 127:
            resultList = (List<MyGoodsListBean>) objs[0];
            if (resultList != null && resultList.size() > 0) {
              // A page shorter than the 10 rows requested is taken as the last one, so load-more
              // is switched off; a full page keeps it on.
              if (resultList.size() < 10)
                listView.setPullLoadEnable(false);
              else
                listView.setPullLoadEnable(true);
              adapter.addList(resultList, isLoad);
              adapter.notifyDataSetChanged();
            } else {
              // On an empty or null result during load-more, the current list stays and only a
              // toast appears. During refresh, the empty result goes to the adapter with isLoad
              // false and a no-data toast appears.
              listView.setPullLoadEnable(false);
              if (isLoad) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
              } else {
                adapter.addList(resultList, isLoad);
                adapter.notifyDataSetChanged();
                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
              }
            }
            break;
        }
      } else if (msgCode.equals("-1")) {
        netError();
      } else {
        switch (msg.what) {
          case 127:
            // Any other code gives the adapter a new empty list before the server's message from
            // objs[2] is shown.
            resultList = new ArrayList();
            resultList.clear();
            adapter.addList(resultList, isLoad);
            adapter.notifyDataSetChanged();
            break;
        }
        ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
      }
    }
  };

}
