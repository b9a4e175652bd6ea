/*
 * Estimates overall CPU load from the aggregate line of /proc/stat. Each update reads the
 * cumulative tick counters and compares them with the values kept from the previous read. It
 * stores the busy share of that interval as a whole percentage, which getCpuUsage returns until
 * the next update. The constructor takes the first reading against zero baselines, so
 * interval-based values start with the second update.
 */
package com.dornevan.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CPUMonitor {
    private static final String STAT_FILE = "/proc/stat";
    /**
     * Cumulative user, system and total ticks from the last read, used as the baseline for the
     * next difference.
     */
    private long mUser, mSystem, mTotal;
    private short cpuUsage;

    public short getCpuUsage() {
        return cpuUsage;
    }

    public CPUMonitor() {
        update();
    }

    public void update() {
        readStats();
    }

    // Read data from /proc/stat
    private void readStats() {

        FileReader fileReader = null;
        try {
            // If the file cannot be opened, readStats returns early and cpuUsage keeps its
            // previous value, which is 0 before any successful read.
            fileReader = new FileReader(STAT_FILE);
        } catch (FileNotFoundException e) {
        }
        if (fileReader == null) {
            return;
        }
        BufferedReader statReader = new BufferedReader(fileReader, 500);

        String line;
        try {
            while ((line = statReader.readLine()) != null) {
                if (line.startsWith("cpu")) { // this stats all cpu
                    line = line.trim();
                    // Trimming and then splitting on runs of spaces copes with the double space
                    // after the cpu label, leaving the name followed by the counters.
                    String[] temp = line.split("[ ]+");
                    updateStats(temp);
                    statReader.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            statReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * stats needs at least eight numeric fields; fewer fields or non-numeric ones throw runtime
     * exceptions that readStats does not catch.
     */
    private void updateStats(String[] stats) {
        // stats[0] : name of cpu (ignored)
        // stats[1] : user
        // stats[2] : nice
        // stats[3] : system
        // stats[4] : idle
        // stats[5] : iowait
        // stats[6] : irq
        // stats[7] : softirq

        long user = Long.parseLong(stats[1]) + Long.parseLong(stats[2]);
        // System time adds irq and softirq, and total adds idle and iowait, so any further
        // counters on the line are left out.
        long system = Long.parseLong(stats[3]) + Long.parseLong(stats[6])
                + Long.parseLong(stats[7]);
        long total = user + system + Long.parseLong(stats[4])
                + Long.parseLong(stats[5]);

        if ((mTotal == 0) && (total < mTotal)) {
            mUser = user;
            mSystem = system;
            mTotal = total;
            return;
        }

        long user_diff = user - mUser;
        long system_diff = system - mSystem;
        long total_diff = total - mTotal;
        // When no ticks have passed since the last read, only the baseline is refreshed and
        // cpuUsage keeps its old value, which avoids dividing by zero.
        if (total_diff == 0) {
            mUser = user;
            mSystem = system;
            mTotal = total;
            return;
        }
        // For example, user_diff 30 and system_diff 20 over total_diff 200 give 100 * 50 / 200 =
        // 25.
        short used = (short) ((100L * (user_diff + system_diff)) / total_diff);
        cpuUsage = used;
        mUser = user;
        mSystem = system;
        mTotal = total;
    }

}
