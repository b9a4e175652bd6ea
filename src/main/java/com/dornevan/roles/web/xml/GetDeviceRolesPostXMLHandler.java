/*
 * SAX handler that turns a roles response into DeviceRole objects, each with its DeviceRoleService
 * list, plus an optional DeviceId. startElement creates a new role or service object when one
 * opens and pushes a breadcrumb linking the element to its parent. endMyElement pops that
 * breadcrumb and uses the remaining path to decide whether the text just read is a role column or
 * a service column, or whether it closes a finished role or service. The caller's list is cleared
 * at startDocument and then filled in place.
 */
package com.dornevan.roles.web.xml;

import com.dornevan.roles.web.activeColumnsEnums.DeviceRoleActiveColumns;
import com.dornevan.roles.web.activeColumnsEnums.DeviceRoleServiceActiveColumns;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.dal.DeviceRoleService;
import com.dornevan.web.dal.BreadcrumbElement;
import com.dornevan.web.dal.BreadcrumbStack;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDeviceRolesPostXMLHandler extends QuatenusDefaultHandler {
    /**
     * Belongs to the caller: this handler clears it and appends to it, but never replaces it.
     */
    private List<DeviceRole> mDeviceRolesList;

    private DeviceRole mDeviceRole;
    private DeviceRoleService mDeviceRoleService;
    /**
     * Path of currently open elements. Each entry knows its parent, which lets endMyElement look
     * two levels up.
     */
    private BreadcrumbStack mBreadcrumbStack;
    private Integer mDeviceId;
    public Integer getDeviceId() {
        return mDeviceId;
    }

    public GetDeviceRolesPostXMLHandler(List<DeviceRole> deviceRoleList, QuatenusEncryptedResult encryptedResult) {
        super(encryptedResult);
        mDeviceRolesList = deviceRoleList;
        mBreadcrumbStack = new BreadcrumbStack();
        mDeviceId = null;
    }

    @Override
    public void endMyElement(String uri, String localName, String name) throws SAXException {
        // Popping first makes the peek return the enclosing element, not the one that is ending.
        // For example, at the end of X in Role/RoleServices/rs/X the top is rs, and its parent is
        // RoleServices.
        mBreadcrumbStack.pop();
        BreadcrumbElement currentStack = mBreadcrumbStack.peekOrEmpty();
        // DeviceId is matched at any depth, and a later DeviceId overwrites an earlier one.
        if (localName.equals("DeviceId"))
            mDeviceId = getCurrentValueAsIntOrNull();
        else if (localName.equals("Role"))
            mDeviceRolesList.add(mDeviceRole);
        else if (localName.equals("rs") && currentStack.getValue().equals(DeviceRoleActiveColumns.RoleServices.getName())) {
            // The service takes the role type of the enclosing role, as set so far, before it
            // joins that role's service list.
            mDeviceRoleService.setRoleServiceType(mDeviceRole.getRoleType());
            mDeviceRole.getDeviceRoleServices().add(mDeviceRoleService);
        } else if (currentStack.getValue().equals("rs") && currentStack.getParent().getValue().equals(DeviceRoleActiveColumns.RoleServices.getName())) {
            DeviceRoleServiceActiveColumns column = DeviceRoleServiceActiveColumns.from(localName);
            // Unknown element names give null and are skipped. setColumn returns the object to
            // keep, so its result is assigned back.
            if (column != null)
                mDeviceRoleService = column.setColumn(mDeviceRoleService, getCurrentValueAsString());
        } else if (currentStack.getValue().equals("Role")) {
            // Only direct children of Role reach here, since service fields and finished services
            // are caught by the branches above.
            DeviceRoleActiveColumns column = DeviceRoleActiveColumns.from(localName);
            if(column != null)
                mDeviceRole = column.setColumn(mDeviceRole, getCurrentValueAsString());
        }

    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // A new buffer for each document keeps text from a previous parse from leaking in.
        valorActual = new StringBuilder();
        // Clearing the shared list here means a reparse replaces earlier results rather than
        // adding to them.
        mDeviceRolesList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        // Text is collected per element, so the buffer is emptied at every opening tag.
        valorActual.delete(0, valorActual.length());
        // Peeked before the push, so this is the parent of the opening element. An rs counts as a
        // service only when its parent is RoleServices.
        BreadcrumbElement currentStack = mBreadcrumbStack.peekOrEmpty();
        if (localName.equals("Role"))
            mDeviceRole = new DeviceRole();
        else if (localName.equals("rs") && currentStack.getValue().equals(DeviceRoleActiveColumns.RoleServices.getName()))
            mDeviceRoleService = new DeviceRoleService();

        // The new breadcrumb records the current top as its parent, so endMyElement can test both
        // the parent and the grandparent of a closing element.
        mBreadcrumbStack.push(new BreadcrumbElement(localName, mBreadcrumbStack.peekOrEmpty()));
    }
}
