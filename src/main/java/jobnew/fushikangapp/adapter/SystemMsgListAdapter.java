/*
 * Binds system-message beans to list rows showing title, HTML-rendered content, time and an unread
 * dot, and opens the message details screen when a row is tapped. Rows are recycled through a
 * Holder kept as the view tag, so findViewById runs only once per inflated row. addList either
 * appends a page or swaps in a new list but does not notify, so callers must call
 * notifyDataSetChanged afterwards.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.SystemMsgDetailsActivity;
import jobnew.fushikangapp.bean.MsgListBean;

/**
 * 系统消息列表适配器，点击进入系统消息详情
 */
public class SystemMsgListAdapter extends BaseAdapter {

    /**
     * After a non-appending addList this is the caller's own list object, so later appends also
     * grow that list.
     */
    protected List<MsgListBean> list = new ArrayList<MsgListBean>();
    protected Context context = null;
    protected LayoutInflater inflater = null;

    public SystemMsgListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * isLoad true appends the next page to the current rows; false replaces the rows with the
     * given list, and a null list then reads as zero rows through getCount.
     */
    public void addList(List<MsgListBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // convertView is null only when no row can be reused; the row is then inflated and its
        // views cached in a new Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.system_msg_list_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.system_msg_list_item_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.system_msg_list_item_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.system_msg_list_item_time);
            holder.dotView = convertView.findViewById(R.id.system_msg_list_item_dot);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MsgListBean bean = list.get(position);
        holder.titleText.setText(bean.title);
        // The content is parsed as HTML, so markup in the message shows as formatted text rather
        // than raw tags.
        holder.contentText.setText(Html.fromHtml(bean.content));
        holder.timeText.setText(bean.createTime);
        // isread 1 未读
        holder.dotView.setVisibility("1".equals(bean.isread) ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, not only on inflation, so a recycled row opens the
        // message it now shows rather than the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(bean);
            }
        });
        return convertView;
    }

    /** 点击一条消息 */
    protected void open(MsgListBean bean) {
        // Only the message id travels to the details screen, under the extra key "id".
        Intent intent = new Intent(context, SystemMsgDetailsActivity.class);
        intent.putExtra("id", bean.id);
        context.startActivity(intent);
    }

    class Holder {
        public TextView titleText, contentText, timeText;
        public View dotView;
    }
}
