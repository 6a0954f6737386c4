/*
 * Orders InternalHinges ascending by distance along their member, the order getSegments needs to
 * walk hinges from start to end.
 */
package app.structure;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((InternalHinge)first).getDistance(), ((InternalHinge)second).getDistance());
   }
}
