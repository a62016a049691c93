/*
 * Shows the tracking steps of an order's shipment, each row with the step text and its time. The
 * entry at position 0 is highlighted in orange with the pressed dot image. Every other entry is
 * drawn in gray with the plain dot.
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
import jobnew.fushikangapp.bean.ExpressBean;

/**
 * 查看订单物流列表适配器
 */

public class LogisticsDetailsListAdapter extends BaseAdapter {

	private List<ExpressBean.ExpressChildBean> list=new ArrayList<>();
	private Context context=null;
	private LayoutInflater inflater=null;

	public LogisticsDetailsListAdapter(Context context) {
		super();
		this.context = context;
		inflater= LayoutInflater.from(context);
	}

	/**
	 * When isLoad is true the entries are appended; when false the list reference is replaced.
	 * Nothing is refreshed here, so the caller has to call notifyDataSetChanged.
	 */
	public void addList(List<ExpressBean.ExpressChildBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		}else {
			this.list=list;
		}

	}

	public List<ExpressBean.ExpressChildBean> getAll() {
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

		Holder holder = null;
		// A new row looks up its views once and keeps them in the tag, and a recycled row takes
		// them from the tag.
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.logistics_details_list_item, null);
			holder.ovalImg=(ImageView) convertView.findViewById(R.id.logistics_details_list_item_oval);
			holder.addrText=(TextView) convertView.findViewById(R.id.logistics_details_list_item_addr);
			holder.timeText=(TextView) convertView.findViewById(R.id.logistics_details_list_item_time);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}

		if (list!=null&&list.size()>0) {
			ExpressBean.ExpressChildBean bean = list.get(position);
			// bean.context is the entry's text field, not an Android Context.
			holder.addrText.setText(bean.context);
			holder.timeText.setText(bean.time);
			// Both branches set the dot and both text colors, so a recycled row never keeps the
			// highlight of position 0.
			if (position==0) {
				holder.ovalImg.setBackgroundResource(R.mipmap.wl_img_press);
				holder.addrText.setTextColor(context.getResources().getColor(R.color.orange_F7632E));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.orange_F7632E));

			}else{
				holder.ovalImg.setBackgroundResource(R.mipmap.wl_img);
				holder.addrText.setTextColor(context.getResources().getColor(R.color.gray_999999));
				holder.timeText.setTextColor(context.getResources().getColor(R.color.gray_999999));

			}
		}

		return convertView;
	}

	class Holder {
		public ImageView ovalImg;
		public TextView timeText,addrText;
		private TextView tv_nike;

	}

}
