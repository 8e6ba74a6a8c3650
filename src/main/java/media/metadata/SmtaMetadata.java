/*
 * Holds a capture frame rate and an svc temporal layer count. They are built directly or read back
 * from a Parcel in the order writeToParcel writes them: the float first, then the int.
 */
package media.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.common.Metadata;

/**
 * Metadata from an "smta" item: capture frame rate and svc temporal layer count.
 */
public final class SmtaMetadata implements Metadata.Entry {

  public final float captureFrameRate;
  public final int svcTemporalLayerCount;

  public SmtaMetadata(float captureFrameRate, int svcTemporalLayerCount) {
    this.captureFrameRate = captureFrameRate;
    this.svcTemporalLayerCount = svcTemporalLayerCount;
  }

  /**
   * Must read the float and then the int to mirror writeToParcel; swapping the reads misreads both
   * fields.
   */
  public SmtaMetadata(Parcel in) {
    this.captureFrameRate = in.readFloat();
    this.svcTemporalLayerCount = in.readInt();
  }

  // Parcelable implementation
  public static final Parcelable.Creator<SmtaMetadata> CREATOR = new MetadataEntryCreator(25);

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(captureFrameRate);
    dest.writeInt(svcTemporalLayerCount);
  }

  // Object overrides
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    SmtaMetadata other = (SmtaMetadata) obj;
    return captureFrameRate == other.captureFrameRate
        && svcTemporalLayerCount == other.svcTemporalLayerCount;
  }

  @Override
  public int hashCode() {
    // Seeds with 17 and folds in the Float hash of the rate and then the count, each after
    // multiplying by 31; a rate of 0.0 and a count of 4 give (17 * 31 + 0) * 31 + 4 = 16341.
    int result = 17;
    result = 31 * result + Float.valueOf(captureFrameRate).hashCode();
    result = 31 * result + svcTemporalLayerCount;
    return result;
  }

  @Override
  public String toString() {
    return "smta: captureFrameRate="
            + captureFrameRate
            + ", svcTemporalLayerCount="
            + svcTemporalLayerCount;
  }
}
