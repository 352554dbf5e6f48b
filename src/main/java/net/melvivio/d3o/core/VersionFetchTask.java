/*
 * Fetches a server version in the background: doInBackground reads the URL in params[0], stores
 * the result through BEngineHelper.setServerVersion, then clears the waiting flag. fetchVersion
 * reads one chunk of up to 1024 bytes, takes the little-endian int at offset 4 as a decimal string
 * and splits it with a separator after eight digits. Failures give an empty or partial string
 * instead of an exception, and a helper that has already been collected gives the empty string.
 */
package net.melvivio.d3o.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.engine.bengine.BEngineHelper;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

public class VersionFetchTask extends UsableAsyncTask<String, Void, String>
{
    public String result = null;
    public WeakReference<BEngineHelper> helper;

    public VersionFetchTask(BEngineHelper helper) {
        this.helper = new WeakReference<>(helper);
    }

    private String fetchVersion(String strUrl) {
        BEngineHelper helper = this.helper.get();
        String versionFetched = "";

        if (helper != null) {
            InputStream is = null;
            URL target = null;
            try {
                target = new URL(strUrl);
            }
            catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (target != null) {
                try {
                    URLConnection conn = target.openConnection();
                    // Both timeouts come from the engine's update limit: with 10 seconds, connect
                    // gets 5000 ms and read gets 2500 ms.
                    conn.setConnectTimeout(BEngineHelper.getUpdateMaxTimeSec(helper) * 1000 / 2);
                    conn.setReadTimeout(BEngineHelper.getUpdateMaxTimeSec(helper) * 1000 / 2 / 2);
                    is = conn.getInputStream();

                    byte[] buf = new byte[1024];

                    int len = 0;
                    if (is != null) {
                        // Only one read is made, so a response that arrives across several reads
                        // is seen only in its first part.
                        len = is.read(buf);
                    }

                    if (len >= 4) {
                        // The view starts at byte 4, so getInt reads bytes 4 to 7; the bytes 01 00
                        // 00 00 there give 1.
                        ByteBuffer version = ByteBuffer.wrap(buf, 4, 8);

                        version.order(ByteOrder.LITTLE_ENDIAN);

                        versionFetched = String.valueOf(version.getInt());
                    }

                    // Needs at least ten characters. A shorter number makes substring throw, the
                    // catch logs it, and the method returns the unsplit number, or the empty
                    // string if nothing was parsed.
                    versionFetched = versionFetched.substring(0, 8) + ServiceCallbackController.decode("") + versionFetched.substring(8, 10);
                }
                catch (IndexOutOfBoundsException|IOException|NullPointerException io) {
                    DXLog.LOGE(ServiceCallbackController.decode(""), io.getMessage());
                }
                finally
                {
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
        return versionFetched;
    }

    @Override
    public String doInBackground(String... params) {
        this.result = fetchVersion(params[0]);
        BEngineHelper.setServerVersion(this.result);
        BEngineHelper.setWaitingForVersion(false);

        return this.result;
    }

    @Override
    public void onPostExecute(String result) {
        DXLog.LOGD(ServiceCallbackController.decode(""), ServiceCallbackController.decode(""));
        super.onPostExecute(result);
    }
}
