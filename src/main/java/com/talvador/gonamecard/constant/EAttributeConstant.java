/*
 * Interface fields are implicitly public static final, so implementers use these codes
 * unqualified.
 */
package com.talvador.gonamecard.constant;

/**
 * 名片元素类型
 */
public interface EAttributeConstant {

	int TYPE_MOBILE = 201;
	int TYPE_NAME = 204;
	int TYPE_EMAIL = 205;
	int TYPE_HEADICON = 215;
	int TYPE_SOCIAL = 216;
}
