/*
 * Declares a single constant with no fields, constructors or methods.
 */
package com.tallelio.wallpapers.hd.enumerations;

public enum UserImageInfoTypeBlock {
    PREVIEW }
