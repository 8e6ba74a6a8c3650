/*
 * An int range that counts as empty only when first > last, with equality and hashing built on
 * that rule. All empty ranges are equal and hash to -1, and non-empty ranges compare first and
 * last while ignoring step.
 */
package core.range;

public final class IntRange extends IntProgression {
   public static final IntRange EMPTY = new IntRange(1, 0, 1);

   public IntRange(int first, int last, int step) {
      super(first, last, step);
   }

   @Override
   public boolean isEmpty() {
      return this.first > this.last;
   }

   @Override
   public boolean equals(Object other) {
      if (other instanceof IntRange) {
         // Any two empty ranges are equal whatever their bounds; for example, (5, 1, 1) equals
         // EMPTY (1, 0, 1).
         if (this.isEmpty() && ((IntRange)other).isEmpty()) {
            return true;
         } else {
            if (this.first != ((IntRange)other).first) {
               return false;
            } else {
               if (this.last != ((IntRange)other).last) {
                  return false;
               }

               return true;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // For (1, 2) the hash is 1 * 31 + 2 = 33.
      return this.isEmpty() ? -1 : this.first * 31 + this.last;
   }

   @Override
   public String toString() {
      return this.first + ".." + this.last;
   }
}
