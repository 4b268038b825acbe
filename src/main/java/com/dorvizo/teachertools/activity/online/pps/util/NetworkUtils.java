/*
 * Queries ConnectivityManager for the active network. One method answers whether it is connected;
 * the other returns its type constant, or -2 when there is no active network.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 检测网络连接状态
     *
     * @param context
     * @return
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not yet
        // connected.
        if (info == null || !info.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获得网络状态
     *
     * @param context
     * @return
     */
    public static int getNetWorkState(Context context) {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            // The type is returned even if the network is not connected. The -2 fallback is below
            // every ConnectivityManager TYPE constant, so callers can treat negative values as
            // offline.
            return activeNetInfo.getType();
        }
        return -2;
    }

}
