/*
 * Mutable record of one deflection sample: its x position, the displacements dx and dy, and
 * whether its x and y labels are shown. equals and hashCode cover all five fields, so a sample
 * held in a hashed collection changes its hash when any setter runs.
 */
package diagram;

public final class DeflectionValue
{
  private double dx;
  private double dy;
  private boolean showXLabel;
  private boolean showYLabel;
  /**
   * x has no setter, so a sample keeps its x once it is created.
   */
  private double x;
  
  public DeflectionValue(double paramDouble1, double paramDouble2, double paramDouble3, boolean paramBoolean1, boolean paramBoolean2)
  {
    x = paramDouble1;
    dx = paramDouble2;
    dy = paramDouble3;
    showXLabel = paramBoolean1;
    showYLabel = paramBoolean2;
  }
  
  public final double getDx()
  {
    return dx;
  }
  
  public final double getDy()
  {
    return dy;
  }
  
  public final double magnitude()
  {
    // This is the length of the displacement vector; dx 3 and dy 4 give 5, and the result is never
    // negative.
    return Math.sqrt(dx * dx + dy * dy);
  }
  
  public final boolean getShowXLabel()
  {
    return showXLabel;
  }
  
  public final boolean getShowYLabel()
  {
    return showYLabel;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof DeflectionValue)) {
      return false;
    }
    DeflectionValue localDeflectionValue = (DeflectionValue)paramObject;
    // Double.compare treats NaN as equal to NaN and treats 0.0 as different from -0.0, unlike ==.
    if (Double.compare(x, localDeflectionValue.x) != 0) {
      return false;
    }
    if (Double.compare(dx, localDeflectionValue.dx) != 0) {
      return false;
    }
    if (Double.compare(dy, localDeflectionValue.dy) != 0) {
      return false;
    }
    if (showXLabel != localDeflectionValue.showXLabel) {
      return false;
    }
    return showYLabel == localDeflectionValue.showYLabel;
  }
  
  public final double getX()
  {
    return x;
  }
  
  public final void setDx(double paramDouble)
  {
    dx = paramDouble;
  }
  
  public final void setDy(double paramDouble)
  {
    dy = paramDouble;
  }
  
  @Override
  public int hashCode()
  {
    // Combines the five field hashes with multiplier 31 in field order, matching the fields that
    // equals compares.
    return (((Double.hashCode(x) * 31 + Double.hashCode(dx)) * 31 + Double.hashCode(dy)) * 31 + Boolean.hashCode(showXLabel)) * 31 + Boolean.hashCode(showYLabel);
  }
  
  public final void setShowXLabel(boolean paramBoolean)
  {
    showXLabel = paramBoolean;
  }
  
  public final void setShowYLabel(boolean paramBoolean)
  {
    showYLabel = paramBoolean;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder("DeflectionValue(x=");
    localStringBuilder.append(x);
    localStringBuilder.append(", dx=");
    localStringBuilder.append(dx);
    localStringBuilder.append(", dy=");
    localStringBuilder.append(dy);
    localStringBuilder.append(", showXLabel=");
    localStringBuilder.append(showXLabel);
    localStringBuilder.append(", showYLabel=");
    localStringBuilder.append(showYLabel);
    localStringBuilder.append(")");
    return localStringBuilder.toString();
  }
}
