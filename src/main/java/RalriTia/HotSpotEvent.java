package RalriTia;

import java.awt.event.MouseEvent;
import java.util.Hashtable;

/**
 * <p>A mouse event in a hot spot of a ChartViewer, with the attributes of that hot spot: "path"
 * (the link up to its "?"), "title", "coords" and each query parameter of the link.</p>
 */
public class HotSpotEvent extends MouseEvent
{
    private Hashtable attrValues;

    /**
     * <p>Creates a hot spot event from a mouse event.</p>
     *
     * @param evt The mouse event.
     * @param id The event id, one of the MouseEvent ids.
     * @param attrValues The attributes of the hot spot.
     */
    public HotSpotEvent(MouseEvent evt, int id, Hashtable attrValues)
    {
        // All fields but the id are copied from evt, including its source component.
        super(evt.getComponent(), id, evt.getWhen(), evt.getModifiersEx(), evt.getX(), evt.getY(),
            evt.getClickCount(), evt.isPopupTrigger(), evt.getButton());
        // The table is kept, not copied, so later changes by the caller show through
        // getAttrValues.
        this.attrValues = attrValues;
    }

    /**
     * <p>Gets the attributes of the hot spot.</p>
     */
    public Hashtable getAttrValues()
    {
        return attrValues;
    }

    /**
     * <p>Gets one attribute of the hot spot, or null.</p>
     */
    public String get(String key)
    {
        // Returns null for an absent key. A value that is not a String throws ClassCastException.
        return (String)attrValues.get(key);
    }
}
