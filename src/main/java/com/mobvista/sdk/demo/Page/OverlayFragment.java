/*
 * A one-button page that adds a NativeOverLayWidget to the activity's content container and starts
 * its ad display. Either of the widget's buttons stops the display and removes the widget, and the
 * yes button first opens the store link of the entity the widget currently shows.
 */
package com.mobvista.sdk.demo.Page;

import android.view.View;
import android.view.ViewGroup;

import com.mobvista.sdk.demo.R;
import com.mobvista.sdk.demo.util.ViewUtil;
import com.mobvista.sdk.demo.view.NativeOverLayWidget;

/**
 * The overlay page: its button shows a NativeOverLayWidget over the whole screen.
 */
public class OverlayFragment extends ButtonPageFragment {

    public OverlayFragment() {
        super(R.layout.fragment_overlay, R.id.overlay_01);
    }

    @Override
    protected void onButton(int number) {
        // android.R.id.content is the activity's content container, so the widget covers the
        // activity's whole layout and not only this fragment's view.
        final ViewGroup root = (ViewGroup) getActivity().findViewById(android.R.id.content);
        final NativeOverLayWidget widget = new NativeOverLayWidget(getActivity());
        widget.setYesButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is read at click time, so the link belongs to whichever ad the widget
                // is showing when yes is pressed.
                ViewUtil.go2GooglePlay(v.getContext(), widget.getCurrentEntity().googlePlayLink);
                close(root, widget);
            }
        });
        widget.setNoButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(root, widget);
            }
        });
        root.addView(widget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        widget.displayAd();
    }

    /**
     * Both buttons close through here, which stops the ad display before the view leaves the
     * hierarchy.
     */
    private void close(ViewGroup root, NativeOverLayWidget widget) {
        widget.stopDisplayAd();
        root.removeView(widget);
    }
}
