/*
 * Reads XML into a dom4j Document with SAXReader, from either a class-path resource or a file
 * path, turning every failure into a ConfigurationException.
 */
package com.ixrevo.util;

import com.ixrevo.framework.exception.ConfigurationException;

import java.io.File;
import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;

public class XMLUtil {

    /**
     * Parses a file found on the class path.
     */
    public static Document parseByFileName(String fileName) {
        // The resource is looked up through the class loader that loaded ClassUtil, not the
        // thread's context loader, and the name takes no leading slash.
        try (InputStream in = ClassUtil.class.getClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                throw new ConfigurationException("not found on the class path: " + fileName);
            }
            return new SAXReader().read(in);
        } catch (ConfigurationException e) {
            // Rethrown unchanged so the not-found message is not wrapped as a parse failure by the
            // catch below.
            throw e;
        } catch (Exception e) {
            throw new ConfigurationException("could not parse " + fileName, e);
        }
    }

    /**
     * Parses a file by its path.
     */
    public static Document parseByPath(String path) {
        try {
            // A missing file shows up here too, as a parse failure whose message names the path.
            return new SAXReader().read(new File(path));
        } catch (Exception e) {
            throw new ConfigurationException("could not parse " + path, e);
        }
    }

    private XMLUtil() {
    }
}
