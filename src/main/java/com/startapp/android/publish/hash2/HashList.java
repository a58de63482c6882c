/*
 * One-method contract mapping a string to a transformed string.
 */
package com.startapp.android.publish.hash2;

public interface HashList {
    String hashList(String str);
}
