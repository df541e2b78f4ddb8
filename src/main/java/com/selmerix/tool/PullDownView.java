/*
 * A vertical layout holding a hidden header and a ListView whose footer acts as a "more" button.
 * Touch events on the list are watched. A press that starts with the list at its top and moves
 * down more than PULL_DISTANCE shows the header, and releasing past that distance calls onRefresh.
 * Clicking the footer calls onMore. The flags isRefreshing and isLoadingMore block repeat calls
 * until the owner calls notifyDidRefresh or notifyDidMore.
 */
package com.selmerix.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmerix.Activity.R;

/**
 * 下拉刷新列表：列表在顶部时向下拉动后松开即刷新，点击底部"更多"加载下一页。
 */
public class PullDownView extends LinearLayout implements View.OnTouchListener, View.OnClickListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/** 下拉超过此距离（像素）松开后刷新 */
	private static final int PULL_DISTANCE = 60;

	private ListView mListView;
	private View mHeader;
	private TextView mHeaderText;
	private ProgressBar mHeaderLoading;
	private View mFooter;
	private TextView mFooterText;
	private ProgressBar mFooterLoading;
	private OnPullDownListener mListener;
	/**
	 * -1 marks a gesture that did not start at the top, so pulling is ignored for that gesture.
	 */
	private float mDownY = -1;
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.pulldown_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pulldown_header_text);
		mHeaderLoading = (ProgressBar) mHeader.findViewById(R.id.pulldown_header_loading);
		mHeader.setVisibility(GONE);
		addView(mHeader);

		mListView = new ListView(context);
		mListView.setOnTouchListener(this);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mFooter = inflater.inflate(R.layout.pulldown_footer, mListView, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.pulldown_footer_text);
		mFooterLoading = (ProgressBar) mFooter.findViewById(R.id.pulldown_footer_loading);
		mFooter.setOnClickListener(this);
		// The footer is added in the constructor, before any adapter is set, which older Android
		// versions require.
		mListView.addFooterView(mFooter, null, false);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/** 刷新结束 */
	public void notifyDidRefresh() {
		isRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	/** 加载更多结束 */
	public void notifyDidMore() {
		isLoadingMore = false;
		mFooterLoading.setVisibility(GONE);
		mFooterText.setText("更多");
	}

	@Override
	public void onClick(View v) {
		if (!isLoadingMore && mListener != null) {
			isLoadingMore = true;
			mFooterLoading.setVisibility(VISIBLE);
			mFooterText.setText("加载中...");
			mListener.onMore();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// The header appears once the drag passes the threshold, but it is not hidden again if
			// the finger moves back up before release.
			if (mDownY >= 0 && !isRefreshing && event.getY() - mDownY > PULL_DISTANCE) {
				mHeader.setVisibility(VISIBLE);
				mHeaderLoading.setVisibility(GONE);
				mHeaderText.setText("松开刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && !isRefreshing && event.getY() - mDownY > PULL_DISTANCE && mListener != null) {
				isRefreshing = true;
				mHeaderLoading.setVisibility(VISIBLE);
				mHeaderText.setText("加载中...");
				mListener.onRefresh();
			}
			// Reset on every release, so the next gesture must start at the top again.
			mDownY = -1;
			break;
		}
		// Returning false lets the ListView still scroll on the same events.
		return false;
	}

	private boolean isAtTop() {
		// True when the first row is visible and its top is not scrolled above the list, or when
		// the list has no rows.
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
	}
}
