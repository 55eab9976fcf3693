/*
 * Copies the web screen's views into the target activity's package-visible fields after its layout
 * is inflated, and clears them again at teardown. bind looks up each of ten views by resource id
 * through the supplied finder and then casts each one to the type of its field. unbind sets the
 * same ten fields back to null, so the activity no longer holds any of these view references.
 */
package com.caldenex.healthsearch.appcommon.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.R;

public class WebActivity$$ViewBinder<T extends com.caldenex.healthsearch.appcommon.activity.WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required. If an id is missing from the layout, binding stops with a
    // message that names the field in quotes, so removing any of these ids breaks the whole screen
    // when it is bound.
    view = finder.findRequiredView(source, R.id.fragment_webview, "field 'fragmentWebview'");
    // castView turns the generic View into the field's declared type, such as WebView or
    // ImageButton, so each id must point to a view of a matching class.
    target.fragmentWebview = finder.castView(view, R.id.fragment_webview, "field 'fragmentWebview'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.title_back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.tv_title_close, "field 'tv_title_close'");
    target.tv_title_close = finder.castView(view, R.id.tv_title_close, "field 'tv_title_close'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
    target.refreshBtn = finder.castView(view, R.id.refresh_btn, "field 'refreshBtn'");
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

  /**
   * This method must clear exactly the fields that bind sets. Adding a new bound field means
   * adding a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.fragmentWebview = null;
    target.backBtn = null;
    target.tv_title_close = null;
    target.refreshBtn = null;
    target.refreshProgress = null;
    target.mTitleName = null;
    target.refreshLayout = null;
    target.loadFailedView = null;
    target.reload = null;
    target.webPbar = null;
  }
}
