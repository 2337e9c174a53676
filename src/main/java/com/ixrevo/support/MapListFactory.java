package com.ixrevo.support;

import com.ixrevo.MapList;
import com.ixrevo.context.ActionContext;

/**
 * Gives the rows of a chart's data. Applications implement it and name the class in a chart's
 * settings (data mode 2); it needs a public no-argument constructor.
 */
public interface MapListFactory {

    MapList getMapList(ActionContext ac) throws Exception;
}
