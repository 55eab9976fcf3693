package com.caldenex.healthsearch.moduel.main.adapter.threeimg;

import android.view.View;
import android.widget.ImageView;

import com.e.a.a.a.a_2;
import com.e.a.a.a.c_2;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.entity.main.MainListRspEntity;
import com.caldenex.healthsearch.moduel.main.H5Activity;
import com.caldenex.healthsearch.moduel.main.adapter.MainListAdapter;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.utils.ImageLoader2;

public class MainListOneImgDelegate implements a_2 {


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_delegate_main_one_img;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isOneImgType((MainListRspEntity.DataBean) item, position);
    }

    @Override
    public void convert(c_2 holder, Object item, int position) {
        bindItem(holder, (MainListRspEntity.DataBean) item, position);
    }

    public boolean isOneImgType(MainListRspEntity.DataBean item, int position) {
        return MainListAdapter.TYPE_ONE_IMG == item.getType();
    }

    public void bindItem(final c_2 holder, final MainListRspEntity.DataBean item, int position) {
        holder.a(R.id.tv_one_img_title, item.getTitle());
        StringBuilder name = new StringBuilder();
        // getDoctor() must be non-null. The add time is shown as received, not passed through
        // formatRelativeTime.
        name.append(item.getDoctor().getName());
        name.append(" ");
        name.append(item.getAddtime());
        holder.a(R.id.tv_one_img_tag, name.toString());
        // At least one image URL is required, or get(0) throws.
        ImageLoader2.getInstance().displayImage(item.getImgs().get(0), (ImageView) holder.a(R.id.iv_one_img_img));

        holder.a(R.id.rl_one_img_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder url = new StringBuilder();
                url.append(MainConstants.SEARCH_HOST);
                url.append(item.getSo_url());
                url.append("&from=soapp");
                H5Activity.start(holder.a(R.id.rl_one_img_root).getContext(), url.toString(), item.getDoctor().getName(), item.getDoctor()
                        .getPhoto_c(), H5Activity.TYPE_WEB, MainConstants.EVENT_HEADLINE_DETAIL);
            }
        });


    }

}
