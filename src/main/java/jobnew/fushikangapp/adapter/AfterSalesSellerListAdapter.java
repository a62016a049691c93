/*
 * Binds the seller's after-sales records into list rows and lets the seller act on them. In flag 1
 * mode, btn1 and btn2 send an accept ("2") or reject ("3") request through JsonUtils.addsaleOrder
 * with code 149 and show a loading dialog. The reply reaches the handler, which dismisses the
 * dialog. On success the handler removes the handled row and broadcasts NOTIFY_ADDSALEORDER
 * through NoticeObserver. The click and the handler share the pos field: a click must write pos
 * before its reply is handled. btn3 and btn4 open RongIM chats with the buyer and the store.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.AfterSalesSellerDetailsActivity;
import jobnew.fushikangapp.bean.SaleOrderSellerBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NetworkCheckUtil;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

public class AfterSalesSellerListAdapter extends BaseAdapter {
		
	/**
	 * Starts empty. Replace mode in addList adopts the caller's list object.
	 */
	private List<SaleOrderSellerBean> list = new ArrayList<SaleOrderSellerBean>();
	private Context context = null;
	
	private LayoutInflater inflater = null;
	private UserBean userBean;
	
	/**
	 * 1 is the handling mode with accept, reject and contact buttons. 2 hides all four buttons.
	 */
	private int flag = 0;
	
	public AfterSalesSellerListAdapter(Context context,int flag){
		this.context = context;
		this.flag = flag;
		// Read once here. Its id is sent with every accept or reject request.
		userBean = UserInfoUtil.getUserBean(context);
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 更新列表数据（追加或替换）
	 */
	public void addList(List<SaleOrderSellerBean> addlists,boolean b){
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
	public List<SaleOrderSellerBean> getAll(){
		// Returns the live list that the handler also removes from.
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
		// The position doubles as the id, so ids shift when the handler removes a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView==null){
			holder = new Holder();
			
			convertView = inflater.inflate(R.layout.after_sales_seller_list_item, null);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
			holder.storeNameText = (TextView) convertView.findViewById(R.id.after_sales_seller_list_item_store_name);
			holder.statText = (TextView) convertView.findViewById(R.id.after_sales_seller_list_item_stat);
			
			holder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_order_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.goods_order_item_name);
			holder.priText = (TextView) convertView.findViewById(R.id.goods_order_item_pri);
			
			holder.btn1 = (TextView) convertView.findViewById(R.id.after_sales_seller_list_item_btn1);
			holder.btn2 = (TextView) convertView.findViewById(R.id.after_sales_seller_list_item_btn2);
			holder.btn3 = (TextView) convertView.findViewById(R.id.after_sales_seller_list_item_btn3);
			holder.btn4 = (TextView) convertView.findViewById(R.id.after_sales_seller_list_item_btn4);
			
			// Keeps the holder on the view so recycled rows reuse the found child views.
			convertView.setTag(holder);
		}
		else{
			holder = (Holder) convertView.getTag();
		}
		// 复用的视图也要更新按钮对应的位置
		holder.btn1.setTag(position);
		holder.btn2.setTag(position);
		if(list!=null && list.size()>0){
			final SaleOrderSellerBean bean = list.get(position);
			
			GlideUtils.disPlayImage(context.getApplicationContext(), bean.img_url, holder.goodsImg);
			holder.storeNameText.setText(bean.storeName);
			holder.nameText.setText(bean.mer_name);
			holder.statText.setText(getStat(bean.state));
			holder.priText.setText("￥"+bean.money);
			
			// Any flag other than 1 or 2 leaves the buttons as the layout or a recycled row set
			// them.
			if(flag==1){
				//退货处理（需要联系买家和加盟商）
				holder.btn1.setVisibility(View.VISIBLE);
				holder.btn2.setVisibility(View.VISIBLE);
				holder.btn3.setText("联系买家");
				holder.btn4.setText("联系加盟商");
			}
			else if(flag==2){
				//隐藏全部按钮
				holder.btn1.setVisibility(View.GONE);
				holder.btn2.setVisibility(View.GONE);
				holder.btn3.setVisibility(View.GONE);
				holder.btn4.setVisibility(View.GONE);
			}
			
			// Listeners are re-bound on every getView so each closure captures the current row's
			// bean.
			holder.btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag==1){
						//处理 接受退货
						pos = (Integer)v.getTag();
						//加载层
						LoadDialog.show(context,context.getResources().getString(R.string.loading1));

						//网络加载数据
						JsonUtils.addsaleOrder(context, userBean.id, "2", bean.id, 149, handler);
					}
				}
			});
			holder.btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag==1){
						//处理 拒绝退货
						pos = (Integer)v.getTag();
						//加载层
						LoadDialog.show(context,context.getResources().getString(R.string.loading1));

						//网络加载数据
						JsonUtils.addsaleOrder(context, userBean.id, "3", bean.id, 149, handler);
					}
				}
			});
			holder.btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag==1){
						//联系买家 打开聊天窗口
						RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.appuerId, "");
					}
					else if(flag==2){
						
					}
				}
			});
			// btn4 opens a private chat with the row's store. It does not check flag.
			holder.btn4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//联系加盟商 打开聊天窗口
					RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, bean.store_id, bean.storeName);
				}
			});
			
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the current flag so the detail screen opens in the same mode as the
					// list.
					Intent intent = new Intent(context,AfterSalesSellerDetailsActivity.class);
					intent.putExtra("flag", flag);
					intent.putExtra("saleOrderId", bean.id);
					context.startActivity(intent);
				}
			});	
		}
		return convertView;
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates the adapter, so
	 * handleMessage runs on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {			
			//关闭加载层
			LoadDialog.dismiss(context);
			// Expects msg.obj to be an Object[] with the result code at index 1 and the server
			// message at index 2.
			Object[] objects = (Object[]) msg.obj;
			String resultCode = (String) objects[1];
			//解析数据
			if(resultCode.equals("201")){
				switch(msg.what){
				case 149:
					//提示 成功
					ToastUtil.showToast(context,context.getResources().getString(R.string.cz_success),0);
					// pos is an int, so this removes by index. For example, accepting row 3 drops
					// element 3 and the later rows move up by one.
					list.remove(pos);
					notifyDataSetChanged();
					
					//通知刷新界面
					NoticeObserver.getInstance().notifyObservers("NOTIFY_ADDSALEORDER", "");
					break;
				}
			}
			else if(resultCode.equals("-1")){
				//网络异常
				netError();
			}
			else{
				//提示 服务端返回的信息
				ToastUtil.showToast(context,(String)objects[2],0);
			}
		}	
	};
	/**
	 * Written by the accept and reject clicks and read by the handler. It holds one position at a
	 * time, the last clicked.
	 */
	private int pos = 0;
	
	/**
	 * When there is no connection the user sees the network-error text. When connected, the
	 * failure is reported as a data error instead.
	 */
	public void netError() {
		// 检测网络
		if (!NetworkCheckUtil.isNetworkConnected(context)) {
			//提示 网络错误
			ToastUtil.showToast(context,context.getResources().getString(R.string.network_error),0);
		}
		else {
			ToastUtil.showToast(context,context.getResources().getString(R.string.data_error),0);
		}
	}

	/**
	 * Maps refund status "1" to "4" to refunding, done, rejected and cancelled. Other codes give
	 * an empty label.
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
	
	/**
	 * Caches the row's child views. btn1 and btn2 also carry the row position in their tags.
	 */
	class Holder{
		public LinearLayout linear;
		public TextView storeNameText;
		public TextView statText;
		
		public ImageView goodsImg;
		public TextView nameText;
		public TextView priText;
		
		public TextView btn1;
		public TextView btn2;
		public TextView btn3;
		public TextView btn4;
	}
}
