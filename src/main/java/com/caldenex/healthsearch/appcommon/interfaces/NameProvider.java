/*
 * Single-method interface for any object that reports a name string.
 */
package com.caldenex.healthsearch.appcommon.interfaces;

/**
 * 名字
 *
 */
public interface NameProvider {
    String getName();
}
