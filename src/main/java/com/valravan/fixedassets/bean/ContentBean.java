package com.valravan.fixedassets.bean;

import java.io.Serializable;
import java.util.List;

public class ContentBean {
	/**
	 * Same fields as ContentedBean.Infos. The counts nums, old_num and pd_num are int and read 0
	 * when unset, while money and old_momey stay as text.
	 */
	public class Infos implements Serializable{
		private static final long serialVersionUID = -1136692895264737183L;
		//照片BASE64定位代码
		public String fid;
		//固定资产ID
		public String zcid;
		//资产编码
		public String sid;
		//资产编号
		public String zcbh;
		//资产名称
		public String zcmc;
		//部门
		public String sybm;
		//部门名称
		public String sybmmc;
		//使用人
		public String syr;
		//使用人名称
		public String syrm;
		//片数
		public int nums;
		//金额
		public String money;
		//存放位置
		public String cfwzmc;
		//资产类别编码
		public String zclbid;
		//二维码或条形码
		public String txm;
		//备注
		public String bz;
		//资产类别
		public String zclbmc;
		//数量
		public int old_num;
		//旧金额
		public String old_momey;
		//盘点编号
		public String pdbh;
		//盘点执行时间
		public String pd_date;
		//记录
		public String jl;
		//盘点数量
		public int pd_num;
		//盘点数量的字符表示
		public String pd_num_str;
		//盘点状态（0已盘点1盘点中2停止盘点）
		public String pd_status;
		//盘盈py盘亏pk现场接受sc部分接收
		public String suggestion;
		//备注
		public String reason;
		public String mxid;
		//使用性质
		public String syxzmc;
	}
	public List<Infos> Data;
}
