/*
 * Names the report kinds; toString gives the lowercase word sent as countType, e.g. CLICK gives
 * "click".
 */
package cmn.sjhg.rdmn.kge.entity;

/**
 * 上报类型
 */
public enum CountType {
	
	/** 显示 */
	SHOW("show"),
	
	/** 点击 */
	CLICK("click"),
	
	/** 下载 */
	DOWNLOAD("download"),
	
	/** 安装 */
	INSTALL("install"),
	
	/** 卸载 */
	UNINSTALL("uninstall");
	
	private String value;
	
	CountType(String value) {
		this.value = value;
	}
	
	@Override
	public final String toString() {
		return value;
	}
}
