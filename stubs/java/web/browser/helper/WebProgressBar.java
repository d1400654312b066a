// Stand-in for the web view helper library's progress bar: a thin bar filled from start to end colour.
package web.browser.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class WebProgressBar extends View {
    /** Showing. */
    public boolean isShow;
    /** Progress, 0..1. */
    public float progress;
    private final int startColor;
    private final int endColor;
    private final Paint paint = new Paint();

    public WebProgressBar(Context context, int startColor, int endColor) {
        super(context);
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /** Applies isShow and progress: hides the bar when finished, else redraws it at progress. */
    public void update(boolean finished) {
        if (finished) {
            isShow = false;
            setVisibility(GONE);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isShow) canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
