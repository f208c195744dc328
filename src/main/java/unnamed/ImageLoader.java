/*
 * Loads a bitmap from a string location, reporting to a listener and delivering into a target.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoader {
    void loadImage(String url, LoadListener<Bitmap> listener, ImageTarget<Bitmap> target);
}
