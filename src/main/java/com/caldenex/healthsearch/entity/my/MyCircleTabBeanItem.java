/*
 * Empty class with no fields or methods, used as MyCircleTabBean's item type.
 */
package com.caldenex.healthsearch.entity.my;

public class MyCircleTabBeanItem {
}
