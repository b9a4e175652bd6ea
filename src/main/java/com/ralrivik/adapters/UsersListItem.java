/*
 * Adapts a user's name, email, id and checked state to the checkbox list row, leaving the row's
 * two other fields null.
 */
package com.ralrivik.adapters;

/**
 * One row of the users dialog: the user's name as title, the email as subtitle and the user id as
 * parent id, which UsersListHolder reports to its observers when the checkbox changes.
 */
public class UsersListItem extends InformationListItemWithCheckBox {

    public UsersListItem(final String name, final String email, final int userId, boolean isChecked) {
        super(name, email, null, null, userId, isChecked);
    }
}
