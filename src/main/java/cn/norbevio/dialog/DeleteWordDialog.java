/*
 * Confirms deleting a word, taking "tagid" and "wordid" from a Bundle passed as the first
 * argument. onConfirm deletes the word row by id, then notifies the tag-word view URI for that tag
 * so lists observing that tag's words reload.
 */
package cn.norbevio.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.norbevio.R;
import cn.norbevio.contract.TagWordViewContract;
import cn.norbevio.contract.WordContract;

import java.text.MessageFormat;

public final class DeleteWordDialog extends BaseDialog {

    protected DeleteWordDialog(Context context) {
        super(context);
    }

    @Override
    public final void init() {
        setIcon(android.R.drawable.ic_dialog_alert);
        setTitle(R.string.dialog_delete_title);
        setMessage(MessageFormat.format(
                context.getResources().getString(R.string.confirm_delete), ""));
    }

    @Override
    public final void onConfirm() {
        Object[] arguments = getArguments();
        // Without arguments the confirm does nothing, and BaseDialog.onClick still dismisses the
        // dialog.
        if (arguments == null || arguments.length <= 0) return;

        Bundle bundle = (Bundle) arguments[0];
        String tagId = bundle.getString("tagid");
        String wordId = bundle.getString("wordid");

        ContentResolver resolver = context.getContentResolver();
        Uri wordUri = Uri.withAppendedPath(WordContract.CONTENT_URI, wordId);
        resolver.delete(wordUri, null, null);
        Uri tagWordsUri = Uri.withAppendedPath(TagWordViewContract.CONTENT_URI, tagId);
        resolver.notifyChange(tagWordsUri, null);
    }
}
