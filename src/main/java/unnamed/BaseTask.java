package unnamed;

import android.content.Context;

public abstract class BaseTask {

    protected CachedDevice keyHolder;
    private CancelHandler cancelHandler;
    protected String logPrefix;

    protected static long lastTaskTime;
    protected static String lastAddress;

    /**
     * Creation time of the task; kept when the task is duplicated.
     */
    public long startTime;

    public static final int STATE_READY = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    private int state = STATE_READY;

    public interface SuccessCallback {
        void onSuccess(int resultCode, Object resultData, String resultMessage);
    }

    public interface FailureCallback {
        void onFailure(int resultCode, Object resultData, String resultMessage);
    }

    public FailureCallback failureListener;
    public SuccessCallback successListener;

    /**
     * The result of task execution.
     */
    private int resultCode;
    private Object resultData;
    private String resultMessage;

    public BaseTask(CachedDevice keyHolder) {
        this.keyHolder = keyHolder;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Creates a task with basic information of this one.
     * @param keyHolder the keyHolder associated with the new task
     */
    public final BaseTask duplicate(CachedDevice keyHolder) {
        BaseTask result = createCopy(keyHolder);
        result.startTime = startTime; // This is copied
        result.logPrefix = logPrefix;
        result.keyHolder = keyHolder;
        result.failureListener = failureListener;
        result.cancelHandler = cancelHandler;
        result.successListener = successListener;
        result.state = state;
        result.resultData = resultData;
        return result;
    }

    /**
     * Creates a copy of current task.
     *
     * @param keyHolder the keyHolder associated with the new task
     */
    public abstract BaseTask createCopy(CachedDevice keyHolder);

    /**
     * Executes the task with given connection and notifies the matching listener.
     *
     * @return the result of {@link #runTask(Context, ByteSender)}
     */
    public final boolean execute(Context context, ByteSender connection) {
        state = STATE_RUNNING;
        if (runTask(context, connection)) {
            if (successListener != null) {
                successListener.onSuccess(resultCode, resultData, resultMessage);
            }
            state = STATE_FINISHED;
            
            return true;

        } else {
            if (failureListener != null) {
                failureListener.onFailure(resultCode, resultData, resultMessage);
            }
            state = STATE_FINISHED;
            return false;
        }
    }

    /**
     * Runs the task given a {@link ByteSender}.
     */
    protected abstract boolean runTask(Context context, ByteSender connection);

    /**
     * Prepare the task before running it.
     */
    public abstract boolean prepare(Context activity);

    public final void notifyFailure(int resultCode, Object resultData, String resultMessage) {
        if (failureListener != null) {
            failureListener.onFailure(resultCode, resultData, resultMessage);
        }
    }

    public final void setResult(int code, Object data, String message) {
        this.resultCode = code;
        this.resultData = data;
        this.resultMessage = message;
    }

    /**
     * Gets the keyHolder associated with the task.
     */
    public final CachedDevice getKeyHolder() {
        return keyHolder;
    }

    public final void setLogPrefix(String s) {
        logPrefix = s;
    }

    public final String getLogPrefix() {
        return logPrefix;
    }

    /**
     * Gets extra description info for the task.
     */
    public abstract String describe();

}
