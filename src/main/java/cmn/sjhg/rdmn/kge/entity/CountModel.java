/*
 * Holds one report record, with ad token, ad type, report type and source all as plain strings,
 * which sendCount fills from the enums' toString codes and posts as an element of the data array,
 * and which the pending store in SdkInitializer.dbHelper saves and returns.
 */
package cmn.sjhg.rdmn.kge.entity;

import java.io.Serializable;

/**
 * 数据上报模型
 */
@SuppressWarnings({"WeakerAccess"})
public class CountModel implements Serializable {
	
	/** 标识 */
	private String token;
	
	/** 广告类型 */
	private String adType;
	
	/** 上报类型 */
	private String countType;
	
	/** 来源 */
	private String source;
	
	/**
	 * 取得广告类型
	 * @return 广告类型
	 */
	public String getAdType() {
		return adType;
	}
	
	/**
	 * 取得上报类型
	 * @return 上报类型
	 */
	public String getCountType() {
		return countType;
	}
	
	/**
	 * 取得来源
	 * @return 来源
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * 取得标识
	 * @return 标识
	 */
	public String getToken() {
		return token;
	}
	
	/** 设置广告类型 */
	public void setAdType(String adType) {
		this.adType = adType;
	}
	
	/** 设置上报类型 */
	public void setCountType(String countType) {
		this.countType = countType;
	}
	
	/** 设置来源 */
	public void setSource(String source) {
		this.source = source;
	}
	
	/** 设置标识 */
	public void setToken(String token) {
		this.token = token;
	}
	
	// Prints all four fields, with unset ones shown as null, for logging.
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("CountModel{");
		sb.append("token='").append(token).append('\'');
		sb.append(", adType='").append(adType).append('\'');
		sb.append(", countType='").append(countType).append('\'');
		sb.append(", source='").append(source).append('\'');
		sb.append('}');
		
		return sb.toString();
	}
}
