package com.mobvista.sdk.demo.Page;

import android.app.Activity;

import com.mobvista.sdk.demo.R;

/**
 * The interactive page (R holds no fragment_interactive layout, so it uses activity_interactive):
 * button n asks the activity for interactive icon n over the page.
 */
public class InteractiveFragment extends ButtonPageFragment {

    private OnFragmentInteractionListener mListener;

    public InteractiveFragment() {
        super(R.layout.activity_interactive, R.id.interactive_01, R.id.interactive_02,
                R.id.interactive_03, R.id.interactive_04, R.id.interactive_05, R.id.interactive_06);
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
        mListener.showInteractiveFragment(number);
    }

    public interface OnFragmentInteractionListener {
        public void showInteractiveFragment(int index);
    }
}
