/*
 * Binds recommended circles to rows of item_recommend_circle and lets the user join one from its
 * row. A tap on the join button sends the current user id and the circle id to the join service.
 * On a success code the row's item is removed from the adapter data, the owning fragment is told
 * to refresh and a toast confirms it; otherwise a failure toast is shown. A tap elsewhere on the
 * row opens the circle's URL in the web help screen.
 */
package com.caldenex.healthsearch.moduel.circle.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.utils.ImageLoader2;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.appcommon.helper.ToastUtil;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.my.RecommendCircleRspEntity;
import com.caldenex.healthsearch.moduel.circle.RecommendCircleFragment;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVSingleTypeBaseAdapter;

public class RecommendCircleAdapter extends XYWYRVSingleTypeBaseAdapter<RecommendCircleRspEntity.DataBean> {

    /**
     * Owning fragment, called back after a successful join once the item has been dropped from the
     * data list.
     */
    private RecommendCircleFragment fragment;
    public RecommendCircleAdapter(Context context, RecommendCircleFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_recommend_circle;
    }

    @Override
    protected void convert(ViewHolder holder, RecommendCircleRspEntity.DataBean item, int position) {
        bindView(holder, item, position);
    }

    protected void bindView(final ViewHolder holder, final RecommendCircleRspEntity.DataBean item, final int position) {
        ImageLoader2.getInstance().displayImage(item.getIcon_url(), holder.getView(R.id.iv_circle_img));
        holder.setText(R.id.tv_circle_name, item.getCircle_name());
        holder.setText(R.id.tv_circle_content, item.getCircle_desc());

        // Captured as a final local so the click listener sends the id of the circle bound to this
        // row.
        final String id = item.getId();
        holder.setOnClickListener(R.id.btn_circle_join, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceProvider.joinCircle(UserInfoCenter.getInstance().getUserId(), id, new DataResponseCallback() {
                    @Override
                    public void onResponse(BaseData data) {
                        // Only code 10000 counts as success; a null response or any other code
                        // takes the failure branch.
                        if (data!=null&&data.getCode()==10000){
                            ToastUtil.show("成功加入");
                            // Removes by the position captured when the row was bound, not by
                            // looking up the item.
                            getDatas().remove(position);
                            fragment.refreshAdapter();
                        }else {
                            ToastUtil.show("加入圈子失败");
                        }
                    }
                },"flag");
            }
        });

        // The whole row, apart from the join button, opens the circle page, titled with the circle
        // name.
        holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebHelpActivity.start(holder.getView(R.id.rl_root).getContext(), item.getUrl(), item.getCircle_name(), "");
            }
        });
    }
}
