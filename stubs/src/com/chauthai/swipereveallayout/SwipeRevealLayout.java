// Small replacement for chauthai's SwipeRevealLayout 1.4 (not served on Maven Central): two
// children, the secondary (first) behind the main (second) one; dragging the main view to the left
// reveals the secondary view. open/close, lockDrag, the swipe and drag-state listeners, and the
// fields ViewBinderHelper touches (mOnLayoutCount, mAborted, mDragHelper) as the library has them.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

public class SwipeRevealLayout extends ViewGroup {
    public static final int STATE_CLOSE = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_DRAGGING = 4;

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    public interface DragStateChangeListener {
        void onDragStateChanged(int state);
    }

    public int mOnLayoutCount = 0;
    public boolean mAborted = false;
    public final ViewDragHelper mDragHelper;

    private View mainView;
    private View secondaryView;
    private int state = STATE_CLOSE;
    private boolean lockDrag = false;
    private boolean openOnLayout = false;
    private SwipeListener swipeListener;
    private DragStateChangeListener dragStateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        // The attributes go only to ViewGroup, and the library's own ones such as dragEdge and
        // mode are never read, so here the secondary view always sits at the right edge and the
        // main view always slides left, whatever the layout asks for.
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                mAborted = false;
                if (lockDrag) return false;
                mDragHelper.captureChildView(mainView, pointerId);
                return false;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(Math.min(left, 0), -secondaryWidth());
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return secondaryWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward release speed opens and any rightward one closes, however slow, and
                // only a release at zero speed falls back to the halfway point; the library first
                // compares the speed with its minimum fling velocity.
                boolean open = xvel < 0 || (xvel == 0 && -mainView.getLeft() > secondaryWidth() / 2);
                if (open) open(true);
                else close(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (swipeListener != null && secondaryWidth() > 0) {
                    swipeListener.onSlide(SwipeRevealLayout.this, -left / (float) secondaryWidth());
                }
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int dragState) {
                if (dragState == ViewDragHelper.STATE_DRAGGING) {
                    setState(STATE_DRAGGING);
                } else if (dragState == ViewDragHelper.STATE_IDLE) {
                    setState(mainView.getLeft() == 0 ? STATE_CLOSE : STATE_OPEN);
                }
            }
        });
    }

    private int secondaryWidth() {
        return secondaryView == null ? 0 : secondaryView.getWidth();
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        if (dragStateChangeListener != null && old != newState) {
            dragStateChangeListener.onDragStateChanged(newState);
        }
        if (swipeListener != null && old != newState) {
            if (newState == STATE_OPEN) swipeListener.onOpened(this);
            else if (newState == STATE_CLOSE) swipeListener.onClosed(this);
        }
    }

    public void open(boolean animation) {
        openOnLayout = true;
        mAborted = false;
        if (mainView == null) return;
        if (animation && mDragHelper.smoothSlideViewTo(mainView, -secondaryWidth(), mainView.getTop())) {
            setState(STATE_OPENING);
            postInvalidateOnAnimation();
        } else {
            mDragHelper.abort();
            mainView.offsetLeftAndRight(-secondaryWidth() - mainView.getLeft());
            setState(STATE_OPEN);
        }
    }

    public void close(boolean animation) {
        openOnLayout = false;
        mAborted = false;
        if (mainView == null) return;
        if (animation && mDragHelper.smoothSlideViewTo(mainView, 0, mainView.getTop())) {
            setState(STATE_CLOSING);
            postInvalidateOnAnimation();
        } else {
            mDragHelper.abort();
            mainView.offsetLeftAndRight(-mainView.getLeft());
            setState(STATE_CLOSE);
        }
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    public boolean isClosed() {
        return state == STATE_CLOSE;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        dragStateChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mainView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAborted = false;
        int width = r - l;
        if (secondaryView != null) {
            int sw = secondaryView.getMeasuredWidth();
            secondaryView.layout(width - sw, 0, width, secondaryView.getMeasuredHeight());
        }
        if (mainView != null) {
            int left = openOnLayout ? -secondaryWidth() : 0;
            mainView.layout(left, 0, left + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
        }
        mOnLayoutCount++;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag) return super.onInterceptTouchEvent(ev);
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag) return super.onTouchEvent(event);
        mDragHelper.processTouchEvent(event);
        return true;
    }
}
