/*
 * Lists categories (IndustryLevelBean) as an image with a name under it. Tapping a row starts
 * NewCTypeChildActivity when flag is 1, or NewCActivity when flag is 2, and passes the tapped bean
 * under "IndustryLevelBean". With any other flag the tap does nothing. addList appends or replaces
 * the rows, and the caller must notify the list afterwards.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.activity.NewCActivity;
import jobnew.fushikangapp.activity.NewCTypeChildActivity;
import jobnew.fushikangapp.bean.IndustryLevelBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 新品零售超市类别列表适配器
 * 
 */

public class NewCTypeListAdapter extends BaseAdapter{
	
	private List<IndustryLevelBean> list=new ArrayList<IndustryLevelBean>();
	private Context context=null;
	private LayoutInflater inflater=null;
	/**
	 * The default of 1 is always overwritten, because the constructor is the only way to set flag.
	 */
	private int flag=1;
	
	public NewCTypeListAdapter(Context context,int flag){
		super();
		this.context=context;
		this.flag=flag;
		this.inflater=LayoutInflater.from(context);
	}

	/**
	 * isLoad true appends a page; false adopts the caller's list object by reference.
	 */
	public void addList(List<IndustryLevelBean> list,boolean isLoad){
		if(isLoad){
			this.list.addAll(list);
		}else{
			this.list=list;
		}
	}
	
	public List<IndustryLevelBean> getAll(){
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
		Holder holder;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.new_c_type_list_item, null);
			holder.linear=(LinearLayout)convertView.findViewById(R.id.new_c_type_list_item_linear);
			holder.img=(ImageView)convertView.findViewById(R.id.new_c_type_list_item_img);
			holder.nameText=(TextView)convertView.findViewById(R.id.new_c_type_list_item_name);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		if(list!=null&&list.size()>0){
			final IndustryLevelBean bean=list.get(position);
			GlideUtils.disPlayImage(context,bean.imgUrl,holder.img);
			holder.nameText.setText(bean.name);
			// The listener is set again on each bind and captures this row's bean, so a recycled
			// row opens the category it currently shows.
			holder.linear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// flag is read when the tap happens, not when the listener is created, though
					// nothing shown changes it after construction.
					if(flag==1){
						Intent intent = new Intent(context,NewCTypeChildActivity.class);
						intent.putExtra("IndustryLevelBean",bean);
						context.startActivity(intent);
					}else if(flag==2){
						Intent intent = new Intent(context,NewCActivity.class);
						intent.putExtra("IndustryLevelBean",bean);
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}
	
	class Holder{
		public LinearLayout linear;
		public TextView nameText,statText,priText;
		public ImageView img;
		private TextView tv_nike;
	}
}
