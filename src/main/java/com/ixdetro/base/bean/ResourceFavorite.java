/*
 * An empty Serializable type that carries no data of its own.
 */
package com.ixdetro.base.bean;

import java.io.Serializable;

public class ResourceFavorite implements Serializable {

}
