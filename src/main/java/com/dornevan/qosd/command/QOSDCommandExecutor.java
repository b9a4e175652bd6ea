/*
 * Base for command executors: it holds the command and context given at construction and routes
 * both public execute overloads into the subclass's executeCommand, passing the optional
 * OnFinishListener along. It also keeps a pending flag and an error message that subclasses or
 * callers set and read; nothing in this class changes them after construction.
 */
package com.dornevan.qosd.command;

import android.content.Context;

/**
 * Base class for the executors of each command
 *
 */
public abstract class QOSDCommandExecutor {

    private final QOSDCommand mQosdCommand;
    private final Context mContext;

    private boolean isExecutionPending;
    private String mExecutionError;

    public QOSDCommandExecutor(Context context, QOSDCommand qmsCommand) {
        this.mQosdCommand = qmsCommand;
        this.mContext = context;
        this.isExecutionPending = false;
        this.mExecutionError = null;
    }

    protected QOSDCommand getQosdCommand() {
        return mQosdCommand;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Delegates with a null listener, so every executeCommand implementation must accept a null
     * onFinishListener.
     */
    public boolean execute(String[] params, String paramsJson) {
        return execute(null, params, paramsJson);
    }

    /**
     * Execute the command with the given params
     *
     * @param params Parameters for the command
     */
    public boolean execute(OnFinishListener onFinishListener, String[] params, String paramsJson) {
        return executeCommand(onFinishListener, params, paramsJson);
    }

    public boolean isExecutionPending() {
        return isExecutionPending;
    }

    public void setExecutionPending(boolean isExecutionPending) {
        this.isExecutionPending = isExecutionPending;
    }

    /**
     * Get the execution error
     */
    public String getExecutionError() {
        return mExecutionError;
    }

    public void setExecutionError(String executionError) {
        mExecutionError = executionError;
    }

    /**
     * Command specific implementation
     */
    protected abstract boolean executeCommand(OnFinishListener onFinishListener, String[] params, String paramsJson);

    /**
     * Callback through which an executor can report whether the command succeeded.
     */
    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
