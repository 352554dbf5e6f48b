/*
 * Confirms the user with the device PIN, pattern or password screen and reports the outcome to the
 * hosting activity through BioAuthProcessor. The caller sets arguments and the transaction list
 * before showing the dialog. onCreateView can then show the first transaction's text or PNG at the
 * top of the window, and startAuthentication posts executeService once. executeService launches
 * KeyguardManager's confirm-credential intent. onActivityResult turns RESULT_OK into
 * onAuthenticated with the stored CryptoObject and any other outcome into a cancel report.
 * mActivity is cast to BioAuthProcessor at every report, so it must implement that interface.
 */
package com.obsavan.fido.fidouafasm.pp;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.obsavan.fido.fidohelper.encoder.Base64url;
import com.obsavan.fido.fidohelper.enums.Operation;
import com.obsavan.fido.fidouafasm.bp.BioAuthProcessor;
import com.obsavan.fido.fidouafasm.bp.BiometricCallback;
import com.obsavan.fido.fidouafasm.devman.DeviceManager;
import com.obsavan.fido.fidouafasm.frgmt.BaseFragment;
import com.obsavan.fido.uafhelper.msgs.contents.Transaction;
import com.obsavan.vcms.mobile.R;

import java.util.List;
import java.util.Objects;

@Keep
public class PinPatternAuthDialogFragment extends BaseFragment implements BiometricCallback
{
    /**
     * Request code checked in onActivityResult. It is separate from the hosting activity's own
     * code, 2908.
     */
    public static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 2094;

    private Context context;
    private String title;
    private BiometricPrompt.CryptoObject mCryptoObject;
    private Operation operation;
    private FragmentActivity mActivity;
    private Transaction mTrxInfo;

    /**
     * Must run before the view is created, because onCreateView dereferences operation and every
     * report goes through mActivity.
     */
    public void setArguments(String title,
                             Context context,
                             FragmentActivity activity,
                             Operation operation,
                             BiometricPrompt.CryptoObject mCryptoObject)
    {
        this.title = title;
        this.mActivity = activity;
        this.context = context;
        this.operation = operation;
        this.mCryptoObject = mCryptoObject;
    }

    public void showBiometricPromptFirst(List<Transaction> transactionInfoList)
    {
        // Keeps only the first transaction. A null list, an empty list or a null first element
        // gives null, and then no transaction content is displayed.
        mTrxInfo = (transactionInfoList != null) && (!transactionInfoList.isEmpty()) && (transactionInfoList.get(0) != null)
                ? transactionInfoList.get(0) : null;
    }

    @Override
    public void onError(int bioErrorCode, String errorMessage)
    {
        // Whatever bioErrorCode is, the activity is told ERROR_CANCELED, and then the dialog
        // closes.
        stopAuthentication();
        dismiss();
    }

    @Override
    public void onAuthenticated(BiometricPrompt.CryptoObject crypto)
    {
        ((BioAuthProcessor)mActivity).processBioAuthentication(crypto);

        // Saved in the instance state by BaseFragment. It is set after the activity has processed
        // the crypto object.
        isAuthenticated = true;
        dismiss();
    }

    private void executeService()
    {
        KeyguardManager keyguardManager = DeviceManager.getInstance().getKeyGuardManager(context);
        // With no KeyguardManager the error is reported, but the dialog is not dismissed here.
        if(null == keyguardManager)
        {
            ((BioAuthProcessor)mActivity).processAuthenticationError(BiometricPrompt.ERROR_HW_UNAVAILABLE, getString(R.string.asm_str_cancel));
            return;
        }

        // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set up,
        // which is handled in the else branch.
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(this.title, getString(R.string.asm_confirm_identity_title));
        if(null != intent)
        {
            try
            {
                // Set before launching so that startAuthentication will not start the screen again
                // after the fragment is recreated.
                isCalled = true;
                startActivityForResult(intent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
            }
            catch(Exception e)
            {
                // Falls back to security settings under the same request code, so its result
                // reaches onActivityResult and is judged by resultCode like a confirmation.
                Intent settings = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                try
                {
                    startActivityForResult(settings, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
                }
                catch(Exception ee)
                {
                    ((BioAuthProcessor)mActivity).processAuthenticationError(BiometricPrompt.ERROR_HW_UNAVAILABLE, getString(R.string.asm_key_lock_setup_needed));
                }
            }
        }
        else
        {
            ((BioAuthProcessor)mActivity).processAuthenticationError(BiometricPrompt.ERROR_HW_UNAVAILABLE, getString(R.string.asm_key_lock_setup_needed));
            // A null intent means there is no secure lock to confirm. The error is reported and
            // the dialog closes.
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.biometric_dialog_container, container, false);
        RelativeLayout layout = view.findViewById(R.id.biometric_container);
        // Hidden by default. It becomes visible only for authentication with a transaction
        // present.
        layout.setVisibility(View.GONE);

        if(operation.equals(Operation.AUTHENTICATION) && (mTrxInfo != null))
        {
            // requireNonNull throws if the fragment has no dialog. A null window returns the view
            // without starting authentication.
            Window window = Objects.requireNonNull(getDialog()).getWindow();
            if(null == window) return view;

            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            layout.setVisibility(View.VISIBLE);

            // Only "text/plain" and "image/png" are handled. Any other contentType sets neither
            // view.
            switch(mTrxInfo.contentType)
            {
                case "text/plain":
                {
                    TextView textView = view.findViewById(R.id.biometric_layout_text);
                    // content is base64url. The decoded bytes become a String in the platform
                    // default charset, which is UTF-8 on Android.
                    textView.setText(new String(Base64url.decodeUrlSafe(mTrxInfo.content)));
                    textView.setVisibility(View.VISIBLE);
                }
                break;

                case "image/png":
                {
                    ImageView imageView = view.findViewById(R.id.biometric_layout_image);
                    byte[] imgContent = Base64url.decodeUrlSafe(mTrxInfo.content);
                    // decodeByteArray returns null for bytes it cannot decode, which leaves the
                    // view without a bitmap.
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(imgContent, 0, imgContent.length));
                    // Setting both the minimum and the maximum to the declared width and height
                    // fixes the view at those dimensions. tcDisplayPNGCharacteristics and its
                    // fields must be non-null.
                    imageView.setMaxWidth(mTrxInfo.tcDisplayPNGCharacteristics.width.intValue());
                    imageView.setMinimumWidth(mTrxInfo.tcDisplayPNGCharacteristics.width.intValue());
                    imageView.setMinimumHeight(mTrxInfo.tcDisplayPNGCharacteristics.height.intValue());
                    imageView.setMaxHeight(mTrxInfo.tcDisplayPNGCharacteristics.height.intValue());
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // Runs on every onCreateView. The guard in startAuthentication limits the launch to once.
        startAuthentication();

        return view;
    }

    private void startAuthentication()
    {
        // Runs only while no executor exists and no credential screen has been launched. A
        // retained instance keeps the executor, and a restored one has isCalled set from the
        // Bundle.
        if((mainThreadExecutor == null) && (!isCalled))
        {
            mainThreadExecutor = new MainThreadExecutor();
            // Posting to the main looper delays executeService until after onCreateView has
            // returned.
            mainThreadExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    executeService();
                }
            });
        }
    }

    /**
     * Reports ERROR_CANCELED with the cancel text. The activity maps this to a user-cancelled
     * status.
     */
    private void stopAuthentication()
    {
        ((BioAuthProcessor)mActivity).processAuthenticationError(BiometricPrompt.ERROR_CANCELED, getString(R.string.asm_str_cancel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // A result for any other request code is treated as a cancel.
            if(requestCode != REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS)
            {
                stopAuthentication();
                return;
            }

            // RESULT_OK passes the CryptoObject stored in setArguments to the activity through
            // onAuthenticated. Any other result code cancels.
            if(resultCode == Activity.RESULT_OK) onAuthenticated(mCryptoObject);
            else stopAuthentication();
        }
        catch(Exception e)
        {
            // Any exception thrown while handling the result, including one from the activity's
            // processing, is reported as a cancel.
            stopAuthentication();
        }
    }
}
