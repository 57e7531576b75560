package oracle.jbo.server;

import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): a view row holding its attribute
 * values in memory, backed by one entity.
 */
public class ViewRowImpl implements Row {
    private final EntityImpl entity = new EntityImpl();
    private ViewObjectImpl viewObject;
    Object[] values;

    void attach(ViewObjectImpl viewObject) {
        this.viewObject = viewObject;
        values = new Object[viewObject.getAttributeCount()];
    }

    /**
     * Any index gives the one entity in this stub; ADF returns the entity of that entity usage.
     */
    public EntityImpl getEntity(int index) {
        return entity;
    }

    public ViewObject getViewObject() {
        return viewObject;
    }

    public boolean isAttributeUpdateable(int index) {
        return true;
    }

    public Object getAttribute(String name) {
        return values[indexOf(name)];
    }

    public void setAttribute(String name, Object value) {
        setAttributeInternal(indexOf(name), value);
    }

    protected void setAttributeInternal(int index, Object value) {
        values[index] = value;
        if (entity.state == 1) {
            entity.state = 2;
        }
        viewObject.changed();
    }

    protected void create(AttributeList attributes) {
        entity.state = 0;
    }

    public void remove() {
        viewObject.removeRow(this);
    }

    private int indexOf(String name) {
        int index = viewObject.getAttributeIndexOf(name);
        if (index < 0) {
            throw new JboException("No attribute " + name);
        }
        return index;
    }
}
