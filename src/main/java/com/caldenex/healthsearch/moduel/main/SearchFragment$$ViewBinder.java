/*
 * Connects each annotated view field of the search fragment to its view in the layout, and clears
 * those fields again. bind looks up every field by its resource id through the Finder, which also
 * casts the view to the field's type. The string passed with each lookup names the field in the
 * error the Finder reports when a view is missing or has the wrong type. unbind must mirror bind
 * field for field, so that no view reference outlives the view hierarchy it came from.
 */
package com.caldenex.healthsearch.moduel.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.views.AutoWrapView;

public class SearchFragment$$ViewBinder<T extends com.caldenex.healthsearch.moduel.main.SearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup, and each findRequiredView is followed at once
    // by the cast for the same id. Adding a field therefore means adding both calls, with matching
    // id and description.
    View view;
    view = finder.findRequiredView(source, R.id.aw_search_hot, "field 'awHot'");
    target.awHot = finder.<AutoWrapView>castView(view, R.id.aw_search_hot, "field 'awHot'");
    view = finder.findRequiredView(source, R.id.rv_search_history, "field 'rvHistory'");
    target.rvHistory = finder.<RecyclerView>castView(view, R.id.rv_search_history, "field 'rvHistory'");
    view = finder.findRequiredView(source, R.id.tv_search_history_title, "field 'tvHistoryTitle'");
    target.tvHistoryTitle = finder.<TextView>castView(view, R.id.tv_search_history_title, "field 'tvHistoryTitle'");
    view = finder.findRequiredView(source, R.id.tv_search_history_clear, "field 'tvHistoryClear'");
    target.tvHistoryClear = finder.<TextView>castView(view, R.id.tv_search_history_clear, "field 'tvHistoryClear'");
    view = finder.findRequiredView(source, R.id.et_search_enter_text, "field 'etSearch'");
    target.etSearch = finder.<EditText>castView(view, R.id.et_search_enter_text, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.ll_search_bottom, "field 'llBottom'");
    target.llBottom = finder.<LinearLayout>castView(view, R.id.ll_search_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.ll_search_history, "field 'llHistory'");
    target.llHistory = finder.<LinearLayout>castView(view, R.id.ll_search_history, "field 'llHistory'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tvCancel'");
    target.tvCancel = finder.<TextView>castView(view, R.id.tv_search_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.rv_search_association, "field 'rvAssociation'");
    target.rvAssociation = finder.<RecyclerView>castView(view, R.id.rv_search_association, "field 'rvAssociation'");
    view = finder.findRequiredView(source, R.id.ll_search_content, "field 'llContent'");
    target.llContent = finder.<LinearLayout>castView(view, R.id.ll_search_content, "field 'llContent'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same ten fields that bind sets, so any field added to bind needs a matching line
    // here.
    target.awHot = null;
    target.rvHistory = null;
    target.tvHistoryTitle = null;
    target.tvHistoryClear = null;
    target.etSearch = null;
    target.llBottom = null;
    target.llHistory = null;
    target.tvCancel = null;
    target.rvAssociation = null;
    target.llContent = null;
  }
}
