package unnamed;

import java.util.LinkedList;

/**
 * Queue of the error stats (type 9 records) the SDK's tasks report. ServiceLoopThread posts them
 * in the background, oldest first; one that gets no answer stays queued for its next round.
 */
public class ErrorStatReporter {

    private static final String TAG = ErrorStatReporter.class.getSimpleName();

    private static ErrorStatReporter instance = new ErrorStatReporter();

    private LinkedList<ErrorStatReport> queue = new LinkedList<ErrorStatReport>();

    public static ErrorStatReporter getInstance() {
        return instance;
    }

    public final void addErrorStat(ErrorStatReport report) {
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Queued error stat: " + report.describeError());
        }
        synchronized (queue) {
            queue.addLast(report);
        }
    }

    final void sendQueued() {
        while (true) {
            ErrorStatReport report;
            synchronized (queue) {
                report = queue.peekFirst();
            }
            if (report == null) {
                return;
            }
            if (new HttpExecutor(report).execute() == null) {
                DebugLog.warning(TAG, "No response for error stat, try it next time.");
                return;
            }
            synchronized (queue) {
                queue.remove(report);
            }
        }
    }
}
