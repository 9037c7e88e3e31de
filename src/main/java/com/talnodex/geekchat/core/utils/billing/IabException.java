package com.talnodex.geekchat.core.utils.billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has associated with it the IabResult (an error).
 * The IabResult has detailed information.
 */
public class IabException extends Exception {
    /**
     * The result is kept whole so callers can read the response code through getResult, not just
     * the message text.
     */
    IabResult mResult;

    /**
     * Constructor of the class.
     *
     * @param response
     * @param message
     */
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Constructor of the class.
     *
     * @param r
     */
    public IabException(IabResult r) {
        // No cause is attached on this path.
        this(r, null);
    }

    /**
     * Constructor of the class.
     *
     * @param response
     * @param message
     * @param cause
     */
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Constructor of the class.
     *
     * @param r
     * @param cause
     */
    public IabException(IabResult r, Exception cause) {
        // The exception message comes from r, so r must not be null or the constructor throws
        // before mResult is set.
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabResult getResult() {
        return mResult;
    }
}
