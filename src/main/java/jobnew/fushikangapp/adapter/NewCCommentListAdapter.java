/*
 * Lists comments (CommentBean) with the author's avatar, nickname, time and text. Each row also
 * holds a nested GridView of that comment's images, which NewCCommentGridAdapter fills. addList
 * appends a page or adopts the caller's list by reference, and the caller must notify the list of
 * the change.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.CommentBean;
import jobnew.fushikangapp.util.GlideUtils;

/**
 * 新品零售超市评论列表适配器
 * 
 */

public class NewCCommentListAdapter extends BaseAdapter{
	
	/**
	 * After a non-load addList this is the caller's own list object.
	 */
	private List<CommentBean> list=new ArrayList<CommentBean>();
	private Context context=null;
	private LayoutInflater inflater=null;
	
	public NewCCommentListAdapter(Context context){
		super();
		this.context=context;
		this.inflater=LayoutInflater.from(context);
	}

	public void addList(List<CommentBean> list,boolean isLoad){
		if(isLoad){
			this.list.addAll(list);
		}else{
			this.list=list;
		}
	}
	
	public List<CommentBean> getAll(){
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
		// A new row is inflated and its views are looked up once; a recycled row reuses the Holder
		// stored in its tag.
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.new_c_comment_list_item, null);
			holder.headImg=(ImageView)convertView.findViewById(R.id.new_c_comment_list_item_head_img);
			holder.nameText=(TextView)convertView.findViewById(R.id.new_c_comment_list_item_name);
			holder.timeText=(TextView)convertView.findViewById(R.id.new_c_comment_list_item_time);
			holder.contentText=(TextView)convertView.findViewById(R.id.new_c_comment_list_item_content);
			holder.gridView=(GridView)convertView.findViewById(R.id.new_c_comment_list_item_grid);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		if(list!=null&&list.size()>0){
			final CommentBean bean=list.get(position);
			// The avatar is loaded with the application context, while the grid adapter below is
			// given the adapter's own context.
			GlideUtils.disPlayImage(context.getApplicationContext(),bean.head_path,holder.headImg);
			holder.nameText.setText(bean.nick_name);
			holder.timeText.setText(bean.create_time);
			holder.contentText.setText(bean.content);
			// A fresh grid adapter is built on every bind, so a recycled row always shows the
			// images of the comment now in that position.
			NewCCommentGridAdapter gridAdapter=new NewCCommentGridAdapter(context,bean.imgs);
			holder.gridView.setAdapter(gridAdapter);
		}
		return convertView;
	}
	
	class Holder{
		public TextView nameText,timeText,contentText;
		public ImageView headImg;
		public GridView gridView;
		private TextView tv_nike;
	}
}
