/*
 * Implements HashList by returning the input unchanged, null included.
 */
package com.startapp.android.publish.hash2;

public class PassthroughHashList implements HashList {
    @Override
    public String hashList(String list) {
        return list;
    }
}
