package com.ixdetro.base.bean;

/**
 * Declares no fields or methods, so an instance holds no data of its own.
 */
public class ResourceFavorite {

}
