/*
 * Lets code report progress to a dialog by setting its title text and an integer progress value.
 */
package com.dornevan.dialogs;

public interface IQuatenusProgressDialog
{
    void setProgressTitle(String title);
    void setProgressValue(int progress);
}
