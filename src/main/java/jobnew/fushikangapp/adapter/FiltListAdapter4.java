/*
 * Shows a list of BrandParameterBeanBean cells in which positions 0 and 1 are disabled header text
 * and position 2 is an expand and collapse toggle. The remaining cells are buttons whose pressed
 * look follows temp1. isFoldview switches the shown list between its first six items and the full
 * list, and every row is forced to 30 dp high.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.BrandParameterBeanBean;
import jobnew.fushikangapp.util.ViewHolder;

public class FiltListAdapter4 extends BaseAdapter {

	private List<BrandParameterBeanBean> list=new ArrayList<>();
	private Context context=null;
	private BrandParameterBeanBean bean=null;
	public FiltListAdapter4(List<BrandParameterBeanBean> list, Context context) {
		super();
		// Keeps the caller's list itself, not a copy.
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size() ;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		if (arg1==null){
			arg1= LayoutInflater.from(context).inflate(R.layout.filt_list_item,null);
		}

		TextView tv_=(TextView) ViewHolder.get(arg1, R.id.tv);
		TextView tv_text=(TextView) ViewHolder.get(arg1, R.id.filt_list_item_text);
		LinearLayout but_quan=(LinearLayout) ViewHolder.get(arg1,R.id.but_quan);
		ImageView img=(ImageView) ViewHolder.get(arg1,R.id.img);
		BrandParameterBeanBean bean=list.get(position);

		// A cell with temp1 of -1 gets the pressed background, and any other value gets the normal
		// one.
		if (bean.temp1==-1){
			tv_text.setText(bean.title);
			tv_.setVisibility(View.GONE);
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setBackgroundResource(R.mipmap.sort_btn_bg_press);
		}else{
			tv_text.setText(bean.title);
			tv_.setVisibility(View.GONE);
			tv_text.setVisibility(View.VISIBLE);
			tv_text.setBackgroundResource(R.mipmap.sort_btn_bg);
		}

		// This runs after the temp1 check, so the first two positions always end up as plain text
		// whatever their temp1.
		if (position==0||position==1){
			tv_.setText(bean.title);
			tv_.setVisibility(View.VISIBLE);
			tv_text.setVisibility(View.GONE);
		}

		if (position==2){
			but_quan.setVisibility(View.VISIBLE);
			tv_text.setVisibility(View.GONE);
			// isClick picks the arrow image for the toggle at position 2.
			if (bean.isClick){
				img.setImageResource(R.mipmap.top_arrow1);
			}else{
				img.setImageResource(R.mipmap.top_arrow1down);
			}
		}

		//设置条目的height
		//创建LayoutParams
		AbsListView.LayoutParams linearParam = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置高度
		linearParam.height =((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()));
		//将参数设置给布局
		arg1.setLayoutParams(linearParam);
		return arg1;
	}

	/**
	 * 折叠时只显示前6个数据，否则显示全部
	 * @param list1
	 * @param isfold
     */
	public void isFoldview(List<BrandParameterBeanBean> list1, boolean isfold) {
		if (isfold){
			// subList needs list1 to hold at least 6 items, and the result is a view backed by
			// list1, not a copy.
			list=list1.subList(0,6);
		}else{
			list=list1;
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabling the two header positions makes the list ignore taps on them.
		if (position==0||position==1) {
			return false;
		}else {
			return true;
		}
	}
}
