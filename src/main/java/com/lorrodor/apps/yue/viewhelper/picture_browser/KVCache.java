/*
 * Generic base type for key-value caches, with keys K and values V.
 */
package com.lorrodor.apps.yue.viewhelper.picture_browser;

abstract class KVCache<K, V> {
	}
