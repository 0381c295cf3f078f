/*
 * Reports whether the device has a connected active network, treating any failure to tell as
 * connected.
 */
package net;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * net 工具类
 */
public class NetworkUtil {

    /**
     * 检查网络是否可用
     *
     * @param context 上下文
     * @return boolean 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or any exception from the query counts as connected, so only a
        // confirmed absent or disconnected network yields false.
        if (connectivityManager == null) {
            return true;
        }
        try {
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
