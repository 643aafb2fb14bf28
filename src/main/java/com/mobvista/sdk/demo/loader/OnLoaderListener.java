package com.mobvista.sdk.demo.loader;

/**
 * reqCode is the value passed to startLoad. Finish and error arrive on the main thread, and cancel
 * on the thread that called stopLoad.
 */
public interface OnLoaderListener {

	/**
	 * 加载完成
	 * 
	 * @param reqCode
	 *                  Indication code .
	 * @param result
	 *                  Comeback from server.
	 */
	public void OnLoaderFinish(int reqCode, Object result);

	/**
	 * 加载出错
	 * 
	 * @param reqCode
	 *                  Indication code .
	 * @param errMsg
	 *                  Error message .
	 */
	public void OnLoaderError(int reqCode, String errMsg);

	/***
	 * 加载主动取消
	 * 
	 * @param reqCode
	 *                  Indication code .
	 */
	public void OnLoaderCancel(int reqCode);

}
