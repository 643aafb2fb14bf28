/*
 * A custom ViewGroup that lays out one TextView per page title of a bound ViewPager in a single
 * row, with a background marker behind the selected tab. setViewPager needs a pager that already
 * has an adapter; it rebuilds the marker and tabs and registers itself as the pager's page-change
 * listener, so both swipes and tab clicks end in setCurrentItem. Selecting a tab recolors the tabs
 * and, when there are more than three, computes a horizontal offset that a Scroller animates by
 * re-posting a Runnable every 25 ms. onLayout places the tabs shifted left by the current offset.
 * A selection made before the first measure, while the width is still zero, is stored and applied
 * again in onMeasure.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.DrawUtil;

import java.util.ArrayList;
import java.util.List;

// 自定义TabPageIndicator
public class PagerIndicator extends ViewGroup implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Height in pixels for the whole bar; onMeasure forces this height whatever the parent asks
	 * for, and the marker is measured to the same height so it fills the bar vertically.
	 */
	private final int cHeight = DrawUtil.dip2px(30);
	private final int cIndicatorHeight = cHeight;
	private final int cTextPaddingTop = DrawUtil.dip2px(12);
	private final int cTextPaddingBottom = DrawUtil.dip2px(12);
	private final int cTextPaddingLeftAndRight = DrawUtil.dip2px(25);
	private final static int TEXT_COLOR = 0xff444444;
	private final static int TEXT_COLOR_SELECTED = 0xFFFFFFFF;
	private final static float TEXT_SIZE_SP = 14;
	private int mCurrentIndicatorPos;
	private ViewPager mViewPager;
	/**
	 * Half the measured width; zero until the first onMeasure, and setCurrentItem reads zero as
	 * "not measured yet".
	 */
	private int mCenterX;
	private CharSequence[] mTitles;
	private List<TextView> mTextViews = new ArrayList<TextView>();
	private ImageView mIndicatorView;
	/**
	 * Shift in pixels applied to every tab in onLayout, stepped toward mTargetOffset by the scroll
	 * animation.
	 */
	private int mCurrentOffset;
	/**
	 * Offset the animation ends at; only calcXOffset sets it, otherwise it keeps its last value,
	 * starting at 0.
	 */
	private int mTargetOffset;
	private int mSelectedTabIndex;
	private Scroller mScroller;
	private Runnable mAnimRun;
	/**
	 * Becomes true once a selection has been applied with a known width; while it is false,
	 * onMeasure applies mSelectedTabIndex again.
	 */
	private boolean mIsLayout;
	private int mMaxTabWidth = 0;// 算出所有的tab缩起的总宽度

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 数据源
	@SuppressWarnings("deprecation")
	public void setViewPager(ViewPager view) {
		// Both checks run before any state changes, so a failed call leaves the current tabs in
		// place.
		if (view == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException(
					"TabPageIndicator: ViewPager.getAdapter() is null, call setAdapter() first.");
		}
		mViewPager = view;
		// A second binding replaces the marker and tabs of the first.
		removeAllViews();
		mTextViews.clear();
		// The marker is added first, at child index 0, so it is drawn below the tab TextViews
		// added after it.
		createAndMeasureLine();
		// 加载头部标题栏
		int count = adapter.getCount();
		mTitles = new CharSequence[count];
		for (int i = 0; i < count; i++) {
			mTitles[i] = adapter.getPageTitle(i);
		}
		// mTitles is never null here, so this only skips tab creation when the adapter has no
		// pages; onLayout then returns early.
		if (mTitles != null && mTitles.length > 0) {
			CreateTitles();
		}
		// setOnPageChangeListener holds a single listener, so this replaces any listener set the
		// same way.
		view.setOnPageChangeListener(this);
		setCurrentItem(0);
	}

	private void createAndMeasureLine() {
		mIndicatorView = new ImageView(getContext());
		mIndicatorView.setBackgroundResource(R.drawable.tab_indic_bg_on);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// Measured once, with unspecified width and exactly cIndicatorHeight; onLayout later sets
		// its width to the selected tab's width through layout().
		mIndicatorView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(cIndicatorHeight, MeasureSpec.EXACTLY));
		// Passing true for preventRequestLayout adds the child without asking for a new layout
		// pass.
		addViewInLayout(mIndicatorView, -1, params, true);
	}

	// 嵌套TextView的个数
	private void CreateTitles() {
		mTextViews = new ArrayList<TextView>();
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < mTitles.length; i++) {
			TextView t = new TextView(getContext());// 将TextView存放在集合中！！！
			t.setText(mTitles[i]);
			t.setTextColor(TEXT_COLOR);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			t.setPadding(cTextPaddingLeftAndRight, cTextPaddingTop,cTextPaddingLeftAndRight, cTextPaddingBottom);
			t.setGravity(Gravity.CENTER);
			t.setOnClickListener(this);// 给嵌套的个数设置独立的点击事件
			mTextViews.add(t);
			addViewInLayout(t, -1, params, true);
		}
	}

	// 嵌套TextView的位移
	private void MeasureTitles() {
		mMaxTabWidth = 0;
		for (TextView v : mTextViews) {
			// Example: a 720 px bar with 3 titles gives each tab exactly 240 px. With more than 3
			// titles, tabs take their natural width and may run past the edge, which the offset
			// scrolling then handles.
			if (mTitles.length > 3) {
				// 大于3就显示原有的方式
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			} else {
				// 宽度总数/嵌套TextView个数
				v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth()/ mTitles.length, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
			mMaxTabWidth += v.getMeasuredWidth();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced with exactly cHeight.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(cHeight,
				MeasureSpec.EXACTLY));
		mCenterX = getMeasuredWidth() / 2;
		// The tabs are measured first, so a selection made before the width was known is applied
		// now with their widths.
		MeasureTitles();
		if (!mIsLayout) {
			setCurrentItem(mSelectedTabIndex);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mTextViews.isEmpty()) {
			return;
		}
		// left根据当前偏移值来
		int left = -mCurrentOffset;
		// All tabs share padding and text size and are measured with an unspecified height, so the
		// first tab's height is used to center the whole row.
		int top = (getMeasuredHeight() - mTextViews.get(0)
				.getMeasuredHeight()) / 2;// 上下中间对齐
		// 定位Textviews
		for (int i = 0; i < mTextViews.size(); i++) {
			TextView text = mTextViews.get(i);
			text.layout(left, top, left + text.getMeasuredWidth(),top + text.getMeasuredHeight());
			// The marker takes the selected tab's horizontal bounds and sits at the bottom;
			// because its measured height equals the bar height, it covers the tab fully.
			if (text.isSelected()) {
				mIndicatorView.layout(left, getMeasuredHeight()- mIndicatorView.getMeasuredHeight(), left+ text.getMeasuredWidth(), getMeasuredHeight());
			}
			left += text.getMeasuredWidth();
		}
	}

	private void setCurrentItem(int index) {
		mSelectedTabIndex = index;
		// mCenterX充当判断条件
		if (mCenterX == 0) {
			mIsLayout = false;
		} else {
			mIsLayout = true;
			// 遍历标题栏上的TextView
			int size = mTextViews.size();
			for (int i = 0; i < size; i++) {
				TextView child = mTextViews.get(i);
				boolean isSelected = (i == index);
				child.setSelected(isSelected);
				if (isSelected) {
					child.setTextColor(TEXT_COLOR_SELECTED);// 设置选中的颜色值
				}else {
					child.setTextColor(TEXT_COLOR);
				}
			}
			// 标题范围控制
			// 标题多于3个时计算偏移，然后启动动画
			if (mTitles.length > 3) {
				calcXOffset();
			}
			playAnimation();// 动画启动器
		}
	}

	// 偏移计算
	private void calcXOffset() {
		int childLeft = 0;
		int size = mTextViews.size();
		for (int i = 0; i < size; i++) {
			View child = mTextViews.get(i);
			if (child.isSelected()) {
				int newOffset = childLeft + child.getMeasuredWidth() / 2;
				// Example: width 720 (center 360), tabs 200 px each, total 1000. Tab 2 has its
				// center at 500 > 360, and 1000-500=500 is not < 360, so the target is 140 and the
				// tab is centered. Tab 4 has its center at 900, and 1000-900=100 < 360, so the
				// target is 1000-720=280 and the last tab lines up with the right edge. The first
				// tab, or any tab whose center is left of the middle, gives 0.
				if (newOffset > mCenterX && childLeft != 0) {
					if (mMaxTabWidth - newOffset < mCenterX) {
						mTargetOffset = mMaxTabWidth - getMeasuredWidth();
					} else {
						mTargetOffset = newOffset - mCenterX;// 目标位置的控制
					}
				} else {
					mTargetOffset = 0;
				}
				break;
			}
			childLeft += child.getMeasuredWidth();
		}
	}

	// 动画演示
	private void playAnimation() {
		if (mScroller == null) {
			mScroller = new Scroller(getContext());
		}
		// A 400 ms scroll from the current offset to the target; a new call starts from wherever
		// the running animation has left mCurrentOffset.
		mScroller.startScroll(mCurrentOffset, 0, mTargetOffset
				- mCurrentOffset, 0, 400);
		if (mAnimRun == null) {
			// Created once and reused. Each run advances the scroller, stores its x as
			// mCurrentOffset and requests a layout, posting itself again every 25 ms until the
			// scroller finishes, then it snaps to the target.
			mAnimRun = new Runnable() {
				@Override
				public void run() {
					mScroller.computeScrollOffset();
					if (mScroller.isFinished()) {
						mCurrentOffset = mTargetOffset;
					} else {
						mCurrentOffset = mScroller.getCurrX();
						postDelayed(this, 25);
					}
					requestLayout();
				}
			};
		}
		post(mAnimRun);// 调用mAnimRun
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int index) {
		setCurrentItem(index);
	}

	@Override
	public void onClick(View v) {
		int size = mTextViews.size();
		for (int i = 0; i < size; i++) {
			// Tabs are matched by identity. The pager's page change then comes back through
			// onPageSelected, which updates the selection.
			if (mTextViews.get(i) == v) {
				mViewPager.setCurrentItem(i);
				break;
			}
		}
	}
}
