/*
 * Scans every network interface, not only Wi-Fi, and returns the first non-loopback address of the
 * requested family. Returns an empty string if none is found or an error occurs.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class WifiUtil {

    // 取得本機 IP 位址
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (addr.isLoopbackAddress()) {
                        continue;
                    }
                    String host = addr.getHostAddress();
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 == isIPv4) {
                        // For IPv6, drops the zone suffix and upper-cases the address:
                        // "fe80::1%wlan0" becomes "FE80::1".
                        return isIPv4 ? host : host.split("%")[0].toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
