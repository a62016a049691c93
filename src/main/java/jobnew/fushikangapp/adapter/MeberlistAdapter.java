/*
 * Lists CityData entries with a letter header above each entry whose letter differs from the one
 * before it. Matches of a search keyword inside each title are coloured. addList swaps in a new
 * list and keyword together, and getView chooses plain or highlighted text by whether the keyword
 * is empty. Headers group correctly only when the list is already ordered by letter, since each
 * row compares itself only with its predecessor.
 */
package jobnew.fushikangapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.CityData;

public class MeberlistAdapter extends BaseAdapter {
	private List<CityData> list = new ArrayList<CityData>();
	private String keyword = "";
	private LayoutInflater inflater;
	private Context context;

	public MeberlistAdapter(Context context, List<CityData> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Replaces both the list and the keyword; the caller still has to call notifyDataSetChanged
	 * for the rows to redraw.
	 */
	public void addList(List<CityData> list, String keyword) {
		this.list = list;
		this.keyword = keyword;
	}

	public List<CityData> getAll() {
		return list;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_layout, null);
			holder.letter = (LinearLayout) convertView
					.findViewById(R.id.letter);
			holder.letterText = (TextView) convertView
					.findViewById(R.id.letter_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A header shows on the first row and wherever the letter changes. For letters A, A, B,
		// headers show on rows 0 and 2 only.
		if (position >= 1) {
			if (list.get(position).letter.equals(list.get(position - 1).letter)) {
				holder.letter.setVisibility(View.GONE);
			} else {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letterText.setText(list.get(position).letter);
			}
		} else {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letterText.setText(list.get(position).letter);

		}

		// setSpan reads the keyword's first character, so it is only reached with a non-empty
		// keyword.
		if (TextUtils.isEmpty(keyword)) {
			holder.name.setText(list.get(position).Title);
		} else {
			holder.name.setText(setSpan(list.get(position).Title, keyword));
		}

		return convertView;
	}

	class Holder {
		LinearLayout letter;
		TextView name;
		public TextView letterText;
	}

	/**
	 * Matching is case-insensitive: both strings are lowercased, so the text shown is the
	 * lowercased title. It finds the keyword's first character in rsStr, tests whether the whole
	 * keyword starts there, and colours each match; allstart is the offset of rsStr's start inside
	 * title. For title "abcab" and keyword "ab": [0,2) is coloured and rsStr becomes "cab" with
	 * allstart 2. It is then trimmed to "ab" with allstart 3, and [3,5) is coloured.
	 */
	public SpannableString setSpan(String title, String keyword) {
		keyword = keyword.toLowerCase();
		title = title.toLowerCase();
		String rsStr = title;
		SpannableString spannableString = new SpannableString(title);
		String firstkeyword = keyword.substring(0, 1);
		int length = keyword.length();
		int allstart = 0;
		while (!"".equals(rsStr) && rsStr.indexOf(firstkeyword) != -1) {
			int start = 0;
			int fristlength = rsStr.indexOf(firstkeyword);
			if (fristlength != 0) {
				rsStr = rsStr
						.substring(rsStr.indexOf(firstkeyword), rsStr.length());
				allstart += fristlength;
			}
			// The keyword cannot fit in what remains, so emptying rsStr ends the loop.
			if (rsStr.indexOf(firstkeyword) + length > rsStr.length()) {
				rsStr = "";
			} else {
				if ((rsStr.substring(rsStr.indexOf(firstkeyword), rsStr
						.indexOf(firstkeyword) + length)).equals(keyword)) {
					spannableString.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.orange_F7632E)),
							start + allstart, start + allstart + length,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					allstart += start + rsStr.indexOf(firstkeyword) + length;
					rsStr = rsStr.substring(length, rsStr.length());
				} else {
					// The first character matched but the keyword did not, so one character is
					// skipped and the search resumes.
					rsStr = rsStr.substring(1, rsStr.length());
					allstart++;
				}
			}
		}
		return spannableString;
	}
}
