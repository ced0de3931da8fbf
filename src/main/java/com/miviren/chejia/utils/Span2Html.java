/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.miviren.chejia.utils;

public final class Span2Html
{
}
