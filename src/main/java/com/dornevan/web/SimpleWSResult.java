/*
 * Minimal web service listener that ignores progress, error and finish callbacks and keeps only
 * the security issue it was last told about.
 */
package com.dornevan.web;

public class SimpleWSResult implements QuatenusWSUtils.onWebServiceResult {

    /**
     * Each call to informSecurityIssue overwrites this, so only the latest issue is kept.
     */
    private String securityIssue;

    @Override
    public void onInformationReport(String informationReport) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onFinish(boolean success, String errorString) {

    }

    @Override
    public void clearListener() {

    }

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void informSecurityIssue(String issue) {
        securityIssue = issue;
    }

    @Override
    public boolean hasIssueToInform() {
        // True only for a non-null, non-empty issue.
        return securityIssue != null && securityIssue.length() > 0;
    }

    @Override
    public String getIssueToInform() {
        return securityIssue;
    }

    @Override
    public void secureConnectFinished() {

    }
}
