/*
 * A RelativeLayout that slides a side panel in from the left while rotating the front view about
 * its right edge with a Camera, driven by horizontal drags or by flip(). The one shared state is
 * mRotateY, from 0 (closed) to ROTATE_DEGREE_MAX (open): drawChild turns it into both child
 * transforms, updateFrame turns it into mask and side alpha, and AnimRunnable steps it frame by
 * frame. setViews must run before any touch or flip(), because those paths use vClick, vFrontView
 * and vSideView. During a drag or animation the front view is drawn from a drawing-cache snapshot,
 * and OnStateListener hears when an animation settles open or closed.
 */
package com.mobvista.sdk.demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.mobvista.sdk.demo.R;

public class FlipView extends RelativeLayout{
	@SuppressWarnings("unused")
    private static final String TAG 							= "FlipView";
	
	private static final int VERSION							= Build.VERSION.SDK_INT;
	private static final int TOUCH_FLING_THRESHOLD 	            = 500;//滑动速度阈值，超过这一速度触发自动滑动
    /**
     * Unit passed to computeCurrentVelocity, so velocities compared against the fling threshold
     * are in pixels per second.
     */
    private static final int PIXELS_PER_SECOND 					= 1000;
	private static final float ROTATE_DEGREE_ZERO 				= 0.0f;
	/**
	 * Fully open angle; mRotateY / ROTATE_DEGREE_MAX gives the open fraction, 0 when closed and 1
	 * when open.
	 */
	private static final float ROTATE_DEGREE_MAX 				= -20.0f;
	/**
	 * Degrees added to the linear angle per animation frame; the MAX and MIN values clamp the
	 * speed derived from a fling.
	 */
	private static final float ROTATE_SPEED 					= 0.7f;
	private static final float ROTATE_SPEED_MAX 				= 1.5f;
	private static final float ROTATE_SPEED_MIN 				= 0.35f;
	
	//触摸状态，用于触摸滑动时的事件抛出
	private static final int TOUCH_STATE_CLICK 	= 1;
	private static final int TOUCH_STATE_SCROLL 	= 2;
	private static final int TOUCH_STATE_ANIMATION = 3;
	private static final int TOUCH_STATE_RESTING 	= 0;
	/**
	 * Static, so every instance's init overwrites it from screen width; on a 1080 px wide screen
	 * the anim threshold is 108 px and the jitter threshold 5 px.
	 */
	private static int TOUCH_ANIM_THRESHOLD 		= 0;
    private static int TOUCH_JITTER_THRESHOLD 	= 0;
    
    private int mScreenW = 0;
    private int mScreenH = 0;
    private int mSideViewW = 0;
	private boolean mDisallowTouch = false;
	private Bitmap mBitmap;
	private Camera mFrontViewCamera;
	private Paint mPaint;
	private Matrix mFrontViewMatrix;
	private Matrix mSideViewMatrix;
	
    private int mTouchState = TOUCH_STATE_RESTING;
    private int mTouchStartX;
	private int mTouchStartY;
	private AnimRunnable mAnimRunnable = null;
	private float mRotateFrom = 0.0f;
	private float mRotateTo = 0.0f;
	private float mRotateY = 0.0f;
	private float mRotateSpeed = 0.0f;
	private DecelerateInterpolator mInterpolator;
	private VelocityTracker mVelocityTracker;
	
	private OnStateListener mOnStateListener;
	private View vFrontView;
	private View vMaskView;
	private View vSideView;
	private View vClick;
	private boolean isFlipping = false;//翻转动画标志，用于判断是否处于翻转状态
	private boolean mOpened = false;
	private boolean showFront = false;
	public FlipView(Context context) {
		super(context);
		init();
	}
	
	public FlipView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
	}
	
	public void setShowFront(boolean show){
		this.showFront = show;
	}
	
	public void setOnStateListener(OnStateListener listener){
		this.mOnStateListener = listener;
	}

	private void init(){
		mFrontViewCamera = new Camera();
		mFrontViewMatrix = new Matrix();
		mSideViewMatrix = new Matrix();
		mInterpolator = new DecelerateInterpolator();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		mScreenW = dm.widthPixels;
		mScreenH = dm.heightPixels;
		// Side panel is 45% of screen width, 486 px on a 1080 px screen, and is also how far it
		// slides.
		mSideViewW = (int) (0.45f * mScreenW);
		TOUCH_ANIM_THRESHOLD = mScreenW / 10; 
		TOUCH_JITTER_THRESHOLD = mScreenW / 200;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);  
	}
	
	public void disallowTouch(boolean disable){
		mDisallowTouch = disable;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if(child == vFrontView){
			drawFrontView(canvas, child, drawingTime);
		}else if(child == vSideView){
			drawSideView(canvas, child, drawingTime);
		}else{
			super.drawChild(canvas, child, drawingTime);
		}
		return false;
	}

	private void drawFrontView(Canvas canvas, View child, long drawingTime){
		int centerY = child.getHeight() / 2;
		// Pivot is the front view's right edge at its vertical centre, so the view swings around
		// that edge.
		float pivotX = child.getLeft() + child.getWidth();
		float pivotY = child.getTop() + centerY;
		float fraction = Math.abs(mRotateY / ROTATE_DEGREE_MAX);
		mFrontViewMatrix.reset();
		mFrontViewCamera.save();
		// Shift grows with the open fraction; fully open on a 1080 px screen moves the front view
		// 1080 * 1 * 0.22 = 237.6 px right.
		float k = mScreenW * fraction * 0.22f;
		mFrontViewCamera.translate(k, 0f, 0f);
		mFrontViewCamera.rotateY(mRotateY);
		mFrontViewCamera.getMatrix(mFrontViewMatrix);
		// Pre and post translations move the camera's rotation origin to the pivot and back.
		mFrontViewMatrix.preTranslate(-pivotX, -pivotY);
		mFrontViewMatrix.postTranslate(pivotX, pivotY);
		mFrontViewCamera.restore();
		canvas.save();
		canvas.concat(mFrontViewMatrix);
		// showFront forces live drawing, and any other scroll, flip or open state draws the
		// snapshot; without a snapshot nothing is drawn in those states.
		if(showFront){
			super.drawChild(canvas, child, drawingTime);
		}else if(mTouchState == TOUCH_STATE_SCROLL || isFlipping || mOpened){
			if(mBitmap != null){
				canvas.drawBitmap(mBitmap, 0, 0, mPaint);
			}
		}else{
			super.drawChild(canvas, child, drawingTime);
		}
		canvas.restore();
	}

    private void drawSideView(Canvas canvas, View child, long drawingTime) {
        float fraction = Math.abs(mRotateY / ROTATE_DEGREE_MAX);
        mSideViewMatrix.reset();
        // At fraction 0 the side view sits one full width off screen to the left (-486 on 1080
        // px), and at fraction 1 its left edge is at 0.
        float left = -mSideViewW + mSideViewW * fraction;
        mSideViewMatrix.postTranslate(left, 0f);
        canvas.save();
        canvas.concat(mSideViewMatrix);
        super.drawChild(canvas, child, drawingTime);
        canvas.restore();
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDisallowTouch || isFlipping || getChildCount() == 0) {
            return false;
        }
        float velocity = 0;
        float delta = 0;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	startTouch(ev);
        	// Claiming ACTION_DOWN keeps the following moves coming here when no child took the
        	// gesture.
        	return true;
        case MotionEvent.ACTION_MOVE:
        	// When no child consumed the down event, the drag is recognised here instead of in
        	// onInterceptTouchEvent.
        	if(mTouchState == TOUCH_STATE_CLICK){
        		startAnimIfNeeded(ev);
        	}
        	if(mTouchState == TOUCH_STATE_SCROLL){
        		if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.addMovement(ev);
                delta = ev.getX() - mTouchStartX;
        		// Movement inside the threshold is ignored, and the threshold is subtracted so
        		// rotation starts at zero rather than jumping.
        		if(Math.abs(delta) > TOUCH_ANIM_THRESHOLD){
        			float fraction = 0.0f;
        			// Only a rightward drag while closed opens; on 1080 px a 648 px drag gives
        			// (648 - 108) / 1080 = 0.5, so mRotateY = -10.
        			if(delta > 0.0f && !mOpened){
        				delta -= TOUCH_ANIM_THRESHOLD;
        				fraction = Math.abs(delta / mScreenW);
        				mRotateY = ROTATE_DEGREE_MAX * fraction;
        			}
        			if(delta < 0.0f && mOpened){
        				delta += TOUCH_ANIM_THRESHOLD;
        				fraction = Math.abs(delta / mScreenW);
        				// Closing runs backwards from the open angle: a -648 px drag gives
        				// fraction 0.5 and mRotateY = -20 + 10 = -10.
        				mRotateY = ROTATE_DEGREE_MAX - ROTATE_DEGREE_MAX * fraction;
        			}
        			float alphaFraction = mRotateY / ROTATE_DEGREE_MAX;
        			updateFrame(alphaFraction);
        		}
        	}
        	break;
        case MotionEvent.ACTION_UP:
        	if(mTouchState == TOUCH_STATE_SCROLL){
        		if(mVelocityTracker == null){
        			return false;
        		}
        		mVelocityTracker.addMovement(ev);
        		mVelocityTracker.computeCurrentVelocity(PIXELS_PER_SECOND);
        		velocity = mVelocityTracker.getXVelocity();
        	}
            delta = ev.getX() - mTouchStartX;
            endTouch(velocity, delta);
            break;
        default:
        	// Cancel and other actions pass zero velocity and delta, so a scroll settles by angle
        	// alone through the slow-release branch.
        	endTouch(0, 0);
        	break;
        }
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(mDisallowTouch || isFlipping)
			return false;
	     /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onTouchEvent will be called and we do the actual
         * scrolling there.
         */
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
               // Returns true once a horizontal drag is recognised, so later events are routed to
               // onTouchEvent.
               return startAnimIfNeeded(ev); 
            default:
                // Release the drag
                endTouch(0.0f, 0.0f);
        }
        return false;
    }
	
	private void startTouch(MotionEvent ev){
		 mTouchStartX = (int) ev.getX();
    	 mTouchStartY = (int) ev.getY();
    	 if (mVelocityTracker != null) {
    	     mVelocityTracker.recycle();
    	 }
    	 // Each gesture gets a fresh tracker so velocity is not mixed with an earlier gesture.
    	 mVelocityTracker = VelocityTracker.obtain();
         mVelocityTracker.addMovement(ev);
    	 mTouchState = TOUCH_STATE_CLICK;
	}
	
	private void endTouch(float velocity, float delta){	
		 if (mVelocityTracker != null) {
             mVelocityTracker.recycle();
         }
         mVelocityTracker = null;
         // A touch that never became a drag, such as a tap, leaves the frame as it is.
         if (mTouchState != TOUCH_STATE_SCROLL) {
             mTouchState = TOUCH_STATE_RESTING;
             return;
         }
         // A fast fling goes by direction and ignores the angle; speed is -velocity / 3000, so
         // 1500 px/s gives -0.5 and 6000 px/s gives -2, clamped to -1.5.
         if (Math.abs(velocity) > TOUCH_FLING_THRESHOLD) {
        	 mRotateSpeed = -velocity / 3000f;
        	 if(velocity > 0.0f){
        		 mRotateTo = ROTATE_DEGREE_MAX;
        		 if(mRotateSpeed > -ROTATE_SPEED_MIN) mRotateSpeed = -ROTATE_SPEED_MIN;
        		 if(mRotateSpeed < -ROTATE_SPEED_MAX) mRotateSpeed = -ROTATE_SPEED_MAX;
        	 }else{
        		 mRotateTo = ROTATE_DEGREE_ZERO;
        		 if(mRotateSpeed < ROTATE_SPEED_MIN) mRotateSpeed = ROTATE_SPEED_MIN;
        		 if(mRotateSpeed > ROTATE_SPEED_MAX) mRotateSpeed = ROTATE_SPEED_MAX;
        	 }
        	 smoothFlipTo();
         } else if(delta > 0.0f) {
        	if(mRotateY > ROTATE_DEGREE_MAX / 3f) {
        		mRotateTo = ROTATE_DEGREE_ZERO;
        		mRotateSpeed = ROTATE_SPEED;
        		smoothFlipTo();
        	}else{
        		mRotateTo = ROTATE_DEGREE_MAX;
        		mRotateSpeed = -ROTATE_SPEED;
        		smoothFlipTo();
        	}
         }else{
        	// On a slow leftward release it closes only when mRotateY has come back above two
        	// thirds of the open angle, about -13.33.
        	if(mRotateY > 2 * ROTATE_DEGREE_MAX / 3f) {
        		mRotateTo = ROTATE_DEGREE_ZERO;
        		mRotateSpeed = ROTATE_SPEED;
        		smoothFlipTo();
        	}else{
        		mRotateTo = ROTATE_DEGREE_MAX;
        		mRotateSpeed = -ROTATE_SPEED;
        		smoothFlipTo();
        	}
         }
         mTouchState = TOUCH_STATE_RESTING;
	}
	
	private boolean startAnimIfNeeded(MotionEvent ev){
		boolean ret = false;
		int xPos = (int)ev.getX();
       	int yPos = (int)ev.getY();
    	// Counts as a drag only past the anim threshold and when the motion is more horizontal
    	// than vertical.
    	if(Math.abs(xPos - mTouchStartX) > TOUCH_ANIM_THRESHOLD && Math.abs(yPos - mTouchStartY) < Math.abs(xPos - mTouchStartX)){
    		mTouchState = TOUCH_STATE_SCROLL;
    		showFront = false; //reset to false.
			// The front view is snapshotted at drag start, and drawFrontView draws this bitmap
			// while scrolling.
			mBitmap = getDrawingCacheBitmap();
        	vClick.setVisibility(View.VISIBLE);// block all touch event.
           	ret = true;
    	}
        return ret;
	}
	
	@SuppressLint("NewApi") 
	private GradientDrawable createGradient(){
		GradientDrawable gradient = new GradientDrawable();
		gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		gradient.setGradientCenter(0.5f, 0.5f);
		gradient.setColors(new int[] { 0x00000000, 0xBB000000 });
		float radius = 0;
		if(mScreenH > mScreenW){
			radius = 2 * mScreenH;
		}else{
			radius = 2 * mScreenW;
		}
		gradient.setGradientRadius(radius / 3f);
		return gradient;
	}
	
    /**
     * 设置FlipView 的正面视图和侧边视图
     * @param front
     * @param side
     */
	@SuppressLint("NewApi") 
    public void setViews(View front, View side){
    	// Children are appended in this order, so the side view draws over the click-blocker, the
    	// mask and the front view.
    	ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	// The front view is forced to fill the layout, keeping its own layout params if it has
    	// them.
    	vFrontView = front;
    	if(vFrontView.getLayoutParams() == null){
    		addViewInLayout(vFrontView, -1, lp, true);
    	}else{
    		ViewGroup.LayoutParams lp_front = vFrontView.getLayoutParams();
    		lp_front.width = LayoutParams.MATCH_PARENT;
    		lp_front.height = LayoutParams.MATCH_PARENT;
    		addViewInLayout(vFrontView, -1, lp_front, true);
    	}
    	// Drawing cache is enabled so getDrawingCacheBitmap can snapshot the front view.
    	vFrontView.setDrawingCacheEnabled(true);
    	vMaskView = new View(getContext());
    	vMaskView.setBackgroundResource(R.drawable.mask);
    	vMaskView.setVisibility(View.GONE);
    	addViewInLayout(vMaskView, -1, lp, true);
    	
    	vClick = new View(getContext());
    	vClick.setClickable(true);
    	// 0xFFFFFF has zero alpha, so this view is invisible; being clickable, it takes touches
    	// meant for the front view once shown.
    	vClick.setBackgroundColor(0xFFFFFF);
    	vClick.setVisibility(View.GONE);
    	LayoutParams lp_click = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	addViewInLayout(vClick, -1, lp_click, true);
    	
    	vSideView = side;
    	ViewGroup.LayoutParams lp_side = vSideView.getLayoutParams();
    	if(lp_side == null){
    		// The side view's width is mSideViewW, the same distance drawSideView slides it.
    		lp_side = new LayoutParams(mSideViewW, LayoutParams.MATCH_PARENT);
    	}else{
    		lp_side.width = mSideViewW;
    		lp_side.height = LayoutParams.MATCH_PARENT;
    	}
    	// Stays hidden until updateFrame receives a positive fraction.
    	vSideView.setVisibility(View.GONE);
    	addViewInLayout(vSideView, -1, lp_side, true);
	}

    public void flip(){
    	if(!isFlipping){
    		mRotateFrom = ROTATE_DEGREE_ZERO;
    		if(!mOpened){
    			mRotateSpeed = -ROTATE_SPEED;
    			mRotateTo = ROTATE_DEGREE_MAX;
    			showFront = false;
    		}else{
    			mRotateSpeed = ROTATE_SPEED;
    			mRotateTo = ROTATE_DEGREE_ZERO;
    			
    			// Closing draws the live front view instead of the snapshot taken when opening.
    			showFront = true;
    		}
			smoothFlipTo();
    	}
    }
    
	@SuppressLint("NewApi") 
    public void updateFrame(float fraction){
    	// Only makes the side view visible; hiding it again is left to AnimRunnable on close.
    	if(fraction > 0){
    		vSideView.setVisibility(View.VISIBLE);
    	}
    	// View.setAlpha needs API 11, so older devices skip the fade.
    	if(VERSION >= Build.VERSION_CODES.HONEYCOMB){
            if(vMaskView != null){
    			vMaskView.setVisibility(View.VISIBLE);
    			vMaskView.setAlpha(fraction);
    		}
    		if(vSideView != null){
    			vSideView.setAlpha(fraction);
    		}
    	}
    	invalidate();
    }

	private void smoothFlipTo(){
		if(mAnimRunnable == null){
            mAnimRunnable = new AnimRunnable();
		}
        // A pending frame is removed before restarting, so two runnables never step the angle
        // together.
        if (isFlipping) {
        	removeCallbacks(mAnimRunnable);
        }
        // Starting from the current angle lets a flip begun mid-drag or mid-animation continue
        // without a jump.
        mRotateFrom = mRotateY;
        mAnimRunnable.reset();
        isFlipping = true;
        mBitmap = getDrawingCacheBitmap();
        vClick.setVisibility(View.VISIBLE);
        post(mAnimRunnable);
	}
	
	private Bitmap getDrawingCacheBitmap(){
		vFrontView.setDrawingCacheEnabled(true);
		return vFrontView.getDrawingCache();
    }
	
	public interface OnStateListener{
		public void onOpen();
		public void onClose();
	}

    @SuppressLint("NewApi") 
	private class AnimRunnable implements Runnable{
    	/**
    	 * Linear angle moved by mRotateSpeed each frame; mRotateY is derived from it through the
    	 * decelerate curve.
    	 */
    	private float uniformRotate;
		public void reset(){
			uniformRotate = mRotateY;
    	}
    	
		@Override
		public void run() {
			uniformRotate += mRotateSpeed; //uniformRotate monotone
			float rotate;
			float alphaFraction = uniformRotate / ROTATE_DEGREE_MAX;
			// Overshooting the target ends the animation and pins mRotateY exactly on it.
			if(mRotateSpeed > 0.0f && uniformRotate > mRotateTo || mRotateSpeed < 0.0f && uniformRotate < mRotateTo){
				rotate = 1.0f;
				alphaFraction = 1.0f;
				mRotateY = mRotateTo;
			}else{
				// Opening from 0 at speed -0.7, the first frame gives 0.7 / 20 = 0.035, eased to 1
				// - (0.965)^2 ≈ 0.069, so mRotateY ≈ -1.38.
				float uniformFraction = (uniformRotate - mRotateFrom) / (mRotateTo - mRotateFrom);	
				uniformFraction = Math.abs(uniformFraction);
				rotate = mInterpolator.getInterpolation(uniformFraction);//modify rotate vary rate
				mRotateY = (mRotateTo - mRotateFrom) * rotate + mRotateFrom;//modify mRotate
			}
			//do update animate stuff here base on mRotateY
            updateFrame(alphaFraction);
			// Only the end branch sets rotate to exactly 1, so this runs once per animation.
			if(rotate == 1.0f){
				if(mRotateTo == ROTATE_DEGREE_MAX){
					mOpened = true;
					vClick.setVisibility(View.VISIBLE);
					if(mOnStateListener != null)mOnStateListener.onOpen();
				}
				if(mRotateTo == ROTATE_DEGREE_ZERO){
					vMaskView.setVisibility(View.GONE);
					vSideView.setVisibility(View.GONE);
					mOpened = false;
					vClick.setVisibility(View.GONE);
                    vFrontView.setDrawingCacheEnabled(false);
					if(mOnStateListener != null)mOnStateListener.onClose();
				}
				isFlipping = false;
			}else{
                // postOnAnimation on API 16 and later syncs frames to the display; older devices
                // use a 25 ms delay.
                if(VERSION >= Build.VERSION_CODES.JELLY_BEAN){
                    postOnAnimation(this);
                }else{
                    postDelayed(this, 25);
                }
			}
		}
		
    }
}
