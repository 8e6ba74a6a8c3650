/*
 * Walks ints from first to end in steps of step, returning each one boxed as an Object. The
 * constructor decides from the sign of step and the order of first and last whether any element
 * exists. next() returns the current value and then either advances by step or, on reaching end,
 * clears hasMore. Only equality with end stops the walk, so end must be reachable from first in
 * whole steps.
 */
package core.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * percorre uma progressão de inteiros de first até last (inclusive) em passos de step.
 */
public final class IntProgressionIterator implements Iterator<Object> {
   public final int step;
   public boolean hasMore;
   public int next;
   public final int end;

   public IntProgressionIterator(final int first, final int last, final int step) {
      this.step = step;
      this.end = last;
      boolean hasElements;
      if (step > 0) {
         if (first <= last) {
            hasElements = true;
         } else {
            hasElements = false;
         }
      } else if (first >= last) {
         hasElements = true;
      } else {
         hasElements = false;
      }

      this.hasMore = hasElements;
      // When the progression is empty, next starts at last, so the first call to next() meets end
      // with hasMore false and throws.
      this.next = this.hasMore ? first : last;
   }

   @Override
   public boolean hasNext() {
      return this.hasMore;
   }

   @Override
   public Object next() {
      int value = this.next;
      if (value == this.end) {
         if (!this.hasMore) {
            throw new NoSuchElementException();
         }

         // next is not advanced here, so any later call sees end again and throws; for example,
         // (1, 5, 2) yields 1, 3, 5 and then throws.
         this.hasMore = false;
      } else {
         this.next = this.step + value;
      }

      return value;
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
