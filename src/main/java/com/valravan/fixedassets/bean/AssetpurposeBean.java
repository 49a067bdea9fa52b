/*
 * Wraps a list, Data, of purpose records that pair the purpose text YT with its code YTID and
 * short code JM.
 */
package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class AssetpurposeBean {
	public class Infosuse implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//数据标识
		public String Flag;
		//用途
		public String YT;
		//编码
		public String YTID;
		//简码
		public String JM;
	}
	public List<Infosuse> Data;
}
