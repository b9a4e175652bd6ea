/*
 * Fetches task types to synchronise through a GET request. Its query string carries optional
 * company IDs and an optional start time, plus the culture and a fixed UTC offset. The reply goes
 * through the inner SAX handler. It creates a TaskTypeToSync when a TasksTypesToSynchronize
 * element opens and fills it from the text of each child element as that child closes. When the
 * record element closes, the object is added to the inherited collection. TaskTypeToSync extends
 * TaskType with one action character, read from the Action element.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.TaskType;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetTasksTypesToSynchronizeGetLoader
        extends QuatenusWSGetLoader<GetTasksTypesToSynchronizeGetLoader.TaskTypeToSync> {

    /**
     * Null or empty leaves the companyIds parameter out of the URL.
     */
    private final int[] companyIds;
    /**
     * Boxed so that null can mean no start time; held in milliseconds.
     */
    private final Long startEpoch;

    public GetTasksTypesToSynchronizeGetLoader(int[] companyIds, Long startEpoch) {
        this.companyIds = companyIds;
        this.startEpoch = startEpoch;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        String urlString = preferences.getUrl()
                + "/Quatenus10/QDats/SrvGtiTeamGet.svc/GetTasksTypesToSynchronize";

        Uri.Builder urlBuilder = Uri.parse(urlString).buildUpon();

        // Both null and a zero-length array skip the parameter; otherwise the IDs go to
        // ArrayUtils.join with a comma separator.
        if (companyIds != null && companyIds.length > 0)
            urlBuilder.appendQueryParameter("companyIds", String.valueOf(ArrayUtils.join(",", companyIds)));

        // startDate se envía en segundos
        if (startEpoch != null)
            urlBuilder.appendQueryParameter("startDate", String.valueOf(startEpoch / 1000));

        // These two parameters are appended on every call, after the optional ones, so the query
        // order is companyIds, startDate, cultureInfo, timeZoneOffset for whichever parameters are
        // present.
        urlBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        urlBuilder.appendQueryParameter("timeZoneOffset", "UTC");
        return urlBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler receives this.collection itself, so parsed records land directly in the
        // loader's result list.
        return new TasksTypesToSynchronizeXMLHandler(this.collection, new QuatenusEncryptedResult());
    }


    /**
     * Definición de la estructura del tipo de tareas incluido el atributo:
     * - action: se utiliza para saber la operación que se va a realizar
     * Contiene getters y setters para acceder a atributos
     */
    public static class TaskTypeToSync extends TaskType {

        /**
         * Stays '\0' unless an Action element with non-empty text is parsed.
         */
        private char action;

        public TaskTypeToSync() {
            // The no-argument form is the one the parser uses, leaving action at the null
            // character until Action is read.
            this('\0');
        }

        public TaskTypeToSync(char action) {
            this.action = action;
        }

        /**
         * Passes every TaskType field through to the parent constructor and then sets action.
         */
        public TaskTypeToSync(int taskTypeId, int taskTypeNumber, String container,
                              boolean isAllDayTask, int companyId, String internalType,
                              Integer containerId, String description, Integer estimatedTime,
                              String notes, boolean isEnabled, boolean isWorkOrder, String user,
                              char origin, int priority, String resourceImageBig,
                              String resourceImageSmall, String taskTypeColor, Integer userId,
                              char action) {

            // Argument order must match the TaskType constructor exactly, since several
            // neighbouring parameters share types such as String and int.
            super(taskTypeId, taskTypeNumber, container, isAllDayTask, companyId, internalType,
                    containerId, description, estimatedTime, notes, isEnabled, isWorkOrder, user,
                    origin, priority, resourceImageBig, resourceImageSmall, taskTypeColor, userId);

            this.action = action;
        }

        public char getAction() {
            return action;
        }

        public void setAction(char action) {
            this.action = action;
        }
    }

    /**
     * Parseador de XML
     */
    private class TasksTypesToSynchronizeXMLHandler extends QuatenusDefaultHandler {
        /**
         * The record being filled; null until the first TasksTypesToSynchronize element opens.
         */
        TaskTypeToSync taskTypeToSync = null;
        /**
         * The same list object passed in, so each add here appends to the loader's collection.
         */
        List<TaskTypeToSync> taskTypeToSyncList = null;

        public TasksTypesToSynchronizeXMLHandler(List<TaskTypeToSync> collection,
                                                 QuatenusEncryptedResult customWSECC) {
            super(customWSECC);
            taskTypeToSyncList = collection;
        }

        /**
         * Runs for every closing element. Elements with empty text are skipped, so the record
         * keeps the value set by its constructor.
         */
        @Override
        public void endMyElement(String uri, String localName, String qName) throws SAXException {

            // The closing record tag adds the object built since its opening tag; the same
            // reference stays in taskTypeToSync until the next record opens.
            if (localName.equals("TasksTypesToSynchronize"))
                taskTypeToSyncList.add(taskTypeToSync);

            else if (valorActual.length() > 0) {

                // Only the element names listed here are copied into the record; any other name is
                // ignored.
                if (localName.equals("Action"))
                    taskTypeToSync.setAction(getCurrentValueAsChar());

                // De TaskType
                else if (localName.equals("AllDayTask"))
                    taskTypeToSync.setAllDayTask(getCurrentValueAsBoolean());
                else if (localName.equals("CompanyId"))
                    taskTypeToSync.setCompanyId(getCurrentValueAsInt());
                else if (localName.equals("Container"))
                    taskTypeToSync.setContainer(getCurrentValueAsString());
                else if (localName.equals("ContainerId"))
                    taskTypeToSync.setContainerId(getCurrentValueAsIntOrNull());
                else if (localName.equals("Description"))
                    taskTypeToSync.setDescription(getCurrentValueAsString());
                else if (localName.equals("EstimatedTime"))
                    taskTypeToSync.setEstimatedTime(getCurrentValueAsIntOrNull());
                else if (localName.equals("InternalType"))
                    taskTypeToSync.setInternalType(getCurrentValueAsString());
                else if (localName.equals("IsEnabled"))
                    taskTypeToSync.setEnabled(getCurrentValueAsBoolean());
                else if (localName.equals("IsWorkOrder"))
                    taskTypeToSync.setWorkOrder(getCurrentValueAsBoolean());
                else if (localName.equals("Notes"))
                    taskTypeToSync.setNotes(getCurrentValueAsString());
                else if (localName.equals("Origin"))
                    taskTypeToSync.setOrigin(getCurrentValueAsChar());
                else if (localName.equals("Priority"))
                    taskTypeToSync.setPriority(getCurrentValueAsInt());
                else if (localName.equals("ResourceImageBig"))
                    taskTypeToSync.setResourceImageBig(getCurrentValueAsString());
                else if (localName.equals("ResourceImageSmall"))
                    taskTypeToSync.setResourceImageSmall(getCurrentValueAsString());
                else if (localName.equals("TaskTypeColor"))
                    taskTypeToSync.setTaskTypeColor(getCurrentValueAsString());
                else if (localName.equals("TaskTypeId"))
                    taskTypeToSync.setTaskTypeId(getCurrentValueAsInt());
                else if (localName.equals("TaskTypeNumber"))
                    taskTypeToSync.setTaskTypeNumber(getCurrentValueAsInt());
                else if (localName.equals("User"))
                    taskTypeToSync.setUser(getCurrentValueAsString());
                else if (localName.equals("UserId"))
                    taskTypeToSync.setUserId(getCurrentValueAsInt());
            }

            // Clears the collected text after every closing element, so one element's text never
            // carries into the next element's value.
            this.clearCurrentValue();
        }

        /**
         * Only the record element is acted on here; child elements need no setup because their
         * values are taken when they close.
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attrs)
                throws SAXException {
            // A new object for each record, so every entry added to the list is a distinct
            // instance.
            if (localName.equals("TasksTypesToSynchronize"))
                taskTypeToSync = new TaskTypeToSync();
        }
    }
}
