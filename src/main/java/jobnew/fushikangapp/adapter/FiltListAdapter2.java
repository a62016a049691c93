/*
 * Grid adapter for price ranges in which at most one range is selected at a time. Each cell's
 * click handler clears isClick on every other bean, sets it on its own bean, then redraws. The
 * page reads the choice later through getAll, which returns the live list.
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
import jobnew.fushikangapp.bean.QueryParameterBean;

/**
 * 价格区间网格适配器，单选（PricesBean.isClick），确定时由页面读取选中项
 */
public class FiltListAdapter2 extends BaseAdapter {

	private List<QueryParameterBean.PricesBean> list = new ArrayList<QueryParameterBean.PricesBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public FiltListAdapter2(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replacing keeps the caller's list by reference, and neither branch redraws, so call
	 * notifyDataSetChanged afterwards.
	 */
	public void addList(List<QueryParameterBean.PricesBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	public List<QueryParameterBean.PricesBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filt_list_item2, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.filt_list_item2_text);
		final QueryParameterBean.PricesBean bean = list.get(position);
		textView.setText(bean.priceStr);
		textView.setBackgroundResource(bean.isClick ? R.mipmap.sort_btn_bg_press : R.mipmap.sort_btn_bg);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comparison is by reference, so the tapped bean is the only one selected even
				// if two beans hold the same text; tapping it again keeps it selected.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isClick = list.get(i) == bean;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
