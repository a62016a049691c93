/*
 * Adapter that lists orders for comment management. Each row shows the store name, goods image,
 * goods name and price from an OrderCommentBean, plus two buttons. addList either appends a loaded
 * page or swaps in a new list, and getCount follows that list, so notifyDataSetChanged is needed
 * after addList for the view to refresh. getView reuses recycled rows through the Holder tag. btn1
 * opens logistics tracking for the order's waybill, and btn2 opens the comment details screen with
 * the bean itself.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.CommentMangeDetailsActivity;
import jobnew.fushikangapp.activity.LogisticsDetailsActivity;
import jobnew.fushikangapp.bean.OrderCommentBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 
 * @Description: 评价管理列表
 * @File: CommentMangeListAdapter.java
 */

public class CommentMangeListAdapter extends BaseAdapter {
	private List<OrderCommentBean> list = new ArrayList<OrderCommentBean>();
	private Context context = null;
	private int pos = 0;
	private LayoutInflater inflater = null;

	public CommentMangeListAdapter(Context context, int pos) {
		this.context = context;
		this.pos = pos;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * When isLoad is true the page is appended to the current list. When it is false the caller's
	 * list object replaces it, so later appends also grow the caller's list.
	 */
	public void addList(List<OrderCommentBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	public List<OrderCommentBean> getAll() {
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

			// Inflating with a null parent means the ListView does not apply the layout params
			// declared on the item layout's root.
			convertView = inflater.inflate(R.layout.comment_mange_list_item,
					null);

			// View lookups happen once per inflated row. Recycled rows reach the same views
			// through the Holder instead of calling findViewById again.
			holder.storeNameText = (TextView) convertView
					.findViewById(R.id.comment_mange_list_item_store_name);

			holder.goodsImg = (ImageView) convertView
					.findViewById(R.id.goods_order_item_img);
			holder.goodsNameText = (TextView) convertView
					.findViewById(R.id.goods_order_item_name);
			holder.goodsPriText = (TextView) convertView
					.findViewById(R.id.goods_order_item_pri);
			holder.btn1 = (TextView) convertView
					.findViewById(R.id.comment_mange_list_item_btn1);
			holder.btn2 = (TextView) convertView
					.findViewById(R.id.comment_mange_list_item_btn2);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Binding only runs when the list has entries. The bean is final so the click listeners
		// below can capture it.
		if (list != null && list.size() > 0) {
			final OrderCommentBean bean = list.get(position);

			holder.storeNameText.setText(bean.storeName);
			GlideUtils.disPlayImage(context.getApplicationContext(),
					bean.img_url, holder.goodsImg);// 加载商品图片

			holder.goodsNameText.setText(bean.mer_name);
			// The price is shown with a ￥ prefix in front of the bean's aprice value.
			holder.goodsPriText.setText("￥" + bean.aprice);

			// Both listeners are set again on every bind. This replaces the ones from the row's
			// previous use, so a click always acts on the bean now at this position.
			holder.btn1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							LogisticsDetailsActivity.class);
					// The extras carry the waybill number under "expressId" and the express type
					// under "company".
					intent.putExtra("expressId", bean.waybill);
					intent.putExtra("company", bean.expressType);
					context.startActivity(intent);
				}
			});

			holder.btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CommentMangeDetailsActivity.class);
					// Putting the bean itself as an extra requires OrderCommentBean to be
					// Serializable or Parcelable.
					intent.putExtra("OrderCommentBean", bean);
					context.startActivity(intent);
				}
			});

		}
		return convertView;
	}

	/**
	 * Holds the row's views, looked up at inflation time, so that rebinding a recycled row can
	 * skip the lookups.
	 */
	class Holder {
		public TextView storeNameText;

		public ImageView goodsImg;
		public TextView goodsNameText;
		public TextView goodsPriText;
		public TextView btn1;
		public TextView btn2;

		private TextView tv_nike;
	}

}
