/*
 * Base activity for the OAuth screens. It sends all four toast variants to ToastUtils, binds
 * annotated views with ButterKnife and makes the status bar transparent. The dialog, message and
 * unbind hooks do nothing, so subclasses that need them must override them.
 */
package com.caldenex.oauth.base;

import android.os.Message;

import butterknife.ButterKnife;

import com.caldenex.oauth.utils.ToastUtils;
import com.caldenex.uilibrary.activity.XywySuperBaseActivity;
import com.caldenex.uilibrary.utils.StatusBarUtil;

public abstract class OauthBaseActivity extends XywySuperBaseActivity {



    @Override
    public void shortToast(String text) {
        ToastUtils.shortToast(text);
    }

    @Override
    public void shortToast(int id) {
        ToastUtils.shortToast(id);
    }

    @Override
    public void longToast(String text) {
        ToastUtils.longToast(text);
    }

    @Override
    public void longToast(int id) { ToastUtils.longToast(id);
    }

    @Override
    public void showLoadDataDialog() {

    }

    @Override
    public void showProgressDialog(String msg) {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    public void bindView() {
        ButterKnife.bind(this) ;
    }

    @Override
    public void unbindView() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }



    @Override
    protected void handleMsg(Message message) {

    }

    @Override
    protected boolean isHideBar() {
        // Returns false for every subclass unless it overrides this.
        return false;
    }



}
