/*
 * Flat service response: the called class and function, the key sent, success and error text, and
 * a single Data string.
 */
package com.valravan.fixedassets.bean;

public class AssetnumBean {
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
