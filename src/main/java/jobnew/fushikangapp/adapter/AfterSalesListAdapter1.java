/*
 * Binds buyer orders into list rows, each with a nested goods list built from the order's details.
 * The constructor flag picks the row's action bar. With flag 1, btn2 is relabelled by order state.
 * With flag 2, the whole bottom bar is hidden. btn2 and a tap on the goods area both open
 * OrderDetailsActivity with the same extras, including a flag derived from the state. btn1 starts
 * a private chat with the first detail's seller. Data enters through addList, which leaves
 * notifyDataSetChanged to the caller.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.OrderDetailsActivity;
import jobnew.fushikangapp.bean.OrderListBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.UserInfoUtil;

public class AfterSalesListAdapter1 extends BaseAdapter {
		
	/**
	 * Starts empty. Replace mode in addList swaps in the caller's own list object.
	 */
	private List<OrderListBean> list = new ArrayList<OrderListBean>();
	private PopupWindow popupWindow;
	private Context context = null;
	private int flag = 0;
	
	private LayoutInflater inflater = null;
	private UserBean userBean;
	
	public AfterSalesListAdapter1(Context context,int flag){
		this.context = context;
		this.flag = flag;
		userBean = UserInfoUtil.getUserBean(context);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 更新列表数据（追加或替换）
	 */
	public void addList(List<OrderListBean> addlists,boolean b){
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
	public List<OrderListBean> getAll(){
		// Returns the live backing list, not a copy.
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
		// The id equals the position, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView==null){
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.after_sales_list_item, null);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.order_list_item_linear);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.order_list_item_store_name);
			holder.img = (ImageView) convertView.findViewById(R.id.goods_order_item_img);
			
			holder.nameText = (TextView) convertView.findViewById(R.id.goods_order_item_name);
			holder.priText = (TextView) convertView.findViewById(R.id.goods_order_item_pri);
			holder.numText = (TextView) convertView.findViewById(R.id.goods_order_item_num);
			holder.statText = (TextView) convertView.findViewById(R.id.order_list_item_stat);
			
			holder.goodsLinear = (LinearLayout) convertView.findViewById(R.id.order_list_item_goods_linear);
			holder.goodsNumText = (TextView) convertView.findViewById(R.id.order_list_item_goods_num);
			holder.goodsMoneyText = (TextView) convertView.findViewById(R.id.order_list_item_goods_money);
			
			holder.bottomLinear = (LinearLayout) convertView.findViewById(R.id.order_list_item_bottom_linear);
			holder.btn1 = (TextView) convertView.findViewById(R.id.order_list_item_btn1);
			holder.btn1.setTag(position);
			holder.btn2 = (TextView) convertView.findViewById(R.id.order_list_item_btn2);
			holder.btn2.setTag(position);
			
			// Stores the holder so recycled rows reuse the looked-up child views.
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		if(list!=null && list.size()>0){
			final OrderListBean bean = list.get(position);
			holder.storeNameText.setText(bean.storeName);
			// Status uses the order-state mapping in getStat, not the refund mapping in getStat1.
			holder.statText.setText(getStat(bean.state));
			
			holder.goodsNumText.setText(bean.num);
			holder.goodsMoneyText.setText("￥"+bean.money);
			
			// The goods lines are rebuilt on every bind. Old child views are removed, then one
			// goods_order_item view is added per detail, in list order.
			if(bean.details!=null && bean.details.size()>0){
				holder.goodsLinear.removeAllViews();
				for(int i=0; i<bean.details.size(); i++){
					final OrderListBean.OrderDetailsBean detailsBean = bean.details.get(i);
					
					// A fresh goods view is inflated per detail on each bind, so rows with many
					// details cost more to redraw.
					View view = inflater.inflate(R.layout.goods_order_item, null);
					
					ImageView img = (ImageView) view.findViewById(R.id.goods_order_item_img);
					TextView nameText = (TextView) view.findViewById(R.id.goods_order_item_name);
					TextView priText = (TextView) view.findViewById(R.id.goods_order_item_pri);
					TextView numText = (TextView) view.findViewById(R.id.goods_order_item_num);
					
					GlideUtils.disPlayImage(context.getApplicationContext(), detailsBean.img_url, img);
					nameText.setText(detailsBean.mer_name);
					priText.setText("￥"+detailsBean.price);
					// The count is prefixed with "x", so a buy_count of 2 shows "x2".
					numText.setText("x"+detailsBean.buy_count);
					
					holder.goodsLinear.addView(view);
				}
			}
			
			// In flag 1, btn1 is always hidden and btn2 always shown. State "1" labels btn2 as
			// refund, "2" as refund/return, and "3" or "4" as apply for after-sales. Other states
			// keep the label from a recycled row.
			if(flag==1){
				holder.btn1.setVisibility(View.GONE);
				holder.btn2.setVisibility(View.VISIBLE);
				if(bean.state.equals("1")){
					holder.btn2.setText("退款");
				}
				else if(bean.state.equals("2")){
					holder.btn2.setText("退款/退货");
				}
				else if(bean.state.equals("3")){
					holder.btn2.setText("申请售后");
				}
				else if(bean.state.equals("4")){
					holder.btn2.setText("申请售后");
				}
			}
			else if(flag==2){
				holder.bottomLinear.setVisibility(View.GONE);
			}
					
			// Uses details.get(0), so it needs at least one detail or the tap throws.
			holder.btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//打开聊天窗口
					RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.details.get(0).seller_id, bean.details.get(0).nickName);
				}
			});
			
			holder.btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,OrderDetailsActivity.class);
					// The extra is the numeric state plus one. For example, state "3" becomes 4. A
					// non-numeric state throws NumberFormatException on tap.
					intent.putExtra("flag", Integer.valueOf(bean.state) + 1);
					intent.putExtra("userType", 1);
					intent.putExtra("orderId", bean.id);
					// The whole bean goes into the Intent, which this overload allows only for a
					// Serializable or Parcelable type.
					intent.putExtra("OrderListBean", bean);
					intent.putExtra("num", bean.num);
					intent.putExtra("afterSaleType", 1);					//售后类型
					context.startActivity(intent);
				}
			});
			
			// Same extras as btn2, so both entry points open the detail screen in the same mode.
			holder.goodsLinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,OrderDetailsActivity.class);
					intent.putExtra("flag", Integer.valueOf(bean.state) + 1);
					intent.putExtra("userType", 1);
					intent.putExtra("orderId", bean.id);
					intent.putExtra("OrderListBean", bean);
					intent.putExtra("num", bean.num);
					intent.putExtra("afterSaleType", 1);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Refund-status mapping: "1" to "4" give refunding, done, rejected and cancelled. Any other
	 * code gives an empty string.
	 */
	private String getStat1(String flag) {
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
	
	/**
	 * Order-state mapping: "0" to "5" give awaiting payment, awaiting shipment, awaiting receipt,
	 * awaiting review, completed and cancelled. Unknown codes give an empty string, and null
	 * throws.
	 */
	private String getStat(String flag) {
		String str = "";
		if(flag.equals("0")){
			str = "待支付";
		}
		else if(flag.equals("1")){
			str = "待发货";
		}
		else if(flag.equals("2")){
			str = "待收货";
		}
		else if(flag.equals("3")){
			str = "待评价";
		}
		else if(flag.equals("4")){
			str = "交易完成";
		}
		else if(flag.equals("5")){
			str = "交易取消";
		}
		return str;
	}
	
	/**
	 * Holds the child views found once per inflated row.
	 */
	class Holder{
		public LinearLayout linear;
		public TextView storeNameText;
		
		public ImageView img;
		public TextView nameText;
		public TextView priText;
		public TextView numText;
		public TextView statText;
		
		public LinearLayout goodsLinear;
		public TextView goodsNumText;
		public TextView goodsMoneyText;
		
		public LinearLayout bottomLinear;
		public TextView btn1;
		public TextView btn2;
	}
}
