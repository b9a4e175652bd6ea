/*
 * Runs a command only when paramsJson holds isSystemQOSD set to true; otherwise it records a
 * localized error on the executor and returns false. If a listener is given, it is called once
 * here with the final result on every path.
 */
package com.dornevan.qosd.command;

import android.content.Context;

import com.dornevan.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Specific implementation for System command. The command only runs when the
 * QOSD is a System QOSD
 */
public abstract class QOSDSystemCommandExecutor extends QOSDCommandExecutor {

    public QOSDSystemCommandExecutor(Context context, QOSDCommand qmsCommand) {
        super(context, qmsCommand);
    }

    @Override
    public final boolean execute(String[] params, String paramsJson) {
        return execute(null, params, paramsJson);
    }

    @Override
    public final boolean execute(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] params, String paramsJson) {
        boolean executionResult = false;

        boolean errorProcessing = false;
        boolean isSystemQosd = false;

        try {
            // getBoolean throws JSONException when the JSON is malformed or the key is missing,
            // and that case is treated as invalid input rather than as false.
            isSystemQosd = new JSONObject(paramsJson).getBoolean("isSystemQOSD");
        } catch (JSONException e) {
            errorProcessing = true;
            e.printStackTrace();
        }
        if (errorProcessing) {
            super.setExecutionError(getContext().getString(R.string.generic_value_invalid));
        } else {
            if (isSystemQosd) {
                executionResult = executeCommand(onFinishListener, params, paramsJson);
            } else {
                // Valid JSON with isSystemQOSD false gets its own error string, separate from the
                // malformed-input case.
                super.setExecutionError(getContext().getString(R.string.qosd_command_error_not_system_qosd));
            }
        }
        if (onFinishListener != null) {
            onFinishListener.onFinish(executionResult);
        }
        return executionResult;
    }

    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
