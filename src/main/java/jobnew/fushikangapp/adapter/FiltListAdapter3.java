/*
 * Turns a BrandParameterBean1 into a flat list of cells for a three-column grid, and draws each
 * cell as title text or as a selectable button. The constructor writes a title row, then the brand
 * cells, then each pros group as a name row followed by its value cells. Each block is padded with
 * blank title cells so it fills whole rows. Callers change the same cell objects through
 * getListdata, or swap the list through addListdata, and getView draws whatever state the cells
 * hold.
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
import jobnew.fushikangapp.bean.BrandParameterBean1;
import jobnew.fushikangapp.bean.BrandParameterBeanBean;
import jobnew.fushikangapp.util.ViewHolder;

public class FiltListAdapter3 extends BaseAdapter {

	private Context context=null;
	private LayoutInflater inflater=null;
	private List<BrandParameterBeanBean> list=new ArrayList<>();
	private BrandParameterBean1 data;
	public FiltListAdapter3(Context context, BrandParameterBean1 data) {
		this.context=context;
		this.data=data;
		inflater = LayoutInflater.from(context);
		// The first row is the header cell followed by two blank title cells.
		for (int i=0;i<3;i++){
			BrandParameterBeanBean bean1=new BrandParameterBeanBean();
			if (i==0) {
				bean1.title="品牌";
				bean1.istitle=true;
				list.add(bean1);
			}else {
				bean1.title="";
				bean1.istitle=true;
				list.add(bean1);
			}
		}
		// Brand cells are marked isbrandId, with temp1 and temp2 set to 1.
		for (int i=0;i<data.getBrand().size();i++){

			BrandParameterBeanBean bean2=new BrandParameterBeanBean();
			bean2.id=data.getBrand().get(i).getId();
			bean2.title=data.getBrand().get(i).getTitle();
			bean2.temp1=1;
			bean2.temp2=1;
			bean2.isbrandId=true;
			list.add(bean2);

			if (i==data.getBrand().size()-1){
				for (int j =0;j!=3;j++) {
					// Adds 2 - i%3 blanks after the last brand so the block fills whole rows. With
					// 4 brands the last index is 3 and 3%3 is 0, so 2 blanks are added, making 6
					// cells. With 3 brands the last index is 2 and none are added.
					if (j<2-i%3) {
						BrandParameterBeanBean bean3=new BrandParameterBeanBean();
						bean3.title="";
						bean3.istitle=true;
						list.add(bean3);
					}
				}
			}

		}

		for (int i=0;i<data.getPros().size();i++){

			BrandParameterBeanBean bean4=new BrandParameterBeanBean();
			bean4.id=data.getPros().get(i).getId();
			bean4.title=data.getPros().get(i).getName();
			bean4.istitle=true;
			list.add(bean4);

			BrandParameterBeanBean bean6=new BrandParameterBeanBean();
			bean6.title="";
			bean6.istitle=true;
			list.add(bean6);

			BrandParameterBeanBean bean7=new BrandParameterBeanBean();
			bean7.title="";
			bean7.istitle=true;
			list.add(bean7);

			for (int j=0;j<data.getPros().get(i).getLi().size();j++){
				BrandParameterBeanBean bean5=new BrandParameterBeanBean();
				bean5.id=data.getPros().get(i).getLi().get(j).getId();
				bean5.title=data.getPros().get(i).getLi().get(j).getName();
				bean5.ischeckbox=true;

				// temp1 and temp2 hold the group index plus 10, so values of group 0 carry 10 and
				// values of group 1 carry 11. The same padding rule as for brands follows the last
				// value.
				bean5.temp1=i+10;
				bean5.temp2=i+10;
				list.add(bean5);
				if (j==data.getPros().get(i).getLi().size()-1){
					for (int k =0;k!=3;k++) {
						if (k<2-j%3) {
							BrandParameterBeanBean bean3=new BrandParameterBeanBean();
							bean3.title="";
							bean3.istitle=true;
							list.add(bean3);
						}
					}
				}
			}


		}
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
	public View getView(int arg0, View arg1, ViewGroup arg2) {

		if (arg1==null){
			arg1=LayoutInflater.from(context).inflate(R.layout.filt_list_item,null);
		}

		TextView tv_=(TextView) ViewHolder.get(arg1, R.id.tv);
		TextView tv_text=(TextView) ViewHolder.get(arg1, R.id.filt_list_item_text);

		BrandParameterBeanBean bean=list.get(arg0);

		// Title cells show only the tv view, and all other cells show only the filt_list_item_text
		// view as a button.
		if (bean.istitle){
			tv_.setText(bean.title);
			tv_text.setVisibility(View.GONE);
			tv_.setVisibility(View.VISIBLE);
		}else{
			if (bean.isClick){
				tv_text.setText(bean.title);
				tv_.setVisibility(View.GONE);
				tv_text.setVisibility(View.VISIBLE);
				tv_text.setBackgroundResource(R.mipmap.sort_btn_bg_press);

			}else {

				tv_text.setText(bean.title);
				tv_.setVisibility(View.GONE);
				tv_text.setVisibility(View.VISIBLE);
				tv_text.setBackgroundResource(R.mipmap.sort_btn_bg);
			}
			// This runs after the isClick branch and sets the same views again, so temp1 equal to
			// -1 decides the background that stays. No cell built in the constructor has temp1 of
			// -1, so the pressed look appears only after a caller changes temp1 on the cells.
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
		}

		return arg1;
	}

	public List<BrandParameterBeanBean> getListdata() {
		return  list;
	}

	public void addListdata(List<BrandParameterBeanBean> list1) {
		// Replaces the list reference rather than copying it, so later changes to list1 are seen
		// by this adapter.
		list=list1;
		notifyDataSetChanged();
	}

}
