/*
 * Shows the order-confirmation list, one row per store with its goods and the coupon chosen for
 * that store. Each row's goods views are inflated fresh from the bean's infos list. The coupon
 * line shows a discount or cash amount taken from couponsBean. Tapping the coupon line gathers the
 * coupon ids already chosen across all stores. It then opens MyCouponsActivity for result with
 * request code 101, passing the row index so the hosting activity can match the chosen coupon to
 * the right store.
 */
package jobnew.fushikangapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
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
import jobnew.fushikangapp.activity.MyCouponsActivity;
import jobnew.fushikangapp.bean.SureOrderDataBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.TextUtil;

public class SureOrderListAdapter extends BaseAdapter {
    private List<SureOrderDataBean.SucBean> list = new ArrayList<SureOrderDataBean.SucBean>();
    private Context context = null;
    /**
     * When 1, the coupon line is hidden; the value is also forwarded to the coupon screen.
     */
    private int isNew = 0;
    private LayoutInflater inflater = null;

    public SureOrderListAdapter(Context context, int isNew){
        this.context = context;
        this.isNew = isNew;
        inflater = LayoutInflater.from(context);
    }

    public void addList(List<SureOrderDataBean.SucBean> list,boolean isLoad){
        if(isLoad){
            this.list.addAll(list);
        }else{
            this.list = list;
        }
    }

    public List<SureOrderDataBean.SucBean> getAll(){
        return  list;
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
    public View getView(int position, View convertView, ViewGroup arg2) {
        Holder holder = null;
        if(convertView == null){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.sure_order_list_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.sure_order_list_item_name);
            holder.linear = (LinearLayout)convertView.findViewById(R.id.sure_order_list_item_linear);
            holder.couponsLinear = (LinearLayout)convertView.findViewById(R.id.sure_order_list_item_coupons_linear);
            holder.couponsPriText = (TextView)convertView.findViewById(R.id.sure_order_list_item_coupons_pri);
            // Visibility is set only when a row view is first inflated, since isNew stays fixed
            // for the adapter's life.
            if(isNew == 1){
                holder.couponsLinear.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.couponsLinear.setTag(position);

        if (list!=null&&list.size()>0){
            final SureOrderDataBean.SucBean bean = list.get(position);
            holder.nameText.setText(bean.storeName);
            // A "discount" coupon shows as "打" + discount + "折" and a "cash" or "other" coupon as
            // "-￥" + money, so money "5" gives "-￥5"; no coupon clears the text.
            if(bean.couponsBean!=null){
                if(bean.couponsBean.couponType.equals("discount")){//打折
                    holder.couponsPriText.setText("打"+bean.couponsBean.discount+"折");
                }else if(bean.couponsBean.couponType.equals("cash")||bean.couponsBean.couponType.equals("other")){//减钱
                    holder.couponsPriText.setText("-￥"+bean.couponsBean.money);
                }
            }else if(bean.couponsBean==null){
                    holder.couponsPriText.setText("");
            }
            // A recycled row still holds the previous store's goods views, so they are removed
            // before this store's items are added, one inflated view per item.
            holder.linear.removeAllViews();
            for (int i=0;i<bean.infos.size();i++){
                SureOrderDataBean.InfosBean infoBean = bean.infos.get(i);
                View view = inflater.inflate(R.layout.sure_goods_view_item, null);
                ImageView img = (ImageView)view.findViewById(R.id.sure_goods_view_item_img);
                TextView nameText = (TextView)view.findViewById(R.id.sure_goods_view_item_name);
                TextView ggText = (TextView)view.findViewById(R.id.sure_goods_view_item_gg);
                TextView priText = (TextView)view.findViewById(R.id.sure_goods_view_item_pri);
                TextView numText = (TextView)view.findViewById(R.id.sure_goods_view_item_num);

                GlideUtils.disPlayImage(context.getApplicationContext(),infoBean.imgUrl,img);
                nameText.setText(infoBean.commodityName);
                ggText.setText(infoBean.spes);
                priText.setText(infoBean.price);
                // Quantity gets an "x" prefix, so num 3 shows "x3".
                numText.setText("x"+infoBean.num);

                holder.linear.addView(view);
            }
            holder.couponsLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = (int) view.getTag();
                    String couponsId = "";
                    // Collects the coupon ids of every store, not just this one, joined by commas.
                    // Ids 7 and 9 build "7,9," and the trailing comma is cut to give "7,9"; with
                    // no coupons the string stays empty.
                    for (int i=0;i<list.size();i++){
                        SureOrderDataBean.SucBean lBean = list.get(i);
                        if(lBean.couponsBean!=null){
                            couponsId+=lBean.couponsBean.couponId+",";
                        }
                    }
                    if(TextUtil.isValidate(couponsId)){
                        couponsId = couponsId.substring(0, couponsId.length()-1);
                    }

                    // The context has to be an Activity, because the coupon screen is started for
                    // result with request code 101. orderAmount comes from the tapped store only.
                    Intent intent = new Intent(context, MyCouponsActivity.class);
                    intent.putExtra("flag", 0);
                    intent.putExtra("isNew", isNew);
                    Log.e("选择优惠券isNew",""+isNew);
                    intent.putExtra("orderAmount", bean.orderAmount);
                    intent.putExtra("couponsId", couponsId);
                    intent.putExtra("pos", pos);
                    ((Activity)context).startActivityForResult(intent, 101);
                }
            });
        }
        return convertView;
    }

    class Holder{
        public LinearLayout linear,couponsLinear;
        public TextView nameText,couponsPriText;
    }
}
