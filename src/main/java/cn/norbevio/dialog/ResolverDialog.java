/*
 * Dialog variant whose second constructor stores a content resolver in the resolver field
 * inherited from BaseDialog.
 */
package cn.norbevio.dialog;

import android.content.ContentResolver;
import android.content.Context;

public final class ResolverDialog extends BaseDialog {

    protected ResolverDialog(Context context) {
        super(context);
    }

    protected ResolverDialog(Context context, ContentResolver resolver) {
        super(context);
        this.resolver = resolver;
    }
}
