package com.mobvista.sdk.demo.Page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.sdk.demo.R;

/**
 * The appwall page: one button opens the appwall over the pager, the other the floating icon.
 */
public class AppwallFragment extends Fragment implements View.OnClickListener {

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_3d_appwall, container, false);
        view.findViewById(R.id.appwall_01).setOnClickListener(this);
        view.findViewById(R.id.appwall_02).setOnClickListener(this);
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
        if (v.getId() == R.id.appwall_01) {
            mListener.onShowAppwall();
        }
        if (v.getId() == R.id.appwall_02) {
            mListener.onShowFloatIconFragment();
        }
    }

    public interface OnFragmentInteractionListener {
        public void onShowAppwall();

        public void onShowFloatIconFragment();
    }
}
