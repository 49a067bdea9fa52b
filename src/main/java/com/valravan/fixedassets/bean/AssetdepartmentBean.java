/*
 * Wraps a list, Data, of records that each pair a level value JL with its identifier JLID, plus a
 * Flag string.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetdepartmentBean {
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public String Flag;
		//级数
		public String JL;
		//人员部门ID
		public String JLID;
	}
	public List<Infos> Data;
}
