/*
 * Shows one feed row with a title, a doctor tag and three thumbnails. The list adapter calls
 * isForViewType to pick this delegate when an item's type equals MainListAdapter.TYPE_THREE_IMG,
 * then inflates getItemViewLayoutId and calls convert to fill the row. A tap anywhere on the row
 * root opens the item's page in H5Activity.
 */
package com.caldenex.healthsearch.moduel.main.adapter.threeimg;

import android.view.View;

import com.common.adapter.delegate.base.BaseViewHolder;
import com.common.adapter.delegate.base.ItemViewDelegate;
import com.caldenex.utils.ImageLoader2;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.entity.main.MainListRspEntity;
import com.caldenex.healthsearch.moduel.main.H5Activity;
import com.caldenex.healthsearch.moduel.main.adapter.MainListAdapter;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;

/**
 * 首页三图
 */
public class ThreeImgDelegate implements ItemViewDelegate<MainListRspEntity.DataBean> {
    @Override
    public void convert(BaseViewHolder holder, MainListRspEntity.DataBean bean, int position) {
        bindThreeImg(holder, bean, position);
    }

    @Override
    public boolean isForViewType(MainListRspEntity.DataBean item, int position) {
        return isThreeImgType(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delegate_main_three_img;
    }

    /**
     * 三图
     */
    public boolean isThreeImgType(MainListRspEntity.DataBean item,int position) {
        // The item must be non-null. Only its type decides the match, and the position is ignored.
        return MainListAdapter.TYPE_THREE_IMG == item.getType();
    }

    /**
     * 绑定三图界面
     */
    public void bindThreeImg(final BaseViewHolder holder, final MainListRspEntity.DataBean bean, int position) {
        holder.setText(R.id.tv_three_img_title,bean.getTitle());
        // getDoctor() must be non-null. For example, a doctor named "Li" and an addtime of "3h"
        // give the tag "Li 3h".
        holder.setText(R.id.tv_three_img_tag,bean.getDoctor().getName()+ " "+bean.getAddtime());

        // getImgs() must hold at least three URLs. Entries 0, 1 and 2 go to the three image views
        // in that order, and any further entries are not shown.
        ImageLoader2.getInstance().displayImage(bean.getImgs().get(0), holder.getView(R.id.iv_three_img_img1));
        ImageLoader2.getInstance().displayImage(bean.getImgs().get(1), holder.getView(R.id.iv_three_img_img2));
        ImageLoader2.getInstance().displayImage(bean.getImgs().get(2), holder.getView(R.id.iv_three_img_img3));

        holder.setOnClickListener(R.id.ll_three_img_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built when the row is tapped, not when it is bound. The appended
                // suffix starts with "&", so so_url is expected to carry its own query string.
                String url = "http://m.search.example" + bean.getSo_url() + "&from=soapp";
                // The context comes from the clicked root view. The doctor's name and photo go to
                // the page along with the web type and the headline-detail event constant.
                H5Activity.start(holder.getView(R.id.ll_three_img_root).getContext(), url, bean.getDoctor().getName(), bean.getDoctor().getPhoto_c(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL);
            }
        });
    }

}
