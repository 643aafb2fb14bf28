/*
 * A fragment with no view that owns a FloatAdView built in onCreate. It forwards its own resume,
 * pause and destroy to that view, so the floating icon follows the fragment's lifecycle. A tap on
 * the icon asks the hosting activity, through its listener, to show the appwall.
 */
package com.mobvista.sdk.demo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.view.FloatAdView;

/**
 * Holds the floating icon: the icon lives while the fragment does, and a tap on it asks the
 * activity for the appwall. It has no view of its own.
 */
public class FloatingFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private FloatAdView mFloatAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon is built in onCreate because this fragment never creates a view, and
        // getActivity is already set since onAttach runs before onCreate.
        mFloatAdView = new FloatAdView(getActivity(), R.drawable.icon_float);
        mFloatAdView.setBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so the tap reaches whichever activity this
                // fragment is currently attached to.
                mListener.onFloatingShowAppwall();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mFloatAdView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFloatAdView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFloatAdView.onDestroy();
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
        public void onFloatingShowAppwall();
    }
}
