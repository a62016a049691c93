/*
 * Lists the goods the user follows, with image, name, price and status, and opens the goods detail
 * screen when a row is tapped. addList either appends a page or replaces the list. getView binds
 * each row through a Holder kept on the recycled view. Goods marked as taken down or sold show a
 * short notice instead of navigating.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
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
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.bean.AttentionBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.ToastUtil;

public class MyAttentionListAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before the first addList.
     */
    private List<AttentionBean> list = new ArrayList<AttentionBean>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public MyAttentionListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * With isLoad true a further page is appended to the current list; otherwise the given list
     * reference replaces it, and later appends modify that list.
     */
    public void addList(List<AttentionBean> list, boolean isLoad) {
        if (isLoad) {
            this.list.addAll(list);
        } else {
            this.list = list;
        }
    }

    public List<AttentionBean> getAll() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row looks up its child views once and keeps them in a Holder stored as the view's
        // tag; recycled rows reuse that Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.my_attention_list_item, null);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.my_attention_list_item_linear);
            holder.img = (ImageView) convertView.findViewById(R.id.my_attention_list_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.my_attention_list_item_name);
            holder.priText = (TextView) convertView.findViewById(R.id.my_attention_list_item_pri);
            holder.statText = (TextView) convertView.findViewById(R.id.my_attention_list_item_stat);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (list != null && list.size() > 0) {
            // bean is final so the click listener set below captures it. The listener is replaced
            // on every bind, so a recycled row always opens the bean it currently shows.
            final AttentionBean bean = list.get(position);
            // The price is shown after a yuan sign, so a price of "12.5" displays as ￥12.5.
            GlideUtils.disPlayImage(context, bean.imgUrl, holder.img);
            holder.nameText.setText(bean.merName);
            holder.priText.setText("￥" + bean.price);
            holder.statText.setText(bean.status);
            //点击条目跳转到商品详情
            holder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A remake of "down" or "sell" only shows a toast and returns; any other value
                    // opens the detail screen.
                    if (bean.remake.equals("down")) {
                        ToastUtil.showToast(context, "该商品已下架", 0);
                        return;
                    } else if (bean.remake.equals("sell")) {
                        ToastUtil.showToast(context, "该商品已出售", 0);
                        return;
                    } else {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("commodityId", bean.commodityId);

                        // isNew is 2 for "second" and 1 for "news"; any other commodityType sends
                        // no isNew extra.
                        if (bean.commodityType.equals("second")) {
                            intent.putExtra("isNew", 2);
                        } else if (bean.commodityType.equals("news")) {
                            intent.putExtra("isNew", 1);
                        }

                        context.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    class Holder {
        public LinearLayout linear;//包裹区域
        public ImageView img;
        public TextView nameText;
        public TextView priText;
        public TextView statText;
        private TextView tv_nike;
    }
}
