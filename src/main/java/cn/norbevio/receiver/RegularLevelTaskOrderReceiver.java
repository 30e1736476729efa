/*
 * A TaskReceiver subclass whose onReceive leaves every incoming broadcast unhandled.
 */
package cn.norbevio.receiver;

import android.content.Context;
import android.content.Intent;

public class RegularLevelTaskOrderReceiver extends TaskReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
