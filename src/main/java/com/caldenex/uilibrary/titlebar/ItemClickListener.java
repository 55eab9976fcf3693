package com.caldenex.uilibrary.titlebar;

/**
 * Click on a title-bar item added through TitleBarBuilder.addItem.
 */
public interface ItemClickListener {
    void onClick();
}
