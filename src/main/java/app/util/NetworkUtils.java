/*
 * Reports whether a Wi-Fi or mobile network is connected; a null context returns false.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        if(context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkinfo = connMgr.getAllNetworkInfo();
        boolean isNetwork = false;
        boolean wifiNetwork = false;
        boolean mobileNetwork = false;

        // Type names are compared without case. Network types other than WIFI and MOBILE are
        // ignored even when they are connected.
        for (NetworkInfo nwInfo : networkinfo) {
            if (nwInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (nwInfo.isConnected())
                    wifiNetwork = true;
            if (nwInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (nwInfo.isConnected())
                    mobileNetwork = true;
        }
        // One connected Wi-Fi or mobile network is enough to return true.
        if (wifiNetwork || mobileNetwork)
            isNetwork = true;
        else
            isNetwork = false;

        return isNetwork;
    }
}
