/*
 * Loads one system message and shows it in a WebView. initView sends the message id from the
 * Intent with what code 169, and handler loads the URL from the first returned bean.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.SysMessageDetailsBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 系统消息详情
 */
public class SystemMsgDetailsActivity extends BaseActivity {
    private WebView webView;
    /**
     * Taken from the "id" extra and sent to the details request; it stays empty when the extra is
     * absent.
     */
    private String id = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_message_details_aty);

        init();
        initStat();

        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
        headTitle.setText(getResources().getString(R.string.system_msg_details));
        headLeft.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        LoadDialog.show(context, getResources().getString(R.string.loading1));
        // The loading dialog stays up until handler receives the response, whatever its result
        // code.
        JsonUtils.sysMesseageDetails(context, id, "app", userBean.id, 169, handler);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            LoadDialog.dismiss(context);
            Object[] result = (Object[]) msg.obj;
            String ic = (String) result[1];
            if (ic.equals("201")) {
                switch (msg.what) {
                    case 169://系统消息
                        List<SysMessageDetailsBean> resultList = (List<SysMessageDetailsBean>) result[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Only the first bean's url is loaded; an empty or null list leaves
                            // the WebView blank with no message.
                            webView.loadUrl(resultList.get(0).url);
                        }
                        break;
                }
            } else if (ic.equals("-1")) {//网络错误
                netError();
            } else { //服务器错误
                // On a server error the message at result[2] is shown as a toast and the WebView
                // stays empty.
                String tip = (String) result[2];
                ToastUtil.showToast(context, tip, 0);
            }
        }
    };
}
