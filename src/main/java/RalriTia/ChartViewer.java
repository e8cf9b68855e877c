package RalriTia;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Swing label that shows a chart image and turns mouse activity over the image map's areas into
 * hot spot events, tooltips and cursor changes.
 */
public class ChartViewer
    extends JLabel
{

    //  
    // The image to display in the viewer.
    //
    private Image image;

    /**
     *
     * <p>Gets the image in the viewer, as specified by setImage.</p>
     *
     * @return The image
     */
    public Image getImage()
    {
        return image;
    }

    //  
    // The image map that defines the hot spots on the chart image.
    //
    private String imageMap;

    /**
     *
     * <p>Gets the image map that defines the hot spots on the chart image.</p>
     *
     * @return The image map
     */
    public String getImageMap()
    {
        return imageMap;
    }

    /**
     *
     * <p>Related to HotSpot events. Finds the hot spot that contains the point (x, y).</p>
     *
     * @param x                  The X coordinate of the search point.
     * @param y                  The Y coordinate of the search point.
     * @return The attributes of the hot spot in a Hashtable mapping attribute
     * name to attribute value. The hot spot is described by attributes in the
     * image map. Null is returned if the point is not in any hot spot.
     */
    public Hashtable getHotSpot(int x, int y)
    {
        // There are no hot spots until setImageMap has been given a non-null map.
        if (clickHandler == null)
            return null;
        else
            return clickHandler.findHotSpot(x, y);
    }

    //  
    // The click handler that finds the hot spots in the image map.
    //
    private ChartClickHandler clickHandler;

    //  A vector of HotSpotListener objects listening to hot spot events.
    private Vector hotSpotListeners;

    /**
     *
     * <p>Adds a HotSpotListener to listen to hot spot events.</p>
     *
     * @param listener The HotSpotListener to add.
     */
    public void addHotSpotListener(HotSpotListener listener)
    {
        if (listener != null)
            hotSpotListeners.addElement(listener);
    }

    /**
     *
     * <p>Removes a HotSpotListener listening to hot spot events.</p>
     *
     * @param listener The HotSpotListener to remove.
     */
    public void removeHotSpotListener(HotSpotListener listener)
    {
        if (listener != null)
            hotSpotListeners.removeElement(listener);
    }

    //  A vector of HotSpotMotionListener objects listening to hot spot motion events.
    private Vector hotSpotMotionListeners;

    /**
     *
     * <p>Adds a HotSpotMotionListener to listen to hot spot motion events.</p>
     *
     * @param listener The HotSpotMotionListener to add.
     */
    public void addHotSpotMotionListener(HotSpotMotionListener listener)
    {
        if (listener != null)
            hotSpotMotionListeners.addElement(listener);
    }

    /**
     *
     * <p>Removes a HotSpotMotionListener listening to hot spot motion events.</p>
     *
     * @param listener The HotSpotMotionListener to remove.
     */
    public void removeHotSpotMotionListener(HotSpotMotionListener listener)
    {
        if (listener != null)
            hotSpotMotionListeners.removeElement(listener);
    }

    /**
     *
     * <p>Processes a HotSpotEvent by notifying all the registered HotSpotListener
     * objects.</p>
     *
     * @param evt The HotSpotEvent to process.
     */
    protected void processHotSpotEvent(HotSpotEvent evt)
    {
        int id = evt.getID();

        // The hot spot title is used as the tooltip
        if (id == MouseEvent.MOUSE_ENTERED)
        {
            String title = evt.get("title");
            // Remembered so that the exit event only restores the tooltip when this hot spot's
            // title actually replaced it.
            hasTitle = (title != null) && !title.equals("");
            if (hasTitle)
            {
                super.setToolTipText(title);
            }

            // The mouse cursor is changed to the hot spot cursor when the user hovers over a hot
            // spot with a URL link.
            String url = evt.get("path");
            // A "~" path counts as no link, so the cursor stays unchanged for it.
            if ((url != null) && !url.equals("") && !url.equals("~"))
            {
                // The cursor is saved here and put back on exit. It stays null while no linked hot
                // spot has changed the cursor.
                savedCursor = getCursor();
                setCursor(hotSpotCursor);
            }
        }

        // When the mouse leaves the hot spot, the tooltip and the cursor are restored.
        if (id == MouseEvent.MOUSE_EXITED)
        {
            if (hasTitle)
            {
                // This restores the built tooltip, which adds the unregistered notice when the
                // chart is not licensed, rather than the bare user text.
                super.setToolTipText(buildToolTip());
            }
            // Only a cursor that entering a linked hot spot changed is put back.
            if (savedCursor != null)
            {
                setCursor(savedCursor);
                savedCursor = null;
            }
        }

        // Propagate the event
        Vector lst = (Vector)hotSpotListeners.clone();
        for (int i = 0; i < lst.size(); ++i)
        {
            HotSpotListener listener = (HotSpotListener)(lst.elementAt(i));
            switch (id)
            {
                case MouseEvent.MOUSE_CLICKED:
                    listener.hotSpotClicked(evt);
                    break;
                case MouseEvent.MOUSE_ENTERED:
                    listener.hotSpotEntered(evt);
                    break;
                case MouseEvent.MOUSE_EXITED:
                    listener.hotSpotExited(evt);
                    break;
                case MouseEvent.MOUSE_PRESSED:
                    listener.hotSpotPressed(evt);
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    listener.hotSpotReleased(evt);
                    break;
            }
        }
    }

    /**
     *
     * <p>Processes a HotSpotEvent by notifying all the registered
     * HotSpotMotionListener objects.</p>
     *
     * @param evt The HotSpotEvent to process.
     */
    protected void processHotSpotMotionEvent(HotSpotEvent evt)
    {
        // Copied for the same reason as in processHotSpotEvent.
        Vector lst = (Vector)hotSpotMotionListeners.clone();
        for (int i = 0; i < lst.size(); ++i)
        {
            HotSpotMotionListener listener = (HotSpotMotionListener)(lst.elementAt(i));
            switch (evt.getID())
            {
                case MouseEvent.MOUSE_DRAGGED:
                    listener.hotSpotDragged(evt);
                    break;
                case MouseEvent.MOUSE_MOVED:
                    listener.hotSpotMoved(evt);
                    break;
            }
        }
    }

    /**
     *
     * <p>Converts mouse motion into hot spot enter, exit and motion events. The
     * active hot spot is unselected when the mouse moves beyond it.</p>
     *
     * @param evt The mouse move event.
     */
    protected void processMouseMotionEvent(MouseEvent evt)
    {
        // The superclass call comes first so ordinary MouseMotionListeners still receive every
        // event, inside a hot spot or not.
        super.processMouseMotionEvent(evt);

        Hashtable attrValues = getHotSpot(evt.getX(), evt.getY());
        if (attrValues == null)
        {
            if (activeEvent != null)
            {
                processHotSpotEvent(new HotSpotEvent(evt, MouseEvent.MOUSE_EXITED, activeEvent.getAttrValues()));
                activeEvent = null;
            }
        }
        else
        {
            if (activeEvent == null)
                processHotSpotEvent(new HotSpotEvent(evt, MouseEvent.MOUSE_ENTERED, attrValues));
            else if (activeEvent.getAttrValues() != attrValues)
            {
                processHotSpotEvent(new HotSpotEvent(evt, MouseEvent.MOUSE_EXITED, activeEvent.getAttrValues()));
                processHotSpotEvent(new HotSpotEvent(evt, MouseEvent.MOUSE_ENTERED, attrValues));
            }
            // Replaced on every move so the active event carries the latest coordinates and event
            // id.
            activeEvent = new HotSpotEvent(evt, evt.getID(), attrValues);
            processHotSpotMotionEvent(activeEvent);
        }
    }

    //  The currently active hot spot event.
    private HotSpotEvent activeEvent;

    /**
     *
     * <p>Converts a MouseEvent object into a HotSpotEvent and propagate it if it is
     * inside a hot spot.</p>
     *
     * @param evt The event to propagate.
     */
    protected void processMouseEvent(MouseEvent evt)
    {
        // Ordinary MouseListeners are served first. Hot spot events follow only for clicks,
        // presses, releases and leaving the viewer.
        super.processMouseEvent(evt);
        int id = evt.getID();
        switch (evt.getID())
        {
            case MouseEvent.MOUSE_CLICKED:
            case MouseEvent.MOUSE_PRESSED:
            case MouseEvent.MOUSE_RELEASED:
                // Do not propagate events when the mouse is not in any hot spot
                Hashtable attrValues = getHotSpot(evt.getX(), evt.getY());
                if (attrValues != null)
                    processHotSpotEvent(new HotSpotEvent(evt, id, attrValues));
                break;

            case MouseEvent.MOUSE_EXITED:
                // When the mouse leaves the viewer, generate the exit event for the active hot
                // spot.
                if (activeEvent != null)
                {
                    processHotSpotEvent(new HotSpotEvent(evt, MouseEvent.MOUSE_EXITED, activeEvent.getAttrValues()));
                    activeEvent = null;
                }
                break;
        }
    }

    //  The cursor to show when the mouse is in a hot spot.
    private Cursor hotSpotCursor;

    //  The cursor saved when the mouse enters a hot spot.
    private Cursor savedCursor;

    //  
    // Whether the active hot spot has a title that replaced the tooltip.
    //
    private boolean hasTitle;

    /**
     *
     * <p>Set the tooltip text.</p>
     *
     * @param tooltip The tooltip text.
     */
    public void setToolTipText(String tooltip)
    {
        toolTipText = tooltip;
        super.setToolTipText(buildToolTip());
    }

    //  
    // The user specified tooltip text.
    //
    private String toolTipText;

    /**
     *
     * <p>Gets the tooltip text.</p>
     *
     * @return The tooltip text.
     */
    public String getToolTipText()
    {
        // At design time this returns the stored user text. At run time it returns what the label
        // actually shows, which may be a hot spot title or the text with the notice.
        if (Beans.isDesignTime())
            return toolTipText;
        else
            return super.getToolTipText();
    }

    /**
     *
     * <p>Gets the tooltip text.</p>
     *
     * @param evt The mouse event that triggers a request for the tooltip text.
     * @return The tooltip text.
     */
    public String getToolTipText(MouseEvent evt)
    {
        // The mouse position is ignored, so the tooltip depends only on the current hot spot
        // state.
        return getToolTipText();
    }

    /**
     *
     * <p>Builds the actual tooltip text to be displayed. If RalriTia is not
     * licensed, the user specified tooltip text is followed by a line showing
     * the unregistered notice.</p>
     *
     * @return The custom tooltip text.
     */
    private String buildToolTip()
    {
        String msg = "Created with RalriTia (unregistered)";
        boolean free = true;
        try
        {
            // If the code is licensed, the unregistered notice is not displayed.
            free = !Chart.isLicensed();
        }
        catch (Exception e)
        {
            // If the licence check fails, the exception text itself becomes the tooltip.
            return e.toString();
        }

        if (free)
        {
            boolean noUserTooltip = (toolTipText == null) || toolTipText.equals("");
            if (noUserTooltip)
                return msg;
            else
                return toolTipText + "\n" + msg;
        }
        else
            return toolTipText;
    }

    /**
     *
     * <p>Sets the cursor to show when the mouse is in a hot spot.</p>
     *
     * @param hotSpotCursor The Cursor object.
     */
    public void setHotSpotCursor(Cursor hotSpotCursor)
    {
        this.hotSpotCursor = hotSpotCursor;
    }

    //  
    // Create a ChartViewer object.
    //
    public ChartViewer()
    {
        hotSpotCursor = Cursor.getDefaultCursor();
        hotSpotListeners = new Vector();
        hotSpotMotionListeners = new Vector();
        // The tooltip is set at construction so the notice shows even before any hot spot is used.
        super.setToolTipText(buildToolTip());
        // The image is drawn at the top left, where the hot spots are looked up.
        setVerticalAlignment(TOP);
        if (Beans.isDesignTime())
        {
            setText("RalriTia Chart Viewer");
            setHorizontalAlignment(CENTER);
        }
    }

    /**
     *
     * <p>Specifies an image to display in the viewer.</p>
     *
     * @param img The image to display in the viewer.
     */
    public void setImage(Image img)
    {
        // Clears the design-time caption so only the image is shown.
        setText("");
        if (img == null)
            super.setIcon(null);
        else
            super.setIcon(new ImageIcon(img));
        image = img;
    }

    /**
     *
     * <p>Specifies the image map that defines the hot spots on the chart
     * image.</p>
     *
     * @param imageMap The image map to define the hot spots.
     */
    public void setImageMap(String imageMap)
    {
        // Mouse events are enabled even for a null map. In that case getHotSpot returns null and
        // no hot spot events are raised.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        this.imageMap = imageMap;
        if (imageMap == null)
            clickHandler = null;
        else
            clickHandler = new ChartClickHandler(imageMap);
    }

    //  
    // Finds the hot spots in an image map and their attributes.
    //
    private static final class ChartClickHandler
    {

        // ----------------------------------------------------------------------------------
        // Initializing the click handler
        // ----------------------------------------------------------------------------------

        //  The image map split into an array of &lt;AREA&gt; tags.
        private String[] areas;

        //  
        // The coordinates of the hot spots in the image map. coords[<i>n</i>] stores the coordinates
        // of the <i>n</i>-th area, or null if it has no valid coordinates.
        //
        private int[][] coords;

        //  
        // A Hashtable that maps attribute names to attribute values. attributes[<i>n</i>] caches the
        // attributes of the <i>n</i>-th area, built on first use.
        //
        private Hashtable[] attributes;

        //  
        // Initialize the ClickHandler with an image map.
        //
        //  The image map.
        //
        ChartClickHandler(String imageMap)
        {
            // Split the image map into an array of &lt;AREA&gt; tags
            areas = split(imageMap, ">");

            // Find the hot spot coordinates from the image map
            coords = new int[areas.length][];
            attributes = new Hashtable[areas.length];
            for (int i = 0; i < areas.length; ++i)
            {
                // A missing attribute gives "", which splits into one token and so fails the
                // three-value test below.
                String coordinate = getAttribute(areas[i], "coords");
                String[] floatCoords = split(coordinate, ",");
                if (floatCoords.length >= 3)
                {
                    // Found valid coordinates - convert the coordinates to integer and store
                    // them.
                    int[] intCoords = new int[floatCoords.length];
                    for (int j = 0; j < floatCoords.length; ++j)
                        intCoords[j] = Integer.parseInt(floatCoords[j]);
                    coords[i] = intCoords;
                }
                else
                {
                    // No coordinates - just store a null.
                    coords[i] = null;
                }
            }
        }

        //  
        // Search for the hot spots that contain the point (x, y).
        //
        //  The X coordinate of the search point.
        //  The Y coordinate of the search point.
        //  The attributes of the hot spot.
        //
        public Hashtable findHotSpot(int x, int y)
        {
            // Check the cached attributes. We cache the current hot spot because we are likely to
            // use it again.
            if ((current >= 0) && containsPoint(coords[current], x, y))
                return attributes[current];

            // We do not have a cache, or the cache is stale. Perform a linear search on the image
            // areas.
            for (int i = 0; i < coords.length; ++i)
            {
                // Areas are tested in map order, so where areas overlap the earliest one wins.
                if ((coords[i] != null) && containsPoint(coords[i], x, y))
                {
                    // Found a hit. Update the cache and return it.
                    current = i;
                    // Attributes are parsed only on the first hit and reused afterwards. This
                    // reuse is what makes the identity compare in processMouseMotionEvent work.
                    if (attributes[i] == null)
                        attributes[i] = buildAttributes(areas[i]);
                    return attributes[i];
                }
            }

            // Not found - clear the cache.
            current = -1;
            return null;
        }

        //  
        // Determines if a point (x, y) is within a hot spot defined by coordinates.
        //
        //  The coordinates of the shape.
        //  The X coordinate of the search point.
        //  The Y coordinate of the search point.
        //  <i>true</i> if the point falls within the shape. <i>false</i> otherwise.
        //
        private boolean containsPoint(int[] p, int x, int y)
        {
            // Circle test without a square root. For centre (10,10), radius 5 and point (13,14): 9
            // + 16 = 25 <= 25, so the point is inside.
            if (p.length == 3)
            {
                // It is a circular region centered at p[0], p[1] with p[2] being the radius
                return ((x - p[0]) * (x - p[0]) + (y - p[1]) * (y - p[1])) <= (p[2] * p[2]);
            }
            else if (p.length == 4)
            {
                // It is a rectangular region with (p[0], p[1]) being one corner of the rectangle,
                // and (p[2], p[3]) being the opposite corner.

                return ((x >= p[0]) && (x <= p[2]) || (x >= p[2]) && (x <= p[0])) && ((y >= p[1]) && (y <= p[3]) || (y >= p[3]) && (y <= p[1]));
            }
            else
            {
                // It is a polygon with vertices (p[0],p[1]), (p[2],p[3]), ... We check if the
                // point [x, y] is inside the polygon by counting the edges crossed by a ray
                // starting at the point (even-odd rule).
                boolean isInside = false;
                // p0 starts at the last vertex, so the closing edge from the last vertex back to
                // the first is also tested.
                for (int q = 0, p0 = p.length - 2; q < p.length; p0 = q, q += 2)
                    if ((((y >= p[q + 1]) && (y < p[p0 + 1])) || ((y >= p[p0 + 1]) && (y < p[q + 1]))) && (x < (double)(p[q] - p[p0]) * (y - p[p0 + 1]) / (p[q + 1] - p[p0 + 1]) + p[p0]))
                    {
                        isInside = !isInside;
                    }
                return isInside;
            }
        }

        //  Index of the cached hot spot, or -1 if there is none.
        private int current = -1;

        // ----------------------------------------------------------------------------------
        // Methods to extract the attributes of an &lt;AREA&gt; tag
        // ----------------------------------------------------------------------------------

        //  
        // Get the value of an attribute in an &lt;AREA&gt; tag.
        //
        //  The &lt;AREA&gt; tag.
        //  The attribute name.
        //  The attribute value or an empty string if the attribute does not
        // exist.
        //
        private String getAttribute(String area, String attrName)
        {
            // Detect the "attrName=value", "attrName='value'" and "attrName="value"" syntax. This is
            // case insensitive.
            int indexOfAttr = area.toUpperCase().indexOf(attrName.toUpperCase() + "=");
            // Also returns "" when "name=" sits at the very end of the tag with no value after it.
            if ((indexOfAttr < 0) || (indexOfAttr + attrName.length() + 1 >= area.length()))
                return "";

            // Without enclosing quotes ("attrName=value" syntax), the value ends at a space.
            char quote = area.charAt(indexOfAttr + attrName.length() + 1);
            if ((quote != '"') && (quote != '\''))
            {
                quote = ' ';
                // Stepping back one makes valueStart below land on the first value character,
                // since there is no quote to skip.
                indexOfAttr--;
            }

            // Find the enclosing quotes
            int valueStart = indexOfAttr + attrName.length() + 2;
            int valueEnd = area.indexOf(quote, valueStart);
            // Without a closing quote or space, the value runs to the end of the tag.
            if (valueEnd < valueStart)
                return area.substring(valueStart);
            return area.substring(valueStart, valueEnd);
        }

        /**
         *
         * <p>Builds the attributes of an &lt;AREA&gt; tag from its href, coords and
         * title attributes.</p>
         *
         * @param area The &lt;AREA&gt; tag.
         * @return The attributes of the &lt;AREA&gt; tag, converted into a
         * Hashtable that maps attribute name to attribute value.
         */
        private Hashtable buildAttributes(String area)
        {
            // The href attribute encodes the hot spot parameters
            Hashtable attrValues = parseUrl(getAttribute(area, "href"));

            // Include all standard attributes in the attribute list.
            attrValues.put("coords", getAttribute(area, "coords"));
            // A missing title becomes "", which processHotSpotEvent treats as no title.
            attrValues.put("title", decodeEntities(getAttribute(area, "title")));

            return attrValues;
        }

        /**
         *
         * <p>Parses the URL from the href attribute of the &lt;AREA&gt; tag and convert
         * it to a Hashtable containing the key-value pair for each
         * parameter.</p>
         *
         * @param url The URL string.
         * @return The attributes of the URL in a Hashtable that maps parameter
         * name to parameter value.
         */
        private Hashtable parseUrl(String url)
        {
            // Create a Hashtable to store the attribute name and attribute value pairs.
            Hashtable attributes = new Hashtable();

            // Convert &#nnn; escape sequences to characters.
            url = decodeEntities(url);

            // The attribute are encoded as the parameters in the URL. Extract the parameter string
            // first.
            String[] parts = splitLimit(url, "?", 2);
            // "path" is always present, holding everything before the first "?", or the whole href
            // when there is none.
            attributes.put("path", parts[0]);

            // In case there are some parameters...
            if (parts.length > 1)
            {
                // Each parameter is in the form of "attrName=attvalue". They are separated by
                // "&".
                String[] attrs = split(parts[1], "&");
                for (int i = 0; i < attrs.length; ++i)
                {
                    // Split each parameter into attribute name and attribute value
                    String[] attrValues = splitLimit(attrs[i], "=", 2);
                    String attrName = attrValues[0];
                    String attrValue = "";
                    if (attrValues.length > 1)
                        attrValue = decodePercent(attrValues[1]);

                    // Add the attribute name and attribute value into the hashtable. Values of
                    // repeated attribute names are joined using the 0x1F separator.
                    if (attributes.containsKey(attrName))
                        attrValue = (String)attributes.get(attrName) + "\u001f" + attrValue;
                    attributes.put(attrName, attrValue);
                }
            }

            // This is the result of the parsing process.
            return attributes;
        }

        /**
         *
         * <p>Decodes the HTML entities in a text, converting &amp;#<i>nnn</i>; to
         * characters.</p>
         *
         * @param text The text to be decoded.
         * @return The decoded text.
         */
        private String decodeEntities(String text)
        {
            // Find the first "&#".
            int i = text.indexOf("&#");
            while (i >= 0)
            {
                // Find the matching ';".
                int terminator = text.indexOf(";", i);
                try
                {
                    // Convert the decimal coded number to a character.
                    char c = (char)Integer.parseInt(text.substring(i + 2, terminator));

                    // Concatenate the parts.
                    text = text.substring(0, i) + c + text.substring(terminator + 1);
                }
                catch (Exception e)
                {
                    ;
                }

                // Find the next "&#".
                i = text.indexOf("&#", i + 1);
            }

            // The result with the entities decoded.
            return text;
        }

        /**
         *
         * <p>Decodes the percent endoded entries in a text, converting %<i>xx</i> to
         * characters.</p>
         *
         * @param text The text to be decoded.
         * @return The decoded text.
         */
        private String decodePercent(String text)
        {
            // Find the first '%' sign.
            int i = text.indexOf("%");
            // A "%" in the last position is not decoded. A "%" with one following character makes
            // the substring throw, and it is then skipped.
            while ((i >= 0) && (i < text.length() - 1))
            {
                try
                {
                    // Convert the hex coded number to a character.
                    char c = (char)Integer.parseInt(text.substring(i + 1, i + 3), 16);

                    // Concatenate the parts.
                    text = text.substring(0, i) + c + text.substring(i + 3);
                }
                catch (Exception e)
                {
                    ;
                }

                // Find the next '%'.
                i = text.indexOf("%", i + 1);
            }

            // The result with percent characters decoded.
            return text;
        }

        // ----------------------------------------------------------------------------------
        // Helper functions
        // ----------------------------------------------------------------------------------

        /**
         *
         * <p>Splits a string into sub-strings separated by the delimiter.</p>
         *
         * @param input The input string.
         * @param delimiter The delimiter for the split.
         * @param maxTokens The maximum number of tokens.
         * @return An array of sub-strings.
         */
        private static String[] splitLimit(String input, String delimiter, int maxTokens)
        {
            // Count the number of tokens
            int count = 1;
            int i = input.indexOf(delimiter);
            // Counting stops once maxTokens is reached. For example, "a?b?c" with "?" and 2 gives
            // ["a", "b?c"].
            while ((i != -1) && (++count < maxTokens))
                i = input.indexOf(delimiter, i + delimiter.length());

            // Split the input string into tokens
            String[] ret = new String[count];
            int start = 0;
            for (int i0 = 0; i0 < count - 1; ++i0)
            {
                i = input.indexOf(delimiter, start);
                ret[i0] = input.substring(start, i);
                start = i + delimiter.length();
            }

            // The last token keeps everything after the last split, delimiters included. An empty
            // input gives one empty token.
            ret[ret.length - 1] = input.substring(start);

            // Return the tokens
            return ret;
        }

        /**
         *
         * <p>Splits a string into sub-strings separated by the delimiter.</p>
         *
         * @param input The input string.
         * @param delimiter The delimiter for the split.
         * @return An array of sub-strings.
         */
        private static String[] split(String input, String delimiter)
        {
            // This limit is large enough to mean no limit in practice.
            return splitLimit(input, delimiter, 99999999);
        }

    }

}
