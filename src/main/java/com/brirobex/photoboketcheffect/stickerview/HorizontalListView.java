/*
 * Shows every adapter item side by side in one row that the finger scrolls sideways. setAdapter
 * drops the old children and resets the scroll. onLayout then creates all item views once, places
 * them left to right and records their total width. onInterceptTouchEvent and onTouchEvent share
 * lastX and dragging: a move past the touch slop turns the gesture into a drag that scrolls within
 * that width, and a lift without a drag is mapped back to the item under the finger.
 */
package com.brirobex.photoboketcheffect.stickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's items out in one row, scrolls it sideways with the finger and reports a tap
 * on an item to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Distance in pixels a finger must move before a move counts as a drag; it comes scaled for
     * the screen from ViewConfiguration.
     */
    private int touchSlop;
    /**
     * Sum of the children's measured widths from the last layout; it bounds how far the row may
     * scroll.
     */
    private int contentWidth;
    private float lastX;
    /**
     * Set once a move passes touchSlop and kept until the next ACTION_DOWN, so a lift after a drag
     * is not taken as a tap.
     */
    private boolean dragging;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // Children are built only when there are none, so the old adapter's views must go or the
        // new items would never be created.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // the lists are short, so every item gets its view once; scrolling only moves them
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                addViewInLayout(child, -1, child.getLayoutParams(), true);
            }
        }
        // Each child gets an unbounded width and the row's exact height as parent specs, then is
        // centred vertically; e.g. a 40 px child in a 100 px row gets top (100 - 40) / 2 = 30.
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, params.height));
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A child keeps its own taps; the row takes the gesture over once it turns into a drag.
        return ev.getActionMasked() != MotionEvent.ACTION_UP && onTouchEvent(ev) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(ev.getX() - lastX) > touchSlop) {
                    dragging = true;
                    // The scroll is clamped to 0..contentWidth minus the view width, or to 0 when
                    // the content is narrower; e.g. 600 px of items in a 400 px row scroll at most
                    // 200 px.
                    int maxScroll = Math.max(0, contentWidth - getWidth());
                    int scroll = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll, scroll)), 0);
                    // lastX follows each applied step, so the next move scrolls only by its own
                    // delta.
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // the children sit at their content positions, so the tap is moved by the scroll
                    float x = ev.getX() + getScrollX();
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // The child index is also the adapter position, because onLayout added
                            // one child per position in order.
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }
}
