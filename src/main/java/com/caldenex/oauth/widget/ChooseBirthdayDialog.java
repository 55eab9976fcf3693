/*
 * Shows a dialog with a DatePicker capped at today and an OK button. The date can be preset
 * through setDate, before or after the dialog is shown. On OK it passes year, month and day to the
 * listener as strings, with the month converted to 1-12.
 */
package com.caldenex.oauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.caldenex.oauth.R;

import java.util.Calendar;

/**
 * Picks a birthday (not after today). "确定" hands year, month (1-12) and day to the listener as
 * plain numbers; the listener closes the dialog.
 */
public class ChooseBirthdayDialog extends Dialog {

    private DatePicker datePicker;
    private OnBirthListener birthdayListener;
    /**
     * The preset the picker opens with: 1 January 1990 until setDate changes it. The month is kept
     * 1-based here.
     */
    private int year = 1990;
    private int month = 1;
    private int day = 1;

    public ChooseBirthdayDialog(Context context) {
        super(context);
    }

    /**
     * Content is built here, not in the constructor: callers request window features between
     * construction and show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        datePicker = new DatePicker(getContext());
        // Capping at the current moment keeps future dates from being picked.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        // DatePicker months are 0-based, so the stored 1-12 month is lowered by one.
        datePicker.updateDate(year, month - 1, day);
        content.addView(datePicker);
        Button ok = new Button(getContext());
        ok.setText(R.string.widget_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK does nothing and the dialog stays open.
                if (birthdayListener != null) {
                    birthdayListener.onClick(String.valueOf(datePicker.getYear()),
                            String.valueOf(datePicker.getMonth() + 1), String.valueOf(datePicker.getDayOfMonth()));
                }
            }
        });
        content.addView(ok);
        setContentView(content);
    }

    public void setBirthdayListener(OnBirthListener birthdayListener) {
        this.birthdayListener = birthdayListener;
    }

    /**
     * Presets the picker; month is 1-12.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Before onCreate the picker does not exist yet, so the values are only stored and
        // onCreate applies them. Example: setDate(2000, 3, 15) leads to updateDate(2000, 2, 15),
        // which shows March.
        if (datePicker != null) {
            datePicker.updateDate(year, month - 1, day);
        }
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
