package com.otaliastudios.cameraview.filter;

/**
 * The default filter: leaves the camera frames as they are.
 */
public class NoFilter implements Filter {
}
