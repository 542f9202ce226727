/*
 * Each draw moves the lit dot on by one and schedules another draw 300 ms later, so drawing itself
 * drives the cycle.
 */
package com.eyalbira.loadingdots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading-dots view: three dots in a row, one of them lit in turn every 300 ms.
 */
public class LoadingDots extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lit = 0;

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 3;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == lit ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
        lit = (lit + 1) % DOTS;
        postInvalidateDelayed(300);
    }
}
