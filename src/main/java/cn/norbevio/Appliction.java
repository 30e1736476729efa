/*
 * Application subclass that adds no behaviour to the platform Application class.
 */
package cn.norbevio;

import android.app.Application;

public class Appliction extends Application {
}
