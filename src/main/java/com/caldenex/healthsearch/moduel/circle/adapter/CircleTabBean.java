/*
 * Tab page entry that pairs a tab title with a string payload, both passed unchanged to the base
 * tab bean.
 */
package com.caldenex.healthsearch.moduel.circle.adapter;

import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;

public class CircleTabBean extends BaseTabPageBean<String> {

    public CircleTabBean(String title, String data) {
        super(title, data);
    }
}
