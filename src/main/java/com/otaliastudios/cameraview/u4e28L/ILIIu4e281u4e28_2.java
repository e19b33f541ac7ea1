package com.otaliastudios.cameraview.u4e28L;

/**
 * A filter that takes parameters; u4e28lLlLI adds its first one.
 */
public interface ILIIu4e281u4e28_2 extends LliL_2 {
}
