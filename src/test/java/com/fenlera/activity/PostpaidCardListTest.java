package com.fenlera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenlera.R;
import com.fenlera.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A new user, from the launcher, opens the postpaid choice: each card company's row shows the company's logo (TRDR0012 logoPath). */
@RunWith(RobolectricTestRunner.class)
public class PostpaidCardListTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void thePostpaidListShowsEachCompanysLogo() throws Exception {
		Application app = ShellDevice.setUp();
		Activity select = IntroNewUserTest.serviceSelect(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(select, R.id.ll_postpaid_close);
		// 하나카드 (discounted) and 국민카드 (the others' list), each logo from the image host
		for (int list : new int[]{R.id.vg_card_list, R.id.vg_non_card_list}) {
			ViewGroup rows = select.findViewById(list);
			ImageView logo = rows.getChildAt(0).findViewById(R.id.iv_card);
			assertTrue(ShellDevice.waitFor(() -> logo.getDrawable() instanceof BitmapDrawable));
		}
		AppStart.show("postpaid_card_list", select);
	}
}
