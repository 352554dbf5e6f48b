/*
 * Issues the user's pay QR (MPZC3038) with the PIN and keypad token from the extras and draws it,
 * while the camera preview is scanned for a merchant QR. The first frame that decodes starts the
 * check (MPZC3039). mChecking holds back further frames until an error dialog is dismissed. A
 * passed check opens the amount screen with the QR text, the check reply as JSON and the same
 * token and PIN.
 */
package com.garsato.svc.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3038Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3038Instance;
import com.garsato.sslio.instance.PayMPZC3039Instance;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * QR pay: shows the user's pay QR issued by MPZC3038 and scans a merchant QR with the camera.
 * A scanned QR is checked by MPZC3039 and then paid on PayQRAmountInputActivity. Needs the PIN and
 * keypad token of the PIN check ("keypadPinPw", "keypadToken").
 */
public class PayQRActivity extends PayBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private String mSecureToken, mPassWord;
	private Camera mCamera;
	/**
	 * Read and written only on the main thread; preview callbacks arrive there because the camera
	 * is opened in surfaceCreated.
	 */
	private boolean mChecking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_qr_activity);
		setTitleView(getString(R.string.pay_qr_title), true, false);
		mSecureToken = getIntent().getStringExtra("keypadToken");
		mPassWord = getIntent().getStringExtra("keypadPinPw");
		((SurfaceView) findViewById(R.id.sv_qr_camera)).getHolder().addCallback(this);
		MPZC3038();
	}

	// QR 발급
	private void MPZC3038() {
		showPayLoading();
		new PayMPZC3038Instance(mContext, new PayAPIInstance.OnPayApiListener() {
			@Override
			public void onPayAPIError(String serviceId, String code, String msg) {
				hidePayLoading();
				// Without an issued QR the screen has nothing to show, so dismissing the error
				// closes it.
				showPayDialog(msg, v -> finish(), getString(R.string.pay_btn_ok), false);
			}

			@Override
			public void onPayAPISuccess(PayCommonResponse common) {
				hidePayLoading();
				PayMPZC3038Response response = (PayMPZC3038Response) common;
				try {
					// The QR text is encoded into a 400x400 pixel matrix, then copied pixel by
					// pixel: black for set cells, white otherwise.
					BitMatrix m = new QRCodeWriter().encode(response.resbody.qrData, BarcodeFormat.QR_CODE, 400, 400);
					Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
					for (int x = 0; x < m.getWidth(); x++)
						for (int y = 0; y < m.getHeight(); y++)
							bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
					((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(bmp);
				} catch (Exception e) {
					// An encoding failure leaves the image empty; the activity stays open.
					e.printStackTrace();
				}
			}
		}).execute(mPassWord, mSecureToken);
	}

	// QR 검증
	private void MPZC3039(final String qrData) {
		// Set before the request so that frames decoding while it runs are ignored.
		mChecking = true;
		showPayLoading();
		new PayMPZC3039Instance(mContext, new PayAPIInstance.OnPayApiListener() {
			@Override
			public void onPayAPIError(String serviceId, String code, String msg) {
				hidePayLoading();
				// Scanning resumes only when the error dialog is dismissed.
				showPayDialog(msg, v -> mChecking = false, getString(R.string.pay_btn_ok), false);
			}

			@Override
			public void onPayAPISuccess(PayCommonResponse common) {
				hidePayLoading();
				Intent intent = new Intent(mContext, PayQRAmountInputActivity.class);
				intent.putExtra("payQRData", qrData);
				intent.putExtra("payQRCheck", new Gson().toJson(common));
				intent.putExtra("keypadToken", mSecureToken);
				intent.putExtra("keypadPinPw", mPassWord);
				startActivity(intent);
				finish();
			}
		}).execute(qrData, "O");
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mChecking) return;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is read as luminance, which fits the default NV21 preview layout, where
		// the first width*height bytes are the Y plane; no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			// decode throws when no QR is found, so only a readable code reaches MPZC3039.
			MPZC3039(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (Exception e) {
			// 인식 실패: 다음 프레임에서 다시 시도
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open() takes the first back-facing camera; an open or preview failure is only
			// printed, and scanning stays off.
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			// Clearing the callback first keeps onPreviewFrame from running while the camera is
			// being released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
