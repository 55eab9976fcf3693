/*
 * Renders a main-list DataBean of type MainListAdapter.TYPE_ONE_IMG as a one-image row and opens
 * its search page on tap. bindItem writes the title, a tag made of the doctor's name and the
 * addtime joined by a single space, and the first image URL. The click handler builds the page URL
 * from SEARCH_HOST, the item's so_url and a fixed source parameter. It then starts H5Activity with
 * the doctor's name and photo.
 */
package com.caldenex.healthsearch.moduel.main.adapter.threeimg;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.entity.main.MainListRspEntity;
import com.caldenex.healthsearch.moduel.main.H5Activity;
import com.caldenex.healthsearch.moduel.main.adapter.MainListAdapter;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.utils.ImageLoader2;

public class MainListOneImgDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delegate_main_one_img;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isOneImgType((MainListRspEntity.DataBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (MainListRspEntity.DataBean) item, position);
    }

    public boolean isOneImgType(MainListRspEntity.DataBean item, int position) {
        return MainListAdapter.TYPE_ONE_IMG == item.getType();
    }

    public void bindItem(final ViewHolder holder, final MainListRspEntity.DataBean item, int position) {
        holder.setText(R.id.tv_one_img_title, item.getTitle());
        StringBuilder tag = new StringBuilder();
        // The item's doctor must be non-null. The addtime is appended as given, with none of the
        // relative-time formatting used by the home-feed rows.
        tag.append(item.getDoctor().getName());
        tag.append(" ");
        tag.append(item.getAddtime());
        holder.setText(R.id.tv_one_img_tag, tag.toString());
        // Only index 0 is read, so the image list needs at least one URL.
        ImageLoader2.getInstance().displayImage(item.getImgs().get(0), holder.getView(R.id.iv_one_img_img));

        holder.setOnClickListener(R.id.rl_one_img_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a so_url of "/a?id=1" gives SEARCH_HOST + "/a?id=1&from=soapp". The
                // suffix begins with "&" and does not add a "?" itself.
                StringBuilder url = new StringBuilder();
                url.append(MainConstants.SEARCH_HOST);
                url.append(item.getSo_url());
                url.append("&from=soapp");
                H5Activity.start(holder.getView(R.id.rl_one_img_root).getContext(), url.toString(), item.getDoctor().getName(), item.getDoctor()
                        .getPhoto_c(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL);
            }
        });


    }

}
