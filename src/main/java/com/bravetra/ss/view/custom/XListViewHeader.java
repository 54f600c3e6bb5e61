/*
 * Header of a pull-to-refresh list. It starts at height zero and is revealed through
 * setVisiableHeight. setState moves between normal, ready and refreshing. The arrow turns up on
 * entering ready and back down on returning from ready to normal. While refreshing, the arrow
 * gives way to a progress bar. The hint text changes to match each state. state holds the previous
 * state, because both the early return and the choice of animation depend on it.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravetra.ss.view.R;

/**
 * 下拉刷新：悬浮标题
 * 
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;

	public final static int STATE_READY = 1;

	public final static int STATE_REFRESHING = 2;

	/** 整个指示器的容器view */
	private LinearLayout headerView;
	/** 上拉图标 */
	private ImageView arrowImageView;
	/** 俯拉动画 */
	private Animation rotateUpAnimation;
	/** 上拉动画 */
	private Animation rotateDownAnimation;

	/** 刷新指示状态 */
	private int state = STATE_NORMAL;
	/** 正在刷新图标 */
	private ProgressBar progressBar;
	/** 刷新信息提示 */
	private TextView hintTextView;
	/**
	 * Length in milliseconds of each arrow turn.
	 */
	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化整个下拉刷新的控件组件 <br />
	 **/
	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

		headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(headerView, lp);
		setGravity(Gravity.BOTTOM);

		// The header is looked up through this view after addView, so the ids are searched inside
		// the inflated header.
		arrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// The pivot sits at 0.5 of the arrow's own size, so it spins in place. setFillAfter holds
		// the arrow at its final angle after the turn.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
		        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);

	}

	public void setState(int state) {
		// Returning early on an unchanged state keeps repeated calls from restarting the arrow
		// animation.
		if (state == this.state) {
			return; // 状态没有改变则返回
		}
		if (state == STATE_REFRESHING) {
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Only a move from ready turns the arrow back down. A move from refreshing just clears
			// any held rotation, so the arrow shows unturned.
			if (this.state == STATE_READY) {
				arrowImageView.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_REFRESHING) {
				arrowImageView.clearAnimation();
			}
			hintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(rotateUpAnimation);
				hintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}

		// The new state is stored last, because the switch above compares it with the previous
		// one.
		this.state = state;
	}

	/**
	 * 设置悬浮标题可见高度
	 */
	public void setVisiableHeight(int height) {
		// A negative request is clamped to 0, which leaves the header collapsed.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	/**
	 * 获取悬浮标题可见高度
	 */
	public int getVisiableHeight() {
		// This is the laid-out height, which can lag a height just set until the next layout pass.
		return headerView.getHeight();
	}
}
