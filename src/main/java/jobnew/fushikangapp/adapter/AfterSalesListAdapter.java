/*
 * Binds after-sales records into list rows showing store, status label, after-sales type, product
 * image and name, and refund amount. addList fills the backing list without calling
 * notifyDataSetChanged, so the caller must call it afterwards. getView reads that list by position
 * and reuses row views through the Holder tag. It wires btn2 to open ApplyRefundActivity and a row
 * tap to open AfterSalesDetailsActivity. The constructor flag only decides whether btn1 is shown.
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
import jobnew.fushikangapp.activity.AfterSalesDetailsActivity;
import jobnew.fushikangapp.activity.ApplyRefundActivity;
import jobnew.fushikangapp.bean.SaleOrderBean;
import jobnew.fushikangapp.util.GlideUtils;

public class AfterSalesListAdapter extends BaseAdapter {
		
	/**
	 * Starts empty, so getCount is 0 before the first addList. In replace mode the adapter keeps
	 * the caller's list object itself, not a copy.
	 */
	private List<SaleOrderBean> list = new ArrayList<SaleOrderBean>();
	private Context context = null;
	/**
	 * 1 shows btn1 and 2 hides it. Any other value leaves btn1 as the layout or a recycled row
	 * last set it.
	 */
	private int flag = 0;
	
	private LayoutInflater inflater = null;
	
	public AfterSalesListAdapter(Context context,int flag){	
		this.context = context;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 更新列表数据（追加或替换）
	 */
	public void addList(List<SaleOrderBean> addlists,boolean b){
		if(b){
			list.addAll(addlists);
		}
		else{
			list = addlists;
		}
	}
	
	/**
	 * 获取所有数据
	 */
	public List<SaleOrderBean> getAll(){
		// Returns the live backing list, so changes through it affect the rows after the next
		// notify.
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
		// The id is just the position, so it changes when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView==null){
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.after_sales_list_item1, null);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.after_sales_list_item_store_name);
			holder.statText = (TextView) convertView.findViewById(R.id.after_sales_list_item_stat);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.after_sales_list_item1_linear);
			
			holder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_order_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.goods_order_item_name);
			holder.typeText = (TextView) convertView.findViewById(R.id.goods_order_item_type);
			holder.priText = (TextView) convertView.findViewById(R.id.goods_order_item_pri);
			
			holder.botLinear = (LinearLayout) convertView.findViewById(R.id.after_sales_list_item_bottom_linear);
			holder.btn1 = (TextView) convertView.findViewById(R.id.after_sales_list_item_btn1);
			holder.btn2 = (TextView) convertView.findViewById(R.id.after_sales_list_item_btn2);
			
			// The holder rides on the view's tag so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		if(list!=null && list.size()>0){
			final SaleOrderBean bean = list.get(position);
			holder.storeNameText.setText(bean.storeName);
			holder.statText.setText(getStat(bean.state));
			
			// Types "0", "1" and "2" map to refund, refund/return and repair labels. Any other
			// type leaves the text a recycled row had, and a null type throws.
			if(bean.type.equals("0")){
				holder.typeText.setText("售后类型：退款");
			}
			else if(bean.type.equals("1")){
				holder.typeText.setText("售后类型：退款/退货");
			}
			else if(bean.type.equals("2")){
				holder.typeText.setText("售后类型：售后维修");
			}
			
			// Passing the application context keeps image loading independent of the hosting
			// activity.
			GlideUtils.disPlayImage(context.getApplicationContext(), bean.img_url, holder.goodsImg);
			holder.nameText.setText(bean.mer_name);
			holder.priText.setText("退款金额：￥"+bean.money);
			
			// Each flag branch sets visibility explicitly because recycled rows keep whatever was
			// set before.
			if(flag==1){
				holder.btn1.setVisibility(View.VISIBLE);
			}
			else if(flag==2){
				holder.btn1.setVisibility(View.GONE);
			}
			
			// States "1" to "4" hide btn2. Other states show it.
			if(bean.state.equals("1") || bean.state.equals("2") || bean.state.equals("3") || bean.state.equals("4")){
				holder.btn2.setVisibility(View.GONE);
			}
			else{
				holder.btn2.setVisibility(View.VISIBLE);
			}
			
			// The listener is replaced on every bind so it captures this row's bean, not the bean
			// of the row the view first showed.
			holder.btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ApplyRefundActivity.class);
					intent.putExtra("orderId", bean.id);
					intent.putExtra("orderItemId", bean.id);
					intent.putExtra("pos", 0);
					intent.putExtra("money", bean.money);
					context.startActivity(intent);
				}
			});
			
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Type "2" (repair) rows ignore the tap. Other types open the detail screen
					// keyed by saleOrderId.
					if(!bean.type.equals("2")){
						Intent intent = new Intent(context,AfterSalesDetailsActivity.class);
						intent.putExtra("saleOrderId", bean.id);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Maps refund status "1" to "4" to refunding, done, rejected and cancelled. Other codes give
	 * an empty label, and null throws.
	 */
	private String getStat(String flag) {
		String str = "";
		if(flag.equals("1")){
			str = "退款中";
		}
		else if(flag.equals("2")){
			str = "已完成";
		}
		else if(flag.equals("3")){
			str = "不通过";
		}
		else if(flag.equals("4")){
			str = "已取消";
		}
		return str;
	}
	
	class Holder{
		public TextView storeNameText;
		public LinearLayout linear;
		public TextView statText;
		
		public ImageView goodsImg;
		public TextView nameText;
		public TextView typeText;
		public TextView priText;
		
		public LinearLayout botLinear;
		public TextView btn1;
		public TextView btn2;
	}
}
