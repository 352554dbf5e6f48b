/*
 * Displays a native ad in a popup with a reward line. The constructors take the NativeAd, and the
 * optional point string, which decides whether the confirm button reads as a reward or is shown
 * disabled as already done. In onCreate the layout is inflated and populateAd binds the views,
 * fills in the creative, title, description and icon, and registers the views the ad SDK should
 * treat as clicks. The dialog closes on cancel or when the SDK reports participation.
 */
package com.fenlera.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class BuzzAdDialog extends TmoneyDialog {
    private final String TAG = BuzzAdDialog.class.getSimpleName();

    private Context context;
    private NativeAd nativeAd;
    private Ad ad;
    private NativeAdView nativeAdView;
    private TextView titletextView;
    private TextView textPoints, textBuzzPoints;
    private ImageView iconImageView, imageCoint;
    private Button buttonCancel;
    private TextView descriptionTextView;
    private MediaView mediaView;
    private View ctaView;

    private Handler handler;

    private String point;

    /**
     * Without a point argument, point stays null and populateAd shows the confirm button as
     * already completed.
     */
    public BuzzAdDialog(Context context, NativeAd nativeAd) {
        super(context);
        // The handler's handleMessage is empty, so any message posted to it has no effect.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            }
        };
        this.context = context;

        ad = nativeAd.getAd();

        this.nativeAd = nativeAd;
    }

    public BuzzAdDialog(Context context, NativeAd nativeAd, String point) {
        super(context);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            }
        };

        this.context = context;

        ad = nativeAd.getAd();

        this.nativeAd = nativeAd;
        this.point = point;
    }

    /**
     * Takes the ad as a parameter, which shadows the field of the same name. It must run after
     * setContentView, because every view is looked up here and later used by setRightButtonFalse.
     */
    private void populateAd(final Ad ad) {
        LogHelper.d(TAG, "///// populated");
        nativeAdView = findViewById(R.id.native_ad_view);
        mediaView = findViewById(R.id.ad_media_view);
        titletextView = findViewById(R.id.ad_title_text);
        textPoints = findViewById(R.id.textSavePoints);
        textBuzzPoints = findViewById(R.id.textBuzzPoint);

        descriptionTextView = findViewById(R.id.ad_description_text);
        iconImageView = findViewById(R.id.ad_icon_image);
        ctaView = findViewById(R.id.buttonOk);
        buttonCancel = findViewById(R.id.buttonCancel);
        imageCoint = findViewById(R.id.imageCoin);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A null or empty point disables the confirm button. Any other value fills in the
        // saved-points text and builds the reward label.
        if(point == null || point.length() == 0) {
            setRightButtonFalse();
        }else
        {
            textPoints.setText(TEtc.getInstance().fromHtml(context.getString(R.string.str_buzzad_result_dialog_point, point)));

            String okValue = context.getString(R.string.str_buzzad_result_dialog_ok, String.valueOf(ad.getReward()));

            String cmds = okValue + " " + ad.getCallToAction();
            // The label is cut to its first 9 characters; for example, a 12-character combined
            // string keeps characters 0 through 8 and drops the last three.
            if (cmds.length() > 9) cmds = cmds.substring(0,9);
            textBuzzPoints.setText(cmds);
        }

        // Set ad media view.
        mediaView.setCreative(ad.getCreative());

        // Set ad text.
        titletextView.setText(ad.getTitle());
        descriptionTextView.setText(ad.getDescription());

        TmoneyGlideLoader imageLoader = new TmoneyGlideLoader();
        imageLoader.loadImageIntoView(getContext(), ad.getIconUrl(), iconImageView);

        // Only these four views are registered as clickable; taps on the icon or coin image are
        // not routed to the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ctaView);
        clickableViews.add(mediaView);
        clickableViews.add(titletextView);
        clickableViews.add(descriptionTextView);
        nativeAdView.setClickableViews(clickableViews);

        nativeAdView.setMediaView(mediaView); // Registers mediaView
        nativeAdView.setNativeAd(nativeAd); // Registers the NativeAd to the NativeAdView
        nativeAdView.addOnNativeAdEventListener(new NativeAdView.OnNativeAdEventListener() {
            @Override public void onClicked(NativeAdView nativeAdView, NativeAd nativeAd) { }
            @Override public void onImpressed(NativeAdView nativeAdView, NativeAd nativeAd) { }
            @Override public void onRewardRequested(NativeAdView nativeAdView, NativeAd nativeAd) { }
            @Override public void onRewarded(NativeAdView nativeAdView, NativeAd nativeAd, RewardResult rewardResult) { }
            // Participation is the only event acted on: it closes the dialog, while the other
            // callbacks are left empty.
            @Override public void onParticipated(NativeAdView nativeAdView, NativeAd nativeAd) {
                dismiss();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buzzad);

        populateAd(ad);

        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Public, but it touches ctaView, imageCoint and textBuzzPoints, so it works only after
     * populateAd has bound them during onCreate.
     */
    public void setRightButtonFalse() {
        LogHelper.d(TAG, "///// populated2222");
        ctaView.setBackgroundResource(R.drawable.btn_popup_right_complete);
        ctaView.setEnabled(false);
        imageCoint.setImageResource(R.drawable.ic_popup_buzzad_complete);

        Resources res = context.getResources();
        textBuzzPoints.setTextColor(Color.parseColor("#FFFFFF"));
        textBuzzPoints.setText(res.getString(R.string.str_buzzad_result_dialog_already_done));
    }

}
