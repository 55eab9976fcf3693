package com.caldenex.healthsearch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * 主界面：底部三个 tab，0 首页，1 圈子广场，2 个人中心。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static final String INIT_FRAGMENT = "init_fragment";
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_circle, R.id.tab_mine};

    public static MainActivity instance;

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private int currentTab = -1;

    public static void startWithTab(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INIT_FRAGMENT, index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        switchTab(readTab(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        switchTab(readTab(intent));
    }

    /** 从 startWithTab 的 extra 或 xywyapp://xywymain?init_fragment=N 读取 tab 序号 */
    private int readTab(Intent intent) {
        int index = intent.getIntExtra(INIT_FRAGMENT, 0);
        Uri data = intent.getData();
        if (data != null && data.getQueryParameter(INIT_FRAGMENT) != null) {
            try {
                index = Integer.parseInt(data.getQueryParameter(INIT_FRAGMENT));
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
        return index >= 0 && index < TAB_IDS.length ? index : 0;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                switchTab(i);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void switchTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.main_container, fragments[index], String.valueOf(index));
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    private Fragment createTab(int index) {
        return null;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
