/*
 * Draws its own horizontal bar: a blue line up to x, the progress number, then a grey line to the
 * right padding, with the number sliding along as progress grows. onDraw does not call super, so
 * only these three parts are painted.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平進度條 (0~100)：已完成段、未完成段，中間標示目前的數字
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // The horizontal default style attribute makes the bar determinate; text size is 14 scaled
        // by screen density.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "";
        float textWidth = paint.measureText(text);
        float gap = paint.getTextSize() / 3;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float y = getHeight() / 2f;
        // x leaves room for the text and its two gaps, so the number stops at the right padding;
        // e.g. width 300, no padding, text width 30 and gap 5 at progress 50 of 100 gives x = (300
        // - 40) * 0.5 = 130.
        float x = left + (right - left - textWidth - 2 * gap) * getProgress() / getMax();

        paint.setStrokeWidth(paint.getTextSize() / 3);
        // 已完成段
        paint.setColor(Color.parseColor("#46A4E1"));
        if (x > left) canvas.drawLine(left, y, x, y, paint);
        // 數字
        paint.setColor(Color.parseColor("#2B7BB0"));
        // Offsetting the baseline by -(descent + ascent) / 2 centres the digits vertically on y.
        canvas.drawText(text, x + gap, y - (paint.descent() + paint.ascent()) / 2, paint);
        // 未完成段
        paint.setColor(Color.parseColor("#D0D0D0"));
        float rest = x + textWidth + 2 * gap;
        // rest sits just past the number and its right gap; at full progress it equals right, so
        // no grey line is drawn.
        if (rest < right) canvas.drawLine(rest, y, right, y, paint);
    }
}
