/*
 * Shows the gift coach-mark screen as a single-page ViewPager built from GUIDE_LIST, and keeps
 * TempData's setGiftTutorial flag equal to checkBox_today. onCreate sets up the pager, the
 * pre-checked box with its listener, a label that toggles the box, hidden paging dots, a page
 * listener that updates pagePosition and no_today, and a close button. onClick reads pagePosition
 * to step between pages. Back is ignored, so start_main's click is the only way this activity
 * calls finish().
 */
package com.fenlera.svc.gift.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenlera.R;
import com.fenlera.activity.TmoneyFragmentActivity;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TempData;

public class GiftTutorialActivity extends TmoneyFragmentActivity implements View.OnClickListener{

	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	Intent intent;
	LinearLayout paging_layer, no_today;
	int pagePosition = 0;
	ImageView[] pagingImgArray;
	ImageView start_main;
	TextView finish_ad_content8;
	CheckBox checkBox_today;
	String mainBtValue;
	String mainString = "main";
	String todayFull;

	/**
	 * Holds the pages' drawables. Its single entry makes getCount, the dot count and onClick's
	 * bounds all work from a length of 1.
	 */
	private final int[] GUIDE_LIST = { 
			R.drawable.img_coach_mark_present_02
			};

	@Override
	public void onBackPressed() {
		
	}

    /**
     * Steps one page from pagePosition within the page range. With one page both conditions are
     * false, so nothing moves.
     */
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.intro_right) {

            if ((pagePosition + 1) < GUIDE_LIST.length) {

                mViewPager.setCurrentItem(pagePosition + 1);
            }
        } else if (id == R.id.intro_left) {

            if (pagePosition > 0) {

                mViewPager.setCurrentItem(pagePosition - 1);
            }
        }
    }

	private CompoundButton.OnCheckedChangeListener OnCheckedChangeListener() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tutorial_activity);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

		// Copies the launching intent and reads "mainBt", which may be absent and therefore null.
		intent = new Intent(getIntent());
		mainBtValue = intent.getStringExtra("mainBt");
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		mPagerAdapter = new PagerAdapterClass(getApplicationContext());
		mViewPager.setAdapter(mPagerAdapter);
		start_main = (ImageView) findViewById(R.id.start_main);
		paging_layer = (LinearLayout)findViewById(R.id.paging_layer);
		no_today=(LinearLayout)findViewById(R.id.no_today);
		no_today.setVisibility(View.VISIBLE);
		checkBox_today = (CheckBox) findViewById(R.id.checkBox_today);
        checkBox_today.setChecked(true);
		// Stores true before the listener exists, because the setChecked just above cannot reach
		// the listener.
		TempData.getInstance(getBaseContext()).setGiftTutorial(true);
        // Writes the box state to TempData on every change, including changes made through the
        // label below.
        checkBox_today.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.getId()==R.id.checkBox_today){

                    if (isChecked) {
                        TempData.getInstance(getBaseContext()).setGiftTutorial(true);
                    } else {
                        TempData.getInstance(getBaseContext()).setGiftTutorial(false);
                    }

                }
            }
        });

		finish_ad_content8 = (TextView) findViewById(R.id.finish_ad_content8);
		// Flips the box on a label tap. setChecked already triggers the listener above with the
		// same value written here.
		finish_ad_content8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkBox_today.isChecked()){
					checkBox_today.setChecked(false);
					TempData.getInstance(getBaseContext()).setGiftTutorial(false);
				}else{
					checkBox_today.setChecked(true);
					TempData.getInstance(getBaseContext()).setGiftTutorial(true);
				}
			}
		});
		
		// Builds one dot per page inside paging_layer, which is set to GONE, so the dots stay
		// hidden.
		pagingImgArray = new ImageView[GUIDE_LIST.length];
		
		for (int i = 0; i < GUIDE_LIST.length; i++) {
			
			ImageView imageView = new ImageView(this);
			
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setImageResource(R.drawable.dotimage);
			imageView.setPadding(5, 0, 5, 0);
			
			pagingImgArray[i] = imageView;
			
			paging_layer.addView(pagingImgArray[i]);

            paging_layer.setVisibility(View.GONE);
		}
		// Marks the first dot selected to match page 0, which the pager shows first.
		pagingImgArray[0].setSelected(true);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageScrollStateChanged(int state) {
				
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			// Hides no_today on the first page, and on the last page unless mainBt equals "main".
			// With one page, position 0 takes the first branch, so it is hidden.
			public void onPageSelected(int position) {
				
				pagePosition = position;
				
				if (position == 0) {
					no_today.setVisibility(View.GONE);
				} else if ( position == GUIDE_LIST.length -1 ){
					if(mainString.equals(mainBtValue)){
						no_today.setVisibility(View.GONE);
					} else {
						no_today.setVisibility(View.VISIBLE);
					}
				} else {
					no_today.setVisibility(View.GONE);
				}
				
				// Because position < GUIDE_LIST.length, the modulo leaves position unchanged. For
				// example, with 4 pages and position 1, only dot 1 ends up selected.
				for (int i = 0; i < GUIDE_LIST.length; i++) {

					if (position % GUIDE_LIST.length == i) {
						
						pagingImgArray[i].setSelected(true);
					}
					else {
						
						pagingImgArray[i].setSelected(false);
					}
				}
			}
		});

        // The only finish() in this activity, needed because onBackPressed does nothing.
        start_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	/**
	 * Creates one view per page and returns that view as the page key. destroyItem removes it and
	 * isViewFromObject compares it by identity.
	 */
	private class PagerAdapterClass extends PagerAdapter{
		
		private LayoutInflater mInflater;
	     
	    public PagerAdapterClass(Context c){
	        super();
	        mInflater = LayoutInflater.from(c);
	    }
	 
	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object){
	         
	        ((ViewPager)container).removeView((View)object);
	    }
	     
	    @Override
	    public void finishUpdate(ViewGroup container){}
	    @Override
	    public int getCount(){
	           
	        return GUIDE_LIST.length;
	    }
	    /**
	     * Inflates intro_guide_fragment, sets intro_guide_bg's background to GUIDE_LIST[position],
	     * adds the view to the pager at index 0 and returns it.
	     */
	    @Override
	    public Object instantiateItem(ViewGroup pager, int position){
	         
	        View v = null;
	         
            v = mInflater.inflate(R.layout.intro_guide_fragment, null);
		
	        ImageView imageView = (ImageView) v.findViewById(R.id.intro_guide_bg);
	         
	        for (int i = 0; i < GUIDE_LIST.length; i++) {
	        			         			        	
	        	if (position == i) {
					
	        		imageView.setBackgroundResource(GUIDE_LIST[i]);
				} 
	        	
			}

            ((ViewPager)pager).addView(v,0);
	         
	        return v;
	    }
	    @Override
	    public boolean isViewFromObject(View view, Object object){
	         
	        return view == object;
	    }
	    @Override
	    public void restoreState(Parcelable state, ClassLoader loader){}
	    @Override
	    public Parcelable saveState(){
	          
	        return null;
	    }
	    @Override
	    public void startUpdate(ViewGroup container){}
	}
}
