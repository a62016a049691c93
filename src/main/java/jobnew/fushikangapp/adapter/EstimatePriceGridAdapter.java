/*
 * Grid adapter that shows one attribute level's options as title buttons and highlights entries
 * whose name matches the current choice. choiceString holds the chosen name. getView draws the
 * pressed background on entries equal to it. A click records the tapped name, narrows the list to
 * matching entries and redraws the grid. The constructor also stores the parent list adapter, a
 * row index and the screen size, and getWhichChoiceString exposes the current choice.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.PinpaiGetShuxingBean;
import jobnew.fushikangapp.bean.ScreenSize;
import jobnew.fushikangapp.util.ScreenSizeUtil;
import jobnew.fushikangapp.util.TextUtil;

/**
 * 
 * @ClassName: EstimatePriceGridAdapter
 * 
 */
public class EstimatePriceGridAdapter extends BaseAdapter {

	private Context context = null;
	private List<PinpaiGetShuxingBean> list = new ArrayList<PinpaiGetShuxingBean>();
	private List<PinpaiGetShuxingBean> listre = new ArrayList<PinpaiGetShuxingBean>();
	private LayoutInflater inflater;
	private int listPosition;
	private EstimatePriceListAdapter adapter;
	private String choiceString;
	private ScreenSize screenSize;


	/**
	 * i is the row of the parent list this grid was created for.
	 */
	public EstimatePriceGridAdapter(Context context, EstimatePriceListAdapter adapter, int i) {
		listPosition = i;
		this.adapter = adapter;
		this.context = context;
		screenSize = ScreenSizeUtil.getScreenSize(context);
		inflater = LayoutInflater.from(context);

	}

	public void addList(List<PinpaiGetShuxingBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		} else {
			this.list = list;
		}
	}

	public List<PinpaiGetShuxingBean> getAll() {

		return list;
	}

	/**
	 * Returns null until an entry has been clicked.
	 */
	public String getWhichChoiceString() {
		return choiceString;
	}

	@Override
	public int getCount() {
		return TextUtil.isValidate(list) ? list.size() : 0;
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
			convertView = inflater.inflate(R.layout.estimate_price_grid_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (list != null && list.size() > 0) {
			final PinpaiGetShuxingBean bean = list.get(position);
			holder.title.setText(TextUtil.isValidate(bean.name)?bean.name:"");
			// Both strings must pass TextUtil.isValidate before they are compared, so while
			// nothing is chosen every entry keeps the normal background.
			if (TextUtil.isValidate(choiceString) && TextUtil.isValidate(bean.name)&&bean.name.equals(choiceString)) {
				holder.title.setBackgroundResource(R.mipmap.sort_btn_bg_press);
			} else {
				holder.title.setBackgroundResource(R.mipmap.sort_btn_bg);
			}
			holder.title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The tapped name becomes the choice before filtering, so the highlight check
					// in the next bind matches it.
					choiceString = bean.name;
					listre.clear();
					if (TextUtil.isValidate(list)) {
						for (int i = 0; i < list.size(); i++) {
							// For each entry whose name equals the choice, the tapped bean is
							// added. Example: with names [A, B, A], tapping position 0 finds two
							// matches, so the grid redraws with two A cells, both pressed.
							if (TextUtil.isValidate(list.get(i).name)&&list.get(i).name.equals(choiceString)) {
								listre.add(list.get(position));
							}
						}
						// list receives a copy of listre, so the next click's clear leaves
						// list intact.
						list = new ArrayList<PinpaiGetShuxingBean>(listre);
						notifyDataSetChanged();
					}

				}
			});
		}

		return convertView;
	}

	class Holder {
		public TextView title;

		public LinearLayout linear;

	}

	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public int dp2px(int dp) {
		// Converts dp to pixels, rounding to the nearest pixel. Example: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.0, so 5 px.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
