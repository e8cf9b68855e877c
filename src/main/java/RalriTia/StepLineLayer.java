package RalriTia;

/// <summary>
/// A layer drawing step lines. (classname: <*class*>StepLineLayer)
/// </summary>
public class StepLineLayer extends LineLayer
{
	//
	// The step alignment (1, 4 and 7 put the vertical segment at the later point, 2, 5 and 8 put it
	// midway, and other values put it at the earlier point)
	//
	private int alignment = 4;

	//
	// A subclass of MultiLine that can draw step lines
	//
	private class StepLine extends MultiLine
	{
		//
		// The alignment of the step line.
		//
		private int mode;

		//
		// Constructor
		//
		StepLine()
		{
			// Matches the layer's default alignment, so a line drawn before setMode is called
			// still uses the later-point placement.
			mode = 4;
		}

		//
		// Set the mode of the step line
		//
		void setMode(int mode)
		{
			this.mode = mode;
		}

		//
		// Override the setOffset method to build the stepped line
		//
		void setOffset(int x, int y, int width, int height)
		{
			// The base class fills points first; the loop below rebuilds that list into steps, so
			// this call must come before it.
			super.setOffset(x, y, width, height);
			int i;

			//
			// If the line has no points, then there is nothing to do
			//
			if (points.size() <= 0) return;

			//
			// Build a working set to hold all points and round them to integer coordinates.
			//
			Object[] shadowPoints = points.toArray();
			// The original points live on in shadowPoints; the builders re-add them, together with
			// the extra corner points, to the now empty list.
			points.clear();
			for(i = 0; i < shadowPoints.length; i++)
			{
				XYPoint point = (XYPoint)shadowPoints[i];
				// Rounding to whole pixels lets buildMidSteps compare y and x values with == and
				// get exact matches.
				point.x = Math.round(point.x);
				point.y = Math.round(point.y);
			}

			//
			// Build the steps according to the alignment.
			//
			switch (mode)
			{
				case 2:
				case 5:
				case 8:
					// Only this builder reads shadowPoints[0] before its loop runs, but the empty
					// case has already returned by this point.
					buildMidSteps(shadowPoints, x, y, width, height);
					break;
				case 1:
				case 4:
				case 7:
					buildFrontSteps(shadowPoints, x, y, width, height);
					break;
				default:
					buildBackSteps(shadowPoints, x, y, width, height);
					break;
			}
		}

		/**
		 * Puts the vertical segment at the integer midpoint between neighbours. For x values 10
		 * and 15 it goes at 12. Runs of equal y are merged by sliding the last corner over rather
		 * than adding more points.
		 */
		private void buildMidSteps(Object[] shadowPoints, int x, int y, int width, int height)
		{
			int i;

			//
			// Place the first point unchanged
			//
			points.add(shadowPoints[0]);

			//
			// Iterate over the data points, and convert into steps
			//
			for(i = 0; i < shadowPoints.length - 1; i++)
			{
				// The two neighboring data points.
				XYPoint point1 = (XYPoint)shadowPoints[i];
				XYPoint point2 = (XYPoint)shadowPoints[i + 1];

				// The last point to be drawn already.
				XYPoint point = (XYPoint)points.lastElement();

				// The step positioned horizontally between the two neighboring data points
				int xmid = (int)((point1.x + point2.x) / 2.0);

				// Whether the last point can simply be moved to the middle position.
				boolean placeMidStep = false;

				// Two points are required - the one about to draw (point) and the previous one (already in
				// points array).
				if (points.size() > 1)
				{
					// The line above and below the step should be both present or breaks.
					point.breakAfter = point1.breakAfter;

					// Get previous point in points list
					XYPoint lastPoint = (XYPoint)points.elementAt(points.size() - 2);

					// The previous points are at the same level as point, and are both continuous or both breaks
					if ((lastPoint.y == point1.y) && (lastPoint.y == point.y) && (lastPoint.breakAfter == point1.breakAfter))
					{
						// The last point lies between the previous point and the middle position
						if (((lastPoint.x >= point.x) && (point.x >= xmid)) || ((lastPoint.x <= point.x) && (point.x <= xmid)))
							placeMidStep = true;
					}
				}

				// A merge is done only when the two previous points and point1 share the same y
				// and break flag, and the last point lies between its predecessor and xmid.
				// Otherwise a new corner is added.
				if (placeMidStep)
				{
					// The previous points are at the same level as point, and is continuous. We can simply move
					// point to xmid horizontally.
					point.x = xmid;
				} else
				{
					// The previous points are at different levels as point just to draw. We need to add a new step
					points.add(new XYPoint(xmid, point1.y, point1.breakAfter));
				}

				// Position the vertical line of the step
				points.add(new XYPoint(xmid, point2.y, point1.breakAfter));

				// Just add the original data point at the end of the step
				points.add(point2);
			}
		}

		/**
		 * Each data point gets a corner at (next x, current y), so the level holds until the next
		 * point and then jumps there.
		 */
		private void buildFrontSteps(Object[] shadowPoints, int x, int y, int width, int height)
		{
			int i;

			//
			// Place the first point unchanged
			//
			points.add(shadowPoints[0]);

			//
			// Iterate over the data points, and convert into steps
			//
			for(i = 1; i < shadowPoints.length; i++)
			{
				// The last point to be drawn already.
				XYPoint point = (XYPoint)points.lastElement();

				// The next data point
				XYPoint point2 = (XYPoint)shadowPoints[i];

				// Position the vertical line of the step
				points.add(new XYPoint(point2.x, point.y, point.breakAfter));

				// Just add the original data point at the end of the step
				points.add(point2);
			}
		}

		/**
		 * Each data point gets a corner at (current x, next y), so the jump happens first and the
		 * new level runs up to the next point.
		 */
		private void buildBackSteps(Object[] shadowPoints, int x, int y, int width, int height)
		{
			int i;

			//
			// Place the first point unchanged
			//
			points.add(shadowPoints[0]);

			//
			// Iterate over the data points, and convert into steps
			//
			for(i = 1; i < shadowPoints.length; i++)
			{
				// The last point to be drawn already.
				XYPoint point = (XYPoint)points.lastElement();

				// The next data point
				XYPoint point2 = (XYPoint)shadowPoints[i];

				// Position the vertical line of the step
				points.add(new XYPoint(point.x, point2.y, point.breakAfter));

				// Just add the original data point at the end of the step
				points.add(point2);
			}
		}
	}

	/// <summary>
	/// Sets the alignment of the steps.
	/// </summary>
	/// <param name="alignment">The new alignment. 1, 4 and 7 put the vertical segment at the later
	/// point, 2, 5 and 8 put it midway between the points, and other values put it at the earlier
	/// point.</param>
	/// <remarks>
	/// <para>The default alignment is 4.</para>
	/// </remarks>
	public void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	//
	// Override to provide a StepLine.
	//
	MultiLine createLine()
	{
		return new StepLine();
	}

	//
	// Override to set the StepLine to the same alignment as the StepLineLayer.
	//
	void setLineOffset(int x, int y, MultiLine line)
	{
		((StepLine)line).setMode(alignment);
		// The mode has to be set before the base call, because that call triggers
		// StepLine.setOffset, which reads the mode.
		super.setLineOffset(x, y, line);
	}

	//
	// Override to return the coordinates of the horizontal step segment at a point
	//
	int[] getCornerCoords(int prevX, int prevY, int x, int y, int nextX, int nextY)
	{
		// Gives the horizontal part of the step through point x, between its neighbouring points
		// prevX and nextX, using the same alignment groups as StepLine.setOffset.
		int x1 = prevX;
		int x2 = x;
		switch (alignment)
		{
			case 1:
			case 4:
			case 7:
				x1 = x;
				x2 = nextX;
				break;

			case 2:
			case 5:
			case 8:
				// The midpoints use integer division. With prevX=10, x=15 and nextX=20 the segment
				// runs from 12 to 17.
				x1 = (prevX + x) / 2;
				x2 = (nextX + x) / 2;
				break;
		}

		// A point without a step of its own (the last one stepped at the later point, or the first
		// one stepped at the earlier point) gets a square as high as the other areas.
		if (x1 == x2)
		{
			x1 -= imageMapHalfWidth;
			x2 += imageMapHalfWidth;
		}
		return getSegmentCoords(x1, y, x2, y);
	}
}
