/*
 * A TaskReceiver subclass whose onReceive ignores every broadcast it receives.
 */
package cn.norbevio.receiver;

import android.content.Context;
import android.content.Intent;

public class HighLevelTaskOrderReceiver extends TaskReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
