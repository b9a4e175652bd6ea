/*
 * Base tab screen that applies the theme, pushes its title onto TitleStack, and installs a custom
 * title bar with a home icon and a secure-connection key icon. It finishes at once when a required
 * network is offline or the preferences are invalid. Otherwise it calls initActivity and, by
 * default, shows an indeterminate progress dialog whose back key interrupts loadThread. Running
 * finalLoadResults calls finishLoad, which finishes the screen if loadThread was interrupted; if
 * not, it dismisses the dialog, refreshes the key icon and calls updateResultsInUi. Callbacks do
 * their UI work through runOnUiThread, so they can be called from any thread, and onDestroy pops
 * the title that onCreate pushed.
 */
package com.dornevan.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TitleStack;
import com.dornevan.web.QuatenusWSUtils;

public abstract class QuatenusTabActivity extends TabActivity implements
    QuatenusWSUtils.onWebServiceResult {

  protected ImageView homeIcon;
  protected ImageView keyIcon;
  protected TextView titleView;  
  protected Bundle extras;
  protected IApplicationMetaProperties applicationMetaProperties;
  
  protected ProgressDialog dialog = null;

  protected final Handler finalLoadHandler = new Handler();

  protected ApplicationPreferences pref = null;

  protected Thread loadThread = null;

  protected String securityIssue;
  
  public abstract String getEntityDescription();
  
  public boolean needInternetAccess() {
    return true;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it is in place before any view is inflated.
    this.setTheme(ServiceFactory
        .getInstance().getService(IApplicationMetaProperties.class, this)
        .getApplicationTheme());
    super.onCreate(savedInstanceState);

    extras = this.getIntent().getExtras();

    TitleStack.push(getActivityTitle());

    // Android requires requestWindowFeature before setContentView and throws if the order is
    // reversed.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    
    
    setContentView(getLayoutId());
    
    // On this path the toast is shown and the screen finishes without setting up the title bar,
    // listeners or preferences.
    if (needInternetAccess() && !NetworkUtils.isOnline(this)) {
      Toast.makeText(this,
          R.string.exception_no_internet_connection,
          Toast.LENGTH_LONG).show();
                  
      finish();          
    }
    else {
      // Installs the custom title layout, so the title-bar ids looked up below resolve.
      getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.windowtitle);
      
      homeIcon = (ImageView) findViewById(R.id.quatenushomelicon);
  
      TextView titleView = (TextView)findViewById(R.id.quatenustitleview);
      titleView.setTextColor(Color.WHITE);
      
      titleView.setText(TitleStack.getCurrentTitle());
      
      applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this.getApplicationContext());
  
      homeIcon.setOnClickListener(new View.OnClickListener() {            
        public void onClick(View v) {
          // With FLAG_ACTIVITY_CLEAR_TOP, an existing home activity in the task is brought forward
          // and the activities above it are finished.
          Intent intent = new Intent(QuatenusTabActivity.this, applicationMetaProperties.getHomeClass());
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
      });
      
      
    keyIcon = (ImageView) findViewById(R.id.quatenuskeyicon);
    // The same secure-connection check is repeated in secureConnectStarted, secureConnectFinished
    // and onResume, so the icon tracks the current preference.
    if (ApplicationPreferences.getInstance(this).hasSecureConnection()) {
      keyIcon.setVisibility(View.VISIBLE);
    } else {
      keyIcon.setVisibility(View.GONE);
    }
    
    keyIcon.setOnClickListener(new View.OnClickListener() {            
      public void onClick(View v) {
        ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusTabActivity.this).onSecureKeyClick(QuatenusTabActivity.this);
        
      }
    });
      
      pref = ApplicationPreferences.getInstance(this);
      
      // With invalid preferences the screen finishes before initActivity, so subclasses never
      // start their loading.
      if (!pref.isValid(this, true)) {
        finish();
      }
      else {    
        initActivity();
        if (showWaitDialog()) {
          beginProgressDialog(getEntityDescription());
        }
      }
    }
  }

  /**
   * Uses the captioned, non-thread text form and binds the back key to loadThread.
   */
  public void beginProgressDialog(String entity) {
    beginProgressDialog(entity, true, false, loadThread);
  }

  /**
   * Creates the progress dialog; pressing back interrupts the given thread.
   */
  private void initProgressDialog(final Thread t) {
    dialog = new ProgressDialog(this);
    dialog.setIndeterminate(true);

    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Only a live thread is interrupted. Returning false leaves the key unconsumed, so the
          // dialog's default back handling still runs.
          if (t != null && t.isAlive()) {
            t.interrupt();
          }
          dialog.dismiss();
        }
        return false;
      }
    });
  }

  /**
   * Shows the progress dialog.
   * 
   * @param entity
   * @param caption prefixes the loading text
   * @param isThread omits the loading and wait texts
   * @param t thread interrupted when the dialog is cancelled
   */
  public void beginProgressDialog(String entity, boolean caption, boolean isThread, Thread t) {
    // The dialog is built once and reused, so the thread passed on the first call stays bound to
    // the back key, and later calls with another thread do not change it.
    if (dialog == null) {
      initProgressDialog(t);
    }

    StringBuilder sb = new StringBuilder();
    // Example: entity "Vehicles" with caption true and isThread false gives msg_load + " Vehicles,
    // " + msg_wait + "...". With isThread true the message is just "Vehicles".
    if(caption && !isThread) {
      sb.append(getString(R.string.msg_load));
      sb.append(" ");
    }
    sb.append(entity);
    
    if (!isThread) {
      sb.append(", ");
      sb.append(getString(R.string.msg_wait));
      sb.append("...");
    }

    dialog.setMessage(sb.toString());

    dialog.show();
  }

  public void beginProgressDialogWithoutLoadingText(String entity) {
    beginProgressDialog(entity, false, false, loadThread);
  }
  
  public void beginProgressDialogForThread(String entity, Thread t) {
    beginProgressDialog(entity, true, true, t);
  }

  /**
   * loadThread must be non-null here. Its interrupt flag is the one the dialog's back key sets.
   */
  private void finishLoad() {
    if (loadThread.isInterrupted()) {
      finish();
      return;
    }

    if (showWaitDialog()) {
      // A failed dismiss is only logged at debug level, so the key icon and the UI update still
      // run.
      try
      {
        dialog.dismiss();
      }
      catch (Exception ex)
      {
        Logger.Log("Quatenus",
            "QuatenusTabActivity::finishLoad",
            ex.toString(),
            null,
            Logger.LogType.DEBUG);
      }
    }

    secureConnectStarted();
    updateResultsInUi();
    
  }

  public boolean showWaitDialog() {
    return true;
  }
  
  public boolean validatePreferences() {
    return true;
  }
  
  public abstract int getLayoutId();

  public abstract void initActivity();

  public abstract void updateResultsInUi();

  /**
   * @return window title
   */
  public abstract String getWindowTitle();

  protected abstract String getActivityTitle();

  /**
   * finishLoad shows and dismisses views, so this runnable must run on the UI thread;
   * finalLoadHandler is bound to the thread that built the activity.
   */
  protected final Runnable finalLoadResults = new Runnable() {

    public void run() {
      finishLoad();
    }
  };

  
  /**
   * Stays null until disableScreenSaver runs. startWakeLock and stopWakeLock dereference it, so
   * they must be called after it.
   */
  private PowerManager.WakeLock wakeLock = null;
  
  
  /**
   * Only creates the lock; startWakeLock acquires it and stopWakeLock releases it.
   */
  protected void disableScreenSaver() {
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    if (powerManager != null) {
      wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, 
          "_QUATENUS_WAKE_LOCK_TAG");
    }
    
  }
  
  protected void stopWakeLock() {
    wakeLock.release();
  }

  protected void startWakeLock() {
    wakeLock.acquire();
  }
  
  public void onError(final String errorMessage) {
    runOnUiThread(new Runnable() {
      
      public void run() {
        if( errorMessage != null && errorMessage.length() > 0)
          Toast.makeText(QuatenusTabActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        
      }
    });
  }

  /**
   * success is not used; a non-empty message is shown in the same way as in onError.
   */
  public void onFinish(final boolean success, final String errorMessage) {
    runOnUiThread(new Runnable() {
      
      public void run() {
        if( errorMessage != null && errorMessage.length() > 0)
          Toast.makeText(QuatenusTabActivity.this, errorMessage, Toast.LENGTH_LONG).show();
        
      }
    });
  }
  
  /**
   * True only after informSecurityIssue has stored a non-empty string.
   */
  public boolean hasIssueToInform() {
    if( securityIssue != null && securityIssue.length() > 0 )
      return true;

    return false;
  }

  public void informSecurityIssue(String securityIssue) {
    this.securityIssue = securityIssue;  
  }

  public void secureConnectStarted() {
    runOnUiThread(new Runnable() {
      
      public void run() {
        if (ApplicationPreferences.getInstance(QuatenusTabActivity.this).hasSecureConnection()) {
          keyIcon.setVisibility(View.VISIBLE);
        } else {
          keyIcon.setVisibility(View.GONE);
        }        
      }
      
      });
  }

  public void secureConnectFinished() {
    runOnUiThread(new Runnable() {
      
      public void run() {
        if (ApplicationPreferences.getInstance(QuatenusTabActivity.this).hasSecureConnection()) {
          keyIcon.setVisibility(View.VISIBLE);
        } else {
          keyIcon.setVisibility(View.GONE);
          // The toast appears only when the secure connection is no longer present.
          Toast.makeText(QuatenusTabActivity.this, 
              QuatenusTabActivity.this.getResources().getString(R.string.msg_sercure_connection_finished), 
              Toast.LENGTH_LONG)
          .show(); 
        }        
      }
      
      });
  }
  
  @Override
  protected void onResume() {
    // Called on the UI thread, so runOnUiThread runs this at once, before super.onResume.
    runOnUiThread(new Runnable() {
      
      public void run() {
        if (ApplicationPreferences.getInstance(QuatenusTabActivity.this).hasSecureConnection()) {
          keyIcon.setVisibility(View.VISIBLE);
        } else {
          keyIcon.setVisibility(View.GONE);
        }        
      }
      
      });

    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    
    // Pops the title that onCreate pushed, keeping TitleStack balanced.
    TitleStack.pop(getActivityTitle());
  }
}
