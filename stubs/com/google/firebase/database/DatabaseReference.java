// Stand-in for Firebase Realtime Database's reference: reads and writes java.io.tmpdir/firebase/database.json.
package com.google.firebase.database;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class DatabaseReference {
    public static final File FILE = new File(System.getProperty("java.io.tmpdir"), "firebase/database.json");
    private static long lastKey;
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    /** A child under a new key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
        return child(Long.toString(lastKey, 36));
    }

    /** Stores the object's public fields at this path. */
    public void setValue(Object value) {
        try {
            JSONObject record = new JSONObject();
            for (Field field : value.getClass().getFields()) {
                record.put(field.getName(), field.get(value));
            }
            JSONObject root = FILE.exists() ? new JSONObject(new String(Files.readAllBytes(FILE.toPath()), "UTF-8")) : new JSONObject();
            JSONObject node = root;
            String[] segments = path.split("/");
            for (int i = 0; i < segments.length - 1; i++) {
                if (node.optJSONObject(segments[i]) == null) node.put(segments[i], new JSONObject());
                node = node.getJSONObject(segments[i]);
            }
            node.put(segments[segments.length - 1], record);
            FILE.getParentFile().mkdirs();
            Files.write(FILE.toPath(), root.toString(2).getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
