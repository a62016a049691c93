/*
 * Logistics message list that reuses SystemMsgListAdapter's list, inflater and context, but
 * replaces its row layout and its open action. Each row shows the goods image, title, content,
 * waybill number and time. A tap on the row calls open, which starts OrderDetailsActivity for the
 * message's order_id.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.bean.MsgListBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 物流消息列表适配器：列表同系统消息，行带商品图和运单号，点击进入订单的物流详情
 */
public class LogisticsInfoListAdapter extends SystemMsgListAdapter {

    public LogisticsInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder caches the five views on first inflation and is kept as the view's tag, so
        // recycled rows skip findViewById.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.logistics_info_list_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.logistics_info_list_item_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.logistics_info_list_item_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.logistics_info_list_item_content);
            holder.waybillText = (TextView) convertView.findViewById(R.id.logistics_info_list_item_waybill);
            holder.timeText = (TextView) convertView.findViewById(R.id.logistics_info_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MsgListBean bean = list.get(position);
        GlideUtils.disPlayImage(context, bean.img_path, holder.img);
        holder.titleText.setText(bean.title);
        holder.contentText.setText(bean.content);
        holder.waybillText.setText("运单号：" + bean.waybill);
        holder.timeText.setText(bean.createTime);
        // The listener is replaced on every bind, so a recycled row opens the order of the bean it
        // now shows, not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(bean);
            }
        });
        return convertView;
    }

    @Override
    protected void open(MsgListBean bean) {
        // flag 不传为物流详情标题，买家端
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("userType", 1);
        intent.putExtra("orderId", bean.order_id);
        context.startActivity(intent);
    }

    /**
     * Per-row view cache stored in the tag; it is only ever attached to rows inflated from
     * logistics_info_list_item.
     */
    class Holder {
        public ImageView img;
        public TextView titleText, contentText, waybillText, timeText;
    }
}
