/*
 * Maps the SOAP reply of the phase-5 submit call onto the same shape as the phase-4 result. The
 * only difference is that every element is read from Body/SubmitPhase5Response/SubmitPhase5Result.
 * The four scalar elements are required, so a reply missing any of them fails to parse, while Logs
 * may be absent. Callers reach all values through the overridden accessors of
 * WizardLogMessageCollection.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class WizardSubmitPhase5Result extends WizardLogMessageCollection {

    @Element(name = "DeviceActivationWizardId")
    @Path("Body/SubmitPhase5Response/SubmitPhase5Result")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/SubmitPhase5Response/SubmitPhase5Result")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/SubmitPhase5Response/SubmitPhase5Result")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/SubmitPhase5Response/SubmitPhase5Result")
    private boolean isPhaseCompleted;

    /**
     * Logs is optional. If the element is missing, the list stays null rather than empty, so
     * callers of getLogs must handle null.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/SubmitPhase5Response/SubmitPhase5Result")
    private List<WizardLogMessageCollection.WizardLogMessage> logs;

    public WizardSubmitPhase5Result() {
        // The parser needs this no-argument constructor. The -1 values are only ever seen on an
        // object that was never filled from XML.
        this(-1, false, -1, false, null);
    }

    public WizardSubmitPhase5Result(int wizardId, boolean isLocked, int currentPhase, boolean isPhaseCompleted, List<WizardLogMessageCollection.WizardLogMessage> logs) {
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
    public List<WizardLogMessage> getLogs() {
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
    public void setLocked(boolean locked) {
     this.isLocked = locked;
    }

    @Override
    public void setLogs(List<WizardLogMessage> logs) {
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
