// Stand-in for the StartApp ad SDK (not rebuilt here): keeps objects in the app's files.
package com.startapp.android.publish.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileUtils {

    public static void a(Context context, String name, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Logg.log(Log.ERROR, "cannot store " + name, e);
        }
    }

    public static <T> T a(Context context, String name, Class<T> type) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return type.cast(in.readObject());
        } catch (Exception e) {
            return null;
        }
    }
}
