/*
 * Base of the line-based socket commands. Each command has a fixed code line and two sides of an
 * exchange: processRequest for the peer that starts it, and processResponse for the peer that
 * answers, which QNsdServerManager calls after reading the code. The public methods forward to the
 * abstract implementations, and a true result keeps the connection loop going.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public abstract class BaseSocCommand {
    /**
     * The exact text line that selects this command, also used as its key in the manager's command
     * map.
     */
    private final String code;
    protected static final String TAG = "SocCommand";
    protected BaseSocCommand(String code) {

        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean processRequest(Bundle requestBundle,
                                  java.io.InputStream inputStream, OutputStream outputStream,
                                  Scanner scanner, PrintWriter writer) {
        return processRequestImpl(requestBundle, inputStream, outputStream, scanner, writer);
    }

    //bundle is used by the overriders to use bundles acquired from previous commands
    public boolean processResponse(Bundle requestBundle,
                                   java.io.InputStream inputStream, OutputStream outputStream,
                                   Scanner scanner, PrintWriter writer) {
        return processResponseImpl(requestBundle, inputStream, outputStream, scanner, writer);
    }

    protected abstract boolean processRequestImpl(Bundle requestBundle,
                                                  java.io.InputStream inputStream, OutputStream outputStream,
                                                  Scanner scanner, PrintWriter writer);

    protected abstract boolean processResponseImpl(Bundle requestBundle,
                                                   java.io.InputStream inputStream, OutputStream outputStream,
                                                   Scanner scanner, PrintWriter writer);

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;

        BaseSocCommand that = (BaseSocCommand) obj;

        // Two commands are equal when their codes match; the reference check also covers two null
        // codes.
        return code == that.code || code.equals(that.code);
    }
}
