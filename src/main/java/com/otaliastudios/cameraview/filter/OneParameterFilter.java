package com.otaliastudios.cameraview.filter;

/**
 * A filter with one float parameter, set and read through these two methods.
 */
public interface OneParameterFilter extends Filter {

    void setParameter1(float value);

    float getParameter1();

}
