/*
 * Wraps a list, Data, of coded items, each with a code FID, its name FName and a type FType, all
 * strings.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetoriginBean {
	public class Infosorigin implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public String Flag;
		//编码
		public String FID;
		//项目类型编码名
		public String FName;
		//项目类型
		public String FType;
	}
	public List<Infosorigin> Data;
}
