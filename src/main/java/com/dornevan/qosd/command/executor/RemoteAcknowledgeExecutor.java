/*
 * Sends one acknowledge through TrackerEventSender with the command's type as its s1 attribute,
 * and tells the base executor whether the tracker accepted it.
 */
package com.dornevan.qosd.command.executor;

import android.content.Context;

import com.dornevan.R;
import com.dornevan.qosd.command.QOSDCommand;
import com.dornevan.qosd.command.QOSDCommandExecutor;
import com.dornevan.qosd.command.QOSDSystemCommandExecutor;
import com.dornevan.utils.TrackerEventSender;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a system ping ("sys.ping"): a remote acknowledge event goes to the tracker, which sends
 * it on to the server, so the sender sees that this application is alive and reachable.
 */
public class RemoteAcknowledgeExecutor extends QOSDSystemCommandExecutor {

    public RemoteAcknowledgeExecutor(Context context, QOSDCommand qmsCommand) {
        super(context, qmsCommand);
    }

    @Override
    protected boolean executeCommand(QOSDCommandExecutor.OnFinishListener onFinishListener, String[] params, String paramsJson) {
        List<String> properties = new ArrayList<>();
        // Example: a command of type T gives the single entry s1=T.
        properties.add(String.format("%s=%s", "s1", getQosdCommand().getType()));

        Long result = new TrackerEventSender(getContext()).sendRemoteAcknowledge(properties);
        // A null result or CODE_ERROR counts as failure. In that case the no-connection message is
        // recorded as the execution error and false is returned.
        boolean sent = result != null && result != TrackerEventSender.CODE_ERROR;
        if (!sent) {
            setExecutionError(getContext().getString(R.string.tracker_status_no_connection));
        }
        return sent;
    }
}
