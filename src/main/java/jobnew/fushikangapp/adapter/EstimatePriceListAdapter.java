/*
 * Adapter for a cascading attribute picker used in price estimation. Each row is one attribute
 * level with a title, an expand/collapse arrow and a strip of option buttons. listAll keeps the
 * levels as loaded, while displaylist holds the levels currently shown, starting with only the
 * first. Picking an option drops every level below that row from both lists, collapses the row to
 * the picked option and requests the next levels through JsonUtils.getShuxing with code 12. The
 * handler appends the reply to both lists, and the arrow switches a chosen row between the picked
 * option and the full option list kept in listAll.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.PinpaiGetShuxingBean;
import jobnew.fushikangapp.util.JsonUtils;
import jobnew.fushikangapp.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EstimatePriceListAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Indexed in step with displaylist: entry i holds the unedited source for shown row i and is
	 * used to restore that row's full option list.
	 */
	private List<PinpaiGetShuxingBean> listAll = new ArrayList<>();

	private LayoutInflater inflater;
	private int itemNumber = 0;

	/**
	 * The levels shown on screen. Clicks rewrite their li, choiceid and changeType fields.
	 */
	private List<PinpaiGetShuxingBean> displaylist = new ArrayList<>();

	public EstimatePriceListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private String industryId;

	/**
	 * When isLoad is true the levels are only appended to listAll, and displaylist is left
	 * unchanged. When it is false listAll is replaced with the caller's list and the display
	 * restarts with just the first entry of list. industryId is kept for later getShuxing
	 * requests.
	 */
	public void addList(List<PinpaiGetShuxingBean> list, List<PinpaiGetShuxingBean> listAll, String industryId, boolean isLoad) {
		this.industryId = industryId;
		if (isLoad) {
			this.listAll.addAll(listAll);
		} else {
			this.listAll = listAll;
			displaylist.clear();
			if (TextUtil.isValidate(list)) {
				displaylist.add(list.get(0));
			}
		}
	}

	/**
	 * Returns the shown levels with their current choices, not listAll.
	 */
	public List<PinpaiGetShuxingBean> getAll() {

		return displaylist;
	}

	@Override
	public int getCount() {
		return TextUtil.isValidate(displaylist) ? displaylist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return displaylist.get(position);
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
			convertView = inflater.inflate(R.layout.estimate_price_list_item, null);
			holder.gridView = (GridView) convertView.findViewById(R.id.estimate_price_list_item_grid);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.change = (ImageView) convertView.findViewById(R.id.change);
			holder.sort_pop_view_layout = (LinearLayout) convertView.findViewById(R.id.sort_pop_view_layout);
			// Each newly inflated row gets its own grid adapter bound to the position it was
			// inflated for.
			holder.gridAdapter = new EstimatePriceGridAdapter(context, EstimatePriceListAdapter.this, position);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (displaylist != null && displaylist.size() > 0) {
			final PinpaiGetShuxingBean pinpaiGetShuxingBean = displaylist.get(position);

			holder.title.setText(TextUtil.isValidate(pinpaiGetShuxingBean.name)?pinpaiGetShuxingBean.name:"");
		// When changeType is false the row is expanded and shows all options with the down arrow.
		// When it is true the row is collapsed to the chosen option.
		if (!displaylist.get(position).changeType) {
				holder.change.setImageResource(R.mipmap.top_arrow1down);
			} else {
				holder.change.setImageResource(R.mipmap.top_arrow1);
			}

			if (TextUtil.isValidate(displaylist.get(position).li)) {
				// The option buttons are rebuilt on every bind. Clearing them first stops a
				// recycled row from keeping buttons from another level.
				holder.sort_pop_view_layout.removeAllViews();
				for (int j = 0; j < displaylist.get(position).li.size(); j++) {
					final int finalK = j;
					View view = LayoutInflater.from(context).inflate(R.layout.sort_view_item, null);
					TextView docNameText = (TextView) view.findViewById(R.id.sort_view_item_text);
					docNameText.setText(displaylist.get(position).li.get(j).name);
					// An option is highlighted only when the level's choiceid equals that option's
					// id exactly.
					if (TextUtil.isValidate(pinpaiGetShuxingBean.choiceid) && pinpaiGetShuxingBean.choiceid.equals(pinpaiGetShuxingBean.li.get(finalK).id)) {
						docNameText.setBackgroundResource(R.mipmap.send_bg_choice);
					} else {
						docNameText.setBackgroundResource(R.mipmap.send_bg_nochoice);
					}
					docNameText.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// There are three cases. If a choice exists and the row is expanded,
							// tapping the chosen option clears it and tapping another option
							// re-picks. If a choice exists and the row is collapsed, nothing
							// changes here. If there is no choice yet, the tapped option is
							// picked.
							if (TextUtil.isValidate(displaylist.get(position).choiceid)) {
								if (!displaylist.get(position).changeType) {
									// Deselecting only clears choiceid. The levels below this row
									// stay in both lists.
									if (displaylist.get(position).choiceid.equals(pinpaiGetShuxingBean.li.get(finalK).id)) {
										displaylist.get(position).changeType = false;
										displaylist.get(position).choiceid = "";
									} else {
										List<PinpaiGetShuxingBean> resu1 = new ArrayList<>();
										List<PinpaiGetShuxingBean> resu2 = new ArrayList<>();
										// Keeps levels 0 through position in new lists, so both
										// lists must hold at least position+1 entries. Example:
										// with four levels shown and a pick at row 1, both lists
										// shrink to rows 0 and 1, and the request then adds the
										// next levels after them.
										for (int i = 0; i <= position; i++) {
											resu1.add(displaylist.get(i));
											resu2.add(listAll.get(i));
										}
										displaylist = resu1;
										listAll = resu2;
										// The request reports to the handler with code 12. The
										// levels it returns are appended after the rows kept
										// above.
										JsonUtils.getShuxing(context, industryId, pinpaiGetShuxingBean.id, pinpaiGetShuxingBean.li.get(finalK).id, 12, handler);
										displaylist.get(position).changeType = true;
										displaylist.get(position).choiceid = pinpaiGetShuxingBean.li.get(finalK).id;
										// The row's li becomes a one-item list holding the picked
										// option. The arrow later restores the full list from
										// listAll at the same index.
										ArrayList<PinpaiGetShuxingBean> choicelist = new ArrayList<>();
										choicelist.add(displaylist.get(position).li.get(finalK));
										displaylist.get(position).li = choicelist;
									}
								}
							} else {
								List<PinpaiGetShuxingBean> resu1 = new ArrayList<>();
								List<PinpaiGetShuxingBean> resu2 = new ArrayList<>();
								for (int i = 0; i <= position; i++) {
									resu1.add(displaylist.get(i));
									resu2.add(listAll.get(i));
								}
								displaylist = resu1;
								listAll = resu2;
								JsonUtils.getShuxing(context, industryId, pinpaiGetShuxingBean.id, pinpaiGetShuxingBean.li.get(finalK).id, 12, handler);
								displaylist.get(position).changeType = true;
								displaylist.get(position).choiceid = pinpaiGetShuxingBean.li.get(finalK).id;
								ArrayList<PinpaiGetShuxingBean> choicelist = new ArrayList<>();
								choicelist.add(displaylist.get(position).li.get(finalK));
								displaylist.get(position).li = choicelist;
							}
							// After truncation listAll holds exactly position+1 levels, so this
							// block only runs on clicks that did not truncate, such as a deselect.
							// It shows the next level from listAll unless displaylist already has
							// a level with the same id and name.
							if (listAll.size() - 1 > position) {
								boolean isExit = false;
								for (int j = 0; j < displaylist.size(); j++) {
									if (displaylist.get(j).id.equals(listAll.get(position + 1).id) && displaylist.get(j).name.equals(listAll.get(position + 1).name)) {
										isExit = true;
										// Setting j to the size ends the search at the first
										// match.
										j = displaylist.size();
									}
								}
								if (!isExit) {
									PinpaiGetShuxingBean getShuxingBean = new PinpaiGetShuxingBean();
									getShuxingBean.id = listAll.get(position + 1).id;
									getShuxingBean.name = listAll.get(position + 1).name;
									getShuxingBean.hedgeRatio = listAll.get(position + 1).hedgeRatio;
									getShuxingBean.changeType = listAll.get(position + 1).changeType;
									new ArrayList<PinpaiGetShuxingBean>();
									// The copied level shares listAll's li and choice lists rather
									// than duplicating them.
									ArrayList<PinpaiGetShuxingBean> li = listAll.get(position + 1).li;
									getShuxingBean.li = li;
									new ArrayList<PinpaiGetShuxingBean>();
									ArrayList<PinpaiGetShuxingBean> choice = listAll.get(position + 1).choice;
									getShuxingBean.choice = choice;
									getShuxingBean.choiceid = listAll.get(position + 1).choiceid;
									displaylist.add(getShuxingBean);
								}
							}
							notifyDataSetChanged();
						}
					});
					holder.sort_pop_view_layout.addView(view);
				}
			}
			holder.change.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The arrow does nothing until this level has a choice.
					if (TextUtil.isValidate(pinpaiGetShuxingBean.choiceid)) {
						displaylist.get(position).changeType = !displaylist.get(position).changeType;
						if (!displaylist.get(position).changeType) {
							// On switching to expanded, the full option list comes back from the
							// listAll entry at the same index.
							displaylist.get(position).li = listAll.get(position).li;
						} else {
							if (TextUtil.isValidate(pinpaiGetShuxingBean.choiceid)) {
								ArrayList<PinpaiGetShuxingBean> li = new ArrayList<>();
								for (int j = 0; j < displaylist.get(position).li.size(); j++) {
									// Matching uses contains, so an option matches when its id is
									// a substring of choiceid. The loop stops at the first match
									// and keeps a copy of that option.
									if (pinpaiGetShuxingBean.choiceid.contains(pinpaiGetShuxingBean.li.get(j).id)) {
										PinpaiGetShuxingBean pinpaiGetShuxingBean1 = new PinpaiGetShuxingBean();
										pinpaiGetShuxingBean1.id = pinpaiGetShuxingBean.li.get(j).id;
										pinpaiGetShuxingBean1.name = pinpaiGetShuxingBean.li.get(j).name;
										pinpaiGetShuxingBean1.hedgeRatio = pinpaiGetShuxingBean.li.get(j).hedgeRatio;
										pinpaiGetShuxingBean1.changeType = pinpaiGetShuxingBean.li.get(j).changeType;
										pinpaiGetShuxingBean1.choiceid = pinpaiGetShuxingBean.li.get(j).choiceid;
										li.add(pinpaiGetShuxingBean1);
										j = displaylist.get(position).li.size();
									}
								}
								displaylist.get(position).li = li;
							}
						}
						notifyDataSetChanged();
					}
				}
			});
		}

		return convertView;
	}

	class Holder {
		public TextView title;
		public ImageView change;
		public GridView gridView;
		public EstimatePriceGridAdapter gridAdapter;
		private LinearLayout sort_pop_view_layout;

	}

	/**
	 * A reply arrives as an Object[] with the parsed JSONObject at index 0 and a status code
	 * string at index 1. Only code "201" with what 12 is acted on.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Object[] objs = (Object[]) msg.obj;

			String msgCode = (String) objs[1];
			JSONObject jsonObject = (JSONObject) objs[0];
			if (msgCode.equals("201")) {
				switch (msg.what) {
				case 12:

					try {

						// The data array is parsed twice so that listAll and displaylist get
						// separate bean objects. Later edits to a shown level's li and choiceid
						// then leave the listAll copy intact for the arrow to restore.
						ArrayList<PinpaiGetShuxingBean> shuxingData1 = (ArrayList<PinpaiGetShuxingBean>) JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class);
						ArrayList<PinpaiGetShuxingBean> shuxingData2 = (ArrayList<PinpaiGetShuxingBean>) JSON.parseArray(jsonObject.getString("data"), PinpaiGetShuxingBean.class);
						EstimatePriceListAdapter.this.listAll.addAll(shuxingData2);
						EstimatePriceListAdapter.this.displaylist.addAll(shuxingData1);
						EstimatePriceListAdapter.this.notifyDataSetChanged();


					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}

	};

}
