/*
 * Builds the 寻医会友 home list from fixed CircleConfig arrays. The list has three CircleGroup
 * sections: an untitled doctor group with total 1, then a department group and a discussion group,
 * each titled and with total 2. XunyiMultiTypeAdapter renders a section with total 1 through the
 * two-cell horizontal row and a section with total 2 through the titled four-column grid. Opening
 * a cell is handled by those delegates. This fragment adds the title bar with its search button.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou;

import android.os.Bundle;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HsListFragment;
import com.caldenex.healthsearch.moduel.main.SearchActivity;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.adapter.XunyiMultiTypeAdapter;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.config.CircleConfig;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleGroup;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleItem;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;
import com.caldenex.uilibrary.titlebar.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻医会友主页
 */

public class XunyiHuiyouFragment extends HsListFragment {

    /**
     * Replaced with a new instance each time createAdapter runs.
     */
    private XunyiMultiTypeAdapter adapter;

    /**
     * Cleared at the start of createAdapter, so repeated calls rebuild the three sections rather
     * than adding more.
     */
    private List<CircleGroup> sections = new ArrayList<>();


    /**
     * Each group reads its names, icons, links and click events by the same index. Every other
     * array must be at least as long as its names array.
     */
    private String[] doctorNames = CircleConfig.mainTabNames;

    /**
     * One cell is made in the department grid for each name.
     */
    private String[] departmentNames = CircleConfig.departmentNames;

    /**
     * One cell is made in the discussion grid for each name.
     */
    private String[] discussionNames = CircleConfig.circleNames;

    /**
     * Indexed by the same i as the matching names array.
     */
    private int[] doctorIcons = CircleConfig.enterIconIds;
    private int[] departmentIcons = CircleConfig.departmentIconIds;
    private int[] discussionIcons = CircleConfig.circleIconIds;

    /**
     * Each URL becomes the link a cell opens when tapped.
     */
    private String[] doctorUrls = CircleConfig.expertUrls;
    private String[] departmentUrls = CircleConfig.expertDocUrls;
    private String[] discussionUrls = CircleConfig.circleIndexUrls;

    @Override
    protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
        // Builds a fresh adapter and section list on every call rather than caching one.
        return createAdapter();
    }

    protected BaseMultiTypeAdapter createAdapter() {
        // Drops the sections from an earlier call so the list keeps exactly three groups.
        sections.clear();

        List<CircleItem> doctorList = new ArrayList<>();
        // The horizontal row reads only items 0 and 1, so doctorNames needs at least two entries,
        // and any after the second are built but never shown.
        for (int i = 0; i < doctorNames.length; i++) {
            // Only index 0 gets the "找名医 免费咨询" subtitle; every later item gets "分享经验 对抗疾病". For
            // two names, item 0 shows the first text and item 1 the second.
            doctorList.add(new CircleItem(doctorNames[i],
                    i == 0 ? "找名医 免费咨询" : "分享经验 对抗疾病",
                    doctorIcons[i], doctorUrls[i],
                    CircleConfig.seekClickEvents[i]));
        }
        // A null title and total 1 make XunyiHorizonDelegate render this group.
        CircleGroup doctorGroup = new CircleGroup(null, doctorList, 1);

        sections.add(doctorGroup);

        List<CircleItem> departmentList = new ArrayList<>();
        for (int i = 0; i < departmentNames.length; i++) {
            departmentList.add(new CircleItem(departmentNames[i], null, departmentIcons[i],
                    departmentUrls[i],CircleConfig.departmentClickEvents[i]));
        }
        // Total 2 sends this group to XunyiGridDelegate, which shows the title above a four-column
        // grid.
        CircleGroup department = new CircleGroup("按科室找医生", departmentList, 2);


        sections.add(department);

        List<CircleItem> discussionList = new ArrayList<>();
        for (int i = 0; i < discussionNames.length; i++) {
            discussionList.add(new CircleItem(discussionNames[i], null, discussionIcons[i],
                    discussionUrls[i],CircleConfig.circleClickEvents[i]));
        }
        // Also total 2, so it is rendered as a second titled grid.
        CircleGroup discussion = new CircleGroup("参与病友讨论，助人助己", discussionList, 2);

        sections.add(discussion);

        // A new adapter is built here, and the field is repointed to it, each time this runs.
        adapter = new XunyiMultiTypeAdapter(getActivity());

        // The list is read in order, so it shows the doctor row, then the department grid, then
        // the discussion grid.
        adapter.setData(sections);

        return adapter;
    }

    @Override
    protected float getDividerLineWidth() {
        // Returns 10, which the list base class uses as the divider width between sections.
        return 10;
    }

    @Override
    protected void beforeViewBind() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Calls the parent's initData first, before the title bar is shown and filled in.
        super.initData(savedInstanceState);
        showCommonBaseTitle();
        titleBarBuilder.setTitleText("寻医会友");
        // The search item opens SearchActivity from the fragment's current activity.
        titleBarBuilder.addItem("搜索", R.drawable.icon_top_search, new ItemClickListener() {
                    @Override
                    public void onClick() {
                        SearchActivity.start(getActivity());
                    }
                }).build();
    }

    @Override
    public String getName() {

        // Returns the fixed name "seek_doc" for this page.
        return "seek_doc";
    }
}
