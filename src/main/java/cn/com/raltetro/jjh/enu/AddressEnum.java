package cn.com.raltetro.jjh.enu;

/**
 * Constant names are lowercase field names, so name() returns them exactly as written. Renaming a
 * constant changes that string.
 */
public enum AddressEnum {
	/**
	 * 收货地址ID
	 */
	addrid, 
	/**
	 * 收货人 
	 */
	name, 
	/**
	 * 详细地址
	 */
	address, 
	/**
	 * 邮编
	 */
	zip, 
	/**
	 * 手机
	 */
	phone,
	/**
	 * 是否默认地址
	 */
	is_default,
	/**
	 * 省
	 */
	 province, 
	/**
	 * 市
	 */
	 city, 
	/**
	 * 区
	 */
	 region
	
}
