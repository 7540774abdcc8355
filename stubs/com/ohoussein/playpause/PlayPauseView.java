// Stand-in for the PlayPauseView library, which no registry serves: a view that shows a play
// shape or a pause shape and flips between them on toggle(). It starts on the play shape.
package com.ohoussein.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showsPause = false;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentDescription("Play");
    }

    public void toggle() {
        showsPause = !showsPause;
        setContentDescription(showsPause ? "Pause" : "Play");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (showsPause) {
            paint.setColor(Color.rgb(255, 152, 0));
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        } else {
            paint.setColor(Color.rgb(76, 175, 80));
            Path triangle = new Path();
            triangle.moveTo(w * 0.3f, h * 0.2f);
            triangle.lineTo(w * 0.8f, h * 0.5f);
            triangle.lineTo(w * 0.3f, h * 0.8f);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
