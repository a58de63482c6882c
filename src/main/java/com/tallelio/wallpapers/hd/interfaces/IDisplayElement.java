package com.tallelio.wallpapers.hd.interfaces;

/**
 * A screen that shows its elements once they have been loaded.
 */
public interface IDisplayElement {
    /**
     * Takes no data: the screen shows what it has already loaded.
     */
    void displayElement();
}
