/*
 * Wraps a list, Data, of permission rows, one for each user number, module, window, function and
 * operation. Each row holds integer flags for access, view, save, check and print.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class QuanBean {
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public int id;
		//员工号
		public String yh_no;
		//模块名
		public String kind;
		//窗口名
		public String windowname;
		//功能名
		public String functionname;
		//链接按钮名称
		public String operation;
		//访问权限
		public int accessright;
		//可查看
		public int viewflag;
		//可存储
		public int saveflag;
		//可审核
		public int checkflag;
		//可打印
		public int printflag;
	}
	public List<Infos> Data;
}
