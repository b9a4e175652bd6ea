/*
 * Wraps command execution in a PIN check: the last element of params is taken as the PIN and
 * validated against the application context, and only on success is executeCommand called with the
 * remaining parameters. Both execute overloads are final, so subclasses cannot skip the check.
 */
package com.dornevan.qosd.command;

import android.content.Context;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.utils.PINValidator;
import com.dornevan.utils.TrackerEventSender;

import java.util.Arrays;

/**
 * Specific implementation for commands when a PIN is requested. The PIN is
 * the last parameter and is stripped before the command runs.
 */
public abstract class QOSDCommandExecutorWithPIN extends QOSDCommandExecutor {

    public QOSDCommandExecutorWithPIN(Context context, QOSDCommand qmsCommand) {
        super(context, qmsCommand);
    }

    @Override
    public final boolean execute(String[] params, String paramsJson) {
        return execute(null, params, paramsJson);
    }

    @Override
    public final boolean execute(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] params, String paramsJson) {
        boolean executionResult = false;
        // A null or empty params array has no PIN; the error is sent as a tracker event and false
        // is returned without calling the listener.
        if (params == null || params.length <= 0) {
            onError("invalid pin");
        } else {
            String pin = params[params.length - 1];
            Context context = ApplicationContextWrapper.getAppContext();
            if (pin == null || !PINValidator.validatePIN(context, pin)) {
                onError("invalid pin");
            } else {
                // Drops the PIN, so params {a, b, p} becomes {a, b}, and a lone {p} becomes an
                // empty array.
                String[] commandParams = Arrays.copyOfRange(params, 0, params.length - 1);
                executionResult = executeCommand(onFinishListener, commandParams, paramsJson);
            }
        }
        return executionResult;
    }

    protected void onError(String trackerMessage) {
        TrackerEventSender eventSender = new TrackerEventSender(getContext());
        eventSender.sendError(getQosdCommand().getType(), trackerMessage, null);
    }

    public interface OnFinishListener {
        void onFinish(boolean success);
    }
}
