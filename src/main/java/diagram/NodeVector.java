/*
 * A six-component vector tagged with two node indices; it can be built empty, from an array, or
 * from another vector's components.
 */
package diagram;

import kotlin.jvm.internal.Intrinsics;

import geometry.Vector;

public final class NodeVector
  extends Vector
{
  private int node1;
  private int node2;
  
  public NodeVector(int paramInt1, int paramInt2)
  {
    super(6);
    node1 = paramInt1;
    node2 = paramInt2;
  }
  
  public final void add(NodeVector paramNodeVector)
  {
    Intrinsics.checkNotNullParameter(paramNodeVector, "other");
    int i = 0;
    while (i < 6)
    {
      // Adds the first six components of other into this vector, component by component; the node
      // indices of other are not checked.
      getComponents()[i] += paramNodeVector.getComponents()[i];
      i += 1;
    }
  }
  
  public NodeVector(int paramInt1, int paramInt2, double[] paramArrayOfDouble)
    throws CloneNotSupportedException
  {
    super(paramArrayOfDouble);
    node1 = paramInt1;
    node2 = paramInt2;
  }
  
  public NodeVector(int paramInt1, int paramInt2, Vector paramVector)
    throws CloneNotSupportedException
  {
    super(paramVector.getComponents());
    node1 = paramInt1;
    node2 = paramInt2;
  }
}
