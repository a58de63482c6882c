package com.tallelio.wallpapers.hd.appwall;

/**
 * One screen of the offer wall's data; DataUtils keeps a list of them.
 */
public class Screen {
}
