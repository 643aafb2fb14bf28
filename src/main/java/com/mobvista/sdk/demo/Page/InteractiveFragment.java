package com.mobvista.sdk.demo.Page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.sdk.demo.R;

/**
 * The interactive page: button n asks the activity for interactive icon n over the page.
 */
public class InteractiveFragment extends Fragment implements View.OnClickListener {

    private static final int[] BUTTON_IDS = {
            R.id.interactive_01, R.id.interactive_02, R.id.interactive_03,
            R.id.interactive_04, R.id.interactive_05, R.id.interactive_06
    };

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_interactive, container, false);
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
                mListener.showInteractiveFragment(i + 1);
            }
        }
    }

    public interface OnFragmentInteractionListener {
        public void showInteractiveFragment(int index);
    }
}
