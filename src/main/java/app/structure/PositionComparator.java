/*
 * Orders BendingDiagrams ascending by their segment's start position, so getDiagramPoints can join
 * segment points in order along the member.
 */
package app.structure;

import diagram.BendingDiagram;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class PositionComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((BendingDiagram)first).getElement().getStartPosition(), ((BendingDiagram)second).getElement().getStartPosition());
   }
}
