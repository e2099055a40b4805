/*
 * Base for readers that deliver results to a DataClient through three notify methods. Each of them
 * forwards only when the client's needResponse() returns true; subclasses supply init and read.
 */
package com.android.utilities.datareader;

public abstract class DataReader {

    /**
     * Must be non-null, because every notify method dereferences it.
     */
    protected DataClient mDataClient;

    protected DataReader(DataClient client) {
        mDataClient = client;
    }

    public interface DataClient {
        boolean needResponse();

        void onError(int code);

        void onDataReceived(int code, Object data);

        void onDataEmpty(int code);
    }

    public final void notifyClientData(int code, Object data) {
        if (mDataClient.needResponse()) {
            mDataClient.onDataReceived(code, data);
        }
    }

    protected final void notifyClientEmpty(int code) {
        if (mDataClient.needResponse()) {
            mDataClient.onDataEmpty(code);
        }
    }

    public final void notifyClientError(int code) {
        if (mDataClient.needResponse()) {
            mDataClient.onError(code);
        }
    }

    public abstract void init();

    public abstract void read(int code);
}
