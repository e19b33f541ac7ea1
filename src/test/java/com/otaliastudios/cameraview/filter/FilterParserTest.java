/*
 * Checks under Robolectric that the cameraFilter attribute of CameraView picks the filter
 * FilterParser builds: a named class implementing Filter is built, while an unknown name, a class
 * that is not a Filter, or no attribute at all each give NoFilter.
 */
package com.otaliastudios.cameraview.filter;

import static org.junit.Assert.*;

import android.util.AttributeSet;
import com.otaliastudios.cameraview.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FilterParserTest {
  public static class F implements Filter {}

  /**
   * Only the class of the built filter is returned, so the tests compare types and not instances.
   */
  static Class<?> parse(AttributeSet set) {
    return new FilterParser(RuntimeEnvironment.getApplication().obtainStyledAttributes(set, R.styleable.CameraView))
        .getFilter().getClass();
  }

  static Class<?> parse(String name) {
    return parse(Robolectric.buildAttributeSet().addAttribute(R.attr.cameraFilter, name).build());
  }

  @Test
  public void buildsNamedFilter() {
    assertEquals(F.class, parse(F.class.getName()));
  }

  @Test
  public void unknownMissingOrWrongClassGivesDefault() {
    assertEquals(NoFilter.class, parse("no.Such"));
    assertEquals(NoFilter.class, parse(String.class.getName()));
    assertEquals(NoFilter.class, parse(Robolectric.buildAttributeSet().build()));
  }
}
