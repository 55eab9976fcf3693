/*
 * Shows recommended circles for the current user, requested through
 * ServiceProvider.getRecommendCircle on every resume and refresh. A usable response replaces the
 * adapter's items and redraws the list; anything else goes to onLoadFailed. refreshAdapter redraws
 * the current items without a new request, and load-more always reports no further page.
 */
package com.caldenex.healthsearch.moduel.circle;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.my.RecommendCircleRspEntity;
import com.caldenex.healthsearch.moduel.circle.adapter.RecommendCircleAdapter;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

import rx.Subscriber;

public class RecommendCircleFragment extends HSPullToRefreshAndLoadMoreFragment{

	private RecommendCircleAdapter adapter;
	
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
		if(adapter == null){
			// Unlike the joined list's adapter, this one is also given this fragment.
			adapter = new RecommendCircleAdapter(getActivity(), this);
		}
		return adapter;
	}

	@Override
	public void onResume() {
	    super.onResume();
		// Reloads on each resume with no subscriber, so nobody is notified when the data arrives.
		initOrRefreshData(null);
	}

	@Override
	public void initOrRefreshData(final Subscriber<Boolean> subscriber) {
		ServiceProvider.getRecommendCircle(UserInfoCenter.getInstance().getUserId(), new DataResponseCallback() {
			@Override
			public void onResponse(BaseData response) {
				// A null response, a code other than 10000, missing data or data of another type
				// goes to onLoadFailed rather than to the no-data view used by
				// CaredCircleFragment.
				if(response == null || response.getCode() != 10000 || response.getData() == null || !(response.getData() instanceof RecommendCircleRspEntity)){
					onLoadFailed();
					return;
				}
				RecommendCircleRspEntity data = (RecommendCircleRspEntity)response.getData();
				// A well-formed response with a null or empty list is handled as a failure too.
				if(data.getData() == null || data.getData().isEmpty()){
					onLoadFailed();
					return;
				}
				// Clears any earlier no-data state before the new items are shown.
				hideNoDataView();
				adapter.setData(data.getData());
				notifyAdapterDataChanged();
				if(subscriber != null){
					subscriber.onNext(true);
				}
			}
		}, "flag");
	}
	
	public void refreshAdapter() {
		// Redraws the list from the adapter's current items; no request is made.
		notifyAdapterDataChanged();
	}
	
	@Override
	public void refresh() {
	    super.refresh();
		initOrRefreshData(null);
	}

	@Override
	protected void loadMoreData(Subscriber<Boolean> subscriber) {
		// Null-checked, and answers false to report that no further page exists.
		if(subscriber != null){
			subscriber.onNext(false);
		}
	}

	@Override
	protected float getDividerLineWidth() {
		return 0.5f;
	}

	@Override
	protected int getDividerColorResId() {
		return R.color.common_divider_color;
	}
}
