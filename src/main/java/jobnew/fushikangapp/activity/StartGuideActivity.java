/*
 * Runs the first-launch guide: a ViewPager of two full-screen images with a row of dot indicators,
 * where the last page's button records that the guide was seen and opens MainActivity. initView
 * builds one page and one dot for each entry of img_item, and keeps them paired by index in
 * viewList and imageViewList. MyPageChangeListener swaps dot backgrounds as pages are selected.
 * Every touch is also fed to a GestureDetector, whose onScroll notes the drag direction.
 */
package jobnew.fushikangapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.util.UserInfoUtil;

/**
 * 启动页
 */
public class StartGuideActivity extends BaseActivity implements GestureDetector.OnGestureListener{

	private RelativeLayout headView;
	private LinearLayout back;
	private TextView title;
	
	private ViewPager viewPager = null;
	private LayoutInflater inflater = null;
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Guide images in page order. The length of this array fixes both the page count and the dot
	 * count, and it must not be empty because initView highlights dot 0.
	 */
	private int[] img_item = new int[]{R.mipmap.load_img1,R.mipmap.load_img2};
	private LinearLayout linearLayout = null;
	private GestureDetector detector = null;
	private boolean isScrolling;
	private boolean isScrollLeft = false;
	/**
	 * Index of the most recently selected page, updated by onPageSelected.
	 */
	private int myPosition = 0;
	private int lastValue = -1;
	private boolean left = false;
	private boolean right = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		// The activity itself is the gesture listener, and it gets its events from
		// dispatchTouchEvent.
		detector = new GestureDetector(this);
		inflater = LayoutInflater.from(this);
		initStat1();
		initView();
	}
	private String tag = "";
	public void initView() {
		viewPager = (ViewPager) findViewById(R.id.gviewpager);
		linearLayout = (LinearLayout) findViewById(R.id.page_img);
		for (int i = 0; i < img_item.length; i++) {
			View view = inflater.inflate(R.layout.guide_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			img.setBackgroundResource(img_item[i]);
			
			View iView = inflater.inflate(R.layout.gridvie_itme, null);
			ImageView imageView = (ImageView) iView.findViewById(R.id.item);
			imageView.setBackgroundResource(R.mipmap.d_img);
			linearLayout.addView(iView);
			imageViewList.add(imageView);
			final TextView btn = (TextView) view.findViewById(R.id.go_btn);
			// Only the last page shows the go button. A tap stores the open flag, starts
			// MainActivity and finishes this activity, so the back key does not return to the
			// guide.
			if(i == img_item.length-1){
				
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UserInfoUtil.rememberOpenTag(StartGuideActivity.this, true);
						Intent it = new Intent(StartGuideActivity.this,MainActivity.class);
						startActivity(it);
						finish();
					}
				});
			}
			viewList.add(view);
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		viewPager.setCurrentItem(0);
		// Page 0 is shown first, so its dot starts in the pressed state.
		imageViewList.get(0).setBackgroundResource(R.mipmap.d_img_press);
	}
 
	@Override
	public void onClick(View v) {
	
		
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

			
		}

		@Override
		public void onPageSelected(int position) {

			// Presses the selected dot and resets only its immediate neighbours; for example,
			// selecting page 1 of 2 presses dot 1, clears dot 0 and skips index 2 because it is
			// out of range.
			imageViewList.get(position).setBackgroundResource(R.mipmap.d_img_press);

			if(position-1>=0){
			imageViewList.get(position-1).setBackgroundResource(R.mipmap.d_img);
		}
			if (position + 1< imageViewList.size()) {
				imageViewList.get(position + 1).setBackgroundResource(
						R.mipmap.d_img);
			}
			if (position == imageViewList.size() - 1) {
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				linearLayout.setVisibility(View.VISIBLE);
			}

			myPosition = position;
			
		}
		
	}
	
	/**
	 * Pages are the prebuilt views in viewList, and each view is its own key, which is why
	 * isViewFromObject compares identity. destroyItem only detaches a view, so it can be added
	 * back later.
	 */
	private class MyAdapter extends PagerAdapter{

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewList.get(position));
		}

		@Override
		public int getCount() {
			
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			
			return arg0==arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
		
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getAction();
		// Every touch goes to the gesture detector before normal dispatch, so the detector sees
		// drags even when the ViewPager consumes them; the value returned is still the one from
		// super.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the previous x minus the current x, so a positive value means the finger
		// moved left.
		if(distanceX>0){
			isScrollLeft = true;
		}else{
			isScrollLeft = false;
		}
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
