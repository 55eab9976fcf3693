/*
 * Builds the home screen from a collapsing app bar that holds a four-column category grid and a
 * search entry, with a child MainPagerFragment placed in a frame container below it. initView sets
 * up the grid, registers this fragment as the app bar's offset listener and attaches the pager,
 * and onResume attaches it again. Each offset change switches between the title bar and the top
 * view, shows or hides the pager's tabs, turns its scrolling on or off and updates titleCollapsed.
 * The search field reads titleCollapsed before opening SearchActivity. Category taps are routed by
 * label text to a fragment screen or a web page.
 */
package com.caldenex.healthsearch.moduel.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.healthsearch.entity.main.MainCategoryRlvEntity;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.healthsearch.moduel.main.adapter.MainCategoryAdapter;
import com.caldenex.healthsearch.moduel.my.healthbox.HealthBoxFragment;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.XunyiHuiyouFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainFragment extends HSBaseFragment implements AppBarLayout.OnOffsetChangedListener, MainCategoryAdapter.OnCategoryClickListener {

    public static final String TAG = "MainFragment";

    @Bind(R.id.fl_pagerfragment_container)
    FrameLayout flContainer;
    @Bind(R.id.rv_category)
    RecyclerView rvCategory;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.top_view)
    View topView;
    @Bind(R.id.lt_title)
    View ltTitle;
    @Bind(R.id.tv_hide_search_enter)
    TextView tvHideEnter;

    private MainCategoryAdapter categoryAdapter;
    private MainPagerFragment pagerFragment;
    private int titleOffset;
    private boolean titleCollapsed;

    public static final String CIRCLE = "圈子";
    public static final String DOCTOR_FRIEND = "寻医会友";
    public static final String HEALTH_BOX = "医宝盒";
    public static final String EXPERT_TALK = "专家说";
    public static final String HEALTH_CARE = "大保健";

    @Override
    protected void beforeViewBind() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView() {

        // Converts 156 dp to pixels for the current screen. For example, a display density of 3.0
        // gives 468 px, and onOffsetChanged compares the app bar offset against this value.
        titleOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156.0f, getResources().getDisplayMetrics());

        //配置分类GV
        categoryAdapter = new MainCategoryAdapter(getActivity());
        rvCategory.setAdapter(categoryAdapter);
        // Registers this fragment so that onCategoryClick receives taps on grid items.
        categoryAdapter.setListener(this);
        // Four columns, so the four entries added in initData fill exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rvCategory.setLayoutManager(layoutManager);

        appBarLayout.addOnOffsetChangedListener(this);

        showPagerFragment();

        tvHideEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getActivity());
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses etSearch as the marker for whether the fields were bound. Binding runs against the
        // created view only when the fields are still null.
        if (etSearch == null)
            bindView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as from initView. The container is replaced each time, and
        // the same pagerFragment instance is reused after the first call creates it.
        showPagerFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showPagerFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // This runs before the null check below, so on the first call the pagerFragment passed to
        // MainActivity is still null.
        if (getView() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setPendingViews(getView(), pagerFragment);
        }
        if (pagerFragment == null) {
            pagerFragment = new MainPagerFragment();
        }
        // replace removes whatever fragment is in the container and adds pagerFragment. commit
        // schedules the change rather than running it immediately.
        fragmentTransaction.replace(R.id.fl_pagerfragment_container, pagerFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The order of this list sets the order of the cells in the grid.
        List<MainCategoryRlvEntity> dataList = new ArrayList<>();

        dataList.add(new MainCategoryRlvEntity(DOCTOR_FRIEND, R.drawable.home_friend_icon));
        dataList.add(new MainCategoryRlvEntity(HEALTH_BOX, R.drawable.home_box_icon));
        dataList.add(new MainCategoryRlvEntity(EXPERT_TALK, R.drawable.home_professor_icon));
        dataList.add(new MainCategoryRlvEntity(HEALTH_CARE, R.drawable.home_healthcare_icon));

        categoryAdapter.setData(dataList);
        categoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void setPageIndex(int index) {

    }

    @Override
    protected void initListener() {
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field opens SearchActivity only while titleCollapsed is true, whereas
                // tvHideEnter opens it on every click.
                if (titleCollapsed) {
                    SearchActivity.start(getActivity());
                }
            }
        });
    }

    @Override
    public String getName() {
        return MainConstants.EVENT_HOME;
    }

    @Override
    public void onCategoryClick(MainCategoryRlvEntity itemData) {
        // Items are matched by their display text, so each label set in initData must equal one of
        // these constants exactly to trigger an action.
        if (itemData.getText().equals(CIRCLE)) {

        } else if (itemData.getText().equals(DOCTOR_FRIEND)) {
            CommonActivity.startWithFragment(getActivity(), new XunyiHuiyouFragment());
        } else if (itemData.getText().equals(HEALTH_BOX)) {
            CommonActivity.startWithFragment(getActivity(), new HealthBoxFragment());
        } else if (itemData.getText().equals(EXPERT_TALK)) {
            WebHelpActivity.start(getActivity(), "http://club.portal.example/zixun/index.php?w=article/media&t=search", EXPERT_TALK,
                    "doc_art");
        } else if (itemData.getText().equals(HEALTH_CARE)) {
            CommonActivity.startWithFragment(getActivity(), new HealthCareFragment());
        }
    }

    @Override
    public void onHide() {
        // Forwards to the pager fragment; pagerFragment is set by showPagerFragment during initView.
        pagerFragment.onHide();
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows more negative as it collapses;
     * its magnitude is compared to titleOffset with a 50 px tolerance. For example, with
     * titleOffset 468, an offset of -440 gives |440 - 468| = 28, which is at most 50, so the title
     * bar is shown. An offset of -300 gives 168, so it is hidden. The visibility checks make the
     * fade animations run only when the state changes, not on every offset event.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        //layout过小，视为折叠
        if (Math.abs(Math.abs(verticalOffset) - titleOffset) <= 50) {
            //标题栏
            if (ltTitle.getVisibility() == View.INVISIBLE) {
                // The view is made visible before alpha_in starts so that the fade-in can be seen.
                ltTitle.setVisibility(View.VISIBLE);
                ltTitle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
                topView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
            }

            pagerFragment.showTab();
            pagerFragment.setScroll(true);
            titleCollapsed = false;
        } else {
            //标题栏
            if (ltTitle.getVisibility() == View.VISIBLE) {
                ltTitle.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
                topView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
                ltTitle.setVisibility(View.INVISIBLE);
            }

            pagerFragment.hideTab();
            pagerFragment.setScroll(false);
            titleCollapsed = true;
        }

    }

    /**
     * Expands the app bar without animation, moves the pager back to its first tab and scrolls the
     * current list to the top. The parameter pagerFragment shadows the field and must not be null.
     * When a field or list is not available, the views are looked up in rootView instead.
     */
    public void resetToTop(View rootView, MainPagerFragment pagerFragment) {

        //还原AppBar状态
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        }
        appBarLayout.setExpanded(true, false);

        pagerFragment.backToFirstIndex();

        //还原TabFragment状态
        RecyclerView recyclerView = pagerFragment.getCurrentRecyclerView();
        if (recyclerView == null) {
            // Fallback lookup by R.id.recyclerView anywhere under rootView. This lookup can also
            // return null, which is why the check below remains.
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        }
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }


    public boolean isTitleCollapsed() {
        return titleCollapsed;
    }
}
