/*
 * Declares an empty utility class with no members.
 */
package com.ixdetro.base.util;

public class ImageFactory {
}
