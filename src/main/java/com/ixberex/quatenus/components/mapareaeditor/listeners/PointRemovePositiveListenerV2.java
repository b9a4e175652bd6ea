/*
 * Dialog button handler. On any click it removes the point at the event's current screen position
 * through the activity, then marks the stored EventArgs instance with stopEventChain.
 */
package com.ixberex.quatenus.components.mapareaeditor.listeners;

import android.content.DialogInterface;

import com.ixberex.quatenus.components.mapareaeditor.activities.MapAreaEditorActivityV2;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.EventArgs;

public class PointRemovePositiveListenerV2 implements DialogInterface.OnClickListener {

    private EventArgs args;
    private MapAreaEditorActivityV2 mapAreaEditorActivity;

    public PointRemovePositiveListenerV2(MapAreaEditorActivityV2 mapAreaEditorActivity, EventArgs args) {
        this.mapAreaEditorActivity = mapAreaEditorActivity;
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mapAreaEditorActivity.removePoint(args.getCurrentScreenPoint());
        args.setStopEventChain(true);
    }
}
