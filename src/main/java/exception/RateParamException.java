package exception;

/**
 * The application gave no package or no e-mail for rating and feedback.
 */
public class RateParamException extends IllegalArgumentException {
    public RateParamException(String message) {
        super(message);
    }
}
