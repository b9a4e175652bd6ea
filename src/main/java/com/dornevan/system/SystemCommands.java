/*
 * Wraps root and process operations for an Android app. Most methods start an su process, write
 * one or more shell lines (usually ending in exit) to its standard input, wait for it, and report
 * success only when su exits with status 0. Paths are passed through shellQuote so each reaches
 * the shell as one literal word. Failures to start su and interruptions are logged and turned into
 * false rather than thrown. Separately, readOutputFromCommand runs a command without su and
 * returns its text output, while copyFile, folderExists and convertDestinationPath work from the
 * app's own process.
 */
package com.dornevan.system;

import android.util.Log;

import com.dornevan.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.StringTokenizer;

public class SystemCommands {

    public SystemCommands() {

    }

    /**
     * Runs command as root by feeding it to su's shell, after echoing it to standard output. The
     * trailing exit ends the shell, and because exit with no argument returns the last command's
     * status, the boolean reflects the final line of command. The command itself is not quoted, so
     * callers must escape any paths in it.
     */
    public boolean executeShellCommand(String command) {

        System.out.println(command);
        Process suProcess = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            os.write((command + "\nexit\n").getBytes());
            // The stream is flushed here so the write reaches su before waitFor.
            os.flush();
            // waitFor blocks the calling thread until su finishes.
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * Checks whether root is available by starting su and telling it only to exit. True means su
     * ran and ended with status 0. A missing su binary shows up as an IOException from exec and
     * yields false.
     */
    public boolean testSuperuser() {

        Process suProcess = null;
        DataOutputStream os = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(suProcess.getOutputStream());
            // Tells superuser binary to exit console
            os.write(("exit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * Remounts the /system partition read-write in place; the result is mount's exit status,
     * passed on through exit.
     */
    public boolean mountSystemRw() {

        Process suProcess = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            os.write(("mount -o remount,rw /system \nexit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * Remounts /system read-only in place; the result is mount's exit status, passed on through
     * exit.
     */
    public boolean mountSystemRo() {

        Process suProcess = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            os.write(("mount -o remount,ro /system \nexit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    //Метод копирует sourcePath в destinationPath
    public boolean copy(String sourcePath, String destinationPath) {
        Process suProcess = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            // Each path is single-quoted, so spaces or shell characters in names stay part of one
            // argument; cp's exit status becomes the return value.
            os.write(("cp " + shellQuote(sourcePath) + " " + shellQuote(destinationPath) + "\nexit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    //Метод рекурсивно копирует папку(с файлами и папками внутри) из sourcePath в destinationPath
    public boolean copyFolder(String sourcePath, String destinationPath) {
        Process suProcess = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            // Here -R follows the two operands; the result is cp's exit status.
            os.write(("cp " + shellQuote(sourcePath) + " " + shellQuote(destinationPath) + " -R\nexit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * Moves or renames sourcePath to destinationPath with mv as root; the same call works on a
     * single file as well as a folder.
     */
    public boolean moveFolder(String sourcePath, String destinationPath) {
        Process suProcess = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(suProcess.getOutputStream());
            os.write(("mv " + shellQuote(sourcePath) + " " + shellQuote(destinationPath) + "\nexit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * Wraps value in single quotes and rewrites each embedded quote as '\'' (close quote, escaped
     * quote, reopen), so it's becomes 'it'\''s'. A null value becomes the text null through
     * String.valueOf.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Builds the target path for placing a file inside a folder by appending the last
     * slash-separated part of sourceFilePath to destinationPath, adding a slash if one is needed.
     * Example: /sdcard/a/b.apk with /system/app gives /system/app/b.apk. Null or empty arguments
     * give null.
     */
    public String convertDestinationPath(String sourceFilePath, String destinationPath) {

        if (sourceFilePath == null || sourceFilePath.equals("") || destinationPath == null || destinationPath.equals("")) {
            return null;
        } else {
            // charAt(length - 1) cannot fail here because empty strings were rejected above.
            if (destinationPath.charAt(destinationPath.length() - 1) != '/') {
                destinationPath += '/';
            }
            // StringTokenizer skips empty tokens, so a trailing or doubled slash is ignored: a/b/
            // still yields b.
            StringTokenizer stringTokenizer = new StringTokenizer(sourceFilePath, "/");
            String sourceFileName = null;
            while (stringTokenizer.hasMoreElements()) {
                sourceFileName = (String) stringTokenizer.nextElement();
            }
            destinationPath += sourceFileName;
            return destinationPath;
        }
    }

    /**
     * Checks existence from the app's own process without root, so paths the app cannot see report
     * false. File.exists is true for files as well as folders. A hit is logged at error level.
     */
    public boolean folderExists(String folderPath) {
        File f = new File(folderPath);
        if (f.exists()) {
            Log.e("SystemCommands", "Folder exists");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Runs cp, then chmod 777 on the destination, then reboot, all in one su shell. The lines are
     * separated only by newlines, not &&, so reboot is issued even when cp fails.
     */
    public boolean copyWithReboot(String sourcePath, String destinationPath) {
        Process suProcess = null;
        DataOutputStream os = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(suProcess.getOutputStream());
            os.write(("cp " + shellQuote(sourcePath) + " " + shellQuote(destinationPath) + "\n" + "chmod 777 " + shellQuote(destinationPath) + "\n" + "reboot\nexit\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * Issues reboot through su; the result is su's exit status as seen by waitFor.
     */
    public boolean reboot() {
        Process suProcess = null;
        DataOutputStream os = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(suProcess.getOutputStream());
            os.write(("reboot\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    /**
     * reboot -p requests power-off instead of a restart; otherwise this follows the same flow as
     * reboot().
     */
    public boolean shutdown() {
        Process suProcess = null;
        DataOutputStream os = null;
        int result = -1;
        try {
            suProcess = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(suProcess.getOutputStream());
            os.write(("reboot -p\n").getBytes());
            os.flush();
            result = suProcess.waitFor();
            if (result == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        } catch (InterruptedException ex) {
            LogUtils.d(SystemCommands.class.getSimpleName(), ex.toString());
        }
        return false;
    }

    //Метод читает вывод какой-либо команды из командной строки.
    //Пример: readOutputFromCommand(4096, "ls /system/app");
    public StringBuffer readOutputFromCommand(int bufSize, String command) {
        // Runs command directly through Runtime.exec without su. exec splits the string on
        // whitespace and does no shell parsing, so pipes, redirects and quotes are not
        // interpreted.
        try {
            Process process = Runtime.getRuntime().exec(command);

            InputStream stdOutput = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(stdOutput);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            // bufSize is only the chunk size for each read, not a limit on the output; all of
            // standard output is gathered until end of stream.
            char[] buf = new char[bufSize];

            StringBuffer sbuf = new StringBuffer();

            int cnt;
            while ((cnt = bufferedReader.read(buf)) > 0) {
                sbuf.append(buf, 0, cnt);
            }

            bufferedReader.close();

            // Standard output is drained before waitFor so the process is not left blocked on a
            // full pipe. Its exit status is ignored, and standard error is not read.
            process.waitFor();

            return sbuf;
        } catch (IOException e) {
            // Checked failures are rethrown unchecked here, unlike the su methods, which return
            // false.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses a 4096-char read chunk.
     */
    public StringBuffer readOutputFromCommand(String command) {
        return readOutputFromCommand(4096, command);
    }

    /**
     * Copies a file byte for byte in the app's own process, without root, reading 1024 bytes at a
     * time. FileOutputStream creates destFilePath or truncates it if it already exists. Any
     * IOException, such as a missing source or an unwritable target, is logged and gives false.
     */
    public boolean copyFile(String sourceFilePath, String destFilePath) {

        File sourceFile = new File(sourceFilePath);
        File destinationFile = new File(destFilePath);
        try {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = new FileOutputStream(destinationFile);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File is copied successful!");
            return true;
        } catch (IOException e) {
            LogUtils.d(SystemCommands.class.getSimpleName(), e.toString());
        }
        return false;
    }

}
