package com.caldenex.uilibrary.titlebar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldenex.healthsearch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the common title bar (layout uilib_title_bar). The title text and the back icon change
 * at once; items added with addItem appear on the right when build() runs.
 */
public class TitleBarBuilder {

    private final View titleBar;
    private final List<View> pendingItems = new ArrayList<>();

    /**
     * @param titleBar the common_toolbar view
     * @param backAction run when the back icon is clicked
     */
    public TitleBarBuilder(View titleBar, final Runnable backAction) {
        this.titleBar = titleBar;
        titleBar.findViewById(R.id.uilib_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction.run();
            }
        });
    }

    public TitleBarBuilder setTitleText(String title) {
        ((TextView) titleBar.findViewById(R.id.uilib_title_text)).setText(title);
        return this;
    }

    /**
     * An item on the right: the icon (0 = none) and the text (empty = none).
     */
    public TitleBarBuilder addItem(String text, int iconResId, final ItemClickListener listener) {
        ViewGroup items = titleBar.findViewById(R.id.uilib_title_items);
        View item = LayoutInflater.from(titleBar.getContext()).inflate(R.layout.uilib_title_item, items, false);
        ImageView icon = item.findViewById(R.id.uilib_title_item_icon);
        TextView label = item.findViewById(R.id.uilib_title_item_text);
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        } else {
            icon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(text)) {
            label.setVisibility(View.GONE);
        } else {
            label.setText(text);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        pendingItems.add(item);
        return this;
    }

    /**
     * Puts the items added since the last build on the bar.
     */
    public void build() {
        ViewGroup items = titleBar.findViewById(R.id.uilib_title_items);
        for (View item : pendingItems) {
            items.addView(item);
        }
        pendingItems.clear();
    }

    public TitleBarBuilder hideBackIcon() {
        titleBar.findViewById(R.id.uilib_title_back).setVisibility(View.GONE);
        return this;
    }

    public View getTitleBar() {
        return titleBar;
    }
}
