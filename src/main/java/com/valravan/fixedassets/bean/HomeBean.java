package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean {
	/**
	 * Prices are double and NUMS is int, so all of them read 0 when unset. Double arithmetic can
	 * round money values.
	 */
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//标志
		public String FID;
		//资产ID
		public String ZCID;
		public String YTID;
		//使用部门编码
		public String GLBM;
		//使用部门
		public String GLBMMC;
		//财务部门
		public String BTBH;
		//资产类别
		public String ZCLB;
		//资产分类
		public String ZCLYMC;
		//资产编号
		public String ZCBH;
		//品名
		public String ZCMC;
		//规格
		public String GG;
		//件数
		public int NUMS;
		//计量
		public String JL;
		//成本价
		public double MRPRICE;
		/**
		 * Kept as text with no date format enforced.
		 */
		public String BJDATE;
		//主计量价格
		public double CJPRICE;
		//标准价格
		public double YJPRICE;
		public double ZZPRICE;
		public double ZJL;
		public String STATUS;
		public double YGPRICE;
		//备注
		public String BZ;
		//照片名称
		public String FJ;
		public String ZCYTMC;
		//编码
		public String TXM;
		//资产类别名称
		public String ZCLBMC;
	}
	public List<Infos> Data;
}
