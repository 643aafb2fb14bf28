/*
 * Builds a view with two animated GIF slots, left and right, and shows at most one of them based
 * on an integer chosen before the view is created. newInstance puts two strings into the arguments
 * Bundle, and onCreate reads them back. setType stores the selection that onCreateView later
 * reads. Each selection picks a slot, a drawable and a string resource. Tapping the shown GIF
 * passes the current Activity and that string to ViewUtil.go2GooglePlay.
 */
package com.mobvista.sdk.demo.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;
import com.mobvista.sdk.demo.view.GifMovieView;

/**
 * A simple {@link Fragment} subclass that shows an interactive GIF icon
 * linking to a Google Play page.
 * Use the {@link InteractiveIconFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InteractiveIconFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    GifMovieView vLeft;
    RelativeLayout vMain;
    GifMovieView vRight;

    /**
     * Only onCreateView reads this selection. Values 1, 2, 5 and 6 use the right slot, 3 and 4 use
     * the left, and 0 or any other value leaves both hidden.
     */
    int type = 0;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InteractiveIconFragment.
     */
    public static InteractiveIconFragment newInstance(String param1, String param2) {
        InteractiveIconFragment fragment = new InteractiveIconFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Has an effect only if called before onCreateView runs. Unlike param1 and param2, the value
     * lives only in this field and is not stored in the arguments Bundle.
     */
    public void setType(int type) {
        this.type = type;
    }
    public InteractiveIconFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when the fragment was made with the public constructor instead
        // of newInstance, so both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_interactive_icon, container, false);
        vMain = (RelativeLayout) v.findViewById(R.id.main);
        vLeft = (GifMovieView) v.findViewById(R.id.left_gif);
        vRight = (GifMovieView) v.findViewById(R.id.right_gif);
        // Both slots start hidden so that only the branch chosen below makes one visible. With an
        // unmatched type, the inflated view is returned with neither GIF shown.
        vLeft.setVisibility(View.GONE);
        vRight.setVisibility(View.GONE);
        // Example: type 3 shows icon_g01 in the left slot and binds its click to the gcld link
        // string. Type 6 shows icon_g04 in the right slot with the same link string as type 5.
        switch (type) {
            case 1: {
                vRight.setVisibility(View.VISIBLE);
                vRight.setGifId(R.drawable.icon_g02);
                vRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity and getResources are looked up when the tap happens, not
                        // when the listener is set.
                        ViewUtil.go2GooglePlay(getActivity(), getResources().getString(R.string.du_battery_saver_google_pay_link));
                    }
                });
            }
            break;
            case 2: {
                vRight.setVisibility(View.VISIBLE);
                vRight.setGifId(R.drawable.icon_g07);
                vRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.go2GooglePlay(getActivity(), getResources().getString(R.string.galaxy_empire_google_pay_link));
                    }
                });
            }
            break;
            case 3: {
                vLeft.setVisibility(View.VISIBLE);
                vLeft.setGifId(R.drawable.icon_g01);
                vLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.go2GooglePlay(getActivity(), getResources().getString(R.string.gcld_google_pay_link));
                    }
                });
            }
            break;
            case 4: {
                vLeft.setVisibility(View.VISIBLE);
                vLeft.setGifId(R.drawable.icon_g06);
                vLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.go2GooglePlay(getActivity(), getResources().getString(R.string.twitter_google_pay_link));
                    }
                });
            }
            break;
            case 5: {
                vRight.setVisibility(View.VISIBLE);
                vRight.setGifId(R.drawable.icon_g05);
                vRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.go2GooglePlay(getActivity(), getResources().getString(R.string.zero_launcher_google_pay_link));
                    }
                });
            }
            break;
            case 6: {
                vRight.setVisibility(View.VISIBLE);
                vRight.setGifId(R.drawable.icon_g04);
                vRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtil.go2GooglePlay(getActivity(), getResources().getString(R.string.zero_launcher_google_pay_link));
                    }
                });
            }
            break;
        }

        return v;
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

    /**
     * Callback for interaction events of this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
