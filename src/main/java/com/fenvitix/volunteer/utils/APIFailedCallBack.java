/*
 * Single callback with no arguments and no return value, so the caller learns that something
 * failed but not why.
 */
package com.fenvitix.volunteer.utils;

public interface APIFailedCallBack {

    void callback();
}
