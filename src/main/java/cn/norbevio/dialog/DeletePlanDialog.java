/*
 * Confirms and performs deletion of a plan whose id arrives as "planid" in a Bundle passed as the
 * first argument. onConfirm cancels any pending reminder broadcast for that plan, deletes the plan
 * row through the content resolver and notifies observers. It then re-queries all plans and
 * rebuilds the owning PlanActivity's expandable list.
 */
package cn.norbevio.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ExpandableListView;

import cn.norbevio.PlanActivity;
import cn.norbevio.R;
import cn.norbevio.adapter.PlanAdapter;
import cn.norbevio.contract.PlainContract;

import java.text.MessageFormat;

public final class DeletePlanDialog extends BaseDialog {

    protected DeletePlanDialog(Context context) {
        super(context);
    }

    @Override
    public final void init() {
        setIcon(android.R.drawable.ic_dialog_alert);
        setTitle(R.string.dialog_delete_title);
        // MessageFormat fills the first placeholder of the confirm text with an empty string, so
        // no item name appears in the message.
        setMessage(MessageFormat.format(
                context.getResources().getString(R.string.confirm_delete), ""));
    }

    @Override
    public final void onConfirm() {
        Object[] arguments = getArguments();
        if (arguments == null || arguments.length <= 0) return;

        Bundle bundle = (Bundle) arguments[0];
        String planid = (String) bundle.get("planid");

        /* 取消计划通知：计划的提醒以计划ID的hashCode为requestCode */
        Intent cancelIntent = new Intent("cn.norbevio.action.BROADCAST");
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is
        // cancelled only if one was scheduled; matching uses the action and request code, not
        // extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, planid.hashCode(), cancelIntent,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        /* 删除计划 */
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(PlainContract.CONTENT_URI, planid);
        resolver.delete(uri, null, null);
        resolver.notifyChange(PlainContract.CONTENT_URI, null);

        // The owner activity must have been set to a PlanActivity holding the R.id.plan list, or
        // the cast or the lookup fails.
        PlanActivity planActivity = (PlanActivity) getOwnerActivity();
        ExpandableListView expandList = (ExpandableListView) planActivity.findViewById(R.id.plan);
        Cursor cursor = context.getContentResolver().query(PlainContract.CONTENT_URI, PlainContract.PROJECTION, null,
                null, null);
        expandList.setAdapter(new PlanAdapter(planActivity, cursor));
        expandList.postInvalidate();
    }
}
