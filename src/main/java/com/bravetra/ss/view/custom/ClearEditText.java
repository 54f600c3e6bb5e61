/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text, and rechecks this on every focus and text change. A touch released over that icon empties
 * the field, and shake jiggles the view sideways.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        initView();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Bounds are needed because setCompoundDrawables uses a drawable's existing bounds;
        // without them the icon would draw at zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Indexes 0 to 3 are left, top, right and bottom, and only the right one is replaced.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // If this runs before initView has set clearDrawable, hasFocus() is false, so only null is
        // placed.
        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap released on the clear icon empties the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // With width 400, paddingRight 16, a 48-pixel icon and no drawable padding,
            // totalPaddingRight is 64, so a tap at x between 336 and 384 clears the field; the
            // empty text then hides the icon.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    /**
     * 输入有误时左右晃动
     */
    public void shake() {
        // Moves up to 10 pixels as a sine wave over five cycles in one second, so the view swings
        // between -10 and +10 pixels five times and ends back at 0.
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(1000);
        startAnimation(animation);
    }
}
