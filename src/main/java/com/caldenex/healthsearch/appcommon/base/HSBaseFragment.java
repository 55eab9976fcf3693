package com.caldenex.healthsearch.appcommon.base;

import android.view.View;

import butterknife.ButterKnife;

import com.caldenex.healthsearch.appcommon.helper.ToastUtil;
import com.caldenex.healthsearch.appcommon.interfaces.Callback;
import com.caldenex.healthsearch.appcommon.interfaces.NameProvider;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.uilibrary.fragment.XywySuperBaseFragment;

/**
 * Base of the health-search pages: XywySuperBaseFragment with ButterKnife binding, page
 * statistics under getName(), and the show/hide callbacks a host calls.
 */
public abstract class HSBaseFragment extends XywySuperBaseFragment implements NameProvider, Callback {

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
    public void bindView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void unBindView() {
        ButterKnife.unbind(this);
    }

    /** The host tells the page its index (e.g. its tab). */
    public void setPageIndex(int index) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    public void shortToast(String text) {
        ToastUtil.show(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticalTools.onResume(getActivity(), getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticalTools.onPause(getActivity(), getName());
    }
}
