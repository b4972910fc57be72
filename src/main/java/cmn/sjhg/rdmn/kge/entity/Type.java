/*
 * Ad kinds, each toString giving its lowercase code; get reverses it, so "ps" gives PS, and null
 * or any other text gives UNKNOWN.
 */
package cmn.sjhg.rdmn.kge.entity;

/**
 * 广告类型
 */
public enum Type {
	
	/** 快捷图标 */
	TS("ts"),
	
	/** 窗口 */
	PS("ps"),
	
	/** 未知 */
	UNKNOWN("unknown");
	
	String value;
	
	Type(String value) {
		this.value = value;
	}
	
	public static Type get(String type) {
		return TS.toString().equals(type) ?
				TS : PS.toString().equals(type) ? PS : UNKNOWN;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
