/*
 * Wraps a list, Data, of person records with the same fields as AssetemployBean's records. All of
 * them are strings, so dates, the deletion flag and the rebate percentage need parsing before use.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetkeeperBean {
	public class Infoskeeper implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		// (员工ID)
		public String em_id;
		// 员工名称
		public String em_name;
		// 居民身份证号
		public String em_code;
		// 部门名称  
		public String bm_name;
		// 职务名称
		public String duty_name;
		// 联系电话
		public String em_tel;
		// 联系地址
		public String em_address;
		// 出生日期
		public String em_birth;
		// 数据写入时间
		public String sys_date;
		// 数据删除标识
		public String sys_del;
		// 返点ID
		public String rebate_id;
		// 返点百分比
		public String rebate_percent;
		// 员工名称拼音码
		public String em_pym;
		// 备注
		public String comment;
	}
	/**
	 * Stays null until assigned, because nothing in this class creates the list.
	 */
	public List<Infoskeeper> Data;
}
