/*
 * An int progression from first to last in steps of step. last is stored as the last element that
 * whole steps reach, as kotlin computes it, so IntProgressionIterator's walk meets it exactly.
 */
package core.range;

import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;

public class IntProgression implements Iterable<Object> {
   public final int first;
   public final int last;
   public final int step;

   public IntProgression(int first, int last, int step) {
      this.first = first;
      this.last = ProgressionUtilKt.getProgressionLastElement(first, last, step);
      this.step = step;
   }

   public boolean isEmpty() {
      return this.step > 0 ? this.first > this.last : this.first < this.last;
   }

   @Override
   public Iterator<Object> iterator() {
      return new IntProgressionIterator(this.first, this.last, this.step);
   }
}
