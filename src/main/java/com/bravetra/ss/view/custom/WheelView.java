/*
 * A vertical picker that shows five rows of adapter text, centres one and can draw a label beside
 * it. Drags reach scrollBy through a GestureDetector. Flings run a Scroller whose positions
 * computeScroll turns into more scrollBy steps. scrollBy folds the accumulated pixel offset into
 * whole-item moves of currentItem. Releasing the finger, or the end of a fling, zeroes the offset
 * so the current row snaps to the centre, and onDraw paints the rows around currentItem shifted by
 * that offset.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮选择器：上下拖动或快速滑动，停在某一项；中间一项旁显示标签
 */
public class WheelView extends View {

    public interface WheelAdapter {
        String getItem(int index);

        int getItemsCount();

        int getMaximumLength();
    }

    /**
     * onMeasure makes the view this many rows tall. onDraw paints rows from −3 to +3, one beyond
     * each edge, so partly scrolled rows at the edges still appear.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private String label;
    private boolean cyclic;
    private int currentItem;
    private int itemHeight;
    /** 当前项偏离中线的像素，正数朝向下一项 */
    private float offset;
    /**
     * The Scroller position already applied, so computeScroll can pass scrollBy only the change
     * since the last frame.
     */
    private int lastFlingY;
    private Paint itemPaint;
    private Paint centerPaint;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    public WheelView(Context context) {
        super(context);
        initView(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(16 * density);
        itemPaint.setColor(0xFF999999);
        centerPaint = new Paint(itemPaint);
        centerPaint.setTextSize(20 * density);
        centerPaint.setColor(0xFF333333);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current y, so moving the finger up
                // increases offset and advances toward the next item.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // The velocity is negated to match that sign. The y limits are unbounded, so
                // friction ends the fling, or the edge clamp in scrollBy does when the wheel is
                // not cyclic.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        // There is no range check: index must lie within 0..getItemsCount() − 1. Zeroing offset
        // centres the item.
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public String getItemText(int index) {
        return adapter.getItem(index);
    }

    private void scrollBy(float distance) {
        int count = adapter.getItemsCount();
        offset += distance;
        // Rounding keeps offset within half an item of the centre. With itemHeight 80, offset 30
        // and distance 20: offset becomes 50, steps is 1, the next item becomes current and offset
        // becomes −30.
        int steps = Math.round(offset / itemHeight);
        int item = currentItem + steps;
        offset -= steps * itemHeight;
        if (cyclic) {
            // Wraps into 0..count − 1, negatives included: −1 with 5 items gives 4.
            item = (item % count + count) % count;
        } else if (item < 0 || item >= count) {
            // Past either end the wheel stops at the first or last item, drops the remainder and
            // cancels any fling.
            item = item < 0 ? 0 : count - 1;
            offset = 0;
            scroller.forceFinished(true);
        }
        currentItem = item;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items there is nothing to scroll, and scrollBy divides by the item count; the
        // event is still consumed.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // The detector runs first, so a fling begun by this ACTION_UP has already started the
        // scroller. The offset is then kept, and computeScroll zeroes it when the fling ends;
        // otherwise it is zeroed now.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            offset = 0;
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // getCurrY is measured from the fling's start, so subtracting lastFlingY gives
            // scrollBy only this frame's movement.
            scrollBy(scroller.getCurrY() - lastFlingY);
            lastFlingY = scroller.getCurrY();
            if (scroller.isFinished()) {
                offset = 0;
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Estimates the widest item as the maximum length times the width of "0", adds twice the
        // label width, and onMeasure then adds one itemHeight. For example, a 20 px digit, a
        // length of 4 and a 30 px label give 80 + 60 + itemHeight.
        int width = adapter == null ? 0 : (int) (centerPaint.measureText("0") * adapter.getMaximumLength());
        if (label != null) {
            width += (int) centerPaint.measureText(label) * 2;
        }
        setMeasuredDimension(resolveSize(width + itemHeight, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Paint paint = i == 0 ? centerPaint : itemPaint;
            // Rows are shifted up by offset. Since ascent is negative, subtracting (ascent +
            // descent) / 2 lowers the baseline so the text is vertically centred on its row.
            float baseline = centerY + i * itemHeight - offset - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(adapter.getItem(index), centerX, baseline, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, itemPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, itemPaint);
        if (label != null) {
            // Both paints centre text on x, so this places the label's left edge itemHeight / 8
            // past the right edge of the current item's text.
            float labelX = centerX + (centerPaint.measureText(adapter.getItem(currentItem)) + centerPaint.measureText(label)) / 2 + itemHeight / 8f;
            canvas.drawText(label, labelX, centerY - (centerPaint.ascent() + centerPaint.descent()) / 2, centerPaint);
        }
    }
}
