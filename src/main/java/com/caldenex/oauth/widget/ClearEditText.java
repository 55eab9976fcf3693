/*
 * Shows a clear icon in the EditText's right compound-drawable slot only while it has focus and
 * text; a tap on it empties the field. A focus listener and a text watcher both recompute the
 * icon's visibility, and onTouchEvent catches the tap.
 */
package com.caldenex.oauth.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear icon on its right while it has focus and text; tapping the icon
 * empties it.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        // Each constructor chains to the three-argument one, so every instance gets the icon and
        // listeners.
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's normal EditText look for views made from
        // code.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // draws a drawable without bounds at zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the new text's length, so typing the first character shows the icon and
                // deleting the last one hides it.
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot (index 2) changes; the left, top and bottom drawables are passed
        // back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger-up, only while the icon is showing, and only right of width minus
        // total right padding. That area includes the icon, because getTotalPaddingRight counts
        // the compound drawable.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Emptying the text fires onTextChanged with length 0, which hides the icon again.
            setText("");
            // Consuming the event keeps the base class from moving the cursor or handling the tap
            // further.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
