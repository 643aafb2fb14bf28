/*
 * A two-button page that forwards each press to the hosting activity: button 1 asks for the
 * appwall, and button 2 asks for the floating icon.
 */
package com.mobvista.sdk.demo.Page;

import android.app.Activity;

import com.mobvista.sdk.demo.R;

/**
 * The appwall page: one button opens the appwall over the pager, the other the floating icon.
 */
public class AppwallFragment extends ButtonPageFragment {

    private OnFragmentInteractionListener mListener;

    public AppwallFragment() {
        super(R.layout.fragment_3d_appwall, R.id.appwall_01, R.id.appwall_02);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes attaching to an activity without OnFragmentInteractionListener fail with
        // a ClassCastException.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void onButton(int number) {
        // Any number other than 1 takes the floating-icon path, and the base class only sends 1 or
        // 2 here.
        if (number == 1) {
            mListener.onShowAppwall();
        } else {
            mListener.onShowFloatIconFragment();
        }
    }

    public interface OnFragmentInteractionListener {
        public void onShowAppwall();

        public void onShowFloatIconFragment();
    }
}
