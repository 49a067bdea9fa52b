/*
 * Flat service response with the same fields as AssetnumBean; Data carries the login outcome and
 * its reason as text.
 */
package com.valravan.fixedassets.bean;

public class AssetresultBean {
	//结构名称
	public String SrvCls;
	public String SrvFunc;
	//传递给接口的数据
	public String StrPlusKey;
	public String Success;
	public String Error;
	//判断是否登录成功以及原因
	public String Data;
}
