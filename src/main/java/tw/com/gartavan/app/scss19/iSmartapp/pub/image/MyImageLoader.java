/*
 * Wraps Glide: DisplayImage starts an asynchronous load of a URL into an ImageView, and clearCache
 * empties Glide's memory cache.
 */
package tw.com.gartavan.app.scss19.iSmartapp.pub.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 以 Glide 載入網路圖片到 ImageView；指定寬度時圖片最大縮到該寬度
 */
public class MyImageLoader {

    private final Context context;
    private final int width;

    public MyImageLoader(Context context) {
        // Width 0 means no size limit.
        this(context, 0);
    }

    public MyImageLoader(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public void DisplayImage(String url, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (width > 0) {
            // CENTER_INSIDE keeps the aspect ratio inside a width-by-width box, and dontTransform
            // skips crops from the view's scale type; e.g. a 2000x1000 image with width 500 loads
            // at about 500x250.
            request = request.override(width, width).downsample(DownsampleStrategy.CENTER_INSIDE).dontTransform();
        }
        request.into(imageView);
    }

    // 清除記憶體中的圖片快取
    public void clearCache() {
        Glide.get(context).clearMemory();
    }
}
