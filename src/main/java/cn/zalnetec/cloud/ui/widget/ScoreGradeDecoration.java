/*
 * Opens a strip of lineHeight pixels under every RecyclerView child and paints that strip grey in
 * onDraw. Both methods use the same field, so the painted strip fills exactly the gap the offsets
 * open.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zalnetec.cloud.ui.util.PhoneUtil;

/**
 * Grid lines of the grade table: a line under each row.
 */
public class ScoreGradeDecoration extends RecyclerView.ItemDecoration {

    private final int lineHeight;
    private final Paint paint = new Paint();

    public ScoreGradeDecoration(Context context) {
        // The line is half of dip2px's one-dip value, rounded down, with a floor of one pixel: 3
        // pixels gives 3 / 2 = 1, and 1 pixel gives 0, which max raises to 1.
        lineHeight = Math.max(1, PhoneUtil.dip2px(context, 1) / 2);
        paint.setColor(0xFFD0D0D0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, lineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + lineHeight, paint);
        }
    }
}
