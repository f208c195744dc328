package unnamed;

public final class ResultException extends Exception {

    /**
     * Package-private, so code in the same package can read it without the getter.
     */
    ErrorResult result;

    public ResultException(int code, String message) {
        this(new ErrorResult(code, message));
    }

    public ResultException(int code, String message, Exception exception) {
        this(new ErrorResult(code, message), exception);
    }

    public ResultException(ErrorResult result) {
        this(result, null);
    }

    /**
     * The message comes from result.message, so result must not be null; the cause may be null.
     */
    public ResultException(ErrorResult result, Exception exception) {
        super(result.message, exception);
        this.result = result;
    }

    public final ErrorResult getResult() {
        return result;
    }
}
