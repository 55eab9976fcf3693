/*
 * Shows one picture-captcha dialog at a time through a lazily created singleton. The dialog sits
 * in a static field, and its views sit in instance fields that later calls reuse.
 * showPicVerifyDialog replaces any showing dialog, loads the captcha image through ServiceProvider
 * and hands the typed text to the listener. Confirming leaves the dialog open with a progress
 * view, so the caller must then call setResultTv to report a message or dismissDialog to close it.
 */
package com.caldenex.oauth.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.oauth.R;
import com.caldenex.oauth.service.ServiceProvider;

public class PicVerifyDialogManager {

    private static AlertDialog dialog;
    private static PicVerifyDialogManager ins = null;

    private PicVerifyDialogManager() {

    }

    public static PicVerifyDialogManager getIns() {
        if (ins == null) {
            ins = new PicVerifyDialogManager();
        }
        return ins;
    }

    TextView resultTv, cancel, ok;
    ImageView mPicVerifyImg;
    EditText input;
    View progressLayout;

    public AlertDialog showPicVerifyDialog(Context context, final String timeStampForPicVerify, final String randomStrForPicVerify, final PicVeriftListener listener) {
        clearDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alert_cancle_publish_with_input, null);
        dialog = new AlertDialog.Builder(context).create();
        // A touch outside cancels the dialog without calling onNegative; only the cancel button
        // calls it.
        dialog.setCanceledOnTouchOutside(true);
        // show() runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier; the findViewById calls below need this
        // order.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        // Clearing this flag lets the EditText raise the soft keyboard inside the AlertDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        progressLayout = dialog.findViewById(R.id.progressLayout);
        resultTv = (TextView) dialog.findViewById(R.id.resultTv);
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        ok = (TextView) dialog.findViewById(R.id.ok);
        mPicVerifyImg = (ImageView) dialog.findViewById(R.id.verify_pic);
        input = (EditText) dialog.findViewById(R.id.input);
        // Tapping the image requests a new captcha with the same timestamp and random string.
        mPicVerifyImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.requestPicVerify(timeStampForPicVerify, randomStrForPicVerify, mPicVerifyImg);
            }
        });
        ServiceProvider.requestPicVerify(timeStampForPicVerify, randomStrForPicVerify, mPicVerifyImg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNegative();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(progressLayout!=null) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                listener.onPositive(input.getText().toString());
            }
        });
        return dialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Hides the progress view and shows the message; an empty or null message keeps the previous
     * text.
     */
    public void setResultTv(String message) {
        if(progressLayout!=null) {
            progressLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            resultTv.setText(message);
        }
    }

    public void clearDialog(){
        if(progressLayout!=null) {
            progressLayout.setVisibility(View.GONE);
        }
        // The reference is cleared only when the dialog was showing, so an already dismissed
        // dialog stays referenced until the next show replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface PicVeriftListener {
        void onPositive(String input);

        void onNegative();
    }


}
