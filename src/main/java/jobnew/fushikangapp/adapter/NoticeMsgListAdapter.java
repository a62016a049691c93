/*
 * Notice message list that keeps SystemMsgListAdapter's rows and changes only what a tap opens.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;

import jobnew.fushikangapp.activity.WebActivity;
import jobnew.fushikangapp.bean.MsgListBean;

/**
 * 通知消息列表适配器：行和系统消息一样，点击由WebActivity(flag 1)按id显示消息内容
 */
public class NoticeMsgListAdapter extends SystemMsgListAdapter {

    public NoticeMsgListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void open(MsgListBean bean) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("id", bean.id);
        intent.putExtra("flag", 1);
        context.startActivity(intent);
    }
}
