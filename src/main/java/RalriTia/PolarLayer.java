package RalriTia;

import java.util.Hashtable;
import java.util.Vector;

//
// A layer in a polar chart. It represents a data set plotted in the polar form in a
// PolarChart object.
//
public abstract class PolarLayer
{
   //
   // Constructor
   //
   PolarLayer()
   {
      // The font color 0xff000000 is the value getDataLabel treats as "no label", so default
      // labels stay hidden until a format or style sets another color.
      defaultLabel.fontWidth = 8;
      defaultLabel.fontColor = Chart.Transparent;
      // Alignment 2 puts the label above its anchor; drawLabels then lifts the anchor by half the
      // symbol height so the text clears the symbol.
      defaultLabel.alignment = 2;
   }
   
   /**
    * Must be called before any drawing or formatting, since chart, area and formatter are
    * dereferenced without null checks.
    */
   void attach(PolarChart c, DrawArea a, ValueFormatter f)
   {
      // Attaches the layer to its chart, the drawing area and the value formatter of the chart.
      chart = c;
      area = a;
      formatter = f;
   }
   
   abstract void drawShape();
   
   //
   // Draw the data labels
   //
   private void drawLabels()
   {
      // Only the first pointCount entries are valid; the coordinate arrays may be longer because
      // points with NoValue are skipped in computeCoordinates.
      for (int i = 0; i < pointCount; ++i)
      {
         int x = (int)Math.round(xCoords[i]);
         int y = (int)Math.round(yCoords[i]);
         // The label and symbol size are keyed by the original data index, not the compacted point
         // position, so custom labels follow the data item even when earlier items were skipped.
         int dataIndex = dataIndexes[i];
         Dimension s = getSymbolSize(dataIndex);
         
         int symbolWidth = s.width;
         int symbolHeight = s.height;
         // A symbol is drawn only when both sides are positive; a zero size from getSymbolSize
         // means no image and no scale.
         if ((symbolWidth > 0) && (symbolHeight > 0))
            dataSymbol.draw(area, x, y, symbolWidth, symbolHeight);
         
         // Get the data label for the point. If the data label is null, no data label needs to be drawn.
         TextBox label = getDataLabel(dataIndex);
         if (label != null)
         {
            // Adjust anchor point based on alignment
            int alignment = label.alignment;
            // Alignments 1 to 3 anchor on the top row and 7 to 9 on the bottom row, so the
            // vertical offset moves the anchor to the symbol's edge. For example, a 7 pixel symbol
            // shifts the anchor by 3 pixels.
            switch (alignment)
            {
               case 1: case 2: case 3 :
                  // Move point up by half of symbol height
                  y -= symbolHeight / 2;
                  break;
               case 7: case 8: case 9 :
                  // Move point down by half of symbol height
                  y += symbolHeight / 2;
                  break;
               default : break;
            }
            
            // Only the middle row alignments 4 and 6 get a horizontal shift; corner alignments are
            // moved vertically only.
            switch (alignment)
            {
               case 4 :
                  // Move point right by half of symbol width
                  x += symbolWidth / 2;
                  break;
               case 6 :
                  // Move point left by half of symbol width
                  x -= symbolWidth / 2;
                  break;
               default : break;
            }
            
            // Draw the data label
            drawLabel(dataIndex, label, x, y, alignment);
         }
      }
   }
   
   //
   // Retrieve the data label for a data item
   //
   private TextBox getDataLabel(int dataIndex)
   {
      // Look up the custom labels first. If not found, use default label.
      TextBox label = (TextBox)customLabels.get(new Integer(dataIndex));
      // A custom label replaces the default label as a whole; none of its fields fall back to the
      // default.
      if (null == label)
         label = defaultLabel;

      //
      // If the label color is transparent, we do not draw labels.
      //
      return label.fontColor == Chart.Transparent ? null : label;
   }
   
   //
   // Get the size of the bounding rectangle of a data symbol in a layer-specific way. In most cases, it is the 
   // same as the size of the data symbol. However, in some cases, the data symbol may have linear dimensions 
   // that scale with the data value or some other parameters. So the symbol's size may also be different for each 
   // data point within a layer.
   //
   private Dimension getSymbolSize(int dataIndex)
   {
      //
      // Mode 1 scales on the angular axis, mode 2 scales on the radial axis, otherwise the scale is
      // used as the size in pixels.
      //
      int symbolWidth = -1;
      // Height is never set from the scale, so a scaled symbol is always square, with width copied
      // to height below.
      int symbolHeight = -1;
      
      // Items past the end of symbolScales fall through to the symbol image size.
      if ((symbolScales != null) && (symbolScales.length > dataIndex))
      {
         double symbolScale = symbolScales[dataIndex];
         switch (symbolScaleMode)
         {
            case 1 :
               // With no angle array the index is used as the angle, matching computeCoordinates.
               double anchorAngle = dataIndex;
               if ((angles != null) && (angles.length > dataIndex))
                  anchorAngle = angles[dataIndex];
               // Mode 1 takes the scale as an angular span centred on the item's angle, converted
               // to pixels along the angular axis. For example, a scale of 10 at angle 45 covers
               // 40 to 50.
               symbolScale = chart.angularAxis().getExactCoor(anchorAngle + symbolScale / 2) - 
                  chart.angularAxis().getExactCoor(anchorAngle - symbolScale / 2);
               break;
            case 2 :
               double anchorVal = values[dataIndex];
               // Mode 2 takes the scale as a radial span centred on the value; the operands are in
               // reverse order, so the result may be negative and Math.abs below restores the
               // size.
               symbolScale = chart.radialAxis().toRatio(anchorVal - symbolScale / 2) - 
                  chart.radialAxis().toRatio(anchorVal + symbolScale / 2);
               break;
         }
         symbolWidth = (int)Math.round(Math.abs(symbolScale));
      }

      // If the symbol width is still not defined, will use the symbol height instead
      if (symbolWidth < 0)
         symbolWidth = symbolHeight;

      // If either the symbol width or height is still not defined, will use the same size as the drawing area
      // image (so it still maintains the correct aspect ratio).
      if (symbolHeight < 0)
         symbolHeight = symbolWidth;
      // Still negative means no scale applied, so the symbol's own image size is used, or 0 by 0
      // when there is no image.
      if (symbolWidth < 0)
      {
         DrawArea img = dataSymbol.getImage();
         if (img != null)
         {
            symbolWidth = img.getWidth();
            symbolHeight = img.getHeight();
         }
         else
            symbolWidth = symbolHeight = 0;
      }

      return new Dimension(symbolWidth, symbolHeight);    
   }
   
   //
   // Draw a single unbound data label on the chart
   //
   private void drawLabel(int dataIndex, TextBox label, int x, int y, int alignment)
   {
      // The label is cloned so the position offset and formatted text do not accumulate in the
      // shared default or custom label between points.
      TextBox t = (TextBox)label.clone();
      String s = t.content;
      // An empty or null label text falls back to showing the value.
      s = formatValue(dataIndex, ((s == null) || (s.length() == 0)) ? "{value}" : s, 0);
      
      // Create the text label
      t.content = s;
      t.left += x;
      t.top += y;
      t.alignment = alignment;
      t.drawText(area);
   }
   
   private String formatTemplate(TemplateParser tp, int dataIndex)
   {
      String fmt;
      while ((fmt = tp.nextKey()) != null)
         applyFormatToken(tp, dataIndex, fmt);

      return tp.expand(formatter);
   }
   
   private String formatValue(int dataIndex, String txt, int tokenType)
   {
      TemplateParser tp = new TemplateParser(txt, tokenType);
      txt = formatTemplate(tp, dataIndex);
      return txt;   
   }
   
   //
   // Constructs the control points for a curve
   //
   void buildCurve(Vector pointBuffer, double[] clampCoor, double[] continuousCoor, double[] periodicCoor)
   {
      // The buffer is reused, so old points are removed first.
      pointBuffer.clear();
      
      // This method needs at least 3 points. The first segment uses the last point as its leading
      // neighbour, so the curve wraps around the polar loop.
      addCurveSegment(pointBuffer, clampCoor, xCoords[pointCount - 1], yCoords[pointCount - 1], xCoords[0],
          yCoords[0], xCoords[1], yCoords[1], xCoords[2], yCoords[2], dataIndexes[1] != dataIndexes[0] + 1);
 
      // i is kept after the loop; the final segment starts at point pointCount - 2 and ends at
      // pointCount - 1, using point 0 as its trailing neighbour.
      int i = 1;
      for (; i < pointCount - 2; ++i)
         addCurveSegment(pointBuffer, continuousCoor, xCoords[i - 1], yCoords[i - 1], xCoords[i], yCoords[i],
            xCoords[i + 1], yCoords[i + 1], xCoords[i + 2], yCoords[i + 2], dataIndexes[i + 1] != dataIndexes[i] + 1);
      
      addCurveSegment(pointBuffer, periodicCoor, xCoords[i - 1], yCoords[i - 1], xCoords[i], yCoords[i], 
         xCoords[i + 1], yCoords[i + 1], xCoords[0], yCoords[0], dataIndexes[i + 1] != dataIndexes[i] + 1);
   }
   
   //
   // Adds a curve segment to the point buffer.
   //
   void addCurveSegment(Vector pointBuffer, double[] coor, double x1, double y1, double x2, double y2,
      double x3, double y3, double x4, double y4, boolean isGap)
   {
      // Add the start point
      pointBuffer.addElement(new SplinePoint(x2, y2, isGap));
      
      // Use 2-pixel steps to draw the curve. The number of steps is half the larger axis distance.
      int distance = (int)Math.ceil(Math.max(Math.abs(x2 - x3), Math.abs(y2 - y3)) / 2);
      // Segments of 2 pixels or less only contribute their start point.
      if (distance <= 1)
         return;

      // Calculate the x and y coors of the control vectors
      double[] xCoor = new double[4];
      // Turns the four neighbouring points into cubic polynomial coefficients, with the highest
      // power first, for evaluation by Horner's rule below.
      multiplyMatrix(xCoor, coor, new double[]{x1, x2, x3, x4});
      double[] yCoor = new double[4];
      multiplyMatrix(yCoor, coor, new double[]{y1, y2, y3, y4});

      // Add the remaining steps with this control vector.
      for(int d = 1; d < distance; ++d)
      {
         // The interpolation parameter t used for the current position on the curve.
         double t = (double)d / distance;
         double x = ((xCoor[0] * t + xCoor[1]) * t + xCoor[2]) * t + xCoor[3];
         double y = ((yCoor[0] * t + yCoor[1]) * t + yCoor[2]) * t + yCoor[3];
         pointBuffer.addElement(new SplinePoint(x, y, isGap));
      }
   }
   
   // Implementation of matrix multiplication
   void multiplyMatrix(double[] r, double[] a, double[] b)
   {
      // Both the matrix and vectors are fixed at 4 by 4, stored row-major in a flat 16 element
      // array.
      for (int i = 0; i < 4; ++ i)
      {
         r[i] = 0;
         for(int j = 0; j < 4; ++ j)
            r[i] += a[i * 4 + j] * b[j];
      }
   }
   
   //
   // Set the data used by the layer
   //
   public void setData(double[] values, int color, String dataSetName) throws CloneNotSupportedException
   {
      // The arrays are copied so later changes by the caller do not affect the layer.
      this.values = (values == null) ? null : (double[])values.clone();
      this.color = color;
      this.dataSetName = dataSetName;
   }
   
   // Set the data used by the layer (Overload without DataSetName parameter)
   public void setData(double[] values, int color)
     throws CloneNotSupportedException
   {
      setData(values, color, null);
   }
   
   // Set the data used by the layer (Overload without Color and DataSetName parameters)
   public void setData(double[] values)
     throws CloneNotSupportedException
   {
      // A color of -1 is passed through unresolved here.
      setData(values, -1, null);
   }
   
   //
   // Set the angles for each data point
   //
   public void setAngles(double[] angles)
     throws CloneNotSupportedException
   {
      this.angles = (angles == null) ? null : (double[])(angles.clone());
   }
   
   //
   // Set the border color of the layer
   //
   public void setBorderColor(int borderColor)
   {
      this.borderColor = borderColor;
   }
   
   //
   // Set the line width of the layer
   //
   public void setLineWidth(int lineWidth)
   {
      this.lineWidth = lineWidth;
   }
   
   //
   // Specify an image file for the data symbol. 
   //
   public void setDataSymbol(String filename)
   {
      dataSymbol.setImageFile(filename);
   }
   
   //
   // Same as setDataSymbol(String).
   //
   public void setDataSymbol2(String filename)
   {
      setDataSymbol(filename);
   }
   
   //
   // Specify a drawing area as the data symbol. 
   //
   public void setDataSymbol(DrawArea d)
   {
      dataSymbol.setSource(d);
   }
   
   public void setDataSymbol3(DrawArea d)
   {
      setDataSymbol(d);
   }
   
   //
   // Specify geometric symbol for the data symbol. 
   //
   public void setDataSymbol(int symbol, int size, int fillColor, int edgeColor, int lineWidth)
   {
      dataSymbol.setShape(symbol, size, fillColor, edgeColor, lineWidth);
   }

   // Specify geometric symbol for the data symbol (Overload without linewidth parameter)
   public void setDataSymbol(int symbol, int size, int fillColor, int edgeColor)
   {
      setDataSymbol(symbol, size, fillColor, edgeColor, 1);
   }

   // Specify geometric symbol for the data symbol (Overload without edgeColor and lineWidth 
   // parameters)
   public void setDataSymbol(int symbol, int size, int fillColor)
   {
      setDataSymbol(symbol, size, fillColor, -1, 1);
   }

   // Specify geometric symbol for the data symbol (Overload without edgeColor, lineWidth and 
   // fillColor parameters)
   public void setDataSymbol(int symbol, int size)
   {
      setDataSymbol(symbol, size, -1, -1, 1);
   }

   // Specify geometric symbol for the data symbol (Overload without size, fillColor, edgeColor 
   // and lineWidth parameters)
   public void setDataSymbol(int symbol)
   {
      // The default symbol size is 7 pixels.
      setDataSymbol(symbol, 7, -1, -1, 1);
   }
   
   //
   // Specify the data symbol size as variable scale
   //
   public void setSymbolScale(double[] symbolScale, int scaleMode)
     throws CloneNotSupportedException
   {
      symbolScales = (symbolScale == null) ? null : (double[])symbolScale.clone();
      symbolScaleMode = scaleMode;
   }
   
   // Specify the data symbol size as variable scale (Overload without scaleMode parameter)
   public void setSymbolScale(double[] symbolScale)
     throws CloneNotSupportedException
   {
      setSymbolScale(symbolScale, 0);
   }
   
   //
   // Set the width in pixels of the areas for image maps.
   //
   public void setImageMapWidth(int width)
   {
      imageMapWidth = width;
   }
   
   // Get the Image Coordinate for an Image Map associated with the point.
   public String getImageCoor(int dataItem, int x, int y)
   {
      // Check if the dataItem has valid (non-Null) coordinates. If not, there is no image map area.
      if ((angles != null) && (angles.length > 0))
         if ((dataItem >= angles.length) || (angles[dataItem] == Chart.NoValue))
            return null;
      // Without an angle array, the data index is used as the angle, as in computeCoordinates.
      double angle = dataItem;
      if ((angles != null) && (angles.length > dataItem))
         angle = angles[dataItem];

      if ((values != null) && (dataItem < values.length) && (values[dataItem] != Chart.NoValue))
      {
         int[] pos = chart.getPoint(values[dataItem], angle);
         x += pos[0];
         y += pos[1];
         Dimension s = getSymbolSize(dataItem);
         int symbolWidth = s.width;
         int symbolHeight = s.height;
         // A symbol with no size still gets a clickable square of imageMapWidth pixels.
         if (symbolWidth == 0)
            symbolWidth = imageMapWidth;
         if (symbolHeight == 0)
            symbolHeight = imageMapWidth;
         
         // The right and bottom edges round up, so an odd width such as 7 gives -3 to +4 around
         // the centre.
         return (new PrintfFormat("shape=\"rect\" coords=\"%d,%d,%d,%d\"")).sprintf(new Object[]{
            new Integer(x - symbolWidth / 2), 
            new Integer(y - symbolHeight / 2), 
            new Integer(x + (symbolWidth + 1) / 2), 
            new Integer(y + (symbolHeight + 1) / 2)});
      }

      return null;
   }
   
   // Get the Image Coordinate for an Image Map associated with the point (Overload)
   public String getImageCoor(int dataItem)
   {
      return getImageCoor(dataItem, 0, 0);
   }
   
   // Get the HTML image map associated with the mark symbols and data labels.
   public String getHTMLImageMap(String url, String queryFormat, String hoverFormat, int x, int y)
   {
      // Can only generate the image map if the values are available
      if ((values == null) || (values.length == 0))
         return null;

      // If query string is not specified, use the following default
      if (!((queryFormat != null) && (queryFormat.length() != 0)))
         queryFormat = "x={x}&label={label}&name={name}&value={value}";

      url = HtmlUtils.appendQueryParam(url, queryFormat);
      StringBuffer ret = new StringBuffer();

      for (int i = 0; i < values.length; ++i)
      {
         // Get the image map area for the mark symbol
         String coor = getImageCoor(i, x, y);
         // Items with NoValue or without an angle produce no area.
         if (coor != null)
            HtmlUtils.appendImageMapArea(ret, coor, formatValue(i, url, 2), 
               formatValue(i, hoverFormat, 1));
      }

      return ret.toString();
   }
   
   // Get the HTML image map associated with the mark symbols and data labels (Overload)
   public String getHTMLImageMap(String url, String queryFormat, String hoverFormat)
   {
      return getHTMLImageMap(url, queryFormat, hoverFormat, 0, 0);
   }
   
   // Get the HTML image map associated with the mark symbols and data labels (Overload)
   public String getHTMLImageMap(String url, String queryFormat)
   {
      return getHTMLImageMap(url, queryFormat, null, 0, 0);
   }
   
   // Get the HTML image map associated with the mark symbols and data labels (Overload)
   public String getHTMLImageMap(String url)
   {
      return getHTMLImageMap(url, null, null, 0, 0);
   }
   
   //
   // Set the format of the default data labels
   //
   public void setDataLabelFormat(String formatString)
   {
      defaultLabel.content = formatString;
      // Setting a format makes hidden default labels visible, but keeps a color that was already
      // chosen.
      if (defaultLabel.fontColor == Chart.Transparent)
         defaultLabel.fontColor = Chart.TextColor;
   }
   
   //
   // Set the font of the the default data labels
   //
   public TextBox setDataLabelStyle(String font, double fontSize, int fontColor, double fontAngle)
   {
      defaultLabel.fontName = font;
      defaultLabel.fontWidth = fontSize;
      defaultLabel.fontHeight = 0;
      defaultLabel.fontColor = fontColor;
      defaultLabel.fontAngle = fontAngle;
      return defaultLabel;
   }
   
   // Set the font of the the default data labels (Overload without fontAngle parameter)
   public TextBox setDataLabelStyle(String font, double fontSize, int fontColor)
   {
      return setDataLabelStyle(font, fontSize, fontColor, 0);
   }
   
   // Set the font of the the default data labels (Overload without fontAngle and fontColor 
   // parameters)
   public TextBox setDataLabelStyle(String font, double fontSize)
   {
      return setDataLabelStyle(font, fontSize, Chart.TextColor, 0);
   }
   
   // Set the font of the the default data labels (Overload without fontAngle, fontColor and 
   // fontSize parameters)
   public TextBox setDataLabelStyle(String font)
   {
      return setDataLabelStyle(font, 8, Chart.TextColor, 0);
   }
   
   // Set the font of the the default data labels (Overload without fontAngle, fontColor, 
   // fontSize and font parameters)
   public TextBox setDataLabelStyle()
   {
      return setDataLabelStyle(null, 8, Chart.TextColor, 0);
   }
   
   //
   // Add custom data labels for specific data items to override the default data labels.
   //
   public TextBox addCustomDataLabel(int dataIndex, String txt, String font, double fontSize, int fontColor,
      double fontAngle)
   {
      TextBox t = new TextBox();
      // The label is stored before it is filled in; a later call for the same index replaces the
      // earlier label.
      customLabels.put(new Integer(dataIndex), t);
      t.setText(txt);
      t.setFontStyle(font);
      t.setFontSize(fontSize);
      t.setFontColor(fontColor);
      t.setFontAngle(fontAngle);
      t.setAlignment(2);
      return t;
   }
   
   // Add custom data labels for specific data items to override the default data labels 
   // (Overload without fontAngle parameter)
   public TextBox addCustomDataLabel(int dataIndex, String txt, String font, double fontSize,
      int fontColor)
   {
      return addCustomDataLabel(dataIndex, txt, font, fontSize, fontColor, 0);
   }
   
   // Add custom data labels for specific data items to override the default data labels 
   // (Overload without fontAngle and fontColor parameters)
   public TextBox addCustomDataLabel(int dataIndex, String txt, String font, double fontSize)
   {
      return addCustomDataLabel(dataIndex, txt, font, fontSize, Chart.TextColor, 0);
   }
   
   // Add custom data labels for specific data items to override the default data labels 
   // (Overload without fontAngle, fontColor and fontSize parameters)
   public TextBox addCustomDataLabel(int dataIndex, String txt, String font)
   {
      return addCustomDataLabel(dataIndex, txt, font, 8, Chart.TextColor, 0);
   }
   
   // Add custom data labels for specific data items to override the default data labels 
   // (Overload without fontAngle, fontColor, fontSize and font parameters)
   public TextBox addCustomDataLabel(int dataIndex, String txt)
   {
      return addCustomDataLabel(dataIndex, txt, null, 8, Chart.TextColor, 0);
   }
   
   //
   // Expand a format token for the data set
   //
   void applyFormatToken(TemplateParser tp, int dataIndex, String fmt)
   {
      if (fmt == null)
         return;

      int dataIndex2 = -1;
      // A result of -1 means a plain "value" token and 0 or more means "valueN" for another item.
      // Anything lower means the token is not a value token.
      if ((dataIndex2 = HtmlUtils.parseIntAfterPrefix(fmt, "value")) >= -1)
      {
         double v = Chart.NoValue;
         if (dataIndex2 >= 0)
         {
            if ((values != null) && (values.length > dataIndex2))
               v = values[dataIndex2];
         }
         else if ((dataIndex >= 0) && (values != null) && (dataIndex < values.length))
            v = values[dataIndex];
         
         tp.replaceToken(formatter.format(tp.getArgument(), v));
         return;
      }
      else if (fmt.equals("dataSetName") || fmt.equals("name"))
      {
         // This is handled before the dataIndex check so legend text, which uses index -1, can
         // show the name.
         tp.replaceToken(dataSetName);
         return;
      }
      else if (dataIndex >= 0)
      {
         if (fmt.equals("radius"))
         {
            double v = Chart.NoValue;
            if ((values != null) && (values.length > dataIndex))
               v = values[dataIndex];
            tp.replaceToken(formatter.format(tp.getArgument(), v));
            return;
         }
         else if (fmt.equals("x") || fmt.equals("angle"))
         {
            double x = dataIndex;
            if ((angles != null) && (angles.length > 0))
            {
               // When angles are given, items past their end have no angle and format as NoValue.
               if (dataIndex >= angles.length)
                  x = Chart.NoValue;
               else
                  x = angles[dataIndex];
            }
            tp.replaceToken(formatter.format(tp.getArgument(), x));
            return;
         }
         else if (fmt.equals("dataItem") || fmt.equals("i"))
         {
            tp.replaceToken(formatter.format(tp.getArgument(), dataIndex));
            return;
         }
         else if (fmt.equals("xLabel") || fmt.equals("label"))
         {
            double x = dataIndex;
            if ((angles != null) && (angles.length > 0))
            {
               if (dataIndex >= angles.length)
                  x = Chart.NoValue;
               else
                  x = angles[dataIndex];
            }
            tp.replaceToken(chart.angularAxis().getLabel(x));
            return;
         }
         else if (fmt.equals("z"))
         {
            double z = 0;
            if ((symbolScales != null) && (dataIndex < symbolScales.length))
               z = symbolScales[dataIndex];
            // This branch has no return, so it also passes on to the chart's extra field handler.
            tp.replaceToken(formatter.format(tp.getArgument(), z));
         }
      }

      // Let the chart deal with extra fields
      chart.setLayerExtraField(tp, this, dataIndex, fmt);
   }
   
   //
   // Prepare the border color and data symbol, and add the data set to the chart legend
   //
   void addLegendEntry()
   {
      //
      // Use an automatic edge color derived from the fillColor if not specified
      //
      if (borderColor == -1)
         borderColor = area.halfColor(color);

      //
      // Initialize the data symbol
      //
      dataSymbol.createSubArea(area);

      //
      // Add the data set to the legend box
      //
      if ((chart.getLegend() != null) && (dataSetName != null) && dataSetName.length() > 0)
         chart.getLegend().addEntry(new PolarLegend(this), color, lineWidth,
            dataSymbol.getImage());
   }
   
   //
   // Translate data points to pixel coordinates
   //
   void computeCoordinates()
   {
      //
      // Resolve the color indexes of the data symbol
      //
      dataSymbol.resolveColors(area, color, borderColor);

      //
      // If angles are given, the number of points is limited to the number of angles. Without an angle,
      // a data point uses its index as the angle.
      //
      int sz = (values != null) ? values.length : 0;
      if ((angles != null) && (angles.length > 0))
         sz = Math.min(sz, angles.length);

      //
      // Translate the non-null data points to pixel coordinates
      //
      xCoords = new double[sz];
      yCoords = new double[sz];
      dataIndexes = new int[sz];
      pointCount = 0;

      for (int i = 0; i < sz; ++i)
      {
         double angle = i;
         if ((angles != null) && (angles.length > i))
            angle = angles[i];
         
         // values[i] is safe because sz never exceeds values.length.
         if ((angle != Chart.NoValue) && (values[i] != Chart.NoValue))
         {
            double[] exactCoor = chart.getExactPoint(values[i], angle);
            xCoords[pointCount] = exactCoor[0];
            yCoords[pointCount] = exactCoor[1];
            dataIndexes[pointCount] = i;
            ++pointCount;
         }
      }
   }
   
   //
   // Draw the layer
   //
   void draw()
   {
      // If there is no data, do not draw anything.
      if ((values == null) || (values.length == 0))
         return;

      // sz is not used further; drawShape and drawLabels rely on pointCount from
      // computeCoordinates.
      int sz = values.length;
      if ((angles != null) && (angles.length > 0))
         sz = Math.min(sz, angles.length);

      //
      // Set the color used by the data set
      //
      area.setColorTable(new int[] {color}, Chart.SameAsMainColor);

      //
      // Draw the layer using the specified layer style.
      //
      drawShape();

      //
      // Draw the data labels
      //
      drawLabels();
   }
   
   //
   // Get the maximum/minimum absolute values of the data set
   //
   double getMaxAbsValue()
   {
      // Starts at 0, so an all-NoValue or empty set gives 0.
      double r = 0;
      if (values != null)
         for (int i = 0; i < values.length; ++i)
            if (values[i] != Chart.NoValue)
               r = Math.max(r, Math.abs(values[i]));
      return r;
   }
   
   double getMinAbsValue()
   {
      // When every value is NoValue, this large sentinel is returned.
      double r = 1E304;
      if (values != null)
         for (int i = 0; i < values.length; ++i)
            if (values[i] != Chart.NoValue)
               r = Math.min(r, Math.abs(values[i]));
      return r;
   }

   // The width and height of a data symbol
   private class Dimension
   {
      int width;
      int height;

      Dimension(int width, int height)
      {
         this.width = width;
         this.height = height;
      }
   }

   // The Legend Entry for the layer
   private class PolarLegend extends LegendEntry
   {
      PolarLegend(PolarLayer p)
      {
         layer = p;
      }
      String format(String t, int encoding)
      {
         // Index -1 limits the template to data set tokens such as the name.
         return layer.formatTemplate(new TemplateParser(t, encoding), -1);
      }
      private PolarLayer layer;
   }

   // The chart that owns this layer
   private PolarChart chart = null;

   // The data used by the layer
   double[] values = null;
   private double[] angles = null;

   // area for drawing the layer
   DrawArea area = null;

   //
   // The name of the data set represented by the layer - for the legend text
   //
   private String dataSetName = null;

   //
   // The data symbol associated with each data point
   //
   private SymbolMarker dataSymbol = new SymbolMarker();

   //
   // The scale of the symbol for each data point
   //
   private double[] symbolScales;
   /**
    * 1 and 2 select angular or radial scaling; any other value treats the scale as pixels.
    */
   private int symbolScaleMode;

   //
   // The color for each data point
   //
   int color = Chart.Transparent;

   //
   // The border color for each data point
   //
   int borderColor = 0xffffffff;

   //
   // The line width for the layer
   //
   int lineWidth = 1;

   //
   // Data items in the layer that are not null
   //
   double[] xCoords = null;
   double[] yCoords = null;
   int[] dataIndexes = null;
   /**
    * Number of valid entries at the front of xCoords, yCoords and dataIndexes.
    */
   int pointCount = 0;

   //
   // The default data labels
   //
   private TextBox defaultLabel = new TextBox();
   
   //
   // The custom data labels
   //
   private Hashtable customLabels = new Hashtable();

   //
   // The image map width in pixels
   //
   private int imageMapWidth = 10;
   
   //
   // The format translator used by the chart
   //
   private ValueFormatter formatter = null;
}
