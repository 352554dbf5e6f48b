/*
 * Collects card data on a secure keypad and returns it to the caller as an activity result. The
 * key type and keypad token arrive as intent extras. The type decides which layout section
 * initview shows, which views it binds, how many digits keypadInit allows, and which redraw path
 * the keypad callbacks take. For a card number, cardNumChange keeps a masked display copy in
 * inputCard; for CVC and card password, the count-only callback repaints slot indicators.
 * onFinishInput returns the keypad output under keypadEnc, plus keypadDes for card numbers, and
 * finishes.
 */
package com.garsato.svc.kaypad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvinix.product.keypadsuit.keypad.listener.InputEventListener;
import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.garsato.utils.PayUICommonUtil;

public class PayKeyPadCardInfoActivity extends PayKeyPadBaseActivity {

	private final String TAG = getClass().getSimpleName();

	/**
	 * Keypad token passed to keypadInit; onCreate overwrites it with the keypadToken extra, which
	 * is null if the extra is absent.
	 */
	public String secureToken = "";

	public String mPinType = ""; //PIN_CARD_NUM, PIN_CARD_CVC, PIN_CARD_CVC_AMEX, PIN_CARD_PW


	/**
	 * Display copy of the card number typed so far, at most 16 characters, with digits 5 through
	 * 12 stored as '*' rather than their values; returned as keypadDes.
	 */
	private StringBuffer inputCard;

	/**
	 * Input slot indicators for CVC or card password, bound by initview to type-specific view ids;
	 * slots not bound for the current type stay null.
	 */
	private ImageView iv_input1, iv_input2, iv_input3, iv_input4;

	/**
	 * Card-image CVC markers, bound only for the CVC types; iv_cvc4 is bound only for the AMEX
	 * type.
	 */
	private ImageView iv_cvc1, iv_cvc2, iv_cvc3, iv_cvc4;

	/**
	 * Plain-text first and last groups of the card number display; the two middle groups are image
	 * rows in the layouts below.
	 */
	private TextView card_num1, card_num4;

	private LinearLayout layout_card_num3, layout_card_num2;

	private Button btn_keypad_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.pay_keypad_card_info_activity);
		Intent in = getIntent();
		secureToken = in.getStringExtra("keypadToken");
		// mPinType must be set before initview runs, since initview reads it to pick which section
		// to show and which views to bind.
		mPinType = in.getStringExtra("keypadKeyType");

		this.setTitleView("", false, true);

		initview();

		inputCard = new StringBuffer();

		mKeypad = (KeyPad) findViewById(R.id.keypad);

		//카드정보(카드번호/비밀번호/CVC)
		int mKeypadPwdCount = 16;
		// The default of 16 covers PIN_CARD_NUM and any unmatched type; the CVC types allow 3 or 4
		// digits and the card password 2.
		if ("PIN_CARD_CVC".equals(mPinType)) {
			mKeypadPwdCount = 3;
		} else if ("PIN_CARD_CVC_AMEX".equals(mPinType)) {
			mKeypadPwdCount = 4;
		} else if ("PIN_CARD_PW".equals(mPinType)) {
			mKeypadPwdCount = 2;
		}

		keypadInit(mKeypad, secureToken, mKeypadPwdCount, new InputEventListener() {
			@Override
			public void onChangeData(int count, String value) {
				// The value-bearing callback is used only for card numbers; the other types redraw
				// from the count alone in the overload below.
				if ("PIN_CARD_NUM".equals(mPinType)) {
					cardNumChange(count, value);
				}
			}

			@Override
			public void onChangeData(int count) {
				// Indicators are redrawn from scratch: clearView resets them, then slots 0 to
				// count-1 are filled, so a deletion shows as fewer filled slots. Card numbers get
				// only the reset on zero here.
				if (count == 0) {
					clearView();
				} else {
					if ("PIN_CARD_CVC".equals(mPinType) || "PIN_CARD_CVC_AMEX".equals(mPinType)) {
						clearView();
						for (int i = 0; i < count; i++) {
							cvcChange(i);
						}
					} else if ("PIN_CARD_PW".equals(mPinType)) {
						clearView();
						for (int i = 0; i < count; i++) {
							pwChange(i);
						}
					}
				}
			}

			@Override
			public void onFinishInput(String und) {
				Intent i = new Intent();
				// und is passed through unchanged; for card numbers keypadDes holds only the
				// masked display copy, so a 16-digit entry returns eight '*' in the middle.
				i.putExtra("keypadEnc", und);
				if ("PIN_CARD_NUM".equals(mPinType)) {
					i.putExtra("keypadDes", inputCard.toString());
				}
				setResult(RESULT_OK, i);

				getRequestedOrientation();
				finish();
			}

		});
	}


	/**
	 * A larger count appends one character: the raw value for digits 1-4 and 13-16, '*' for digits
	 * 5-12; e.g. count 6 appends '*'. A smaller non-zero count deletes index count, the last
	 * character when one digit was removed (length 6, count 5 removes index 5). Zero clears
	 * everything.
	 */
	private void cardNumChange(int count, String value) {
		// Returns before any append, delete or redraw once 16 characters are held.
		if (inputCard.length() == 16) return;

		if (count > inputCard.length()) {
			if (count >= 5 && count <= 12) {
				inputCard.append('*');
			} else {
				inputCard.append(value);
			}
		} else if (count != 0) {
			inputCard.deleteCharAt(count);
		} else {
			inputCard.setLength(0);
			card_num1.requestFocus();
		}

		// OK is enabled from 14 characters up, so 14-, 15- and 16-digit entries can be submitted
		// and shorter ones cannot.
		if (inputCard.length() >= 14) {
		  btn_keypad_ok.setEnabled(true);
		} else {
		  btn_keypad_ok.setEnabled(false);
		}

		// All four groups are cleared and rebuilt on every change, so the display always mirrors
		// inputCard.
		card_num1.setText("");
		card_num4.setText("");
		layout_card_num3.removeAllViews();
		layout_card_num2.removeAllViews();

		for (int i = 0; i < inputCard.length(); i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setImageResource(R.drawable.pay_drawable_password);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(PayUICommonUtil.dp(mContext, 13f), PayUICommonUtil.dp(mContext, 13f)));

			// Index 0-3 goes to card_num1 as text, 4-7 and 8-11 become dot images placed at their
			// position within the group, 12-15 goes to card_num4 as text; e.g. index 9 is added at
			// position 1 of layout_card_num3.
			if (i < 4) {
				card_num1.append(inputCard.substring(i, i + 1));
				card_num1.requestFocus();
			} else if (i < 8) {
				layout_card_num2.addView(imageView, i - 4);
				layout_card_num2.requestFocus();
			} else if (i < 12) {
				layout_card_num3.addView(imageView, i - 8);
				layout_card_num3.requestFocus();
			} else if (i < 16) {
				card_num4.append(inputCard.substring(i, i + 1));
				card_num4.requestFocus();
			}
		}
	}

	/**
	 * For the CVC types both markers and input slots return to their empty drawables; for the card
	 * password only the two slots; the else branch, used for card numbers, empties inputCard and
	 * the display and disables OK.
	 */
	private void clearView() {
		if ("PIN_CARD_CVC".equals(mPinType)) {
			iv_cvc1.setBackground(getDrawable(R.drawable.pay_ic_code_guide));
			iv_cvc2.setBackground(getDrawable(R.drawable.pay_ic_code_guide));
			iv_cvc3.setBackground(getDrawable(R.drawable.pay_ic_code_guide));

			iv_input1.setBackground(getDrawable(R.drawable.pay_pw_normal));
			iv_input2.setBackground(getDrawable(R.drawable.pay_pw_normal));
			iv_input3.setBackground(getDrawable(R.drawable.pay_pw_normal));


		} else if ("PIN_CARD_CVC_AMEX".equals(mPinType)) {
			iv_cvc1.setBackground(getDrawable(R.drawable.pay_ic_code_guide));
			iv_cvc2.setBackground(getDrawable(R.drawable.pay_ic_code_guide));
			iv_cvc3.setBackground(getDrawable(R.drawable.pay_ic_code_guide));
			iv_cvc4.setBackground(getDrawable(R.drawable.pay_ic_code_guide));

			iv_input1.setBackground(getDrawable(R.drawable.pay_pw_normal));
			iv_input2.setBackground(getDrawable(R.drawable.pay_pw_normal));
			iv_input3.setBackground(getDrawable(R.drawable.pay_pw_normal));
			iv_input4.setBackground(getDrawable(R.drawable.pay_pw_normal));
		} else if ("PIN_CARD_PW".equals(mPinType)) {
			iv_input1.setBackground(getDrawable(R.drawable.pay_pw_normal));
			iv_input2.setBackground(getDrawable(R.drawable.pay_pw_normal));
		} else {
			inputCard.setLength(0);
			card_num1.requestFocus();
			btn_keypad_ok.setEnabled(false);

			card_num1.setText("");
			card_num4.setText("");
			layout_card_num3.removeAllViews();
			layout_card_num2.removeAllViews();
		}
	}

	/**
	 * Marks 0-based slot value as filled in both the input row and the card marker; index 3 is
	 * reached only for AMEX, the one type binding iv_input4 and iv_cvc4, and higher values change
	 * nothing.
	 */
	private void cvcChange(int value) {
		if (value == 0) {
			iv_input1.setBackground(getDrawable(R.drawable.pay_input_pw_input));
			iv_cvc1.setBackground(getDrawable(R.drawable.pay_ic_code));
		} else if (value == 1) {
			iv_input2.setBackground(getDrawable(R.drawable.pay_input_pw_input));
			iv_cvc2.setBackground(getDrawable(R.drawable.pay_ic_code));
		} else if (value == 2) {
			iv_input3.setBackground(getDrawable(R.drawable.pay_input_pw_input));
			iv_cvc3.setBackground(getDrawable(R.drawable.pay_ic_code));
		} else if (value == 3) {
			iv_input4.setBackground(getDrawable(R.drawable.pay_input_pw_input));
			iv_cvc4.setBackground(getDrawable(R.drawable.pay_ic_code));
		}
	}

	/**
	 * Card-password counterpart of cvcChange with two slots; any other index is ignored.
	 */
	private void pwChange(int value) {
		if (value == 0) {
			iv_input1.setBackground(getDrawable(R.drawable.pay_input_pw_input));
		} else if (value == 1) {
			iv_input2.setBackground(getDrawable(R.drawable.pay_input_pw_input));
		}
	}

	/**
	 * Hides every type section first, then shows and binds only the one for mPinType; the else
	 * branch serves PIN_CARD_NUM and any unmatched type, and is the only one that wires the OK and
	 * cancel buttons.
	 */
	private void initview() {
		findViewById(R.id.bottom2button).setVisibility(View.GONE);
		findViewById(R.id.ll_card_num).setVisibility(View.GONE);
		findViewById(R.id.ll_cvc).setVisibility(View.GONE);
		findViewById(R.id.ll_card_pw).setVisibility(View.GONE);

		if ("PIN_CARD_CVC".equals(mPinType)) {
			((TextView) findViewById(R.id.tv_keypad_title)).setText(R.string.pay_safekeypad_cvc_title);
			findViewById(R.id.ll_cvc).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_keypad_title_02).setVisibility(View.GONE);
			findViewById(R.id.ll_cvc_card).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_cvc_amex_card).setVisibility(View.GONE);

			iv_cvc1 = findViewById(R.id.cvc_num1);
			iv_cvc2 = findViewById(R.id.cvc_num2);
			iv_cvc3 = findViewById(R.id.cvc_num3);

			iv_input1 = findViewById(R.id.cvc_pwd_num1);
			iv_input2 = findViewById(R.id.cvc_pwd_num2);
			iv_input3 = findViewById(R.id.cvc_pwd_num3);
		} else if ("PIN_CARD_CVC_AMEX".equals(mPinType)) {
			((TextView) findViewById(R.id.tv_keypad_title)).setText(R.string.pay_safekeypad_cvc_amex_title);
			findViewById(R.id.ll_cvc).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_keypad_title_02).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_cvc).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_cvc_card).setVisibility(View.GONE);
			findViewById(R.id.rl_cvc_amex_card).setVisibility(View.VISIBLE);

			iv_cvc1 = findViewById(R.id.dbc_num1);
			iv_cvc2 = findViewById(R.id.dbc_num2);
			iv_cvc3 = findViewById(R.id.dbc_num3);
			iv_cvc4 = findViewById(R.id.dbc_num4);

			// AMEX reuses the same cvc_pwd_num slot ids as the three-digit CVC, plus a fourth.
			iv_input1 = findViewById(R.id.cvc_pwd_num1);
			iv_input2 = findViewById(R.id.cvc_pwd_num2);
			iv_input3 = findViewById(R.id.cvc_pwd_num3);
			iv_input4 = findViewById(R.id.cvc_pwd_num4);
		} else if ("PIN_CARD_PW".equals(mPinType)) {
			((TextView) findViewById(R.id.tv_keypad_title)).setText(R.string.pay_safekeypad_cardpasswd_title);
			findViewById(R.id.ll_card_pw).setVisibility(View.VISIBLE);
			iv_input1 = findViewById(R.id.pwd_num1);
			iv_input2 = findViewById(R.id.pwd_num2);
		} else {
			((TextView) findViewById(R.id.tv_keypad_title)).setText(R.string.pay_safekeypad_cardnumber_title);
			findViewById(R.id.bottom2button).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_card_num).setVisibility(View.VISIBLE);

			card_num1 = findViewById(R.id.card_num1);
			card_num4 = findViewById(R.id.card_num4);
			layout_card_num3 = findViewById(R.id.layout_card_num3);
			layout_card_num2 = findViewById(R.id.layout_card_num2);

			btn_keypad_ok = findViewById(R.id.ok_num);
			// OK asks the keypad to finish, which leads to onFinishInput returning the result; an
			// exception from finishInput is caught and the screen stays open.
			btn_keypad_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mKeypad != null) {
						try {
							mKeypad.finishInput();
						} catch (Exception e) {
						}
					}
				}
			});
			btn_keypad_ok.setEnabled(false);

			Button btn_keypad_cancel = findViewById(R.id.cancel_num);
			btn_keypad_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("keypadEnc", "");
					i.putExtra("keypadDes", "");
					// Cancel returns RESULT_FIRST_USER with both extras empty, so callers can tell
					// it apart from the RESULT_OK sent by onFinishInput.
					setResult(RESULT_FIRST_USER, i);

					finish();
				}
			});
		}
	}

}
