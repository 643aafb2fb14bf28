/*
 * Base for the demo pages. A subclass passes a layout and its button ids, and every listed button
 * gets this fragment as its click listener. A click is mapped back to the button's 1-based
 * position before it reaches onButton.
 */
package com.mobvista.sdk.demo.Page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A demo page of buttons: the n-th of the given buttons calls onButton(n), counting from 1.
 */
abstract class ButtonPageFragment extends Fragment implements View.OnClickListener {

    private final int mLayout;
    private final int[] mButtonIds;

    ButtonPageFragment(int layout, int... buttonIds) {
        mLayout = layout;
        mButtonIds = buttonIds;
    }

    protected abstract void onButton(int number);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(mLayout, container, false);
        for (int id : mButtonIds) {
            // findViewById returns null for an id absent from the layout, so every id passed in
            // must exist in mLayout or this call throws a NullPointerException.
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mButtonIds.length; i++) {
            if (v.getId() == mButtonIds[i]) {
                // Array position i becomes number i + 1, so the first id passed to the constructor
                // is button 1.
                onButton(i + 1);
            }
        }
    }
}
