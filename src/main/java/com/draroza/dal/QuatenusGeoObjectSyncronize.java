/*
 * Adds a one-character action code to QuatenusGeoObject; clear and copy also reset or transfer it.
 */
package com.draroza.dal;

public class QuatenusGeoObjectSyncronize extends QuatenusGeoObject {


    private char action;

    /**
     * @param action the action to set
     */
    public void setAction(char action) {
        this.action = action;
    }

    /**
     * @return the action
     */
    public char getAction() {
        return action;
    }

    public void clear(){
        super.clear();
        this.setAction('\0');
    }

    public void copy(QuatenusGeoObject qgo){

        super.copy(qgo);
        
        this.setAction('\0');

    }
    public void copy(QuatenusGeoObjectSyncronize qgo){

        // Casting picks the base-type overload, which resets action to '\0' before the next line
        // copies the source's action.
        copy((QuatenusGeoObject) qgo);
        
        this.setAction(qgo.getAction());

    }


}
