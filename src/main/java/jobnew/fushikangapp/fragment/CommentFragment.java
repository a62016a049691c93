/*
 * Shows a paged list of comments for one commodity and lets the user post a new one by pressing
 * enter in the edit field. Page requests go out through JsonUtils.leavingList with code 123, and
 * posts go out through JsonUtils.comMessage with code 124. Both replies arrive at the one handler,
 * which branches on msg.what and on the status code in the reply. The page and isLoad fields are
 * shared between onRefresh, onLoadMore and the handler, which rolls page back when a load-more
 * fails. A successful post is shown by appending a locally built entry instead of reloading the
 * list.
 */
package jobnew.fushikangapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.adapter.CommentListAdapter;
import jobnew.fushikangapp.bean.LeavingListBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.TimeRender;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.XListView;

@SuppressLint("ValidFragment")
public class CommentFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    private LinearLayout progressLinear;
    /**
     * True only while the latest page request came from onLoadMore. The handler uses it to decide
     * on page rollback and on which toast to show for an empty page, and it passes it to the
     * adapter with each page.
     */
    private boolean isLoad = false;
    private CommentListAdapter adapter;
    private String commodityId;// 商品id
    /**
     * One-based page number of the most recent page request; refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Page size as the request sends it; the handler parses it to compare against the number of
     * items returned.
     */
    private String rows = "10";
    private List<LeavingListBean> resultList;
    private EditText editText;
    /**
     * Kept in a field because the handler builds the appended entry from it after a successful
     * post.
     */
    private String commentText = "";// 要发表的评论内容

    /**
     * The system re-creates the fragment through the no-arg constructor; the commodity id then
     * comes back from the arguments Bundle.
     */
    public CommentFragment() {
    }

    @SuppressLint("ValidFragment")
    public CommentFragment(String commodityId) {
        // The id goes into the arguments as well, since onCreateView reads it only from there.
        this.commodityId = commodityId;
        Bundle args = new Bundle();
        args.putString("commodityId", commodityId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commodityId = getArguments().getString("commodityId");
        View view = inflater.inflate(R.layout.comment_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 视图初始化
     *
     * @param view view
     */
    private void initView(View view) {
        editText = (EditText) view.findViewById(R.id.comment_fragment_edit);
        progressLinear = (LinearLayout) view.findViewById(R.id.progress_linear);
        listView = (XListView) view.findViewById(R.id.comment_fragment_listView);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a reply returns a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new CommentListAdapter(context);
        // Page 1 is requested as soon as the list is set up, with isLoad still false, so the
        // handler treats the reply like a refresh.
        listView.setAdapter(adapter);
        // 获取数据
        JsonUtils.leavingList(context, commodityId, page, rows, 123, handler);

        // 输入框回车事件
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN keeps one enter press from submitting twice, once on key
                // down and once on key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 隐藏键盘
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    commentText = editText.getText().toString().trim();
                    if (TextUtil.isEmpty(commentText)) {
                        ToastUtil.showToast(context, getResources().getString(R.string.search_null), Toast.LENGTH_SHORT);
                    } else {
                        // 判断用户是否登录
                        userBean = UserInfoUtil.getUserBean(context);
                        // The bean read here stays in userBean, and case 124 of the handler takes
                        // the id, avatar and nickname for the local entry from it.
                        if (userBean != null && TextUtil.isValidate(userBean.id)) {
                            // 进行评论
                            LoadDialog.show(context, getResources().getString(R.string.up_data));
                            JsonUtils.comMessage(context, userBean.id, commodityId, commentText, "", 124, handler);
                        } else {
                            T.showShort(context, "亲，请先登录！");
                            startActivity(LoginActivity.class);
                        }
                    }

                }
                // Returning false leaves the key event unconsumed, so the view's normal key
                // handling still runs.
                return false;
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every reply, whatever its code, first clears the progress view, the list's refresh
            // and load-more states, and the loading dialog.
            progressLinear.setVisibility(View.GONE);
            listView.stopRefresh();
            listView.stopLoadMore();
            LoadDialog.dismiss(context);

            // The reply array holds the payload at index 0, the status code string at 1, and a
            // message at 2, which is shown on failure.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // A failed load-more undoes the increment from onLoadMore. For example, page 2 becomes
            // 3 before the request, and any code other than 201 turns it back to 2, so the next
            // attempt asks for page 3 again.
            if (msg.what == 123 && !msgCode.equals("201") && isLoad) {
                page--;
            }
            if (msgCode.equals("201")) {

                switch (msg.what) {
                    case 123:
                        resultList = (List<LeavingListBean>) objs[0];
                        // An empty or missing page turns load-more off. After a load-more only a
                        // no-more-data toast appears, while after a refresh the empty result still
                        // goes to the adapter and a no-data toast appears. The return then skips
                        // the size check below.
                        if (resultList == null || resultList.size() <= 0) {
                            // 没有数据
                            listView.setPullLoadEnable(false);
                            if (isLoad) {// 是加载, 而不是刷新
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                            } else {
                                adapter.addList(resultList, isLoad);
                                adapter.notifyDataSetChanged();
                                // 显示暂无数据
                                ToastUtil.showToast(context, context.getResources().getString(R.string.no_data), Toast.LENGTH_SHORT);
                            }
                            return;
                        }

                        // With rows of 10, a page of 7 items means the last page was reached and
                        // load-more turns off, while exactly 10 items leave it on in case more
                        // follow.
                        if (resultList.size() < Integer.parseInt(rows)) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        adapter.addList(resultList, isLoad);
                        adapter.notifyDataSetChanged();
                        break;

                    case 124:
                        editText.setText("");
                        ToastUtil.showToast(context, context.getResources().getString(R.string.ly_success), Toast.LENGTH_SHORT);
                        // The new comment is added from local values, with the current time from
                        // TimeRender, so it shows without another page request.
                        LeavingListBean listBean = new LeavingListBean();
                        listBean.appUserId = userBean.id;
                        listBean.head_path = userBean.headPath;
                        listBean.nick_name = userBean.nickName;
                        listBean.content = commentText;
                        listBean.create_time = TimeRender.getFullDateString2();
                        adapter.addList(listBean);
                        adapter.notifyDataSetChanged();
                        break;
                }

            } else if (msgCode.equals("-1")) {
                netError();
            } else {

                switch (msg.what) {
                    case 123:
                        // A failed page request still gives the adapter an empty list together
                        // with isLoad, before the server message is shown below.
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

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1 and clears isLoad so the reply is handled as a refresh.
        isLoad = false;
        page = 1;
        JsonUtils.leavingList(context, commodityId, page, rows, 123, handler);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // The page advances before the request, and page is rolled back if the request fails.
        page++;
        JsonUtils.leavingList(context, commodityId, page, rows, 123, handler);
    }
}
