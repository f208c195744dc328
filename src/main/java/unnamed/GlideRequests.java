/*
 * Creates ImageRequestBuilder objects for a requested resource class and narrows the inherited
 * load calls to ImageRequestBuilder types. Options given to a(ho) are wrapped in a new
 * ImageRequestOptions unless they already are one, so the superclass receives only that type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Request manager that hands out typed {@link ImageRequestBuilder}s and wraps
 * plain options in {@link ImageRequestOptions}.
 */
public final class GlideRequests extends t {

  public GlideRequests(@NonNull m imageLoaders, @NonNull gr glide,
      @NonNull gw lifecycle, @NonNull Context context) {
    super(imageLoaders, glide, lifecycle, context);
  }

  @CheckResult
  @NonNull
  @Override
  public final s
      a(@NonNull Class resourceClass) {
    return new ImageRequestBuilder<>(a, this, resourceClass, b);
  }

  @CheckResult
  @NonNull
  @Override  public final s
      a(@Nullable Object model) {
    return loadDrawable(model);
  }

  @Override
  protected final void a(@NonNull ho toSet) {
    // Options that are already ImageRequestOptions are passed through without copying.
    if (toSet instanceof ImageRequestOptions) {
      super.a(toSet);
    } else {
      super.a(new ImageRequestOptions().b(toSet));
    }
  }

  @CheckResult
  @NonNull
  public final ImageRequestBuilder<Drawable>
      loadDrawable(@Nullable Object model) {
    return (ImageRequestBuilder<Drawable>) super.a(model);
  }

  @CheckResult
  @NonNull
  public final ImageRequestBuilder<Bitmap> asBitmapRequest() {
    // Returns the inherited bitmap request cast to its typed builder.
    return (ImageRequestBuilder<Bitmap>) super.d();
  }
}
