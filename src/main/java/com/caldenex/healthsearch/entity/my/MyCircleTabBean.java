/*
 * Tab entry that passes a title and a MyCircleTabBeanItem to BaseTabPageBean; unlike
 * MainPagerTabBean, it is not Serializable.
 */
package com.caldenex.healthsearch.entity.my;

import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;

public class MyCircleTabBean extends BaseTabPageBean<MyCircleTabBeanItem> {

    public MyCircleTabBean(String tabTitle, MyCircleTabBeanItem pageItem) {
        super(tabTitle, pageItem);
    }
}
