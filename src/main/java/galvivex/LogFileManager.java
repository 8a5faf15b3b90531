/*
 * Appends timestamped lines to log.txt and rotates it across the three NAMES once it grows past
 * MAX_SIZE. append is synchronized on the class, so a rollover and a write from different threads
 * cannot interleave. listFiles returns only the names that exist, oldest slot first.
 */
package galvivex;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tech.mirovel.dove.util.LocalConfig;

/**
 * The SDK's log files in LocalConfig.DEAFULT_LOG_DIR: log.txt, rolled over to log.txt.1 and log.txt.2.
 */
public class LogFileManager {
    private static final String[] NAMES = {"log.txt", "log.txt.1", "log.txt.2"};
    private static final long MAX_SIZE = 1024 * 1024;

    public static synchronized void append(String tag, String message) throws Exception {
        File dir = new File(LocalConfig.DEAFULT_LOG_DIR);
        dir.mkdirs();
        File file = new File(dir, NAMES[0]);
        if (file.length() > MAX_SIZE) {
            // Going from the highest index down frees each target name before it is reused:
            // log.txt.1 moves to log.txt.2 first, then log.txt moves to log.txt.1.
            for (int i = NAMES.length - 1; i > 0; i--) {
                new File(dir, NAMES[i - 1]).renameTo(new File(dir, NAMES[i]));
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + tag + ": " + message + LocalConfig.CR);
        }
    }

    public static List<File> listFiles() {
        List<File> files = new ArrayList<>();
        for (int i = NAMES.length - 1; i >= 0; i--) {
            File file = new File(LocalConfig.DEAFULT_LOG_DIR, NAMES[i]);
            if (file.exists()) {
                files.add(file);
            }
        }
        return files;
    }
}
