/*
 * Lets the user pick a date and a 24-hour time and writes the result, formatted as yyyy-MM-dd
 * HH:mm, into either the start or the end button of the owning plan edit screen. init inflates the
 * picker layout and switches the time picker to 24-hour mode. onConfirm reads both pickers and
 * uses the "which" entry of the first argument Bundle to choose the button.
 */
package cn.norbevio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.norbevio.PlanEditActivity;
import cn.norbevio.R;
import cn.norbevio.util.FileDateUtils;

import java.util.Calendar;

public final class DateTimeDialog extends BaseDialog {

    //
    // 构造函数
    //
    protected DateTimeDialog(Context context) {
        super(context);
    }

    //
    // 初始化
    //
    @Override
    protected void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog_view = inflater.inflate(R.layout.dialog_datereference, null);
        setIcon(android.R.drawable.ic_popup_reminder);
        setTitle(R.string.dialog_date_title);
        TimePicker timePicker = (TimePicker)dialog_view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        setView(dialog_view);
    }

    //
    // 事件处理
    //
    @Override
    public void onConfirm() {
        // The owner activity must be a PlanEditActivity, because both target buttons are looked up
        // in it.
        PlanEditActivity edit = (PlanEditActivity)this.getOwnerActivity();
        Button btn_start = (Button) edit.findViewById(R.id.planedit_btn_start_datetime);
        Button btn_end = (Button) edit.findViewById(R.id.planedit_btn_end_datetime);
        DatePicker datePicker = (DatePicker)findViewById(R.id.datePicker);
        TimePicker timePicker = (TimePicker)findViewById(R.id.timePicker);
        Calendar cal = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so they pass straight through; seconds
        // keep the current moment's value, which the minute-level format drops.
        cal.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
        Object [] arguments = getArguments();
        String which = "";
        if (arguments != null && arguments.length > 0){
            which = ((Bundle)arguments[0]).getString("which");
        }
        // With no arguments, which stays empty and neither button changes; any value other than
        // start or end is ignored the same way.
        if (which.equals("start")){
            btn_start.setText(FileDateUtils.formatDate(cal.getTime(),"yyyy-MM-dd HH:mm"));
        } else if (which.equals("end")){
            btn_end.setText(FileDateUtils.formatDate(cal.getTime(),"yyyy-MM-dd HH:mm"));
        }
    }

}
