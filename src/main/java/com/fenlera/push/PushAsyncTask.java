/*
 * Downloads the image for a push notification off the main thread and then hands the push data and
 * the decoded bitmap to the controller's listener. The constructor stores the context, push data
 * and listener, doInBackground fills mBmpImage, and onPostExecute delivers both on the UI thread.
 * The bitmap is null when there is no image address, the download fails, or the bytes do not
 * decode.
 */
package com.fenlera.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenlera.dto.PushResultData;
import com.fenlera.log.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushAsyncTask extends AsyncTask<Void, Void, String> {

     private final String TAG = getClass().getSimpleName();

     protected static Context mContext = null;
     private Bitmap mBmpImage            = null;

     private PushResultData mPushData = null;
     PushController.OnPushControllerListener mCallback = null;

     /**
      * Call execute afterwards; the listener is used only in onPostExecute.
      */
     public PushAsyncTask(Context context, PushResultData push, PushController.OnPushControllerListener callback) {
          LogHelper.d(TAG, "PushAsyncTask Start");
          mContext = context;
          mPushData = push;
          mCallback = callback;

          WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
          Display mDisplay = wm.getDefaultDisplay();
          DisplayMetrics metrics = new DisplayMetrics();
          mDisplay.getMetrics(metrics);
     }


     @Override
     protected String doInBackground(Void... arg) {
          LogHelper.d(TAG, "PushAsyncTask::doInBackground Start");
          // Only a non-empty image address starts a download; otherwise mBmpImage stays null.
          if (mPushData.getImgUrlAddr().length() > 0) {
               LogHelper.d(TAG, "PushAsyncTask::doInBackground : "+mPushData.getImgUrlAddr());
               HttpURLConnection httpcon = null;
               InputStream is = null;
               try {
                    URL url = new URL(mPushData.getImgUrlAddr());
                    httpcon = (HttpURLConnection) url.openConnection();
                    httpcon.setDoInput(true);
                    httpcon.connect();
                    is = httpcon.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image.
                    mBmpImage = BitmapFactory.decodeStream(is);
               } catch (Exception e) {
                    e.printStackTrace();
               } finally {
                    if (is != null) {
                         try {
                              is.close();
                         } catch (IOException e) {
                              e.printStackTrace();
                         }
                    }
                    if (httpcon != null) {
                         httpcon.disconnect();
                    }
               }
          }
          // The result string is not used; the bitmap reaches onPostExecute through the field
          // instead.
          return null;
     }

     @Override
     protected void onPostExecute(String result) {
          LogHelper.d(TAG, "PushAsyncTask::onPostExecute Start");
          // Runs on the UI thread after doInBackground, passing the push data and the image, which
          // may be null.
          mCallback.OnNotificationWithExpandView(mPushData, mBmpImage);
     }
}
