/*
 * Supplies the six demo pages to a ViewPager. getItem builds a new page fragment for indexes 0 to
 * 5 and records it in mCache, and instantiateItem then returns that recorded instance. Page count
 * and page titles both come from the titles array given to the constructor.
 */
package com.mobvista.sdk.demo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mobvista.sdk.demo.Page.AppwallFragment;
import com.mobvista.sdk.demo.Page.BannerFragment;
import com.mobvista.sdk.demo.Page.FullScreenFragment;
import com.mobvista.sdk.demo.Page.InteractiveFragment;
import com.mobvista.sdk.demo.Page.OverlayFragment;
import com.mobvista.sdk.demo.Page.SplashFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    /**
     * Position-to-fragment map filled by getItem; entries are never removed.
     */
    Map<Integer, Fragment> mCache = new HashMap<Integer, Fragment>();
    public FragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The base call always runs and may itself call getItem, which fills mCache for this
        // position; a cached fragment then replaces the result.
        Object o =  super.instantiateItem(container, position);

        if(mCache.containsKey(position)){
            o = mCache.get(position);
        }

        return o;
    }

    @Override
    public Fragment getItem(int position) {

        // A position outside 0 to 5 leaves f null, and that null is still cached and returned.
        Fragment f = null;
        switch (position) {
            case 0:
                    f = new FullScreenFragment();
            break;
            case 1:
                f = new AppwallFragment();
            break;
            case 2:
                f = new OverlayFragment();
            break;
            case 3:
                f = new BannerFragment();
            break;
            case 4:
                f = new InteractiveFragment();
            break;
            case 5:
                f = new SplashFragment();
            break;
        }
        mCache.put(position, f);
        return f;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index; for example, with 6 titles, position 7 reads title 1.
        return mTitles[position%mTitles.length];
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }
}
