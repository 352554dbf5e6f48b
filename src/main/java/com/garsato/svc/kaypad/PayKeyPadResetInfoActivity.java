package com.garsato.svc.kaypad;

import android.content.Intent;
import android.os.Bundle;

import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.svc.init.PayCICheckActivity;

/**
 * Shown once the pay PIN failed five times: it tells the user the PIN is locked and leads to the
 * identity check that resets it.
 */
public class PayKeyPadResetInfoActivity extends PayBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_keypad_reset_info_activity);
		setTitleView(getString(R.string.pay_keypad_reset_info_title), true, false);

		findViewById(R.id.btn_bottom).setOnClickListener(v -> {
			Intent intent = new Intent(mContext, PayCICheckActivity.class);
			intent.putExtra("startMenu", "changePw");
			startActivity(intent);
			finish();
		});
	}
}
