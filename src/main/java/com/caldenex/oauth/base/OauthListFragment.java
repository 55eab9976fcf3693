/*
 * Base list fragment over a multi-type adapter that turns off recycler overscroll and binds and
 * unbinds views with ButterKnife.
 */
package com.caldenex.oauth.base;

import android.view.View;

import butterknife.ButterKnife;

import com.caldenex.uilibrary.fragment.listfragment.XywyListFragment;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

public abstract class OauthListFragment extends XywyListFragment<XYWYRVMultiTypeBaseAdapter> {
    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView(), because recyclerView is set up there.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void beforeViewBind() {

    }

    @Override
    public void bindView(View view) {
        ButterKnife.bind(this, view) ;
    }

    @Override
    public void unBindView() {
        ButterKnife.unbind(this);
    }
}
