/*
 * Holds the mutable state of one drag: the dragged point, its list index, the image view for it
 * and a flag for the area's closed state. All start empty, false or -1.
 */
package com.ixberex.quatenus.components.mapareaeditor.dataobjects;

import android.widget.ImageView;

public class DragDropData {

    private Point inDrag = null;
    private ImageView dragImage = null;
    private boolean areaWasClosed = false;
    /**
     * -1 stands for no index set.
     */
    private int inDragIndex = -1;

    public int getInDragIndex() {
        return inDragIndex;
    }

    public void setInDragIndex(int inDragIndex) {
        this.inDragIndex = inDragIndex;
    }

    public Point getInDrag() {
        return inDrag;
    }

    public void setInDrag(Point inDrag) {
        this.inDrag = inDrag;
    }

    public ImageView getDragImage() {
        return dragImage;
    }

    public void setDragImage(ImageView dragImage) {
        this.dragImage = dragImage;
    }

    public boolean areaWasClosed() {
        return areaWasClosed;
    }

    public void setAreaWasClosed(boolean areaWasClosed) {
        this.areaWasClosed = areaWasClosed;
    }
}
