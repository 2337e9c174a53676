package com.ixrevo.framework;

import com.ixrevo.Path;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the framework with the web app: sets the root path and the home path.
 */
public class StartListener implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent event) {
        Path.setRootPath(event.getServletContext().getRealPath("/"));
        Path.setHomePath();
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
    }
}
