/*
 * Keeps the caret at the end of the text. Whenever the selection collapses to a single caret
 * position, it is moved to the end; range selections are left as they are.
 */
package com.sybetro.gauge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Objects;

/**
 * 光标始终移动到文本末尾的输入框
 */
public class CursorEndEditText extends AppCompatEditText {
    public CursorEndEditText(Context context) {
        super(context);
    }

    public CursorEndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CursorEndEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // requireNonNull throws if getText returns null.
        if (selStart == selEnd) {
            setSelection(Objects.requireNonNull(getText()).length());
        }
    }
}
