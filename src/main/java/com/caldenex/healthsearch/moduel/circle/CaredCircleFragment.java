/*
 * Shows the circles the current user has joined, fetched with ServiceProvider.getCaredCircle and
 * the id from UserInfoCenter on every resume and refresh. The response callback either fills the
 * adapter and redraws the list, or shows the no-data layout and wires its tv_to_recommend view to
 * switch the owning MyCircleFragment to its recommend tab. Load-more answers false at once, so the
 * list is one page.
 */
package com.caldenex.healthsearch.moduel.circle;

import android.view.View;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.my.CaredCircleRspEntity;
import com.caldenex.healthsearch.moduel.circle.adapter.CaredCircleAdapter;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

import rx.Subscriber;

public class CaredCircleFragment extends HSPullToRefreshAndLoadMoreFragment {

	/**
	 * Created lazily by getListRvAdapter; the response callback calls setData on it directly,
	 * relying on the adapter having been created first.
	 */
	private CaredCircleAdapter adapter;
	/**
	 * Owning tab pager, set by MyCircleFragment.initTabs; while it is null, taps on the no-data
	 * button do nothing.
	 */
	private MyCircleFragment myCircleFragment;

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onResume() {
	    super.onResume();
		// Reloads on every resume with no subscriber, so no one is notified when the data lands.
		initOrRefreshData(null);
	}
	
	@Override
	public void refresh() {
	    super.refresh();
		initOrRefreshData(null);
	}

	@Override
	protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
		if(adapter == null){
			adapter = new CaredCircleAdapter(getActivity());
		}
		return adapter;
	}

	@Override
	protected void loadMoreData(Subscriber<Boolean> subscriber) {
		// Reports at once that there is no further page, because the whole list comes from one
		// request.
		subscriber.onNext(false);
	}

	@Override
	public void initOrRefreshData(final Subscriber<Boolean> subscriber) {
		ServiceProvider.getCaredCircle(UserInfoCenter.getInstance().getUserId(), new DataResponseCallback() {

			@Override
			public void onResponse(BaseData response) {
				// An answer that comes after the view is gone has nothing left to show.
				if (getView() == null) {
					return;
				}
				// A null response, a code other than 10000, missing data or data of another type
				// all count as empty: the no-data view is shown and its tv_to_recommend view, if
				// the layout has one, gets a click handler.
				if(response == null || response.getCode() != 10000 || response.getData() == null || !(response.getData() instanceof CaredCircleRspEntity)){
					showNoDataView();
					if(getView().findViewById(R.id.tv_to_recommend) != null){
						// A tap moves the parent pager to index 1, the recommend tab.
						getView().findViewById(R.id.tv_to_recommend).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(myCircleFragment != null){
									myCircleFragment.selectRecommendTab();
								}
							}
						});
					}
					return;
				}
				CaredCircleRspEntity data = (CaredCircleRspEntity)response.getData();
				// A well-formed response with a null or empty list gets the same empty handling.
				if(data.getData() == null || data.getData().isEmpty()){
					showNoDataView();
					if(getView().findViewById(R.id.tv_to_recommend) != null){
						getView().findViewById(R.id.tv_to_recommend).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(myCircleFragment != null){
									myCircleFragment.selectRecommendTab();
								}
							}
						});
					}
					return;
				}
				// Undoes an earlier no-data state, so the list is visible again before its items
				// change.
				hideNoDataView();
				adapter.setData(data.getData());
				notifyAdapterDataChanged();
				// Only a subscriber passed in by the base class is told; onResume and refresh pass
				// null.
				if(subscriber != null){
					subscriber.onNext(true);
				}
			}
		}, "flag");

	}

	@Override
	protected int getNoDataLayoutResId() {
		return R.layout.item_circle_no_data;
	}

	@Override
	protected float getDividerLineWidth() {
		return 0.5f;
	}

	@Override
	protected int getDividerColorResId() {
		return R.color.common_divider_color;
	}

	@Override
	protected void showNoDataView() {
		super.showNoDataView();
		// Also hides the list itself so only the no-data layout shows; hideNoDataView sets it back
		// to visible.
		if(getView().findViewById(R.id.recyclerView) != null){
			getView().findViewById(R.id.recyclerView).setVisibility(View.GONE);
		}
	}

	@Override
	protected void hideNoDataView() {
		super.hideNoDataView();
		if(getView().findViewById(R.id.recyclerView) != null){
			getView().findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
		}
	}

	public MyCircleFragment getMyCircleFragment() {
		return myCircleFragment;
	}

	public void setMyCircleFragment(MyCircleFragment myCircleFragment) {
		this.myCircleFragment = myCircleFragment;
	}
}
