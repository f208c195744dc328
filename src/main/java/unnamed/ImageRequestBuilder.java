package unnamed;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.talrono.callrecorder.R;

/**
 * Typed wrapper that returns ImageRequestBuilder from chained calls instead of the base type.
 */
public final class ImageRequestBuilder<TranscodeType> extends s<TranscodeType>
        implements Cloneable {

    ImageRequestBuilder(@NonNull m imageLoaders, @NonNull t requestManager,
                        @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(imageLoaders, requestManager, cls, context);
    }

    @CheckResult
    @NonNull
    public final ImageRequestBuilder<TranscodeType> setListenerTyped(
            @Nullable hn<TranscodeType> requestListener) {
        return (ImageRequestBuilder<TranscodeType>) super.a(requestListener);
    }

    /**
     * Forwards to the typed method, so chaining through the base type still yields this class.
     */
    @Override
    @CheckResult
    @NonNull
    public final s a(@Nullable hn requestListener) {
        return setListenerTyped(requestListener);
    }

    @CheckResult
    @NonNull
    public final ImageRequestBuilder<TranscodeType> loadTyped(@Nullable String string) {
        return (ImageRequestBuilder<TranscodeType>) super.a(string);
    }

    @Override
    @CheckResult
    @NonNull
    public final s a(@Nullable String string) {
        return loadTyped(string);
    }

    @CheckResult
    @NonNull
    public final ImageRequestBuilder<TranscodeType> setPlaceholder() {
        // Existing ImageRequestOptions are used directly. Otherwise the current b is copied into a
        // new ImageRequestOptions with applyOptions, keeping earlier settings, and the result
        // replaces b.
        if (super.a() instanceof ImageRequestOptions) {
            super.b = ((ImageRequestOptions) a()).
                    placeholderRes(R.drawable.ic_profile);
        } else {
            super.b = new ImageRequestOptions().
                    applyOptions(b).placeholderRes(R.drawable.ic_profile);
        }
        // Returns this builder, so the change to b is visible to every holder of it.
        return this;
    }

    @CheckResult
    @NonNull
    public final ImageRequestBuilder<TranscodeType> setErrorImage() {
        // Same conversion as setPlaceholder, so earlier options are kept.
        if (super.a() instanceof ImageRequestOptions) {
            super.b = ((ImageRequestOptions) a()).
                    errorRes(R.drawable.app_img_loader);
        } else {
            super.b = new ImageRequestOptions().
                    applyOptions(b).errorRes(R.drawable.app_img_loader);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public final ImageRequestBuilder<TranscodeType> setCenterCrop() {
        // Same conversion as setPlaceholder; a placeholder or error image set before survives.
        if (super.a() instanceof ImageRequestOptions) {
            super.b = ((ImageRequestOptions) a()).centerCrop();
        } else {
            super.b = new ImageRequestOptions().applyOptions(b).centerCrop();
        }
        return this;
    }

    @CheckResult
    @Override
    public final Object clone() {
        // The superclass result is cast; any other type would throw ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.b();
    }
}
