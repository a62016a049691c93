/*
 * Shows retail goods (NCGoodsBean) in a grid whose cell images are sized to half the screen width,
 * minus a 4 dp gap. The screen size is read once in the constructor and applied only when a cell
 * is first inflated; recycled cells keep the width they already have. Each bind fills the image,
 * name, price, sales, collect state and cart state. Tapping a cell opens GoodsDetailsActivity with
 * isNew set to 1 and the goods id. addList appends or replaces the rows and leaves notifying the
 * grid to the caller.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import jobnew.fushikangapp.bean.NCGoodsBean;
import jobnew.fushikangapp.bean.ScreenSize;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.ScreenSizeUtil;

/**
 * 新品零售超市，网格适配器
 *
 */

public class NesCGridAdapter extends BaseAdapter{

    private List<NCGoodsBean> list = new ArrayList<NCGoodsBean>();
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Captured in the constructor and never refreshed, so a later change in screen size does not
     * resize cells.
     */
    private ScreenSize screenSize;

    public NesCGridAdapter(Context context) {
        super();
        this.context = context;
        this.screenSize = ScreenSizeUtil.getScreenSize(context);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * isLoad true appends a page; false adopts the caller's list object by reference.
     */
    public void addList(List<NCGoodsBean> list,boolean isLoad){
        if (isLoad) {
            this.list.addAll(list);
        }else{
            this.list = list;
        }
    }

    public List<NCGoodsBean> getAll(){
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
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.new_c_grid_item, null);
            holder.linear = (LinearLayout) convertView.findViewById(R.id.new_c_grid_item_linear);
            holder.img = (ImageView) convertView.findViewById(R.id.new_c_grid_item_img);
            // The cast needs the image's parent in new_c_grid_item to be a LinearLayout; any other
            // parent type throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.img.getLayoutParams();
            // Example: screenW 1080 with density 3 gives dp2px(4) = 12, and (1080 − 12) / 2 = 534
            // px. Integer division drops an odd leftover pixel.
            params.width = (screenSize.screenW - dp2px(4)) / 2;
            holder.img.setLayoutParams(params);
            holder.nameText = (TextView) convertView.findViewById(R.id.new_c_grid_item_name);
            holder.priText = (TextView) convertView.findViewById(R.id.new_c_grid_item_pri);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.new_c_grid_item_shop_name);
            holder.collectImg = (ImageView) convertView.findViewById(R.id.new_c_grid_item_collect_img);
            holder.carImg = (ImageView) convertView.findViewById(R.id.new_c_grid_item_car_img);
            holder.xiaoliang = (TextView) convertView.findViewById(R.id.xiaoliang);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (list != null && list.size() > 0) {
            final NCGoodsBean bean = list.get(position);
            GlideUtils.disPlayImage(context, bean.img_url, holder.img);
            holder.nameText.setText(bean.mer_name);
            // The price string is shown as given, with only the ￥ sign put in front.
            holder.priText.setText("￥" + bean.price);
            holder.shopNameText.setText(bean.mer_name);
            // Sales that are null or empty hide the sales line; any other text is shown after the
            // 销量： label.
            if(TextUtils.isEmpty(bean.sales)){
                holder.xiaoliang.setVisibility(View.GONE);
            }else{
                holder.xiaoliang.setVisibility(View.VISIBLE);
                holder.xiaoliang.setText("销量："+bean.sales);
            }
            // Only the exact string "true" counts as followed; any other value shows the plain
            // collect image. The cart flag below works the same way.
            if(bean.isfollow.equals("true")){
                holder.collectImg.setBackgroundResource(R.mipmap.collect_img_press);
            }else{
                holder.collectImg.setBackgroundResource(R.mipmap.collect_img);
            }
            if(bean.iscar.equals("true")){
                holder.carImg.setBackgroundResource(R.mipmap.add_car_img_press);
            }else{
                holder.carImg.setBackgroundResource(R.mipmap.add_car_img);
            }
            // The listener is set again on each bind and captures this cell's bean, so a recycled
            // cell opens the goods it currently shows.
            holder.linear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,GoodsDetailsActivity.class);
                    intent.putExtra("isNew",1);
                    intent.putExtra("commodityId",bean.id);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class Holder {
        public LinearLayout linear;
        public TextView nameText, priText, shopNameText, xiaoliang;
        public ImageView img, collectImg, carImg;
    }

    /**
     * Rounds half up. For example, 4 dp at density 2.625 gives 10.5 + 0.5 = 11.0, which becomes 11
     * px.
     */
    public int dp2px(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
