/*
 * Loads one system-setting entry, either the help text or the about-us text depending on the
 * "flag" extra, and shows its title and HTML body. initView shows the loading dialog and sends the
 * systemSettingGetOne request, then the handler fills the two text views from the first entry
 * returned. settingType sets both the request type and, through titleRes, the header title, so the
 * two always match.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.AboutBean;
import jobnew.fushikangapp.bean.Configs;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.MyImageGetter;
import jobnew.fushikangapp.util.ToastUtil;

/**
 * 使用帮助(flag 1) / 关于我们(flag 2)：系统设置里 type 为 help / about 的一条
 */
public class UseHelpActivity extends BaseActivity {
    private TextView titleText;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(titleRes()));
        headLeft.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        contentText = (TextView) findViewById(R.id.guanyu);
        showLoadingDialog();
        JsonUtils.systemSettingGetOne(context, settingType(), Configs.SYSTEMSETTINGGETONE, handler);
    }

    /** systemSettingGetOne 的 type：help 使用帮助，about 关于我们 */
    protected String settingType() {
        // Only flag 2 selects "about"; a missing flag defaults to 1, and any other value also
        // falls back to "help".
        return getIntent().getIntExtra("flag", 1) == 2 ? "about" : "help";
    }

    protected int titleRes() {
        return "about".equals(settingType()) ? R.string.about_us : R.string.use_help;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeLoadingDialog();
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                List<AboutBean> resultList = (List<AboutBean>) objs[0];
                // A null or empty list leaves both views unchanged and shows no message.
                if (resultList != null && resultList.size() > 0) {
                    AboutBean bean = resultList.get(0);
                    titleText.setText(bean.title);
                    // Every occurrence of "input" in the body is rewritten to "img" before
                    // parsing, so those tags pass through MyImageGetter, which is handed the text
                    // view it draws into.
                    contentText.setText(Html.fromHtml(bean.content.replaceAll("input", "img"), new MyImageGetter(contentText, context), null));
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
