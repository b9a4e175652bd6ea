/*
 * Deletes the local data groups a user ticked, on a background AsyncTask, so the screen does not
 * freeze. A progress dialog shows each group's label as it is cleared, and a toast ends the run.
 * deleteSelectedOptions stores the context and labels in fields that the inner task reads, so it
 * assigns them before building the task. Index 0 clears the ticket queue and the cache directory,
 * then reloads licensing. Index 1, or else index 2, clears all or only unsent fuel supplies and
 * expenses. Index 3 clears geo objects and index 4 clears geo areas.
 */
package com.dornevan.myfleet.main.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dornevan.database.helper.LicensingHelper;
import com.dornevan.myfleet.R;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.sql.helpers.TicketHelper;
import com.dornevan.utils.FileUtils;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.sql.FuelSupplyHelper;
import com.galratec.sql.GeoAreaHelper;
import com.draroza.sql.GeoObjectHelper;

public class QuatenusCache {

    private Context cacheContext;
    /**
     * Labels indexed like the checked options; publishMessageForItem reads descriptions[idx] for
     * every ticked index it reaches.
     */
    private CharSequence[] descriptions;

    public void deleteSelectedOptions(Context cacheContext, boolean[] checkedOptions, CharSequence[] optionsDesc)
    {
        // Hacemos el borrado de la cache en otro hilo para evitar que se congele la pantalla.

        this.cacheContext = cacheContext;
        this.descriptions = optionsDesc;

        // AsyncTask parameters are generic varargs, so the primitive flags are boxed one by one
        // into a Boolean array of the same length.
        Boolean[] checkedOptionsArray = new Boolean[checkedOptions.length];
        for (int i = 0; i < checkedOptions.length; i++)
            checkedOptionsArray[i] = checkedOptions[i];

        // A new task is made on each call because an AsyncTask instance can be executed only once;
        // execute is meant to be called from the UI thread.
        DeleteSelectOptions ds = new DeleteSelectOptions();
        ds.execute(checkedOptionsArray);
    }


    // Hilo que realizará el borrado de la cache de forma asíncrona.
    private class DeleteSelectOptions extends AsyncTask<Boolean, String, Void>
    {
        private boolean error = false;
        private ProgressDialog Dialog;

        public DeleteSelectOptions()
        {
            // The dialog is built from cacheContext here in the constructor, which is why the
            // fields are assigned before the task is created.
            Dialog = new ProgressDialog(cacheContext);
        }

        @Override
        protected void onPreExecute() {
            Dialog.setMessage(cacheContext.getString(R.string.message_deleting) + "...");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(Boolean... checkedOptions) {

            error = false;

            // Each index is guarded by the array length, so a shorter array skips the later
            // groups; with a length of 2, only indexes 0 and 1 are looked at.
            if (checkedOptions.length>0)
                if (checkedOptions[0]) {
                    publishMessageForItem(0);

                    // Borramos la cola de tickets.
                    TicketHelper ticketHelper = new TicketHelper(cacheContext);
                    ticketHelper.deleteAllTickets();
                    ticketHelper.close();

                    // Borramos el cache de la aplicación.
                    FileUtils.deleteDir(cacheContext.getExternalCacheDir()==null?cacheContext.getCacheDir():cacheContext.getExternalCacheDir());

                    LicensingHelper.reload(cacheContext);
                }

            if (checkedOptions.length>1)
                if (checkedOptions[1]) {   // Borrar todas las actuaciones.
                    publishMessageForItem(1);
                    // Borramos toda la tabla de fuel supply.
                    FuelSupplyHelper helper = new FuelSupplyHelper(cacheContext);
                    helper.deleteAll();
                    helper.close();

                    // Borramos toda la tabla de gastos.
                    ExpenseHelper helperGastos = new ExpenseHelper(cacheContext);
                    helperGastos.deleteAll();
                    helperGastos.close();
                }
                else if (checkedOptions.length>2 && checkedOptions[2])
                {   // Borrar actuaciones sin enviar.
                    publishMessageForItem(2);
                    FuelSupplyHelper helper = new FuelSupplyHelper(cacheContext);
                    helper.deleteUnsent();
                    helper.close();

                    // Borramos los gastos sin enviar.
                    ExpenseHelper helperGastos = new ExpenseHelper(cacheContext);
                    helperGastos.deleteUnsent();
                    helperGastos.close();
                }

            if (checkedOptions.length>3)
                if (checkedOptions[3]) // Borramos los puntos de control.
                {
                    publishMessageForItem(3);

                    GeoObjectHelper helper = new GeoObjectHelper(cacheContext);
                    helper.deleteAll();
                    helper.close();

                    // After the helper clears its table, the same data is also deleted through the
                    // content resolver URI, with no selection.
                    cacheContext.getContentResolver()
                            .delete(PreferenceConstants.URI.getGeoObjectsUri(cacheContext), null, null);
                }

            if (checkedOptions.length>4)
                if (checkedOptions[4]) // Borramos las reglas.

                {
                    publishMessageForItem(4);

                    GeoAreaHelper helper = new GeoAreaHelper(cacheContext);
                    helper.deleteAll();
                    helper.close();

                    cacheContext.getContentResolver()
                            .delete(PreferenceConstants.URI.getGeoAreasUri(cacheContext), null, null);
                }

            return null;
        }

        private void publishMessageForItem(int idx) {
            String message = cacheContext.getString(R.string.message_deleting) + " " + String.valueOf(descriptions[idx]) + "...";
            publishProgress(message);
        }

        /**
         * Runs on the UI thread for each publishProgress call and replaces the dialog text with
         * the latest group label.
         */
        public void onProgressUpdate(String... progress) {
            Dialog.setMessage(progress[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            Dialog.dismiss();

            if (error)
                Toast.makeText(
                        cacheContext,
                        cacheContext.getResources().getString(R.string.message_deleting_cache_failed), Toast.LENGTH_LONG)
                        .show();
            else
                Toast.makeText(
                        cacheContext,
                        cacheContext.getResources().getString(R.string.message_deleting_cache_ok), Toast.LENGTH_LONG)
                        .show();
        }
    }
}
