/*
 * Loads the assessment items for the pingguBean passed in the intent and shows them in a list.
 * When the user taps next, it packs the chosen options into one string on that bean and opens
 * QuotePriceResultActivity. The request made in initView and in onRefresh both use code 13. The
 * handler answers that code by splitting the reply into ordinary items and items whose testingType
 * is "function", and folds the latter into one trailing group row. onClick then walks the
 * adapter's two lists by position, so it depends on the rows keeping the order the handler gave
 * them. The pisString extra is only passed on to the next screen.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.AssessProjectListAdapter;
import jobnew.fushikangapp.app.ExitApplication;
import jobnew.fushikangapp.bean.PingguBean;
import jobnew.fushikangapp.bean.PingguDataBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessProjectActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Received from the caller; onClick overwrites its list field before forwarding it.
     */
    private PingguBean pingguBean;
    private AssessProjectListAdapter adapter;
    private XListView listView;

    private LinearLayout progressLinear;
    private TextView nextText;
    private String pisString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assess_project_activity);
        ExitApplication.getInstance().addActivityLx(this);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.assess_project));
        progressLinear = (LinearLayout) findViewById(R.id.progress_linear);
        nextText = (TextView) findViewById(R.id.assess_project_foot_view_next);
        listView = (XListView) findViewById(R.id.assess_project_activity_listView);
        // Both pull gestures are turned off, so the list is filled by the single request at the
        // end of this method.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        pingguBean = (PingguBean) getIntent().getSerializableExtra("pingguBean");
        pisString = getIntent().getStringExtra("pisString");
        adapter = new AssessProjectListAdapter(context);
        listView.setAdapter(adapter);
        headLeft.setOnClickListener(this);
        nextText.setOnClickListener(this);
        // Code 13 is the message what the handler switches on; a successful reply with any other
        // code is ignored.
        JsonUtils.pingGushuju(context, 13, handler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assess_project_foot_view_next:
                List<PingguDataBean> list = new ArrayList<>();
                list = adapter.getAll();
                List<PingguDataBean> listall = new ArrayList<>();
                listall = adapter.getAlllistAll();
                String listString = "";
                ArrayList<String> result = new ArrayList<>();
                boolean ischoice = true;
                // With no adapter data the loop is skipped, ischoice stays true, and the next
                // screen opens with an empty list string.
                if (TextUtil.isValidate(list)) {
                    for (int i = 0; i < listall.size(); i++) {
                        // The size check keeps a shorter list from being indexed past its end;
                        // such positions fall to the else branch as not chosen.
                        if (list.size() - 1 >= i && list.get(i).isChoice) {
                            // Ordinary items add id:choiceid, joined with semicolons after the
                            // first pair.
                            if (!list.get(i).testingType.equals("function")) {
                                if (TextUtil.isValidate(listString)) {
                                    listString = listString + ";" + list.get(i).id + ":" + list.get(i).choiceid;
                                } else {
                                    listString = list.get(i).id + ":" + list.get(i).choiceid;
                                }
                            } else {
                                // For the function group, choiceid itself holds the chosen ids
                                // separated by commas; each becomes its own pair with -1 as the
                                // option.
                                if (list.get(i).choiceid.contains(",")) {
                                    String ms[] = list.get(i).choiceid.split(",");
                                    for (int k = 0; k < ms.length; k++) {
                                        if (TextUtil.isValidate(listString)) {
                                            listString = listString + ";" + ms[k] + ":" + -1;
                                        } else {
                                            listString = ms[k] + ":" + -1;
                                        }
                                    }
                                } else {
                                    if (TextUtil.isValidate(listString)) {
                                        listString = listString + ";" + list.get(i).choiceid + ":" + -1;
                                    } else {
                                        listString = list.get(i).choiceid + ":" + -1;
                                    }
                                }
                            }
                        } else {
                            // Only an unchosen ordinary item blocks going on; an unchosen function
                            // group is allowed and simply adds nothing.
                            if (!listall.get(i).testingType.equals("function")) {
                                result.add(listall.get(i).name);
                                ischoice = false;
                            }
                        }
                    }
                }
                // Set even when the check fails, so the bean keeps the partial string built on
                // this tap.
                pingguBean.list = listString;
                if (ischoice) {
                    startActivity(new Intent(context, QuotePriceResultActivity.class).putExtra("pingguBean", pingguBean).putExtra("pisString", pisString));
                } else {
                    // Only the first missing item's name appears in the prompt.
                    T.show(getApplicationContext(), "请选择" + result.get(0), 0);
                }
                break;
            case R.id.head_left:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Replies arrive as an Object array: element 0 is the JSON body and element 1 the status code
     * string. "201" means success, "-1" a network failure, and anything else a server message read
     * from codeTxt.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Object objs[] = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            JSONObject jsonObject = (JSONObject) objs[0];
            // The refresh and load indicators and the progress bar are cleared for every reply,
            // before the status is checked.
            listView.stopRefresh();
            listView.stopLoadMore();
            progressLinear.setVisibility(View.GONE);
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 13://评估数据
                        closeLoadingDialog();
                        try {
                            // The data array is parsed twice, so the adapter gets two lists of
                            // distinct objects with the same content; both are split in step
                            // below, so index i matches in each.
                            ArrayList<PingguDataBean> pingguDataBeen1 = (ArrayList) com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("data"), PingguDataBean.class);
                            ArrayList<PingguDataBean> pingguDataBeen2 = (ArrayList) com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("data"), PingguDataBean.class);
                            ArrayList<PingguDataBean> result1 = new ArrayList<>();
                            ArrayList<PingguDataBean> result2 = new ArrayList<>();

                            ArrayList<PingguDataBean> fun1 = new ArrayList<>();
                            ArrayList<PingguDataBean> fun2 = new ArrayList<>();
                            if (TextUtil.isValidate(pingguDataBeen1)) {
                                for (int i = 0; i < pingguDataBeen1.size(); i++) {
                                    if (!pingguDataBeen1.get(i).testingType.equals("function")) {
                                        result1.add(pingguDataBeen1.get(i));
                                        result2.add(pingguDataBeen2.get(i));
                                    } else {
                                        fun1.add(pingguDataBeen1.get(i));
                                        fun2.add(pingguDataBeen2.get(i));
                                    }
                                }
                            }
                            // All function items are folded into one synthetic row with id "-1",
                            // an empty name, and children that copy only id and name. It is
                            // appended after the ordinary items, so ordinary A, function F1,
                            // ordinary B, function F2 become A, B, [F1, F2].
                            if (TextUtil.isValidate(fun1)) {
                                PingguDataBean bean1 = new PingguDataBean();
                                bean1.id = "-1";
                                bean1.name = "";
                                bean1.testingType = "function";
                                bean1.list = new ArrayList<>();
                                PingguDataBean bean2 = new PingguDataBean();
                                bean2.id = "-1";
                                bean2.name = "";
                                bean2.testingType = "function";
                                bean2.list = new ArrayList<>();
                                for (int j = 0; j < fun1.size(); j++) {
                                    PingguDataBean bean1c = new PingguDataBean();
                                    PingguDataBean bean2c = new PingguDataBean();
                                    bean1c.id = fun1.get(j).id;
                                    bean1c.name = fun1.get(j).name;
                                    bean2c.id = fun2.get(j).id;
                                    bean2c.name = fun2.get(j).name;
                                    bean1.list.add(bean1c);
                                    bean2.list.add(bean2c);
                                }
                                result1.add(bean1);
                                result2.add(bean2);
                            }
                            adapter.addList(result1, result2, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            } else if (msgCode.equals("-1")) {
                closeLoadingDialog();
                netError();
            } else {
                closeLoadingDialog();
                String msgre;
                try {
                    msgre = jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        ;
    };


    @Override
    public void onRefresh() {
        // Re-requests with the same code, so a refresh goes through the same handler branch as the
        // first load.
        JsonUtils.pingGushuju(context, 13, handler);

    }

    @Override
    public void onLoadMore() {
    }

}
