/*
 * Looks up seven views of a MainFragment by resource id and stores each in the fragment's matching
 * field, and unbind sets those same fields back to null. Five views are cast to their declared
 * field types with castView, while topView and ltTitle are stored as plain View. Each lookup
 * passes a field description, so the Finder can name the field when a required id is absent.
 */
package com.caldenex.healthsearch.moduel.main;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.R;

public class MainFragment$$ViewBinder<T extends com.caldenex.healthsearch.moduel.main.MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_pagerfragment_container, "field 'flContainer'");
    target.flContainer = finder.castView(view, R.id.fl_pagerfragment_container, "field 'flContainer'");
    view = finder.findRequiredView(source, R.id.rv_category, "field 'rvCategory'");
    target.rvCategory = finder.castView(view, R.id.rv_category, "field 'rvCategory'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar, "field 'appBarLayout'");
    // topView and ltTitle are declared as View in MainFragment, so the found view is assigned
    // directly without castView.
    view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.topView = view;
    view = finder.findRequiredView(source, R.id.lt_title, "field 'ltTitle'");
    target.ltTitle = view;
    view = finder.findRequiredView(source, R.id.tv_hide_search_enter, "field 'tvHideEnter'");
    target.tvHideEnter = finder.castView(view, R.id.tv_hide_search_enter, "field 'tvHideEnter'");
  }

  /**
   * Clears every field that bind sets, so the fragment keeps no view references afterwards; any
   * field added to bind needs a matching null assignment here.
   */
  @Override public void unbind(T target) {
    target.flContainer = null;
    target.rvCategory = null;
    target.etSearch = null;
    target.appBarLayout = null;
    target.topView = null;
    target.ltTitle = null;
    target.tvHideEnter = null;
  }
}
