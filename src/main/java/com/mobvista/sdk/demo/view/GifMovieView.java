/*
 * Decodes a GIF resource into a Movie in setGifId. On each draw it picks the frame from the time
 * elapsed since the first draw, scales the frame to the view's bounds, and invalidates again while
 * the movie has a positive duration, so the animation loops. setGifId resets the start time so a
 * new GIF plays from its beginning.
 */
package com.mobvista.sdk.demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF resource with android.graphics.Movie, scaled to the view's size.
 */
public class GifMovieView extends View {

    private Movie mMovie;
    private long mMovieStart = 0;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifId(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        mMovieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        // The play time wraps by the duration, so for a 1000 ms movie, 2350 ms after the first
        // draw shows time 350.
        mMovie.setTime(duration > 0 ? (int) ((now - mMovieStart) % duration) : 0);
        canvas.save();
        // Each axis is scaled separately, so the GIF stretches to fill the view without keeping
        // its aspect ratio.
        canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            invalidate();
        }
    }
}
