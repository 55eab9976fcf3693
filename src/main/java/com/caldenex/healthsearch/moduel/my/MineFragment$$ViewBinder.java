/*
 * Connects MineFragment's view fields and its single onClick handler to the inflated layout. bind
 * looks up each id in the source view and stores it in the matching field, casting it where the
 * field has a narrower type. It attaches a debouncing listener to every view named in the
 * fragment's @OnClick list. unbind sets the same fifteen fields back to null, so the fragment must
 * not touch them after that call until bind runs again.
 */
package com.caldenex.healthsearch.moduel.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.caldenex.healthsearch.R;

/**
 * The type parameter lets the same binder serve MineFragment and any of its subclasses.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is missing from the layout. The description string names
     * the field and method so that failure can be traced to this binding.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // rl_un_login gets no listener, so a tap on it is not routed to onClick.
        target.rl_un_login = finder.findRequiredView(source, R.id.rl_un_login, "field 'rl_un_login'");
        // One local is reused for every lookup, and each listener is attached to the view just
        // found.
        View view;
        view = finder.findRequiredView(source, R.id.rl_user_info, "field 'rl_user_info' and method 'onClick'");
        target.rl_user_info = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // previous one. This stops a double tap from launching a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClick'");
        // castView converts the found view to the field's ImageView type and throws if the layout
        // holds a different widget under this id.
        target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onClick'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // tv_desc is bound without a listener because it is not in the fragment's @OnClick list.
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
        target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
        // The six login icons follow: code, account, weibo, QQ, WeChat and Alipay. Each one is
        // cast and then given the same shared click handler.
        view = finder.findRequiredView(source, R.id.iv_code, "field 'iv_code' and method 'onClick'");
        target.iv_code = finder.castView(view, R.id.iv_code, "field 'iv_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_account, "field 'iv_account' and method 'onClick'");
        target.iv_account = finder.castView(view, R.id.iv_account, "field 'iv_account'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_webo, "field 'iv_webo' and method 'onClick'");
        target.iv_webo = finder.castView(view, R.id.iv_webo, "field 'iv_webo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_qq, "field 'iv_qq' and method 'onClick'");
        target.iv_qq = finder.castView(view, R.id.iv_qq, "field 'iv_qq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_wechat, "field 'iv_wechat' and method 'onClick'");
        target.iv_wechat = finder.castView(view, R.id.iv_wechat, "field 'iv_wechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.iv_alipay, "field 'iv_alipay' and method 'onClick'");
        target.iv_alipay = finder.castView(view, R.id.iv_alipay, "field 'iv_alipay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        // The four menu rows are stored as plain Views, so no cast is needed. Their inner title
        // and icon are looked up later by the fragment.
        view = finder.findRequiredView(source, R.id.item_my_follow, "field 'item_my_follow' and method 'onClick'");
        target.item_my_follow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.item_my_circle, "field 'item_my_circle' and method 'onClick'");
        target.item_my_circle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.item_app_share, "field 'item_app_share' and method 'onClick'");
        target.item_app_share = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.item_setting, "field 'item_setting' and method 'onClick'");
        target.item_setting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onClick(p0);
          }
        });
      }

  /**
   * Only the field references are cleared here. The listeners stay on the views, which are
   * discarded with the fragment's view hierarchy.
   */
  @Override public void unbind(T target) {
        target.rl_un_login = null;
        target.rl_user_info = null;
        target.iv_head = null;
        target.tv_name = null;
        target.tv_desc = null;
        target.iv_code = null;
        target.iv_account = null;
        target.iv_webo = null;
        target.iv_qq = null;
        target.iv_wechat = null;
        target.iv_alipay = null;
        target.item_my_follow = null;
        target.item_my_circle = null;
        target.item_app_share = null;
        target.item_setting = null;
      }
}
