/*
 * Lists browsing-history entries, each with an image, name, optional status, price and time.
 * addList appends a page or replaces the list, and the redraw is left to the caller. Tapping a row
 * shows a toast for goods whose remake is down or sell, and otherwise opens GoodsDetailsActivity
 * with the commodity id and an isNew flag chosen by commodityType.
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.GoodsDetailsActivity;
import jobnew.fushikangapp.bean.BrowseLogBean;
import jobnew.fushikangapp.util.GlideUtils;
import jobnew.fushikangapp.util.ToastUtil;

public class BrowseRecordListAdapter extends BaseAdapter {
	private List<BrowseLogBean> list = new ArrayList<BrowseLogBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public BrowseRecordListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * With isLoad the page is appended; otherwise the caller's list is stored by reference. No
	 * notifyDataSetChanged is called here.
	 */
	public void addList(List<BrowseLogBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	public List<BrowseLogBean> getAll() {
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

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.browse_record_list_item, null);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.browse_record_list_item_linear);
			holder.img = (ImageView) convertView.findViewById(R.id.browse_record_list_item_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.browse_record_list_item_name);
			holder.statText = (TextView) convertView.findViewById(R.id.browse_record_list_item_stat);
			holder.priText = (TextView) convertView.findViewById(R.id.browse_record_list_item_pri);
			holder.timeText = (TextView) convertView.findViewById(R.id.browse_record_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			final BrowseLogBean bean = list.get(position);
			// The image load is given the application context rather than the adapter's context.
			GlideUtils.disPlayImage(context.getApplicationContext(), bean.imgUrl,holder.img);
			holder.nameText.setText(bean.merName);
			// Status is hidden when empty and shown again otherwise, since a recycled row may
			// carry the previous row's state.
			if (TextUtils.isEmpty(bean.status)) {
				holder.statText.setVisibility(View.GONE);
			}else {
				holder.statText.setVisibility(View.VISIBLE);
				holder.statText.setText(bean.status);
			}
			// Price is shown with a yuan sign in front.
			holder.priText.setText("￥"+bean.price);
			holder.timeText.setText(bean.time);
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remake values down and sell block navigation with a short toast; any other
					// value opens the detail screen.
					if (bean.remake.equals("down")) {
						ToastUtil.showToast(context, "该商品已下架",Toast.LENGTH_SHORT);
					} else if (bean.remake.equals("sell")) {
						ToastUtil.showToast(context, "该商品已出售",Toast.LENGTH_SHORT);
					} else {
						Intent intent = new Intent(context, GoodsDetailsActivity.class);
						intent.putExtra("commodityId", bean.commodityId);
						// commodityType second sends isNew 2 and news sends 1; any other type
						// sends no isNew extra.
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

	/**
	 * Row views kept as the row's tag so reused rows skip the lookups.
	 */
	class Holder {
		public LinearLayout linear;
		public ImageView img;
		public TextView nameText;
		public TextView statText;
		public TextView priText;
		private TextView tv_nike;
		public TextView timeText;
	}
}
