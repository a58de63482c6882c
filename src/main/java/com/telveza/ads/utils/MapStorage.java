package com.telveza.ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Keeps one map of strings in the app's files, under the key given to init: the session map of the
 * network entry that the key names.
 */
public class MapStorage {
    private static File file;

    public static void init(Context context, String key) {
        // The file name is the key's hash in hex, so each key gets its own file; two keys with
        // equal hashes share one.
        file = new File(context.getFilesDir(), "map_" + Integer.toHexString(key.hashCode()));
    }

    public static boolean hasStoredMap() {
        // False before init as well as when no map has been saved.
        return file != null && file.exists();
    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, String> loadMap() throws IOException, ClassNotFoundException {
        // Throws before init, since file is still null.
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return (HashMap<String, String>) in.readObject();
        } finally {
            in.close();
        }
    }

    public static void save(HashMap<String, String> map) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(map);
        } finally {
            out.close();
        }
    }
}
