/*
 * Orders diagram samples by ascending x; sortAndClean uses it to keep points sorted.
 */
package diagram;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PointComparator implements Comparator<ForceDiagramValue> {
   @Override
   public final int compare(ForceDiagramValue point1, ForceDiagramValue point2) {
      return ComparisonsKt.compareValues(point1.getX(), point2.getX());
   }
}
