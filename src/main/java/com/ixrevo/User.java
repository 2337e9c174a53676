package com.ixrevo;

import com.ixrevo.framework.action.ActionMapping;

import java.io.Serializable;

/**
 * <b>功能说明：</b> 定义用户接口
 * 
 * <br>
 * <b>类路径：</b> com.ixrevo.User
 */

public interface User extends Serializable
{
    /**
     * 获取用户ID
     * 
     * @return 用户ID
     */
    public String getId();

    /**
     * 获取用户名称
     * 
     * @return 用户名称
     */
    public String getName();

    /**
     * 获取部门ID
     * 
     * @return 部门ID
     */
    public String getOrgId();

    /**
     * 获取扩展属性
     * 
     * @param attributeId
     *            扩展属性ID
     * 
     * @return 扩展属性值
     */
    public String get(String attributeId);

    /**
     * 设置扩展属性
     * 
     * @param attributeId
     *            扩展属性ID
     * @param value
     *            扩展属性值
     */
    public void set(String attributeId, String value);

    /**
     * 获取用户所有角色ID
     * 
     * @return 角色ID数组
     */
    public String[] getAllRoles();

    /**
     * 判断用户是否为指定的角色
     * 
     * @param roleId
     *            角色ID
     * 
     * @return 用户是否为指定的角色
     */
    public boolean containsRole(String roleId);

    /**
     * 获取用户所在的所有组的ID
     * 
     * @return 组ID数组
     */
    public String[] getGroups();

    /**
     * 判断用户是否在指定的组中
     * 
     * @param groupId
     *            组ID
     * 
     * @return 用户是否在指定的组中
     */
    public boolean containsGroup(String groupId);

    /**
     * 判断用户是否拥有功能单元的权限
     * 
     * @param aclId
     *            权限表ID
     * @param aclItemId
     *            权限项目ID
     * @param resourceId
     *            资源ID
     * @return 用户是否拥有功能单元的权限
     */
    public boolean hasUnitPrivilege(String aclId, String aclItemId,
            String resourceId);

    /**
     * 判断用户是否拥有功能动作的权限
     * 
     * @param am
     *            功能动作映射
     * @return 用户是否拥有功能动作的权限
     */
    public boolean hasActionPrivilege(ActionMapping am);

    /**
     * 判断用户是否拥有功能元素的权限(岗位)
     * 
     * @param element
     *            功能元素
     * @return 用户是否拥有功能元素的权限(岗位)
     */
    public boolean hasElementPrivilege(Element element);

    /**
     * 判断用户是否拥有指定数据的权限
     * 
     * @param dataCode
     *            数据编码
     * @return 用户是否拥有指定数据的权限
     */
    public boolean hasDataPrivilege(String dataCode);

    /**
     * 判断用户是否拥有指定框架节点的权限
     * 
     * @param menuId
     *            框架节点编码
     * @return 用户是否拥有指定框架节点的权限
     */
    public boolean hasNodePrivilege(String menuId);
}
