/*
 * Runs a search screen made of a text box with live suggestions, a set of popular terms, and a
 * stored history of past searches. Typing triggers afterTextChanged, which swaps the popular-term
 * and history panel for the suggestion list and requests suggestions for the current text. Tapping
 * a suggestion, a popular term or a history entry, or pressing the search key, all end in search.
 * search moves the term to the front of the history held in UserInfoCenter's local cache, saves
 * it, opens the result page in H5Activity and finishes the hosting activity. All setup reads the
 * view fields that bindView fills in onViewCreated.
 */
package com.caldenex.healthsearch.moduel.main;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.caldenex.rx.observer.ResponseObserver;
import com.caldenex.component.datarequest.manager.RequestManager;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.utils.ActivityTracker;
import com.caldenex.utils.DensityUtil;
import com.caldenex.utils.NetworkUtil;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.healthsearch.appcommon.helper.ToastUtil;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.appcommon.views.AutoWrapView;
import com.caldenex.healthsearch.entity.main.HotWrodRspEntity;
import com.caldenex.healthsearch.entity.main.SearchAssociationRspEntity;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.healthsearch.moduel.main.adapter.SearchAssociationAdapter;
import com.caldenex.healthsearch.moduel.main.adapter.SearchHistoryAdapter;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LocalCacheMedel;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends HSBaseFragment implements TextWatcher, View.OnClickListener, SearchAssociationAdapter.OnAssociationClickListener, SearchHistoryAdapter.OnHistoryClickListener {

    /**
     * Used as the request tag both when fetching suggestions and when cancelling requests in
     * onDestroyView, which ties pending suggestion calls to this fragment's view.
     */
    public static final String TAG = "SearchFragment";
    /**
     * The keyword is appended to this prefix after Uri.encode, so spaces and non-ASCII characters
     * are percent-escaped in the final address.
     */
    public static final String SEARCH_URL_PREFIX="http://m.search.example/comse.php?from=soapp&keyword=";
    /**
     * Number of popular terms requested from the server in loadHotWords.
     */
    private static final int HOT_WORD_COUNT = 10;

    @Bind(R.id.aw_search_hot)
    AutoWrapView awHot;
    @Bind(R.id.rv_search_history)
    RecyclerView rvHistory;
    @Bind(R.id.tv_search_history_title)
    TextView tvHistoryTitle;
    @Bind(R.id.tv_search_history_clear)
    TextView tvHistoryClear;
    @Bind(R.id.et_search_enter_text)
    EditText etSearch;
    @Bind(R.id.ll_search_bottom)
    LinearLayout llBottom;
    @Bind(R.id.ll_search_history)
    LinearLayout llHistory;
    @Bind(R.id.tv_search_cancel)
    TextView tvCancel;
    @Bind(R.id.rv_search_association)
    RecyclerView rvAssociation;
    @Bind(R.id.ll_search_content)
    LinearLayout llContent;

    private SearchHistoryAdapter historyAdapter;
    private SearchAssociationAdapter associationAdapter;
    /**
     * Makes initSearchInput open the soft keyboard only on its first run; on later runs the box
     * still takes focus but the keyboard is not forced open.
     */
    private boolean keyboardShown = false;


    @Override
    public String getName() {
        return MainConstants.EVENT_INPUT_SEARCH;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void beforeViewBind() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindView fills the @Bind fields from the inflated view, so any code that touches those
        // fields must run after this call.
        bindView(view);
    }

    @Override
    protected void initView() {
        hideCommonBaseTitle();
        initSearchInput();
        refreshHistory();
        initAssociation();

        llBottom.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadHotWords();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the fragment leaves the foreground, so it does not stay over
        // the next screen.
        ActivityTracker.hideKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels any suggestion request still running under TAG, so its callback does not refill
        // the adapter after the view is gone. Hot-word requests are not registered under TAG and
        // are not cancelled here.
        RequestManager.cancelRequests(TAG);
        super.onDestroyView();
    }

    private void initSearchInput() {
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Searches on the IME search action, or on any key-down event that comes with the
                // editor action, such as a hardware Enter. Returning false lets the editor carry
                // on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    ActivityTracker.hideKeyboard(getActivity());
                    search(etSearch.getText().toString());
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(this);

        etSearch.requestFocus();
        if (!keyboardShown) {
            ActivityTracker.showKeyboard(etSearch);
            keyboardShown = true;
        }

    }

    private void refreshHistory() {
        // The adapter and layout manager are created only once; later calls, such as the one from
        // search, just reload data into the existing adapter.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(getActivity());
            historyAdapter.setListener(this);
            rvHistory.setAdapter(historyAdapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvHistory.setLayoutManager(linearLayoutManager);
        }

        // The history section is shown only when the cache and its list both exist and the list
        // holds at least one entry; a null cache, a null list or an empty list all hide it.
        if (UserInfoCenter.getInstance().getLocalCacheMedle() != null
                && UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list() != null
                && !UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list().isEmpty()) {
            historyAdapter.setData(UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list());
            historyAdapter.notifyDataSetChanged();
            llHistory.setVisibility(View.VISIBLE);
        } else {
            llHistory.setVisibility(View.GONE);
        }

    }

    private void loadHotWords() {
        // Without a connection, only a toast is shown and no request is made, so the popular-term
        // area stays empty.
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.show("您未连接网络,无法加载热门搜索数据");
        } else {
            ServiceProvider.getHotWord(HOT_WORD_COUNT, new ResponseObserver(){
                @Override
                public void onNext(Object o) {
                    showHotWords((HotWrodRspEntity) o);
                }

                public void showHotWords(final HotWrodRspEntity hotWrodRspEntity){
                    // A null or empty list leaves the popular-term area unchanged.
                    if(hotWrodRspEntity.getData() == null || hotWrodRspEntity.getData().isEmpty()){
                        return;
                    }

                    // One layout-params object is shared by every term view. Its margins are raw
                    // pixels (10 on each side), while the horizontal padding is converted from 12
                    // dp and the vertical padding is a raw 14 px.
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 10;
                    lp.topMargin = 10;
                    lp.rightMargin = 10;
                    lp.bottomMargin = 10;
                    for(int i=0; i<hotWrodRspEntity.getData().size(); i++){
                        TextView text = new TextView(getActivity());
                        text.setText(hotWrodRspEntity.getData().get(i).getItem());

                        text.setGravity(Gravity.CENTER);
                        text.setBackgroundResource(R.drawable.hotword_bkg);
                        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        text.setPadding(DensityUtil.dip2px(getContext(), 12), 14, DensityUtil.dip2px(getContext(),12), 14);
                        text.setLayoutParams(lp);
                        //点击热门数据后将数据带入搜索框
                        final String word = hotWrodRspEntity.getData().get(i).getItem();
                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                search(word);
                            }
                        });
                        // Terms are appended to awHot in the order the server returns them.
                        awHot.addView(text);
                    }
                }
            });
        }
    }

    private void initAssociation() {
        associationAdapter = new SearchAssociationAdapter(getActivity());
        associationAdapter.setListener(this);
        rvAssociation.setAdapter(associationAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvAssociation.setLayoutManager(linearLayoutManager);
    }

    private void loadAssociation() {
        // Sends the current text of the box rather than a passed-in value, so each request matches
        // what was typed when afterTextChanged fired.
        ServiceProvider.getAssociation(etSearch.getText().toString(), new DataResponseCallback() {
            @Override
            public void onResponse(BaseData baseData) {
                // The adapter is refilled only when the code check passes and the payload is a
                // SearchAssociationRspEntity; any other response leaves the previous suggestions
                // on screen.
                if (baseData.getCode() == 10000 && baseData.getData() instanceof SearchAssociationRspEntity) {
                    SearchAssociationRspEntity rspEntity = (SearchAssociationRspEntity) baseData.getData();
                    //向适配器填充数据
                    associationAdapter.setData(rspEntity.getData().getItems());
                    associationAdapter.notifyDataSetChanged();
                }
            }
        }, TAG);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; in initView, only the cancel text and the
        // bottom bar register this listener.
        switch (view.getId()) {
            case R.id.tv_search_cancel:
                getActivity().onBackPressed();
                break;
            case R.id.ll_search_bottom:
                clearHistory();
                break;

        }
    }

    private void clearHistory() {
        // The stored list is emptied and saved for any user (guests keep their own cache file), and
        // the section is hidden in every case.
        if (UserInfoCenter.getInstance().getLocalCacheMedle() != null
                && UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list() != null) {
            UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list().clear();
            UserInfoCenter.getInstance().saveLocalCacheMedel(UserInfoCenter.getInstance().getLocalCacheMedle());
        }
        llHistory.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty box shows the popular-term and history panel and hides the suggestions. Any
        // text hides that panel, shows the suggestion list and fires a new request, one per edit.
        // The setText call in search also lands here, so each search sends one more suggestion
        // request before the activity finishes.
        if (etSearch.getText().toString().equals("")) {
            llContent.setVisibility(View.VISIBLE);
            rvAssociation.setVisibility(View.GONE);
        } else {
            llContent.setVisibility(View.GONE);
            rvAssociation.setVisibility(View.VISIBLE);
            loadAssociation();
        }
    }

    private void search(final String keyword) {
        // An empty keyword only shows a toast; nothing is stored and no page opens.
        if (keyword.equals("")) {
            ToastUtil.show("内容不能为空");
        } else {
            //先填充editText
            etSearch.setText(keyword);

            //将搜索历史中相同的内容先删除再加到最前面
            if (UserInfoCenter.getInstance().getLocalCacheMedle() == null) {
                UserInfoCenter.getInstance().setLocalCacheMedel(new LocalCacheMedel());
            }
            if (UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list() == null) {
                UserInfoCenter.getInstance().getLocalCacheMedle().setSearch_hisotry_list(new ArrayList<String>());
            }

            List<String> historyList = UserInfoCenter.getInstance().getLocalCacheMedle().getSearch_hisotry_list();
            // If the term is already first, the list is left as it is; otherwise any earlier copy
            // is removed and the term is inserted at index 0. For example, searching a in [b, a,
            // c] gives [a, b, c], while searching b leaves [b, a, c] unchanged.
            if (historyList.isEmpty() || !historyList.get(0).equals(keyword)) {
                if (historyList.contains(keyword)) {
                    historyList.remove(keyword);
                }
                // The box text equals keyword here because setText ran above.
                historyList.add(0, etSearch.getText().toString());
            }
            // Saved through UserInfoCenter so the history survives a restart.
            UserInfoCenter.getInstance().saveLocalCacheMedel(UserInfoCenter.getInstance().getLocalCacheMedle());

            // Redraws the history section from the updated list before the page switch.
            refreshHistory();
            //跳转
            H5Activity.startFull(getActivity(), SEARCH_URL_PREFIX + Uri.encode(keyword), "", null, H5Activity.TYPE_DETAIL, null, null, null, null, null);
            getActivity().finish();
        }
    }

    /**
     * Taps on history entries and on suggestions both go through search, so those terms also move
     * to the front of the history.
     */
    @Override
    public void onHistoryClick(String word) {
        //点击搜索历史背后也要去搜索
        search(word);
    }

    @Override
    public void onAssociationClick(SearchAssociationRspEntity.DataBean.ItemsBean item) {
        //点击联想词进行搜索
        search(item.getText());
    }



}
