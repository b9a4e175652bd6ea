/*
 * Activity that sends a lock or unlock command for the current device, or only shows its security
 * status, as chosen by the "_INTENT_LOCK_TYPE" extra. initActivity wires the views and starts
 * loadDevice on a background thread. loadDevice loads the device, checks that an application PIN
 * is stored and, only then, loads the lock status before posting finalLoadResults to
 * finalLoadHandler. updateResultsInUi then shows the description with either the status or a
 * toast. For lock or unlock, the lock button checks the typed PIN, asks for confirmation and sends
 * the command on another thread behind a progress dialog, closing the screen when the response
 * status is "Ok".
 */
package com.talroro.ui.lock;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.ticket.loaders.QuatenusDeviceTicketLoader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.SecureUtils;
import com.talroro.dal.QuatenusLockingResponse;
import com.talroro.web.loader.QuatenusSecurityStatusLoader;
import com.talroro.utils.MyCarActionsConstants;
import com.talroro.web.writer.QuatenusSecurityStatusWriter;
import com.zenverio.R;

public class ActionsLock extends QuatenusFlatActivity{


    /**
     * These views are filled in updateResultsInUi from the loaded device and the lock status.
     */
    private TextView description;
    private TextView status;
    private TextView date;

    /**
     * The PIN typed by the user; it is read only when the lock button is pressed.
     */
    private EditText pinField;

    private Button lockButton;
    private Button cancelButton;


    /**
     * Written by SecureUtils.isPinFilled in loadDevice; updateResultsInUi treats any content as an
     * error and shows it instead of the status.
     */
    private StringBuilder pinError;


    private LinearLayout pinLayout;
    /**
     * Shown while a lock or unlock command is sent, and dismissed on the UI thread when the
     * command returns.
     */
    private ProgressDialog dialogLock;

    /**
     * The device and lockStatusResponse are created and filled on the loader thread, then read by
     * updateResultsInUi.
     */
    private QuatenusDevice device;
    private QuatenusLockingResponse lockStatusResponse;

    
    //Operation to run. Values ( 1 - Locking , 2 - Unlocking , 3 - Status ) 
    private int operation;


    @Override
    public String getEntityDescription(){

        return getResources().getString(R.string.generic_device);

    }


    @Override
    public int getLayoutId() {
        return R.layout.actionslock;
    }

    @Override
    public String getWindowTitle(){        

        // Also writes operation as a side effect; a value that is none of the three types gives an
        // empty title.
        int iOperation = extras.getInt("_INTENT_LOCK_TYPE");
        operation = iOperation;
        switch (iOperation) {
            case MyCarActionsConstants.LOCK_TYPE_LOCK:
                return getResources().getString(R.string.wintitle_actionslock);          
            case MyCarActionsConstants.LOCK_TYPE_UNLOCK:
                return getResources().getString(R.string.wintitle_actionsunlock);
            case MyCarActionsConstants.LOCK_TYPE_STATUS:
                return getResources().getString(R.string.wintitle_actionsstatus);
        }
        return "";

    }


    @Override
    public void initActivity(Bundle savedInstanceState){

        // Read again here so operation is set before the views are configured, whichever title
        // method ran first.
        operation = extras.getInt("_INTENT_LOCK_TYPE");
        
        description = (TextView) findViewById(R.id.actions_lock_description);
        status = (TextView) findViewById(R.id.actions_lock_status);
        date = (TextView) findViewById(R.id.actions_lock_date);

        pinField = (EditText) findViewById(R.id.actions_lock_pin_field);
        lockButton = (Button) findViewById(R.id.lockbutton);
        pinLayout = (LinearLayout) findViewById(R.id.linearLayoutPIN);
        cancelButton = (Button) findViewById(R.id.cancelbutton);

        // Any operation other than lock, status included, gets the unlock label.
        lockButton.setText(getResources().getString(operation == MyCarActionsConstants.LOCK_TYPE_LOCK ? R.string.btn_actionslock : R.string.btn_actionsunlock));

        // In status mode the PIN layout is hidden and no click listeners are attached.
        if (operation == MyCarActionsConstants.LOCK_TYPE_STATUS) {
            pinLayout.setVisibility(View.GONE);
        }else {
            lockButton.setOnClickListener(onLock);
            cancelButton.setOnClickListener(onCancel);
        }

        //Iniciamos el thread que cargara los datos de la activity
        loadThread = new Thread(loadDevice, "loadDeviceThread");
        // Loading runs off the UI thread; results reach the screen only through finalLoadHandler.
        loadThread.start();

    }




    @Override
    public void updateResultsInUi(){

        description.setText(device.getDeviceDescription());

        // An empty pinError means an application PIN is stored and the status load was attempted.
        if ( pinError.length() == 0) {

            if ( hasIssueToInform()) {	    	  

                // A reported issue replaces the status and date display.
                Toast.makeText(ActionsLock.this, getIssueToInform(), Toast.LENGTH_LONG).show();
            }else {

                status.setText(lockStatusResponse.getStatusDescription());
                date.setText(lockStatusResponse.getStatusDateAsString());
            }	    	 	    	 
        }else {
            if ( pinError.toString() != null && pinError.toString().length() > 0 ) {	    		 
                Toast.makeText(ActionsLock.this, pinError.toString(), Toast.LENGTH_LONG).show();
            }	  
        }

    }


    @Override
    protected String getActivityTitle() {

        // With no extras, the title is empty and operation is left unchanged.
        if ( extras != null ) {

            operation = extras.getInt("_INTENT_LOCK_TYPE");

            if ( operation == MyCarActionsConstants.LOCK_TYPE_LOCK ){ //Locking
                return getResources().getString(R.string.actions_lock_title);

            }else if ( operation == MyCarActionsConstants.LOCK_TYPE_UNLOCK ){ //Unlocking
                return getResources().getString(R.string.actions_unlock_title);

            }else if ( operation == MyCarActionsConstants.LOCK_TYPE_STATUS ) { //Status
                return getResources().getString(R.string.actions_lock_status_title);

            }else {
                return "";
            }	    	 	    	 

        }

        return "";       
    }


    @Override
    protected String getHeaderText(int position){
        // Position 0 reuses the window title, which also sets operation; position 1 is the current
        // device code; any other position gives null.
        switch (position) {
            case 0:

                return getWindowTitle();
            case 1:

                return MyCarApplicationPreferences.getInstance(this).getCurrentDevice().getCode();
            default:
                return null;
        }
    }

    private View.OnClickListener onLock = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Captured as a final value so the worker thread below can send it.
            final String pin = pinField.getText().toString();

        
            StringBuilder pinErrorMsg = new StringBuilder();       	
            // On failure, validatePin writes its reasons into pinErrorMsg, which is shown below.
            if ( SecureUtils.validatePin(ActionsLock.this, pin, pinErrorMsg, true) ){

                // The confirmation title is the application name from ServiceFactory, and the
                // question depends on whether this is a lock or an unlock.
                MessageBox.msgBoxYesNo(ActionsLock.this, ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, ActionsLock.this).getApplicationName(),
                        ActionsLock.this.getString(operation == MyCarActionsConstants.LOCK_TYPE_LOCK ? R.string.actions_lock_question : R.string.actions_unlock_question), 
                        new DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int which) {	    
                        switch (which) {
                            // Only a which of 0 sends the command; any other value does nothing
                            // here.
                            case 0:

                                //Muestra el dialog cuando se está obteniendo la informacion
                                dialogLock = ProgressDialog.show(ActionsLock.this, "", 
                                        String.format("%s", ActionsLock.this.getString(R.string.sending_lock_command)), true);

                                // The writer runs on its own thread, and its result is passed back
                                // through runOnUiThread.
                                Thread lThread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        //Lo mandamos a locking
                                        final QuatenusLockingResponse lockingResponse = new QuatenusLockingResponse();
                                        QuatenusSecurityStatusWriter securityListWriter = new QuatenusSecurityStatusWriter();

                                        // Any operation other than lock sends unlock; status mode
                                        // never gets here because no listener is attached in that
                                        // mode.
                                        if ( operation == MyCarActionsConstants.LOCK_TYPE_LOCK ) { //Locking
                                            securityListWriter.lock(ActionsLock.this, ApplicationPreferences.getInstance(ActionsLock.this), pin,lockingResponse, ActionsLock.this);
                                        }else { //Unlocking
                                            securityListWriter.unlock(ActionsLock.this, ApplicationPreferences.getInstance(ActionsLock.this), pin,lockingResponse, ActionsLock.this);
                                        }

                                        runOnUiThread(new Runnable() {

                                            public void run() {

                                                //cerramos el dialog
                                                try {
                                                    // Any exception from dismiss is ignored, so the
                                                    // toast and the status check still run.
                                                    dialogLock.dismiss();	            
                                                } catch (Exception e) {

                                                }


                                                //Mostramos el resultado
                                                Toast.makeText(ActionsLock.this, lockingResponse.getStatusDescription(), Toast.LENGTH_LONG).show();

                                                //Si todo va bien.
                                                if ( lockingResponse.getStatus().equals("Ok") ) {		    	       
                                                    // Runs only when the status is exactly "Ok"; any
                                                    // other status keeps the screen open so the user can
                                                    // try again.
                                                    finish();
                                                }

                                            }
                                        });


                                    }
                                });

                                lThread.start();

                                break;
                        }


                    }

                });


            }else {

                // A failed check with an empty message shows nothing.
                if ( pinErrorMsg.length() > 0 ) {	    		 
                    Toast.makeText(ActionsLock.this, pinErrorMsg, Toast.LENGTH_LONG).show();

                }               	
            }	

        }
    };


    private View.OnClickListener onCancel = new View.OnClickListener(){
        public void onClick(View view){

            // Closes without sending any command.
            finish();	            
        }
    };


    private Runnable loadDevice = new Runnable(){

        @Override
        public void run() {       	

            // New objects on every run, so a reload never shows values from an earlier load.
            device = new QuatenusDevice();
            lockStatusResponse = new QuatenusLockingResponse();

            //Rellenamos el objeto con los datos del dispositivo
            QuatenusDeviceTicketLoader iLoader = new QuatenusDeviceTicketLoader(MyCarApplicationPreferences.getInstance(ActionsLock.this).getCurrentDeviceId(), device);
            // Fills device with the data for the current device ID.
            iLoader.load(ActionsLock.this, pref,ActionsLock.this);

            // The same builder is reused and emptied, so messages from an earlier load do not pile
            // up.
            if ( pinError == null) {
                pinError = new StringBuilder();
            }else {
                pinError.setLength(0);
            }            

            // The security status is loaded only when an application PIN is stored; otherwise
            // lockStatusResponse stays as newly created.
            if ( SecureUtils.isPinFilled(ActionsLock.this, ApplicationPreferences.getInstance(ActionsLock.this).getCurrentApplicationPin(), pinError)) {
                //Si el PIN está informado cargamos el estado actual de la seguridad
                QuatenusSecurityStatusLoader securitytLoader = new QuatenusSecurityStatusLoader(MyCarApplicationPreferences.getInstance(ActionsLock.this).getCurrentDeviceId(), lockStatusResponse, ActionsLock.this);
                securitytLoader.load(ActionsLock.this, pref, null,ActionsLock.this);
            }            


            // Posted whether or not the status was loaded, so the UI always gets updated.
            finalLoadHandler.post(finalLoadResults);

        }

    };

}
