/*
 * Performs HTTP GET or POST requests through RestClient and turns the response body into Gson
 * model objects for a DataClient. A caller fills a Request through its Builder (method, URL, code,
 * headers, parameters, body, response class), then runs execute() on the current thread or
 * executeAsync(). The async path does the network work on a new thread, then parses and notifies
 * on the Handler's thread. Both paths end in notifyClientData with the parsed result or
 * notifyClientError on an exception, each subject to the client's needResponse().
 */
package com.android.utilities.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.utilities.datareader.DataReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class HttpDataReader extends DataReader {

    /**
     * Filled by Builder.addHeader; it stays null when no header was added, and RestClient then
     * adds none.
     */
    Map<String, String> headers = null;
    private RequestType mReqType;
    private DataType mDataType;

    protected HttpDataReader(DataClient client) {
        super(client);
    }

    public enum DataType {
        XML, JSON
    }

    /**
     * Each helper returns the raw body from RestClient, which is null when the response carries no
     * entity.
     */
    public String get(String url, HttpParams params, int code)
            throws ClientProtocolException, IOException {

        return RestClient.get(url, params);
    }

    public String get(String url, HttpParams params, int code, Map<String, String> headers)
            throws ClientProtocolException, IOException {

        return RestClient.get(url, params, headers);
    }

    public String post(String url, HttpParams params, AbstractHttpEntity postEntity, int code)
            throws ClientProtocolException, IOException {

        return RestClient.post(url, params, postEntity);
    }

    public String post(String url, HttpParams params, AbstractHttpEntity postEntity, int code,
                       Map<String, String> headers) throws ClientProtocolException, IOException {

        return RestClient.post(url, params, postEntity, headers);
    }

    @Override
    public void init() {
    }

    @Override
    public void read(int code) {
    }

    @SuppressWarnings("serial")
    public static final class Request<T extends WebResponse<T>> extends HttpDataReader {

        /**
         * Selects GET or POST in doRequest. Left null, the switch throws NullPointerException,
         * which both execute paths turn into an error notification.
         */
        RequestType type;
        String mUrl;
        HttpParams parameters;
        AbstractHttpEntity entity;
        int mCode;
        Class<T[]> arrayType;
        Class<T> objType;
        GsonParser<T> parser;
        /**
         * Set by whichever of ofResponseType or ofResponseArrayType ran last; it picks which
         * parser method handles the body.
         */
        boolean isJsonArray = false;

        private Request(DataClient client) {
            super(client);
            parser = new GsonParser<T>();
        }

        /**
         * Blocks the calling thread for the whole network round trip and parse.
         */
        public void execute() {
            try {

                if (isJsonArray) {
                    notifyClientData(mCode, parseArray(doRequest()));
                } else {
                    notifyClientData(mCode, parseObject(doRequest()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("UTILITIES WEB ERROR:", e.toString());
                // Any failure here is reported as an error for the same code, whether it comes
                // from the network, the parse or the client's data callback.
                notifyClientError(mCode);
            }
        }

        public String doRequest() throws ClientProtocolException, IOException {
            switch (type) {
                case GET:
                    return get(mUrl, parameters, mCode, headers);
                case POST:
                    return post(mUrl, parameters, entity, mCode, headers);
                default:
                    return "";
            }
        }

        public void executeAsync() {
            // The no-argument Handler binds to the calling thread's Looper, so executeAsync must
            // be called from a thread that has one, such as the main thread. Parsing and client
            // callbacks then run there.
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The worker thread sets what to 0 for a failed request and 1 for a response.
                    if (msg.what == 0) {  // request failed

                        notifyClientError(mCode);
                    } else {
                        // A null body becomes the string "null" here before parsing.
                        String response = msg.obj + "";
                        try {
                            if (isJsonArray) {

                                T[] parseArray = parseArray(response);
                                notifyClientData(mCode, parseArray);
                            } else {

                                T parseObject = parseObject(response);

                                notifyClientData(mCode, parseObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.w("UTILITIES WEB ERROR:", e.toString());
                            notifyClientError(mCode);
                        }
                    }
                }
            };

            // Only the request runs on this thread; any exception becomes message 0, so the
            // handler reports it.
            Thread t = new Thread() {

                public void run() {

                    try {
                        String doRequest = doRequest();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = doRequest;
                        handler.sendMessage(msg);
                    } catch (ClientProtocolException e) {
                        handler.sendEmptyMessage(0);
                        e.printStackTrace();
                    } catch (Exception e) {
                        handler.sendEmptyMessage(0);
                        e.printStackTrace();
                    }
                }

            };
            t.start();
        }

        public T[] parseArray(String response) {
            return parser.parseWebServiceResponseAsArray(response, arrayType);
        }

        public T parseObject(String response) {
            return parser.parseWebServiceResponse(response, objType);
        }

        public static class Builder<T extends WebResponse<T>> {
            /**
             * build() returns this same instance, so builder calls made after build still change
             * the built request.
             */
            Request<T> mRequest;

            public Builder(DataClient client) {
                mRequest = new Request<T>(client);
            }

            public Builder<T> ofType(RequestType type) {
                mRequest.type = type;
                return this;
            }

            public Builder<T> onUrl(String url) {
                mRequest.mUrl = url;
                return this;
            }

            public Builder<T> setRequestCode(int code) {
                mRequest.mCode = code;
                return this;
            }

            public Builder<T> setPostEntity(AbstractHttpEntity entity) {
                mRequest.entity = entity;
                return this;
            }

            /**
             * A repeated key replaces the earlier value.
             */
            public Builder<T> addHeader(String key, String value) {
                if (mRequest.headers == null) {
                    mRequest.headers = new HashMap<String, String>();
                }
                mRequest.headers.put(key, value);
                return this;
            }

            /**
             * Parameters go into HttpParams set on the request, not into the URL or the body.
             */
            public Builder<T> addParameter(String key, Object value) {
                if (mRequest.parameters == null) {
                    mRequest.parameters = new BasicHttpParams();
                }
                mRequest.parameters.setParameter(key, value);
                return this;
            }

            /**
             * Pass the model class here for a single JSON object; the result is delivered as a T.
             */
            public Builder<T> ofResponseType(Class<T> type) {
                mRequest.objType = type;
                mRequest.isJsonArray = false;
                return this;
            }

            /**
             * Pass an array class such as Model[].class for a top-level JSON array.
             */
            public Builder<T> ofResponseArrayType(Class<T[]> type) {
                mRequest.arrayType = type;
                mRequest.isJsonArray = true;
                return this;
            }

            public Request<T> build() {
                return mRequest;
            }
        }

    }

    public enum RequestType {
        GET, POST;
    }
}
