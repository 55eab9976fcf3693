/*
 * ButterKnife binder that fills H5Activity's seven view fields from its layout and later clears
 * them. bind looks up each id as a required view, then casts it to the field's declared type.
 * unbind sets every one of those fields back to null, so the activity stops holding the views.
 */
package com.caldenex.healthsearch.moduel.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.views.main.PopupView;

public class H5Activity$$ViewBinder<T extends com.caldenex.healthsearch.moduel.main.H5Activity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is used only in the error message raised when the id is missing or
        // the view has the wrong type.
        view = finder.findRequiredView(source, R.id.rlv_bottom, "field 'rlvBottom'");
        target.rlvBottom = finder.castView(view, R.id.rlv_bottom, "field 'rlvBottom'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
        target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.pv_dialog, "field 'pvView'");
        target.pvView = finder.castView(view, R.id.pv_dialog, "field 'pvView'");
        view = finder.findRequiredView(source, R.id.fl_shadow, "field 'flShadow'");
        target.flShadow = finder.castView(view, R.id.fl_shadow, "field 'flShadow'");
        view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
        target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    }

    /**
     * After this runs, any access to these fields gets null, so it must follow the last use of the
     * views.
     */
    @Override public void unbind(T target) {
        target.rlvBottom = null;
        target.ivBack = null;
        target.ivImg = null;
        target.tvTitle = null;
        target.pvView = null;
        target.flShadow = null;
        target.llTop = null;
    }
}
