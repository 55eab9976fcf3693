/*
 * Builds a title bar in code from four child views placed in a RelativeLayout, then routes their
 * clicks. Each click asks the TitleViewListener first. The back image and the right button fall
 * back to a default when the listener is absent or returns false. Setters change text and
 * visibility after construction, and onMeasure fixes the bar's height when the parent gives no
 * exact size.
 */
package com.caldenex.oauth.widget.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.oauth.R;

/**
 * Title bar with a back image on the left, the title in the middle and, on the right, a text
 * button (shown once it has text) and an image (hidden until asked for).
 */
public class TitleViewWithBack extends RelativeLayout {

    private ImageView leftImage;
    private TextView titleText;
    private TextView rightBtn;
    private ImageView rightImage;
    /**
     * May stay null; every click handler checks it before use.
     */
    private TitleViewListener titleViewListener;
    /**
     * Called for the right button only when the title listener is absent or returns false from
     * onRightBtnClick.
     */
    private View.OnClickListener rightButtonListener;

    public TitleViewWithBack(Context context) {
        this(context, null);
    }

    public TitleViewWithBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Padding of 12dp in pixels; at density 2.0 this is 24px.
        int pad = (int) (12 * density);
        setBackgroundColor(getResources().getColor(R.color.widget_title_bg));
        // Also the fixed height that onMeasure uses unless the parent gives an exact size.
        setMinimumHeight((int) (48 * density));
        int textColor = getResources().getColor(R.color.widget_title_text);

        leftImage = new ImageView(context);
        leftImage.setImageResource(android.R.drawable.ic_menu_revert);
        leftImage.setPadding(pad, pad, pad, pad);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftImage, lp);

        titleText = new TextView(context);
        titleText.setTextColor(textColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);

        rightImage = new ImageView(context);
        rightImage.setPadding(pad, pad, pad, pad);
        // No image is set here; it stays hidden until setRightImageVisibility shows it.
        rightImage.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImage, lp);

        rightBtn = new TextView(context);
        rightBtn.setTextColor(textColor);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightBtn.setGravity(Gravity.CENTER_VERTICAL);
        rightBtn.setPadding(pad, 0, pad, 0);
        // Stays hidden until setRightBtnText gets non-empty text or setRightBtnVisibility is
        // called.
        rightBtn.setVisibility(GONE);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightBtn, lp);

        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the screen unless the listener returns true. If the context is not an
                // Activity, such as a wrapper, the click has no effect.
                if ((titleViewListener == null || !titleViewListener.onLeftImgClick())
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        rightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleViewListener != null) {
                    // The returned value is not used; this image has no default action.
                    titleViewListener.onRightImgClick();
                }
            }
        });
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true from onRightBtnClick consumes the click, so rightButtonListener is
                // skipped; with neither listener set, the click does nothing.
                if ((titleViewListener == null || !titleViewListener.onRightBtnClick())
                        && rightButtonListener != null) {
                    rightButtonListener.onClick(v);
                }
            }
        });
    }

    /** A bar not given an exact height is as tall as its minimum height (centred children would fill the screen). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // AT_MOST or UNSPECIFIED becomes EXACTLY the minimum height, e.g. 48dp is 144px at
            // density 3.0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    /**
     * Shows the right button with this text; an empty text hides it.
     */
    public void setRightBtnText(String text) {
        rightBtn.setText(text);
        // Null is shown as empty text, so either null or "" clears the label and hides the button.
        rightBtn.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setRightBtnClickable(boolean clickable) {
        rightBtn.setClickable(clickable);
    }

    public void setLeftImageVisibility(int visibility) {
        leftImage.setVisibility(visibility);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setTitleViewListener(TitleViewListener titleViewListener) {
        this.titleViewListener = titleViewListener;
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        this.rightButtonListener = listener;
    }
}
