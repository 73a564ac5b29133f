package AlbloCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * ファイル操作
 */
public class AlbloUtil {
    /**
     * Writes text to path in UTF-8; false when it cannot be written.
     */
    public static boolean createFile(String text, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void delFile(String[] paths) {
        for (String path : paths) {
            new File(path).delete();
        }
    }

    /**
     * The files in dir whose names end with ext, sorted by name.
     */
    public static File[] getFileList(String dir, String ext) {
        File[] files = new File(dir).listFiles((d, name) -> name.endsWith(ext));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
