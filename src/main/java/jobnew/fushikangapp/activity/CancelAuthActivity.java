/*
 * Lets the user cancel an authentication record passed in through the intent, giving a reason
 * picked from a bottom dialog, typed by hand, or both. On submit both texts are sent with the
 * record id and the user id through JsonUtils.quXiaoRenzheng using what-code 19. The handler then
 * reads the reply: "201" shows a success toast and closes the screen, "-1" reports a network
 * error, and anything else shows the server's codeTxt. The chosen preset reason lives only in the
 * choiceliyou text view, which is both what the dialog writes and what the submit step reads.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.RenZhengBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.ScoreDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelAuthActivity extends BaseActivity {

    /**
     * Record to cancel, read from the "renZhengBean" serializable extra; only its id is sent.
     */
    private RenZhengBean renZhengBean;
    private EditText otherliyou;
    /**
     * Shows the chosen preset reason and doubles as its storage; tapping it opens the picker
     * dialog.
     */
    private TextView choiceliyou;
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            // objs[0] holds the raw JSON reply; only the failure branch reads it.
            JSONObject jsonObject = (JSONObject) objs[0];

            if (msgCode.equals("201")) { // 成功的操作
                switch (msg.what) {
                case 19: //取消认证
                    closeLoadingDialog();
                    T.show(getApplicationContext(), "操作成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;

                default:
                    break;
                }
            } else if (msgCode.equals("-1")) {
                // Both the -1 branch and the failure branch close the loading dialog before
                // showing anything.
                closeLoadingDialog();
                netError();
            } else { // 失败的操作
                closeLoadingDialog();
                try {
                    // If the reply lacks codeTxt, the JSONException is only logged, so the user
                    // sees no message, though the dialog is already closed.
                    String msgre=jsonObject.getString("codeTxt");
                    T.showShort(getApplicationContext(), msgre);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_auth_activity);

        init();
        initStat();
        initView();

    }

    private void initView() {
        headTitle.setText(getResources().getString(R.string.cancel_auth));
        headLeft.setOnClickListener(this);
        Intent intent = getIntent();
        // The submit step reads renZhengBean.id, so this extra must be present when the screen
        // opens.
        renZhengBean = (RenZhengBean) intent.getSerializableExtra("renZhengBean");
        findViewById(R.id.postbtn).setOnClickListener(this);
        otherliyou= (EditText) findViewById(R.id.otherliyou);
        choiceliyou= (TextView) findViewById(R.id.choiceliyou);
        choiceliyou.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.choiceliyou:
            showSexDialogs();
            break;
        case R.id.postbtn:
            // Either a preset reason or typed text is enough; both are sent as they are, so one
            // may be empty.
            if (TextUtil.isValidate(choiceliyou.getText().toString())||TextUtil.isValidate(otherliyou.getText().toString())) {
                // The user is read again from stored info just before sending, so the id sent is
                // the current one.
                userBean = UserInfoUtil.getUserBean(getApplicationContext());
                 JsonUtils.quXiaoRenzheng(context, renZhengBean.id, userBean.id, choiceliyou.getText().toString(), otherliyou.getText().toString(),  19, handler);
            }else{
                T.show(getApplicationContext(), "请选择理由或者输入内容！", Toast.LENGTH_SHORT);
            }   
            break;
        case R.id.head_left:
            finish();
            break;

        }

    }

    /**
     * Opens the reason picker as a bottom dialog; each of the five options writes its fixed text
     * into choiceliyou and closes the dialog, replacing any earlier choice, while the back button
     * closes it with no change.
     */
    public void showSexDialogs() {
        final ScoreDialog dialog = new ScoreDialog(context,
                R.layout.select_liyou_dialog, R.style.dialog_more_style);
        dialog.setParamsBotton();
        dialog.show();

        dialog.findViewById(R.id.title1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceliyou.setText("我不想卖了");
                        dialog.dismiss();
                    }
                });

        dialog.findViewById(R.id.title2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceliyou.setText("我觉得太远了");
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.title3).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceliyou.setText("我觉得报价太低了");
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.title4).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceliyou.setText("我觉得太麻烦了");
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.title5).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceliyou.setText("认证师服务态度差");
                        dialog.dismiss();
                    }
                });
        dialog.findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取消
                        dialog.dismiss();
                    }
                });

        // The window animation is set after show(), using the same style as the dialog theme.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_more_style);

    }
}
