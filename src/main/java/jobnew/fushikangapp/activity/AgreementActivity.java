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
 * 用户协议：系统设置里 type 为 "3" 的一条
 */
public class AgreementActivity extends BaseActivity {
    /** systemSettingGetOne 的 type：help 使用帮助，about 关于我们，agreement 用户协议 */
    public static final String TYPE_AGREEMENT = "agreement";

    private TextView title;
    private TextView guanyu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.user_agreement));
        headLeft.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        guanyu = (TextView) findViewById(R.id.guanyu);
        showLoadingDialog();
        JsonUtils.systemSettingGetOne(context, TYPE_AGREEMENT, Configs.SYSTEMSETTINGGETONE, handler);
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
                if (resultList != null && resultList.size() > 0) {
                    AboutBean bean = resultList.get(0);
                    title.setText(bean.title);
                    guanyu.setText(Html.fromHtml(bean.content.replaceAll("input", "img"), new MyImageGetter(guanyu, context), null));
                }
            } else if (msgCode.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
