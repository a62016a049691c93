/*
 * Product list for a shop: each row loads the product image through GlideUtils and shows the name
 * and a price prefixed with "￥". A Holder cached in the row's tag keeps the three views, so
 * recycled rows skip the lookups.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.ShopershouListBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 店铺商品列表适配器
 */
public class ShopListAdapter extends BaseAdapter {

    /**
     * Starts empty, not null; getCount reads its size directly.
     */
    private List<ShopershouListBean> list = new ArrayList<ShopershouListBean>();
    private Context context = null;
    private LayoutInflater inflater = null;

    public ShopListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // On first inflation the views are found and stored; later binds reuse the tag, which
        // works because every row this adapter makes uses the shop_list_item layout.
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.shop_list_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.shop_list_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.shop_list_item_name);
            holder.priText = (TextView) convertView.findViewById(R.id.shop_list_item_pri);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ShopershouListBean bean = list.get(position);
        GlideUtils.disPlayImage(context, bean.img_url, holder.img);
        holder.nameText.setText(bean.mer_name);
        // The price is shown as given after the sign, so price 99 reads "￥99", with no formatting
        // or rounding applied.
        holder.priText.setText("￥" + bean.price);
        return convertView;
    }

    class Holder {
        public ImageView img;
        public TextView nameText, priText;
    }
}
