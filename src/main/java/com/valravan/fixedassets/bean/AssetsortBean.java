/*
 * Wraps a list, Data, of asset category records with the same fields as AssetBean's records, each
 * pointing to its parent category through ParentID.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetsortBean {
	public class Infossort implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public String Flag;
		//资产类别代号（唯一标识）
		public String LBID;
		//父编号
		public String ParentID;
		//简码
		public String JM;
		//层次级数
		public String Levels;
		//备注
		public String BZ;
		//资产类别
		public String ZCLB;
	}
	public List<Infossort> Data;
}
