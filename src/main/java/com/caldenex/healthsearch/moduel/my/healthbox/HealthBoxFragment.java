/*
 * Builds a fixed health-services menu and shows it as a list, one row per group, each row with a
 * title, an icon and five tappable entries. createAdapter fills the groups field with three
 * hard-coded groups of five items each. It hands that list to a single-type adapter whose
 * convertItem binds entries by index 0 to 4. Tapping an entry records a statistics event under the
 * item's event id, then opens its URL in a web page or shows a toast when the URL is empty.
 * initData sets up the title bar, including a search button that starts SearchActivity.
 */
package com.caldenex.healthsearch.moduel.my.healthbox;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.utils.DebugLogger;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseSingleTypeAdapter;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HsListFragment;
import com.caldenex.healthsearch.appcommon.helper.WebHelpNavigator;
import com.caldenex.healthsearch.moduel.main.SearchActivity;
import com.caldenex.healthsearch.moduel.my.healthbox.model.HealthBoxGroup;
import com.caldenex.healthsearch.moduel.my.healthbox.model.HealthBoxItem;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;
import com.caldenex.uilibrary.titlebar.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医宝盒
 */

public class HealthBoxFragment extends HsListFragment {

    /**
     * Replaced by a new list on every createAdapter call, so a list taken from this field earlier
     * stops being updated.
     */
    List<HealthBoxGroup> groups = new ArrayList<>();
    /**
     * Holds the adapter from the latest createAdapter call; each call builds a new one.
     */
    BaseSingleTypeAdapter<HealthBoxGroup> adapter;

    @Override
    protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
        // Each call rebuilds both the group list and the adapter rather than reusing the fields.
        return createAdapter();
    }

    protected BaseMultiTypeAdapter createAdapter() {
        // Empties the old list before the field is pointed at a new one, so any holder of the old
        // list sees it empty.
        groups.clear();

        // Double-brace initialisation creates anonymous ArrayList subclasses. Item order is
        // significant because convertItem binds each item by its index.
        groups = new ArrayList<HealthBoxGroup>() {{
            add(new HealthBoxGroup("名医会诊", new ArrayList<HealthBoxItem>() {{
                // Only the first item of each group passes a drawable, which becomes the row icon;
                // the others pass 0. The last argument is the statistics event id sent on tap.
                add(new HealthBoxItem("1", "问医生", HealthBoxUrls.ASK_DOCTOR_URL, R.drawable.icon_health_box_1,"click_askdoc"));
                add(new HealthBoxItem("1", "预约转诊", HealthBoxUrls.EXPERT_BOOKING_URL, 0, "click_book"));
                add(new HealthBoxItem("1", "家庭医生", HealthBoxUrls.FAMILY_DOCTOR_URL, 0, "click_familydoc"));
                add(new HealthBoxItem("1", "电话医生", HealthBoxUrls.PHONE_DOCTOR_URL, 0,"click_teldoc"));
                add(new HealthBoxItem("1", "免费提问", HealthBoxUrls.ASK_FREE_URL, 0,"click_ask"));
            }}));
            add(new HealthBoxGroup("疾病自查", new ArrayList<HealthBoxItem>() {{
                add(new HealthBoxItem("1", "查疾病", HealthBoxUrls.DISEASE_QUERY_URL, R.drawable.icon_health_box_2,"click_disease"));
                add(new HealthBoxItem("1", "常见疾病", HealthBoxUrls.COMMON_DISEASE_URL, 0,"click_hotdisea"));
                add(new HealthBoxItem("1", "智能导诊", HealthBoxUrls.SMART_DIAGNOSIS_URL, 0,"click_diag"));
                add(new HealthBoxItem("1", "附近医院", HealthBoxUrls.NEARBY_HOSPITAL_URL, 0,"click_hos"));
                add(new HealthBoxItem("1", "健康百科", HealthBoxUrls.HEALTH_WIKI_URL, 0,"click_wiki"));
            }}));
            add(new HealthBoxGroup("药品大全", new ArrayList<HealthBoxItem>() {{
                add(new HealthBoxItem("1", "找药品", HealthBoxUrls.MEDICINE_SEARCH_URL, R.drawable.icon_health_box_3,"click_medi"));
                add(new HealthBoxItem("1", "疾病找药", HealthBoxUrls.DISEASE_MEDICINE_URL, 0,"click_diseamedi"));
                add(new HealthBoxItem("1", "部位找药", HealthBoxUrls.BODY_MEDICINE_URL, 0,"click_bodymedi"));
                add(new HealthBoxItem("1", "附近药店", HealthBoxUrls.NEARBY_PHARMACY_URL, 0,"click_farm"));
                add(new HealthBoxItem("1", "中药百科", HealthBoxUrls.CHINESE_MEDICINE_URL, 0,"click_phar"));
            }}));
        }};

        adapter = new BaseSingleTypeAdapter<HealthBoxGroup>(getActivity()) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_health_box;
            }

            @Override
            protected void convertItem(ViewHolder holder, HealthBoxGroup item, int position) {
                // A null group leaves the recycled row showing whatever it held before.
                if (item != null) {
                    holder.setText(R.id.tv_title, item.getTitle());
                    final List<HealthBoxItem> entries = item.getItems();
                    // Indices 0 to 4 are read below, so a group needs at least five items; this
                    // check only rules out a null or empty list.
                    if (entries != null && !entries.isEmpty()) {
                        holder.setBackgroundRes(R.id.iv_icon,entries.get(0).getIconRes());
                        holder.setText(R.id.tv_name1, entries.get(0).getName());
                        holder.setText(R.id.tv_name2, entries.get(1).getName());
                        holder.setText(R.id.tv_name3, entries.get(2).getName());
                        holder.setText(R.id.tv_name4, entries.get(3).getName());
                        holder.setText(R.id.tv_name5, entries.get(4).getName());
                        // The first entry's click target is the whole item1 container, while the
                        // other four use their text views directly.
                        View mainEntry = holder.getView(R.id.item1);
                        View topLeftEntry = holder.getView(R.id.tv_name2);
                        View topRightEntry = holder.getView(R.id.tv_name3);
                        View bottomLeftEntry = holder.getView(R.id.tv_name4);
                        View bottomRightEntry = holder.getView(R.id.tv_name5);

                        // Listeners are set again on every bind, so a recycled row always opens
                        // the entries of the group now shown in it.
                        bindItemClick(mainEntry, 0, entries);
                        bindItemClick(topLeftEntry, 1, entries);
                        bindItemClick(topRightEntry, 2, entries);
                        bindItemClick(bottomLeftEntry, 3, entries);
                        bindItemClick(bottomRightEntry, 4, entries);

                    }
                }
            }

        };
        // Gives the adapter the list just built, so rows appear in the order the groups were
        // added.
        adapter.setData(groups);
        return adapter;
    }

    /**
     * Reads the item when the tap happens rather than at bind time, so it reflects the list's
     * content at that moment.
     */
    private void bindItemClick(View view, final int position, final List<HealthBoxItem> items) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthBoxItem item = items.get(position);
                // The event is counted before the URL is checked, so taps on entries with an empty
                // URL still count.
                StatisticalTools.eventCount(getActivity(), item.getEventId());
                final String url = item.getUrl();
                final String title = item.getName();

                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(url)) {
                    shortToast("页面url为空");
                } else {
                    DebugLogger.log("跳转：" + url);
                    // The entry's name is passed as the page title, for example "问医生" for the
                    // first entry of the first group.
                    WebHelpNavigator.open(getActivity(), url, title);
                }
            }
        });
    }

    @Override
    protected void beforeViewBind() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The base setup runs first; the title bar is shown next, and build() at the end applies
        // the title and the search item.
        super.initData(savedInstanceState);
        showCommonBaseTitle();
        titleBarBuilder.setTitleText("医宝盒");
        titleBarBuilder.addItem("搜索", R.drawable.icon_top_search, new ItemClickListener() {
            @Override
            public void onClick() {
                SearchActivity.start(getActivity());
            }
        }).build();
    }

    @Override
    public String getName() {
        // A fixed identifier returned to the base class; it is distinct from the on-screen title
        // "医宝盒".
        return "seek_service";
    }

    @Override
    protected float getDividerLineWidth() {
        // A divider width of 10, in whatever unit the base list fragment applies.
        return 10;
    }
}
