package com.caldenex.healthsearch.appcommon.base.fragment.listfragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.interfaces.rx.SimpleSubscriber;

import rx.Subscriber;

/**
 * A list with pull to refresh and load more. A pull calls initOrRefreshData and scrolling to
 * the last row calls loadMoreData, each with a subscriber the subclass answers with onNext:
 * true = loaded, false = failed or nothing more (no further load more until the next refresh).
 * A refresh also ends with onLoadFailed or showNoDataView, and a request never answered ends
 * after ANSWER_TIMEOUT_MS.
 */
public abstract class HSPullToRefreshAndLoadMoreFragment extends HsListFragment {

    static final long ANSWER_TIMEOUT_MS = 5000;

    protected SwipeRefreshLayout swipeRefreshLayout;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int refreshRequest;
    private int loadMoreRequest;
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean noDataShown;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_pull_list_fragment;
    }

    @Override
    protected void beforeViewBind() {
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.base_swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.uilib_tab_selected);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        loadingMore = false;
        noDataShown = false;
        super.onDestroyView();
    }

    /** Loads the first page again; subscriber may be null when not called by a pull. */
    public abstract void initOrRefreshData(Subscriber<Boolean> subscriber);

    protected abstract void loadMoreData(Subscriber<Boolean> subscriber);

    /**
     * Back to the top and the first page loaded again (without the pull spinner).
     */
    public void refresh() {
        if (getView() == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        startRefresh();
    }

    private void startRefresh() {
        noMoreData = false;
        final int request = ++refreshRequest;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endRefresh(request);
            }
        }, ANSWER_TIMEOUT_MS);
        initOrRefreshData(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean loaded) {
                endRefresh(request);
            }

            @Override
            public void onError(Throwable e) {
                endRefresh(request);
            }
        });
    }

    private void endRefresh(int request) {
        if (request == refreshRequest && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void checkLoadMore() {
        if (loadingMore || noMoreData || adapter == null || adapter.getItemCount() == 0
                || swipeRefreshLayout.isRefreshing()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (last < adapter.getItemCount() - 1) {
            return;
        }
        loadingMore = true;
        final int request = ++loadMoreRequest;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (request == loadMoreRequest) {
                    loadingMore = false;
                }
            }
        }, ANSWER_TIMEOUT_MS);
        loadMoreData(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean loaded) {
                if (request == loadMoreRequest) {
                    loadingMore = false;
                    noMoreData = !Boolean.TRUE.equals(loaded);
                }
            }

            @Override
            public void onError(Throwable e) {
                onNext(false);
            }
        });
    }

    /**
     * A load ended in failure: the refresh spinner and load more stop; an empty list shows the
     * no-data view.
     */
    protected void onLoadFailed() {
        endRefresh(refreshRequest);
        loadingMore = false;
        if (adapter == null || adapter.getItemCount() == 0) {
            showNoDataView();
        }
    }

    /** Redraws the rows; rows present hide the no-data view. */
    @Override
    protected void notifyAdapterDataChanged() {
        super.notifyAdapterDataChanged();
        if (noDataShown && adapter != null && adapter.getItemCount() > 0) {
            hideNoDataView();
        }
    }

    /** Layout shown when there is nothing to list. */
    protected int getNoDataLayoutResId() {
        return R.layout.base_no_data_view;
    }

    /** Shows the no-data view over the list (an answer: the refresh spinner stops). */
    protected void showNoDataView() {
        endRefresh(refreshRequest);
        if (getView() == null) {
            return;
        }
        ViewGroup container = (ViewGroup) getView().findViewById(R.id.base_no_data_container);
        if (container.getChildCount() == 0 && getNoDataLayoutResId() > 0) {
            LayoutInflater.from(getActivity()).inflate(getNoDataLayoutResId(), container, true);
        }
        container.setVisibility(android.view.View.VISIBLE);
        noDataShown = true;
    }

    protected void hideNoDataView() {
        if (getView() == null) {
            return;
        }
        getView().findViewById(R.id.base_no_data_container).setVisibility(android.view.View.GONE);
        noDataShown = false;
    }
}
