/*
 * Shows a screen of seven text buttons and, on each click, opens a WebViewDialog with a number
 * tied to that button. onCreateView inflates the layout and makes the fragment the click listener
 * of every button, so all clicks go through onClick. The fragment keeps a single dialog: the first
 * click builds it with the number, and later clicks pass the new number to loadAd on that same
 * dialog before showing it again. newInstance packs two strings into the arguments Bundle, which
 * onCreate reads back.
 */
package com.mobvista.sdk.demo.Page;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.dialog.WebViewDialog;

public class FullScreenFragment extends Fragment implements View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private int index = 0;

    private WebViewDialog mDialog;

    /**
     * The strings go in the arguments Bundle rather than in constructor fields, so the system can
     * rebuild the fragment with the no-argument constructor and still hand them to onCreate.
     */
    public static FullScreenFragment newInstance(String param1, String param2) {
        FullScreenFragment fragment = new FullScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public FullScreenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, so both strings stay null in
        // that case.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_screen, container, false);
        // Each cast expects the view behind the id to be a TextView.
        TextView btn = (TextView)view.findViewById(R.id.fullscreen_01);
        btn.setOnClickListener(this);
        btn = (TextView)view.findViewById(R.id.fullscreen_02);
        btn.setOnClickListener(this);
        btn = (TextView)view.findViewById(R.id.fullscreen_03);
        btn.setOnClickListener(this);
        btn = (TextView)view.findViewById(R.id.fullscreen_04);
        btn.setOnClickListener(this);
        btn = (TextView)view.findViewById(R.id.fullscreen_05);
        btn.setOnClickListener(this);
        btn = (TextView)view.findViewById(R.id.fullscreen_06);
        btn.setOnClickListener(this);
        btn = (TextView)view.findViewById(R.id.fullscreen_07);
        btn.setOnClickListener(this);
        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onClick(View v) {
        // Each button shows the dialog with its own ad type
        int index = 0;
        // The ids are checked in turn, and a view matching none of them keeps index 0; for
        // example, fullscreen_03 gives 9.
        if (v.getId() == R.id.fullscreen_01) {
            index = 2;
        }
        if (v.getId() == R.id.fullscreen_02) {
            index = 6;
        }
        if (v.getId() == R.id.fullscreen_03) {
            index = 9;
        }
        if (v.getId() == R.id.fullscreen_04) {
            index = 5;
        }
        if (v.getId() == R.id.fullscreen_05) {
            index = 7;
        }

        if (v.getId() == R.id.fullscreen_06) {
            index = 8;
        }
        if (v.getId() == R.id.fullscreen_07) {
            index = 3;
        }
        // The dialog is built only on the first click, with getActivity() as its context. Each
        // later click gives the new number to the same dialog through loadAd.
        if (mDialog == null) {
            mDialog = new WebViewDialog(getActivity(),index);
        } else {
            mDialog.loadAd(index);
        }
        mDialog.show();
    }
}
