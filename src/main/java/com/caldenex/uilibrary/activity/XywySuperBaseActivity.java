package com.caldenex.uilibrary.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.caldenex.healthsearch.R;
import com.caldenex.uilibrary.titlebar.TitleBarBuilder;
import com.caldenex.uilibrary.utils.ActivityStack;

/**
 * Base screen: a common title bar above a content area. onCreate runs beforeViewBind, puts the
 * layout of getLayoutResId() into the content area (0 or less: the area is only the container
 * of displayFragment), setStatusBar, bindView, initView and initData, in that order.
 */
public abstract class XywySuperBaseActivity extends AppCompatActivity {

    protected TitleBarBuilder titleBarBuilder;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };

    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isHideBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ActivityStack.track(this);
        beforeViewBind(savedInstanceState);
        setContentView(R.layout.uilib_activity_base);
        titleBarBuilder = new TitleBarBuilder(findViewById(R.id.common_toolbar), new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            getLayoutInflater().inflate(layoutResId, findViewById(R.id.uilib_content), true);
        }
        setStatusBar();
        bindView();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        hideProgressDialog();
        unbindView();
        super.onDestroy();
    }

    /** The own layout put under the title bar; 0 or less for none. */
    protected abstract int getLayoutResId();

    protected abstract void beforeViewBind(Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    /** Hook for view binding; runs after the layout is set and before initView. */
    public void bindView() {
    }

    public void unbindView() {
    }

    /** Hook to colour the status bar; runs after the layout is set. */
    public void setStatusBar() {
    }

    /** True removes the window title (asked before the window is made). */
    protected boolean isHideBar() {
        return false;
    }

    /** Messages sent to {@link #handler}. */
    protected void handleMsg(Message message) {
    }

    public void hideCommonBaseTitle() {
        findViewById(R.id.common_toolbar).setVisibility(View.GONE);
    }

    public void showCommonBaseTitle() {
        findViewById(R.id.common_toolbar).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the fragment in the content area in place of the one shown there before.
     */
    protected void displayFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.uilib_content, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void shortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void shortToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    public void longToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void longToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    public void showLoadDataDialog() {
        showProgressDialog(getString(R.string.uilib_loading));
    }

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = createLoadingDialog(this);
        }
        ((TextView) progressDialog.findViewById(R.id.uilib_loading_text)).setText(msg);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A small undecorated dialog with a spinner and a text (id uilib_loading_text).
     */
    public static Dialog createLoadingDialog(android.content.Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.uilib_loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
