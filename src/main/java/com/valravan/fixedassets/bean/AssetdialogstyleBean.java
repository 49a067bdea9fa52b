/*
 * Wraps a list, Data, of storage location records; YGId and CID carry the hierarchy information
 * given in their comments, and every value is a string.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetdialogstyleBean {
	public class Infosstyle implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public String Flag;
		//存放位置ID
		public String CFWZ;
		//依归编号（表示唯一对话框支持层次级数）
		public String YGId;
		//层次级数
		public String CID;
		//简码
		public String JM;
		//备注
		public String BZ;
	}
	public List<Infosstyle> Data;
}
