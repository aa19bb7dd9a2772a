/*
 * Declares an empty class with no fields or methods.
 */
package com.ixdetro.base.bean;

public class Entity {
}
