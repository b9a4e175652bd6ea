/*
 * Provides the shared shape of a wizard phase response: subclasses bind the wizard id, lock flag,
 * current phase, completion flag and log list from XML, and this base reads them through abstract
 * getters. getLatestError filters the log list down to error and warning entries, optionally
 * limited to one phase number, and returns the entry with the newest log date. The nested
 * WizardLogMessage maps each log element and answers severity checks by comparing its severity
 * string with fixed labels.
 */
package com.dornevan.web.retrofit.xml.dal;

import com.dornevan.callback.OnDoubleItemResultListener;
import com.dornevan.callback.OnItemResultListener;
import com.dornevan.utils.QCollectionUtils;
import com.dornevan.utils.QObjects;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

public abstract class WizardLogMessageCollection {

    /**
     * Returns the latest error or warning that occurred in any phase.
     * This method searches all phases and returns the most recent error or warning.
     *
     * @return the latest error or warning, or null if there is none.
     */
    public WizardLogMessage getLatestError() {
        // Passing null disables the phase filter, so entries from every phase are considered.
        return getLatestError(null);
    }

    /**
     * Returns the latest error or warning that occurred in the given phase.
     *
     * @param phase the phase to get the error from, or null for all phases.
     * @return the latest error or warning, or null if there is none.
     */
    public WizardLogMessage getLatestError(final Integer phase) {
        // A null or empty log list ends the search early with null, before any filtering or
        // sorting.
        if (getLogs() == null || getLogs().isEmpty()) {
            return null;
        }

        // Keeps only entries whose severity is Error or Warning; Information, Successful and null
        // severities are dropped.
        final OnItemResultListener<WizardLogMessage, Boolean> severityFilter = item -> {
            return item.isSeverityError() || item.isSeverityWarning();
        };

        final OnDoubleItemResultListener<WizardLogMessage, Integer, Boolean> allPhasesFilter =
                (item, phase1) -> true;

        // When a phase is given, the lambda unboxes phase1, which is the same phase passed in at
        // the filter call below; when phase is null the always-true filter is used instead, so
        // null is never unboxed.
        final OnDoubleItemResultListener<WizardLogMessage, Integer, Boolean> phasePredicate =
                phase != null ?
                        (item, phase1) -> item.getPhaseNumber() == phase1.intValue() :
                        allPhasesFilter;

        final List<WizardLogMessage> logs =
                QCollectionUtils.filter(getLogs(),
                        item -> severityFilter.onItem(item) && phasePredicate.onItem(item, phase));
        // Null is also returned when logs exist but none pass both filters.
        if(logs.isEmpty()) {
            return null;
        }

        // Newest first; entries without a log date go last
        Collections.sort(logs, (o1, o2) -> {
            // The values come from o2 and o1 in swapped order, which reverses the ordering; with
            // o1 dated 100 and o2 dated 300, l1 is 300 and l2 is 100, the comparator returns 1,
            // and o2 sorts first. Missing dates become Long.MIN_VALUE, and the explicit comparison
            // avoids the overflow that subtracting that value would cause.
            final long l1 = o2.getLogDateEpoch() == null ? Long.MIN_VALUE : o2.getLogDateEpoch();
            final long l2 = o1.getLogDateEpoch() == null ? Long.MIN_VALUE : o1.getLogDateEpoch();
            return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
        });

        if(!logs.isEmpty()) {
            return logs.get(0);
        }

        return null;
    }

    /**
     * Each subclass reads this value from its own response element path.
     */
    public abstract int getCurrentPhase();

    public abstract int getWizardId();

    public abstract List<WizardLogMessage> getLogs();

    public abstract boolean isLocked();

    public abstract boolean isPhaseCompleted();

    /*
     ** SETTERS
     */

    public abstract void setCurrentPhase(int currentPhase);

    public abstract void setLocked(boolean isLocked);

    public abstract void setLogs(List<WizardLogMessage> logs);

    public abstract void setPhaseCompleted(boolean isPhaseCompleted);

    public abstract void setWizardId(int wizardId);

    /**
     * Strict is false, so extra child elements in a log entry are ignored.
     */
    @Root(name = "WizardLogMessage", strict = false)
    public static class WizardLogMessage{

        /**
         * Required, and compared against the phase argument in getLatestError.
         */
        @Element(name="PhaseNumber")
        private int phaseNumber;
        @Element(name="Message", required = false)
        private String message;
        @Element(name="Severity")
        private String severity;
        /**
         * Optional; an entry without it sorts after every dated entry in getLatestError.
         */
        @Element(name = "LogDate", required = false)
        private Long logDateEpoch;
        @Element(name = "UserName", required = false)
        private String userName;

        /**
         * These constants have no XML annotation and are only used by the isSeverity checks below.
         */
        private final String SEVERITY_INFORMATION = "Information";
        private final String SEVERITY_SUCCESSFUL = "Successful";
        private final String SEVERITY_ERROR = "Error";
        private final String SEVERITY_WARNING = "Warning";

        /**
         * Phase -1 and null fields mark an entry that has not been filled yet; Simple XML
         * overwrites them when parsing.
         */
        public WizardLogMessage(){
            this(-1, null, null, null, null);
        }

        public WizardLogMessage(int phaseNumber, String message, String severity, Long logDateEpoch,
                                String userName) {
            this.phaseNumber = phaseNumber;
            this.message = message;
            this.severity = severity;
            this.logDateEpoch = logDateEpoch;
            this.userName = userName;
        }

        public int getPhaseNumber() {
            return phaseNumber;
        }

        public String getMessage() {
            return message;
        }

        public String getSeverity() {
            return severity;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPhaseNumber(int phaseNumber) {
            this.phaseNumber = phaseNumber;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }

        /**
         * Each isSeverity method compares the severity string with one label through
         * QObjects.equals.
         */
        public boolean isSeverityInformation() {
            return QObjects.equals(SEVERITY_INFORMATION, getSeverity());
        }

        public boolean isSeveritySuccessfull() {
            return QObjects.equals(SEVERITY_SUCCESSFUL, getSeverity());
        }

        public boolean isSeverityError() {
            return QObjects.equals(SEVERITY_ERROR, getSeverity());
        }

        public boolean isSeverityWarning() {
            return QObjects.equals(SEVERITY_WARNING, getSeverity());
        }

        public String getUserName() {
            return userName;
        }

        public Long getLogDateEpoch() {
            return logDateEpoch;
        }

        public void setLogDateEpoch(Long logDateEpoch) {
            this.logDateEpoch = logDateEpoch;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "WizardLogMessage{" +
                    "logDateEpoch=" + logDateEpoch +
                    ", phaseNumber=" + phaseNumber +
                    ", userName='" + userName + '\'' +
                    ", message='" + message + '\'' +
                    ", severity='" + severity + '\'' +
                    '}';
        }
    }
}
