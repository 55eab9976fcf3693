package com.caldenex.component.datarequest.d;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Local file cache: one Java-serialized object per file path. */
public final class ObjectFileCache {

    private ObjectFileCache() {
    }

    /** Writes value to path, replacing the file; false on failure. */
    public static boolean save(String path, Object value) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Reads the object stored at path; null when the file is missing or unreadable. */
    public static Object read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Deletes the file at path. */
    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
