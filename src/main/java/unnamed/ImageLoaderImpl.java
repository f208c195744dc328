/*
 * Glide-backed ImageLoader that treats unschemed strings as files bundled in the app's assets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public final class ImageLoaderImpl implements ImageLoader {

    private Context context;

    public ImageLoaderImpl(Context context) {
        this.context = context;
    }

    @Override
    public final void loadImage(String str, LoadListener<Bitmap> loadListener, ImageTarget<Bitmap> imageTarget) {
        if (!str.startsWith("file://") && !str.startsWith("http://") && !str.startsWith("https://")) {
            str = "file:///android_asset/" + str;
        }

        ((GlideRequests) Glide.with(context))
                .f()
                .b(str)
                .d()
                .b(loadListener)
                .a(imageTarget);
    }
}
