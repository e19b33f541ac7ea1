package com.otaliastudios.cameraview.filter;

/**
 * A camera filter: the type that the cameraFilter attribute's class must have.
 */
public interface Filter {
}
