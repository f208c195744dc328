/*
 * Ties image loads to a lifecycle. The constructor registers the manager and a connectivity
 * monitor with the given Lifecycle and adds it to glide.managers. onStart starts requests that are
 * waiting, onStop pauses running ones, and onDestroy clears every tracked target and request and
 * then unregisters the manager. RequestTracker holds the requests and the paused flag, which the
 * connectivity listener shares; TargetTracker holds the targets. A manager must be registered once
 * and destroyed once, or IllegalStateException is thrown.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.Map;

public class RequestManager implements LifecycleListener {
    final Lifecycle lifecycle;
    private static final RequestOptionsBase DEFAULT_OPTIONS = RequestOptionsBase.diskCacheStrategyOf(DiskCacheStrategy.DATA).priority(Priority.LOW).skipMemoryCache(true);
    final RequestTracker requestTracker;
    private final RequestManagerTreeNode treeNode;
    private final Runnable addSelfRunnable;
    protected final Context context;
    private final Handler mainHandler;
    private static final RequestOptionsBase DEFAULT_BITMAP_OPTIONS;
    private final ConnectivityMonitor connectivityMonitor;
    private static final RequestOptionsBase DEFAULT_GIF_OPTIONS = RequestOptionsBase.decodeTypeOf(GifDrawable.class).lock();
    RequestOptionsBase requestOptions;
    protected final ImageLoaders glide;
    final TargetTracker targetTracker = new TargetTracker();

    {
        // Posted when the constructor runs off the main thread, so that lifecycle registration
        // happens on it. onDestroy removes it in case it has not run yet.
        addSelfRunnable = new Runnable() {
            @Override
            public final void run() {
                RequestManager.this.lifecycle.addListener(RequestManager.this);
            }
        };
        // Bound to the main looper, so posted registration and untrack work runs on the UI thread
        // whatever thread created the manager.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static {
        // Bitmap decode options that asBitmap applies.
        DEFAULT_BITMAP_OPTIONS = RequestOptionsBase.decodeTypeOf(Bitmap.class).lock();
    }

    public RequestManager(@NonNull ImageLoaders glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // Creates a fresh RequestTracker and takes the monitor factory from the loader.
        this(glide, lifecycle, treeNode, new RequestTracker(), glide.connectivityMonitorFactory, context);
    }

    private RequestManager(ImageLoaders glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, RequestTracker requestTracker, ConnectivityMonitorFactory factory, Context context) {
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        this.context = context;
        // The monitor gets the application context and a listener that shares this manager's
        // RequestTracker, so connectivity changes act on the same requests as onStart and onStop.
        this.connectivityMonitor = factory.build(context.getApplicationContext(), new RequestManager.ConnectivityListener(requestTracker));
        // Lifecycle registration must happen on the main thread
        if (Util.isOnBackgroundThread()) {
            this.mainHandler.post(this.addSelfRunnable);
        } else {
            lifecycle.addListener(this);
        }

        // Unlike the manager itself, the monitor is added on the calling thread.
        lifecycle.addListener(this.connectivityMonitor);
        // Starts from the loader's default options.
        this.setRequestOptions(glide.loaderContext.defaultRequestOptions);
        // The check and the add happen under the collection's lock; adding the same manager twice
        // throws.
        synchronized (glide.managers) {
            if (glide.managers.contains(this)) {
                throw new IllegalStateException("Cannot register already registered manager");
            } else {
                glide.managers.add(this);
            }
        }
    }

    @CheckResult
    @NonNull
    public <ResourceType> TypedRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        // Each builder gets the loader, this manager and the context, so the requests it makes are
        // tracked here.
        return new TypedRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests carry the shared bitmap decode options on top of the type.
        return this.asType(Bitmap.class).apply(DEFAULT_BITMAP_OPTIONS);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> asDrawable() {
        return this.asType(Drawable.class);
    }

    @CheckResult
    @NonNull
    public TypedRequestBuilder<Drawable> load(@Nullable Object model) {
        // load(x) is the same as asDrawable().load(x).
        return this.asDrawable().load(model);
    }

    @Override
    public final void onStart() {
        // Must be called on the main thread.
        Util.assertMainThread();
        RequestTracker tracker = this.requestTracker;
        tracker.isPaused = false;
        // Iterates over Util.getSnapshot rather than the live collection. Only requests that are
        // not complete, not cancelled and not running are begun.
        Iterator pendingRequest = Util.getSnapshot(tracker.requests).iterator();
        while (pendingRequest.hasNext()) {
            ImageRequest request = (ImageRequest) pendingRequest.next();
            if (!request.isComplete() && !request.isCancelled() && !request.isRunning()) {
                request.begin();
            }
        }

        // Once everything has restarted, the list of requests paused while stopped is emptied.
        tracker.pendingRequests.clear();
        this.targetTracker.onStart();
    }

    @Override
    public final void onStop() {
        Util.assertMainThread();
        RequestTracker tracker = this.requestTracker;
        // Set before pausing, so from now on the connectivity listener queues requests instead of
        // beginning them.
        tracker.isPaused = true;
        Iterator pendingRequest = Util.getSnapshot(tracker.requests).iterator();

        while (pendingRequest.hasNext()) {
            ImageRequest request = (ImageRequest) pendingRequest.next();
            // Only running requests are paused and remembered for onStart.
            if (request.isRunning()) {
                request.pause();
                tracker.pendingRequests.add(request);
            }
        }

        this.targetTracker.onStop();
    }

    @Override
    public final void onDestroy() {
        // Targets are notified before they are untracked.
        this.targetTracker.onDestroy();
        Iterator tracker = Util.getSnapshot(this.targetTracker.targets).iterator();
        while (tracker.hasNext()) {
            Target request = (Target) tracker.next();
            // untrack clears each target's request; off the main thread it posts that work
            // instead.
            this.untrack(request);
        }

        this.targetTracker.targets.clear();
        RequestTracker tracker1 = this.requestTracker;
        Iterator request1 = Util.getSnapshot(tracker1.requests).iterator();

        while (request1.hasNext()) {
            ImageRequest trackedRequest = (ImageRequest) request1.next();
            // Passes false here, where untrackOrDelete passes true.
            tracker1.clearAndRemove(trackedRequest, false);
        }

        tracker1.pendingRequests.clear();
        this.lifecycle.removeListener(this);
        this.lifecycle.removeListener(this.connectivityMonitor);
        // Drops a registration that is still pending, so it cannot re-add this listener after
        // removal.
        this.mainHandler.removeCallbacks(this.addSelfRunnable);
        ImageLoaders glide = this.glide;
        synchronized (glide.managers) {
            // Destroying a manager that is not registered throws, so onDestroy must run once per
            // manager.
            if (!glide.managers.contains(this)) {
                throw new IllegalStateException("Cannot unregister not yet registered manager");
            } else {
                glide.managers.remove(this);
            }
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{tracker=" + this.requestTracker + ", treeNode=" + this.treeNode + "}";
    }

    /**
     * Looks for transition options for the result type: an exact class entry first, then any entry
     * whose key is a supertype, where the last match in iteration order wins, and finally the
     * default. E.g. with no entry for BitmapDrawable but one for Drawable, the Drawable entry is
     * used.
     */
    final <T> TransitionOptions<?, T> getTransitionOptions(Class<T> transcodeClass) {
        ImageLoaderContext registry = this.glide.loaderContext;
        TransitionOptions transitionClass = (TransitionOptions) registry.defaultTransitionOptions.get(transcodeClass);
        if (transitionClass == null) {
            Iterator it = registry.defaultTransitionOptions.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (((Class) entry.getKey()).isAssignableFrom(transcodeClass)) {
                    transitionClass = (TransitionOptions) entry.getValue();
                }
            }
        }

        if (transitionClass == null) {
            transitionClass = ImageLoaderContext.DEFAULT_TRANSITION_OPTIONS;
        }

        return transitionClass;
    }

    protected void setRequestOptions(@NonNull RequestOptionsBase requestOptions) {
        // Stores the result of copy().autoCopy() rather than the argument itself.
        this.requestOptions = requestOptions.copy().autoCopy();
    }

    /**
     * Null targets are ignored. On the main thread, the request is removed from this manager's
     * tracker; if this manager does not own it, glide.removeFromManagers is tried; if that also
     * returns false, the request is detached from the target and cleared. Off the main thread, the
     * same call is posted to the main handler.
     */
    public final void untrack(@Nullable final Target<?> target) {
        if (target != null) {
            if (Util.isOnMainThread()) {
                if (!this.untrackOrDelete(target)) {
                    ImageLoaders glide = this.glide;
                    if (!glide.removeFromManagers(target) && target.getRequest() != null) {
                        ImageRequest request = target.getRequest();
                        target.setRequest((ImageRequest) null);
                        request.clear();
                    }
                }
            } else {
                this.mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        RequestManager.this.untrack(target);
                    }
                });
            }
        }
    }

    /**
     * Returns true when the target has no request or this manager's tracker removed it. False
     * means the request is tracked elsewhere, and the target keeps it.
     */
    final boolean untrackOrDelete(@NonNull Target<?> target) {
        ImageRequest request = target.getRequest();
        if (request != null) {
            if (this.requestTracker.clearAndRemove(request, true)) {
                this.targetTracker.targets.remove(target);
                target.setRequest((ImageRequest) null);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Static, so it holds only the RequestTracker and no reference to the manager.
     */
    static final class ConnectivityListener implements ConnectivityMonitor.Listener {
        private final RequestTracker requestTracker;

        ConnectivityListener(@NonNull RequestTracker requestTracker) {
            this.requestTracker = requestTracker;
        }

        // On reconnect, restarts unfinished requests, or queues them while paused.
        @Override
        public final void onConnectivityChanged(boolean isConnected) {
            // Losing connectivity does nothing.
            if (isConnected) {
                RequestTracker tracker = this.requestTracker;
                Iterator request = Util.getSnapshot(tracker.requests).iterator();
                // The nested do-while loops skip complete and cancelled requests; the method
                // returns once the snapshot is used up.
                while (true) {
                    ImageRequest request1;
                    do {
                        do {
                            if (!request.hasNext()) {
                                return;
                            }
                            request1 = (ImageRequest) request.next();
                        } while (request1.isComplete());
                    } while (request1.isCancelled());

                    // Each unfinished request, running or not, is paused before it is begun again
                    // or queued for onStart.
                    request1.pause();
                    if (tracker.isPaused) {
                        tracker.pendingRequests.add(request1);
                    } else {
                        request1.begin();
                    }
                }
            }
        }
    }
}
