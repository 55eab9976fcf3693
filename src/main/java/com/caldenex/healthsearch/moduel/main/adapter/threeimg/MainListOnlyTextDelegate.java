/*
 * Renders a main-list DataBean whose type equals MainListAdapter.TYPE_ONLY_TEXT as a text-only row
 * with the doctor's avatar, and opens its search page on tap. bindItem sets the title, a tag made
 * of the doctor's name and the addtime separated by one space, and the avatar from the doctor's
 * photo_c. The click handler joins SEARCH_HOST, so_url and a fixed "&from=soapp" parameter, then
 * starts H5Activity with the doctor's name and photo.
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

public class MainListOnlyTextDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delegate_main_only_text;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isOnlyTextType((MainListRspEntity.DataBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (MainListRspEntity.DataBean) item, position);
    }

    public boolean isOnlyTextType(MainListRspEntity.DataBean item, int position) {
        return item.getType() == MainListAdapter.TYPE_ONLY_TEXT;
    }


    public void bindItem(final ViewHolder holder, final MainListRspEntity.DataBean item, int position) {

        holder.setText(R.id.tv_only_text_title, item.getTitle());
        StringBuilder tag = new StringBuilder();
        tag.append(item.getDoctor().getName());
        tag.append(" ");
        tag.append(item.getAddtime());
        holder.setText(R.id.tv_only_text_tag, tag.toString());
        // Both branches call displayAvatar for this view, passing null when there is no photo, so
        // every bind makes a load request for this view even without a photo.
        if (item.getDoctor().getPhoto_c() != null) {
            ImageLoader2.getInstance().displayAvatar(item.getDoctor().getPhoto_c(), holder.getView(R.id.iv_only_text_head));
        } else {
            ImageLoader2.getInstance().displayAvatar(null, holder.getView(R.id.iv_only_text_head));
        }

        //首页普通Item点击事件
        holder.setOnClickListener(R.id.rl_only_text_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resulting URL is SEARCH_HOST, then so_url as given, then "&from=soapp",
                // which is the same text as MainConstants.SO_APP_SUFFIX.
                StringBuilder url = new StringBuilder();
                url.append(MainConstants.SEARCH_HOST);
                url.append(item.getSo_url());
                url.append("&from=soapp");
                H5Activity.start(holder.getView(R.id.rl_only_text_root).getContext(), url.toString(), item.getDoctor().getName(), item.getDoctor()
                        .getPhoto_c(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL);
            }
        });
    }

}
