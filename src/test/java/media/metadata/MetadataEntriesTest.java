/*
 * Runs under Robolectric so that a working android Parcel exists, and checks three metadata entry
 * types through a parcel round trip inside media3's Metadata, then checks that segments are
 * refused when one starts before the previous one ends or when a segment is empty.
 */
package media.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import androidx.media3.common.Metadata;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataEntriesTest {

  /**
   * Reads the bounds two at a time as start and end, giving each segment 4 as its first argument;
   * an odd count throws ArrayIndexOutOfBoundsException.
   */
  private static ArrayList<SlowMotionSegment> segments(long... bounds) {
    ArrayList<SlowMotionSegment> list = new ArrayList<>();
    for (int i = 0; i < bounds.length; i += 2) {
      list.add(new SlowMotionSegment(4, bounds[i], bounds[i + 1]));
    }
    return list;
  }

  @Test
  public void eachEntryComesBackFromAParcel() {
    // media3's Metadata parcels each entry with its class name and reads it back through its CREATOR.
    Metadata metadata = new Metadata(new MotionPhotoMetadata(1, 2, 3, 4, 5),
        new SlowMotionData(segments(0, 100, 100, 250)), new SmtaMetadata(29.97f, 4));
    Parcel parcel = Parcel.obtain();
    metadata.writeToParcel(parcel, 0);
    // Rewinds so the read starts at the first written byte rather than at the end.
    parcel.setDataPosition(0);
    Metadata copy = Metadata.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    // The copy holds new instances, so this passes only if each entry class compares by value.
    assertEquals(metadata, copy);
  }

  @Test
  public void overlappingOrEmptySegmentsAreRejected() {
    // The second segment starts at 50, before the first ends at 100.
    assertThrows(IllegalArgumentException.class, () -> new SlowMotionData(segments(0, 100, 50, 150)));
    // The second segment starts at 0, before the first ends at 200, so order alone is enough to
    // refuse it.
    assertThrows(IllegalArgumentException.class, () -> new SlowMotionData(segments(100, 200, 0, 50)));
    // Start equal to end gives an empty segment, which the segment constructor refuses.
    assertThrows(IllegalArgumentException.class, () -> new SlowMotionSegment(4, 100, 100));
  }
}
