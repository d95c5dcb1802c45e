/*
 * Holds paints and colors for drawing a shadow. setBaseColor derives three fading alpha steps from
 * one base color and gives the strongest to colorPaint. The static position arrays are sized like
 * the static color arrays, three key stops and four spot stops, so they can be paired for
 * gradients.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {
  public static final float[] keyPositions = new float[] { 0, 0.5f, 1 };
  public static final float[] spotPositions = new float[] { 0, 0, 0.5f, 1 };
  public final Paint fillPaint;
  public final Paint innerPaint;
  public final Paint colorPaint;
  public final Path path = new Path();
  public int startColor;
  public int midColor;
  public int endColor;
  public Paint clearPaint;
  /**
   * Static, so every instance shares these arrays. The constructor leaves them unfilled.
   */
  public static final int[] keyColors = new int[3];
  public static final int[] spotColors = new int[4];

  public ShadowPainter() {
    this.colorPaint = new Paint();
    this.clearPaint = new Paint();

    // Runs before fillPaint is created. This works because setBaseColor only touches colorPaint
    // and the three color fields.
    setBaseColor(0xFF000000);
    clearPaint.setColor(0x00000000);

    fillPaint = new Paint(Paint.DITHER_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);
    // The copy constructor gives innerPaint the same dither flag and fill style as fillPaint.
    innerPaint = new Paint(fillPaint);
  }

  public void setBaseColor(int base) {
    // The base color's own alpha is replaced. Example: base 0xFF000000 gives startColor 0x44000000
    // (alpha 68), midColor 0x14000000 (alpha 20) and a fully transparent endColor.
    startColor = ColorUtils.setAlphaComponent(base, 68);
    midColor = ColorUtils.setAlphaComponent(base, 20);
    endColor = ColorUtils.setAlphaComponent(base, 0);

    colorPaint.setColor(startColor);
  }
}
