package com.ixrevo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a domain, with the style sheets and scripts its units ask for.
 */
public class Page {

    private final String domain;

    private final List<String> cssPaths = new ArrayList<String>();

    private final List<String> topJsPaths = new ArrayList<String>();

    private final List<String> bottomJsPaths = new ArrayList<String>();

    public Page(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void addCssPath(String path) {
        cssPaths.add(path);
    }

    public void addTopJsPath(String path) {
        topJsPaths.add(path);
    }

    public void addBottomJsPath(String path) {
        bottomJsPaths.add(path);
    }
}
