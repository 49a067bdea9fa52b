package com.valravan.fixedassets.bean;

public class DeleteBean {
	//记录的状态（1成功，其他数字失败）
	public String Success;
	//接口类名
	public String SrvCls;
	//接口的成员函数
	public String SrvFunc;
	//传递给接口的数据
	public String StrPlusKey;
	//传入服务器的数据（如果正确，将表示正确的数据）
	public String Data;
	//接口返回的错误信息
	public String Error;
}
