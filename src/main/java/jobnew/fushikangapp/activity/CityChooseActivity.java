/*
 * Lets the user pick a city from a bundled SQLite city table, listed with a letter index next to a
 * grid of hot cities. initView opens the database, shows a loading dialog and calls read(). read()
 * builds the shared list field on a worker thread and posts to handler, which attaches the adapter
 * and wires the letter view on the main thread. Scrolling keeps the letter indicator in step with
 * the first visible row. Tapping a row returns the city to the caller with RESULT_OK (-1) and
 * finishes.
 */
package jobnew.fushikangapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.adapter.HotCityGridAdapter;
import jobnew.fushikangapp.adapter.MeberlistAdapter;
import jobnew.fushikangapp.bean.CityData;
import jobnew.fushikangapp.bean.CityModel;
import jobnew.fushikangapp.db.DBManager;
import jobnew.fushikangapp.view.LoadDialog;
import jobnew.fushikangapp.view.SelectLetterView;
import jobnew.fushikangapp.view.SideBar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CityChooseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both stay empty strings only when the intent has no extras; if the extras exist but lack the
	 * key, Bundle.getString leaves them null.
	 */
	private String ltName = "";
	private String tag = "";

	private LinearLayout headRight;
	private TextView title;
	private LinearLayout back;
	// 数据库中读出的城市列表
	private ArrayList<CityModel> cityList;
	private GridView gridView;
	private ListView listView;
	private TextView nowSite;

	// 存放排序后的城市列表
	private List<CityData> list;
	// 存放重新组装后的城市的列表
	private ArrayList<CityData> newCityList;

	/**
	 * First visible row index, refreshed on every scroll callback and handed to scrollitem.
	 */
	private int firstItemIndex;

	/**
	 * Opened in initView and queried by getCityNames on the worker thread, so it must be open
	 * before read() starts.
	 */
	private SQLiteDatabase database;

	private TextView nowletter;
	private SelectLetterView letterView;
	private SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;

	private LayoutInflater mInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_choose_activity);
		initStat();
		initView();
	}

	private void initView() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			{
				ltName = bundle.getString("locationName");
				tag = bundle.getString("Tag");
			}
		}

		back = (LinearLayout) findViewById(R.id.head_left);

		title = (TextView) findViewById(R.id.head_title);

		headRight = (LinearLayout) findViewById(R.id.head_right);
		headRight.setVisibility(View.GONE);

		title.setText("城市选择");
		back.setOnClickListener(this);

		nowletter = (TextView) findViewById(R.id.nowletter);
		letterView = (SelectLetterView) findViewById(R.id.letter);

		gridView = (GridView) findViewById(R.id.city_choose_activity_grid);
		HotCityGridAdapter gridAdapter = new HotCityGridAdapter(context);

		gridView.setAdapter(gridAdapter);

		listView = (ListView) findViewById(R.id.listview);
		// onScroll also fires before loading ends, which is why scrollitem checks that list is
		// non-null.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView parent, int firstVisiableItem,
					int visibleItemCount, int totalItemCount) {

				firstItemIndex = firstVisiableItem;

                scrollitem(firstItemIndex);
			}

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {

			}
		});

		DBManager dbManager = new DBManager(CityChooseActivity.this);

		// DBManager is opened and closed straight away; the activity then opens its own handle on
		// the same file name under DBManager.DB_PATH.
		dbManager.openDateBase();
		dbManager.closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(
				DBManager.DB_PATH + "/china_city_db.db", null);

		// The dialog is dismissed only in handler, so if getlist throws on the worker thread it
		// stays on screen.
		LoadDialog.show(context, getResources().getString(R.string.loading1));
		read();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();

				// Positions index newCityList because the adapter's list holds the same entries in
				// the same order: the "#" group that getlist puts first starts empty.
				intent.putExtra("addressId", newCityList.get(position).Id);

				intent.putExtra("addressName", newCityList.get(position).Title);

				setResult(-1, intent);

				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left:
			finish();
			break;
		default:
		break;
		}
	}

	/**
	 * 开启一个线程
	 */
	private void read() {
		// The database query and list building run off the main thread; only handler touches
		// views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					list = getlist();
					// The list field is assigned before the message is sent, so handleMessage
					// always sees the finished list.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created in a field initializer, so it binds to the main thread's looper when the activity is
	 * constructed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LoadDialog.dismiss(context);

			letterView.setList(list);
			letterView.setPuListView(listView);
            letterView.setNowTextView(nowletter);

            MeberlistAdapter adapter = new MeberlistAdapter(
					CityChooseActivity.this, list);
			listView.setAdapter(adapter);
			// Seeds the letter indicator with the first row's letter; an empty table leaves it
			// unset.
			if (list != null && list.size() > 0)
                letterView.setNoStr(list.get(0).letter);
		}

	};

	/**
	 * Result order is the "#" group sorted by title, followed by the database rows in NameSort
	 * order.
	 */
	private List<CityData> getlist() throws Exception {
		List<CityData> list = new ArrayList<>();

		// 存放排序后的城市列表
		List<CityData> otherlist = new ArrayList<>();
		List<CityData> hotlist = new ArrayList<>();
		List<CityData> pinlist = getSortFromPin();
		// Sorts and relabels the list in place and returns the same instance.
		otherlist = getSortListFrome(otherlist);

		list.clear();

		for (int i = 0; i < otherlist.size(); i++)
			list.add(otherlist.get(i));

		for (int i = 0; i < pinlist.size(); i++) {
			list.add(pinlist.get(i));
		}
		return list;
	}

	/**
	 * True when the char code is at least 19968, or falls in 65–90 or 97–122.
	 */
	public boolean isChinese(char c) {
		if (c >= 19968 && c <= 171941 || c >= 65 && c <= 90 || c >= 97
				&& c <= 122)

			return true;

		return false;
	}

	/**
	 * Reloads on a new worker thread without showing the dialog again.
	 */
	public void onRefresh() {
		read();
	}

	/**
	 * Reads the city rows and also stores the built list in the newCityList field, which the row
	 * click listener in initView relies on.
	 */
	private List<CityData> getSortFromPin() {
		// 获取数据中的所有的城市名数据
		cityList = getCityNames();
		newCityList = new ArrayList<CityData>();
		for (int i = 0; i < cityList.size(); i++) {
			CityData cityData = new CityData();
			cityData.Title = (cityList.get(i).CityName);
			cityData.letter = cityList.get(i).NameSort;
			newCityList.add(cityData);
		}

		return newCityList;

	}

	/**
	 * Returns only the first character in upper case, so "beijing" gives "B"; an empty string
	 * makes charAt(0) throw.
	 */
	private String strTOup(String s) {
		StringBuilder sb = new StringBuilder();
		sb.append(s.charAt(0));
		return sb.toString().toUpperCase();
	}

	private List<CityData> getSortListFrome(List<CityData> list) {
		Collections.sort(list, new Comparator<CityData>() {
			@Override
			public int compare(CityData o1, CityData o2) {
				// Plain String.compareTo orders by UTF-16 code unit values, not by pronunciation.
				return o1.Title.compareTo(o2.Title);
			}
		});

		for (int i = 0; i < list.size(); i++)
			list.get(i).letter = "#";

		return list;
	}

	/**
	 * Builds lowercase, toneless pinyin followed by "-" and the original text, so "北京" becomes
	 * "beijing-北京".
	 */
	public static String getPinYin(String zhongwen)
			throws BadHanyuPinyinOutputFormatCombination {

		String zhongWenPinYin = "";
		char[] chars = zhongwen.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			String[] pinYin = PinyinHelper.toHanyuPinyinStringArray(
					chars[i], getDefaultOutputFormat());
			// pinyin4j returns null for characters that are not Han, so those are copied through
			// unchanged; for characters with several readings only the first is kept.
			if (pinYin != null)
				zhongWenPinYin += pinYin[0];
			else
				zhongWenPinYin += chars[i];
		}
		return (zhongWenPinYin+"-"+zhongwen);
	}

	public static HanyuPinyinOutputFormat getDefaultOutputFormat() {
		HanyuPinyinOutputFormat hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
		hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		hanyuPinyinOutputFormat
				.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		hanyuPinyinOutputFormat
				.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);

		return hanyuPinyinOutputFormat;
	}

	/**
	 * Skips the update while letterView.isFlag() is true; num comes straight from onScroll's first
	 * visible position.
	 */
	public void scrollitem(int num) {
		if (letterView != null && list != null && list.size() > 0
				&& !letterView.isFlag())
            letterView.setNoStr(list.get(num).letter);

	}

	/**
	 * 点击城市获取 城市ID 参数 1.城市名 2.含城市名和城市ID的实体bean对象
	 * */
	private void setListDataShow(List<String> list2, List<CityData> listCity) {

        // Re-queries the database and replaces the newCityList field as a side effect.
        List<CityData> newCityList = getSortFromPin();

		List<CityData> IdList = new ArrayList<>();

		// IdList follows newCityList order with one entry per title match, so rows line up with
		// list positions only when each title matches exactly one entry of listCity.
		for (int i = 0; i < newCityList.size(); i++) {
			for (int j = 0; j < listCity.size(); j++) {
				if (newCityList.get(i).Title.equals(listCity.get(j).Title)) {
					System.out.println("ID顺序为" + listCity.get(j).Id);
					CityData cityData = new CityData();
					cityData.Title = newCityList.get(i).Title;
					cityData.Id = listCity.get(j).Id;
					IdList.add(cityData);
				}
			}
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				System.out.println("点击的位置=="+IdList.get(position).Id+"==="
						+IdList.get(position).Id);

				// tag must be non-null here; with any value other than "1" or "2" the activity
				// finishes without setting a result.
				if (tag.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("addressId",
							IdList.get(position).Id);
					bundle.putString("addressName",
							IdList.get(position).Title);
					Intent intent = new Intent();
					intent.putExtras(bundle);

					setResult(-1, intent);

				} else if (tag.equals("2")) {
					Bundle bundle = new Bundle();
					bundle.putString("addressId", IdList.get(position).Id);
					bundle.putString("addressName",
							IdList.get(position).Title);
					Intent intent = new Intent();
					intent.putExtras(bundle);

					setResult(-1, intent);
				}
				
				finish();
			}
		});
	}

	/**
	 * Only the CityName and NameSort columns are read; rows arrive already ordered by NameSort
	 * from the query.
	 */
	private ArrayList<CityModel> getCityNames() {

		ArrayList<CityModel> results = new ArrayList<>();

		Cursor cursor = database.rawQuery(
				"SELECT * FROM T_City ORDER BY NameSort", null);

		// Positions the cursor on each row index from 0 to getCount()-1, so an empty table gives
		// an empty list.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);

			// 创建cityModel类
			CityModel cityModel = new CityModel();
			cityModel.CityName = (cursor.getString(cursor
					.getColumnIndex("CityName")));
			cityModel.NameSort = (cursor.getString(cursor
					.getColumnIndex("NameSort")));

			// 存入结果集中
			results.add(cityModel);
		}

		for (CityModel cityModel : results) {
			System.out.println("城市名：" + cityModel.CityName + "首字母："
					+ cityModel.NameSort);
		}

		return results;
	}

}
