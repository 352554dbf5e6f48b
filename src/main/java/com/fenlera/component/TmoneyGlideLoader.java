/*
 * Loads images by URL through Glide and reports progress to TGlideLoaderListener callbacks.
 * loadImageBitmap and loadImagePrecedingListener call the listener stored by setTGlideListener
 * without a null check, so it must be set before them and not cleared by finish;
 * loadImageWithListener uses the listener passed in instead. In each listener method the started
 * callback runs before the request is made, and failure or completion arrives later from Glide.
 * Most methods return silently when context is null.
 */
package com.fenlera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class TmoneyGlideLoader {

	private TGlideLoaderListener m_tGlideListener = null;

	public TmoneyGlideLoader()
	{
	}

	public interface TGlideLoaderListener{
		void onLoadingStarted(String imageUri, View view);
		void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
		void onLoadingFailed(String imageUri, View view);
	}

	public void setTGlideListener(TGlideLoaderListener tGlideLoaderListener)
	{
		m_tGlideListener = tGlideLoaderListener;
	}

	public void finish()
	{
		m_tGlideListener = null;
	}

	/**
	 * 이미지 로딩 후 비트맵으로 리턴 (리스너 구현으로 처리)
	 * @param context
	 * @param url
	 */
	public void loadImageBitmap(Context context, String url){
		if(context == null) return;
		m_tGlideListener.onLoadingStarted("", null);
		// Decodes to a Bitmap into a CustomTarget tied to no view; completion passes a null uri
		// and view, while start and failure pass an empty string.
		Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
			@Override
			public void onLoadCleared(Drawable placeholder) {

			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				m_tGlideListener.onLoadingFailed("", null);
			}

			@Override
			public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
				// The image is decoded as a Bitmap so that it can be handed on directly.
				m_tGlideListener.onLoadingComplete(null, null, bitmap);
			}
		});
	}

	public void loadImageIntoView(Context context, String url, ImageView view){
		if(context == null) return;
		// Plain load with no callbacks and no placeholder.
		Glide.with(context).load(url).into(view);
	}

	/**
	 * 로딩이 되기 전에 로딩을 하기 시작 한다는 이벤트 처리
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public void loadImagePrecedingListener(Context context, String url, ImageView imageView){
		if(context == null) return;

		m_tGlideListener.onLoadingStarted("", null);

		Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				m_tGlideListener.onLoadingFailed("", null);
				// Returning false lets Glide still apply its error handling to imageView; the
				// listener only hears the outcome.
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				// The loaded Drawable is not passed on, so the bitmap argument is always null
				// here.
				m_tGlideListener.onLoadingComplete("", null, null);
				return false;
			}
		})
		.into(imageView);
	}

	public void loadImageWithDefault(Context context, String url, int defaultDrawableId, ImageView imageView){
		RequestOptions options = new RequestOptions();
		// The same drawable shows while loading and when loading fails; context has no null check
		// here and must be non-null.
		options.placeholder(defaultDrawableId);
		options.error(defaultDrawableId);

		Glide.with(context)
				.setDefaultRequestOptions(options)
				.load(url)
				.into(imageView);
	}

	public void loadImageWithListener(Context context, String strPath, ImageView imageView, TGlideLoaderListener listener){
		if(context == null) return;

		listener.onLoadingStarted("", null);

		// Clearing first cancels any pending request on imageView, so an older load cannot finish
		// over this one.
		Glide.with(context).clear(imageView);
		Glide.with(context).load(strPath).listener(new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				listener.onLoadingFailed("", null);
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				listener.onLoadingComplete("", null, null);
				return false;
			}
		}).into(imageView);
	}
}
