/*
 * One slow motion segment: a start and end time in milliseconds and a speed divisor. The
 * constructor passes the start-before-end condition to Assertions.checkArgument before storing the fields.
 * writeToParcel writes the two times and then the divisor, and equality and hashing use all three
 * values.
 */
package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import androidx.media3.common.util.Assertions;

/** Metadata describing a single slow motion segment. */
public final class SlowMotionSegment implements Parcelable {

  public final long startTimeMs;
  public final long endTimeMs;
  public final int speedDivisor;

  /**
   * @param speedDivisor Slow motion speed divisor.
   * @param startTimeMs Start time of the segment, in milliseconds.
   * @param endTimeMs End time of the segment, in milliseconds; must be after the start time.
   */
  public SlowMotionSegment(int speedDivisor, long startTimeMs, long endTimeMs) {
    // Equal times also make the condition false, since a zero-length segment has startTimeMs ==
    // endTimeMs.
    Assertions.checkArgument(startTimeMs < endTimeMs);
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
    this.speedDivisor = speedDivisor;
  }

  // Parcelable implementation
  public static final Parcelable.Creator<SlowMotionSegment> CREATOR = new MetadataEntryCreator(24);

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(startTimeMs);
    dest.writeLong(endTimeMs);
    dest.writeInt(speedDivisor);
  }

  // Object overrides
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    SlowMotionSegment other = (SlowMotionSegment) obj;
    return (startTimeMs == other.startTimeMs)
        && (endTimeMs == other.endTimeMs)
        && (speedDivisor == other.speedDivisor);
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode runs over the boxed values, so segments that are equal under equals always
    // hash the same.
    return Arrays.hashCode(
        new Object[] {startTimeMs, endTimeMs, speedDivisor});
  }

  @Override
  public String toString() {
    return "Segment: startTimeMs=" + startTimeMs + ", endTimeMs=" + endTimeMs + ", speedDivisor=" + speedDivisor;
  }
}
