/*
 * Caches the Wi-Fi MAC address string and a network interface's hardware address bytes, each
 * behind a static volatile loaded flag, so the platform is asked at most once.
 */
package com.velvatra.karma.support.privacy;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.net.NetworkInterface;

public class PrivacyMacUtil {

    public static volatile boolean macAddressLoaded;
    public static volatile String macAddress;
    public static volatile boolean hardwareAddressLoaded;
    public static volatile byte[] hardwareAddress;

    public static String getMacAddress(WifiInfo wifiInfo) {
        AppMethodBeat.i(1201);
        // A failed Wi-Fi query caches the empty string; either outcome sets the loaded flag.
        if (TextUtils.isEmpty(macAddress) && !macAddressLoaded) {
            try {
                macAddress = wifiInfo.getMacAddress();
            } catch (Throwable ex) {
                macAddress = "";
            } finally {
                macAddressLoaded = true;
            }
            String result = macAddress;
            AppMethodBeat.o(1201);
            return result;
        } else {
            String result = macAddress;
            AppMethodBeat.o(1201);
            return result;
        }
    }

    /**
     * One cache serves every interface passed in, so after the first call a different interface
     * still receives the first result.
     */
    public static byte[] getHardwareAddress(NetworkInterface anInterface) {
        AppMethodBeat.i(1202);
        if ((hardwareAddress != null && hardwareAddress.length > 0) || hardwareAddressLoaded) {
            byte[] result = hardwareAddress;
            AppMethodBeat.o(1202);
            return result;
        } else {
            try {
                // If the call throws, the field keeps its previous value, which is null on first
                // use, and the method returns that.
                hardwareAddress = anInterface.getHardwareAddress();
            } catch (Throwable throwable) {
                // failure leaves the cached value unchanged
            } finally {
                hardwareAddressLoaded = true;
            }
            byte[] result = hardwareAddress;
            AppMethodBeat.o(1202);
            return result;
        }
    }

}
