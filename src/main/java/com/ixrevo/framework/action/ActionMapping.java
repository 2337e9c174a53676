package com.ixrevo.framework.action;

/**
 * The mapping of a function action, whose privilege User.hasActionPrivilege answers. The actions
 * themselves are not part of this module.
 */
public class ActionMapping {
}
