/*
 * Enumerates where an ad action started, each constant carrying the two-digit code that toString
 * returns and that sendCount and buildCommonParams send as the source.
 */
package cmn.sjhg.rdmn.kge.entity;

/**
 * 入口
 */
public enum ComeFrom {
	/** 未知 */
	UNKNOW("10"),
	
	/** 软件内部 */
	INAPP("11"),
	
	/** 软件外部 */
	OUTAPP("12"),
	
	/** 退出 */
	EXIT("13"),
	
	/** 窗口 */
	WINDOW("14"),
	
	/** 触发提醒 */
	TRIGGER_REMIND("15"),
	
	/** 定时提醒 */
	TIMING_REMIND("16"),
	
	/** 定时推送 */
	TIMING_PUSH("21"),
	
	/** 跟随推送 */
	FOLLOW_PUSH("22"),
	
	/** 快捷方式 */
	SHORTCUT("30");
	
	private String value;
	
	/**
	 * 创建枚举
	 * @param value 枚举对应的字符串
	 */
	ComeFrom(String value) {
		this.value = value;
	}
	
	/**
	 * 取得入口
	 * @param flag 入口标签
	 * @return 入口
	 */
	public static ComeFrom get(String flag) {
		// Compares flag with each code from "11" to "30" in turn; get("21") gives TIMING_PUSH,
		// while null, "10" or any unknown text falls through to UNKNOW.
		return ComeFrom.INAPP.toString().equals(flag) ? ComeFrom.INAPP :
			ComeFrom.OUTAPP.toString().equals(flag) ? ComeFrom.OUTAPP :
			ComeFrom.EXIT.toString().equals(flag) ? ComeFrom.EXIT :
			ComeFrom.WINDOW.toString().equals(flag) ? ComeFrom.WINDOW :
			ComeFrom.TRIGGER_REMIND.toString().equals(flag) ? ComeFrom.TRIGGER_REMIND :
			ComeFrom.TIMING_REMIND.toString().equals(flag) ? ComeFrom.TIMING_REMIND :
			ComeFrom.TIMING_PUSH.toString().equals(flag) ? ComeFrom.TIMING_PUSH :
			ComeFrom.FOLLOW_PUSH.toString().equals(flag) ? ComeFrom.FOLLOW_PUSH :
			ComeFrom.SHORTCUT.toString().equals(flag) ? ComeFrom.SHORTCUT : ComeFrom.UNKNOW;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
