/*
 * Bundles an action's id, label, color and image resource with an optional callback and an enabled
 * flag. onAction runs the callback and reports whether one was set. The flag is only stored and
 * read; onAction does not check it.
 */
package com.bravaren.dal;

/**
 * Holds an action's display data and its associated behavior
 *
 */
public class ActionHolder {

    public interface ActionHolderEvent {
        void onAction();
    }

    private long id;
    private String text;
    private int color;
    private int imgId;
    private ActionHolderEvent actionEvent;
    private boolean enabled;

    public ActionHolder(long id, String text, int color, int imgId, ActionHolderEvent actionEvent) {
        this.id = id;
        this.text = text;
        this.color = color;
        this.imgId = imgId;
        this.actionEvent = actionEvent;
        // Every new holder starts enabled.
        this.enable();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Passing null detaches the callback, after which onAction returns false.
     */
    public void setActionHolderEvent(ActionHolderEvent actionHolderEvent) {
        this.actionEvent = actionHolderEvent;
    }

    public void disable() { this.enabled = false; }
    public void enable() {this.enabled = true; }

    public long getId() {
        return this.id;
    }

    public int getColor() {
        return this.color;
    }

    public String getText() {
        return this.text;
    }

    public int getImgId() {
        return this.imgId;
    }

    public boolean onAction() {
        if (actionEvent != null) {
            actionEvent.onAction();
            return true;
        }
        return false;
    }
}
