/*
 * Handshake that checks both sides are still in step. The starting side writes ACK and expects ACK
 * back, and the answering side reads a line and replies ACK only if it got ACK. Other commands
 * reuse it as their closing step.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;

import com.dornevan.utils.QObjects;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandAcknowledge extends BaseSocCommand {

    public SocCommandAcknowledge() {
        super("Acknowledge");
    }

    @Override
    public boolean processRequestImpl(Bundle requestBundle,
                                      InputStream inputStream, OutputStream outputStream,
                                      Scanner scanner, PrintWriter writer) {
        writer.println("ACK");
        return QObjects.equals("ACK", scanner.nextLine());
    }

    @Override
    public boolean processResponseImpl(Bundle requestBundle,
                                       InputStream inputStream, OutputStream outputStream,
                                       Scanner scanner, PrintWriter writer) {
        boolean ack = QObjects.equals("ACK", scanner.nextLine());
        // On a mismatch a single space is sent so the other side still gets a line, and false ends
        // the exchange.
        writer.println(ack ? "ACK" : " ");
        return ack;
    }
}
