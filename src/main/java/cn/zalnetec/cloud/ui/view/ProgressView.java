/*
 * Draws a flat blue bar whose width follows the stored progress. setProgress clamps the value and
 * invalidates so onDraw repaints.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin page-load bar filled from the left to the progress (0-100).
 */
public class ProgressView extends View {

    private int progress;
    private final Paint paint = new Paint();

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        // Clamped so the bar never passes the right edge or gets a negative width.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFF1E88E5);
        // Float division keeps partial widths: 50 px at 7 gives 3.5 px, where integer math would
        // give 3.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
