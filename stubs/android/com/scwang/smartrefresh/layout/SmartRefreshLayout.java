// Stand-in for SmartRefreshLayout 1.0.x (not served): wraps one content view; a pull down while the
// content is at its top calls onRefresh, a pull up while it is at its end calls onLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Moves only the first child by half the drag once it passes the touch slop at the top or end, and
 * on release calls onRefresh or onLoadmore. No header or footer is drawn, and
 * finishRefresh/finishLoadmore only clear the flags, unlike SmartRefreshLayout, which animates its
 * header and footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private OnRefreshLoadmoreListener listener;
    private boolean refreshing, loading;
    private float downY;
    private int dragDir; // 1 pull down, -1 pull up, 0 none

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean pulling = track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) return listener != null && getChildCount() > 0;
        if (!pulling) return false;
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dragDir > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationY(0);
                int dir = dragDir;
                dragDir = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || dy * dir <= touchSlop) break;
                if (dir > 0) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else {
                    loading = true;
                    listener.onLoadmore(this);
                }
                break;
        }
        return true;
    }

    // Records the gesture and tells whether it has become a pull this layout handles.
    private boolean track(MotionEvent ev) {
        if (getChildCount() == 0 || listener == null) return false;
        View content = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDir == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !refreshing && !content.canScrollVertically(-1)) {
                dragDir = 1;
            } else if (dy < -touchSlop && !loading && !content.canScrollVertically(1)) {
                dragDir = -1;
            }
        }
        return dragDir != 0;
    }
}
