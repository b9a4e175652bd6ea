/*
 * Reads the device activation wizard state returned by a skip-phase SOAP call, with its fields
 * under Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult. The class extends
 * WizardLogMessageCollection and overrides its getters and setters with these annotated fields.
 * Code holding the parent type therefore sees the parsed wizard id, lock flag, current phase,
 * completion flag and log list.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class SkipCurrentPhaseResult extends WizardLogMessageCollection {

    @Element(name = "DeviceActivationWizardId")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private boolean isPhaseCompleted;

    /**
     * Optional; with no Logs element the list stays null rather than empty.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/SkipCurrentPhaseResponse/GetDeviceActivationWizardResult")
    private List<WizardLogMessage> logs;

    /**
     * The -1 values and false flags mark an instance that has not been filled. The four scalar
     * elements are required, so parsing always replaces them, and only logs can stay null.
     */
    public SkipCurrentPhaseResult() {
        this(-1,false,-1 , false, null);
    }
    public SkipCurrentPhaseResult(int wizardId, boolean isLocked, int currentPhase, boolean isPhaseCompleted, List<WizardLogMessage> logs) {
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

    /**
     * Setters let callers update the wizard state in place, for example advancing currentPhase
     * from 2 to 3, without reparsing.
     */
    @Override
    public void setCurrentPhase(int currentPhase) {
        this.currentPhase = currentPhase;
    }

    @Override
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public void setLogs(List<WizardLogMessage> logs) {
        this.logs = logs;
    }

    @Override
    public void setPhaseCompleted(boolean phaseCompleted) {
        isPhaseCompleted = phaseCompleted;
    }

    @Override
    public void setWizardId(int wizardId) {
        this.wizardId = wizardId;
    }
}
