package unnamed;

import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

/**
 * Typed wrapper: each method casts the superclass result to ImageRequestOptions so calls chain
 * without casts. A result of another type would throw ClassCastException.
 */
public final class ImageRequestOptions extends ho implements Cloneable {

    /**
     * The inherited entry points forward to the typed methods, so both paths do the same thing.
     */
    @Override
    @CheckResult
    @NonNull
    public final ho a(@DrawableRes int resourceId) {
        return placeholderRes(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final ho a(@NonNull ho requestOptions) {
        return applyOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public final ho b(@DrawableRes int resourceId) {
        return errorRes(resourceId);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions applyOptions(@NonNull ho requestOptions) {
        return (ImageRequestOptions) super.a(requestOptions);
    }

    @CheckResult
    @Override
    public final Object clone() {
        // Same cast rule as the other methods; clone() adds no copying of its own.
        return (ImageRequestOptions) super.a();
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions placeholderRes(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.a(resourceId);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions errorRes(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.b(resourceId);
    }

    @CheckResult
    @NonNull
    public final ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.e();
    }
}
