/*
 * getDrawable returns an ImageHolder at once so that Html.fromHtml can finish. The Glide target
 * later fills that same holder, and onLoadCleared empties it again. An ImageSpan takes its size
 * from the holder's bounds, so the text must be set again before the new size is used.
 */
package tw.com.gartavan.app.scss19.iSmartapp.utils.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html.fromHtml 的 &lt;img&gt; 以 Glide 在背景載入，載入後放入並重設 TextView 的文字；
 * 比 TextView 寬的圖縮到 TextView 的寬度
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final ImageHolder holder = new ImageHolder();
        Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Before layout the width is 0, so max is not positive and the image keeps its own
                // size.
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && width > max) {
                    // Keeps the aspect ratio: a 1000x500 bitmap fitted into 400 becomes 400x200.
                    // Multiplying before dividing keeps integer precision.
                    height = height * max / width;
                    width = max;
                }
                holder.image = new BitmapDrawable(context.getResources(), bitmap);
                holder.image.setBounds(0, 0, width, height);
                // The holder's bounds size the span in layout; the inner image's bounds size what
                // is drawn.
                holder.setBounds(0, 0, width, height);
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Drops the bitmap so that a cleared resource is no longer drawn.
                holder.image = null;
            }
        });
        return holder;
    }

    // 圖片載入前為 0x0 的空白，載入後畫出圖片
    private static class ImageHolder extends BitmapDrawable {
        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) image.draw(canvas);
        }
    }
}
