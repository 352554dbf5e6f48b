/*
 * Shows URL images in ImageViews using a memory cache, a file cache and downloads. DisplayImage
 * records which URL each view should show and sets a cached bitmap at once. Otherwise it shows a
 * placeholder and queues a PhotosLoader on a five-thread pool. The loader reads the cache file or
 * downloads into it, decodes, stores the bitmap in memory and posts a BitmapDisplayer to the
 * handler. Both tasks drop their work if the view has since been given another URL. SizeNum and
 * m_nEmptyId are shared by all pending loads, so the latest DisplayImage call's values apply when
 * a queued task runs.
 */
package com.fenlera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageViewLoader
{

	MemoryCache memoryCache = new MemoryCache();
	int SizeNum = 1;
	boolean isChecked = false;
	/**
	 * Weak keys let views be collected. Only the latest URL for each view is kept, and that is
	 * what imageViewReused compares against.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private int m_nEmptyId = 0;
	FileCache fileCache;
	Context mContext;

	// create a thread pool with 5 concurrent threads
	ExecutorService executorService;

	// handler to display images in UI thread
	Handler handler = new Handler();

	final int stub_id = R.drawable.img_banner_blank;


	public ImageViewLoader(Context context)
	{
		fileCache = new FileCache(context);
		executorService = Executors.newFixedThreadPool(5);
		mContext = context;
	}

	// Decodes image and scales it to reduce memory consumption

	private Bitmap decodeFile(File f)
	{
		Bitmap bitmap = null;
		try
		{
			// decode image size
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The first pass reads only the image bounds, without allocating pixels.
			opt.inJustDecodeBounds = true;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inPreferredConfig = Bitmap.Config.RGB_565;

			FileInputStream fis = new FileInputStream(f);
			try
			{
				BitmapFactory.decodeStream(fis, null, opt);
			}
			finally
			{
				fis.close();
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();

			// A sample size of 2 halves both width and height, so a quarter of the pixels are
			// kept. RGB_565 uses 2 bytes per pixel.
			o2.inSampleSize = SizeNum;
			o2.inPurgeable = true;
			o2.inInputShareable = true;
			o2.inPreferredConfig = Bitmap.Config.RGB_565;

			FileInputStream stream1 = new FileInputStream(f);
			try
			{
				bitmap = BitmapFactory.decodeStream(stream1, null, o2);
			}
			finally
			{
				stream1.close();
			}
			
		}
		catch (FileNotFoundException e)
		{
			
			// A missing cache file is the normal miss case, and the null result makes getBitmap
			// download instead.
			LogHelper.e("ImageViewLoader decodeFile FileNotFoundException " + f + "(" + isChecked+")");
		}
		catch (Exception e)
		{
			LogHelper.e("ImageViewLoader decodeFile Exception");
			
		}
		return bitmap;
	}

	// Task for the queue
	private static class PhotoToLoad
	{
		public String url;
		public ImageView ImageView;

		public PhotoToLoad(String u, ImageView i)
		{
			url = u;
			ImageView = i;
		}
	}

	public void DisplayImage(String url, ImageView imageView, int nSizeMul)
	{
		SizeNum = nSizeMul;

		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		// With this overload the stub is shown here on a miss, and shown again by BitmapDisplayer
		// if the load fails.
		m_nEmptyId = stub_id;
		if (bitmap != null) imageView.setImageBitmap(bitmap);
		else

		{
			queuePhoto(url, imageView);
			imageView.setImageResource(stub_id);
		}
		
		
	}

	public void DisplayImage(String url, ImageView imageView, int nSizeMul, int nEmpyid)
	{
		SizeNum = nSizeMul;

		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);

		m_nEmptyId = nEmpyid;
		if (bitmap != null) imageView.setImageBitmap(bitmap);
		else
		{
			// With -1, a failed load leaves the view's current image unchanged. Passing -1 as
			// nEmpyid also skips the placeholder.
			m_nEmptyId = -1;
			queuePhoto(url, imageView);
			if (nEmpyid != -1) imageView.setImageResource(nEmpyid);
		}
	}

	public void clearCache()
	{

		memoryCache.clear();
		fileCache.clear();
	}

	private Bitmap getBitmap(String url)
	{
		File f = fileCache.getFile(url);

		//from SD cache
		Bitmap b = decodeFile(f);
		if (b != null) return b;

		//from web
		try
		{
			Bitmap bitmap = null;
			
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			try
			{
				// Connect and read each have a 30-second limit. A timeout throws into the catch
				// below, which returns null.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(f);
				try
				{
					Utils.CopyStream(is, os);
				}
				finally
				{
					os.close();
				}
			}
			finally
			{
				conn.disconnect();
			}

			bitmap = decodeFile(f);
			return bitmap;

		}
		catch (Throwable ex)
		{
			LogHelper.e("ImageViewLoader getBitmap");
			// Any failure returns null, and an OutOfMemoryError also empties the memory cache.
			if (ex instanceof OutOfMemoryError) memoryCache.clear();
			return null;
		}

	}

	private void queuePhoto(String url, ImageView imageView)
	{
		PhotoToLoad p = new PhotoToLoad(url, imageView);
		executorService.submit(new PhotosLoader(p));
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p)
		{
			bitmap = b;
			photoToLoad = p;
		}

		@Override
		public void run()
		{
			// Rechecked because the view may have been given another URL between posting and
			// running.
			if (imageViewReused(photoToLoad)) return;

			if (bitmap != null)
			{
				photoToLoad.ImageView.setImageBitmap(bitmap);
			}
			else
			{
				if (m_nEmptyId == -1) return;

				photoToLoad.ImageView.setImageResource(stub_id);
			}
		}
	}

	class PhotosLoader implements Runnable
	{
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad)
		{
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run()
		{
			try
			{
				// The check runs before the download to skip views already rebound, and again
				// afterwards because the view may be rebound while loading.
				if (imageViewReused(photoToLoad)) return;
				Bitmap bmp = getBitmap(photoToLoad.url);
				
				memoryCache.put(photoToLoad.url, bmp);

				if (imageViewReused(photoToLoad)) return;
				
				BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
				// The displayer runs on the handler's thread, which is the thread that created
				// this loader.
				handler.post(bd);
			}
			catch (Throwable ex)
			{
				LogHelper.e("ImageViewLoader PhotosLoader");
			}
		}
	}

	boolean imageViewReused(PhotoToLoad photoToLoad)
	{
		String tag = imageViews.get(photoToLoad.ImageView);
		// A view with no entry, or one now mapped to a different URL, counts as reused.
		if (tag == null || !tag.equals(photoToLoad.url)) return true;
		return false;
	}
}
