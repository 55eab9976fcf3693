/*
 * Renders a home-feed ViewsBean as a one-image row and opens its article page on tap. The feed
 * adapter asks isForViewType about each item, and this delegate accepts items whose t_json type
 * equals MainConstants.KIND_ONE. convert then casts the item and calls bindItem. bindItem writes
 * the title, a tag made of the author's name and the relative creation time, the first image, and
 * the reply count when the item comes from the circle source. The click handler starts either a
 * plain H5Activity page or a full page with share data, depending on whether the item has a share
 * object.
 */
package com.caldenex.healthsearch.moduel.main.adapter.threeimg;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.entity.main.HomeFeedRspEntity;
import com.caldenex.healthsearch.moduel.main.H5Activity;
import com.caldenex.healthsearch.moduel.main.adapter.HomeFeedAdapter;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.utils.ImageLoader2;

public class HomeOneImgDelegate implements ItemViewDelegate {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delegate_main_one_img;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isOneImgType((HomeFeedRspEntity.DataBean.ViewsBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (HomeFeedRspEntity.DataBean.ViewsBean) item, position);
    }

    public boolean isOneImgType(HomeFeedRspEntity.DataBean.ViewsBean item, int position) {
        return MainConstants.KIND_ONE == item.getT_json().getType();
    }

    public void bindItem(final ViewHolder holder, final HomeFeedRspEntity.DataBean.ViewsBean item, int position) {
        holder.setText(R.id.tv_one_img_title, item.getT_json().getTitle());
        StringBuilder tag = new StringBuilder();
        tag.append(item.getT_json().getName());
        tag.append("   ");
        tag.append(HomeFeedAdapter.formatRelativeTime(item.getT_json().getCreatetime()));
        holder.setText(R.id.tv_one_img_tag, tag.toString());
        // Only the first image URL is shown, so the item's image list must hold at least one
        // entry.
        ImageLoader2.getInstance().displayImage(item.getT_json().getImage().get(0), holder.getView(R.id.iv_one_img_img));
        if (HomeFeedAdapter.FROM_CIRCLE.equals(item.getT_from())) {
            holder.setVisible(R.id.tv_replies_num, true);
            // A missing or empty reply count is shown as "0", so circle items never show a blank
            // count.
            String replyNum =
                    (item.getT_json().getReplies() == null || item.getT_json().getReplies().equals("")) ? "0" : item.getT_json().getReplies();
            holder.setText(R.id.tv_replies_num, replyNum);
        } else {
            // The count is hidden again on every bind because a recycled row may still show a
            // count from an earlier circle item.
            holder.setVisible(R.id.tv_replies_num, false);
        }
        holder.setOnClickListener(R.id.rl_one_img_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the item URL with SO_APP_SUFFIX appended and pass the
                // category and avatar. Only startFull also passes the share title, content, image
                // and link.
                if (item.getT_json().getShare() == null) {
                    H5Activity.start(holder.getView(R.id.rl_one_img_root).getContext(), item.getT_json().getUrl() + MainConstants.SO_APP_SUFFIX, item
                            .getT_json().getCategory(), item.getT_json().getUseravatar(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL);
                } else {
                    H5Activity.startFull(holder.getView(R.id.rl_one_img_root).getContext(), item.getT_json().getUrl() + MainConstants.SO_APP_SUFFIX, item
                            .getT_json()
                            .getCategory(), item.getT_json().getUseravatar(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL, item.getT_json().getShare()
                            .getTitle(), item.getT_json().getShare().getContent(), item.getT_json().getShare().getImg(), item.getT_json().getShare()
                            .getLink());
                }

            }
        });
    }

}
