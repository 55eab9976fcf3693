/*
 * Shows a web page in an X5WebFragment, with its own top strip and an icon bar along the bottom.
 * The static starters pack the URL, title, page type, statistics id and optional share fields into
 * a serializable H5Params in the intent. beforeViewBind reads that back, and initView then sets
 * the title, builds the bottom bar for the page type and shows the web fragment; for web pages it
 * also uploads a click record. Bottom bar taps return through onItemClick, keyed by each item's
 * drawable id. Both the back arrow and the system back first try to step back inside the web
 * fragment. A shadow overlay and a popup view are shown and hidden together.
 */
package com.caldenex.healthsearch.moduel.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.helper.DeviceUtil;
import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;
import com.caldenex.healthsearch.appcommon.fragment.X5WebFragment;
import com.caldenex.healthsearch.entity.ClickStatisticBean;
import com.caldenex.healthsearch.moduel.main.adapter.BottomBarAdapter;
import com.caldenex.healthsearch.moduel.main.clickstat.ClickStatistics;
import com.caldenex.healthsearch.views.main.PopupView;
import com.caldenex.healthsearch.wxapi.ShareDialog;

import java.io.Serializable;

/**
 * H5
 */
public class H5Activity extends HSBaseActivity implements BottomBarAdapter.OnBottomBarClickListener {

    /**
     * Page type chosen by the caller; it sets the bottom bar items, whether the top strip shows
     * and whether a click record is uploaded.
     */
    public static final int TYPE_WEB = 0; //h5
    public static final int TYPE_DETAIL = 1;

    public static final String EXTRA_PARAMS = "STR_PARAMS";
    @Bind(R.id.rlv_bottom)
    RecyclerView rlvBottom;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_img)
    ImageView ivImg;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.pv_dialog)
    PopupView pvView;
    @Bind(R.id.fl_shadow)
    FrameLayout flShadow;
    @Bind(R.id.ll_top)
    LinearLayout llTop;

    private H5Params params;
    private BottomBarAdapter bottomAdapter;
    /**
     * Created in initView only when params are present; onBackPressed and the refresh item call it
     * directly.
     */
    private X5WebFragment webFragment;

    public static void start(Context context,String url,String title,String icon,int type,String statisticsId){
        // The short form leaves every share field null, so a web page opened this way gets no
        // share item.
        startFull(context,url,title,icon,type,statisticsId,null,null,null,null);
    }

    public static void startFull(Context context,String url,String title,String icon,int type,String statisticsId,
                                 String shareTitle,String shareDesc,String shareImg,String shareUrl){
        Intent intent = new Intent(context, H5Activity.class);
        H5Params params = new H5Params();
        params.imgUrl = icon;
        params.url = url;
        params.title = title;
        params.type = type;
        params.stid = statisticsId;
        params.shareUrl  = shareUrl;
        params.shareImg = shareImg;
        params.shareDesc = shareDesc;
        params.shareTitle = shareTitle;
        intent.putExtra(EXTRA_PARAMS,params);
        context.startActivity(intent);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.actitity_h5_withbar;
    }

    @Override
    protected void beforeViewBind(Bundle savedInstanceState) {
        // params is null when the extra is missing; initView then skips the title, bottom bar and
        // web fragment.
        params = (H5Params) getIntent().getSerializableExtra(EXTRA_PARAMS);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideCommonBaseTitle();
        if (params!= null){
            tvTitle.setText(params.title);
            initBottomBar();
            // The fragment's own title bar is turned off, because this screen draws its own top
            // strip and title.
            webFragment = X5WebFragment.newInstance(new X5WebFragment.ArgsBuilder()
                    .setTitle(params.title)
                    .setUrl(params.url)
                    .setStatisticsId(params.stid)
                    .setTitleBarShown(false)
                    .self());
            showFragment(webFragment);
            // Only TYPE_WEB pages upload a click record, made of the device id and the page URL.
            if (params.type == TYPE_WEB)
                ClickStatistics.upload(new ClickStatisticBean(DeviceUtil.getDeviceId(), params.url));
        }
        // Overlay and popup start hidden, and every toggle below changes both together so they
        // stay in the same state.
        flShadow.setVisibility(View.GONE);
        pvView.setVisibility(View.GONE);
        // A tap on the visible overlay hides it together with the popup.
        flShadow.setOnClickListener(new View.OnClickListener() { //添加遮罩
            @Override
            public void onClick(View v) {
                if (flShadow.getVisibility() == View.VISIBLE) {
                    flShadow.setVisibility(View.GONE);
                    pvView.setVisibility(View.GONE);
                } else {
                    flShadow.setVisibility(View.VISIBLE);
                    pvView.setVisibility(View.VISIBLE);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initBottomBar() {
        // The adapter is made once, but items below are appended without clearing, so each call
        // adds to the existing items.
        if (bottomAdapter == null) {
            //底部bar
            bottomAdapter = new BottomBarAdapter(this);
            rlvBottom.setAdapter(bottomAdapter);

        }

        // TYPE_WEB order is search, refresh, share (only when shareUrl is non-null), then menu,
        // giving three or four items; the top strip is shown.
        if (params.type == TYPE_WEB) { //h5
            BottomBarAdapter.BottomBarItem searchItem = new BottomBarAdapter.BottomBarItem();
            searchItem.setImageResId(R.drawable.bottom_search_icon);
            bottomAdapter.addData(searchItem);

            BottomBarAdapter.BottomBarItem refreshItem = new BottomBarAdapter.BottomBarItem();
            refreshItem.setImageResId(R.drawable.bottom_refresh_icon);
            bottomAdapter.addData(refreshItem);

            if (params.shareUrl != null) {
                BottomBarAdapter.BottomBarItem shareItem = new BottomBarAdapter.BottomBarItem();
                shareItem.setImageResId(R.drawable.bottom_share_icon);
                bottomAdapter.addData(shareItem);
            }
            BottomBarAdapter.BottomBarItem menuItem = new BottomBarAdapter.BottomBarItem();
            menuItem.setImageResId(R.drawable.bottom_dialog_icon);
            bottomAdapter.addData(menuItem);
            llTop.setVisibility(View.VISIBLE);
        }else if (params.type == TYPE_DETAIL){
            BottomBarAdapter.BottomBarItem backItem = new BottomBarAdapter.BottomBarItem();
            backItem.setImageResId(R.drawable.bottom_back_icon);
            bottomAdapter.addData(backItem);

            BottomBarAdapter.BottomBarItem homeItem = new BottomBarAdapter.BottomBarItem();
            homeItem.setImageResId(R.drawable.bottom_home_icon);
            bottomAdapter.addData(homeItem);

            BottomBarAdapter.BottomBarItem refreshItem = new BottomBarAdapter.BottomBarItem();
            refreshItem.setImageResId(R.drawable.bottom_refresh_icon);
            bottomAdapter.addData(refreshItem);

            BottomBarAdapter.BottomBarItem menuItem = new BottomBarAdapter.BottomBarItem();
            menuItem.setImageResId(R.drawable.bottom_dialog_icon);
            bottomAdapter.addData(menuItem);
            llTop.setVisibility(View.GONE);
        }

        bottomAdapter.setListener(this);
        // Span count equals the item count, so all icons share one row; for example four items
        // give four equal columns.
        rlvBottom.setLayoutManager(new GridLayoutManager(this, bottomAdapter.getItemCount()));
        bottomAdapter.notifyDataSetChanged();

    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 使用add的话，每次加入的fragment都不会相同。使用replace则不会叠加起来。
        transaction.replace(R.id.fl_container, fragment);
        transaction.commit();
    }

    @Override
    public void onItemClick(BottomBarAdapter.BottomBarItem item) {
        // Actions are chosen by the item's drawable id, so each icon id must appear only once in
        // the bar.
        switch (item.getImageResId()){
            case R.drawable.bottom_search_icon:
                // Opens the search screen and closes this one.
                SearchActivity.start(this);
                finish();
                break;
            case R.drawable.bottom_back_icon:
                onBackPressed();
                break;
            case R.drawable.bottom_home_icon:
                // Starts the main screen without finishing this one.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.drawable.bottom_refresh_icon:
                // Refresh goes through the web fragment's onHide.
                webFragment.onHide();
                break;
            case R.drawable.bottom_dialog_icon:
                // The menu toggle checks the popup's visibility and switches overlay and popup
                // together.
                if (pvView.getVisibility() == View.VISIBLE) {
                    flShadow.setVisibility(View.GONE);
                    pvView.setVisibility(View.GONE);
                } else {
                    flShadow.setVisibility(View.VISIBLE);
                    pvView.setVisibility(View.VISIBLE);
                }
                break;
            case R.drawable.bottom_share_icon:
                // A missing share image falls back to a fixed image URL, which is written into
                // params and so is reused on later shares.
                if (TextUtils.isEmpty(params.shareImg))
                    params.shareImg = "http://images.example/search/20170621/07c7c98afeb1b8fe4dfa19f4c27d393e75990.png";
                // The share dialog gets its title, description, image and URL from params; this
                // item exists only when shareUrl was non-null.
                new ShareDialog(this,params.shareTitle,params.shareDesc,params.shareImg,params.shareUrl);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup header is filled at construction; refresh it after a login started from it.
        pvView.updateData();
    }

    @Override
    public void onBackPressed(){
        // goBack returns true when the web fragment handled the step; only otherwise does the
        // activity close.
        boolean isBack = webFragment.goBack();
        if (!isBack)
            super.onBackPressed();
    }

    /**
     * Serializable so that all page settings travel as one intent extra under EXTRA_PARAMS.
     */
    public static class H5Params implements Serializable {
        public int type;
        public String title;
        public String url;
        public String imgUrl;
        public String stid;
        public String shareTitle;
        public String shareDesc;
        public String shareImg;
        public String shareUrl;
    }

}
