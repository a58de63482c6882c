/*
 * Declares three constants with no fields, constructors or methods.
 */
package com.tallelio.wallpapers.hd.enumerations;

public enum HomeTypeBlock {
    CATEGORIES,
    FEATURED,
    COLLECTION }
