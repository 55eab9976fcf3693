/*
 * Confirmation dialog whose message, positive label and listener are fixed at construction,
 * through the package-private constructor reached via Builder.create. onCreate inflates the layout
 * and wires both buttons. Both buttons close the dialog, and only the positive one then calls the
 * listener.
 */
package com.caldenex.uilibrary.dialog.pndialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.caldenex.healthsearch.R;
import com.caldenex.uilibrary.dialog.pndialog.listener.PositiveDialogListener;

/**
 * Confirm dialog with a message, a negative button that only closes it and a positive button
 * that closes it and calls the listener.
 */
public class XywyPNDialog extends Dialog {

    private final String content;
    /**
     * Null keeps the label defined in the layout.
     */
    private final String positiveStr;
    private final PositiveDialogListener listener;

    XywyPNDialog(Context context, String content, String positiveStr, PositiveDialogListener listener) {
        super(context);
        this.content = content;
        this.positiveStr = positiveStr;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.uilib_pn_dialog);
        ((TextView) findViewById(R.id.uilib_dialog_content)).setText(content);
        TextView positive = findViewById(R.id.uilib_dialog_positive);
        if (positiveStr != null) {
            positive.setText(positiveStr);
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener runs after the close has started;
                // with a null listener this button acts like the negative one.
                dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        findViewById(R.id.uilib_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fields left unset stay null: the message shows empty and the positive button keeps the
     * layout's own label.
     */
    public static class Builder {
        private String content;
        private String positiveStr;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveStr(String positiveStr) {
            this.positiveStr = positiveStr;
            return this;
        }

        /**
         * The listener is passed here rather than stored in the builder; each call makes a new
         * dialog from the current fields.
         */
        public XywyPNDialog create(Context context, PositiveDialogListener listener) {
            return new XywyPNDialog(context, content, positiveStr, listener);
        }
    }
}
