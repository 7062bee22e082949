/*
 * Base for the lock operations; it holds the last error message a subclass set, for
 * getErrorMessage.
 */
package unnamed;

public abstract class BaseLockOperation {
    protected String errorMessage;

    public final String getErrorMessage() {
        return errorMessage;
    }
}
