package RalriTia;

import java.util.EventListener;

/**
 * <p>Listens to the mouse events in the hot spots of a ChartViewer.</p>
 */
public interface HotSpotListener extends EventListener
{
    /**
     * Each call carries the mouse event with the attributes of the hot spot it happened in.
     */
    void hotSpotClicked(HotSpotEvent e);

    void hotSpotPressed(HotSpotEvent e);

    void hotSpotReleased(HotSpotEvent e);

    void hotSpotEntered(HotSpotEvent e);

    void hotSpotExited(HotSpotEvent e);
}
