/*
 * Lazily builds one shared instance that, when constructed, records a USIM type from Config and a
 * package type from AppInfoHelper. In the isSKT() case it also sets the SE and UCP library flags.
 * The JNI getters then choose among the UsimKey native variants by package type, not by USIM type.
 * Both types stay fixed until UsimUtilityNull() clears the instance and the next getInstance()
 * rebuilds it.
 */
package com.fenlera.usim.utility;

import android.content.Context;

import com.cysanix.smarttouch.sem.telco.SEUtility;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.skt.usp.tools.UCPLibraryFeatures;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.config.Config;
import com.fenlera.log.LogHelper;
import com.fenlera.log.LogUtility;
import com.fenlera.telecom.skt.SEIOAgent;
import com.fenlera.usim.ndk.UsimKey;

import kr.co.cymetor.utils.LOG;

public class UsimUtility {
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully constructed
     * instance.
     */
    private static volatile UsimUtility mInstance = null;
    private int mUsimType = 0;
    private int mPackageType = 0;

    private UsimUtility(Context context) {
        LogHelper.e("UsimUtility", "[USIM] ***** setUsimType & setPackageType *****");
        setUsimType(context);
        setPackageType(context);
    }

    /**
     * The next getInstance(context) re-reads Config and the package type; holders of the old
     * instance keep its values.
     */
    public static void UsimUtilityNull(){
        LogHelper.e("UsimUtility", "[USIM] UsimUtilityNull()");
        mInstance = null;
    }

    /**
     * Double-checked locking: only the first call's context is used, and later contexts are
     * ignored until the instance is cleared.
     */
    public static UsimUtility getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UsimUtility.class) {
                if (mInstance == null) {
                    mInstance = new UsimUtility(context);
                }
            }
        }

        return mInstance;
    }

    private void setPackageType(Context context) {
        mPackageType =  AppInfoHelper.getPackageType(context);
    }

    private void setUsimType(Context context) {
        // The checks run in the order isSKT, isLGU, isKT, so if several are true the first wins;
        // only the first branch touches library settings.
        Config config =Config.getInstance(context);

        // USIM 타입: 1 = SKT, 2 = KT, 3 = LGU, 0 = 그 외
        if (config.isSKT()){
            mUsimType = 1;
            SEUtility.setServerType(context, false);
            LibraryFeatures.setREAL_SERVER(true); // false : R&D 서버 , true : 상용 서버
            // Both release flags are the inverse of LogUtility.getDebug(), so a debug build turns
            // library logging on.
            LibraryFeatures.setRELEASE(!LogUtility.getDebug()); // false : LOG 표시 , true : LOG 미표시
            LOG.setReleaseMode(!LogUtility.getDebug()); // false : LOG 표시 , true : LOG 미표시
            // UCP flags are only set here when isGetTelecomUiccOs() is true.
            if (DeviceInfoHelper.isGetTelecomUiccOs()) {
                UCPLibraryFeatures.setREAL_SERVER(true); // false : R&D 서버 , true : 상용 서버
                UCPLibraryFeatures.setRELEASE(!LogUtility.getDebug()); // false : LOG 표시 , true : LOG 미표시
            }

            // In multi-UICC mode both libraries get the same subscription id. Otherwise only the
            // availability flags are cleared, and no subscription id is set.
            if (SEIOAgent.isSetMultiUicc(context)) {
                int subscriptionId = DeviceInfoHelper.getUsimSubscriptionId(context);
                UCPLibraryFeatures.setMultiUiccAvailableYn(true);
                UCPLibraryFeatures.setUcpSubscriptionId(subscriptionId);
                LibraryFeatures.setMultiUiccAvailableYn(true);
                LibraryFeatures.setSemSubscriptionId(subscriptionId);
            }else{
                UCPLibraryFeatures.setMultiUiccAvailableYn(false);
                LibraryFeatures.setMultiUiccAvailableYn(false);
            }
        } else if (config.isLGU()){
            mUsimType = 3;
        } else if (config.isKT()){
            mUsimType = 2;
        } else {
            mUsimType = 0;
        }
    }

    public int getUsimType() {
        return mUsimType;
    }

    //[start]android
    public int getServerType() {
        // Returns a constant whatever the detected USIM or package type; getClientId does the
        // same.
        return 0;
    }

    public String getClientId() {
        return "A402";
    }
    //[end]android

    //[start]JNI getter
    // 패키지 타입: 1 = SKT, 2 = KT, 3 = LGU
    public String getKtAppKey() { return new UsimKey().getKtAppKey(); }

    /**
     * Package type 2 gets the plain key and 1 the SKT-suffixed one; any other value, including 0
     * and 3, falls to the LGU-suffixed getter.
     */
    public String getKtUfinKey() {
        // A new UsimKey per call is cheap, since the static library load runs only once per class
        // initialization.
        UsimKey val_usimKey = new UsimKey();
        if (mPackageType == 2) {
            return val_usimKey.getKtUfinKey();
        } else if (mPackageType == 1) {
            return val_usimKey.getKtUfinKeySKT();
        } else {
            return val_usimKey.getKtUfinKeyLGU();
        }
    }

    /**
     * Package type 3 gets the plain key and 1 the SKT variant; every other value, including 2 and
     * 0, gets the KT variant.
     */
    public String getLguAppKey() {
        UsimKey val_usimKey = new UsimKey();

        if (mPackageType == 3) {
            return val_usimKey.getLguAppKey();
        } else if (mPackageType == 1) {
            return val_usimKey.getLguAppKeySKT();
        } else {
            return val_usimKey.getLguAppKeyKT();
        }
    }

    public String getLguTappKey() {
        return new UsimKey().getLguTappKey();
    }

    public String getLguTuiccIdEncKey() {
        return new UsimKey().getLguTuiccIdEncKey();
    }

    /**
     * Same selection as getLguAppKey: 3 gets the plain key, 1 the SKT variant, and any other value
     * the KT variant.
     */
    public String getLguUiccIdEncKey() {
        UsimKey val_usimKey = new UsimKey();
        if (mPackageType == 3) {
            return val_usimKey.getLguUiccIdEncKey();
        } else if (mPackageType == 1) {
            return val_usimKey.getLguUiccIdEncKeySKT();
        } else {
            return val_usimKey.getLguUiccIdEncKeyKT();
        }
    }

    public String getSkAppKey() { return new UsimKey().getSkAppKey(); }

    /**
     * Package type 1 gets the plain id and 3 the LGU variant; any other value gets the KT variant,
     * e.g. mPackageType 0 returns getSkStIdKT().
     */
    public String getSkStId() {
        UsimKey val_usimKey = new UsimKey();

        if (mPackageType == 1) {
            return val_usimKey.getSkStId();
        } else if (mPackageType == 3) {
            return val_usimKey.getSkStIdLGU();
        } else {
            return val_usimKey.getSkStIdKT();
        }
    }

    public String getSkTstId() {
        return new UsimKey().getSkTstId();
    }
    //[end]JNI getter
}
