/*
 * An ImageView button floated over other windows through WindowManager with TYPE_PHONE, which the
 * user can drag and which snaps to the left or right edge when released. The constructor adds the
 * button hidden and moves it to a starting spot; onResume shows it unless isShowingPop is set,
 * onPause hides it, and onDestroy removes it from the window manager. The touch listener and both
 * positioning methods share x, y and the touch offsets, and the layout params are rewritten on
 * every move.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mobvista.sdk.demo.util.DeviceInfo;

public class FloatAdView {
    public static String COMPANY = "mobvista ";
    protected static final String PUBLISER = "publiser";
    public static final String PACKAGENAME = "packageName";
    public static final String FLOAT_AD_CLOSE = COMPANY + "float ad close";
    private WindowManager wm = null;
    private WindowManager.LayoutParams wmParams = null;
    private Context mContext;
    private int mScreenWidth;
    private int mScreenHeight;
    private ImageView mBtn;
    private int mTouchStartX;
    private int mTouchStartY;
    private int mX1;
    private int mX2;
    private int mY1;
    private int mY2;
    private int x;
    private int y;
    boolean isShowingPop = false;
    private boolean mUseSDKIcon = false;
    private static final int MSG_BACK_GET_ICON = 2;
    private static final int BUTTON_DEFAULT = 0;
    private static final int MSG_UI_SET_DEFAULT_ICON = 3;
    public FloatAdView(Context context, int resId) {
        this.mContext = context;
        initFloatButton(resId);
        mScreenWidth = DeviceInfo.SCREEN_W;
        mScreenHeight = DeviceInfo.SCREEN_H;
        x = mScreenWidth;
        y = (int) (mScreenHeight * 0.7f);
        setBestPosition();
    }
    private void initFloatButton(int resId) {
        mBtn = new ImageView(mContext);
        mBtn.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input still goes to the window underneath.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.x = mScreenWidth;
        wmParams.y = (mScreenHeight - 20)/ 2;
        mTouchStartY = wmParams.y;
        mTouchStartX = wmParams.x;
        // A positive resId is used as the icon; if loading it throws, the button is left without
        // an image.
        if(resId > BUTTON_DEFAULT){
            try{
                mBtn.setImageResource(resId);
                mUseSDKIcon = true ;
            }catch(Exception e){
            }
        }
        mBtn.setOnTouchListener(new DragOnTouchListener());
        wm.addView(mBtn, wmParams);
        mBtn.setVisibility(View.GONE);
    }
    
    public void setBtnOnClickListener(View.OnClickListener l){
        mBtn.setOnClickListener(l);
    }
    
    public void onPause(){
        mBtn.setVisibility(View.GONE);
    }
    
    public void onResume(){
        if(!isShowingPop){
            mBtn.setVisibility(View.VISIBLE);
        }
    }
    
    public void onDestroy(){
        wm.removeView(mBtn);
    }

    private void updateViewPosition() {
        // Subtracting the touch point inside the button keeps the same spot of the button under
        // the finger.
        wmParams.x = x - mTouchStartX;
        wmParams.y = y - mTouchStartY;
        wm.updateViewLayout(mBtn, wmParams);
    }
    /**
     * Snaps within 100 px of the top to 0 and within 100 px of the bottom to screen height, then
     * moves x to 0 if left of centre, else to screen width; for example, x 300 on a 1080 px screen
     * gives 540 - 300 > 0, so 0.
     */
    private void setBestPosition(){
        int delt = 100;
        int bott  =  mScreenHeight - delt;
        wmParams.x = x - mTouchStartX;
        wmParams.y = y - mTouchStartY;
        if(y < delt){
            wmParams.y = 0;
        }
        else if(y > bott){
            wmParams.y = mScreenHeight;
        }
        int leftPosition = mScreenWidth / 2 - wmParams.x;
        if(leftPosition > 0){
            wmParams.x = 0;
        }
        else{
            wmParams.x = mScreenWidth;
        }
        wm.updateViewLayout(mBtn, wmParams);
    }
    class DragOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isMove = false;
            x = (int) event.getRawX();
            // Raw Y is shifted up 25 px before positioning.
            y = (int) (event.getRawY() - 25);
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = (int) event.getX();
                mTouchStartY = (int) event.getY();
                mX1 = (int)event.getRawX();
                mY1 = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                setBestPosition();
                mX2 = (int)event.getRawX();
                mY2 = (int)event.getRawY();
                // A down-to-up distance under 15 px counts as a tap; returning false then lets the
                // view's own click handling run.
                double distance = Math.sqrt((Math.abs(mX1 - mX2)*Math.abs(mX1 - mX2) +  Math.abs(mY1 - mY2)*Math.abs(mY1 - mY2)));
                if(distance < 15){
                    isMove = false;
                }
                else{
                    isMove =true;
                }
                break;
            }

            return isMove;
        }
    }
}
