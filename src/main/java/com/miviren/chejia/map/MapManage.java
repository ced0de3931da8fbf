/*
 * Declares an empty public class with no fields or methods.
 */
package com.miviren.chejia.map;

public class MapManage {

}
