package oracle.adf.model.binding;

import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.server.ViewObjectImpl;

/**
 * Stand-in for the Oracle ADF runtime (ADF Model): an iterator binding over a view object, whose
 * range and current row are the view object's.
 */
public class DCIteratorBinding {
    private final ViewObjectImpl viewObject;

    public DCIteratorBinding(ViewObjectImpl viewObject) {
        this.viewObject = viewObject;
    }

    public void setRangeSize(int rangeSize) {
        viewObject.setRangeSize(rangeSize);
    }

    public Row[] getAllRowsInRange() {
        return viewObject.getAllRowsInRange();
    }

    public ViewObject getViewObject() {
        return viewObject;
    }

    public Row getCurrentRow() {
        return viewObject.getCurrentRow();
    }
}
