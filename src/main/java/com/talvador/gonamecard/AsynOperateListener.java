package com.talvador.gonamecard;

// 异步操作监听接口
public interface AsynOperateListener
{
	/**
	 * 操作开始接口
	 * 
	 * @param objData
	 * @param objHost
	 */
	void onStart(Object objData, Object objHost);

	/**
	 * 操作处理接口
	 * 
	 * @param objData
	 * @param objHost
	 */
	void onProcess(Object objData, Object objHost);

	/**
	 * 操作结束接口
	 * 
	 * @param objData
	 * @param objHost
	 * @param bSuccess
	 */
	void onEnd(Object objData, Object objHost, boolean bSuccess);

}
