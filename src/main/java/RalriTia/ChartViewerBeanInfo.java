package RalriTia;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

// Provides the icons for the ChartViewer bean.

public class ChartViewerBeanInfo
    extends SimpleBeanInfo
{
    /**
     *
     * <p>Gets the image to be shown as the icon for the component.</p>
     *
     * @param iconKind The kind of icon desired, such as ICON_COLOR_16x16,
     * ICON_COLOR_32x32, ICON_MONO_16x16, or ICON_MONO_32x32. The small icon is
     * used for the 16x16 kinds, the large icon otherwise.
     * @return The image to be shown as the icon for the component.
     */
    public Image getIcon(int iconKind)
    {
        // Only the two 16x16 kinds get the small icon. Every other kind, including unknown values,
        // gets the 32x32 one.
        return ((iconKind != BeanInfo.ICON_COLOR_16x16) && (iconKind != BeanInfo.ICON_MONO_16x16)) ? 
            loadImage("chartviewericon32.gif") : loadImage("chartviewericon.gif");
    }

}
