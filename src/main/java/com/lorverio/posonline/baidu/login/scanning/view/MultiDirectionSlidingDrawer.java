package com.lorverio.posonline.baidu.login.scanning.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorverio.posonline.baidu.R;

/**
 * A drawer with a handle and a content view that opens in one of four directions. Attributes
 * (R.styleable.MultiDirectionSlidingDrawer): direction (topToBottom 0, bottomToTop 1,
 * leftToRight 2, rightToLeft 3: where the drawer rests and which way it opens), handle and
 * content (ids of the two child views), bottomOffset (how far the closed handle is pushed out past
 * the closed edge), topOffset (the space left at the far edge when open), allowSingleTap (a tap on
 * the handle toggles) and animateOnClick (that toggle slides instead of jumping). open() and
 * close() jump at once.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	public static final int DIRECTION_TOP_TO_BOTTOM = 0;
	public static final int DIRECTION_BOTTOM_TO_TOP = 1;
	public static final int DIRECTION_LEFT_TO_RIGHT = 2;
	public static final int DIRECTION_RIGHT_TO_LEFT = 3;

	private static final int ANIMATION_MS = 250;

	private final int direction;
	/**
	 * Directions 0 and 1 slide vertically, 2 and 3 horizontally. All lengths below run along that
	 * axis.
	 */
	private final boolean vertical;
	private final int handleId;
	private final int contentId;
	private final int bottomOffset;
	private final int topOffset;
	private final boolean allowSingleTap;
	private final boolean animateOnClick;

	private View handle;
	private View content;
	private boolean expanded = false;
	/** 0 closed .. 1 open; moves during the toggle animation. */
	private float fraction = 0f;
	private ValueAnimator animator;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
		// Defaults to bottomToTop. Any value outside 0..3 is laid out like bottomToTop by the
		// default branch.
		direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, DIRECTION_BOTTOM_TO_TOP);
		// Both ids must name children of this drawer. A missing attribute gives 0, which finds no
		// view, and onFinishInflate then throws.
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		bottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
		topOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
		allowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
		animateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
		a.recycle();
		vertical = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_BOTTOM_TO_TOP;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (allowSingleTap) {
					toggle();
				}
			}
		});
	}

	public void open() {
		moveTo(true, false);
	}

	public void close() {
		moveTo(false, false);
	}

	private void toggle() {
		moveTo(!expanded, animateOnClick);
	}

	private void moveTo(boolean open, boolean animate) {
		// expanded flips at once, so a second tap during the animation reverses it from the
		// current fraction.
		expanded = open;
		if (animator != null) {
			// A running animation stops where it is, and the next one starts from that fraction.
			animator.cancel();
			animator = null;
		}
		if (!animate) {
			fraction = open ? 1f : 0f;
			// A jump is placed on the next layout pass.
			requestLayout();
			return;
		}
		animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
		animator.setDuration(ANIMATION_MS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				// Each frame places the children directly, without another measure pass.
				placeChildren();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The handle is measured with its own layout params.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical) {
			// For example, a height of 800 with a 60 px handle and a topOffset of 40 gives a
			// content length of 700. The content fills the whole cross axis.
			int length = Math.max(0, height - handle.getMeasuredHeight() - topOffset);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY));
		} else {
			int length = Math.max(0, width - handle.getMeasuredWidth() - topOffset);
			content.measure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		// The given sizes are taken as they are; the spec modes are not read.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren();
	}

	/**
	 * Places handle and content for the current fraction. d is the handle's distance from the
	 * closed edge: -bottomOffset when closed, length - handle - topOffset when open.
	 */
	private void placeChildren() {
		int length = vertical ? getHeight() : getWidth();
		int hl = vertical ? handle.getMeasuredHeight() : handle.getMeasuredWidth();
		int closedD = -bottomOffset;
		int openD = length - hl - topOffset;
		// Example: length 800, handle 60, bottomOffset 20, topOffset 40 gives closedD -20 and
		// openD 700. At fraction 0.5, d is 340.
		int d = (int) (closedD + fraction * (openD - closedD));
		int cl = vertical ? content.getMeasuredHeight() : content.getMeasuredWidth();
		int hw = handle.getMeasuredWidth();
		int hh = handle.getMeasuredHeight();
		switch (direction) {
		case DIRECTION_TOP_TO_BOTTOM: {
			int hx = (getWidth() - hw) / 2;
			handle.layout(hx, d, hx + hw, d + hh);
			// The content ends where the handle begins, so it trails behind the handle.
			content.layout(0, d - cl, getWidth(), d);
			break;
		}
		case DIRECTION_LEFT_TO_RIGHT: {
			int hy = (getHeight() - hh) / 2;
			handle.layout(d, hy, d + hw, hy + hh);
			content.layout(d - cl, 0, d, getHeight());
			break;
		}
		case DIRECTION_RIGHT_TO_LEFT: {
			// For right and bottom drawers, d is measured from the far side, so the handle's
			// position is length - hl - d.
			int hx = length - hl - d;
			int hy = (getHeight() - hh) / 2;
			handle.layout(hx, hy, hx + hw, hy + hh);
			content.layout(hx + hw, 0, hx + hw + cl, getHeight());
			break;
		}
		default: {
			int hy = length - hl - d;
			int hx = (getWidth() - hw) / 2;
			handle.layout(hx, hy, hx + hw, hy + hh);
			// The content starts right after the handle.
			content.layout(0, hy + hh, getWidth(), hy + hh + cl);
			break;
		}
		}
	}
}
