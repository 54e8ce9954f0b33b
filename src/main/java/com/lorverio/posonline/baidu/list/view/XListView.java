package com.lorverio.posonline.baidu.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorverio.posonline.baidu.R;

/**
 * A ListView with one pull-to-refresh header row and a load-more footer row. Pulling the header
 * down past its full height and releasing calls onRefresh; tapping the footer, or scrolling to the
 * last row while loading more is enabled, calls onLoadMore. Header and footer are not selectable,
 * so item clicks arrive only for data rows (the first data row has position 1).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Receives the refresh and load-more requests. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger travel is divided by this for the header: a 90 px drag grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 means no touch is being tracked. A MOVE with no DOWN before it then starts measuring from
	 * its own position.
	 */
	private float mLastY = -1;

	// header: its root's height is the pulled distance, the content sits at the root's bottom
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	/**
	 * The natural height of the header content. Pulling the header strictly beyond it arms the
	 * refresh.
	 */
	private int mHeaderHeight;
	private boolean mRefreshing = false;

	// footer
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mPullLoadEnable = false;
	private boolean mLoadingMore = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		// Measured unconstrained before the header is attached, so the full content height counts.
		mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderContent.getMeasuredHeight();
		// The header starts collapsed.
		setHeaderHeight(0);
		// Not selectable and at position 0, so it never produces item clicks.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Not selectable either; its taps arrive only through its own click listener.
		addFooterView(mFooterView, null, false);
		setPullLoadEnable(false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Shows (true) or hides (false) the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// Changing the flag also drops any running load state.
		mLoadingMore = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setClickable(enable);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	/** Shows or hides the list while the screen loads or shows an error instead. */
	public void setListVisibility(int visibility) {
		setVisibility(visibility);
	}

	/** Every page is loaded: ends the loading state and removes the load-more footer. */
	public void loadComplete() {
		stopLoadMore();
		setPullLoadEnable(false);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh was started.
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoadingMore) {
			mLoadingMore = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load runs, so onLoadMore is not called twice before
		// stopLoadMore.
		if (!mPullLoadEnable || mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** Sets the visible header height and the matching hint: pull, release, or loading. */
	private void setHeaderHeight(int height) {
		// An upward drag can push the height negative; it is clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		}
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
		if (mRefreshing) {
			mHeaderArrow.setVisibility(View.GONE);
			mHeaderProgress.setVisibility(View.VISIBLE);
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			// Ready only when strictly taller than the natural height; an equal height is not
			// enough.
			boolean ready = height > mHeaderHeight;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderArrow.setRotation(ready ? 180 : 0);
			mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderView.getLayoutParams().height;
			// The header resizes only while the top row is shown and no refresh runs. Upward moves
			// only shrink a header that is already visible.
			if (!mRefreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				setHeaderHeight(visible + (int) (deltaY / PULL_RATIO));
				// Keeps the list pinned at the top while the header grows.
				setSelection(0);
				// The move is consumed, so the ListView does not also scroll.
				return true;
			}
			break;
		default:
			// UP, CANCEL and any other action count as a release.
			mLastY = -1;
			if (!mRefreshing && mHeaderView.getLayoutParams().height > 0) {
				if (mHeaderView.getLayoutParams().height > mHeaderHeight) {
					mRefreshing = true;
					// Snaps to the natural height with the loading hint and stays there until
					// stopRefresh.
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// a scroll ended with the footer row in view: load the next page
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
