/*
 * Sends one text line and confirms it arrived by its String hash. The starting side writes the
 * message and expects back an integer equal to message.hashCode(). The answering side reads the
 * line and replies with that line's hash; for example "hi" hashes to 104 * 31 + 105 = 3329.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandSendText extends BaseSocCommand {
    private final String message;
    /**
     * The message is used only by the starting side; the no-argument form serves the answering
     * side, which takes the text from the stream.
     */
    public SocCommandSendText(@Nullable String message) {
        super("take message");
        this.message = message;
    }

    public SocCommandSendText() {
        this(null);
    }
    @Override
    public boolean processRequestImpl(Bundle requestBundle,
                                      InputStream inputStream, OutputStream outputStream,
                                      Scanner scanner, PrintWriter writer) {
        Log.d(TAG, "processRequest: " + getCode() + ", " + message);
        writer.println(message);
        return scanner.nextInt() == message.hashCode();
    }

    @Override
    public boolean processResponseImpl(Bundle requestBundle,
                                       InputStream inputStream, OutputStream outputStream,
                                       Scanner scanner, PrintWriter writer) {
        String message = scanner.nextLine();
        Log.d(TAG, "processResponse: " + getCode() + ", " + message);
        writer.println(message.hashCode());
        // The answering side always returns true, leaving the connection open for the next
        // command.
        return true;
    }
}
