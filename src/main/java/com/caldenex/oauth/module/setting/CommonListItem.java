/*
 * Holds one plain settings row: its display name plus two flags that decide whether the separator
 * above and the separator below the row are shown. The one-argument constructor hides both
 * separators, and the three-argument form sets them directly.
 */
package com.caldenex.oauth.module.setting;

public class CommonListItem {

    /**
     * 选择项名字
     */
    private String name;

    /**
     * 上分割线是否显示
     */
    private boolean topGapShow;

    /**
     * 下分割线是否显示
     */
    private boolean bottomGapShow;

    public CommonListItem(String name) {
        this.name = name;
        this.topGapShow = false;
        this.bottomGapShow = false;
    }

    public CommonListItem(String name, boolean topGapShow, boolean bottomGapShow) {
        this.name = name;
        this.topGapShow = topGapShow;
        this.bottomGapShow = bottomGapShow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTopGapShow() {
        return topGapShow;
    }

    public void setTopGapShow(boolean topGapShow) {
        this.topGapShow = topGapShow;
    }

    public boolean isBottomGapShow() {
        return bottomGapShow;
    }

    public void setBottomGapShow(boolean bottomGapShow) {
        this.bottomGapShow = bottomGapShow;
    }
}
