/*
 * A list of slow motion segments, checked at construction to be in ascending time order without
 * overlap, then parcelled with writeList and compared by list equality.
 */
package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import androidx.media3.common.Metadata;

import androidx.media3.common.util.Assertions;

/**
 * Slow motion metadata made of segments that must neither nest nor overlap.
 */
public final class SlowMotionData implements Metadata.Entry {

  public SlowMotionData(ArrayList<SlowMotionSegment> segments) {
    this.segments = segments;
    boolean nestedOrOverlapping = false;
    // An empty list skips the scan, and a single segment has nothing to compare against.
    if (!segments.isEmpty()) {
      long previousEndTimeMs = segments.get(0).endTimeMs;
      for (int i = 1; i < segments.size(); i++) {
        // Each segment's start is compared with the previous segment's end. [0,100] then [100,200]
        // passes because touching segments are allowed, while [0,100] then [50,150], or an
        // out-of-order [100,200] then [0,50], sets the flag.
        if (segments.get(i).startTimeMs < previousEndTimeMs) {
          nestedOrOverlapping = true;
          break;
        }
        previousEndTimeMs = segments.get(i).endTimeMs;
      }
    }
    Assertions.checkArgument(!nestedOrOverlapping);
  }

  public final ArrayList<SlowMotionSegment> segments;

  // Parcelable implementation
  public static final Parcelable.Creator<SlowMotionData> CREATOR = new MetadataEntryCreator(23);

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(segments);
  }

  // Object overrides
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    SlowMotionData other = (SlowMotionData) obj;
    return segments.equals(other.segments);
  }

  @Override
  public int hashCode() {
    return segments.hashCode();
  }

  @Override
  public String toString() {
    return "SlowMotion: segments=" + segments;
  }
}
