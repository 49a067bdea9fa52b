/*
 * Wraps a list, Data, of usage records for a fixed asset, tied to it by ZCID and carrying user,
 * department, location and usage-nature names. Dates are strings, while CID, CHECKED, FLAG, JZ and
 * XJZJ are doubles, so compare those as numbers and not as text.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class VersionBean {
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public int SID;
		//固定资产ID
		public String ZCID;
		public double CID;
		public String SYID;
		public String SYBZ;
		//使用人
		public String SYR;
		public String BGR;
		//使用性质
		public String SYXZMC;
		public String BGRM;
		//部门
		public String SYBM;
		//部门名称
		public String SYBMMC;
		//使用人名称
		public String SYRM;
		public String QBR;
		public String QBRM;
		public String QSDATE;
		public String QBDATE;
		public String ZZDATE;
		public String ADDDATE;
		public String ADDER;
		public String CHECKER;
		public double CHECKED;
		public double FLAG;
		//存放位置
		public String CFWZMC;
		public double JZ;
		public double XJZJ;
	}
	public List<Infos> Data;
}
