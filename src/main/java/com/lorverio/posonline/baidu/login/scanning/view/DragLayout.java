package com.lorverio.posonline.baidu.login.scanning.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A side panel that opens by sliding the main content to the right. Child 0 is the menu, child 1
 * the main content. When closed, a drag that starts at the left edge opens it; when open, any
 * horizontal drag moves it. On release it snaps open past half of the range, else closed.
 * open() and close() jump at once. The listener hears every move (percent 0 closed .. 1 open).
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	/** How far the main content slides, as part of the width. */
	private static final float RANGE = 0.6f;
	/**
	 * Width of the left edge strip in dp. At density 2, 30 dp gives 60 px.
	 */
	private static final int EDGE_DP = 30;

	private DragListener dragListener;
	/**
	 * Current shift of the main view in pixels, from 0 to range().
	 */
	private int offset = 0;
	private boolean opened = false;
	private boolean dragging = false;
	private float downX, downY, lastX;
	private final int touchSlop;
	private final int edge;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		edge = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	private int range() {
		// For example, a width of 1080 px gives 648 px.
		return (int) (getWidth() * RANGE);
	}

	private View mainView() {
		// At least two children are required; only child 1 moves.
		return getChildAt(1);
	}

	public void open() {
		opened = true;
		moveTo(range());
		if (dragListener != null) {
			dragListener.onOpen();
		}
	}

	public void close() {
		opened = false;
		moveTo(0);
		if (dragListener != null) {
			dragListener.onClose();
		}
	}

	private void moveTo(int newOffset) {
		// Clamped to 0..range. offsetLeftAndRight takes a delta, so the old offset is subtracted.
		newOffset = Math.max(0, Math.min(range(), newOffset));
		mainView().offsetLeftAndRight(newOffset - offset);
		offset = newOffset;
		// Skipped before the first layout, when range() is 0, to avoid dividing by zero.
		if (dragListener != null && range() > 0) {
			dragListener.onDrag((float) offset / range());
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// keep the state across layouts (open() may come before the first layout)
		if (!dragging) {
			offset = opened ? range() : 0;
		}
		// super.onLayout puts the child back at its laid-out position, so the shift is applied
		// again.
		mainView().offsetLeftAndRight(offset);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// when open, the shifted main content takes no touches: a tap there closes
			return opened && downX >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The drag must pass the touch slop and be mostly horizontal. When closed, it must
			// also start within the edge strip.
			if ((opened || downX < edge) && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
				lastX = ev.getX();
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// Takes the DOWN only where a drag or a closing tap can follow.
			return opened ? downX >= offset : downX < edge;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			if (dragging) {
				// Moves by the finger's travel since the last MOVE.
				moveTo(offset + (int) (ev.getX() - lastX));
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasDragging = dragging;
			dragging = false;
			if (wasDragging) {
				// Snaps open past half the range: with a range of 648, an offset above 324 opens.
				if (offset > range() / 2) {
					open();
				} else {
					close();
				}
			} else if (opened) {
				close();
			}
			return true;
		default:
			return true;
		}
	}
}
