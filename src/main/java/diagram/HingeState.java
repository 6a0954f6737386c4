package diagram;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Defines the possible hinge configurations for a member.
 *
 * @property NONE No hinges at the member ends.
 * @property START Hinge at the beginning of the member.
 * @property END Hinge at the end of the member.
 * @property BOTH two hinges both at the start and end.
 */
public enum HingeState {
   /**
    * Order matters, because HingedMember.getStiffness picks each matrix by ordinal, and reordering
    * swaps matrices.
    */
   NONE,
   START,
   END,
   BOTH;

   private static final EnumEntries allStates = EnumEntriesKt.enumEntries(values());
}
