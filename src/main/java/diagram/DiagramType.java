/*
 * Lists the kinds of diagram; each constant's label equals its own name, so toString matches
 * name().
 */
package diagram;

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
  
  private static final kotlin.enums.EnumEntries BY_NAME = kotlin.enums.EnumEntriesKt.enumEntries(values());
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
