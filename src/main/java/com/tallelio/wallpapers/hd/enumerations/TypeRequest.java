/*
 * Declares three constants; every Java enum is already Serializable, even without the clause.
 */
package com.tallelio.wallpapers.hd.enumerations;

import java.io.Serializable;

public enum TypeRequest implements Serializable {
    CATEGORY,
    SEARCH,
    TOP_GAME }
