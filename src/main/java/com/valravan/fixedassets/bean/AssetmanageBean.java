/*
 * Wraps a list, Data, of department records with the same fields as AssetdivisionBean's records,
 * linked into a tree by ParentID and Levels; every value is a string.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetmanageBean {
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//部门代号（唯一标识）
		public String bm_id;
		//简码
		public String bm_pym;
		//部门简称
		public String bm_short;
		//层次级数
		public String Levels;
		//数据是否删除
		public String sys_del;
		//数据写入时间
		public String sys_date;
		//备注
		public String comment;
		//父编号
		public String ParentID;
		//部门名称
		public String bm_name;
	}
	public List<Infos> Data;
}
