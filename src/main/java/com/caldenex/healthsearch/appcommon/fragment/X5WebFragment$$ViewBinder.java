/*
 * Binds and releases the web fragment's views for the view-injection library. bind looks up each
 * of eight layout ids in the source, casts the view to the target field's type and stores it;
 * unbind nulls the same eight fields. The quoted field name goes into the error raised when a view
 * is missing or has the wrong type. A new bound field in the fragment needs a matching
 * lookup-and-cast pair here and a null assignment in unbind.
 */
package com.caldenex.healthsearch.appcommon.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.R;

public class X5WebFragment$$ViewBinder<T extends X5WebFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so bind stops at the first missing view
        // and every later field stays unset.
        view = finder.findRequiredView(source, R.id.fragment_webview, "field 'fragmentWebview'");
        target.fragmentWebview = finder.castView(view, R.id.fragment_webview, "field 'fragmentWebview'");
        view = finder.findRequiredView(source, R.id.gtv_loading, "field 'gtv_loading'");
        target.gtv_loading = finder.castView(view, R.id.gtv_loading, "field 'gtv_loading'");
        view = finder.findRequiredView(source, R.id.refresh_progress, "field 'refreshProgress'");
        target.refreshProgress = finder.castView(view, R.id.refresh_progress, "field 'refreshProgress'");
        view = finder.findRequiredView(source, R.id.title_name, "field 'mTitleName'");
        target.mTitleName = finder.castView(view, R.id.title_name, "field 'mTitleName'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.load_failed_view, "field 'loadFailedView'");
        target.loadFailedView = finder.castView(view, R.id.load_failed_view, "field 'loadFailedView'");
        view = finder.findRequiredView(source, R.id.reload, "field 'reload'");
        target.reload = finder.castView(view, R.id.reload, "field 'reload'");
        view = finder.findRequiredView(source, R.id.web_pbar, "field 'webPbar'");
        target.webPbar = finder.castView(view, R.id.web_pbar, "field 'webPbar'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references lets the views be released once the fragment's view is gone,
        // while the fragment object itself lives on.
        target.fragmentWebview = null;
        target.gtv_loading = null;
        target.refreshProgress = null;
        target.mTitleName = null;
        target.refreshLayout = null;
        target.loadFailedView = null;
        target.reload = null;
        target.webPbar = null;
    }
}
