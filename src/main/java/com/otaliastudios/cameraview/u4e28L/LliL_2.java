package com.otaliastudios.cameraview.u4e28L;

/**
 * A camera filter: the type that the cameraFilter attribute's class must have.
 */
public interface LliL_2 {
}
