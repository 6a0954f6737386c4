package diagram;

/**
 * toString returns the label, which here equals the constant's name.
 */
public enum DiagramType
{
  NONE("NONE"),
  XLOAD("XLOAD"),
  YLOAD("YLOAD"),
  AXIAL("AXIAL"),
  SHEAR("SHEAR"),
  MOMENT("MOMENT"),
  SLOPE("SLOPE"),
  DEFLECTION("DEFLECTION"),
  DEFLECTION_SCALED("DEFLECTION_SCALED");
  
  private static final g1.a_2 BY_NAME = g1.b_2.a(values());
  private String label;
  
  private DiagramType(String paramString)
  {
    label = paramString;
  }
  
  @Override
  public String toString()
  {
    return label;
  }
}
