/*
 * Represents one quantity along a hinged member as a sum of SingularityFunction terms. evaluate
 * adds up the terms at a point. integrate builds the next diagram in the chains XLOAD to AXIAL and
 * YLOAD to SHEAR, MOMENT, SLOPE and DEFLECTION, carrying both start constants forward. The start
 * constants set through the setters become constant terms only at the MOMENT and SLOPE steps.
 */
package diagram;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class Diagram
{
  /**
   * These are integration constants; integrate copies both into the new diagram whatever its type,
   * so they survive the whole chain.
   */
  private double startRotation;
  private double startDeflection;
  private HingedMember element;
  private DiagramType diagramType;
  private ArrayList<SingularityFunction> values;
  
  public Diagram(HingedMember paramHingedMember, DiagramType paramDiagramType)
  {
    Intrinsics.checkNotNullParameter(paramHingedMember, "element");
    Intrinsics.checkNotNullParameter(paramDiagramType, "diagramType");
    element = paramHingedMember;
    diagramType = paramDiagramType;
    values = new ArrayList();
  }
  
  public final HingedMember getElement()
  {
    return element;
  }
  
  public final ArrayList<SingularityFunction> getValues()
  {
    return values;
  }
  
  /**
   * Sums every term at the point; an empty diagram evaluates to 0.
   */
  public final double evaluate(double paramDouble)
  {
    Iterator localIterator2 = values.iterator();
    Intrinsics.checkNotNullExpressionValue(localIterator2, "iterator(...)");
    double d;
    for (d = 0.0D; localIterator2.hasNext(); d += ((SingularityFunction)localIterator2.next()).evaluate(paramDouble)) {}
    return d;
  }
  
  public final Diagram integrate()
    throws Exception
  {
    Diagram localDiagram = new Diagram(element, diagramType);
    ArrayList localValues = values;
    Collection localCollection = new ArrayList(CollectionsKt.collectionSizeOrDefault(localValues, 10));
    Iterator localIterator = localValues.iterator();
    while (localIterator.hasNext()) {
      // Each term is integrated on its own, and the results keep the input order.
      localCollection.add(((SingularityFunction)localIterator.next()).integrate());
    }
    ArrayList localList = new ArrayList(localCollection);
    localDiagram.values = localList;
    localDiagram.startRotation = startRotation;
    localDiagram.startDeflection = startDeflection;
    if (diagramType == DiagramType.MOMENT)
    {
      // Curvature is M / (E * I)
      localIterator = localList.iterator();
      while (localIterator.hasNext())
      {
        SingularityFunction localFunction = (SingularityFunction)localIterator.next();
        // A zero modulus or inertia makes every magnitude infinite or NaN.
        localFunction.setMagnitude(localFunction.getMagnitude() / (element.getModulus() * element.getInertia()));
      }
      // The start rotation is the integration constant for the resulting slope. It is added after
      // the division, so it is not divided by E*I.
      localDiagram.values.add(new SingularityFunction(startRotation, 0.0D, 0));
    }
    else if (diagramType == DiagramType.SLOPE)
    {
      // The start deflection is the integration constant for deflection. The load-to-shear and
      // shear-to-moment steps add no constant.
      localList.add(new SingularityFunction(startDeflection, 0.0D, 0));
    }
    DiagramType localType;
    // The type check runs after the terms are built, so an invalid type still integrates every
    // term before throwing. NONE and DEFLECTION_SCALED fall through to the default case.
    switch (diagramType)
    {
      case XLOAD:
        localType = DiagramType.AXIAL;
        break;
      case YLOAD:
        localType = DiagramType.SHEAR;
        break;
      case SHEAR:
        localType = DiagramType.MOMENT;
        break;
      case MOMENT:
        localType = DiagramType.SLOPE;
        break;
      case SLOPE:
        localType = DiagramType.DEFLECTION;
        break;
      case AXIAL:
        throw new Exception("Integrate axial force diagram");
      case DEFLECTION:
        throw new Exception("Integrate deflection");
      default:
        throw new Exception("Unknown diagram type");
    }
    // Only the returned diagram gets the new type; this diagram keeps its own.
    localDiagram.diagramType = localType;
    return localDiagram;
  }
  
  public final void setStartDeflection(double startDeflection)
  {
    this.startDeflection = startDeflection;
  }
  
  public final void setStartRotation(double startRotation)
  {
    this.startRotation = startRotation;
  }
}
