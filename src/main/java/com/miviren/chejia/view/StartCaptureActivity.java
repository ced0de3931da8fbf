/*
 * Declares an empty class with no fields or methods.
 */
package com.miviren.chejia.view;

public class StartCaptureActivity {
}
