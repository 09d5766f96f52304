/*
 * Declares an empty public interface that has no methods to implement.
 */
package com.jjoe64.graphview.gesture;

abstract public interface c_2 {
}
