package RalriTia;

import java.util.EventListener;

/**
 * <p>Listens to the mouse motion in the hot spots of a ChartViewer.</p>
 */
public interface HotSpotMotionListener extends EventListener
{
    /**
     * These are the motion counterparts of HotSpotListener, with the same event attributes.
     */
    void hotSpotMoved(HotSpotEvent e);

    void hotSpotDragged(HotSpotEvent e);
}
