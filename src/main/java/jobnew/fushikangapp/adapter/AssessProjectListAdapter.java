/*
 * Shows an assessment questionnaire one question at a time: listAll holds every question row,
 * while list holds only the rows revealed so far, starting with the first. Each row draws a
 * section header when its testingType differs from the row above, then the row name, then one
 * button per option from the bean's own list. Tapping an option updates the bean's comma-separated
 * choiceid and isChoice, appends the next listAll row if it is not shown yet, and redraws. Visible
 * position p is expected to match listAll position p, because rows are revealed in listAll order.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.PingguDataBean;
import jobnew.fushikangapp.util.TextUtil;

public class AssessProjectListAdapter extends BaseAdapter {
	/**
	 * Rows on screen; grows as options are picked and the following question gets revealed.
	 */
	private List<PingguDataBean> list = new ArrayList<PingguDataBean>();
	/**
	 * Full question set, read when revealing the next row and when the arrow restores a row's
	 * complete option list.
	 */
	private List<PingguDataBean> listAll = new ArrayList<PingguDataBean>();
	private Context context = null;
	private LayoutInflater inflater = null;

	public AssessProjectListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * With isLoad set, the page goes into listAll only and nothing new becomes visible; otherwise
	 * listAll becomes listAlls and the visible list restarts with just the first element of list,
	 * or stays empty if TextUtil.isValidate rejects it. No redraw is triggered here, so the caller
	 * must call notifyDataSetChanged.
	 */
	public void addList(List<PingguDataBean> list,List<PingguDataBean> listAlls,boolean isLoad) {
		if (isLoad) {
			this.listAll.addAll(list);
		} else {
			// Stores the caller's list itself, so changes made through either reference are
			// shared.
			this.listAll = listAlls;
			this.list.clear();
			if(TextUtil.isValidate(list)){
				this.list.add(list.get(0));
			}
		}
	}

	/**
	 * Live visible list; each bean's choiceid carries the answers picked so far.
	 */
	public List<PingguDataBean> getAll() {
		return list;
	}

	public List<PingguDataBean> getAlllistAll() {
		return listAll;
	}

	@Override
	public int getCount() {
		// Falls back to 0 when TextUtil.isValidate rejects the list.
		return TextUtil.isValidate(list)?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * The click listeners set up here capture position and the bean, edit list in place, then call
	 * notifyDataSetChanged so every row is rebound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.assess_project_list_item, null);
			holder.sort_pop_view_layout = (LinearLayout) convertView.findViewById(R.id.sort_pop_view_layout);
			holder.title1 = (TextView) convertView.findViewById(R.id.title1);
			holder.title2 = (TextView) convertView.findViewById(R.id.title2);
			holder.change = (ImageView) convertView.findViewById(R.id.change);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {

			final PingguDataBean pingguDataBean = list.get(position);
			// The arrow image follows isChoice, which both the option taps and the arrow tap
			// change.
			if(!list.get(position).isChoice){
				holder.change.setImageResource(R.mipmap.top_arrow1down);
			}else{
				holder.change.setImageResource(R.mipmap.top_arrow1);
			}
			// A header shows only on the first row of each run of the same testingType. Example:
			// types appearance, appearance, boot give headers on rows 0 and 2. The GONE branches
			// also blank the text because row views are recycled.
			if(TextUtil.isValidate(pingguDataBean.testingType)) {
				if (pingguDataBean.testingType.equals("appearance")) {
					holder.change.setVisibility(View.VISIBLE);
					if (position == 0) {
						holder.title1.setVisibility(View.VISIBLE);
						holder.title1.setText("外观");
					} else {
						if (list.get(position - 1).testingType.equals("appearance")) {
							holder.title1.setVisibility(View.GONE);
							holder.title1.setText("");
						} else {
							holder.title1.setVisibility(View.VISIBLE);
							holder.title1.setText("外观");
						}
					}
				} else if (pingguDataBean.testingType.equals("boot")) {
					holder.change.setVisibility(View.VISIBLE);
					if (position == 0) {
						holder.title1.setVisibility(View.VISIBLE);
						holder.title1.setText("开机状况");
					} else {
						if (list.get(position - 1).testingType.equals("boot")) {
							holder.title1.setVisibility(View.GONE);
							holder.title1.setText("");
						} else {
							holder.title1.setVisibility(View.VISIBLE);
							holder.title1.setText("开机状况");
						}
					}
				} else if (pingguDataBean.testingType.equals("account")) {
					holder.change.setVisibility(View.VISIBLE);
					if (position == 0) {
						holder.title1.setVisibility(View.VISIBLE);
						holder.title1.setText("ID帐号");
					} else {
						if (list.get(position - 1).testingType.equals("account")) {
							holder.title1.setVisibility(View.GONE);
							holder.title1.setText("");
						} else {
							holder.title1.setVisibility(View.VISIBLE);
							holder.title1.setText("ID帐号");
						}
					}
				} else if (pingguDataBean.testingType.equals("function")) {
					// Function rows hide the arrow, so their option list is never collapsed or
					// restored through it.
					holder.change.setVisibility(View.GONE);
					if (position == 0) {
						holder.title1.setVisibility(View.VISIBLE);
						// Html.fromHtml renders the font and small tags, so the hint after the
						// label appears smaller and in that colour.
						String text = "功能性故障"+"<font color=\"#F7632E\"><small>(可多选，如果功能完好，可不选)</small></font>";
						holder.title1.setText(Html.fromHtml(text));
					} else {
						if (list.get(position - 1).testingType.equals("function")) {
							holder.title1.setVisibility(View.GONE);
							holder.title1.setText("");
						} else {
							holder.title1.setVisibility(View.VISIBLE);
							String text = "功能性故障"+"<font color=\"#F7632E\"><small>(可多选，如果功能完好，可不选)</small></font>";
							holder.title1.setText(Html.fromHtml(text));
						}
					}
				}
			}
			// An empty name hides the view rather than leaving text from a recycled row.
			if(TextUtil.isValidate(pingguDataBean.name)){
				holder.title2.setText(pingguDataBean.name);
				holder.title2.setVisibility(View.VISIBLE);
			}else{
				holder.title2.setText("");
				holder.title2.setVisibility(View.GONE);
			}

			if (TextUtil.isValidate(pingguDataBean.list)) {
				// Drops buttons left from the row this recycled view last showed; without it
				// buttons would pile up on every rebind.
				holder.sort_pop_view_layout.removeAllViews();
				for (int k = 0; k < pingguDataBean.list.size(); k++) {
					View view = LayoutInflater.from(context).inflate(R.layout.sort_view_item, null);
					TextView docNameText = (TextView) view.findViewById(R.id.sort_view_item_text);
					docNameText.setText(pingguDataBean.list.get(k).name);
					final int finalK = k;
					// This matches whole ids in the comma list, so id "1" does not match a
					// choiceid of "12".
					if(TextUtil.isValidate(pingguDataBean.choiceid)&&Arrays.asList(pingguDataBean.choiceid.split(",")).contains(pingguDataBean.list.get(finalK).id)){
						docNameText.setBackgroundResource(R.mipmap.sort_btn_bg_press);
					}else{
						docNameText.setBackgroundResource(R.mipmap.sort_btn_bg);
					}

					// Function rows toggle ids in a multi-select list, other rows act as a single
					// choice; afterwards the next question may be revealed.
					docNameText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtil.isValidate(pingguDataBean.testingType)) {
								// Multi-select example: with choiceid "3,5", tapping 5 leaves "3"
								// and tapping 7 gives "3,5,7"; with "3", tapping 3 gives "" and
								// isChoice false, tapping 7 gives "3,7". While several ids were
								// present, isChoice stays true even after a removal.
								if(pingguDataBean.testingType.equals("function")) {
									if(TextUtil.isValidate(list.get(position).choiceid)){
										if(list.get(position).choiceid.contains(",")){
											if( Arrays.asList(list.get(position).choiceid.split(",")).contains(pingguDataBean.list.get(finalK).id)) {
												String[] sm = list.get(position).choiceid.split(",");
												for (int i = 0; i < sm.length; i++) {
													if (sm[i].equals(pingguDataBean.list.get(finalK).id)) {
														list.get(position).isChoice = true;
														String msId = "";
														// Rejoins every id except index i with commas.
														for (int j = 0; j < sm.length; j++) {
															if (i != j) {
																if (TextUtil.isValidate(msId)) {
																	msId = msId + "," + sm[j];
																} else {
																	msId = sm[j];
																}
															}
														}
														list.get(position).choiceid = msId;
													}
												}
											}else{
												list.get(position).isChoice = true;
												list.get(position).choiceid =list.get(position).choiceid+","+ pingguDataBean.list.get(finalK).id;
											}
										}else{
											if(list.get(position).choiceid.equals(pingguDataBean.list.get(finalK).id)){
												list.get(position).isChoice = false;
												list.get(position).choiceid = "";
											}else{
												list.get(position).isChoice = true;
												list.get(position).choiceid =list.get(position).choiceid+","+ pingguDataBean.list.get(finalK).id;
											}
										}

									}else{
										list.get(position).isChoice = true;
										list.get(position).choiceid = pingguDataBean.list.get(finalK).id;
									}
								}else {
									if(TextUtil.isValidate(list.get(position).choiceid)){
										if(list.get(position).choiceid.equals(pingguDataBean.list.get(finalK).id)){
											list.get(position).isChoice = false;
											list.get(position).choiceid = "";
										}else{
											list.get(position).isChoice = true;
											list.get(position).choiceid = pingguDataBean.list.get(finalK).id;
											ArrayList<PingguDataBean> choicelist = new ArrayList<>();
											choicelist.add(list.get(position).list.get(finalK));
											// Replaces the field rather than editing the old list,
											// so that list object stays whole and, for rows
											// revealed below, is still reachable from listAll.
											list.get(position).list = choicelist;
										}
									}else{
										list.get(position).isChoice = true;
										list.get(position).choiceid = pingguDataBean.list.get(finalK).id;
										ArrayList<PingguDataBean> choicelist = new ArrayList<>();
										choicelist.add(list.get(position).list.get(finalK));
										list.get(position).list = choicelist;
									}
								}
								// Reveals the question after this one if listAll has one. Example:
								// with 4 rows in listAll, answering row 2 checks for row 3, while
								// answering row 3 adds nothing.
								if((listAll.size()-1)> position){
									boolean isExit = false;
									for(int k=0;k<list.size();k++){
										// A row counts as already shown when id and name both
										// match, so re-answering an earlier row adds no duplicate.
										if(list.get(k).id.equals(listAll.get(position+1).id)&&list.get(k).name.equals(listAll.get(position+1).name)){
											isExit = true;
											// Ends the search at the first match.
											k = list.size();
										}
									}
									if(!isExit){
										// The revealed row is a fresh bean copying the listAll
										// entry's fields, while its option list is the same object
										// the entry holds.
										PingguDataBean getShuxingBean = new PingguDataBean();
										getShuxingBean.id = listAll.get(position+1).id;
										getShuxingBean.name = listAll.get(position+1).name;
										getShuxingBean.testingType = listAll.get(position+1).testingType;
										getShuxingBean.deduction = listAll.get(position+1).deduction;
										getShuxingBean.isChoice = listAll.get(position+1).isChoice;
										getShuxingBean.choiceid = listAll.get(position+1).choiceid;
										ArrayList<PingguDataBean> list1 = new ArrayList<>();
										list1 =  listAll.get(position+1).list;
										getShuxingBean.list = list1;
										list.add(getShuxingBean);
									}
								}
								// Rebinds all rows so pressed backgrounds, arrows and any new row
								// appear.
								notifyDataSetChanged();
							}
						}
					});
					holder.sort_pop_view_layout.addView(view);
				}
			}
			// Works only once an answer exists: flips isChoice, then shows every option again from
			// listAll when false, or copies of just the picked ones when true.
			holder.change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtil.isValidate(pingguDataBean.choiceid)) {
						list.get(position).isChoice = !list.get(position).isChoice;
						if (!list.get(position).isChoice) {
							list.get(position).list = listAll.get(position).list;
						} else {
							if (TextUtil.isValidate(pingguDataBean.choiceid)) {
								ArrayList<PingguDataBean> li = new ArrayList<>();
								for (int k = 0; k < list.get(position).list.size(); k++) {
									if (pingguDataBean.choiceid.contains(pingguDataBean.list.get(k).id)) {
										PingguDataBean getShuxingBean = new PingguDataBean();
										getShuxingBean.id = pingguDataBean.list.get(k).id;
										getShuxingBean.name = pingguDataBean.list.get(k).name;
										getShuxingBean.testingType = pingguDataBean.list.get(k).testingType;
										getShuxingBean.deduction = pingguDataBean.list.get(k).deduction;
										getShuxingBean.isChoice = pingguDataBean.list.get(k).isChoice;
										getShuxingBean.choiceid = pingguDataBean.list.get(k).choiceid;
										li.add(getShuxingBean);
									}
								}
								list.get(position).list = li;
							}
						}
						notifyDataSetChanged();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Row views looked up once and kept as the row's tag, so recycled rows skip findViewById.
	 */
	class Holder {
		private TextView title1;
		private TextView title2;
		private ImageView change;
		private LinearLayout sort_pop_view_layout;
	}
}
