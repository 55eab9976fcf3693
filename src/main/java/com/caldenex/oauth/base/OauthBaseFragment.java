/*
 * Base fragment that binds and unbinds views with ButterKnife and maps hide/show changes onto the
 * pause/resume callbacks.
 */
package com.caldenex.oauth.base;

import android.view.View;

import butterknife.ButterKnife;

import com.caldenex.uilibrary.fragment.XywySuperBaseFragment;

public abstract class OauthBaseFragment extends XywySuperBaseFragment {



    @Override
    public void bindView(View view) {
        ButterKnife.bind(this,view) ;
    }

    @Override
    public void unBindView() {
        ButterKnife.unbind(this);
    }



    @Override
    protected void initListener() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding runs the pause path and showing runs the resume path, so fragments switched by
        // show/hide refresh as they would on a real resume.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    public void clickTab(int index) {}

}
