package com.tallelio.wallpapers.hd.utils;

/**
 * Marks a screen that reports events; it holds no constants yet.
 */
public interface EventConstants {
}
