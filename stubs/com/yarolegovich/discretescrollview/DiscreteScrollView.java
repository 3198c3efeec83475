// Stand-in for the DiscreteScrollView widget: a horizontal RecyclerView that snaps the item
// nearest its centre to the centre.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DiscreteScrollView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    /** Padding of half the free width lets the first and last items reach the centre. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            int padding = (getWidth() - getChildAt(0).getWidth()) / 2;
            if (padding != getPaddingLeft()) {
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                scrollToPosition(getChildAdapterPosition(getChildAt(0)));
                super.onLayout(changed, l, t, r, b);
            }
        }
    }

    /** The position of the centred item, also while an adapter change is pending. */
    public int getCurrentItem() {
        View view = snapHelper.findSnapView(getLayoutManager());
        return view == null ? 0 : getChildLayoutPosition(view);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd - viewStart - viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }
}
