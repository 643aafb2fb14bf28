/*
 * Runs the demo's single screen, where a FlipView switches between a main panel and a side menu of
 * six entries. The main panel holds the page pager, its title indicator, and the menu and info
 * buttons. Side-menu clicks, swipes and indicator taps all lead to the same page index, and
 * pageSelected highlights the matching menu entry. Callbacks from page fragments add an overlay
 * fragment into vContainer and record it in currentFragment, which back presses and close
 * callbacks remove. onCreate must wire every view before pageSelected(0) runs, because that method
 * touches all six menu entries.
 */
package com.mobvista.sdk.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobvista.sdk.demo.Page.AppwallFragment;
import com.mobvista.sdk.demo.Page.InteractiveFragment;
import com.mobvista.sdk.demo.Page.SplashFragment;
import com.mobvista.sdk.demo.agent.Agent;
import com.mobvista.sdk.demo.dialog.WebViewDialog;
import com.mobvista.sdk.demo.fragment.AppwallShowFragment;
import com.mobvista.sdk.demo.fragment.FloatingFragment;
import com.mobvista.sdk.demo.fragment.InteractiveIconFragment;
import com.mobvista.sdk.demo.fragment.LoadingFragment;
import com.mobvista.sdk.demo.util.DeviceInfo;
import com.mobvista.sdk.demo.util.DrawUtil;
import com.mobvista.sdk.demo.view.FlipView;
import com.mobvista.sdk.demo.view.PagerIndicatorH;
import com.mobvista.sdk.demo.view.TouchViewPager;

public class MainActivity extends FragmentActivity implements View.OnClickListener,FlipView.OnStateListener,PagerIndicatorH.OnItemClickListener,ViewPager.OnPageChangeListener,SplashFragment.OnFragmentInteractionListener,LoadingFragment.OnFragmentInteractionListener,InteractiveFragment.OnFragmentInteractionListener,AppwallFragment.OnFragmentInteractionListener,FloatingFragment.OnFragmentInteractionListener,AppwallShowFragment.OnFragmentInteractionListener{

    TouchViewPager      vPager;
    FlipView            vMainFrame;
    PagerIndicatorH     vPagerIndic;
    /**
     * Side-menu entries. Their page indexes follow the adapter's order: 0 full screen, 1 appwall,
     * 2 overlay, 3 banner, 4 interactive, 5 splash.
     */
    TextView            vMenuFullScreen,vMenuBanner,vMenuOverlay,vMenuInteractive,vMenuAppwall,vMenuSplash;
    ImageView           vMenuBtn,vInfoBtn;
    View      vDialog;
    /**
     * Info dialog, built on the first request and reused after that.
     */
    AlertDialog mDialog;
    RelativeLayout vContainer;

    WebViewDialog mWebViewDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DeviceInfo.init(this);
        Agent.init();
        DrawUtil.resetDensity(this);
        setContentView(R.layout.activity_main);

        // Replaces the process-wide default handler for uncaught exceptions on threads that have
        // no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(MainActivity.this));

        // Both panels are inflated without a parent and handed to the FlipView, so their children
        // are looked up on these views rather than on the activity.
        View vFVSide = getLayoutInflater().inflate(R.layout.layout_side_menu, null);
        View vFVMain = getLayoutInflater().inflate(R.layout.layout_main, null);

        vMainFrame = (FlipView) findViewById(R.id.main);
        vMainFrame.setOnStateListener(this);
        vMainFrame.setViews(vFVMain, vFVSide);

        vPager = (TouchViewPager) vFVMain.findViewById(R.id.pager);
        vPagerIndic = (PagerIndicatorH) vFVMain.findViewById(R.id.indic);

        FragmentAdapter adapter =
                new FragmentAdapter(
                        getSupportFragmentManager(),
                        getResources().getStringArray(R.array.array_tabs));
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // on every swipe.
        vPager.setOffscreenPageLimit(2);
        vPager.setOnPageChangeListener(this);
        vPager.setAdapter(adapter);

        vPagerIndic.setOnItemClickListener(this);
        // Indicator titles and adapter titles come from the same array, so indicator tag i and
        // pager page i name the same demo.
        vPagerIndic.setTitles(getResources().getStringArray(R.array.array_tabs));

        vMenuBtn = (ImageView) vFVMain.findViewById(R.id.menu);
        vMenuBtn.setOnClickListener(this);

        vInfoBtn = (ImageView) vFVMain.findViewById(R.id.info);
        vInfoBtn.setOnClickListener(this);


        vMenuFullScreen = (TextView) vFVSide.findViewById(R.id.btn_fullscreen);
        vMenuBanner = (TextView) vFVSide.findViewById(R.id.btn_banner);
        vMenuOverlay = (TextView) vFVSide.findViewById(R.id.btn_overlay);
        vMenuInteractive = (TextView) vFVSide.findViewById(R.id.btn_interactive);
        vMenuAppwall = (TextView) vFVSide.findViewById(R.id.btn_wall);
        vMenuSplash = (TextView)vFVSide.findViewById(R.id.btn_splash);

        vMenuFullScreen.setOnClickListener(this);
        vMenuBanner.setOnClickListener(this);
        vMenuOverlay.setOnClickListener(this);
        vMenuInteractive.setOnClickListener(this);
        vMenuAppwall.setOnClickListener(this);
        vMenuSplash.setOnClickListener(this);

        // Highlights the first entry to match the pager's starting page; this needs all six menu
        // views found above.
        pageSelected(0);

        // Overlay fragments are added into this layout, so it must be set before any fragment
        // callback arrives.
        vContainer = (RelativeLayout) findViewById(R.id.container);

        mWebViewDialog = new WebViewDialog(this,0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Agent.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // These are plain if checks rather than else-if; each view id matches at most one branch.
        if(v.getId()==R.id.menu){
            vMainFrame.flip();
        }
        if(v.getId()==R.id.info){
            showInfoDialog();
        }

        if(v.getId()==R.id.btn_fullscreen){
            // Each menu entry flips the side menu closed, then sets the highlight, pager page and
            // indicator directly instead of waiting for onPageSelected.
            vMainFrame.flip();
            pageSelected(0);
            vPager.setCurrentItem(0,true);
            vPagerIndic.moveToTag(0);
        }
        if(v.getId()==R.id.btn_banner){
            vMainFrame.flip();
            pageSelected(3);
            vPager.setCurrentItem(3,true);
            vPagerIndic.moveToTag(3);
        }
        if(v.getId()==R.id.btn_overlay){
            vMainFrame.flip();
            pageSelected(2);
            vPager.setCurrentItem(2,true);
            vPagerIndic.moveToTag(2);
        }
        if(v.getId()==R.id.btn_interactive){
            vMainFrame.flip();
            pageSelected(4);
            vPager.setCurrentItem(4,true);
            vPagerIndic.moveToTag(4);
        }
        if(v.getId()==R.id.btn_wall){
            vMainFrame.flip();
            pageSelected(1);
            vPager.setCurrentItem(1,true);
            vPagerIndic.moveToTag(1);
        }
        if(v.getId()==R.id.btn_splash){
            vMainFrame.flip();
            pageSelected(5);
            vPager.setCurrentItem(5,true);
            vPagerIndic.moveToTag(5);
        }

        // The close id belongs to the info dialog's button, registered in showInfoDialog; the
        // dialog is dismissed only while it is showing.
        if(v.getId()==R.id.close&&mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }



    }

    private void showInfoDialog(){
        if(mDialog == null){
            vDialog = getLayoutInflater().inflate(R.layout.dialog_info, null);
            TextView content = (TextView)vDialog.findViewById(R.id.content);
            String s = "As a leading global moblie monetization platform, Sample Ads offers:\n\n" +
                    "1. Various ad formats could be used in different scenes\n" +
                    "2. Abundant premium CPI/CPC offers from top advertisers, almost 100% revenue share\n" +
                    "3. Complete Google Play Ad Policy compliant\n" +
                    "4. Weekly payment\n" +
                    "5. Responsive service\n\n" +
                    "The sample app is only used for showing ad performance, for the SDK, try here\n" +
                    "https://dev.sample-ads.example/user/register";
            content.setText(s);
            ImageView close = (ImageView) vDialog.findViewById(R.id.close);
            close.setOnClickListener(this);
            // On first use the dialog is shown before its window content is replaced with vDialog,
            // then shown again below; later calls only reach the final show.
            mDialog = new AlertDialog.Builder(this).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(vDialog);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        mDialog.show();
      }

    private void pageSelected(int index){
        // Resets all six entries to the normal menu colour, then turns only the selected one
        // white; an index outside 0 to 5 leaves none highlighted.
        vMenuFullScreen.setTextColor(getResources().getColor(R.color.menu_text));
        vMenuBanner.setTextColor(getResources().getColor(R.color.menu_text));
        vMenuOverlay.setTextColor(getResources().getColor(R.color.menu_text));
        vMenuInteractive.setTextColor(getResources().getColor(R.color.menu_text));
        vMenuAppwall.setTextColor(getResources().getColor(R.color.menu_text));
        vMenuSplash.setTextColor(getResources().getColor(R.color.menu_text));
        switch (index){
            case 0:
                vMenuFullScreen.setTextColor(0xffffffff);
                break;
            case 1:
                vMenuAppwall.setTextColor(0xffffffff);
                break;
            case 2:
                vMenuOverlay.setTextColor(0xffffffff);
                break;
            case 3:
                vMenuBanner.setTextColor(0xffffffff);
                break;
            case 4:
                vMenuInteractive.setTextColor(0xffffffff);
                break;
            case 5:
                vMenuSplash.setTextColor(0xffffffff);
                break;
        }
    }

    /**
     * The overlay fragment most recently added by a show callback; null when none is tracked.
     */
    Fragment currentFragment = null;



    private void removeFragment(){
        // The commit is queued, but currentFragment is cleared at once, so the next check sees no
        // overlay even before the removal completes.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(currentFragment);
        ft.commit();
        currentFragment = null;
    }

    @Override
    public void onBackPressed() {
        // Back first removes a tracked overlay; only when none is tracked does the activity handle
        // it normally.
        if(currentFragment!=null){
            removeFragment();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onOpen() {
        // With the side menu open, the pager's touch is disallowed and the frame's is allowed.
        vPager.disallowTouch(true);
        vMainFrame.disallowTouch(false);
    }

    @Override
    public void onClose() {
        vPager.disallowTouch(false);
        // Passes true on any page after the first (page 3, for example) and false on page 0, the
        // same rule onPageSelected uses.
        vMainFrame.disallowTouch(vPager.getCurrentItem() > 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 leaves the frame's touch allowed; position 4, for example, disallows it.
        if(position>0){
            vMainFrame.disallowTouch(true);
        }else{
            vMainFrame.disallowTouch(false);
        }
        vPagerIndic.moveToTag(position);
        pageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void OnItemClick(int index) {
        // The indicator is not moved here; onPageSelected moves it when the page actually changes.
        vPager.setCurrentItem(index,true);
        pageSelected(index);
    }

    @Override
    public void showLoadingFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        LoadingFragment lf = new LoadingFragment();
        // The index is passed through setColor unchanged.
        lf.setColor(index);

        // The fragment is added, not replaced, into vContainer and tracked, so back or a close
        // callback can remove it.
        ft.add(vContainer.getId(),lf);
        ft.commit();

        currentFragment = lf;
    }

    @Override
    public void showWebViewDialog(int index) {

        mWebViewDialog.loadAd(index);
        mWebViewDialog.show();
        // Each call sets a new dismiss listener that replaces the previous one; dismissing removes
        // the tracked overlay fragment.
        mWebViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeFragment();
            }
        });
    }

    @Override
    public void showInteractiveFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        InteractiveIconFragment iif =new InteractiveIconFragment();
        // The index passes through setType unchanged before the fragment is added and tracked.
        iif.setType(index);

        ft.add(vContainer.getId(),iif);
        ft.commit();

        currentFragment = iif;
    }

    @Override
    public void onShowFloatIconFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Same add-and-track steps as the other show callbacks, without an index.
        FloatingFragment ff = new FloatingFragment();
        ft.add(vContainer.getId(),ff);
        ft.commit();

        currentFragment = ff;

    }

    @Override
    public void onShowAppwall() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        AppwallShowFragment af = new AppwallShowFragment();
        ft.add(vContainer.getId(),af);
        ft.commit();

        currentFragment = af;
    }

    @Override
    public void onFloatingShowAppwall() {
        // The tracked floating fragment is removed first, so afterwards only the appwall fragment
        // is tracked.
        removeFragment();
        onShowAppwall();
    }

    @Override
    public void onAppwallClose() {
        // Closing the appwall removes the tracked overlay and clears currentFragment.
        removeFragment();
    }
}
