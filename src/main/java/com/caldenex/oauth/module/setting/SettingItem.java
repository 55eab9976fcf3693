/*
 * Wraps either a button row or a common row so both kinds can sit in one list. Each constructor
 * stores its argument and sets type to match, and the adapter delegates choose a layout from type.
 * Only the constructors keep type in step with the stored field; the setters change each one
 * separately.
 */
package com.caldenex.oauth.module.setting;

public class SettingItem {

    /**
     * 按钮条目
     */
    private BtnItem btnItem;

    /**
     * 一般条目
     */
    private CommonListItem commonListItem;

    /**
     * 目前条目的类型
     */
    private Type type;

    public SettingItem(BtnItem btnItem) {
        this.btnItem = btnItem;
        this.type = Type.BUTTON;
    }

    public SettingItem(CommonListItem commonListItem) {
        this.type = Type.COMMON_ITEM;
        this.commonListItem = commonListItem;
    }

    public BtnItem getBtnItem() {
        return btnItem;
    }

    public void setBtnItem(BtnItem btnItem) {
        this.btnItem = btnItem;
    }

    public CommonListItem getCommonListItem() {
        return commonListItem;
    }

    public void setCommonListItem(CommonListItem commonListItem) {
        this.commonListItem = commonListItem;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type {
        BUTTON,COMMON_ITEM
    }
}
