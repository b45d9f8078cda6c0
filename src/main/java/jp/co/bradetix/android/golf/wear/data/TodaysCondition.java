/*
 * Holds two nullable lists, pin positions and advices, and finds the first entry in each whose
 * course id and hole id both match the arguments. Both lookups work the same way: a null list, an
 * empty list or no match all give null.
 */
package jp.co.bradetix.android.golf.wear.data;

import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

public final class TodaysCondition {
   @Nullable
   private List<PinPosition> pinPositions;
   @Nullable
   private List<Advice> advices;

   public TodaysCondition(@Nullable List<PinPosition> pinPositions, @Nullable List<Advice> advices) {
      super();
      // The lists are stored by reference, so later changes made through the caller's references
      // show up in the lookups.
      this.pinPositions = pinPositions;
      this.advices = advices;
   }

   // First pin position for the given course and hole, or null if there is none
   @Nullable
   public final PinPosition getPinPosition(int courseId, int holeId) {
      Iterable positions = this.pinPositions;
      Object found;
      if (positions != null) {
         Iterator iterator = positions.iterator();

         while(true) {
            if (iterator.hasNext()) {
               Object element = iterator.next();
               // An element is skipped unless both ids match. The loop stops at the first hit, so
               // later entries with the same ids are never returned.
               if (((PinPosition)element).getCourseId() != courseId || ((PinPosition)element).getHoleId() != holeId) {
                  continue;
               }

               found = element;
               break;
            }

            // Reached only when the iterator runs out without a match.
            found = null;
            break;
         }
      } else {
         found = null;
      }

      return (PinPosition)found;
   }

   // First advice for the given course and hole, or null if there is none
   @Nullable
   public final Advice getAdvice(int courseId, int holeId) {
      Iterable adviceItems = this.advices;
      Object found;
      if (adviceItems != null) {
         Iterator iterator = adviceItems.iterator();

         while(true) {
            if (iterator.hasNext()) {
               Object element = iterator.next();
               // Same rule as for pin positions: both ids must match, and the first match in list
               // order wins.
               if (((Advice)element).getCourseId() != courseId || ((Advice)element).getHoleId() != holeId) {
                  continue;
               }

               found = element;
               break;
            }

            found = null;
            break;
         }
      } else {
         found = null;
      }

      return (Advice)found;
   }
}
