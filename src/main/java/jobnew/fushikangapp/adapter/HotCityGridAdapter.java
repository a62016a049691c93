/*
 * Draws a fixed grid of three city cells whose names are set by position. The selection look of
 * each cell comes from the isClick flag of the list item at the same position. addList replaces or
 * extends that list and refreshes the grid.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.ScreenSize;
import jobnew.fushikangapp.bean.SepBean;
import jobnew.fushikangapp.util.ScreenSizeUtil;

public class HotCityGridAdapter extends BaseAdapter {

	private List<SepBean.SlistBean> list=new ArrayList<>();
	private Context context=null;
	private LayoutInflater inflater=null;
	private ScreenSize screenSize;

	public HotCityGridAdapter(Context context) {
		super();
		this.context = context;
		inflater= LayoutInflater.from(context);
		screenSize= ScreenSizeUtil.getScreenSize(context);
	}

	public void addList(List<SepBean.SlistBean> list, boolean isLoad) {
		if (isLoad) {
			this.list.addAll(list);
		}else {
			this.list=list;
		}

		notifyDataSetChanged();
	}

	public List<SepBean.SlistBean> getAll() {
		return list;
	}

	@Override
	public int getCount() {
		// The grid always has three cells, whatever the list size. When the list is not empty it
		// has to hold at least three items, since getView reads positions 0 to 2.
		return 3;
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
		if (convertView==null) {
			holder=new Holder();
			convertView=inflater.inflate(R.layout.hot_city_grid_item, null);

			holder.nameText=(TextView) convertView.findViewById(R.id.filter_grid_item_text);

			// Set only when a cell is first inflated, so a recycled cell keeps the position it was
			// created for.
			holder.nameText.setTag(position);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}

		if (list!=null&&list.size()>0) {
			SepBean.SlistBean shopBean = list.get(position);
			// A clicked city shows white text on the gray_shape3 background; otherwise it shows
			// dark gray text on gray_shape2.
			if (shopBean.isClick){
				holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
				holder.nameText.setBackgroundResource(R.drawable.gray_shape3);
			}else {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_333333));
				holder.nameText.setBackgroundResource(R.drawable.gray_shape2);
			}

		}

		if (position==0) {
			holder.nameText.setText("北京市");
		}else if (position==1) {
			holder.nameText.setText("上海市");
		}else if (position==2) {
			holder.nameText.setText("成都市");
		}

		return convertView;
	}

	class Holder {
		public RelativeLayout rela;
		public ImageView img;
		public TextView priText,nameText,lookText;

	}
	public int dp2px(int value) {
		float v = context.getResources().getDisplayMetrics().density;
		// Rounds dp to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
		// so 5 px.
		return (int) (value * v + 0.5f);
	}

}
