/*
 * Shows a full-screen dimmed overlay with three ads picked at random from five image ads,
 * presented in a swipeable pager. A title view sits above the pager, a bottom bar sits below it,
 * and dot indicators track the current page. The constructor inflates and sizes the views, styles
 * them, wires the pager and fills it through resetAd, and leaves the card hidden. displayAd starts
 * a chain: after 300 ms the card scales in with a bounce, then the title and bar slide in and the
 * dots appear, and finally auto-scroll begins. Auto-scroll stops after wrapping back to the first
 * page, on a pager touch, or on stopDisplayAd. Taps on No, on Yes or outside the card go to host
 * listeners, which can read the shown ad through getCurrentEntity; resetAd re-rolls the ads for
 * another showing.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Implements OnClickListener so the No and Yes views and every ad image share one onClick that
 * dispatches by view id.
 */
public class NativeOverLayWidget extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * The card that mMainAnimator scales in; it stays INVISIBLE until that animation starts.
     */
    private View mVwRoot;
    private TextView mTvTitle;
    private LinearLayout mLlytPoint;
    private ExViewPager mVpContent;
    private ImageView mIvPoint1, mIvPoint2, mIvPoint3;
    private LinearLayout mLlytFloodLayout;
    private TextView mTvNo;
    private TextView mTvYes;

    /**
     * Entrance animations, built once in initAnimation and chained through their listeners: the
     * card scales first, then the title and bottom bar slide.
     */
    private TranslateAnimation mFloodAnimation;
    private TranslateAnimation mTitleAnimation;
    private ScaleAnimation mMainAnimator;

    /**
     * Host callbacks; either may be null, in which case the matching tap does nothing, and both
     * receive this widget rather than the tapped view.
     */
    private OnClickListener mYesButtonClickListener;
    private OnClickListener mNoButtonClickListener;

    /**
     * Pager pages, one ImageView per entry of mEntityList in the same order, so one pager position
     * indexes both lists.
     */
    private List<ImageView> mAdWidgetList;
    /**
     * Starts empty, so the first bindViewPageData, which runs in initViewPager before resetAd
     * fills the list, builds no pages.
     */
    private List<Entity> mEntityList = new ArrayList<Entity>();

    public NativeOverLayWidget(Context context) {
        super(context);
        mContext = context;
        mAdWidgetList = new ArrayList<ImageView>();
        initView();
    }

    public void initView() {
        // Alpha 0xaa over black dims whatever lies behind the card.
        setBackgroundColor(0xaa000000);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the inflated tree as children of this layout, so the findViewById
        // calls below search this widget.
        LayoutInflater.from(mContext).inflate(R.layout.mobvista_native_overlay_widget, this, true);
        mVwRoot = this.findViewById(R.id.rlyt_root);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mLlytPoint = (LinearLayout) this.findViewById(R.id.llyt_point);
        mIvPoint1 = (ImageView) this.findViewById(R.id.iv_point_1);
        mIvPoint2 = (ImageView) this.findViewById(R.id.iv_point_2);
        mIvPoint3 = (ImageView) this.findViewById(R.id.iv_point_3);
        mLlytFloodLayout = (LinearLayout) this.findViewById(R.id.llyt_flood);
        mTvNo = (TextView) this.findViewById(R.id.tv_no);
        mTvYes = (TextView) this.findViewById(R.id.tv_yes);
        mVpContent = (ExViewPager) this.findViewById(R.id.vp_content);
        // Raising the pager and then the dots puts both above their sibling views in drawing
        // order, with the dots over the images.
        mVpContent.bringToFront();
        mLlytPoint.bringToFront();
        mTvTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The steps below run in order because initViewPager must install the adapter before
        // resetAd, whose notifyDataSetChanged calls are skipped while the pager has none.
        mVwRoot.setVisibility(View.INVISIBLE);

        // 调整控件大小
        adjustViewSize();
        // 初始化动画
        initAnimation();
        // 初始化标题和底部背景
        initTitleFloodBackground();
        // 初始化YesNoButton
        initYesNoButton();
        // 初始化ViewPage提示的小圆点
        initPoint();
        // 初始化ViewPager
        initViewPager();
        // 重置广告
        resetAd();
        // 点击广告外的区域等同于点击NoButton
        this.setClickable(true);
        // A clickable card consumes taps that land on it, so the overlay's own listener fires only
        // for taps outside the card, and those count as No.
        mVwRoot.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoButtonClickListener != null) {
                    mNoButtonClickListener.onClick(NativeOverLayWidget.this);
                }
            }
        });
        mVwRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to do
            }
        });
    }

    /**
     * 从5条google play的广告内容中随机选取3条
     */
    private void randomCreateData() {
        // 随机的数量
        int randomNo = 3;
        // The two arrays are paired by index: entry i takes image i and link i, so they must keep
        // the same length and order.
        int imgRIdArray[] = {
                R.drawable.gcld_300x250,
                R.drawable.du_battery_saver_300x250,
                R.drawable.galaxy_empire_300x250,
                R.drawable.twitter_300x250,
                R.drawable.zero_laucher_300x250
        };
        int linkRIdArray[] = {
                R.string.gcld_google_pay_link,
                R.string.du_battery_saver_google_pay_link,
                R.string.galaxy_empire_google_pay_link,
                R.string.twitter_google_pay_link,
                R.string.zero_launcher_google_pay_link
        };
        List<Entity> allEntity = new ArrayList<Entity>();
        // construct all data
        for (int i = 0; i < imgRIdArray.length; i++) {
            Entity entity = new Entity();
            entity.googlePlayLink = getResources().getString(linkRIdArray[i]);
            entity.imgRid = imgRIdArray[i];
            allEntity.add(entity);
        }
        // randomNo serves as both the seed and the pick count; the fixed seed repeats the same
        // nextInt sequence on every call, so calls differ only through the current millisecond
        // added below.
        Random random = new Random(randomNo);
        mEntityList = new ArrayList<Entity>();
        for (int i = 0; i < randomNo; i++) {
            // Picks without replacement: the chosen entry is removed, so the pool shrinks from 5
            // to 4 to 3 and no ad repeats. Example: millisecond 100 and a nextInt magnitude of 7
            // give (200 + 7) % 5 = 2, the third remaining entry. Asking for more picks than there
            // are entries would reach % 0 and throw ArithmeticException.
            int currentIndex = (2 * Calendar.getInstance().get(Calendar.MILLISECOND) + Math.abs(random.nextInt()))
                    % allEntity.size();
            Entity entity = allEntity.get(currentIndex);
            mEntityList.add(entity);
            allEntity.remove(currentIndex);
        }
    }

    /**
     * 延迟指定时间之后自动滚动到下一个ADWidget
     */
    private Runnable mRollRunnable;
    /**
     * Set by a pager touch-down or by stopDisplayAd and cleared only by resetAd; it is checked
     * when a scheduled roll runs, so a roll already posted becomes a no-op.
     */
    private boolean mCancelAutoRollFlag = false;

    /**
     * Schedules one page advance after rollTime ms. Each run moves to the next page with smooth
     * scrolling and schedules another run 5000 ms later, unless it just left the last page. With
     * three ads the pages therefore go 0, 1, 2, 0 and then stop. Only the newest runnable is kept
     * in mRollRunnable, which is enough because at most one is pending at a time.
     */
    private void autoRoll(int rollTime) {
        mRollRunnable = new Runnable() {
            @Override
            public void run() {
                if (!mCancelAutoRollFlag) {
                    int currentItem = mVpContent.getCurrentItem();
                    mVpContent.setCurrentItem((currentItem + 1) % mEntityList.size(), true);
                    if (currentItem != mEntityList.size() - 1) {
                        autoRoll(5000);
                    }
                }
            }
        };
        // Posting to this view runs the roll on the UI thread, where the pager may be changed.
        NativeOverLayWidget.this.postDelayed(mRollRunnable, rollTime);
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        /***********************************mFloodAnimation******************************************/
        // 底部文字的出场Animation
        mFloodAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        // fromY of -1 times its own height: the bar starts one height above its place and slides
        // down over 200 ms.
        mFloodAnimation.setDuration(200);
        mFloodAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Shown at start because resetAd leaves it INVISIBLE; otherwise it would animate
                // unseen.
                mLlytFloodLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Last link of the entrance chain: auto-scroll begins 2500 ms after the bar lands, so
            // the first page change comes about 300 + 500 + 200 + 2500 = 3500 ms after displayAd.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 底部文字执行完出场Animation之后开始自动翻滚
                autoRoll(2500);
            }
        });
        /***********************************mTitleAnimation******************************************/
        // 标题文字的出场Animation
        mTitleAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        // Mirrors the bottom bar: fromY of +1 starts the title one height below its place, so it
        // slides up.
        mTitleAnimation.setDuration(200);
        mTitleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mTvTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        /***********************************mMainAnimator******************************************/
        // 整个广告的出场动画
        mMainAnimator = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 30% to full size about the card's own centre (pivot 0.5, 0.5) over 500 ms.
        mMainAnimator.setDuration(500);
        mMainAnimator.setInterpolator(new CustomBounceInterpolator());
        mMainAnimator.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mVwRoot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // The title and bar slide in together only once the card is at full size, and the
            // dots, hidden by initPoint, appear at the same moment.
            @Override
            public void onAnimationEnd(Animation animation) {
                mTvTitle.startAnimation(mTitleAnimation);
                mLlytFloodLayout.startAnimation(mFloodAnimation);
                mLlytPoint.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化标题和底部文字背景
     */
    private void initTitleFloodBackground() {
        // 标题背景
        GradientDrawable titleDrawable = new GradientDrawable();
        titleDrawable.setColor(0xffffffff);
        int value = ViewUtil.correctPx(mContext, 15, true);
        // Radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left. The
        // title rounds only its top corners and the bar only its bottom corners, both with the
        // same radius.
        float[] titleRadiusArray = {
                value, value,
                value, value,
                0, 0,
                0, 0
        };
        titleDrawable.setCornerRadii(titleRadiusArray);
        mTvTitle.setBackgroundDrawable(titleDrawable);

        // 底部文字背景
        GradientDrawable floodDrawable = new GradientDrawable();
        floodDrawable.setColor(0xffffffff);
        float[] floodRadiusArray = {
                0, 0,
                0, 0,
                value, value,
                value, value
        };
        floodDrawable.setCornerRadii(floodRadiusArray);
        mLlytFloodLayout.setBackgroundDrawable(floodDrawable);
    }

    /**
     * 初始化YesNoButton
     */
    private void initYesNoButton() {
        // The same 5 px radius on every corner, passed as raw pixels, unlike the title radius,
        // which goes through ViewUtil.correctPx.
        float[] radiusArray = new float[]{
                5, 5,
                5, 5,
                5, 5,
                5, 5
        };
        // No Button
        GradientDrawable tvNoDrawable = new GradientDrawable();
        tvNoDrawable.setColor(0xffb4b6b7);
        tvNoDrawable.setCornerRadii(radiusArray);
        mTvNo.setBackgroundDrawable(tvNoDrawable);
        // yes button
        GradientDrawable tvYesDrawable = new GradientDrawable();
        tvYesDrawable.setColor(0xff41bfee);
        tvYesDrawable.setCornerRadii(radiusArray);
        mTvYes.setBackgroundDrawable(tvYesDrawable);
        // Both route to this.onClick, which tells them apart by view id.
        mTvNo.setOnClickListener(this);
        mTvYes.setOnClickListener(this);
        mTvNo.setGravity(Gravity.CENTER);
        mTvYes.setGravity(Gravity.CENTER);
    }

    /**
     * 初始化ViewPager及其事件
     */
    private void initViewPager() {
        // Bind data to view,Create view of viewpage
        // Register ViewPager OnTouchDownListener
        bindViewPageData();
        // A limit of 3 keeps up to three pages alive on each side of the current one, so all three
        // ads stay attached while scrolling.
        mVpContent.setOffscreenPageLimit(3);
        mVpContent.setAdapter(pagerAdapter);
        // Any touch on the pager stops auto-scroll for the rest of this showing; only resetAd
        // re-enables it.
        mVpContent.setOnTouchDownListener(new ExViewPager.OnTouchDownListener() {

            @Override
            public void onTouchDown(ExViewPager v, MotionEvent event) {
                mCancelAutoRollFlag = true;
            }
        });
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing to do
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing to do
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with both swipes and auto-rolls.
                changePoint(position);
            }
        });
    }

    /**
     * Serves the prebuilt ImageViews from mAdWidgetList rather than creating views, and forces the
     * live pages to be rebuilt after each notifyDataSetChanged.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        private int mChildCount = 0;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mAdWidgetList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view itself, and a view that already has a parent cannot be added
            // again, so destroyItem must remove each page's view when the pager drops it.
            ImageView widget = mAdWidgetList.get(position);
            container.addView(widget);
            return widget;
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the page count at notify time. getItemPosition then answers POSITION_NONE
            // that many times, so the pager drops its current pages and instantiates the new
            // ImageViews. Example: once resetAd fills three ads, mChildCount is 3 and all three
            // live pages are rebuilt; a notify on an empty list records 0 and forces nothing.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    };

    /**
     * 绑定Viewpage的数据
     */
    private void bindViewPageData() {
        // The adapter is notified as soon as the list is cleared, so the pager sees the emptied
        // list before it grows again; resetAd notifies once more after the rebuild.
        mAdWidgetList.clear();
        if (mVpContent.getAdapter() != null) {
            mVpContent.getAdapter().notifyDataSetChanged();
        }
        // set layout
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        // One shared params object makes every image fill its pager page.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        if (mEntityList != null) {
            for (int i = 0; i < mEntityList.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(lp);
                imageView.setImageResource(mEntityList.get(i).imgRid);
                // The images have no id, so onClick matches no case: a tap on an ad is consumed
                // and, unlike a tap outside the card, does not count as No.
                imageView.setOnClickListener(this);
                mAdWidgetList.add(imageView);
            }
        }
    }

    /**
     * 初始化指示圆点
     */
    private void initPoint() {
        // Dots stay hidden until the card's entrance animation ends.
        mLlytPoint.setVisibility(View.INVISIBLE);
        changePoint(0);
    }

    /**
     * 改变圆点指示器
     */
    private void changePoint(int currentIndex) {
        // Highlights one of three dots; an index outside 0 to 2 leaves every dot as it was.
        switch (currentIndex) {
            case 0:
                mIvPoint1.setImageDrawable(createPointDrawable(true));
                mIvPoint2.setImageDrawable(createPointDrawable(false));
                mIvPoint3.setImageDrawable(createPointDrawable(false));
                break;
            case 1:
                mIvPoint1.setImageDrawable(createPointDrawable(false));
                mIvPoint2.setImageDrawable(createPointDrawable(true));
                mIvPoint3.setImageDrawable(createPointDrawable(false));
                break;
            case 2:
                mIvPoint1.setImageDrawable(createPointDrawable(false));
                mIvPoint2.setImageDrawable(createPointDrawable(false));
                mIvPoint3.setImageDrawable(createPointDrawable(true));
                break;
        }
    }

    /**
     * Builds a new oval on each call, purple when selected and white otherwise.
     */
    private Drawable createPointDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        if (selected) {
            drawable.setColor(0xffa754fd);
        } else {
            drawable.setColor(0xffffffff);
        }
        return drawable;
    }


    /**
     * 停止ad动画
     */
    public void stopDisplayAd() {
        // The flag is set first so any roll that still runs does nothing, and then the pending
        // roll is removed; resetAd clears the flag again.
        mCancelAutoRollFlag = true;
        if (mRollRunnable != null) {
            removeCallbacks(mRollRunnable);
        }
    }

    // ----------------------------------公共接口-------------------------------------------
    /**
     * 显示动画部件
     */
    public void displayAd() {
        // The card's scale-in starts 300 ms after this call, and the rest of the entrance chain
        // follows from its listener.
        NativeOverLayWidget.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVwRoot.startAnimation(mMainAnimator);
            }
        }, 300);
    }

    /**
     * 重置动画
     */
    public void resetAd() {
        // Returns the widget to its pre-entrance state, with the title, bar and card hidden so the
        // animation listeners can reveal them again.
        mTvTitle.setVisibility(View.INVISIBLE);
        mLlytFloodLayout.setVisibility(View.INVISIBLE);
        mVwRoot.setVisibility(View.INVISIBLE);
        mCancelAutoRollFlag = false;
        // 重新随机创建广告数据
        randomCreateData();
        // Rebuilds the pages for the new entries, then notifies so the pager swaps the old pages
        // for them.
        bindViewPageData();
        if (mVpContent.getAdapter() != null) {
            mVpContent.getAdapter().notifyDataSetChanged();
        }
        // Shows one dot per ad for one to three ads; randomCreateData always picks three, so case
        // 3 applies, and any other count leaves the dots as they were.
        switch (mEntityList.size()) {
            case 1:
                mIvPoint1.setVisibility(View.VISIBLE);
                mIvPoint2.setVisibility(View.GONE);
                mIvPoint3.setVisibility(View.GONE);
                break;
            case 2:
                mIvPoint1.setVisibility(View.VISIBLE);
                mIvPoint2.setVisibility(View.VISIBLE);
                mIvPoint3.setVisibility(View.GONE);
                break;
            case 3:
                mIvPoint1.setVisibility(View.VISIBLE);
                mIvPoint2.setVisibility(View.VISIBLE);
                mIvPoint3.setVisibility(View.VISIBLE);
                break;
        }
        // An empty list has no page 0 to select, so selecting it and highlighting its dot are
        // skipped.
        if (mEntityList == null || mEntityList.isEmpty()) {
            return;
        }
        // Returns to the first ad without animation. changePoint is called directly so the dots
        // are right even when the pager reports no page change.
        mVpContent.setCurrentItem(0);
        changePoint(0);
    }

    /**
     * 设置YES按钮监听
     */
    public void setYesButtonClickListener(OnClickListener yesButtonClickListener) {
        mYesButtonClickListener = yesButtonClickListener;
    }

    /**
     * 设置No按钮的监听
     */
    public void setNoButtonClickListener(OnClickListener noButtonClickListener) {
        mNoButtonClickListener = noButtonClickListener;
    }

    /**
     * 获取当前正在显示的Entity，可以获取到此对象存在的一些有用东西
     */
    public Entity getCurrentEntity() {
        // The pager position indexes mEntityList directly because the pages are built in list
        // order; with an empty list, get(0) throws IndexOutOfBoundsException.
        int index = mVpContent.getCurrentItem();
        return mEntityList.get(index);
    }

    /**
     * 调整View Size
     */
    private void adjustViewSize() {
        // Rescales sizes taken from the inflated layout through ViewUtil.correctPx, changing the
        // params objects in place; it runs in initView, before the first layout.
        ViewGroup.LayoutParams lp = mTvTitle.getLayoutParams();
        int titleWidth = ViewUtil.correctPx(mContext, lp.width, true);
        lp.width = titleWidth;
        lp.height = ViewUtil.correctPx(mContext, lp.height, false);

        // 调整ViewPager占比和大小
        lp = mVpContent.getLayoutParams();
        lp.width = titleWidth;
        // The pager takes the title width and a 300:250 width-to-height ratio. Example: a width of
        // 600 gives floor(500.0) = 500.
        lp.height = (int) Math.floor(250d / 300d * titleWidth);

        // 调整小圆点的大小
        lp = mIvPoint1.getLayoutParams();
        // Each dot is made square from its scaled width, and all three share that size.
        int pointWidth = ViewUtil.correctPx(mContext, lp.width, true);
        lp.width = pointWidth;
        lp.height = pointWidth;

        lp = mIvPoint2.getLayoutParams();
        lp.width = pointWidth;
        lp.height = pointWidth;

        lp = mIvPoint3.getLayoutParams();
        lp.width = pointWidth;
        lp.height = pointWidth;

        lp = mLlytFloodLayout.getLayoutParams();
        lp.width = titleWidth;
        lp.height = ViewUtil.correctPx(mContext, lp.height, false);
        // Reads only the top padding and applies its scaled value to all four sides.
        int floodPadding = mLlytFloodLayout.getPaddingTop();
        floodPadding = ViewUtil.correctPx(mContext, floodPadding, true);
        mLlytFloodLayout.setPadding(floodPadding, floodPadding, floodPadding, floodPadding);

        lp = mTvNo.getLayoutParams();
        // No and Yes share one height, and each gets half the bar padding, rounded up, as the
        // margin on the side facing the other: padding 15 gives 8 + 8 = 16 px between them. The
        // casts need parents whose params support margins.
        int buttonHeight = ViewUtil.correctPx(mContext, lp.height, false);
        lp.height = buttonHeight;
        ((MarginLayoutParams) lp).rightMargin = (int) Math.ceil(floodPadding / 2d);

        lp = mTvYes.getLayoutParams();
        lp.height = buttonHeight;
        ((MarginLayoutParams) lp).leftMargin = (int) Math.ceil(floodPadding / 2d);
        // 只调整字体
        ViewUtil.correctTextViewTextSize(mTvTitle);
        ViewUtil.correctTextViewTextSize(mTvYes);
        ViewUtil.correctTextViewTextSize(mTvNo);
    }

    @Override
    public void onClick(View v) {
        // Handles only the No and Yes views; any other view routed here falls through with no
        // action.
        switch (v.getId()) {
            case R.id.tv_no:
                if (mNoButtonClickListener != null) {
                    mNoButtonClickListener.onClick(NativeOverLayWidget.this);
                }
                break;
            case R.id.tv_yes:
                if (mYesButtonClickListener != null) {
                    mYesButtonClickListener.onClick(NativeOverLayWidget.this);
                }
                break;
        }
    }

    /**
     * 整个广告出场时的弹跳插值器
     */
    public static class CustomBounceInterpolator implements Interpolator {
        /**
         * The parabola 8t² is 0 at t = 0 and reaches about 1 at t ≈ 0.3535; each later arc is this
         * curve shifted right and raised onto its floor.
         */
        private static float bounce(float t) {
            return t * t * 8.0f;
        }

        @Override
        public float getInterpolation(float t) {
            // Stretches the input so the last arc ends at full scale. At t = 1: 1.1226 - 1.0435 =
            // 0.0791, 0.0791² × 8 = 0.05, plus 0.95 gives 1.0. The first arc reaches about 1.0 at
            // 0.3535 (0.3535² × 8 ≈ 0.9997). The middle arcs bottom out at 0.7 and 0.9.
            t *= 1.1226f;
            if (t < 0.3535f) return bounce(t);
            else if (t < 0.7408f) return bounce(t - 0.54719f) + 0.7f;
            else if (t < 0.9644f) return bounce(t - 0.8526f) + 0.9f;
            else return bounce(t - 1.0435f) + 0.95f;
        }

    }

    /**
     * 广告的数据Entity
     */
    public static class Entity {
        /**
         * 广告内容图片Resource ID
         */
        public int imgRid;
        /**
         * google play地址
         */
        public String googlePlayLink;
    }
}
