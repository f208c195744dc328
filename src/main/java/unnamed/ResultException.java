package unnamed;

import com.talrono.callrecorder.core.inapppurchase.IabResult;

public final class ResultException extends Exception {

    /**
     * Package-private, so code in the same package can read it without the getter.
     */
    IabResult result;

    public ResultException(int code, String message) {
        this(new IabResult(code, message));
    }

    public ResultException(int code, String message, Exception exception) {
        this(new IabResult(code, message), exception);
    }

    public ResultException(IabResult result) {
        this(result, null);
    }

    /**
     * The message comes from result.getMessage(), so result must not be null; the cause may be null.
     */
    public ResultException(IabResult result, Exception exception) {
        super(result.getMessage(), exception);
        this.result = result;
    }

    public final IabResult getResult() {
        return result;
    }
}
