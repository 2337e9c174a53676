package com.ixrevo.support;

import com.ixrevo.context.ActionContext;

/**
 * Gives the SQL of a chart's data. Applications implement it and name the class in a chart's
 * settings (data mode 0); it needs a public no-argument constructor.
 */
public interface SqlProvider {

    String getSql(ActionContext ac) throws Exception;
}
