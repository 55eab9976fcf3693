/*
 * Shows the signed-in user's followed health columns in a pull-to-refresh list. Each resume
 * reloads the list through initOrRefreshData. The reply is either shown in the shared adapter or
 * replaced by the empty view. Loading more never fetches anything, so the list holds only what one
 * request returns.
 */
package com.caldenex.healthsearch.moduel.my.myfollow.fragment;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.my.HealthAccountRspEntity;
import com.caldenex.healthsearch.entity.my.HealthItemEntity;
import com.caldenex.healthsearch.moduel.my.myfollow.adapter.HealthItemAdapter;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

import java.util.List;

import rx.Subscriber;

/**
 * 我的关注 - 健康专栏
 */

public class HealthAccountListFragment extends HSPullToRefreshAndLoadMoreFragment{

    /**
     * Created lazily by getListRvAdapter and then reused, so initOrRefreshData writes into the
     * same adapter the list shows.
     */
    HealthItemAdapter adapter;


    @Override
    public String getName() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes a null subscriber, so the callback must check it before reporting success.
        initOrRefreshData(null);
    }

    @Override
    protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
        // The same instance is returned on every call, so data set on it stays attached to the
        // list.
        if(adapter == null){
            adapter=new HealthItemAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected void loadMoreData(Subscriber<Boolean> subscriber) {
        // The whole list comes from one request.
        subscriber.onNext(false);
    }

    @Override
    public void initOrRefreshData(final Subscriber<Boolean> subscriber) {
        // The request is keyed by the user id from UserInfoCenter; "flag" is passed as the call's
        // last argument.
        ServiceProvider.getFollowedHealthAccount(UserInfoCenter.getInstance().getUserId(), new DataResponseCallback() {
            @Override
            public void onResponse(BaseData response) {
                // Any payload that is not a HealthAccountRspEntity gives null items and falls into
                // the empty-view branch below.
                List<HealthItemEntity> items = response.getData() instanceof HealthAccountRspEntity
                        ? ((HealthAccountRspEntity) response.getData()).getData() : null;
                // A guest, a user who follows none and a failed request all get the empty view.
                if(response.getCode() != 10000 || items == null || items.isEmpty()){
                    showNoDataView();
                    return;
                }
                // Hides any empty view left by an earlier load before the new items replace the
                // adapter's data.
                hideNoDataView();
                adapter.setData(items);
                notifyAdapterDataChanged();
                // A resume-driven reload passes null here, so only a pull-to-refresh gets its
                // success reported.
                if(subscriber != null){
                    subscriber.onNext(true);
                }
            }
        }, "flag");
    }
}
