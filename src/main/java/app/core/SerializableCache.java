/*
 * Caches Serializable objects in a map keyed by file path and mirrors each entry to that path with
 * Java serialization. get answers from memory first, then falls back to reading the file and
 * remembering the result. put updates memory at once and writes the file on a new background
 * thread. writeToFile is synchronized on the instance, so only one write runs at a time.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class SerializableCache {
    private static SerializableCache instance;

    private HashMap<String, Serializable> cache = new HashMap<>();

    private SerializableCache() {
    }

    public static SerializableCache getInstance() {
        if (instance == null) {
            instance = new SerializableCache();
        }

        return instance;
    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Returns null for a missing file or for any read or deserialization failure. The finally
     * block closes whichever streams were opened and ignores errors while closing.
     */
    private Serializable readFromFile(String path) {
        if (!fileExists(path)) {
            return null;
        }

        ObjectInputStream objectInputStream = null;
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            inputStream = new FileInputStream(file);

            objectInputStream = new ObjectInputStream(inputStream);
            return (Serializable) objectInputStream.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                objectInputStream.close();
            } catch (Exception e) {
            }

            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Creates or truncates the file at the path, and returns false when opening or writing fails.
     */
    private synchronized boolean writeToFile(Serializable data, String path) {
        FileOutputStream outputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            outputStream = new FileOutputStream(new File(path));

            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(data);
            objectOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            try {
                objectOutputStream.close();
            } catch (Exception e) {
            }

            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }

        return true;
    }

    public Serializable get(String key) {
        // A key that was never stored in memory falls through to the file, so a file written
        // during an earlier run is still found and then cached.
        if (cache.get(key) != null) {
            return cache.get(key);
        }

        if (fileExists(key)) {
            Serializable data = readFromFile(key);
            if (data != null) {
                cache.put(key, data);
            }

            return data;
        }

        return null;
    }

    public void put(final String key, final Serializable value) {
        // The memory copy is visible to get at once, while the file may not exist until the thread
        // finishes. The result of the write is ignored.
        cache.put(key, value);

        new Thread(new Runnable() {
            @Override
            public void run() {
                writeToFile(value, key);
            }
        }).start();
    }
}
