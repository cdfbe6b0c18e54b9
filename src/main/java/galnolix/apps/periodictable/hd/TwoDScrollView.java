/*
 * onInterceptTouchEvent recognises a drag once the finger passes the touch slop. onTouchEvent then
 * turns finger movement into scrollBy calls, which end in the clamping scrollTo. Every scroll
 * change goes out through onScrollChanged to the registered panes. Their follow method copies only
 * the allowed axes, and isFollowing stops them from passing the move any further.
 */
package galnolix.apps.periodictable.hd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Holds one child larger than itself and scrolls it both ways with a finger drag, clamped to the
 * child's size. Panes given with setListener follow this one's scrolling; setScrollType(1) makes a
 * pane take only the vertical part, setScrollType(2) only the horizontal part.
 */
public class TwoDScrollView extends FrameLayout {
	private static final int SCROLL_VERTICAL = 1;
	private static final int SCROLL_HORIZONTAL = 2;

	/**
	 * Panes that mirror this one's scrolling. A pane moves only if it is registered on the view
	 * that actually scrolled, because followers do not forward a move.
	 */
	private final ArrayList<TwoDScrollView> listeners = new ArrayList<TwoDScrollView>();
	/**
	 * The default, 0, both takes and gives both axes.
	 */
	private int scrollType = 0;
	private boolean isFollowing = false;
	private boolean isDragging = false;
	private float lastX, lastY;
	private int touchSlop;

	public TwoDScrollView(Context context) {
		super(context);
		init(context);
	}

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(TwoDScrollView pane) {
		listeners.add(pane);
	}

	public void setScrollType(int type) {
		scrollType = type;
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// The child takes the size it wants in both directions.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// The parent's specs and used space are not passed on, so the child can grow larger than
		// this view; that extra size is the scroll range.
		child.measure(unspecified, unspecified);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// The range is 0 to child size minus view size: a child 1000 wide in a 400-wide view
			// allows 0 to 600. A child smaller than the view gives a negative upper bound, which
			// max turns into 0.
			x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
			y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
		}
		super.scrollTo(x, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A move taken from another pane is not handed on, so it does not echo back.
		if (!isFollowing) {
			for (TwoDScrollView pane : listeners) {
				pane.follow(this, l, t);
			}
		}
	}

	private void follow(TwoDScrollView source, int x, int y) {
		// An axis is copied only if neither side is limited to the other axis. A vertical-only
		// source therefore passes no x, and the follower keeps its own.
		boolean takeX = scrollType != SCROLL_VERTICAL && source.scrollType != SCROLL_VERTICAL;
		boolean takeY = scrollType != SCROLL_HORIZONTAL && source.scrollType != SCROLL_HORIZONTAL;
		isFollowing = true;
		// Goes through the clamping scrollTo, so each pane stays within its own child's range.
		scrollTo(takeX ? x : getScrollX(), takeY ? y : getScrollY());
		isFollowing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Taps reach the children; a move past the touch slop becomes a drag.
				if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
					isDragging = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				break;
		}
		// Returning true takes the rest of the gesture away from the child, and the following
		// events go to onTouchEvent.
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// lastX and lastY still hold the down point when a drag is taken over, so the
				// first scroll includes the slop distance already moved.
				int dx = (int) (lastX - ev.getX());
				int dy = (int) (lastY - ev.getY());
				scrollBy(dx, dy);
				// The anchor moves only by the whole pixels scrolled, so the fraction is kept.
				// With last 300 and the finger at 269.6, dy is 30 and last becomes 270, carrying
				// the 0.4 into the next move.
				lastX -= dx;
				lastY -= dy;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isDragging = false;
				break;
		}
		// Consuming every event, including the down, keeps the rest of the gesture coming here
		// when no child takes it.
		return true;
	}
}
