/*
 * Reads each domain's lang.properties once, keeps it in a shared per-domain cache and answers text
 * lookups from it, falling back to the key itself. The four-argument lookup then fills the
 * placeholders of that text with MessageFormat.
 */
package com.ixrevo;

import com.ixrevo.context.ActionContext;
import com.ixrevo.util.FileUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Language texts of a domain, read from lang.properties (UTF-8) in the domain's folder. A key with
 * no text gives the key itself.
 */
public class LangUtil {

    /**
     * Filled lazily by getTexts and never emptied in this class, so a file edited after its
     * domain's first lookup is not reread.
     */
    private static final Map<String, Properties> texts = new ConcurrentHashMap<String, Properties>();

    public static String get(ActionContext ac, String domain, String key) {
        return getTexts(domain).getProperty(key, key);
    }

    /**
     * The text with its {0}, {1}, ... replaced by the arguments.
     */
    public static String get(ActionContext ac, String domain, String key, String[] args) {
        // Example: text "Hello {0}" with args {"Ann"} gives "Hello Ann". MessageFormat treats a
        // single quote as an escape, so a literal quote in the text must be written twice.
        return MessageFormat.format(get(ac, domain, key), (Object[]) args);
    }

    private static Properties getTexts(String domain) {
        // computeIfAbsent loads each domain once; if loading throws, no entry is stored and the
        // next call tries again.
        return texts.computeIfAbsent(domain, d -> {
            Properties properties = new Properties();
            String path = Path.getDomainPath(d) + "lang.properties";
            // A missing file caches an empty Properties, so every key of that domain returns
            // itself.
            if (FileUtil.exists(path)) {
                // A UTF-8 reader is used because Properties.load on a raw stream would read
                // ISO-8859-1.
                try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
                    properties.load(in);
                } catch (Exception e) {
                    throw new IllegalStateException("could not read " + path, e);
                }
            }
            return properties;
        });
    }

    private LangUtil() {
    }
}
