/*
 * Holds one user action: an id, a label, a color, an image resource id and an optional callback,
 * plus an enabled flag that starts true.
 */
package com.dornevan.dal;

public class ActionHolder {
    private long id;
    private String text;
    private int color;
    private int imgId;
    private boolean enabled;

    private ActionHolderEvent actionEvent;

    public interface ActionHolderEvent{
        void onAction();
    }

    public ActionHolder (long id, String text, int color, int imgId, ActionHolderEvent actionEvent) {
        this.id = id;
        this.text = text;
        this.color = color;
        this.imgId = imgId;
        this.actionEvent = actionEvent;
        this.enable();
    }

    public boolean isEnabled(){
        return this.enabled;
    }

    /**
     * Passing null makes later onAction calls return false.
     */
    public void setActionHolderEvent(ActionHolderEvent actionEvent) {
        this.actionEvent = actionEvent;
    }

    public void disable(){
        this.enabled = false;
    }

    public void enable(){
        this.enabled = true;
    }

    public long getId() {
        return id;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getImgId() {
        return imgId;
    }

    /**
     * Runs the callback and returns true if one is set, otherwise false; the enabled flag is not
     * checked here.
     */
    public boolean onAction(){
        if(actionEvent != null){
            actionEvent.onAction();
            return true;
        }
        return false;
    }
}
