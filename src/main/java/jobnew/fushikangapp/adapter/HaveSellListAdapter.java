/*
 * Shows sold goods, one row each with an image, the goods name, the listed price and the actual
 * sale price. Data comes in through addList, and rows are filled from a view holder kept in each
 * row's tag.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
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
import jobnew.fushikangapp.bean.MyGoodsListBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 已售出商品列表适配器
 */

public class HaveSellListAdapter extends BaseAdapter {

	private List<MyGoodsListBean> list=new ArrayList<>();
	private Context context=null;
	private LayoutInflater inflater=null;

	public HaveSellListAdapter(Context context) {
		super();
		this.context = context;
		inflater= LayoutInflater.from(context);
	}

	/**
	 * When isLoad is true the page is appended; when false the list reference is replaced. The
	 * caller has to call notifyDataSetChanged to show the change.
	 */
	public void addList(List<MyGoodsListBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		}else {
			this.list=list;
		}

	}

	public List<MyGoodsListBean> getAll() {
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
		// A new row looks up its views once and stores them in the tag, and a recycled row reuses
		// them from the tag.
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.have_sell_list_item, null);
			holder.linear=(LinearLayout) convertView.findViewById(R.id.have_sell_list_item_linear);
			holder.img=(ImageView) convertView.findViewById(R.id.have_sell_list_item_img);
			holder.nameText=(TextView) convertView.findViewById(R.id.have_sell_list_item_name);
			holder.priText=(TextView) convertView.findViewById(R.id.have_sell_list_item_pri);
			holder.sjPriText=(TextView) convertView.findViewById(R.id.have_sell_list_item_sj_pri);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}

		if (list!=null&&list.size()>0) {
			MyGoodsListBean bean = list.get(position);

			// The image loads through GlideUtils with the application context, not the adapter's
			// context.
			GlideUtils.disPlayImage(context.getApplicationContext(),bean.img_url,holder.img);
			holder.nameText.setText(bean.mer_name);
			// Both prices are shown as a yen sign before the raw field value, so a mer_price of 99
			// shows as ¥99. The actual price also gets a label in front.
			holder.priText.setText("¥"+bean.mer_price);
			holder.sjPriText.setText("实际价格：¥"+bean.price);
		}

		return convertView;
	}

	class Holder {
		public LinearLayout linear;
		public ImageView img;
		public TextView nameText,sjPriText,priText;

	}

}
