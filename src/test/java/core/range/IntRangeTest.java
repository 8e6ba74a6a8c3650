/*
 * Tests IntRange's walking, text form and equality, and that a range whose start lies past its end
 * equals EMPTY, hashes to -1 and yields no values.
 */
package core.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class IntRangeTest {

  @Test
  public void walksInStepsAndAllEmptyRangesAreEqual() {
    List<Object> walked = new ArrayList<>();
    for (Object value : new IntRange(1, 6, 2)) {
      walked.add(value);
    }
    assertEquals(Arrays.asList(1, 3, 5), walked);
    // The text ends at 5, the last value walked, not at the end argument 6.
    assertEquals("1..5", new IntRange(1, 6, 2).toString());

    assertEquals(IntRange.EMPTY, new IntRange(5, 1, 1));
    assertEquals(-1, new IntRange(5, 1, 1).hashCode());
    assertEquals(false, new IntRange(5, 1, 1).iterator().hasNext());
    assertNotEquals(new IntRange(1, 2, 1), new IntRange(1, 3, 1));
  }
}
