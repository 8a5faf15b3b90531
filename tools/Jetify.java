// Build helper (README: "Resources"): rewrites an AAR built on the old support library to androidx with
// Jetifier's own processor (com.android.tools.build.jetifier), as Android's Gradle build does for such a library.
// Run by pom.xml as a source file: java -cp JETIFIER_CLASSPATH tools/Jetify.java IN.aar OUT.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getNOW());
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
