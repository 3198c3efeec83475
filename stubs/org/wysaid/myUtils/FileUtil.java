// Stand-in for android-gpuimage-plus's FileUtil: writes a text file.
package org.wysaid.myUtils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes text to the file, returning false on IOException.
 */
public class FileUtil {
    public static boolean saveTextContent(String text, String filename) {
        try (FileWriter writer = new FileWriter(filename)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
