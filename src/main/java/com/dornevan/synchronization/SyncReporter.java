/*
 * Keeps one shared log of timestamped sync messages, along with a step counter, a finished-step
 * counter and an in-progress flag, and passes each logged change to the registered ISyncReporter
 * observers. A sync runs as startSync, then syncAction, addSteps and finishAction calls, then
 * finishSync. Observers hear onSyncStarted before the start text is logged and onSyncFinished
 * after the finish text. Log entries are stored newest first, and getItems renders them as HTML
 * rows for a list.
 */
package com.dornevan.synchronization;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide holder of the sync log and counters, broadcasting changes to registered observers.
 * Only some methods are synchronized; the observer list is used under the lock.
 */
public class SyncReporter {

    private static SyncReporter instance;
    /**
     * The newest entry is at index 0; every add inserts at the front.
     */
    private ArrayList<SyncReporterItem> items = new ArrayList<SyncReporterItem>();
    private ArrayList<ISyncReporter> observers = new ArrayList<ISyncReporter>();
    /**
     * Becomes true only after startSync has notified observers and logged its text, and false
     * after finishSync's notifications, so observers still see the old value during those
     * callbacks.
     */
    private boolean inProgress = false;
    /**
     * Advanced by syncAction and replaceLastAction when asked, and by addSteps; only startSync
     * resets it.
     */
    private int step;
    private int finishedSteps;

    private SyncReporter() {

    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }


    /**
     * The log and counters are reset before observers are told, so a dialog reading finishedSteps
     * sees 0. The start text is logged after onSyncStarted, so it survives the dialog clearing its
     * list.
     */
    public synchronized void startSync(String startTxt) {
        items.clear();
        step = 0;
        setFinishedSteps(0);
        for (ISyncReporter observer : observers) {
            observer.onSyncStarted();
        }
        syncAction(startTxt);
        inProgress = true;
    }


    public synchronized void finishSync(String finishedTxt) {
        syncAction(finishedTxt);
        for (ISyncReporter observer : observers) {
            observer.onSyncFinished();
        }
        inProgress = false;
    }


    public synchronized void syncAction(String txt) {
        syncAction(txt, false);
    }

    /**
     * The dialog divides this count by its total to draw the progress bar.
     */
    public synchronized void finishAction() {
        finishedSteps++;
        for (ISyncReporter observer : observers) {
            observer.onFinishAction();
        }
    }

    /**
     * Stamps a new item with the current time, puts it at the front, and sends each observer the
     * formatted timestamp, the text and the step. For example, with step at 2 and increaseStep
     * true, observers receive 3.
     */
    public synchronized void syncAction(String txt, boolean increaseStep) {
        items.add(0, new SyncReporterItem(txt));
        step += increaseStep ? 1 : 0;
        for (ISyncReporter observer : observers) {
            observer.onSyncAction(formatDisplayDate(new Date(items.get(0).getTime())),
                    items.get(0).getDescription(), step);
        }
    }

    public synchronized void replaceLastAction(String txt) {
        replaceLastAction(txt, false);
    }

    /**
     * Behaves the same as syncAction: it inserts a new front entry, and no earlier entry is
     * removed or changed.
     */
    public synchronized void replaceLastAction(String txt, boolean increaseStep) {
        items.add(0, new SyncReporterItem(txt));
        step += increaseStep ? 1 : 0;
        for (ISyncReporter observer : observers) {
            observer.onSyncAction(formatDisplayDate(new Date(items.get(0).getTime())),
                    items.get(0).getDescription(), step);
        }
    }

    /**
     * Returns a new list of new maps in newest-first order; each map has one key, line1, holding
     * the bold blue timestamp followed by the description.
     */
    public synchronized ArrayList<ConcurrentHashMap<String, String>> getItems() {
        ArrayList<ConcurrentHashMap<String, String>> ret = new ArrayList<ConcurrentHashMap<String, String>>();
        for (SyncReporterItem item : items) {
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
            map.put("line1", String.format(
                    "<b><font color=\"blue\">%s</font></b>: %s",
                    formatDisplayDate(new Date(item.getTime())), item.getDescription()));
            ret.add(map);
        }
        return ret;

    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale and time zone: short
     * weekday, day, month, year and 24-hour time.
     */
    private String formatDisplayDate(Date date) {
        return new SimpleDateFormat("EE, dd MMM yyyy HH:mm:ss").format(date);
    }

    /**
     * Creates the single instance lazily while holding the class lock, so concurrent first calls
     * create only one.
     */
    public static SyncReporter getInstance() {
        synchronized (SyncReporter.class) {
            if (instance == null) {
                instance = new SyncReporter();
            }
        }
        return instance;
    }

    public synchronized void removeObserver(ISyncReporter observer) {
        observers.remove(observer);
    }

    public synchronized void addObserver(ISyncReporter observer) {
        observers.add(observer);
    }

    /**
     * Advances step by the given amount and notifies observers with a null time and description;
     * the dialog treats that as a counter update with no log row.
     */
    public synchronized void addSteps(int steps) {
        this.step += steps;
        for (ISyncReporter observer : observers) {
            observer.onSyncAction(null, null, this.step);
        }
    }

    public int getFinishedSteps() {
        return finishedSteps;
    }

    public void setFinishedSteps(int finishedSteps) {
        this.finishedSteps = finishedSteps;
    }

    /**
     * A non-static inner class, so each item is tied to the SyncReporter instance. The
     * one-argument constructor stamps the current wall-clock time in milliseconds.
     */
    public class SyncReporterItem {
        private long time;
        private String description;

        public SyncReporterItem(long time, String description) {
            this.setTime(time);
            this.setDescription(description);
        }

        public SyncReporterItem(String description) {
            this(System.currentTimeMillis(), description);
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }


}
