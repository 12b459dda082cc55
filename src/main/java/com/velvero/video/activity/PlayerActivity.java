/*
 * Declares an empty PlayerActivity class with no members or superclass.
 */
package com.velvero.video.activity;

public class PlayerActivity {}
