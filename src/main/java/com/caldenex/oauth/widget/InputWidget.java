package com.caldenex.oauth.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.oauth.R;

/**
 * An input row: an EditText and, once an action handler is set, a "get code" button on its
 * right. android:hint and android:inputType written on the widget's XML tag go to the EditText
 * (e.g. textPassword for password rows).
 */
public class InputWidget extends LinearLayout {

    // Sorted by attribute id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private EditText editText;
    private TextView codeBtn;
    private InputWidgetActionHandler inputWidgetActionHandler;

    public InputWidget(Context context) {
        this(context, null);
    }

    public InputWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        codeBtn = new TextView(context);
        codeBtn.setText(R.string.widget_get_code);
        codeBtn.setTextColor(getResources().getColor(R.color.widget_code_text));
        codeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        codeBtn.setPadding(pad, pad, pad, pad);
        codeBtn.setVisibility(GONE);
        codeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputWidgetActionHandler != null) {
                    inputWidgetActionHandler.onGetIdentifyingCode();
                }
            }
        });
        addView(codeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getContent() {
        return editText.getText().toString().trim();
    }

    public void setContent(String content) {
        editText.setText(content);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getCodeBtn() {
        return codeBtn;
    }

    /**
     * The code button; its text is what a countdown changes.
     */
    public TextView getButtonText() {
        return codeBtn;
    }

    /**
     * A row with a handler shows the code button, whose tap asks the handler for a code.
     */
    public void setInputWidgetActionHandler(InputWidgetActionHandler handler) {
        this.inputWidgetActionHandler = handler;
        codeBtn.setVisibility(handler == null ? GONE : VISIBLE);
    }

    public interface InputWidgetActionHandler {
        void onGetIdentifyingCode();
    }
}
