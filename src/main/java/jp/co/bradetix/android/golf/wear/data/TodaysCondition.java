package jp.co.bradetix.android.golf.wear.data;

import annotations.Nullable;

import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;

@Metadata(
   d1 = {"\u0000$\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\u0018\u00002\u00020\u0001B%\u0012\u000e\u0010\u0002\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0003\u0012\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0003¢\u0006\u0002\u0010\u0007J\u0018\u0010\b\u001a\u0004\u0018\u00010\u00062\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nJ\u0018\u0010\f\u001a\u0004\u0018\u00010\u00042\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nR\u0016\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0006\u0018\u00010\u0003X\u0082\u000e¢\u0006\u0002\n\u0000R\u0016\u0010\u0002\u001a\n\u0012\u0004\u0012\u00020\u0004\u0018\u00010\u0003X\u0082\u000e¢\u0006\u0002\n\u0000¨\u0006\r"},
   d2 = {"Ljp/co/bradetix/android/golf/wear/data/TodaysCondition;", "", "pinPositions", "", "Ljp/co/bradetix/android/golf/wear/data/PinPosition;", "advices", "Ljp/co/bradetix/android/golf/wear/data/Advice;", "(Ljava/util/List;Ljava/util/List;)V", "getAdvice", "courseId", "", "holeId", "getPinPosition", "wear_library_release"},
   k = 1,
   mv = {1, 6, 0},
   xi = 48
)
public final class TodaysCondition {
   @Nullable
   private List<PinPosition> pinPositions;
   @Nullable
   private List<Advice> advices;

   public TodaysCondition(@Nullable List<PinPosition> pinPositions, @Nullable List<Advice> advices) {
      super();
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
               if (((PinPosition)element).getCourseId() != courseId || ((PinPosition)element).getHoleId() != holeId) {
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
