package RalriTia;

import java.util.Vector;

/// <summary>
/// A layer containing trend lines on a chart. (classname: <*class*>TrendLayer)
/// </summary>
public class TrendLayer extends Layer {
  /// <summary>
  /// Represents a line (by its 2 end points).
  /// </summary>
  private static class Line {
    int startX;
    int startY;
    int endX;
    int endY;

    Line(int x1, int y1, int x2, int y2) {
      startX = x1;
      startY = y1;
      endX = x2;
      endY = y2;
    }
  }

  /// <summary>
  /// Represents a confidence or prediction band.
  /// </summary>
  private static class Band {
    // Whether it is a confidence band, or a prediction band
    boolean confidence;

    // The confidence level
    double level;

    int lowerFillColor;
    int lowerBorderColor;
    int lowerLineWidth;
    int upperFillColor;
    int upperBorderColor;
    int upperLineWidth;

    Band(boolean confidence, double level, int lowerFillColor, int lowerBorderColor, int lowerLineWidth,
        int upperFillColor, int upperBorderColor, int upperLineWidth) {
      this.confidence = confidence;
      // Keeps the level strictly inside the open range 0 to 1, so the t-quantile argument
      // (1+level)/2 used in draw stays below 1 and finite.
      this.level = MathUtil.clampDouble(1e-05, level, 0.99999);
      this.lowerFillColor = lowerFillColor;
      this.lowerBorderColor = lowerBorderColor;
      this.lowerLineWidth = lowerLineWidth;
      this.upperFillColor = upperFillColor;
      this.upperBorderColor = upperBorderColor;
      this.upperLineWidth = upperLineWidth;
    }
  }

  /// <summary>
  /// A subclass of LineObj that append the offset onto the intercept.
  /// </summary>
  private static class TrendLine extends LineObj {
    //
    // The Slope, intercept
    //
    private double slope;
    private double intercept;

    //
    // Constructor
    //
    TrendLine() {
      slope = 0;
      intercept = 0;
    }

    // Set the line parameters. The offsets are folded into the intercept.
    void setLine(int offsetX, int offsetY, double slope, double intercept) {
      // This shifts the line from chart pixels to plot-local coordinates: y' = slope*x' +
      // (intercept + slope*offsetX - offsetY). A vertical line, marked by a slope of NoValue, is
      // left unchanged.
      if (slope != Chart.NoValue) intercept += (slope * offsetX) - offsetY;

      this.slope = slope;
      this.intercept = intercept;
    }

    double valueAt(double x) {
      return (slope == Chart.NoValue) ? Chart.NoValue : (slope * x) + intercept;
    }
  }

  /// <summary>
  /// A subclass of LineObj that is based on an array of values, one value for each x position.
  /// </summary>
  private static class ErrBand extends LineObj {
    //
    // The band values (one value for each x-coordinate)
    //
    private double values[];

    //
    // Constructor.
    //
    ErrBand(double err[]) {
      // A private copy is kept because draw reuses and overwrites the source arrays on every band.
      values = (double[]) err.clone();
    }

    //
    // Get the y coordinate of the error band at an x coordinate
    //
    double valueAt(double x) {
      // The x value is truncated to an index. It must lie between 0 and the array length minus 1,
      // or an exception is thrown.
      return values[(int) x];
    }
  }

  //
  // Linear regression on the data points in pixel coordinates.
  //
  private LinearRegression fit;

  //
  // The error bands
  //
  private Vector bands;

  //
  // The trend line object
  //
  private TrendLine trendLine;

  //
  // Linear regression on the data values (logarithms of the values for log scale axes).
  //
  private LinearRegression stats;

  //
  // Whether stats is already built or not
  //
  private boolean statsReady;

  //
  // The tolerance to use for image maps
  //
  private int imageMapWidth;

  //
  // Constructor
  //
  TrendLayer() {
    fit = new LinearRegression();

    bands = new Vector();
    trendLine = new TrendLine();
    stats = new LinearRegression();

    // Trend layers do not combine data sets with other layers.
    combineMethod = 0;

    statsReady = false;
    imageMapWidth = 5;
  }

  /// <summary>
  /// Adds a confidence band to the trend line.
  /// </summary>
  /// <param name="confidenceLevel">The confidence level.</param>
  /// <param name="lowerFillColor">The fill color of the lower band.</param>
  /// <param name="lowerBorderColor">The line color of the lower band limit.</param>
  /// <param name="lowerLineWidth">The line width of the lower band limit.</param>
  /// <param name="upperFillColor">The fill color of the upper band. -1 means the same as
  /// <*arg=lowerFillColor*>.</param>
  /// <param name="upperBorderColor">The line color of the upper band limit. -1 means the same as
  /// <*arg=lowerBorderColor*>.</param>
  /// <param name="upperLineWidth">The line width of the upper band limit. -1 means the same as
  /// <*arg=lowerLineWidth*>.</param>
  public void addConfidenceBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth, int upperFillColor, int upperBorderColor, int upperLineWidth) {
    if (upperFillColor == -1)
      upperFillColor = lowerFillColor;
    if (upperBorderColor == -1)
      upperBorderColor = lowerBorderColor;
    if (upperLineWidth == -1)
      upperLineWidth = lowerLineWidth;
    bands.add(new Band(true, confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        upperFillColor, upperBorderColor, upperLineWidth));
  }

  /// <summary>
  /// A convenience method that calls
  /// addConfidenceBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor,
  /// lowerLineWidth, upperFillColor, upperBorderColor<*/i*>, -1).
  /// </summary>
  public void addConfidenceBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth, int upperFillColor, int upperBorderColor) {
    addConfidenceBand(confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        upperFillColor, upperBorderColor, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addConfidenceBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor,
  /// lowerLineWidth, upperFillColor<*/i*>, -1, -1).
  /// </summary>
  public void addConfidenceBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth, int upperFillColor) {
    addConfidenceBand(confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        upperFillColor, -1, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addConfidenceBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor,
  /// lowerLineWidth<*/i*>, -1, -1, -1).
  /// </summary>
  public void addConfidenceBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth) {
    addConfidenceBand(confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        -1, -1, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addConfidenceBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor<*/i*>, 1, -1, -1, -1).
  /// </summary>
  public void addConfidenceBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor) {
    addConfidenceBand(confidenceLevel, lowerFillColor, lowerBorderColor, 1,
        -1, -1, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addConfidenceBand(<*i*>confidenceLevel, lowerFillColor<*/i*>,
  /// <*font="courier"*>Chart.Transparent<*/font*>, 1, -1, -1, -1).
  /// </summary>
  public void addConfidenceBand(double confidenceLevel, int lowerFillColor) {
    addConfidenceBand(confidenceLevel, lowerFillColor, Chart.Transparent, 1,
        -1, -1, -1);
  }

  /// <summary>
  /// Adds a prediction band to the trend line.
  /// </summary>
  /// <param name="confidenceLevel">The confidence level.</param>
  /// <param name="lowerFillColor">The fill color of the lower band.</param>
  /// <param name="lowerBorderColor">The line color of the lower band limit.</param>
  /// <param name="lowerLineWidth">The line width of the lower band limit.</param>
  /// <param name="upperFillColor">The fill color of the upper band. -1 means the same as
  /// <*arg=lowerFillColor*>.</param>
  /// <param name="upperBorderColor">The line color of the upper band limit. -1 means the same as
  /// <*arg=lowerBorderColor*>.</param>
  /// <param name="upperLineWidth">The line width of the upper band limit. -1 means the same as
  /// <*arg=lowerLineWidth*>.</param>
  public void addPredictionBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth, int upperFillColor, int upperBorderColor, int upperLineWidth) {
    if (upperFillColor == -1)
      upperFillColor = lowerFillColor;
    if (upperBorderColor == -1)
      upperBorderColor = lowerBorderColor;
    if (upperLineWidth == -1)
      upperLineWidth = lowerLineWidth;
    bands.add(new Band(false, confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        upperFillColor, upperBorderColor, upperLineWidth));
  }

  /// <summary>
  /// A convenience method that calls
  /// addPredictionBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor,
  /// lowerLineWidth, upperFillColor, upperBorderColor<*/i*>, -1).
  /// </summary>
  public void addPredictionBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth, int upperFillColor, int upperBorderColor) {
    addPredictionBand(confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        upperFillColor, upperBorderColor, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addPredictionBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor,
  /// lowerLineWidth, upperFillColor<*/i*>, -1, -1).
  /// </summary>
  public void addPredictionBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth, int upperFillColor) {
    addPredictionBand(confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        upperFillColor, -1, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addPredictionBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor,
  /// lowerLineWidth<*/i*>, -1, -1, -1).
  /// </summary>
  public void addPredictionBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor,
      int lowerLineWidth) {
    addPredictionBand(confidenceLevel, lowerFillColor, lowerBorderColor, lowerLineWidth,
        -1, -1, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addPredictionBand(<*i*>confidenceLevel, lowerFillColor, lowerBorderColor<*/i*>, 1, -1, -1, -1).
  /// </summary>
  public void addPredictionBand(double confidenceLevel, int lowerFillColor, int lowerBorderColor) {
    addPredictionBand(confidenceLevel, lowerFillColor, lowerBorderColor, 1,
        -1, -1, -1);
  }

  /// <summary>
  /// A convenience method that calls
  /// addPredictionBand(<*i*>confidenceLevel, lowerFillColor<*/i*>,
  /// <*font="courier"*>Chart.Transparent<*/font*>, 1, -1, -1, -1).
  /// </summary>
  public void addPredictionBand(double confidenceLevel, int lowerFillColor) {
    addPredictionBand(confidenceLevel, lowerFillColor, Chart.Transparent, 1,
        -1, -1, -1);
  }

  /// <summary>
  /// Gets the slope of the trend line.
  /// </summary>
  /// <returns>The slope of the trend line.</returns>
  /// <remarks>
  /// <para>If the x-axis is of logarithmic scale, the slope will be for log(x) rather than x. If the
  /// y-axis is of logarithmic scale, the slope will be for log(y) rather than y.</para>
  /// </remarks>
  public double getSlope() {
    // The stats are built from data values, with logs taken on log axes. They are therefore
    // separate from fit, which works in pixels.
    computeStats();
    return stats.getSlope();
  }

  /// <summary>
  /// Gets the intercept of the trend line.
  /// </summary>
  /// <returns>The intercept of the trend line.</returns>
  /// <remarks>
  /// <para>If the x-axis is of logarithmic scale, the intercept will be for log(x) rather than x. If
  /// the y-axis is of logarithmic scale, the intercept will be for log(y) rather than y.</para>
  /// </remarks>
  public double getIntercept() {
    computeStats();
    return stats.getIntercept();
  }

  /// <summary>
  /// Gets the correlation coefficient of the data points used to generate the trend line.
  /// </summary>
  /// <returns>The correlation coefficient of the the data points used to generate the trend
  /// line.</returns>
  public double getCorrelation() {
    computeStats();
    return stats.getCorrelation();
  }

  /// <summary>
  /// Gets the standard error of the data points used to generate the trend line.
  /// </summary>
  /// <returns>The standard error of the trend line.</returns>
  public double getStdError() {
    computeStats();
    return stats.getStdError();
  }

  /// <summary>
  /// Sets the tolerance in pixels to use for the trend line when building the image map.
  /// </summary>
  /// <param name="tolerance">The tolerance to use for image map - 0 means no image map.</param>
  /// <remarks>
  /// <para>The default image map width is 5.</para>
  /// </remarks>
  public void setImageMapWidth(int tolerance) {
    // Negative values are clamped to 0, which turns off the image map area.
    imageMapWidth = Math.max(0, tolerance);
  }

  /// <summary>
  /// Get a LineObj object representing the trend line.
  /// </summary>
  /// <returns>The LineObj object representing the trend line.</returns>
  public LineObj getLine() {
    return trendLine;
  }

  //
  // Fit the trend line to the data points in pixel coordinates.
  //
  void drawDataSets() {
    super.drawDataSets();

    // Loop through the data points
    for (int dsIndex = 0; dsIndex < dataSets.size(); ++dsIndex) {
      DataSet d = getDataSet(dsIndex);

      // Every data set adds its points to the one regression, so a single trend line covers them
      // all. A null data array adds nothing.
      for (int xIndex = 0; xIndex < ((d.data == null) ? 0 : d.data.length); ++xIndex) {
        double x = getXValue(xIndex);
        double y = d.data[xIndex];

        // Skip points without values
        if ((x != Chart.NoValue) && (y != Chart.NoValue))
          fit.add(xToPixel(x), yToPixel(y, d.primaryYAxis));
      }
    }

    // The band is applied to the trend line, which is used as the base.
    trendLine.setLine(offsetX, offsetY, fit.getSlope(), fit.getIntercept());
  }

  //
  // Draw the trend line and its bands
  //
  void draw() {
    Line line;

    // If there is no data, then we do not display a line
    if (dataCount <= 0) return;

    // Compute the line
    if ((line = computeLine()) == null) return;
    int x1 = line.startX;
    int y1 = line.startY;
    int x2 = line.endX;
    int y2 = line.endY;

    // The color to draw the line comes from the data set
    DataSet d = getDataSet(0);

    // Set up the color table with the data set color
    drawArea.setColorTable(new int[] { d.fillColor }, Chart.SameAsMainColor);

    // The painter is given the 3D depth offsets, and the band origin below is moved by those same
    // offsets.
    Layer.LayerPainter painter = createPainter(depthX, depthY);

    // The pixel offsets of the plot area used to draw the bands.
    int pixelOffsetX = offsetX + (swapAxes ? -depthX : depthX);
    int pixelOffsetY = offsetY + (swapAxes ? depthY : -depthY);

    // Compute the line parameters
    double slope = fit.getSlope();
    double intercept = fit.getIntercept();

    // The values for the band. To reduce number of new array construction, we construct the array
    // outside the loop.
    double line1[] = new double[width];
    double line2[] = new double[width];

    // Loop through all bands
    for (int band = bands.size() - 1; band >= 0; --band) {
      Band b = (Band) bands.elementAt(band);

      // This is the two-sided Student t quantile with n-2 degrees of freedom. For level 0.95 the
      // argument is 0.975.
      double t = MathUtil.studentTInverse((1.0 + b.level) / 2.0, fit.getCount() - 2);

      // Compute the values for the band at each x position
      for (int x = 0; x < width; ++x) {
        double yc = (slope * (x + offsetX)) + intercept;
        double yd = (b.confidence) ? (fit.getMeanInterval(x + offsetX) * t) : (fit
            .getPredictionInterval(x + offsetX) * t);
        // Each band edge is the fitted pixel y plus or minus the t-scaled interval, converted by
        // the same offset as the trend line. Pixel y grows downwards, so the lower edge is yc + yd.
        line1[x] = yc + yd - offsetY;
        line2[x] = yc - yd - offsetY;
      }

      // Draw the bands in terms of the line objects
      LineObj l = new ErrBand(line1);
      // Each side is filled between its band edge and the trend line, and then its border is
      // stroked.
      LineObj.drawBand(painter, l, getLine(), b.lowerFillColor, b.lowerFillColor, pixelOffsetX,
          pixelOffsetY, width, height);
      LineObj.drawLine(painter, l, b.lowerBorderColor, b.lowerLineWidth, pixelOffsetX, pixelOffsetY,
          width, height);
      l = new ErrBand(line2);
      LineObj.drawBand(painter, l, getLine(), b.upperFillColor, b.upperFillColor, pixelOffsetX,
          pixelOffsetY, width, height);
      LineObj.drawLine(painter, l, b.upperBorderColor, b.upperLineWidth, pixelOffsetX, pixelOffsetY,
          width, height);
    }

    // Draw the line.
    if ((depthX == 0) && (depthY == 0))
      painter.drawLine(x1, y1, x2, y2, d.fillColor, d.lineWidth);
    else
      painter.drawSurface(x1, y1, x2, y2, d.symbolColor, d.fillColor);
  }

  /// <summary>
  /// In addition to the standard tokens, TrendLayer supports the tokens {slope}, {intercept},
  /// {corr} and {stderr}.
  /// </summary>
  void evaluateToken(TemplateParser p, String token, int dsIndex, int xIndex, double xValue) {
    if (token.equals("slope")) {
      // Token is {slope}
      p.replaceToken(valueFormatter.format(p.getArgument(), getSlope()));
    } else if (token.equals("intercept")) {
      // Token is {intercept}
      p.replaceToken(valueFormatter.format(p.getArgument(), getIntercept()));
    } else if (token.equals("corr")) {
      // Token is {corr}
      p.replaceToken(valueFormatter.format(p.getArgument(), getCorrelation()));
    } else if (token.equals("stderr")) {
      // Token is {stderr}
      p.replaceToken(valueFormatter.format(p.getArgument(), getStdError()));
    } else if (token.equals("dataSetName") && (dsIndex < 0)) {
      // Token is {dataSetName} on the trend line's own hot spot, which is not one data set's
      p.replaceToken(getDataSet(0).dataName);
    } else
      super.evaluateToken(p, token, dsIndex, xIndex, xValue);
  }

  void addLegendEntry(int index) {
    DataSet d = getDataSet(index);
    chart.getLegend().addEntry(new LayerLegend(this, index), d.fillColor, d.lineWidth, null);
  }

  String getDefaultLabelFormat() {
    return "dataSetName={dataSetName}";
  }

  /**
   * No label format is accepted for this layer.
   */
  boolean isValidFormat(String format) { return false; }

  //
  // Get the shape coordinates
  //
  int[] getShapeCoords(int dataSetNo, int xIndex) {
    // If image map is disabled, or there is a valid data set number, or a non-zero x index, no coordinates
    if ((imageMapWidth == 0) || (dataSetNo >= 0) || (xIndex != 0)) return null;

    Line line = computeLine();
    if (line == null) return null;
    int x1 = line.startX;
    int y1 = line.startY;
    int x2 = line.endX;
    int y2 = line.endY;
    int coor[] = new int[8];

    // The tolerance is applied across the thinner direction of the line, which gives a
    // parallelogram of the given width. Coordinates are clamped so they never go below 0.
    if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) {
      // Nearly vertical line - use horizontal tolerance
      coor[0] = Math.max(0, x1 - imageMapWidth);
      coor[1] = y1;
      coor[2] = Math.max(0, x2 - imageMapWidth);
      coor[3] = y2;
      coor[4] = x2 + imageMapWidth;
      coor[5] = y2;
      coor[6] = x1 + imageMapWidth;
      coor[7] = y1;
    } else {
      // Nearly horizontal line - use vertical tolerance
      coor[0] = x1;
      coor[1] = Math.max(0, y1 - imageMapWidth);
      coor[2] = x2;
      coor[3] = Math.max(0, y2 - imageMapWidth);
      coor[4] = x2;
      coor[5] = y2 + imageMapWidth;
      coor[6] = x1;
      coor[7] = y1 + imageMapWidth;
    }

    // With swapped axes the computed x and y are exchanged, so the map matches the drawn
    // orientation.
    if (swapAxes) {
      // Swap x and y coordinates
      for (int i = 0; i < 8; i += 2) {
        int t = coor[i];
        coor[i] = coor[i + 1];
        coor[i + 1] = t;
      }
    }

    return coor;
  }

  //
  // Compute the trend line
  //
  Line computeLine() {
    // The Slope and intercept
    double slope = fit.getSlope();
    double intercept = fit.getIntercept();

    //
    // A vertical line has no slope, and the intercept is its x position.
    //
    if (slope == Chart.NoValue) {
      // The line is kept only when its x position falls within the plot width.
      if ((intercept >= offsetX) && (intercept < offsetX + width)) {
        int x = (int) Math.round(intercept);
        return new Line(x, offsetY, x, offsetY + height);
      }
      return null; // vertical line outside bounds
    }

    //
    // Otherwise compute leftmost and rightmost positions
    //
    int y1 = (int) Math.round((offsetX) * slope + intercept);
    // The y values are taken at the left and right edges of the plot.
    int y2 = (int) Math.round((offsetX + width) * slope + intercept);

    //
    // The line is entirely above or below the bounding rectangle
    //
    if ((y1 < offsetY) && (y2 < offsetY)) return null;
    if ((y1 >= offsetY + height) && (y2 >= offsetY + height)) return null;

    //
    // Constrain y1 within the bounding rectangle and then adjust x1 accordingly.
    //
    int x1 = offsetX;
    if (y1 < offsetY) {
      y1 = offsetY;
      // When clipping to the top or bottom edge, x is solved from y = slope*x + intercept. This is
      // reached only when y1 and y2 differ, so slope is not 0 here.
      x1 = (int) Math.round((y1 - intercept) / slope);
    }
    if (y1 > offsetY + height) {
      y1 = offsetY + height;
      x1 = (int) Math.round((y1 - intercept) / slope);
    }

    //
    // Constrain y2 within the bounding rectangle and then adjust x2 accordingly.
    //
    int x2 = offsetX + width;
    if (y2 < offsetY) {
      y2 = offsetY;
      x2 = (int) Math.round((y2 - intercept) / slope);
    }
    if (y2 > offsetY + height) {
      y2 = offsetY + height;
      x2 = (int) Math.round((y2 - intercept) / slope);
    }

    return new Line(x1, y1, x2, y2);
  }

  //
  // Compute the stats
  //
  void computeStats() {
    // The stats are gathered once. Data added after the first query is not included.
    if (!statsReady) {
      // Scale type 4 is the logarithmic scale
      boolean logX = (chart.xAxis().getScaleType() == Chart.AxisLogScale);
      boolean logY = (chart.yAxis().getScaleType() == Chart.AxisLogScale);

      // Loop through the data points
      for (int dsIndex = 0; dsIndex < dataSets.size(); ++dsIndex) {
        DataSet d = getDataSet(dsIndex);

        for (int xIndex = 0; xIndex < ((d.data == null) ? 0 : d.data.length); ++xIndex) {
          double x = getXValue(xIndex);
          double y = d.data[xIndex];

          // Skip points without values
          if ((x != Chart.NoValue) && (y != Chart.NoValue)) {
            if (logX) x = Math.log(Math.abs(x));
            if (logY) y = Math.log(Math.abs(y));
            stats.add(x, y);
          }
        }
      }
    }

    // Setting the flag after the loop means a second call does not add the points again.
    statsReady = true;
  }
}
