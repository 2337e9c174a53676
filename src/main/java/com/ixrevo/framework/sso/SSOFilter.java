package com.ixrevo.framework.sso;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Loads the SSO settings when the web app starts and lets every SSO check each request. It must
 * start after the home path is set, which StartListener does first.
 */
public class SSOFilter implements Filter {

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        SSOUtil.load();
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        SSOUtil.check((HttpServletRequest) request, (HttpServletResponse) response);
        chain.doFilter(request, response);
    }

    @Override
    public void destroy() {
    }
}
