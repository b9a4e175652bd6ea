/*
 * Holds the state of a device activation wizard read from a reply envelope: its id, lock flag,
 * current phase, phase-completion flag and log messages, all under one result element. It
 * overrides the getters and setters of WizardLogMessageCollection, so code written against that
 * type reads and changes these fields directly.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetDeviceActivationWizardResult extends WizardLogMessageCollection {
    /**
     * Starts with -1 for the id and phase, false for both flags and null logs. These values
     * survive only in instances built by hand, because the four non-list elements are required
     * when parsing.
     */
    public GetDeviceActivationWizardResult() {
        this(-1, false,-1, false,null);
    }

     public GetDeviceActivationWizardResult(int wizardId, boolean isLocked, int currentPhase, boolean isPhaseCompleted, List<WizardLogMessage> logs) {
        this.wizardId = wizardId;
        this.isLocked = isLocked;
        this.currentPhase = currentPhase;
        this.isPhaseCompleted = isPhaseCompleted;
        this.logs = logs;
    }

    /**
     * With no required attribute the element is mandatory, so a reply without it fails to parse.
     */
    @Element(name = "DeviceActivationWizardId")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private int wizardId;

    @Element(name = "IsLocked")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private boolean isLocked;

    @Element(name = "CurrentPhase")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private int currentPhase;

    @Element(name = "PhaseCompleted")
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private boolean isPhaseCompleted;


    /**
     * Optional, so logs stay null when the reply has no Logs element.
     */
    @ElementList(name = "Logs", required = false)
    @Path("Body/GetDeviceActivationWizardResponse/GetDeviceActivationWizardResult")
    private List<WizardLogMessage> logs;

    @Override
    public int getWizardId() {
        return wizardId;
    }

    @Override
    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public int getCurrentPhase() {
        return currentPhase;
    }

    @Override
    public boolean isPhaseCompleted() {
        return isPhaseCompleted;
    }

    @Override
    public List<WizardLogMessage> getLogs() {
        return logs;
    }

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
