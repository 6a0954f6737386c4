/*
 * Mutable record of one point of a force diagram: a fixed x, a y value that setY can change, and
 * whether each of its two labels is shown. equals and hashCode compare all four fields, so
 * changing y or a flag changes the point's equality and hash.
 */
package diagram;

public final class ForceDiagramValue
{
  private boolean showXLabel;
  private boolean showYLabel;
  /**
   * x has no setter, so a point keeps its x once it is created.
   */
  private double x;
  private double y;
  
  public ForceDiagramValue(double paramDouble1, double paramDouble2, boolean paramBoolean1, boolean paramBoolean2)
  {
    x = paramDouble1;
    y = paramDouble2;
    showXLabel = paramBoolean1;
    showYLabel = paramBoolean2;
  }
  
  public final boolean isShowXLabel()
  {
    return showXLabel;
  }
  
  public final boolean isShowYLabel()
  {
    return showYLabel;
  }
  
  public final double getX()
  {
    return x;
  }
  
  public final double getY()
  {
    return y;
  }
  
  public final void setShowXLabel(boolean paramBoolean)
  {
    showXLabel = paramBoolean;
  }
  
  public final void setShowYLabel(boolean paramBoolean)
  {
    showYLabel = paramBoolean;
  }
  
  public final void setY(double paramDouble)
  {
    y = paramDouble;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (!(paramObject instanceof ForceDiagramValue)) {
      return false;
    }
    ForceDiagramValue localForceDiagramValue = (ForceDiagramValue)paramObject;
    // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0.
    if (Double.compare(x, localForceDiagramValue.x) != 0) {
      return false;
    }
    if (Double.compare(y, localForceDiagramValue.y) != 0) {
      return false;
    }
    if (showXLabel != localForceDiagramValue.showXLabel) {
      return false;
    }
    return showYLabel == localForceDiagramValue.showYLabel;
  }
  
  @Override
  public int hashCode()
  {
    // Field hashes are combined with multiplier 31 in the same order that equals compares them.
    return ((Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Boolean.hashCode(showXLabel)) * 31 + Boolean.hashCode(showYLabel);
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder("ForceDiagramValue(x=");
    localStringBuilder.append(x);
    localStringBuilder.append(", y=");
    localStringBuilder.append(y);
    localStringBuilder.append(", showXLabel=");
    localStringBuilder.append(showXLabel);
    localStringBuilder.append(", showYLabel=");
    localStringBuilder.append(showYLabel);
    localStringBuilder.append(")");
    return localStringBuilder.toString();
  }
}
