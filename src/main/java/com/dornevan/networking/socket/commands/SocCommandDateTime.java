/*
 * Sends the answering side's current date and time to the starting side, then closes with an
 * acknowledge handshake. The answering side formats the time with a short date and a long time in
 * the default locale and writes it as one line. The starting side reads and logs that line before
 * acknowledging.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Locale;
import java.util.Scanner;

public class SocCommandDateTime extends BaseSocCommand {
    private final SocCommandAcknowledge ack;
    private final DateFormat dateTimeFormat;
    public SocCommandDateTime() {
        super("gimme DateTime");
        ack = new SocCommandAcknowledge();
        dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, Locale.getDefault());
    }

    @Override
    public boolean processRequestImpl(Bundle requestBundle,
                                      InputStream inputStream, OutputStream outputStream,
                                      Scanner scanner, PrintWriter writer) {
        String dateTime = scanner.nextLine();
        Log.d(TAG, "processRequest: " + getCode() + ", " + dateTime);
        return ack.processRequest(requestBundle, inputStream, outputStream, scanner, writer);
    }

    @Override
    public boolean processResponseImpl(Bundle requestBundle,
                                       InputStream inputStream, OutputStream outputStream,
                                       Scanner scanner, PrintWriter writer) {
        String dateTime = dateTimeFormat.format(System.currentTimeMillis());
        Log.d(TAG, "processResponse: " + getCode() + ", " + dateTime);
        writer.println(dateTime);
        // The handshake's result decides whether the connection continues.
        return ack.processResponse(requestBundle, inputStream, outputStream, scanner, writer);
    }
}
