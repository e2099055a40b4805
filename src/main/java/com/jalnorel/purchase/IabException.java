package com.jalnorel.purchase;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IABResult that caused this exception to be thrown,
 * call {@link #getResult()}.
 */

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {

        this(r, null);

    }
    public IabException(int response, String message) {

        this(new IabResult(response, message));

    }

    /**
     * The result's message becomes the exception message, so r must not be null. The cause may be
     * null, as the one-argument constructor passes.
     */
    public IabException(IabResult r, Exception cause) {

        super(r.getMessage(), cause);
        mResult = r;

    }
    public IabException(int response, String message, Exception cause) {

        this(new IabResult(response, message), cause);
    }
    /** Returns the IAB result (error) that this exception signals. */
    public IabResult getResult() { return mResult; }
};
