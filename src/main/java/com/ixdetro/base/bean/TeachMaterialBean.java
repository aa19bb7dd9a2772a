/*
 * An empty Serializable type with no fields or methods.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;

public class TeachMaterialBean implements Serializable {

}
