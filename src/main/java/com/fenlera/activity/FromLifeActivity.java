/*
 * Shows one of three fragments, each with its own title, chosen by the "menu" intent extra. On
 * back, a launch that came from LoadMethodChoiceActivity returns there with its load_method_from
 * value instead of just closing. The static context field holds the most recently created
 * instance.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenlera.R;
import com.fenlera.fragment.EventListFragment;
import com.fenlera.fragment.PointFragment;
import com.fenlera.fragment.ShoppingFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;

/**
 * 전달받은 메뉴에 맞는 라이프 화면을 보여주는 액티비티
 * 
 */
public class FromLifeActivity extends TmoneyActivity implements View.OnClickListener {
	private static final String TAG = "FromLifeActivity";

	public static FromLifeActivity context;
	public static final String BANNER_SHOPPING = "shopping"; // 쇼핑
	public static final String BANNER_EVENT = "list"; // 이벤트
	public static final String BANNER_CHARGE = "";

	private TextView tvTitle;
	private PointFragment pointFragment = null;
	private EventListFragment eventListFragment = null;
	private ShoppingFragment shoppingFragment = null;

	private String strMenu;
	private String mStrBackActivity = null; // 이전 액티비티 클래스 이름
	private String mStrLoadMethodFrom = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fromlife);
		context = this;

		getIntentData();

		tvTitle = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_left).setOnClickListener(this);

		LogHelper.d(TAG, "menu : " + strMenu);

		// A null menu extra makes this String switch throw NullPointerException, so callers must
		// supply one. Any value other than the three cases leaves the container empty and the
		// title unset.
		switch (strMenu) {
			case BANNER_SHOPPING: { // 쇼핑
				tvTitle.setText(getString(R.string.str_tab_title_shopping));
				if (shoppingFragment == null)
					shoppingFragment = ShoppingFragment.newInstance();
				replaceFragment(shoppingFragment);
			} break;

			case BANNER_EVENT: { // 이벤트
				tvTitle.setText(getString(R.string.str_tab_title_financial));
				if (eventListFragment == null)
					eventListFragment = EventListFragment.newInstance();
				replaceFragment(eventListFragment);
			} break;

			case "ad": { // 포인트
				tvTitle.setText(getString(R.string.load_method_choice_btn_go_point));
				if (pointFragment == null)
					pointFragment = PointFragment.newInstance();
				replaceFragment(pointFragment);
			} break;
		}
	}

	/**
	 * from_activity and load_method_from are read here but used only by onBackPressed.
	 */
	private void getIntentData() {
		if (getIntent() != null) {
			strMenu = getIntent().getStringExtra("menu");
			mStrBackActivity = getIntent().getStringExtra("from_activity");
			mStrLoadMethodFrom = getIntent().getStringExtra("load_method_from");
		}
	}

	private void replaceFragment(Fragment fragment) {
		LogHelper.d(TAG, " ///// fragment : " + fragment);
	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(R.id.container, fragment);
	    transaction.commit();
	}

	@Override
	public void finish() {
		super.finish();
		pointFragment = null;
		eventListFragment = null;
		shoppingFragment = null;
		LogHelper.d(TAG, " ///// finish");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogHelper.d(TAG, " ///// onDestroy __ finish");
	}

	@Override
	public void onBackPressed() {

		// Example: a from_activity equal to LoadMethodChoiceActivity's full class name starts that
		// activity again with the stored load_method_from and finishes this one. Any other or
		// missing value falls through to the default back behaviour.
		if (!TextUtils.isEmpty(mStrBackActivity) && TextUtils.equals(mStrBackActivity, LoadMethodChoiceActivity.class.getName())) {
			Intent i = new Intent(this, LoadMethodChoiceActivity.class);
			i.putExtra("load_method_from", mStrLoadMethodFrom);
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			startActivity(i);
			finish();
			return;
		}

		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				onBackPressed();
				break;
		}
	}
}
