package com.otaliastudios.cameraview.u4e28L;

/**
 * The default filter: leaves the camera frames as they are.
 */
public class ILiL_2 implements LliL_2 {
}
