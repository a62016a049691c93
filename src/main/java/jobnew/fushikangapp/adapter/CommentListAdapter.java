/*
 * Shows comments, each with avatar, nick name, creation time and content. Pages are appended or
 * the list replaced through addList, a single new comment goes in at the top, and the redraw is
 * left to the caller.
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
import jobnew.fushikangapp.bean.LeavingListBean;
import jobnew.fushikangapp.util.GlideUtils;

public class CommentListAdapter extends BaseAdapter {
	private List<LeavingListBean> list = new ArrayList<LeavingListBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public CommentListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * With isLoad the page is appended; otherwise the caller's list is stored by reference.
	 */
	public void addList(List<LeavingListBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}
	/**
	 * Inserts at index 0 so the newest comment shows first; callers still need
	 * notifyDataSetChanged.
	 */
	public void addList(LeavingListBean bean) {
		list.add(0,bean);
	}

	public List<LeavingListBean> getAll() {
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

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder.headImg = (ImageView) convertView.findViewById(R.id.comment_list_item_head_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.comment_list_item_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.comment_list_item_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.comment_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			final LeavingListBean bean = list.get(position);
			// All four fields are set on every bind, so a recycled row keeps nothing from its
			// previous comment.
			GlideUtils.disPlayImage(context, bean.head_path,holder.headImg);
			holder.nameText.setText(bean.nick_name);
			holder.timeText.setText(bean.create_time);
			holder.contentText.setText(bean.content);
		}
		return convertView;
	}

	/**
	 * Row views looked up once per inflated row and reused through the view tag.
	 */
	class Holder {
		public ImageView headImg;
		public TextView nameText;
		public TextView timeText;
		public TextView contentText;
		private TextView tv_nike;
	}
}
