/*
 * Callback pair that receives a PointOperation, one method for success and one for error.
 */
package com.ixberex.quatenus.components.mapareaeditor.interfaces;

import com.ixberex.quatenus.components.mapareaeditor.dataobjects.PointOperation;

public interface IPointReceiver {

    void onSuccess(PointOperation operation);

    void onError(PointOperation operation);
}
