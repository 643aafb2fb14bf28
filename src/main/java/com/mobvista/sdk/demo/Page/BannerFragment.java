package com.mobvista.sdk.demo.Page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;

/**
 * The banner page: two banner ads, each opening its app's store link.
 */
public class BannerFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        view.findViewById(R.id.banner_01).setOnClickListener(this);
        view.findViewById(R.id.banner_02).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.banner_01) {
            ViewUtil.go2GooglePlay(getActivity(), getString(R.string.gcld_google_pay_link));
        }
        if (v.getId() == R.id.banner_02) {
            ViewUtil.go2GooglePlay(getActivity(), getString(R.string.galaxy_empire_google_pay_link));
        }
    }
}
