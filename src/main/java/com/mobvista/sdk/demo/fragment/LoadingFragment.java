/*
 * Shows one of eight loading backgrounds chosen by the splash index, then posts a delayed runnable
 * on its view that asks the hosting activity for the web view ad dialog of the same index.
 * Removing the view cancels the pending runnable. setColor must run before the view is created,
 * because onCreateView reads the index and the runnable reuses it.
 */
package com.mobvista.sdk.demo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobvista.sdk.demo.R;

/**
 * Loading screen of a splash ad, in the colour of its index; after a short delay it asks the
 * activity for the ad dialog of that index.
 */
public class LoadingFragment extends Fragment {

    /**
     * Delay in milliseconds, so the loading screen stays for 1.5 seconds before the ad is
     * requested.
     */
    private static final long LOADING_DELAY = 1500;

    private static final int[] BACKGROUNDS = {
            R.drawable.loading_bg_01, R.drawable.loading_bg_02, R.drawable.loading_bg_03,
            R.drawable.loading_bg_04, R.drawable.loading_bg_05, R.drawable.loading_bg_06,
            R.drawable.loading_bg_07, R.drawable.loading_bg_08
    };

    private OnFragmentInteractionListener mListener;
    private int mIndex = 1;

    /**
     * Kept as a single field so that onDestroyView removes exactly the callback that onCreateView
     * posted.
     */
    private final Runnable mShowAd = new Runnable() {
        @Override
        public void run() {
            mListener.showWebViewDialog(mIndex);
        }
    };

    /**
     * index runs from 1 to 8, as the splash page's buttons give it.
     */
    public void setColor(int index) {
        mIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        ImageView background = (ImageView) view.findViewById(R.id.background);
        // Index 1 picks loading_bg_01 and index 8 picks loading_bg_08, and the modulo wraps higher
        // values, so 9 gives (9 - 1) % 8 = 0 again.
        background.setImageResource(BACKGROUNDS[(mIndex - 1) % BACKGROUNDS.length]);
        view.postDelayed(mShowAd, LOADING_DELAY);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending ad request when the view goes away before the delay ends, so no
        // dialog opens for a screen that has already closed.
        getView().removeCallbacks(mShowAd);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void showWebViewDialog(int index);
    }
}
