package com.solririo.customer.pojo;

/**
 * Public fields with no validation; gender and isdefault rely on the 0/1 codes noted beside them.
 */
public class Address {
	public long id;      		//地址Id
	public long memid; 			//用户Id
	public int areaid;    //所在地区Id
	public String collectpeople;  //收件人
	public int gender;  //性别 0 ：男    1 ：女
	public String collectphone;          //电话
	public String collectaddress;     //详细地址
	public String createtime;     //添加（更新）时间
	public int isdefault;       //是否为默认地址 0 否   1 是
	public double lat;   //纬度
	public double lon;   //经度
	public String city;   //城市

}
