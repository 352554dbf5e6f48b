/*
 * Shows a walkthrough in a ViewPager, one page per drawable in GUIDE_T_LIST, with a row of dot
 * indicators, left and right arrows and a start button. The page-change listener keeps
 * pagePosition, arrow visibility and the selected dot in step with the pager, and arrow clicks
 * move the pager relative to pagePosition. The start button finishes the screen and records the
 * intro as seen via MainData.setIntro(1); the back key does nothing.
 */
package com.fenlera.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlera.R;
import com.fenlera.preferences.MainData;

public class IntroGuideActivity extends BaseFragmentActivity implements View.OnClickListener {
	private final String TAG = IntroGuideActivity.class.getSimpleName();
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	private ImageView intro_left, intro_right;
	private ImageView start_main;
	private LinearLayout paging_layer;
	/**
	 * Updated only by onPageSelected; the arrow clicks read it to choose the next page.
	 */
	private int pagePosition = 0;
	private ImageView[] pagingImgArray;

	private MainData mMainData;

	/**
	 * Page count, dot count and adapter size all come from this array's length (five entries).
	 */
	private final int getGuidListCount(){
		return GUIDE_T_LIST.length;
	}

	private final int[] GUIDE_T_LIST = { R.drawable.img_walkthroughs_01,
		R.drawable.img_walkthroughs_02,
		R.drawable.img_walkthroughs_03,
        R.drawable.img_walkthroughs_04,
        R.drawable.img_walkthroughs_05 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_guide_activity);

		mMainData = MainData.getInstance(getApplicationContext());
		mMainData.setActivityName(TAG);

		mViewPager = (ViewPager)findViewById(R.id.pager);

		mPagerAdapter = new PagerAdapterClass(getApplicationContext());
		mViewPager.setAdapter(mPagerAdapter);

		intro_left = (ImageView)findViewById(R.id.intro_left);
		intro_right = (ImageView)findViewById(R.id.intro_right);
		start_main = (ImageView)findViewById(R.id.start_main);
		paging_layer = (LinearLayout)findViewById(R.id.paging_layer);

		// One dot ImageView is built per page and added to paging_layer in page order, so the
		// dot's index equals its page number.
		pagingImgArray = new ImageView[getGuidListCount()];

		for(int i = 0; i < getGuidListCount(); i++){
			ImageView paging_point = new ImageView(IntroGuideActivity.this);
			paging_point.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			paging_point.setImageResource(R.drawable.dotimage);
			paging_point.setPadding(5, 0, 5, 0);
			pagingImgArray[i] = paging_point;
			paging_layer.addView(paging_point);
		}

		// onPageSelected is not called for the first page, so the right arrow and the first dot
		// are set up by hand here.
		intro_right.setVisibility(View.VISIBLE);
		pagingImgArray[0].setSelected(true);
		intro_right.setOnClickListener(this);
		intro_left.setOnClickListener(this);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pagePosition = position;
				// On the first page only the right arrow shows, on the last only the left, and
				// both show in between.
				if(position == 0 ){
					intro_left.setVisibility(View.GONE);
					intro_right.setVisibility(View.VISIBLE);
				}else if(position == getGuidListCount()-1){
					intro_left.setVisibility(View.VISIBLE);
					intro_right.setVisibility(View.GONE);
				}else {
					intro_left.setVisibility(View.VISIBLE);
					intro_right.setVisibility(View.VISIBLE);
				}

				for(int i = 0; i < getGuidListCount(); i++){
					if(position % getGuidListCount() == i){
						pagingImgArray[i].setSelected(true);
					}else {
						pagingImgArray[i].setSelected(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		start_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Code after finish() still runs in this callback, so the intro flag is still
                // saved.
                IntroGuideActivity.this.finish();
                mMainData.setIntro(1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.intro_right){
			// The bounds check keeps clicks inside the page range: on page 4 of 5, 4 + 1 < 5 is
			// false and nothing happens.
			if(pagePosition+1 < getGuidListCount()){
				mViewPager.setCurrentItem(pagePosition+1);
			}
		}else if(id == R.id.intro_left){
			if(pagePosition > 0){
				mViewPager.setCurrentItem(pagePosition-1);
			}
		}
	}

	private class PagerAdapterClass extends PagerAdapter{
		private LayoutInflater mInflater;

		public PagerAdapterClass(Context c){
			super();
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public Object instantiateItem(ViewGroup pager, int position) {
			// The page view itself is returned as the adapter's key, which is why isViewFromObject
			// compares by identity and destroyItem removes it directly.
			View v = mInflater.inflate(R.layout.intro_guide_fragment, null);
			ImageView mImage = (ImageView)v.findViewById(R.id.intro_guide_bg);
			if(position < GUIDE_T_LIST.length ){
				mImage.setBackgroundResource(GUIDE_T_LIST[position]);
			}
			pager.addView(v, 0);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup pager, int position, Object view) {
			pager.removeView((View)view);
		}

		@Override
		public int getCount() {
			return getGuidListCount();
		}

		@Override
		public boolean isViewFromObject(View pager, Object object) {
			return pager == object;
		}


		@Override
		public void startUpdate(ViewGroup container) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter saves no state of its own across configuration
			// changes.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public void finishUpdate(ViewGroup container) {

		}

	}

	/**
	 * The empty body skips the default back handling, so the guide can be left only through
	 * start_main.
	 */
	@Override
	public void onBackPressed() {

	}

}
