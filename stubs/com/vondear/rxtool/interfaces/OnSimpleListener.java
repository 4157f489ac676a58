package com.vondear.rxtool.interfaces;

/**
 * Stand-in for the RxTool library (not served here): a callback with no arguments.
 */
public interface OnSimpleListener {
    void doSomething();
}
