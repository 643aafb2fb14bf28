package com.mobvista.sdk.demo.Page;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;

/**
 * The banner page: two banner ads, each opening its app's store link.
 */
public class BannerFragment extends ButtonPageFragment {

    private static final int[] LINKS = {
            R.string.gcld_google_pay_link, R.string.galaxy_empire_google_pay_link
    };

    public BannerFragment() {
        super(R.layout.fragment_banner, R.id.banner_01, R.id.banner_02);
    }

    @Override
    protected void onButton(int number) {
        ViewUtil.go2GooglePlay(getActivity(), getString(LINKS[number - 1]));
    }
}
