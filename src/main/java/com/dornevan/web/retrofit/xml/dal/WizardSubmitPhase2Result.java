/*
 * Maps the envelope returned when phase 2 is submitted onto the wizard fields of
 * WizardLogMessageCollection. Each field is read from inside
 * Body/SubmitPhase2Response/SubmitPhase2Result, and the accessors only read and write those
 * fields, which lets the inherited getLatestError search this response's logs.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * The root is the Envelope element, and strict=false lets elements outside the mapped path be
 * skipped.
 */
@Root(name="Envelope", strict = false)
public class WizardSubmitPhase2Result extends WizardLogMessageCollection {

    /**
     * Path leads from the envelope to the phase 2 result element; this element is required, so a
     * response without it fails to parse.
     */
    @Element(name="DeviceActivationWizardId")
    @Path("Body/SubmitPhase2Response/SubmitPhase2Result")
    private int wizardId;
    @Element(name="IsLocked")
    @Path("Body/SubmitPhase2Response/SubmitPhase2Result")
    private boolean isLocked;
    @Element(name="CurrentPhase")
    @Path("Body/SubmitPhase2Response/SubmitPhase2Result")
    private int currentPhase;
    @Element(name="PhaseCompleted")
    @Path("Body/SubmitPhase2Response/SubmitPhase2Result")
    private boolean isPhaseCompleted;
    /**
     * Optional, so an absent Logs element leaves the list null and getLatestError returns null.
     */
    @ElementList(name="Logs", required = false)
    @Path("Body/SubmitPhase2Response/SubmitPhase2Result")
    private List<WizardLogMessageCollection.WizardLogMessage> logs;

    /**
     * The -1 values mark an id and phase that have not been parsed yet.
     */
    public WizardSubmitPhase2Result() {
        this(-1, false, -1, false, null);
    }

    public WizardSubmitPhase2Result(int wizardId, boolean isLocked, int currentPhase, boolean isPhaseCompleted,
                                    List<WizardLogMessageCollection.WizardLogMessage> logs) {
        this.wizardId = wizardId;
        this.isLocked = isLocked;
        this.currentPhase = currentPhase;
        this.isPhaseCompleted = isPhaseCompleted;
        this.logs = logs;
    }

    @Override
    public int getCurrentPhase() {
        return currentPhase;
    }

    @Override
    public int getWizardId() {
        return wizardId;
    }

    @Override
    public List<WizardLogMessageCollection.WizardLogMessage> getLogs() {
        // Returns the stored list itself, so changes made through it affect this object.
        return logs;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public boolean isPhaseCompleted() {
        return isPhaseCompleted;
    }

    @Override
    public void setCurrentPhase(int currentPhase) {
        this.currentPhase = currentPhase;
    }

    @Override
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public void setLogs(List<WizardLogMessageCollection.WizardLogMessage> logs) {
        this.logs = logs;
    }

    @Override
    public void setPhaseCompleted(boolean isPhaseCompleted) {
        this.isPhaseCompleted = isPhaseCompleted;
    }

    @Override
    public void setWizardId(int wizardId) {
        this.wizardId = wizardId;
    }

}
