package com.caldenex.uilibrary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldenex.healthsearch.R;
import com.caldenex.uilibrary.titlebar.TitleBarBuilder;

/**
 * Base page: a common title bar (hidden until showCommonBaseTitle) above the layout of
 * getLayoutResId(). Order: onCreateView makes the title bar (titleBarBuilder is usable from
 * here), runs beforeViewBind and puts in the layout; onViewCreated binds the views; after that
 * (onActivityCreated) initView, initData and initListener run.
 */
public abstract class XywySuperBaseFragment extends Fragment {

    protected View rootView;
    protected TitleBarBuilder titleBarBuilder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.uilib_fragment_base, container, false);
        titleBarBuilder = new TitleBarBuilder(rootView.findViewById(R.id.common_toolbar), new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        beforeViewBind();
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            inflater.inflate(layoutResId, rootView.findViewById(R.id.uilib_content), true);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData(savedInstanceState);
        initListener();
    }

    @Override
    public void onDestroyView() {
        unBindView();
        super.onDestroyView();
    }

    protected abstract int getLayoutResId();

    /** Runs before the layout is put in; arguments can be read here. */
    protected abstract void beforeViewBind();

    protected abstract void initView();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    /** View binding hook, called with the root view in onViewCreated. */
    public abstract void bindView(View view);

    public abstract void unBindView();

    public void showCommonBaseTitle() {
        rootView.findViewById(R.id.common_toolbar).setVisibility(View.VISIBLE);
    }

    public void hideCommonBaseTitle() {
        rootView.findViewById(R.id.common_toolbar).setVisibility(View.GONE);
    }
}
