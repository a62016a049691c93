/*
 * Lists coupons the user can claim, and sends a claim request when a row's button is tapped. The
 * click stores the row's position in pos, shows a loading dialog and calls JsonUtils.couponInsert
 * with request code 122 and the handler. The handler closes the dialog; on code 201 it removes
 * that row, refreshes the list and tells observers under NOTIFY_COUPONINSERT. Other codes show a
 * network, data or server message.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.CouponBean;
import jobnew.fushikangapp.bean.UserBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.NetworkCheckUtil;
import jobnew.fushikangapp.util.NoticeObserver;
import jobnew.fushikangapp.util.T;
import jobnew.fushikangapp.util.TextUtil;
import jobnew.fushikangapp.util.ToastUtil;
import jobnew.fushikangapp.util.UserInfoUtil;
import jobnew.fushikangapp.view.LoadDialog;

/**
 * 领取优惠券列表适配器
 */

public class GetCouponsListAdapter extends BaseAdapter {

	private List<CouponBean> list=new ArrayList<>();
	private Context context=null;
	private LayoutInflater inflater=null;
	private UserBean userBean;
	private int pos;

	public GetCouponsListAdapter(Context context) {
		super();
		this.context = context;
		userBean = UserInfoUtil.getUserBean(context);
		inflater= LayoutInflater.from(context);
	}

	/**
	 * When isLoad is true the page is appended; when false the list reference is replaced. No
	 * refresh happens here, so the caller has to call notifyDataSetChanged.
	 */
	public void addList(List<CouponBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		}else {
			this.list=list;
		}

	}

	public List<CouponBean> getAll() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.get_coupons_list_item, null);
			holder.fuhao=(TextView) convertView.findViewById(R.id.fuhao);
			holder.priText=(TextView) convertView.findViewById(R.id.get_coupons_list_item_pri);
			holder.tjText=(TextView) convertView.findViewById(R.id.get_coupons_list_item_tj);
			holder.nameText=(TextView) convertView.findViewById(R.id.get_coupons_list_item_name);
			holder.timeText=(TextView) convertView.findViewById(R.id.get_coupons_list_item_time);
			holder.useText=(TextView) convertView.findViewById(R.id.my_coupons_list_item_use);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Set on every bind, so a recycled button carries its current position for the click to
		// read.
		holder.useText.setTag(position);

		if (list!=null&&list.size()>0) {
			final CouponBean bean = list.get(position);
			// A valid money amount is shown with the currency sign; otherwise the discount is
			// shown and the sign is hidden.
			if (TextUtil.isValidate(bean.money)){
				holder.fuhao.setVisibility(View.VISIBLE);
				holder.priText.setText(bean.money);
			}else {
				holder.fuhao.setVisibility(View.GONE);
				holder.priText.setText(bean.discount);
			}

			holder.tjText.setText(bean.discountCondition);
			holder.nameText.setText(bean.title);
			holder.timeText.setText(bean.startTime+"-"+bean.endTime);

			holder.useText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pos holds the position of the latest tap, and the handler removes that index
					// when a success reply arrives.
					pos = (int) v.getTag();
					LoadDialog.show(context,context.getResources().getString(R.string.loading1));
					// userBean was read once in the constructor, so the id sent is the one stored
					// when the adapter was built.
					JsonUtils.couponInsert(context, userBean.id, bean.id,
							122, handler);
				}
			});
		}

		return convertView;
	}

	class Holder {
		public TextView fuhao,priText,tjText,nameText,timeText,useText;
		private TextView tv_nike;

	}

	public void netError() {
		// 没有网络
		if (!NetworkCheckUtil.isNetworkConnected(context)) {
			T.showShort(context, context.getResources().getString(
					R.string.network_error));
		}
		// 网络不正常
		else {
			T.showShort(context, context.getResources().getString(
					R.string.data_error));

		}
	}

	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialog.dismiss(context);
			// The reply array carries the status code at index 1 and a server message at index 2.
			Object[] obj = (Object[]) msg.obj;
			String code = (String) obj[1];
			if (code.equals("201")) {
				switch (msg.what) {
					case 122://领取优惠券
						ToastUtil.showToast(context,context.getResources().getString(R.string.get_success),0);
						// Removal shifts later rows up by one, so the list is refreshed right
						// after.
						list.remove(pos);
						notifyDataSetChanged();
						//通知优惠券已领取
						NoticeObserver.getInstance().notifyObservers("NOTIFY_COUPONINSERT","");
						break;
				}
			} else if (code.equals("-1")) {
				netError();
			} else {
				ToastUtil.showToast(context,(String) obj[2],0);
			}

		}
	};

}
