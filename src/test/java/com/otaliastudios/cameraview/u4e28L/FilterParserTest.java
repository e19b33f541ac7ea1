package com.otaliastudios.cameraview.u4e28L;

import static org.junit.Assert.*;

import android.util.AttributeSet;
import com.otaliastudios.cameraview.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FilterParserTest {
  public static class F implements LliL_2 {}

  static Class<?> parse(AttributeSet set) {
    return new lu4e28_2(RuntimeEnvironment.getApplication().obtainStyledAttributes(set, R.styleable.CameraView))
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
    assertEquals(ILiL_2.class, parse("no.Such"));
    assertEquals(ILiL_2.class, parse(String.class.getName()));
    assertEquals(ILiL_2.class, parse(Robolectric.buildAttributeSet().build()));
  }
}
