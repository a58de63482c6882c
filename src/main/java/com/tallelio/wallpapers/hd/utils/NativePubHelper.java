/*
 * Declares an empty helper class with no members or behaviour.
 */
package com.tallelio.wallpapers.hd.utils;

public class NativePubHelper {

}
