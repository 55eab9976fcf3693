/*
 * Tab entry that passes a title and a MainPagerTabItemBean to BaseTabPageBean and is marked
 * Serializable.
 */
package com.caldenex.healthsearch.entity.main;

import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;

import java.io.Serializable;

public class MainPagerTabBean extends BaseTabPageBean<MainPagerTabItemBean> implements Serializable {



    public MainPagerTabBean(String tabTitle, MainPagerTabItemBean pageItem) {
        super(tabTitle, pageItem);
    }
}
