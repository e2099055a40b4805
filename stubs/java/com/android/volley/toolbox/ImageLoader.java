/*
 * Stand-in for the app author's modified Volley: loads an image for NetworkImageView through the
 * request queue, lets the listener's onCallBack replace the decoded bitmap, and shows it through
 * the loader's displayer. No memory cache.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.bitmapdisplayer.BitmapDisplayer;

public class ImageLoader {

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        Object onCallBack(Object result);
    }

    public interface ImageLoadingListener {
        void onImageLoadingStarted();

        Bitmap onImageDownloaded(Bitmap bitmap);
    }

    public class ImageContainer {
        private Bitmap mBitmap;
        private final String mRequestUrl;
        private Request<Bitmap> mRequest;

        ImageContainer(String requestUrl) {
            mRequestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUrl() {
            return mRequestUrl;
        }

        public BitmapDisplayer getDisplayer() {
            return mDisplayer;
        }

        public void cancelRequest() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }

    private final RequestQueue mRequestQueue;
    private final BitmapDisplayer mDisplayer;

    public ImageLoader(RequestQueue queue, BitmapDisplayer displayer) {
        mRequestQueue = queue;
        mDisplayer = displayer;
    }

    public ImageContainer get(String requestUrl, final ImageListener listener) {
        final ImageContainer container = new ImageContainer(requestUrl);
        // The immediate callback always comes with a null bitmap, and each call sends a request of
        // its own, unlike Volley's ImageLoader, which first looks in its image cache and joins
        // requests for the same URL.
        listener.onResponse(container, true);
        container.mRequest = new Request<Bitmap>(Request.Method.GET, requestUrl, listener, 0) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                if (bitmap == null) {
                    return Response.error(new ParseError(new IllegalArgumentException("not an image")));
                }
                return Response.success(bitmap, null);
            }

            @Override
            protected void deliverResponse(Bitmap response) {
                container.mBitmap = (Bitmap) listener.onCallBack(response);
                listener.onResponse(container, false);
            }
        };
        mRequestQueue.add(container.mRequest);
        return container;
    }
}
