/*
 * Gathers device attributes into a DeviceInfo, and checks or requests this app's host card
 * emulation service as the default NFC payment handler. getDeviceInfo reads each value from a new
 * AndroidMobileDeviceInfo. isDefaultHCEApp asks CardEmulation about the payment category, and
 * setDefaultApp opens the system prompt that lets the user change it.
 */
package com.obsavan.vcms.mobile.zeros.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.nfc.cardemulation.HostApduService;

import com.obsavan.vcms.mobile.state.DeviceInfo;
import com.obsavan.vcms.mobile.zeros.util.internal.AndroidMobileDeviceInfo;
import com.obsavan.vcms.mobile.zeros.util.internal.MobileDeviceInfo;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLogger;
import com.obsavan.vcms.mobile.zeros.util.logger.SdkLoggerFactory;

public class DeviceInfoUtil {
    private static final SdkLogger logger = SdkLoggerFactory.getLogger(DeviceInfoUtil.class);

    public static DeviceInfo getDeviceInfo(Context context) {
        MobileDeviceInfo deviceInfo = new AndroidMobileDeviceInfo(context);

        String osName = deviceInfo.getOsName();
        String osVersion = deviceInfo.getOsVersion();
        String osFirmwareBuild = deviceInfo.getOsFirmwareBuild();
        String manufacturer = deviceInfo.getManufacturer();
        String model = deviceInfo.getModel();
        String product = deviceInfo.getProduct();
        String osUniqueIdentifier = deviceInfo.getOsUniqueIdentifier();
        String imei = deviceInfo.getImei();
        String macAddr = deviceInfo.getMacAddress();
        Boolean nfcSupport = deviceInfo.getNfcSupport();
        String screenSize = deviceInfo.getScreenSize();
        String nativeDeviceIdentifier = deviceInfo.getDeviceId();
        String securityState = deviceInfo.getSecurityState();

        // Arguments are positional and nearly all Strings, so a swap still compiles. The device id
        // goes ahead of the MAC address here, unlike the read order above, and the order must
        // follow DeviceInfo's constructor.
        return new DeviceInfo(osName, osVersion, osFirmwareBuild, manufacturer, model, product, osUniqueIdentifier, imei,
                nativeDeviceIdentifier, macAddr, nfcSupport, screenSize, securityState);
    }

    public static boolean isDefaultHCEApp(Context context, Class<? extends HostApduService> classService) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            // A device without NFC hardware counts as already default, like one without card
            // emulation support below.
            return true;
        }
        CardEmulation cardEmulation;
        try {
            // getInstance throws UnsupportedOperationException when the device has no card
            // emulation, and that case also answers true.
            cardEmulation = CardEmulation.getInstance(nfcAdapter);
        } catch (UnsupportedOperationException e) {
            return true;
        }

        // The component is built from this app's package and the given service class, so the
        // answer covers only that one service in the payment category.
        boolean isDefault = cardEmulation.isDefaultServiceForCategory(
                new ComponentName(context, classService),
                CardEmulation.CATEGORY_PAYMENT);

        return isDefault;
    }

    public static void setDefaultApp(Context context, Class<? extends HostApduService> classService) {
        // Returns as soon as the activity is started and never learns the user's choice, so check
        // isDefaultHCEApp again afterwards.
        Intent intent = new Intent(CardEmulation.ACTION_CHANGE_DEFAULT);
        intent.putExtra(CardEmulation.EXTRA_SERVICE_COMPONENT, new ComponentName(context, classService));
        intent.putExtra(CardEmulation.EXTRA_CATEGORY, CardEmulation.CATEGORY_PAYMENT);
        // NEW_TASK is needed because the context may be an Application or Service rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
