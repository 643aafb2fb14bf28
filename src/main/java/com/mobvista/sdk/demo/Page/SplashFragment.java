/*
 * An eight-button page where button n, counting from 1, asks the hosting activity through its
 * listener for the loading screen of splash ad n.
 */
package com.mobvista.sdk.demo.Page;

import android.app.Activity;

import com.mobvista.sdk.demo.R;

/**
 * The splash page: button n asks the activity for the loading screen of splash ad n.
 */
public class SplashFragment extends ButtonPageFragment {

    private OnFragmentInteractionListener mListener;

    public SplashFragment() {
        // The order of these ids sets the index each button sends: splash_01 sends 1 and splash_08
        // sends 8, which matches LoadingFragment's eight backgrounds.
        super(R.layout.fragment_splash, R.id.splash_01, R.id.splash_02, R.id.splash_03,
                R.id.splash_04, R.id.splash_05, R.id.splash_06, R.id.splash_07, R.id.splash_08);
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

    @Override
    protected void onButton(int number) {
        mListener.showLoadingFragment(number);
    }

    public interface OnFragmentInteractionListener {
        public void showLoadingFragment(int index);
    }
}
