package com.caldenex.oauth.widget.title;

/**
 * Clicks on the parts of a {@link TitleViewWithBack}. Return true when the click is handled;
 * false lets the title view do its default (the back image finishes the screen).
 */
public interface TitleViewListener {

    boolean onLeftImgClick();

    boolean onRightImgClick();

    boolean onLeftBtnClick();

    boolean onRightBtnClick();
}
