/*
 * A horizontally scrollable tab bar: setTitles fills an inner horizontal LinearLayout with one
 * TextView per title and selects the first. A tab click or moveToTag marks that tab selected,
 * computes a scroll x that centers it where the content allows, moves the rounded highlight
 * rectangle to it and smooth-scrolls; a click also notifies the optional OnItemClickListener. Each
 * measure pass measures every tab at natural width to get the total width and the divider position
 * after the fourth tab, and places the highlight on the first tab. onDraw paints the highlight and
 * the divider, and the tab text is drawn over them.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobvista.sdk.demo.util.DrawUtil;

import java.util.ArrayList;
import java.util.List;

// 自定义PagerIndicatorH
public class PagerIndicatorH extends HorizontalScrollView implements View.OnClickListener {
	private final int cTextPaddingTop = DrawUtil.dip2px(12);
	private final int cTextPaddingBottom = DrawUtil.dip2px(12);
	private final int cTextPaddingLeftAndRight = DrawUtil.dip2px(15);
	/**
	 * Insets of the highlight rectangle inside its tab; cIndicPaddingR is its corner radius.
	 */
	private final int cIndicPaddingTop = DrawUtil.dip2px(8);
	private final int cIndicPaddingBottom = DrawUtil.dip2px(8);
	private final int cIndicPaddingLeftAndRight = DrawUtil.dip2px(8);
	private final int cIndicPaddingR = DrawUtil.dip2px(15);
	private final static int TEXT_COLOR =  	0xff707070;
	private final static int TEXT_COLOR_SELECTED = 0xFFFFFFFF;
	private final static float TEXT_SIZE_SP = 14;
	private int mCenterX;
	/**
	 * Null until setTitles runs, and onMeasure and onClick read it, so titles must be set before
	 * the view is measured.
	 */
	private List<TextView> mTextViews;
	private int mScrollToX;
	/**
	 * Highlight bounds in content coordinates, so the highlight scrolls with the tabs.
	 */
	private RectF indicRect;
	private int mCurrentSelect = 0;
	private Paint mPaint;
	private Paint mDividerPaint;
	private int mMaxTabWidth = 0; // 算出所有的tab缩起的总宽度
	private Runnable mAnimRun;
	private LinearLayout mContainer;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * x of the divider line; it stays 0 with fewer than four titles.
	 */
	private int mDividerX = 0;

	public PagerIndicatorH(Context context) {
		this(context, null);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public PagerIndicatorH(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(getContext());
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		// HorizontalScrollView holds a single child, so all tabs live in this container.
		addView(mContainer);
		indicRect = new RectF();

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xff16A086);
		
		mDividerPaint = new Paint();
		mDividerPaint.setColor(0xFFCCCCCC);
	}

	// 数据源
	public void setTitles(String[] titles) {
		mContainer.removeAllViews();
		// A new list, so click indices match the new titles only.
		mTextViews = new ArrayList<TextView>();
		for (String title : titles) {
			mTextViews.add(CreateTitleView(title));
		}
		setCurrentItem(0);
	}

	public void moveToTag(int tag) {
		setCurrentItem(tag);
		// Order matters: calcScrollOffset finds the tab through isSelected, so setCurrentItem has
		// to run first.
		calcScrollOffset();
		this.smoothScrollTo(mScrollToX, 0);
	}

	private void createAndMeasureLine() {
		
	}


	private TextView CreateTitleView(String title) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView t = new TextView(getContext());// 将TextView存放在集合中！！！
		t.setText(title);
		t.setTextColor(TEXT_COLOR);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		t.setPadding(cTextPaddingLeftAndRight, cTextPaddingTop,
				cTextPaddingLeftAndRight, cTextPaddingBottom);
		t.setGravity(Gravity.CENTER);
		t.setOnClickListener(this);// 给嵌套的个数设置独立的点击事件
		mContainer.addView(t, -1, params);
		return t;
	}

	// 嵌套TextView的位移
	private void MeasureTitles() {
		int i = 0;
		mMaxTabWidth = 0;
		for (TextView v : mTextViews) {
			i++;
			// Widths are summed from the left, the same way the container places the tabs.
			// Example: tabs 100, 120, 80 and 90 wide give mDividerX = 390, the right edge of the
			// fourth tab.
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mMaxTabWidth += v.getMeasuredWidth();
			
			// 分隔线画在第4个标题之后
			if(i == 4){
				mDividerX = mMaxTabWidth;
			}
			
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mCenterX = getMeasuredWidth() / 2;
		MeasureTitles();
		// Each measure pass puts the highlight inside the first tab, inset by 8 dp on every side.
		if(mTextViews.size() > 0){
			View view = mTextViews.get(0);
			indicRect.left = cIndicPaddingLeftAndRight;
			indicRect.right = view.getMeasuredWidth() - cIndicPaddingLeftAndRight;
			indicRect.top = cIndicPaddingTop;
			indicRect.bottom = view.getMeasuredHeight() - cIndicPaddingBottom;
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw runs before the children are drawn, so the tab text appears over the highlight
		// and the divider.
		canvas.drawRoundRect(indicRect, cIndicPaddingR, cIndicPaddingR, mPaint);
		canvas.drawLine(mDividerX, cIndicPaddingTop, mDividerX, getHeight()-cIndicPaddingBottom , mDividerPaint);
		super.onDraw(canvas);
	}

	private void setCurrentItem(int index) {
		// 遍历标题栏上的TextView
		for (int i = 0; i < mTextViews.size(); i++) {
			if (index == i) {
				mTextViews.get(i).setSelected(true);
				mTextViews.get(i).setTextColor(TEXT_COLOR_SELECTED);
			} else {
				mTextViews.get(i).setSelected(false);
				mTextViews.get(i).setTextColor(TEXT_COLOR);
			}
		}
		mCurrentSelect = index;
	}

	// 偏移计算
	private void calcScrollOffset() {
		int tagTotalW = 0;
		int size = mTextViews.size();
		for (int i = 0; i < size; i++) {
			View child = mTextViews.get(i);
			if (child.isSelected()) {
				int newOffset = tagTotalW + child.getMeasuredWidth() / 2;
				// Example: width 600 (center 300), four tabs 200 wide, total 800. Tab 3 has its
				// center at 500, and 800-500=300 is not < 300, so the scroll x is 200. Tab 4 has
				// its center at 700, and 100 < 300, so the scroll x is 800-600=200, the rightmost
				// position. Tab 1 gives 0.
				if (newOffset > mCenterX && tagTotalW != 0) {
					if (mMaxTabWidth - newOffset < mCenterX) {
						mScrollToX = mMaxTabWidth - getMeasuredWidth();
					} else {
						mScrollToX = newOffset - mCenterX;// 目标位置的控制
					}
				} else {
					mScrollToX = 0;
				}
				// For a tab starting at 400 that is 200 wide, the highlight spans 400 + inset to
				// 600 - inset.
				indicRect.left = cIndicPaddingLeftAndRight + tagTotalW;
				indicRect.right = child.getMeasuredWidth() + tagTotalW - cIndicPaddingLeftAndRight;
				indicRect.top = cIndicPaddingTop;
				indicRect.bottom = child.getMeasuredHeight() - cIndicPaddingBottom;
				break;
			}
			tagTotalW += child.getMeasuredWidth();
		}
	}
	
	@Override
	public void onClick(View v) {
		int size = mTextViews.size();
		for (int i = 0; i < size; i++) {
			if (mTextViews.get(i) == v) {
				moveToTag(i);
				// The listener is told after the bar has moved; calling moveToTag directly does
				// not notify it.
				if(mOnItemClickListener != null){
					mOnItemClickListener.OnItemClick(i);
				}
				break;
			}
		}
	}
	
	public interface OnItemClickListener{
		public void OnItemClick(int index);
	}
}
