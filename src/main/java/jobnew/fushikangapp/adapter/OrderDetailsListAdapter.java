/*
 * Shows an order's stores as rows, each with the store name and a nested block holding one
 * inflated view per item in that store's infos list. Each item view gives the image, name,
 * specification, price and quantity. Data arrives through addList, which appends or replaces the
 * list in the same way as the other adapters.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.SureOrderDataBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 订单管理--订单界面 列表数据
 */
public class OrderDetailsListAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    private List<SureOrderDataBean.SucBean> list = new ArrayList<>();

    public OrderDetailsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isload true the new items are appended; otherwise the adapter adopts the caller's list
     * object. Nothing is notified here, so the caller must refresh the view.
     */
    public void addList(List<SureOrderDataBean.SucBean> list, boolean isload) {

        if (isload) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    public List<SureOrderDataBean.SucBean> getAll() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    class Holder {
        public TextView nameText;
        public LinearLayout linear;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.order_details_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.sure_order_list_item_name);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.sure_order_list_item_linear);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            SureOrderDataBean.SucBean bean = list.get(position);
            holder.nameText.setText(bean.storeName);
            // A recycled row still holds the previous store's goods, so they are cleared first.
            // Without this, a row that showed 3 goods and is reused for a store with 1 would show
            // 4.
            holder.linear.removeAllViews();
            // bean.infos must be non-null. An empty list leaves the block empty but still shows
            // the store name.
            for (int i = 0; i < bean.infos.size(); i++) {
                SureOrderDataBean.InfosBean bean1 = bean.infos.get(i);
                // Each item gets a new view on every bind, so a row's cost grows with its number
                // of goods and no item view is reused.
                View view = inflater.inflate(R.layout.sure_goods_view_item, null);
                ImageView img = view.findViewById(R.id.sure_goods_view_item_img);
                TextView nameText = view.findViewById(R.id.sure_goods_view_item_name);//商品名称
                TextView ggText = view.findViewById(R.id.sure_goods_view_item_gg);
                TextView priText = view.findViewById(R.id.sure_goods_view_item_pri);
                TextView numText = view.findViewById(R.id.sure_goods_view_item_num);
                GlideUtils.disPlayImage(context.getApplicationContext(), bean1.imgUrl, img);
                nameText.setText(bean1.commodityName);
                ggText.setText(bean1.spes);
                priText.setText(bean1.price);
                // For example, a num of 2 shows x2.
                numText.setText("x" + bean1.num);
                holder.linear.addView(view);
            }
        }
        return convertView;
    }

}
