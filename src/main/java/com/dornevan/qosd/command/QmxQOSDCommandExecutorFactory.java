/*
 * Maps command type strings to QmxQOSDCommand constants and builds executors on demand. The
 * constructor copies getCommandMap into mFactory, and getExecutor looks up a type and asks the
 * matching command for an executor bound to the factory's context. Because getCommandMap is
 * protected, subclasses can return a different set of commands.
 */
package com.dornevan.qosd.command;

import android.content.Context;

import com.dornevan.qosd.command.executor.RemoteAcknowledgeExecutor;
import com.dornevan.qosd.command.executor.SendStatsExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory for QMX commands
 *
 */
public class QmxQOSDCommandExecutorFactory {

    public enum QmxQOSDCommand implements QOSDCommand {

        /**
         * Each constant passes its type string to the constructor and overrides getExecutor to
         * create its own executor class.
         */
        REMOTE_ACKNOWLEDGE("sys.ping") {
            @Override
            public QOSDCommandExecutor getExecutor(Context context) {
                return new RemoteAcknowledgeExecutor(context, this);
            }
        },
        STAT("sys.stat") {
            @Override
            public QOSDCommandExecutor getExecutor(Context context) {
                return new SendStatsExecutor(context, this);
            }

        };

        private final String mType;

        private QmxQOSDCommand(String type) {
            this.mType = type;
        }

        @Override
        public String getType() {
            return mType;
        }
    }

    private Map<String, QOSDCommand> mFactory = new HashMap<String, QOSDCommand>();
    private final Context mContext;

    public QmxQOSDCommandExecutorFactory(Context context) {
        this.mContext = context;
        mFactory.putAll(getCommandMap());
    }

    protected Context getContext() {
        return mContext;
    }

    protected Map<String, QOSDCommand> getCommandMap() {
        Map<String, QOSDCommand> commandMap = new HashMap<String, QOSDCommand>();
        for (QOSDCommand qmxQosdCommand : QmxQOSDCommand.values()) {
            // The map is keyed by getType, so if two commands shared a type, the later one in
            // values() order would replace the earlier one.
            commandMap.put(qmxQosdCommand.getType(), qmxQosdCommand);
        }
        return commandMap;
    }

    public QOSDCommandExecutor getExecutor(String commandName) {
        QOSDCommand command = mFactory.get(commandName);
        // An unknown name gives null rather than an exception, and each call creates a new
        // executor.
        return (command == null ? null : command.getExecutor(getContext()));
    }

    public boolean hasType(String type) {
        return mFactory.containsKey(type);
    }
}
