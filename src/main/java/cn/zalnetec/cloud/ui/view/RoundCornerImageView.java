/*
 * Clips the whole view drawing to a rounded rectangle of the set radius; with a radius of 0 or
 * less it draws as a plain ImageView.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn, background included, inside a rounded rectangle; a radius of half the side
 * makes a round photo.
 */
public class RoundCornerImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int round = 0;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(int round) {
        this.round = round;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (round > 0) {
            clip.reset();
            // The bounds are read on every draw, so the clip follows size changes.
            bounds.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(bounds, round, round, Path.Direction.CW);
            // save and restore keep the clip from reaching whatever is drawn on this canvas after
            // this view.
            canvas.save();
            canvas.clipPath(clip);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }
}
