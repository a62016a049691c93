/*
 * Collects a feedback text and submits it for the signed-in user. A tap on the submit view checks
 * the trimmed text, shows a loading dialog and sends it to JsonUtils with request code 140. The
 * reply comes back through the handler field, which closes the dialog. On status "201" it shows a
 * success toast and closes the screen, on "-1" it reports a network error, and otherwise it toasts
 * the server's message.
 */
package jobnew.fushikangapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    private TextView sureText;//提交
    private EditText editText;//意见


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        init();
        initStat();
        initView();
    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.feedback));
        editText = (EditText) findViewById(R.id.feedback_activity_edit);
        sureText = (TextView) findViewById(R.id.feedback_activity_sure);
        headLeft.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.feedback_activity_sure://提交
                // Trimming first means input made only of spaces counts as empty, so it is
                // rejected with a toast instead of being sent.
                String content = editText.getText().toString().trim();
                if (TextUtil.isEmpty(content)) {
                    //意见不能为空
                    ToastUtil.showToast(context, getResources().getString(R.string.input_fk_null), 0);
                } else {
                    //提交意见
                    LoadDialog.show(context,getResources().getString(R.string.up_data));
                    // The 140 passed here comes back as msg.what and must match the case in the
                    // handler for the success branch to run.
                    JsonUtils.addFeedback(context, userBean.id, content, 140, handler);
                }
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before any branch, so it closes on success, network error
            // and server error alike.
            LoadDialog.dismiss(context);
            // The reply is an Object array: index 1 holds the status code string and index 2 the
            // message text shown on failure.
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {
                switch (msg.what) {
                    case 140: //提交成功后关闭页面
                        ToastUtil.showToast(context, getResources().getString(R.string.fk_success), 0);
                        finish();
                        break;
                }
            } else if (msgCode.equals("-1")){
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };
}
