/*
 * Serializable address record with public fields for province, city and district names and ids,
 * latitude, longitude, area code and free-text address, with no behavior.
 */
package com.peltebex.halomerchant.basebean;

import java.io.Serializable;

public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1l;
	public String district_name;
	public String district_id;
	public String city_id;
	public String province_name;
	public double lng ;//经度
	public String desc ;
	public String citycode ;
	public double lat;//纬度
	public String adCode ;//区域编码
	public String city_name ;
	public String country ;
	public String address ;
	public String province_id;
}
