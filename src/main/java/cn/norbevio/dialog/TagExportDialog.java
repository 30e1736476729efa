/*
 * Asks for an export path and, on confirm, starts an ExportTask for the tag named in its
 * arguments. The path field is prefilled from a string resource. The task reads the path back
 * later and fills and dismisses this dialog's progressDialog field.
 */
package cn.norbevio.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.norbevio.R;
import cn.norbevio.util.SdCardUtils;

public final class TagExportDialog extends BaseDialog {
    //
    // 成员变量
    //
    ProgressDialog progressDialog;

    //
    // 构造函数
    //
    protected TagExportDialog(Context context) {
        super(context);
    }

    //
    // 初始化
    //
    @Override
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_view = inflater.inflate(R.layout.dialog_tagexport, null);
        setIcon(null);
        setTitle(R.string.dialog_export_title);
        EditText path = (EditText)dialog_view.findViewById(R.dialogid.tagexport_path);
        path.setText(R.string.export_path);
        path.requestFocus(View.FOCUS_RIGHT);

        setView(dialog_view);
    }

    //
    // 事件处理
    //
    @Override
    public void onConfirm() {
        // Export starts only when toastIfSdCardMissing returns false and arguments are present;
        // the first argument must be a Bundle holding tagid and tagname.
        if (!SdCardUtils.toastIfSdCardMissing(context)){
            //得到文件操作参数
            Object [] arguments = getArguments();
            if (arguments != null && arguments.length > 0){
                Bundle args = (Bundle)arguments[0];
                String tagId = (String)args.get("tagid");
                String tagName = (String)args.get("tagname");
                new ExportTask(this, tagId, tagName).execute();
            }
        }
    }

}
