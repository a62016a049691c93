/*
 * Lists parameter groups, each row showing a group name above a MyLayout of option buttons that
 * toggle independently through LiBean.isClick. Option views are rebuilt on every getView, but
 * their state lives in the beans, so scrolling keeps the choices. The caller collects ticked
 * options through getAll, which returns the live list.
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
import jobnew.fushikangapp.bean.BrandParameterBean;
import jobnew.fushikangapp.view.MyLayout;

/**
 * 筛选弹框列表适配器：每行一个参数组，组内选项可多选（LiBean.isClick）
 */
public class FilterListAdapter extends BaseAdapter {

	private List<BrandParameterBean> list = new ArrayList<BrandParameterBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public FilterListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void addList(List<BrandParameterBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	public List<BrandParameterBean> getAll() {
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
			convertView = inflater.inflate(R.layout.filter_list_item, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.filter_list_item_name);
		MyLayout myLayout = (MyLayout) convertView.findViewById(R.id.filter_list_item_layout);
		BrandParameterBean bean = list.get(position);
		nameText.setText(bean.name);
		// A recycled row still holds the previous group's options, so they are removed before this
		// group's options are added.
		myLayout.removeAllViews();
		// A group with a null option list shows only its name.
		if (bean.li != null) {
			for (int i = 0; i < bean.li.size(); i++) {
				final BrandParameterBean.LiBean liBean = bean.li.get(i);
				View itemView = inflater.inflate(R.layout.filter_list_option_item, null);
				final TextView textView = (TextView) itemView.findViewById(R.id.filter_list_option_item_text);
				textView.setText(liBean.name);
				textView.setBackgroundResource(liBean.isClick ? R.mipmap.sort_btn_bg_press : R.mipmap.sort_btn_bg);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap flips only this option and repaints only its own button, without
						// notifyDataSetChanged, so other rows are left as they are.
						liBean.isClick = !liBean.isClick;
						textView.setBackgroundResource(liBean.isClick ? R.mipmap.sort_btn_bg_press : R.mipmap.sort_btn_bg);
					}
				});
				myLayout.addView(itemView);
			}
		}
		return convertView;
	}
}
