/*
 * Deletes the local data groups a user ticked, on a background AsyncTask, while a progress dialog
 * names each group and a toast ends the run. The context and labels are kept in fields that the
 * inner task reads, so they are set before the task is built. Index 0 clears the ticket queue.
 * Index 1, or else index 2, clears all or only unsent fuel supplies and expenses. Index 3 clears
 * geo objects and index 4 clears geo areas.
 */
package com.dornevan.myfleet.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dornevan.myfleet.R;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.sql.helpers.TicketHelper;
import com.talroro.professional.sql.ExpenseHelper;
import com.talroro.professional.sql.FuelSupplyHelper;
import com.galratec.sql.GeoAreaHelper;
import com.draroza.sql.GeoObjectHelper;

public class QuatenusCache {

    private Context cacheContext;
    private CharSequence[] descriptions;

    public void deleteSelectedOptions(Context cacheContext, boolean[] checkedOptions, CharSequence[] optionsDesc)
    {
        // Hacemos el borrado de la cache en otro hilo para evitar que se congele la pantalla.

        this.cacheContext = cacheContext;
        this.descriptions = optionsDesc;

        // Boxes the primitive flags into a Boolean array, since the AsyncTask varargs parameter is
        // generic.
        Boolean[] checkedOptionsArray = new Boolean[checkedOptions.length];
        for (int i = 0; i < checkedOptions.length; i++)
            checkedOptionsArray[i] = checkedOptions[i];

        // A new task is made on each call because an AsyncTask instance runs only once.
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
            // Needs cacheContext already set, hence the field assignments before construction.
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

            // Indexes 0 to 4 are read without a length check, so checkedOptions must hold at least
            // five flags or an ArrayIndexOutOfBoundsException is thrown on the background thread.
            if (checkedOptions[0]) {
                publishMessageForItem(0);
                // Borramos la cola de tickets.
                TicketHelper ticketHelper = new TicketHelper(cacheContext);
                ticketHelper.deleteAllTickets();
                ticketHelper.close();
            }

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
            else if (checkedOptions[2])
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
            if (checkedOptions[3]) // Borramos los puntos de control.
            {                publishMessageForItem(3);
                GeoObjectHelper helper = new GeoObjectHelper(cacheContext);
                helper.deleteAll();
                helper.close();

                // Also deletes the geo object data through the content resolver URI, with no
                // selection.
                cacheContext.getContentResolver()
                        .delete(PreferenceConstants.URI.getGeoObjectsUri(cacheContext), null, null);
            }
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
            // Needs a label at descriptions[idx]; a null label becomes the text "null" through
            // String.valueOf.
            String message = cacheContext.getString(R.string.message_deleting) + " " + String.valueOf(descriptions[idx]) + "...";
            publishProgress(message);
        }

        /**
         * Runs on the UI thread after each publishProgress call.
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
