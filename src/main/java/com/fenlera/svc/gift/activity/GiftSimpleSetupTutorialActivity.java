/*
 * Shows a one-page coach-mark screen in a ViewPager whose pages come from GUIDE_LIST, and keeps
 * the TempData flag set through setGiftSimpleSetupTutorial equal to the state of checkBox_today.
 * onCreate wires everything in order: the pager and adapter, the pre-checked box and its listener,
 * a label that toggles the box, hidden paging dots, a page listener and a close button.
 * pagePosition is shared between the page listener, which writes it, and onClick, which reads it
 * to move between pages. The back key is ignored, so start_main's click is the only call to
 * finish().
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

public class GiftSimpleSetupTutorialActivity extends TmoneyFragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    Intent intent;
    LinearLayout paging_layer, no_today;
    /**
     * Holds the page last reported by onPageSelected and stays 0 until a page is selected; onClick
     * steps from this value.
     */
    int pagePosition = 0;
    ImageView[] pagingImgArray;
    ImageView start_main;
    TextView finish_ad_content8;
    CheckBox checkBox_today;
    /**
     * Holds the optional "mainBt" intent extra and may be null. mainString.equals is used on it,
     * so a null value simply compares false.
     */
    String mainBtValue;
    String mainString = "main";
    String todayFull;

    /**
     * One drawable per page. Its length sets getCount, the number of dots and the bounds in
     * onClick, so this single entry gives exactly one page.
     */
    private final int[] GUIDE_LIST = { R.drawable.img_coach_mark_present_01 };

    /**
     * The empty body means the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Moves one page left or right from pagePosition, kept within 0..GUIDE_LIST.length-1. With one
     * page, (0 + 1) < 1 and 0 > 0 are both false, so neither arrow moves.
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

        // Works on a copy of the launching intent just to read the "mainBt" extra.
        intent = new Intent(getIntent());
        mainBtValue = intent.getStringExtra("mainBt");

        mViewPager = (ViewPager) findViewById(R.id.pager);

        mPagerAdapter = new PagerAdapterClass(getApplicationContext());
        mViewPager.setAdapter(mPagerAdapter);
        start_main = (ImageView) findViewById(R.id.start_main);
        paging_layer = (LinearLayout) findViewById(R.id.paging_layer);
        no_today = (LinearLayout) findViewById(R.id.no_today);
        // no_today starts visible and changes only in onPageSelected.
        no_today.setVisibility(View.VISIBLE);
        checkBox_today = (CheckBox) findViewById(R.id.checkBox_today);
        // The box is checked and the flag stored before the listener is attached, so this
        // setChecked does not reach the listener. The explicit TempData write is what records the
        // initial true.
        checkBox_today.setChecked(true);
        TempData.getInstance(getBaseContext()).setGiftSimpleSetupTutorial(true);
        // Mirrors every change of the box into TempData, whether it comes from a tap on the box or
        // from the label toggle below.
        checkBox_today.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.getId()==R.id.checkBox_today){

                    if (isChecked) {
                        TempData.getInstance(getBaseContext()).setGiftSimpleSetupTutorial(true);
                    } else {
                        TempData.getInstance(getBaseContext()).setGiftSimpleSetupTutorial(false);
                    }

                }
            }
        });

        finish_ad_content8 = (TextView) findViewById(R.id.finish_ad_content8);
        // Tapping the label flips the box. setChecked also fires the listener above, which stores
        // the same value that the explicit write here stores.
        finish_ad_content8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox_today.isChecked()) {
                    checkBox_today.setChecked(false);
                    TempData.getInstance(getBaseContext()).setGiftSimpleSetupTutorial(false);
                } else {
                    checkBox_today.setChecked(true);
                    TempData.getInstance(getBaseContext()).setGiftSimpleSetupTutorial(true);
                }
            }
        });

        // Builds one dot per page and adds each to paging_layer. The layer is set to GONE, so the
        // dots are kept but not shown.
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
        // Leaves the first dot unselected until onPageSelected runs.
        pagingImgArray[0].setSelected(false);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Hides no_today on the first page. On the last page it is hidden only when mainBt is
            // "main". With one page, position 0 is both first and last, and the first branch wins,
            // so it is hidden.
            public void onPageSelected(int position) {
                pagePosition = position;

                if (position == 0) {
                    no_today.setVisibility(View.GONE);
                } else if (position == GUIDE_LIST.length - 1) {
                    if (mainString.equals(mainBtValue)) {
                        no_today.setVisibility(View.GONE);
                    } else {
                        no_today.setVisibility(View.VISIBLE);
                    }
                } else {
                    no_today.setVisibility(View.GONE);
                }

                // position is always below GUIDE_LIST.length, so position % length equals
                // position. With length 3 and position 2, dot 2 is selected and dots 0 and 1 are
                // cleared.
                for (int i = 0; i < GUIDE_LIST.length; i++) {

                    if (position % GUIDE_LIST.length == i) {

                        pagingImgArray[i].setSelected(true);
                    } else {

                        pagingImgArray[i].setSelected(false);
                    }
                }
            }
        });

        start_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Gives each position its own inflated view and uses that view itself as the page key.
     * isViewFromObject matches it by identity and destroyItem removes it.
     */
    private class PagerAdapterClass extends PagerAdapter {

        private LayoutInflater mInflater;

        public PagerAdapterClass(Context c) {
            super();
            mInflater = LayoutInflater.from(c);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager) container).removeView((View) object);
        }

        public void finishUpdate(ViewGroup container) {
        }

        public int getCount() {

            return GUIDE_LIST.length;
        }

        /**
         * Inflates intro_guide_fragment without a parent and sets intro_guide_bg's background to
         * GUIDE_LIST[position], since the loop matches only i == position. It then adds the view
         * at index 0 and returns it as the key.
         */
        public Object instantiateItem(ViewGroup pager, int position) {

            View v = null;

            v = mInflater.inflate(R.layout.intro_guide_fragment, null);

            ImageView imageView = (ImageView) v.findViewById(R.id.intro_guide_bg);

            for (int i = 0; i < GUIDE_LIST.length; i++) {

                if (position == i) {

                    imageView.setBackgroundResource(GUIDE_LIST[i]);
                }
            }

            ((ViewPager) pager).addView(v, 0);

            return v;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the adapter adds nothing to saved state.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(ViewGroup container) {
        }
    }
}
