/*
 * Orders DeflectionValue objects by ascending x; any other element type fails with
 * ClassCastException.
 */
package diagram;

import java.util.Comparator;

public final class XComparator
  implements Comparator
{
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    return kotlin.comparisons.ComparisonsKt.compareValues(((DeflectionValue)paramObject1).getX(), ((DeflectionValue)paramObject2).getX());
  }
}
