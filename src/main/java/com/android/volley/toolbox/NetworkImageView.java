package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {

    /**
     * The URL of the network image to load
     */
    private String mUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    private int mDefaultImageId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int mErrorImageId;

    /**
     * Listener notified of image related events
     */
    private ImageLoader.ImageLoadingListener listener;


    /**
     * Local copy of the ImageLoader.
     */
    private ImageLoader mImageLoader;

    /**
     * Current ImageContainer. (either in-flight or finished)
     */
    private ImageLoader.ImageContainer mImageContainer;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the ImageListener to listen to events triggered through NetworkImageViews
     */
    public void setImageListener(ImageLoader.ImageLoadingListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the ImageLoadingListener associated with the particular NetworkImageView
     */
    public ImageLoader.ImageLoadingListener getImageListener() {
        return this.listener;
    }

    /**
     * Sets URL of the image that should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link NetworkImageView#setDefaultImageResId(int)} on the view.
     * <p>
     * NOTE: If applicable, {@link NetworkImageView#setDefaultImageResId(int)} and
     * {@link NetworkImageView#setErrorImageResId(int)} should be called prior to calling
     * this function.
     *
     * @param url       The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        // Before the first layout both sizes are 0; onLayout calls this again with true, so a
        // deferred load still happens once bounds are known.
        int width = getWidth();
        int height = getHeight();
        // A view that wraps content in both directions may stay at zero size until it has an
        // image, so it is allowed to load without known bounds.
        boolean isFullyWrapContent = getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(mUrl)) {
            // A null or empty URL cancels any running request. Clearing the container lets a later
            // non-empty URL start a fresh load.
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            if (mDefaultImageId != -1) {
                setImageResource(mDefaultImageId);
            }
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            // The same URL returns early, so repeated layout passes never restart a request that
            // is running or finished.
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                // The placeholder replaces the old URL's image while the new one loads.
                if (mDefaultImageId != -1) {
                    setImageResource(mDefaultImageId);
                }
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image from the network.
        ImageLoader.ImageContainer newContainer = mImageLoader.get(mUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error, int index) {
                if (mErrorImageId != 0) {
                    setImageResource(mErrorImageId);
                }
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // If this was an immediate response that was delivered inside of a layout
                // pass do not set the image immediately as it will trigger a requestLayout
                // inside of a layout. Instead, defer setting the image by posting back to
                // the main thread.
                if (isImmediate && isInLayoutPass) {
                    // The image is applied after the layout pass. Re-entering with isImmediate
                    // false skips this branch and avoids posting in a loop.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                if (response.getBitmap() != null) {
                    // A displayer is used only for non-immediate responses; immediate hits are set
                    // directly.
                    if (response.getDisplayer() != null && !isImmediate) {
                        response.getDisplayer().display(response.getBitmap(), NetworkImageView.this);
                    } else {

                        setImageBitmap(response.getBitmap());
                    }
                } else if (mDefaultImageId != 0) {

                    // A null bitmap means the request is still in flight, so the listener hears
                    // that loading started before the placeholder is shown.
                    if (listener != null) {
                        listener.onImageLoadingStarted();
                    }
                    setImageResource(mDefaultImageId);
                } else {
                    if (listener != null) listener.onImageLoadingStarted();
                }
            }

            @Override
            public Object onCallBack(Object result) {
                // The listener may replace the downloaded bitmap with its own return value.
                // Without a listener the result passes through unchanged.
                if (listener != null) {
                    return listener.onImageDownloaded((Bitmap) result);
                }
                return result;
            }
        });
        // update the ImageContainer to be the new bitmap container.
        mImageContainer = newContainer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This runs after super.onLayout so getWidth and getHeight reflect the new bounds.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A null container on detach means a reattached view reloads on its next layout instead of
        // hitting the same-URL early return.
        if (mImageContainer != null) {
            // If the view was bound to an image request, cancel it and clear out the image from the view.
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so drawable state changes show immediately.
        invalidate();
    }
}
