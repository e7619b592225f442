/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralvovex;

public final class Constants
{
} /* Constants */
