/*
 * Binds a list of goods beans to rows that show image, name, store, price, type and address, plus
 * a cart toggle and a follow toggle. Tapping the row opens the goods detail screen. Tapping a
 * toggle checks for a logged-in user, records the row index in pos, sets busy and sends a request
 * through JsonUtils, with the request code in msg.what. The handler then clears busy, updates the
 * isCar, carId or isfollow field of row pos and redraws the list, so one toggle request is handled
 * at a time.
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

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.activity.LoginActivity;
import jobnew.fushikangapp.bean.GoodsCarListBean;
import jobnew.fushikangapp.bean.ShopershouListBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NetworkCheckUtil;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

public class ShopCircleListAdapter extends BaseAdapter{
	private List<ShopershouListBean> list = new ArrayList<ShopershouListBean>();

	private Context context = null;
	/**
	 * Read once at construction and read again at each toggle tap, so a login made after the list
	 * was built is picked up on the next tap.
	 */
	private UserBean userBean;
	/**
	 * A value of 1 shows the flag label on every row and 2 hides it; any other value leaves the
	 * label as the layout or a recycled row set it.
	 */
	private int flag = 0;
	private LayoutInflater inflater = null;
	/**
	 * Index of the row whose request is in flight; the handler applies the reply to this row, and
	 * further taps are ignored until that reply arrives.
	 */
	private int pos = 0;
	/**
	 * Set just before a cart or follow request and cleared first thing in the handler; both toggle
	 * listeners return early while it is true, which keeps pos on the row the reply belongs to.
	 */
	private boolean busy = false;
	public ShopCircleListAdapter(Context context,int flag){
		this.context = context;
		this.flag = flag;
		userBean = UserInfoUtil.getUserBean(context);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * With isLoad the new page is appended to the held list; otherwise the caller's list object
	 * itself becomes the adapter's list, so later changes to it show up here. Neither branch calls
	 * notifyDataSetChanged, so the caller has to.
	 */
	public void addList(List<ShopershouListBean> list,boolean isLoad){
		if(isLoad){
			this.list.addAll(list);
		}else{
			this.list = list;
		}
	}

	public List<ShopershouListBean> getAll(){
		return  list;
	}

	@Override
	public int getCount() {
		// Reports 0 rows whenever TextUtil.isValidate rejects the list, so the ListView asks for
		// no rows.
		return TextUtil.isValidate(list) ? list.size() : 0;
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
			convertView = inflater.inflate(R.layout.shop_circle_list_item, null);
			holder.linear = (LinearLayout)convertView.findViewById(R.id.shop_circle_list_item_linear);
			holder.flagText = (TextView)convertView.findViewById(R.id.shop_circle_list_item_flag);
			holder.title =(TextView)convertView.findViewById(R.id.title);
			holder.stype =(TextView)convertView.findViewById(R.id.stype);
			holder.price =(TextView)convertView.findViewById(R.id.price);
			holder.storename =(TextView)convertView.findViewById(R.id.storename);
			holder.address =(TextView)convertView.findViewById(R.id.address);
			holder.picimageview =(ImageView)convertView.findViewById(R.id.picimageview);
			holder.collection =(ImageView)convertView.findViewById(R.id.collection);
			holder.addCar =(ImageView)convertView.findViewById(R.id.shop_circle_list_item_add_car);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// The row index goes on both toggle views because row views are recycled; the listeners
		// read it back from the clicked view when the tap happens.
		holder.collection.setTag(position);
		holder.addCar.setTag(position);
		if(list != null && list.size() > 0){
			final ShopershouListBean listBean = list.get(position);
			GlideUtils.disPlayImage(context,listBean.img_url,holder.picimageview);
			holder.title.setText(TextUtil.isValidate(listBean.mer_name)?listBean.mer_name:"");
			holder.storename.setText(TextUtil.isValidate(listBean.fname)?listBean.fname:"");
			// A missing price shows as "¥0.00"; otherwise "¥" is prefixed, so aprice "12.50" shows
			// "¥12.50".
			holder.price.setText(TextUtil.isValidate(listBean.aprice)?"¥"+listBean.aprice:"¥0.00");
			holder.stype.setText(TextUtil.isValidate(listBean.newType)?listBean.newType:"");
			holder.address.setText(TextUtil.isValidate(listBean.province)?listBean.province:"");
			// City is appended directly after province with no separator, so province "North" and
			// city "Town" show as "NorthTown".
			holder.address.append(TextUtil.isValidate(listBean.city)?listBean.city:"");
			// Only the exact text "true" picks a pressed icon, and each branch sets an icon, so a
			// recycled row does not keep the previous row's state.
			if(TextUtil.isValidate(listBean.isfollow)&&listBean.isfollow.equals("true")){
				holder.collection.setImageResource(R.mipmap.collect_img_press);
			}else{
				holder.collection.setImageResource(R.mipmap.collect_img);
			}
			if(TextUtil.isValidate(listBean.isCar)&&listBean.isCar.equals("true")){
				holder.addCar.setImageResource(R.mipmap.add_car_img_press);
			}else{
				holder.addCar.setImageResource(R.mipmap.add_car_img);
			}
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,GoodsDetailsActivity.class);
					// The detail screen gets the fixed isNew value 2 together with the goods id
					// and the store id.
					intent.putExtra("isNew",2);
					intent.putExtra("commodityId", listBean.id);
					intent.putExtra("storeId", listBean.storeId);
					context.startActivity(intent);
				}
			});
			if(flag == 1){
				holder.flagText.setVisibility(View.VISIBLE);
			}else if(flag == 2){
				holder.flagText.setVisibility(View.GONE);
			}
			holder.addCar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(busy){
						return;
					}
					pos = (int)v.getTag();
					// With no logged-in id, the tap shows a login prompt and opens the login
					// screen instead of sending a request.
					userBean = UserInfoUtil.getUserBean(context);
					if(userBean != null && TextUtil.isValidate(userBean.id)){
						busy = true;
						// As in the drawing code above, anything but "true" counts as not in the
						// cart; that adds one unit to the cart (what 105) and "true" removes
						// it using carId (what 108).
						if(!"true".equals(listBean.isCar)){
							JsonUtils.cartInsert(context, userBean.id, listBean.id,"1", "",105, handler);

						}else if(listBean.isCar.equals("true")){
							JsonUtils.cartDel(context, userBean.id, listBean.carId, 108, handler);
						}
					}else{
						T.showShort(context,"亲，请先登录！");
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
			holder.collection.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Unlike the cart listener, this one checks login before busy, so a logged-out
					// tap opens the login screen even while a request is pending. Follow ("1") and
					// unfollow ("0") share request code 125.
					userBean = UserInfoUtil.getUserBean(context);
					if (userBean != null && TextUtil.isValidate(userBean.id)) {
						if(busy){
							return;
						}
						busy = true;
						pos = (int)view.getTag();
						if(!"true".equals(listBean.isfollow)){
							JsonUtils.collectionInsert(context, userBean.id,listBean.id , "1", 125, handler);
						}else if(listBean.isfollow.equals("true")){
							JsonUtils.collectionInsert(context, userBean.id,listBean.id , "0", 125, handler);
						}
					} else {
						T.showShort(context, "亲，请先登录！");
						context.startActivity(new Intent(context, LoginActivity.class));
					}
				}
			});
		}
		return convertView;
	}

	class Holder{
		public TextView flagText,title,stype,price,storename,address;
		private TextView tv_nike;
		public ImageView picimageview;
		public ImageView collection;
		public ImageView addCar;
		public LinearLayout linear;
	}

	/**
	 * Tells a lost connection apart from a failed request by checking connectivity at the moment
	 * the reply is handled.
	 */
	public void netError(){
		if (!NetworkCheckUtil.isNetworkConnected(context)) {
			T.showShort(context, context.getResources().getString(R.string.network_error));
		} else {
			T.showShort(context, context.getResources().getString(R.string.data_error));
		}
	}

	/**
	 * msg.obj is an Object array: index 1 holds the result code, index 0 the payload and index 2 a
	 * message text. Only code "201" changes row pos; "-1" goes to netError and any other code
	 * shows the text at index 2. busy is cleared before the code is checked, so a failed request
	 * also unlocks the toggles.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialog.dismiss(context);
			busy = false;
			Object[] objs = (Object[]) msg.obj;
			String msgCode = (String) objs[1];
			if (msgCode.equals("201")) {
				switch (msg.what) {
					case 105://加入购物车
						list.get(pos).isCar = "true";
						// the reply's cart line is what a second tap removes
						list.get(pos).carId = ((List<GoodsCarListBean.GoodsBean>) objs[0]).get(0).id;
						notifyDataSetChanged();
						ToastUtil.showToast(context,context.getResources().getString(R.string.cz_success),0);
						break;
					case 108://取消加入购物车
						// Only the flag is reset here; carId keeps its old value until the next
						// add replaces it.
						list.get(pos).isCar = "false";
						notifyDataSetChanged();
						ToastUtil.showToast(context,context.getResources().getString(R.string.cz_success),0);
						break;
					case 125://关注与取消
						// The flag is flipped from the row's current value, matching the "1" or
						// "0" the listener chose from that same value.
						if (!"true".equals(list.get(pos).isfollow)) {
							list.get(pos).isfollow = "true";
						} else if (list.get(pos).isfollow.equals("true")) {
							list.get(pos).isfollow = "false";
						}
						notifyDataSetChanged();
						ToastUtil.showToast(context,context.getResources().getString(R.string.cz_success),0);
						break;
					default:
						break;
				}
			} else if (msgCode.equals("-1")) {
				netError();
			} else{
				ToastUtil.showToast(context, (String) objs[2],0);
			}
		}
	};
}
