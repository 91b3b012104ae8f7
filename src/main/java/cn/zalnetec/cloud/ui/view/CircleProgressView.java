/*
 * Draws a circular progress control. setProgress clamps and stores the value, setPauseState or
 * changePauseState flips the mark, and each calls invalidate. onDraw then repaints the grey track,
 * the blue arc and the mark from that state, recomputing the geometry from the current size on
 * every draw.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress as a ring (0-100) around a state mark: two bars while running, a triangle
 * ("go on") while paused.
 */
public class CircleProgressView extends View {

    private float progress;
    private boolean pause;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path triangle = new Path();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        // Values outside 0..100 are clamped, so 150 draws a full ring and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setPauseState(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void changePauseState() {
        setPauseState(!pause);
    }

    public boolean isPause() {
        return pause;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // All sizes scale with the shorter side. For a 100 px view the stroke is 10 and r is 40,
        // so the stroke's outer edge (r + 5) stays inside the bounds.
        float stroke = size / 10;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = size / 2 - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(0xFF1E88E5);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise 3.6 degrees per percent; 25
        // gives 90 degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        // The mark fills a square of half-side m = r/2, which is 20 for r = 40.
        float m = r / 2;
        if (pause) {
            triangle.reset();
            // The triangle points right, with its base at cx - m/2 and its tip at cx + m.
            triangle.moveTo(cx - m / 2, cy - m);
            triangle.lineTo(cx + m, cy);
            triangle.lineTo(cx - m / 2, cy + m);
            triangle.close();
            canvas.drawPath(triangle, paint);
        } else {
            // Two bars, each 2m/3 wide, with a gap of 2m/3 between them around the centre.
            canvas.drawRect(cx - m, cy - m, cx - m / 3, cy + m, paint);
            canvas.drawRect(cx + m / 3, cy - m, cx + m, cy + m, paint);
        }
    }
}
