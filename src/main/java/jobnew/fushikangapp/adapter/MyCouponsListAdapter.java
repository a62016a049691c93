/*
 * Shows a list of CouponsBean rows in one of two row layouts, chosen by flag, and styles the
 * right-hand part of each row by pos. Callers fill it through addList, which either appends or
 * swaps in a new list and then clears every row's selected mark. In the flag 1 layout with pos 1,
 * tapping the use text sends a "USE_COUPONS" notice through NoticeObserver. It then hands the
 * coupon and tempPos back with result code 200 and finishes the hosting Activity. In the other
 * layout, pos 1 instead shows a check image that follows each bean's selected state.
 */
package jobnew.fushikangapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.CouponsBean;
import jobnew.fushikangapp.util.NoticeObserver;

/**
 * 我的优惠券列表适配器
 * 
 */

public class MyCouponsListAdapter extends BaseAdapter{
	
	/**
	 * After a non-load addList this field is the caller's own list object, not a copy, so later
	 * changes the caller makes to that list show up here.
	 */
	private List<CouponsBean> list=new ArrayList<CouponsBean>();
	private Context context=null;
	private LayoutInflater inflater=null;
	/**
	 * pos selects how the right part of each row is styled; getView only acts on the values 0, 1
	 * and 2.
	 */
	private int pos;
	/**
	 * tempPos is never read for drawing; it only travels back unchanged in the result Intent, next
	 * to the chosen coupon.
	 */
	private int tempPos;
	/**
	 * flag 1 picks my_coupons_list_item and the use-button flow; any other value picks
	 * new_youhuiquan with the check image.
	 */
	private int flag;
	
	/**
	 * When flag and pos are both 1, context must be an Activity, because the click handler casts
	 * it to Activity to set the result and finish.
	 */
	public MyCouponsListAdapter(Context context,int pos,int flag,int tempPos){
		super();
		this.context=context;
		this.pos=pos;
		this.tempPos=tempPos;
		this.flag=flag;
		this.inflater=LayoutInflater.from(context);
	}

	/**
	 * isLoad true appends a page to the held rows; false replaces the held list by reference. This
	 * method does not call notifyDataSetChanged, so the caller must do that.
	 */
	public void addList(List<CouponsBean> list,boolean isLoad){
		if(isLoad){
			this.list.addAll(list);
		}else{
			this.list=list;
		}
		// The reset covers all rows, including those already held before an append. For example,
		// appending a second page to 10 rows also clears any check on the first 10.
		for(int i=0; i<this.list.size();i++){
			this.list.get(i).setSelected(false);
		}
	}
	
	/**
	 * Returns the held list itself, so edits made through it change what the adapter shows.
	 */
	public List<CouponsBean> getAll(){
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
		// The id is just the position, so it is not stable when rows are added or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(flag == 1){
			final Holder holder;
			// A new row is inflated and its views are looked up once; a recycled row reuses the
			// Holder stored in its tag.
			if(convertView==null){
				holder=new Holder();
				convertView=inflater.inflate(R.layout.my_coupons_list_item, null);
				holder.typeText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_type);
				holder.tv_fuhao=(TextView)convertView.findViewById(R.id.tv_fuhao);
				holder.priText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_pri);
				holder.tjText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_tj);
				holder.nameText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_name);
				holder.timeText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_time);
				holder.gq_img =(ImageView)convertView.findViewById(R.id.gq_img);
				holder.leftLinear=(LinearLayout)convertView.findViewById(R.id.my_coupons_list_item_left_linear);
				holder.useText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_use);
				holder.rightLinear=(LinearLayout)convertView.findViewById(R.id.my_coupons_list_item_right_linear);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			// An empty list draws nothing; the row keeps whatever the inflated or recycled view
			// already shows.
			if(list!=null&&list.size()>0){
				final CouponsBean bean=list.get(position);
				holder.tjText.setText(bean.discountCondition);
				holder.nameText.setText(bean.title);
				holder.timeText.setText(bean.startTime+"-"+bean.endTime);
				// For a "discount" coupon the price field shows bean.discount and the currency
				// sign is hidden. "cash" and "other" show bean.money with the sign visible and
				// differ only in their label text.
				if(bean.couponType.equals("discount")){
					holder.priText.setText(bean.discount);
					holder.typeText.setText("折扣券");
					holder.typeText.setBackgroundResource(R.mipmap.orange_btn_bg_img1);
					holder.tv_fuhao.setVisibility(View.GONE);
				}else if(bean.couponType.equals("cash")){
					holder.priText.setText(bean.money);
					holder.typeText.setText("满减券");
					holder.typeText.setBackgroundResource(R.mipmap.red_btn_bg_img1);
					holder.tv_fuhao.setVisibility(View.VISIBLE);
				}else if(bean.couponType.equals("other")){
					holder.priText.setText(bean.money);
					holder.typeText.setText("优惠券");
					holder.typeText.setBackgroundResource(R.mipmap.red_btn_bg_img1);
					holder.tv_fuhao.setVisibility(View.VISIBLE);
				}
				// A msg of exactly "1" shows the gq_img marker; any other value hides it.
				if(bean.msg.equals("1")){
					holder.gq_img.setVisibility(View.VISIBLE);
				}else{
					holder.gq_img.setVisibility(View.GONE);
				}
				// pos 1 (unused) gets the use button and pos 0 (used) the 已经使用 look, both on
				// cou_img_press; pos 2 (expired) gets cou_img and no right part.
				if(pos == 1 || pos == 0){
					if (pos == 1 ) {
						holder.useText.setBackgroundResource(R.mipmap.use_img_press);
						holder.useText.setText("立即使用");
						holder.useText.setTextColor(context.getResources().getColor(R.color.orange_F7632E));
						// The listener is set again on every bind and captures this row's bean, so
						// a recycled view always returns the coupon it currently shows.
						holder.useText.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (flag == 1) {
									NoticeObserver.getInstance().notifyObservers("USE_COUPONS", "");
								}
								// The Intent carries the whole bean under "CouponsBean" and
								// tempPos under "tempPos"; the caller reads both on result code
								// 200.
								Intent intent = new Intent();
								intent.putExtra("CouponsBean", bean);
								intent.putExtra("tempPos", tempPos);
								((Activity) context).setResult(200, intent);
								((Activity) context).finish();
							}
						});
					} else if (pos == 0) {
						holder.useText.setBackgroundResource(R.mipmap.use_img);
						holder.useText.setText("已经使用");
						holder.useText.setTextColor(context.getResources().getColor(R.color.gray_999999));
					}

					holder.leftLinear.setBackgroundResource(R.mipmap.cou_img_press);
			}else if(pos == 2){
				holder.leftLinear.setBackgroundResource(R.mipmap.cou_img);
				holder.rightLinear.setVisibility(View.GONE);
			}
			}
		}else {
			// This layout also has iv_nouse and rl_zhengti, which the flag 1 layout does not look
			// up.
			final Holder holder;
			if(convertView==null){
				holder=new Holder();
				convertView=inflater.inflate(R.layout.new_youhuiquan, null);
				holder.typeText=(TextView)convertView.findViewById(R.id.tv_type);
				holder.tv_fuhao=(TextView)convertView.findViewById(R.id.tv_fuhao);
				holder.priText=(TextView)convertView.findViewById(R.id.tv_pri);
				holder.tjText=(TextView)convertView.findViewById(R.id.tv_tj);
				holder.nameText=(TextView)convertView.findViewById(R.id.tv_name);
				holder.timeText=(TextView)convertView.findViewById(R.id.tv_time);
				holder.gq_img =(ImageView)convertView.findViewById(R.id.gq_img);
				holder.leftLinear=(LinearLayout)convertView.findViewById(R.id.my_coupons_list_item_left_linear);
				holder.useText=(TextView)convertView.findViewById(R.id.my_coupons_list_item_use);
				holder.rl_zhengti=(RelativeLayout)convertView.findViewById(R.id.rl_zhengti);
				holder. iv_nouse=(ImageView)convertView.findViewById(R.id.iv_nouse);
				holder.rightLinear=(LinearLayout)convertView.findViewById(R.id.my_coupons_list_item_right_linear);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			if(list!=null&&list.size()>0){
				final CouponsBean bean=list.get(position);
				holder.tjText.setText(bean.discountCondition);
				holder.nameText.setText(bean.title);
				holder.timeText.setText(bean.startTime+"-"+bean.endTime);
				if(bean.couponType.equals("discount")){
					holder.priText.setText(bean.discount);
					holder.typeText.setText("折扣券");
					holder.typeText.setBackgroundResource(R.mipmap.orange_btn_bg_img1);
					holder.tv_fuhao.setVisibility(View.GONE);
				}else if(bean.couponType.equals("cash")){
					holder.priText.setText(bean.money);
					holder.typeText.setText("满减券");
					holder.typeText.setBackgroundResource(R.mipmap.red_btn_bg_img1);
					holder.tv_fuhao.setVisibility(View.VISIBLE);
				}else if(bean.couponType.equals("other")){
					holder.priText.setText(bean.money);
					holder.typeText.setText("优惠券");
					holder.typeText.setBackgroundResource(R.mipmap.red_btn_bg_img1);
					holder.tv_fuhao.setVisibility(View.VISIBLE);
				}
				if(bean.msg.equals("1")){
					holder.gq_img.setVisibility(View.VISIBLE);
				}else{
					holder.gq_img.setVisibility(View.GONE);
				}
				// With pos 1 the check image replaces the use text. Because addList clears
				// selected, every row starts unchecked until some other code sets it on a bean.
				if (pos == 1) {
					holder.iv_nouse.setVisibility(View.VISIBLE);
					holder.useText.setVisibility(View.GONE);

					if (list.get(position).isSelected()) {
						holder.iv_nouse.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_img_press));
					} else {
						holder.iv_nouse.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.check_img));
					}

				} else if (pos == 2) {
					// pos 2 shows the use text again and hides the right part, so the row shows
					// only the cou_img left background.
					holder.iv_nouse.setVisibility(View.GONE);
					holder.useText.setVisibility(View.VISIBLE);
					holder.leftLinear.setBackgroundResource(R.mipmap.cou_img);
					holder.rightLinear.setVisibility(View.GONE);
				} else if (pos == 0) {
					// pos 0 shows the use text with use_img and gray text, the same look the flag
					// 1 layout uses for pos 0.
					holder.iv_nouse.setVisibility(View.GONE);
					holder.useText.setVisibility(View.VISIBLE);
					holder.useText.setBackgroundResource(R.mipmap.use_img);
					holder.useText.setText("已经使用");
					holder.useText.setTextColor(context.getResources().getColor(R.color.gray_999999));
				}
			}
	}
		return convertView;
	}
	
	/**
	 * Caches the views found in one inflated row; only the fields present in that row's layout are
	 * filled.
	 */
	class Holder{
			public TextView typeText,nameText,priText,tjText,timeText,tv_fuhao,useText;
			public LinearLayout leftLinear,rightLinear;
			public RelativeLayout rl_zhengti;
			public ImageView gq_img,iv_nouse;
			private TextView tv_nike;

	}
}
