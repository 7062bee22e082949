package unnamed;

/**
 * Cancellation hook a task carries over to its copies.
 */
public interface CancelHandler {
}
