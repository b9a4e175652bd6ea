/*
 * Maps the SOAP reply of the phase-4 submit call onto a plain object. Simple XML reads four scalar
 * elements and an optional log list, all nested under Body/SubmitPhase4Response/SubmitPhase4Result
 * inside an Envelope root, and strict = false lets it skip any element not mapped here. The
 * overridden getters and setters expose the fields through WizardLogMessageCollection, so callers
 * can handle this reply the same way as the phase-5 result.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class WizardSubmitPhase4Result extends WizardLogMessageCollection {

    @Element(name = "DeviceActivationWizardId")
    @Path("Body/SubmitPhase4Response/SubmitPhase4Result")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/SubmitPhase4Response/SubmitPhase4Result")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/SubmitPhase4Response/SubmitPhase4Result")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/SubmitPhase4Response/SubmitPhase4Result")
    private boolean isPhaseCompleted;

    /**
     * This element is optional. When a reply has no Logs element, the field keeps the value the
     * constructor gave it, which is null for the no-argument constructor.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/SubmitPhase4Response/SubmitPhase4Result")
    private List<WizardLogMessageCollection.WizardLogMessage> logs;

    public WizardSubmitPhase4Result() {
        // Simple XML uses this constructor to create the object before filling it. The id and
        // phase stay at -1 until the required elements overwrite them.
        this(-1, false, -1, false, null);
    }

    public WizardSubmitPhase4Result(int wizardId, boolean isLocked, int currentPhase, boolean isPhaseCompleted, List<WizardLogMessageCollection.WizardLogMessage> logs) {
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
