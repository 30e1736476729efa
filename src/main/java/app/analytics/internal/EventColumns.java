/*
 * Marker interface that gives implementing classes the BaseColumns _ID and _COUNT constants.
 */
package app.analytics.internal;

import android.provider.BaseColumns;

interface EventColumns extends BaseColumns {
}
