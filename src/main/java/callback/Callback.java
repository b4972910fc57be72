package callback;

/**
 * 回调接口
 */
public interface Callback {

	/** 开始 */
	void onStart();
	
	/** 结束 */
	void onStop();
}
