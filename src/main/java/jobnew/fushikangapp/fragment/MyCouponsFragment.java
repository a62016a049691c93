/*
 * Shows the user's coupons in a pull-to-refresh, paged XListView, either as a plain list for one
 * tab or, when an order amount is passed, as the coupons that order can use. The arguments read in
 * onAttach choose which request is sent. initView, onRefresh, onLoadMore and the
 * NOTIFY_COUPONINSERT notice all send that same request through JsonUtils and share one page
 * counter. The handler gets each reply by its what code (109 or 146) and fills the adapter, while
 * the isLoad flag set by the caller tells it whether the reply is a load-more page. Taps leave at
 * most one coupon selected and save the whole list to shared preferences.
 */
package jobnew.fushikangapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.MyCouponsListAdapter;
import jobnew.fushikangapp.bean.CouponsBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.SharedPreferenceUtil;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.XListView;

public class MyCouponsFragment extends BaseFragment implements XListView.IXListViewListener, NoticeObserver.Observer {

    private LinearLayout progressLinear;
    private XListView listView;
    private MyCouponsListAdapter adapter;
    private int pos = 0;  //当前选中的页签
    /**
     * True while the request in flight is a load-more. The handler passes it to adapter.addList,
     * uses it to roll back page on failure, and uses it to pick between the no-more-data and
     * no-data toasts.
     */
    private boolean isLoad = false;
    /**
     * One-based page number sent with each request; onRefresh and the insert notice reset it to 1
     * and onLoadMore moves it forward.
     */
    private int page = 1;
    /**
     * Page size sent to the server; the handler's fixed 10 in its size checks matches this value.
     */
    private String rows = "10";
    /**
     * List taken from the most recent successful reply, or a fresh empty list after a failed one.
     */
    private List<CouponsBean> resultList;
    private String totalOrderAmount = "";   //订单总金额
    private int isNew = 0;   //新品旧品 0标识普通选项 1标识新品 2标识旧品
    private int flag = 0;   //其他页面传入的标识
    private int tempPos = 0;    //可使用优惠券的，已经选中的是哪一项
    /**需要从列表中排除的优惠券id，以逗号分隔*/
    private String couponsId = "";
    /**
     * couponsId split on commas, or null when couponsId fails TextUtil.isValidate; only replies
     * with code 109 are filtered by it.
     */
    private String[] coupons = null;

    /**
     * 读取传入的参数
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // When arguments are set, isNew, pos, flag and tempPos must all be present as Integer,
            // since each cast unboxes the value straight away.
            isNew = (int) getArguments().get("isNew");
            Log.e("未使用优惠券isNew", "" + isNew);
            pos = (int) getArguments().get("pos");
            flag = (int) getArguments().get("flag");
            tempPos = (int) getArguments().get("tempPos");
            totalOrderAmount = (String) getArguments().get("orderAmount");
            couponsId = (String) getArguments().get("couponsId");
            if (TextUtil.isValidate(couponsId)) {
                coupons = couponsId.split(",");
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_coupons_fragment, null);
        // initView also sends the first request, so the list loads again each time the view is
        // created.
        initView(view);

        return view;
    }

    private void initView(View view) {
        // Registration here is paired with removal in onDestroy, so update can fire until the
        // fragment is destroyed.
        NoticeObserver.getInstance().addObserver(this);
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.my_coupons_fragment_listView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // pos, flag and tempPos from the arguments go to the adapter unchanged; the fragment
        // itself uses only pos to choose the request.
        adapter = new MyCouponsListAdapter(context, pos, flag, tempPos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView puts a header row at position 0, so list items start at position 1 and
                // position - 1 indexes the adapter's rows of every loaded page; a tap on the header
                // row would give -1.
                List<CouponsBean> shown = adapter.getAll();
                // Tapping an item that is already selected clears every selection, so nothing
                // stays chosen; the else branch clears all and then selects only the tapped item.
                if (shown.get(position - 1).isSelected()) {
                    for (int i = 0; i < shown.size(); i++) {
                        shown.get(i).setSelected(false);
                    }
                    new SharedPreferenceUtil(context);
                    // Both branches save the full shown list, not just the tapped item, under the
                    // same two keys, so the stored list always mirrors the current selection
                    // state.
                    SharedPreferenceUtil.save("key1", "key2", shown);

                    adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < shown.size(); i++) {
                        shown.get(i).setSelected(false);
                    }
                    shown.get(position - 1).setSelected(true);
                    new SharedPreferenceUtil(context);
                    SharedPreferenceUtil.save("key1", "key2", shown);

                    adapter.notifyDataSetChanged();
                }
            }
        });
        // An order amount together with tab 1 asks for coupons usable on that order (reply 109 is
        // not used); every other case asks for the user's coupons for tab pos (reply 146 is not
        // used).
        if (TextUtil.isValidate(totalOrderAmount) && pos == 1) {
            if (isNew == 1) {
                JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "news", "", 146, handler);
            } else if (isNew == 2) {//oldProduct
                JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "second", "", 146, handler);
            } else {
                // With an order amount on tab 1 but isNew of 0, no request is sent and the list
                // only stops its loading state, so it stays as it was.
                stopLoading();
            }
        } else {
            JsonUtils.userCoupon(context, userBean.id, page, rows, pos, 109, handler);
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Used where no request is sent, so the progress view and both list animations still end; the
     * handler does the same steps inline for replies.
     */
    private void stopLoading() {
        progressLinear.setVisibility(View.GONE);
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public <T> void update(String key, T value) {
        // Only the NOTIFY_COUPONINSERT key on tab 1 triggers a reload; it restarts at page 1 just
        // as onRefresh does.
        if (key.equals("NOTIFY_COUPONINSERT")) {
            if (pos == 1) {
                isLoad = false;
                page = 1;
                if (TextUtil.isValidate(totalOrderAmount) && pos == 1) {
                    if (isNew == 1) {
                        JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "news", "", 146, handler);
                    } else if (isNew == 2) {
                        JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "second", "", 146, handler);
                    } else {
                        stopLoading();
                    }
                } else {
                    JsonUtils.userCoupon(context, userBean.id, page, rows, pos, 109, handler);
                }

            }
        }

    }

    @Override
    public void onRefresh() {
        isLoad = false;
        page = 1;
        if (TextUtil.isValidate(totalOrderAmount) && pos == 1) {
            if (isNew == 1) {
                JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "news", "", 146, handler);
            } else if (isNew == 2) {
                JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "second", "", 146, handler);
            } else {
                stopLoading();
            }
        } else {
            JsonUtils.userCoupon(context, userBean.id, page, rows, pos, 109, handler);
        }

    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page is advanced before the request; if the reply fails, the handler steps it back.
        page++;
        if (TextUtil.isValidate(totalOrderAmount) && pos == 1) {
            if (isNew == 1) {
                JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "news", "", 146, handler);
            } else if (isNew == 2) {
                JsonUtils.findCoupon(context, userBean.id, totalOrderAmount, page, rows, "second", "", 146, handler);
            } else {
                stopLoading();
            }
        } else {
            JsonUtils.userCoupon(context, userBean.id, page, rows, pos, 109, handler);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in initView so notices stop reaching this fragment.
        NoticeObserver.getInstance().removeObserver(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These steps run for every reply, success or failure, so the loading indicators
            // always end.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();

            // The reply is an array: [0] the coupon list, [1] the result code as a string, and [2]
            // a message shown on failure.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // A failed load-more undoes the increment from onLoadMore: for example, page moves
            // from 2 to 3, the reply fails, page goes back to 2, and the next pull asks for page 3
            // again.
            if (!msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 109:
                        resultList = (List<CouponsBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Fewer than 10 rows means this was the last page, so load-more is
                            // turned off; exactly 10 keeps it on. The count is taken before
                            // excluded ids are removed.
                            if (resultList.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            if (coupons != null && coupons.length > 0) {
                                for (int i = 0; i < resultList.size(); i++) {
                                    CouponsBean bean = resultList.get(i);
                                    for (int j = 0; j < coupons.length; j++) {
                                        if (bean.couponId.equals(coupons[j])) {
                                            // Removing an item shifts the later ones left, so i is
                                            // stepped back to avoid skipping one. For [A,B,C] with
                                            // B excluded: at i=1 B is removed, i becomes 0, and
                                            // the loop's i++ then checks C at index 1.
                                            resultList.remove(bean);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            if (isLoad) {
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                // An empty first page still goes to the adapter, which drops rows
                                // left over from an earlier load before the no-data toast is
                                // shown.
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                    case 146:      //优惠券列表
                        resultList = (List<CouponsBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            if (resultList.size() < 10) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }
                            adapter.addList(resultList, isLoad);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setPullLoadEnable(false);
                            if (isLoad) {
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                ToastUtil.showToast(context, "没有满足使用条件的优惠券！", Toast.LENGTH_SHORT);
                            }
                        }

                        break;
                }
            } else if (msgCode.equals("-1")) {
                // A code of -1 means a network failure; the adapter and page state are left as
                // they are, apart from the rollback above.
                netError();
            } else {
                switch (msg.what) {
                    case 109:
                        // Any other failure code passes an empty list to the adapter and then
                        // shows the server's message from objs[2].
                        resultList = new ArrayList<>();
                        resultList.clear();
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;
                    case 146:
                        resultList = new ArrayList<>();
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
