/*
 * Holds one template file name as an implicitly public static final constant.
 */
package com.talvador.gonamecard.constant;

public interface ResourceConstant {

	/**
	 * 联系人名片所用的模板，不在新建名片的模板列表中显示
	 */
	String CONTACT_DEFAULT_TEMP_NAME = "temp_cute_0_conf.xml";
}
