/*
 * Ends the exchange on both sides: it reads and writes nothing and returns false, so after its
 * code line the manager's loop stops and the socket is closed.
 */
package com.dornevan.networking.socket.commands;

import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class SocCommandFinish extends BaseSocCommand {

    public SocCommandFinish() {
        super("Finish");
    }

    @Override
    public boolean processRequestImpl(Bundle requestBundle,
                                      InputStream inputStream, OutputStream outputStream,
                                      Scanner scanner, PrintWriter writer) {
        return false;
    }

    @Override
    public boolean processResponseImpl(Bundle requestBundle,
                                       InputStream inputStream, OutputStream outputStream,
                                       Scanner scanner, PrintWriter writer) {
        return false;
    }
}
