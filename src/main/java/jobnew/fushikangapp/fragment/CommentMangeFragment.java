/*
 * Shows comment counts for one category chosen by the pos argument and links to the full list for
 * that category. pos is read in onAttach so that initView can map it to a type string, request the
 * counts through JsonUtils.ordermers with code 147, and hide the layout for pos 4. The handler
 * fills five text views from the first bean of the reply, and the button opens
 * CommentMangeListActivity with the type and pos.
 */
package jobnew.fushikangapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.CommentMangeListActivity;
import jobnew.fushikangapp.bean.OrdermersBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;

public class CommentMangeFragment extends BaseFragment {
    private TextView btn, text1, text2, text3, text4, text5;
    private LinearLayout linear;
    /**
     * Category index from the arguments. Values 1 to 4 map to a type string, and any other value,
     * including 0 when no arguments were set, leaves the type empty.
     */
    private int pos;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Read in onAttach, which runs before onCreateView, so pos is set by the time initView
            // uses it.
            pos = (Integer) getArguments().get("pos");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_mange_fragment, null);
        initView(view);
        return view;
    }


    /**
     * 视图初始化
     *
     * @param view view
     */
    private void initView(View view) {
        btn = (TextView) view.findViewById(R.id.comment_mange_fragment_btn);
        text1 = (TextView) view.findViewById(R.id.comment_mange_fragment_text1);
        text2 = (TextView) view.findViewById(R.id.comment_mange_fragment_text2);
        text3 = (TextView) view.findViewById(R.id.comment_mange_fragment_text3);
        text4 = (TextView) view.findViewById(R.id.comment_mange_fragment_text4);
        text5 = (TextView) view.findViewById(R.id.comment_mange_fragment_text5);
        linear = (LinearLayout) view.findViewById(R.id.comment_mange_fragment_linear);
        if (pos == 4) {
            linear.setVisibility(View.GONE);
        }
        btn.setOnClickListener(this);

        String type = "";
        if (pos == 1) {
            type = "praise";
        } else if (pos == 2) {
            type = "inthe";
        } else if (pos == 3) {
            type = "bad";
        } else if (pos == 4) {
            type = "tj";
        }
        // The user id comes from the userBean field, which this class does not declare; the reply
        // comes back to the handler below with what 147.
        JsonUtils.ordermers(context, userBean.id, type, 147, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_mange_fragment_btn:
                // 查看全部
                String type = "";
                // Only pos 1 to 3 get a type here, so for pos 4 the list activity receives an
                // empty type along with pos itself.
                Intent intent = new Intent(context, CommentMangeListActivity.class);
                if (pos == 1) {
                    type = "praise";
                } else if (pos == 2) {
                    type = "inthe";
                } else if (pos == 3) {
                    type = "bad";
                }
                intent.putExtra("type", type);
                intent.putExtra("pos", pos);
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {

                switch (msg.what) {
                    case 147:
                        List<OrdermersBean> resultList = (List<OrdermersBean>) objs[0];
                        // Only the first bean is used; a null or empty list leaves the five text
                        // views as they were.
                        if (resultList != null && resultList.size() > 0) {
                            OrdermersBean countBean = resultList.get(0);
                            text1.setText(countBean.lastWeek);
                            text2.setText(countBean.lastMonth);
                            text3.setText(countBean.lastSixMonths);
                            text4.setText(countBean.lastYear);
                            text5.setText(countBean.count);
                        }
                        break;

                }

            } else if (msgCode.equals("-1")) {

                // Failures of the count request are silent: both network errors and other codes
                // skip the error display when msg.what is 147, which is the only code this
                // fragment requests.
                if (msg.what != 147) {
                    netError();
                }
            } else {
                if (msg.what != 147) {
                    ToastUtil.showToast(context, (String) objs[2], Toast.LENGTH_SHORT);
                }
            }
        }
    };
}
