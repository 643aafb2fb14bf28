/*
 * Shows the five advertised apps as icons in a Gallery. Moving the selection updates mSelected and
 * the description text, the download button opens the store link at mSelected, and the close
 * button asks the hosting activity to close the appwall. ICONS, DESCS and LINKS are parallel
 * arrays indexed by gallery position.
 */
package com.mobvista.sdk.demo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;

/**
 * The appwall: a gallery of the five advertised apps; the selected one's description shows below
 * it, and download opens its store link.
 */
public class AppwallShowFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Position i in ICONS, DESCS and LINKS describes the same app, so the three arrays must keep
     * one order and one length; the adapter's count comes from ICONS.length.
     */
    private static final int[] ICONS = {
            R.drawable.gcld_128, R.drawable.du_battery_saver_128, R.drawable.galaxy_empire_128,
            R.drawable.twitter_icon, R.drawable.zero_laucher_128
    };
    private static final int[] DESCS = {
            R.string.gcld_desc, R.string.du_battery_saver_desc, R.string.galaxy_empire_desc,
            R.string.twitter_desc, R.string.zero_launcher_desc
    };
    private static final int[] LINKS = {
            R.string.gcld_google_pay_link, R.string.du_battery_saver_google_pay_link,
            R.string.galaxy_empire_google_pay_link, R.string.twitter_google_pay_link,
            R.string.zero_launcher_google_pay_link
    };

    private OnFragmentInteractionListener mListener;
    private TextView vDesc;
    /**
     * Starting at 0 means the first app's description shows, and download targets that app, before
     * the gallery reports any selection.
     */
    private int mSelected = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appwall_show, container, false);
        vDesc = (TextView) view.findViewById(R.id.appDesc);
        Gallery gallery = (Gallery) view.findViewById(R.id.gallery_flow);
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ICONS.length;
            }

            @Override
            public Object getItem(int position) {
                return ICONS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused and only its image is reset, so item_coverflow is
                // inflated only when the gallery hands back no view.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_coverflow, parent, false);
                }
                ((ImageView) convertView.findViewById(R.id.image)).setImageResource(ICONS[position]);
                return convertView;
            }
        });
        gallery.setOnItemSelectedListener(this);
        // Setting the text here keeps the description in step with mSelected from the first frame,
        // before onItemSelected fires.
        vDesc.setText(DESCS[mSelected]);
        view.findViewById(R.id.download).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Storing the position lets the download button act on the app the user last selected in
        // the gallery.
        mSelected = position;
        vDesc.setText(DESCS[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate ifs, but the ids differ, so at most one branch runs per
        // click.
        if (v.getId() == R.id.download) {
            ViewUtil.go2GooglePlay(getActivity(), getString(LINKS[mSelected]));
        }
        if (v.getId() == R.id.close) {
            mListener.onAppwallClose();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes attaching to an activity without OnFragmentInteractionListener fail with
        // a ClassCastException.
        mListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onAppwallClose();
    }
}
