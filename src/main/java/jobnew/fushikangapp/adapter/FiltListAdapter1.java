/*
 * Grid adapter that shows each BaseBean's name on a button background, drawn pressed when the
 * bean's isClick is set. The adapter only draws the flag; whoever changes isClick must call
 * notifyDataSetChanged.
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

/**
 * 品牌/价格筛选网格适配器，选中项（BaseBean.isClick）高亮
 */
public class FiltListAdapter1 extends BaseAdapter {

	private List<BaseBean> list = new ArrayList<BaseBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public FiltListAdapter1(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * With isLoad false, the caller's list itself is kept by reference, so later changes to it
	 * show in the grid; with isLoad true, its items are appended. Neither branch redraws.
	 */
	public void addList(List<BaseBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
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
			convertView = inflater.inflate(R.layout.filt_list_item1, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.filt_list_item1_text);
		BaseBean bean = list.get(position);
		textView.setText(bean.name);
		// The background is set in both cases on every call, so a recycled cell drops an old
		// highlight.
		textView.setBackgroundResource(bean.isClick ? R.mipmap.sort_btn_bg_press : R.mipmap.sort_btn_bg);
		return convertView;
	}
}
