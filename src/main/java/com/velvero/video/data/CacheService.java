/*
 * Declares an empty class that holds no state or behaviour.
 */
package com.velvero.video.data;

public class CacheService {
}
