/*
 * List adapter for the comment management details screen. addList fills or replaces the backing
 * list. getView inflates comment_mange_details_list_item rows and reuses a recycled row together
 * with its Holder tag when one is passed in.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.BaseBean;

public class CommentMangeDetailsListAdapter extends BaseAdapter {
	private List<BaseBean> list = new ArrayList<BaseBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public CommentMangeDetailsListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * When isLoad is true the new page is appended. When it is false the adapter holds the
	 * caller's list object itself, so later appends also grow that list.
	 */
	public void addList(List<BaseBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	public List<BaseBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		// The row count is fixed at five and does not depend on how many beans the list holds.
		return 5;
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
		// A new row gets a fresh Holder stored as its tag. A recycled row gets its Holder back
		// from the tag.
		if (convertView == null) {
			holder = new Holder();

			convertView = inflater
					.inflate(R.layout.comment_mange_details_list_item, null);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
		}
		return convertView;
	}

	class Holder {
		private TextView tv_nike;
	}

}
