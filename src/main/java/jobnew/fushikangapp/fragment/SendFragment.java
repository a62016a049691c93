/*
 * Renders the "release" screen with a hidden back button and three tappable entries. The first two
 * open EstimatePriceActivity or PromptlySellActivity, but only for a logged-in user; otherwise
 * they show a prompt and open LoginActivity. The third shows a confirmation dialog, and confirming
 * it starts a phone call through ACTION_CALL.
 */
package jobnew.fushikangapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.EstimatePriceActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.activity.PromptlySellActivity;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.CommomDialog;

public class SendFragment extends BaseFragment {
    private TextView text1,text2,callphone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_fragment_layout, null);
        init(view);
        // Adds room for the status bar before the header views are configured.
        initStat(view);//状态栏占位
        initView(view);
        return view;
    }

    private void initView(View view){
        // INVISIBLE rather than GONE, so the back button keeps its space and the title stays in
        // place.
        headLeft.setVisibility(View.INVISIBLE);
        headTitle.setText(getResources().getString(R.string.release));
        text1 = (TextView)view.findViewById(R.id.send_fragment_layout_text1);
        text2 = (TextView)view.findViewById(R.id.send_fragment_layout_text2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        callphone = (TextView)view.findViewById(R.id.callphone);
        callphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_fragment_layout_text1:
                // The user is reloaded on every tap, so a login completed after this fragment was
                // created takes effect without rebuilding it. A user counts as logged in only if a
                // bean exists and its id passes isValidate.
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean!=null && TextUtil.isValidate(userBean.id)) {
                    startActivity(new Intent(context,EstimatePriceActivity.class));
                }else{
                    jobnew.fushikangapp.util.T.showShort(getActivity(),"亲，请先登录！");
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.send_fragment_layout_text2:
                userBean = UserInfoUtil.getUserBean(getActivity());
                if (userBean!=null && TextUtil.isValidate(userBean.id)) {
                    startActivity(new Intent(context,PromptlySellActivity.class));
                }else{
                    jobnew.fushikangapp.util.T.showShort(getActivity(),"亲，请先登录！");
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.callphone:
                // The dialog shows the number with dashes, while call() receives the digits only;
                // the two strings must be changed together.
                CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, "400-000-0000", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Only the confirm button dials and then dismisses the dialog.
                        if (confirm) {
                            call("4000000000");
                            dialog.dismiss();
                        }
                    }
                });
                // The setters return the dialog, so title, centred text, button label and show are
                // chained.
                commomDialog.setTitle("呼叫").setContentGravity(Gravity.CENTER).setPositiveButton("确定").show();
                break;
        }
    }

    private void call(String phone) {
        // ACTION_CALL places the call directly instead of opening the dialer, and Android requires
        // the CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }
}
