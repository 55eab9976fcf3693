package com.caldenex.healthsearch.appcommon.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.appcommon.helper.ToastUtil;
import com.caldenex.healthsearch.appcommon.interfaces.NameProvider;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.uilibrary.activity.XywySuperBaseActivity;

/**
 * Base of the health-search screens: the common title bar and content area of
 * XywySuperBaseActivity, ButterKnife binding, toasts through ToastUtil and page statistics
 * under getName().
 */
public abstract class HSBaseActivity extends XywySuperBaseActivity implements NameProvider {

    /**
     * The statistics page name; by default getPageName(). Null or empty: no page statistics.
     */
    @Override
    public String getName() {
        return getPageName();
    }

    /** Another name for the page name, for subclasses that override this one instead. */
    public String getPageName() {
        return null;
    }

    @Override
    public void bindView() {
        ButterKnife.bind(this);
    }

    @Override
    public void unbindView() {
        ButterKnife.unbind(this);
    }

    @Override
    public void shortToast(String text) {
        ToastUtil.show(text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticalTools.onResume(this, getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticalTools.onPause(this, getName());
    }

    /**
     * Results of requests the activity started (e.g. a login started for a page shown in a
     * fragment) go on to every fragment shown here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Permissions a fragment asked for through PermissionManager (requested on this activity)
     * are answered here; the answer goes on to every fragment shown here, like results above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
