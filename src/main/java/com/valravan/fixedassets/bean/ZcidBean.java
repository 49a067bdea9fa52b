/*
 * Flat service response with the same fields as AssetnumBean; Data holds the usage information as
 * one string.
 */
package com.valravan.fixedassets.bean;

public class ZcidBean {
	//结构名称
	public String SrvCls;
	public String SrvFunc;
	//传递给接口的数据,登录时为空
	public String StrPlusKey;
	public String Success;
	public String Error;
	//使用情况信息
	public String Data;
}
