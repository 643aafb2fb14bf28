package com.mobvista.sdk.demo.Page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.sdk.demo.R;

/**
 * The splash page: button n asks the activity for the loading screen of splash ad n.
 */
public class SplashFragment extends Fragment implements View.OnClickListener {

    private static final int[] BUTTON_IDS = {
            R.id.splash_01, R.id.splash_02, R.id.splash_03, R.id.splash_04,
            R.id.splash_05, R.id.splash_06, R.id.splash_07, R.id.splash_08
    };

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        for (int id : BUTTON_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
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
    public void onClick(View v) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (v.getId() == BUTTON_IDS[i]) {
                mListener.showLoadingFragment(i + 1);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        public void showLoadingFragment(int index);
    }
}
