/*
 * The Parcelable.Creator shared by the metadata entries; the id picks the entry (22 motion photo,
 * 23 slow motion data, 24 slow motion segment, 25 smta) and each is read in writeToParcel's order.
 */
package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public final class MetadataEntryCreator implements Parcelable.Creator {

  private final int id;

  public MetadataEntryCreator(int id) {
    this.id = id;
  }

  @Override
  public Object createFromParcel(Parcel in) {
    switch (id) {
      case 22:
        return new MotionPhotoMetadata(in);
      case 23:
        ArrayList<SlowMotionSegment> segments = new ArrayList<>();
        in.readList(segments, SlowMotionSegment.class.getClassLoader());
        return new SlowMotionData(segments);
      case 24:
        long startTimeMs = in.readLong();
        long endTimeMs = in.readLong();
        return new SlowMotionSegment(in.readInt(), startTimeMs, endTimeMs);
      default:
        return new SmtaMetadata(in);
    }
  }

  @Override
  public Object[] newArray(int size) {
    switch (id) {
      case 22:
        return new MotionPhotoMetadata[size];
      case 23:
        return new SlowMotionData[size];
      case 24:
        return new SlowMotionSegment[size];
      default:
        return new SmtaMetadata[size];
    }
  }
}
