/*
 * Builds and caches one Volley RequestQueue for the whole process. Requests go through a HurlStack
 * whose SSL socket factory is a TLSSocketFactory constructed from the hex string in PUBLIC_KEY.
 * getRequestQueue creates the queue on its first call and returns that same instance on every
 * later call.
 */
package com.jalnorel.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLSocketFactory;

public class VollyRequest {
    /**
     * Shared by every caller; once it is set, the Context passed to later getRequestQueue calls is
     * ignored.
     */
    private static RequestQueue mRequestQue;
    public static final String PUBLIC_KEY =
            "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c008637f13ca1f443a7a8ae"
                    + "cf7833885a033ae3031b7fe61edec5b9d93d9b0ab30c52cd3fddd344f67ebffad443cc452d9ec2da7d4ce"
                    + "eee37eeb2466851ff81155bb8963bbdec8a27813fc2dd85aeedecb2b0ba2f1fd8b37ecf9f4a82cd5ceb1"
                    + "d25befde3770e255855788f6eb0da1264aaf75dcbc862af58f3b61e4bfcfdab0b8ca3c6cdc4a468a6b000"
                    + "4556bce046788f336e83b31fbd6d0138d2a2f5165db464ccf450db8c504142cbdfe7414503b0b680ceb12"
                    + "3c38d50fc786f008bf53f7f332ef5461970f18d6c6dd7d18565a8eb26026cd90927b7d88d4a6b0c6dcec1"
                    + "293329bfff7fd654b7e279025ee9ec18ec1005a7dcf05122a9f641cd95e0b98c10203010001";

    /**
     * Two distinct int codes, one for a JSON object and one for a JSON array.
     */
    public static final int JSON_OBJECT = 0, JSON_ARRAY = 1;


    public static RequestQueue getRequestQueue(Context context) {
        if (mRequestQue == null) {
            // The application context keeps the cached queue from holding the caller's Activity
            // alive; the null first argument to HurlStack means URLs are not rewritten.
            mRequestQue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, pinnedSSLSocketFactory()));
        }
        return mRequestQue;
    }

    // Returns null when the pinned factory can't be built, so HurlStack uses its default.
    private static SSLSocketFactory pinnedSSLSocketFactory() {

        try {
            return new TLSSocketFactory(PUBLIC_KEY);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }
}
