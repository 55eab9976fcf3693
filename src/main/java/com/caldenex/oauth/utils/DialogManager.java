/*
 * Builds Android dialogs, shows each one at once and returns it so the caller can dismiss it or
 * reach its views later. Two construction styles coexist: custom layouts set into an AlertDialog's
 * window after show(), whose buttons are wired by hand, and stock AlertDialog.Builder dialogs,
 * whose buttons dismiss on their own after calling the listener. Because the custom buttons are
 * wired by hand, whether a click dismisses before the callback differs from method to method. The
 * only shared state is the static token flag, which limits the token-expiry dialog to one at a
 * time and, when that dialog is dismissed, logs the user out and opens the login screen. The
 * progress-dialog overloads all funnel into one method that applies the defaults.
 */
package com.caldenex.oauth.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.oauth.R;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;

public class DialogManager {

    private DialogManager() {
        //no instance
    }

    /**
     * Callback for custom dialogs that have a single confirming action.
     */
    public interface DialogPositiveListener {

        void onPositive();
    }

    /**
     * Adds the negative action for two-button custom dialogs; both callbacks are invoked from
     * click handlers on the UI thread.
     */
    public interface DialogListener extends DialogPositiveListener {

        void onNegative();
    }

    /**
     * 带输入框的选择对话框
     *
     * @param context  上下文
     * @param messages
     * @param okText
     * @param cancelText
     * @param listener
     * @return
     */
    public static AlertDialog showSelectDialogWithInput(Context context, int messages, int okText, int cancelText,
                                                        boolean cancel_able, final DialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's XML layout params are dropped and the window
        // decides the size.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_cancle_publish_with_input, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(cancel_able);
        // show() must come before setContentView, because AlertDialog installs its own layout when
        // it is first shown and that would replace content set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        window.setGravity(Gravity.CENTER);
        // AlertDialog sets this flag when its own layout has no text field; clearing it lets the
        // soft keyboard open for the input box in the custom layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // Looked up through the dialog, which searches its window, so these ids resolve against
        // the layout that was just set.
        TextView message = (TextView) dialog.findViewById(R.id.tv_title);
        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel);
        TextView ok_tv = (TextView) dialog.findViewById(R.id.ok);
        message.setText(messages);
        cancel_tv.setText(cancelText);
        ok_tv.setText(okText);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // The dialog is dismissed before the negative callback runs.
                listener.onNegative();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The confirm click does not dismiss: the listener decides, for example after
                // checking the input, and must dismiss the returned dialog itself. The input text
                // is not read here; the caller reaches it through the returned dialog.
                listener.onPositive();
            }
        });
        return dialog;
    }

    /**
     * Static, so it is shared across every context; it is cleared only by the dismiss listener
     * below, so a dialog that is never dismissed keeps later calls returning null.
     */
    public static boolean isTokenErrShowing = false; // 用于保证show方法只弹出一次dialog的标志位（针对TOKEN过期时候）

    /**
     * 退出登录
     *
     * @param context
     * @param msg
     * @return
     */
    //弹出提示框 点击完成之后 返回登录页  只弹出一个dialog 解决同时多个接口返回  token过期时候 会弹出多个的bug
    public static AlertDialog showSingleButtonForToken(final Context context, String msg) {
        // A second caller while one dialog is showing gets null back, so callers must null-check
        // the result.
        if (!isTokenErrShowing) {
            isTokenErrShowing = true;
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            // Runs on every dismissal, whether from the confirm button or from a back-key cancel
            // (a cancel also dismisses), so every exit ends in logout and a login screen started
            // with "TOKEN".
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cleared before logout, so a token error raised while logging out or starting
                    // login can still show a fresh dialog.
                    isTokenErrShowing = false;
                    UserInfoCenter.getInstance().Logout();
                    LoginActivity.startActivity(context, "TOKEN");
                }
            });
            // Outside touches are ignored, but setCancelable keeps its default, so the back key
            // still closes the dialog and triggers the same logout.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            // Set after show(), for the same reason as in the other custom layouts.
            window.setContentView(R.layout.dialog_single_button);
            TextView title = (TextView) window.findViewById(R.id.single_button_Message);
            title.setText(msg);
            TextView confirm = (TextView) window.findViewById(R.id.single_button_Sure);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only dismisses; the dismiss listener does the logout and navigation.
                    dialog.dismiss();
                }
            });
            return dialog;
        }
        return null;
    }

    /**
     * 单个提示框
     * <p>
     * context
     * title
     * message
     * ok
     * cancel
     * listener
     *
     * @return
     */
    public static AlertDialog showSingleButton(Context context, int title, String message, int ok, final boolean cancelable,
                                               final DialogInterface.OnClickListener listener) {
        // Builder buttons dismiss the dialog after calling the listener, so a null listener still
        // gives a working close button.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder
                .setMessage(message);
        builder.setPositiveButton(ok, listener);
        final AlertDialog dialog = builder.create();
        // cancelable governs only the back key. Outside touches never close this dialog.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * @param context
     * @param title
     * @param items
     * @param ok
     * @param cancel
     * @param listener
     * @return
     */
    public static AlertDialog showSingleChoiceDialog(Context context, int title, String[] items, int checkedItem, int ok, int cancel, final boolean cancelable,
                                                     final DialogInterface.OnClickListener listener) {
        // One listener serves the list and both buttons: `which` is the row index, from 0 up, for
        // a row click, and the negative BUTTON_POSITIVE or BUTTON_NEGATIVE constant for a button,
        // so the listener must branch on it. Row clicks in a single-choice list do not dismiss;
        // the buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(items, checkedItem, listener);
        builder.setPositiveButton(ok, listener);
        builder.setNegativeButton(cancel, listener);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 当前按钮只有确定
     *
     * @param context
     * @param titils
     * @param messagrs
     * @param okText
     * @param cancel_able 点击外部是否可以关闭
     * @param listener    确定监听
     * @return
     */
    public static AlertDialog showSingleDialog(Context context, int titils, int messagrs, String okText,
                                               boolean cancel_able, final DialogPositiveListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Layout with a title, a message and one confirm button.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_only_sure, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // This covers outside touches only; the back key still closes the dialog, without calling
        // the listener.
        dialog.setCanceledOnTouchOutside(cancel_able);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        window.setGravity(Gravity.CENTER);

        TextView title = (TextView) window.findViewById(R.id.tv_title);
        TextView message = (TextView) window.findViewById(R.id.message);
        TextView ok_tv = (TextView) window.findViewById(R.id.ok);
        title.setText(titils);
        message.setText(messagrs);
        ok_tv.setText(okText);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Dismissed first, then the callback, so unlike the input variant the listener
                // never has to close it.
                dialog.dismiss();
                listener.onPositive();
            }
        });
        return dialog;
    }

    /**
     * 创建带取消和确定按钮的dialog
     *
     * @param context
     * @param titles
     * @param messagr
     * @param okText
     * @param cancelText
     * @param cancelOnTouchOutside 点击外部是否可以关闭
     * @param listener
     * @return
     */
    public static AlertDialog showSelectDialog(Context context, int titles, int messagr, String okText, String cancelText, boolean cancelOnTouchOutside,
                                               final DialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Same custom two-button layout as the String overload below; the message is a string
        // resource id here.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_cancle_publish_topic_content, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        window.setGravity(Gravity.CENTER);

        TextView title = (TextView) window.findViewById(R.id.tv_title);
        TextView message = (TextView) window.findViewById(R.id.message);
        TextView cancel_tv = (TextView) window.findViewById(R.id.cancel);
        TextView ok_tv = (TextView) window.findViewById(R.id.ok);
        title.setText(titles);
        message.setText(messagr);
        cancel_tv.setText(cancelText);
        ok_tv.setText(okText);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                listener.onNegative();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Both buttons dismiss before calling back; the back key or an allowed outside
                // touch closes the dialog with no callback at all.
                dialog.dismiss();
                listener.onPositive();
            }
        });
        return dialog;
    }

    /**
     * 创建自定义dialog 字符串
     *
     * @param context
     * @param titles
     * @param messagr
     * @param okText
     * @param cancelText
     * @param cancelOnTouchOutside 点击外部是否可以关闭
     * @param listener
     * @return
     */
    public static AlertDialog showSelectDialog(Context context, int titles, String messagr, String okText, String cancelText, boolean cancelOnTouchOutside,
                                               final DialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Identical wiring to the overload above, except that the message is literal text.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_cancle_publish_topic_content, null);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        window.setGravity(Gravity.CENTER);

        TextView title = (TextView) window.findViewById(R.id.tv_title);
        TextView message = (TextView) window.findViewById(R.id.message);
        TextView cancel_tv = (TextView) window.findViewById(R.id.cancel);
        TextView ok_tv = (TextView) window.findViewById(R.id.ok);
        title.setText(titles);
        message.setText(messagr);
        cancel_tv.setText(cancelText);
        ok_tv.setText(okText);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                listener.onNegative();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                listener.onPositive();
            }
        });
        return dialog;
    }


    /**
     * 单选列表
     *
     * @param context
     * @param titils
     * @param items
     * @param cancel
     * @param listener
     */
    public static AlertDialog showSingleChoiceDialog(Context context, int titils, String[] items, int checkedItem, final boolean cancel,
                                                     final DialogInterface.OnClickListener listener) {
        // There are no buttons, and single-choice rows do not dismiss, so the listener must
        // dismiss after a choice; `cancel` covers only the back key.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titils);
        builder.setSingleChoiceItems(items, checkedItem, listener);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * @param context
     * @param titils
     * @param items
     * @param ok
     * @param cancel      取消
     * @param cancelable
     * @param itemListener 列表选择监听
     * @param dismissible 确定监听
     * @return
     */
    public static AlertDialog showSingleChoiceDialog(Context context, int titils, String items[], int checkedItem, int ok, int cancel, final boolean cancelable,
                                                     final DialogInterface.OnClickListener itemListener, DialogInterface.OnClickListener dismissible) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titils);
        // Row clicks go to itemListener and only move the check mark; the confirm button goes to
        // `dismissible`, and the cancel button has a null listener, so it only closes the dialog.
        builder.setSingleChoiceItems(items, checkedItem, itemListener);
        builder.setPositiveButton(ok, dismissible);
        builder.setNegativeButton(cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showSelectDialog(Context context, int titles, int messagr, int ok, int cancel, final boolean cancelable,
                                               final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // -1 means no title; any other value is used as a string resource id.
        if (titles != -1) {
            builder.setTitle(titles);
        }
        builder.setMessage(messagr);
        builder.setPositiveButton(ok, listener);
        builder.setNegativeButton(cancel, listener);
        // The one listener receives BUTTON_POSITIVE or BUTTON_NEGATIVE in `which`, and both
        // buttons dismiss after it returns.
        AlertDialog dialog = builder.create();
        // cancelable governs both the back key and outside touches.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the overload above, with a literal message instead of a resource id.
     */
    public static AlertDialog showSelectDialog(Context context, int titles, String msg, int ok, int cancel, final boolean cancelable,
                                               final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titles != -1) {
            builder.setTitle(titles);
        }
        builder.setMessage(msg);
        builder.setPositiveButton(ok, listener);
        builder.setNegativeButton(cancel, listener);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Context context, int msgId) {
        // The overloads chain downward: resource ids are resolved through context.getString, a
        // titleId of 0 means no title, and unless given otherwise the dialog is not cancelable and
        // has no cancel listener.
        return showProgressDialog(context, 0, msgId);
    }

    public static ProgressDialog showProgressDialog(Context context, int msgId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDialog(context, 0, msgId, cancelable, cancelListener);
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, int msgId) {
        String message = context.getString(msgId);
        return showProgressDialog(context, titleId, message);
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, int msgId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        String message = context.getString(msgId);
        return showProgressDialog(context, titleId, message, cancelable, cancelListener);
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, String msg) {
        return showProgressDialog(context, titleId, msg, false, null);
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, String msg, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Every progress overload ends here.
        ProgressDialog dialog = new ProgressDialog(context);
        if (titleId != 0) {
            dialog.setTitle(titleId);
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Called only when the dialog is cancelled, for example by the back key while cancelable
        // is true, not on a plain dismiss; null means nothing extra runs.
        dialog.setOnCancelListener(cancelListener);
        // Outside touches never cancel, whatever the cancelable setting.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showCheckVersionDialog(final Context context) {
        // A plain Dialog with the loading_dialog style rather than an AlertDialog, so the content
        // can be set before show().
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View vLayout = inflater.inflate(R.layout.dialog_checkversion_layout, null);
        // Only the layout_control view from the inflated layout becomes the content, sized to fill
        // the dialog.
        RelativeLayout layout = (RelativeLayout) vLayout.findViewById(R.id.layout_control);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        // setCancelable(false) blocks the back-key cancel, but this listener dismisses on back
        // anyway; dismiss skips the cancel path, so no cancel listener would fire. Returning false
        // passes the key on to default handling, which does nothing more because the dialog is not
        // cancelable.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    loadingDialog.dismiss();
                }
                return false;
            }
        });
        loadingDialog.show();

        return loadingDialog;
    }

}
