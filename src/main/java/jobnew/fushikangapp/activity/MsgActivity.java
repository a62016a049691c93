/*
 * Works as the message centre, embedding the RongIM conversation list and three entries for
 * logistics, notice and system messages, each with a red-dot badge. initView sets up the fragment
 * and registers the current user with RongIM. onResume asks the server, through
 * JsonUtils.sysNewsCheak with request code 153, which categories have new items. The handler reads
 * the first result row and shows or hides each badge from its flag.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.NoMsgBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;

/**
 * 消息中心
 */

public class MsgActivity extends BaseActivity {

    private RelativeLayout msgRela1;
    private RelativeLayout msgRela2;
    private RelativeLayout msgRela3;
    private ImageView redImg1;
    private ImageView redImg2;
    private ImageView redImg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_activity);
        init();
        initStat();
        initView();
    }


    private void initView() {
        headTitle.setText(getResources().getString(R.string.msg));
        msgRela1 = (RelativeLayout) findViewById(R.id.msg_activity_rela1);
        msgRela2 = (RelativeLayout) findViewById(R.id.msg_activity_rela2);
        msgRela3 = (RelativeLayout) findViewById(R.id.msg_activity_rela3);
        redImg1 = (ImageView) findViewById(R.id.msg_activity_red_img1);
        redImg2 = (ImageView) findViewById(R.id.msg_activity_red_img2);
        redImg3 = (ImageView) findViewById(R.id.msg_activity_red_img3);

        ConversationListFragment fragment = new ConversationListFragment();
        // The URI is built from this app's package name under the rong scheme, and the two query
        // flags apply to private and group conversations.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .build();
        fragment.setUri(uri);
        // User info is registered only when the head image path is valid, because the avatar is
        // passed as a parsed Uri; otherwise no current user info is set here.
        if (TextUtil.isValidate(userBean.headPath)) {
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(userBean.id, userBean.nickName, Uri.parse(userBean.headPath)));
            // Asks RongIM to attach the current user info to outgoing messages.
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added to the rong_content container once, since initView runs only from
        // onCreate.
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();
        headLeft.setOnClickListener(this);
        msgRela1.setOnClickListener(this);
        msgRela2.setOnClickListener(this);
        msgRela3.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badges reflect the server's state each time the user
        // returns from one of the message screens.
        JsonUtils.sysNewsCheak(context, userBean.id, 153, mhandler);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.head_left:
                finish();
                break;

            case R.id.msg_activity_rela1://物流信息
                intent = new Intent(context, LogisticsInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.msg_activity_rela2://动态通知
                intent = new Intent(context, NoticeMsgActivity.class);
                startActivity(intent);
                break;

            case R.id.msg_activity_rela3://系统消息
                intent = new Intent(context, SystemMsgActivity.class);
                startActivity(intent);
                break;


            default:
                break;
        }
    }


    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String msgCode = (String) objs[1];
            if (msgCode.equals("201")) {//刷新
                switch (msg.what) {
                    case 153:
                        List<NoMsgBean> resultList = (List<NoMsgBean>) objs[0];
                        if (resultList != null && resultList.size() > 0) {
                            // Only the first row is read. Each flag is compared as a string, so
                            // any value other than "0", such as "3", shows its dot.
                            NoMsgBean numBean = resultList.get(0);
                            if (!numBean.logisticsNew.equals("0")) {
                                redImg1.setVisibility(View.VISIBLE);
                            } else {
                                // INVISIBLE rather than GONE keeps the dot's space, so the row
                                // layout does not shift when a badge clears.
                                redImg1.setVisibility(View.INVISIBLE);
                            }
                            if (!numBean.noticeNew.equals("0")) {
                                redImg2.setVisibility(View.VISIBLE);
                            } else {
                                redImg2.setVisibility(View.INVISIBLE);
                            }
                            if (!numBean.sysNew.equals("0")) {
                                redImg3.setVisibility(View.VISIBLE);
                            } else {
                                redImg3.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }

            } else if (msgCode.equals("-1")) {//无网络
                // Failures of request 153 are neither shown as a toast nor passed to netError.
                // Since 153 is the only request sent here, a failed badge check leaves the dots as
                // they were.
                if (msg.what != 153) {
                    netError();
                }
            } else {//网络有问题
                if (msg.what != 153) {
                    ToastUtil.showToast(context, (String) objs[2], 0);
                }
            }

        }

        ;
    };

}
