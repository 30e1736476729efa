/*
 * Checks whether external storage is mounted, and shows the "SD card not ready" message in a short
 * toast when it is not. It returns true when storage is unusable, so a caller should stop when it
 * gets true.
 */
package cn.norbevio.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import cn.norbevio.R;

/**
 * 
 * SdCardUtils SD卡相关工具类
 */
public final class SdCardUtils {
    /**
     * toastIfSdCardMissing(如活动中的sd卡不可用的时候，则给出一个提示信息)
     * 
     * @param context 活动中的Context，用于Toast上下文环境
     * @return boolean sd卡不可用返回true，反之返回false
     */
    public static boolean toastIfSdCardMissing(Context context) {
        String state = Environment.getExternalStorageState();
        // Any state other than MEDIA_MOUNTED counts as missing, including storage mounted
        // read-only.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            Toast.makeText(context, R.string.message_sdcard_not_ready, Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }
}
