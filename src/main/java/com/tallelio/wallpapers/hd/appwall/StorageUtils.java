/*
 * Eagerly created holder that hands out the DataUtils instance captured when this class is loaded.
 */
package com.tallelio.wallpapers.hd.appwall;

public class StorageUtils {
    private static DataUtils dataUtils = DataUtils.getInstance();
    private static StorageUtils instance = new StorageUtils();

    public static StorageUtils getInstance(){
        return instance == null ? new StorageUtils() : instance;
    }

    public DataUtils getDataStorage(){
        return dataUtils;
    }
}
