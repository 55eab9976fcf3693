/*
 * Renders a home-feed ViewsBean as a text-only row with the author's avatar and opens the article
 * page on tap. It accepts items whose t_json type equals HomeFeedAdapter.TYPE_ONLY_TEXT, which is
 * 0, and convert casts each item and calls bindItem. bindItem fills in the title, the
 * name-and-time tag, the avatar, and the reply count for circle items. It then attaches a click
 * handler that starts H5Activity in either its plain form or its share-enabled form.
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

public class HomeOnlyTextDelegate implements ItemViewDelegate {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delegate_main_only_text;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isOnlyTextType((HomeFeedRspEntity.DataBean.ViewsBean) item, position);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindItem(holder, (HomeFeedRspEntity.DataBean.ViewsBean) item, position);
    }

    public boolean isOnlyTextType(HomeFeedRspEntity.DataBean.ViewsBean item, int position) {
        // Items of any type other than 0 are left for the other registered delegates to claim.
        return HomeFeedAdapter.TYPE_ONLY_TEXT == item.getT_json().getType();
    }


    public void bindItem(final ViewHolder holder, final HomeFeedRspEntity.DataBean.ViewsBean item, int position) {

        holder.setText(R.id.tv_only_text_title, item.getT_json().getTitle());
        StringBuilder tag = new StringBuilder();
        tag.append(item.getT_json().getName());
        // Three spaces separate the author's name from the formatted time, as in the other
        // home-feed delegates.
        tag.append("   ");
        tag.append(HomeFeedAdapter.formatRelativeTime(item.getT_json().getCreatetime()));//时间戳格式化
        holder.setText(R.id.tv_only_text_tag, tag.toString());
        // A null avatar URL loads nothing; the row's last picture is cleared for the empty one.
        if (item.getT_json().getUseravatar() != null) {
            ImageLoader2.getInstance().displayAvatar(item.getT_json().getUseravatar(), holder.getView(R.id.iv_only_text_head));
        } else {
            ImageLoader2.getInstance().displayAvatar(null, holder.getView(R.id.iv_only_text_head));
        }

        if (HomeFeedAdapter.FROM_CIRCLE.equals(item.getT_from())) {
            holder.setVisible(R.id.tv_replies_num, true);
            // Replies arrive as a string; null or "" becomes "0", and any other value is shown
            // unchanged.
            String replyNum =
                    (item.getT_json().getReplies() == null || item.getT_json().getReplies().equals("")) ? "0" : item.getT_json().getReplies();
            holder.setText(R.id.tv_replies_num, replyNum);
        } else {
            // The count must be hidden on every bind, because a recycled row may still show a
            // count left over from a circle item.
            holder.setVisible(R.id.tv_replies_num, false);
        }

        //首页普通Item点击事件
        holder.setOnClickListener(R.id.rl_only_text_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without share data the page opens through start; otherwise startFull also
                // receives the share title, content, image and link. Both receive the item URL
                // with SO_APP_SUFFIX appended, the category and the avatar.
                if (item.getT_json().getShare() == null) {
                    H5Activity.start(holder.getView(R.id.rl_only_text_root).getContext(), item.getT_json().getUrl() + MainConstants.SO_APP_SUFFIX, item
                            .getT_json().getCategory(), item.getT_json().getUseravatar(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL);
                } else {
                    H5Activity.startFull(holder.getView(R.id.rl_only_text_root).getContext(), item.getT_json().getUrl() + MainConstants.SO_APP_SUFFIX,
                            item
                                    .getT_json()
                                    .getCategory(), item.getT_json().getUseravatar(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL,
                            item.getT_json().getShare()
                                    .getTitle(), item.getT_json().getShare().getContent(), item.getT_json().getShare().getImg(), item.getT_json()
                                    .getShare()
                                    .getLink());
                }
            }
        });


    }

}
