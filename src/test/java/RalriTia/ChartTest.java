/*
 * Checks three static helpers of Chart: conversion between chart time values and Java dates,
 * mapping between Java colours and packed integer colours, and the licence call.
 */
package RalriTia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;

public class ChartTest {
  @Test
  public void chartTimeRoundTripsThroughJavaDates() {
    double t = Chart.chartTime(2024, 2, 29, 13, 45, 10);
    Calendar c = new GregorianCalendar();
    c.setTime(Chart.NTime(t));
    assertEquals(2024, c.get(Calendar.YEAR));
    assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
    assertEquals(29, c.get(Calendar.DATE));
    assertEquals(13, c.get(Calendar.HOUR_OF_DAY));
    assertEquals(10, c.get(Calendar.SECOND));
    assertEquals(t, Chart.CTime(c), 0);
    // The two dates straddle 29 February 2024, so a difference of two days, 2 × 86400 seconds,
    // shows the leap day is counted.
    assertEquals(Chart.chartTime(2024, 3, 1) - Chart.chartTime(2024, 2, 28), 2 * 86400, 0);
    assertEquals(Chart.NoValue, Chart.CTime((java.util.Date)null), 0);
  }

  @Test
  public void colorsInvertJavaAlphaIntoTheTopByte() {
    assertEquals(0x00ff0000, Chart.CColor(Color.red));
    // Java alpha 0x7f becomes top byte 0x80, that is 0xff minus alpha. Opaque red, alpha 0xff,
    // therefore gets top byte 0x00.
    assertEquals(0x80112233, Chart.CColor(new Color(0x11, 0x22, 0x33, 0x7f)));
    assertEquals(Chart.Transparent, Chart.CColor((Color)null));
    Color c = Chart.NColor(0x80112233);
    assertEquals(0x7f, c.getAlpha());
    assertEquals(0x112233, c.getRGB() & 0xffffff);
  }

  @Test
  public void licenceCodeIsRefused() {
    // A refused code must return a non-empty message, and that message must also appear in the
    // boot log.
    String result = Chart.setLicenseCode("ANY-CODE-1234");
    assertFalse(Chart.isLicensed());
    assertTrue(result.length() > 0);
    assertTrue(Chart.getBootLog().contains(result));
  }
}
