/*
 * Greeting check with an acknowledge handshake. The starting side writes "hello there" and then
 * runs the handshake, while the answering side reads one line and compares it. If the greeting
 * matches, the answering side's result is the handshake's result; otherwise it writes "nonononono"
 * and returns false, which ends the connection.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;
import android.util.Log;

import com.dornevan.utils.QObjects;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandHelloWorld extends BaseSocCommand {
    private final SocCommandAcknowledge ack;
    public SocCommandHelloWorld() {
        super("HelloWorld");
        ack = new SocCommandAcknowledge();
    }

    @Override
    public boolean processRequestImpl(Bundle requestBundle,
                                      InputStream inputStream, OutputStream outputStream,
                                      Scanner scanner, PrintWriter writer) {
        Log.d(TAG, "processRequest: " + getCode() + ", " + "writer hello there ");
        writer.println("hello there");
        return ack.processRequest(requestBundle, inputStream, outputStream, scanner, writer);
    }

    @Override
    public boolean processResponseImpl(Bundle requestBundle,
                                       InputStream inputStream, OutputStream outputStream,
                                       Scanner scanner, PrintWriter writer) {
        Log.d(TAG, "processResponse: " + getCode());
        String requestMessage = scanner.nextLine();
        Log.d(TAG, "processResponse: " + getCode() + ", " + requestMessage);
        boolean isEqual = QObjects.equals("hello there", requestMessage);
        if(isEqual) {
            isEqual = ack.processResponse(requestBundle, inputStream, outputStream, scanner, writer);
        } else {
            // No ACK is exchanged on a mismatch, so the starting side's handshake reads this line
            // instead of ACK and fails.
            writer.println("nonononono");
        }
        return isEqual;
    }
}
