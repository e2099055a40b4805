/*
 * Stand-in for the app author's modified Volley: only the cache entry that replies carry; this
 * replacement keeps no cache.
 */
package com.android.volley;

import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
