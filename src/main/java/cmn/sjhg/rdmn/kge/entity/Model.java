/*
 * Carries one ad as delivered by the server: AdRequests builds each instance with JSON.parseObject
 * from an element of the body's ads array and then overwrites adType with "ts". The fields are
 * plain values behind getters and setters with no checks, so a field never set keeps its Java
 * default, null for strings and 0 for numbers. Of all these fields, sendCount reads only token
 * when it builds a report.
 */
package cmn.sjhg.rdmn.kge.entity;

import java.io.Serializable;

/**
 * 数据模型
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class Model implements Serializable {
	
	// Copied unchanged into each CountModel that sendCount builds for this ad.
	private String token; // 标识
	
	// Both parsers overwrite this with Type.TS's value "ts", so an adType present in the JSON does
	// not survive parsing.
	private String adType; // 广告类型
	
	// Kept as a plain string; ComeFrom.get can map a code such as "30" back to SHORTCUT, and
	// anything it does not know maps to UNKNOW.
	private String comefrom; // 入口
	
	private String logo; // 广告小图标
	
	private String imgUrl; // 图片地址
	
	private String appName; // 程序名称
	
	private String clickUrl; // 点击跳转链接
	
	private String desc; // 描述
	
	private String adUrl; // 广告链接
	
	private String versionName; // 版本名称
	
	private int adappid; // apk文件id
	
	private String pkgName; // 包名称
	
	private String fileUrl; // apk文件下载地址
	
	private int adcodeid; // 发布广告id
	
	private int positionFlag; // 广告位置标记
	
	private int iconColor; // 图标背景色
	
	private int downFlag; // 下载标记
	
	// Three separate progress slots; nothing here relates them to each other or limits their
	// range.
	private int downProgress1; // 第一次下载进度
	
	private int downProgress2; // 第二次下载进度
	
	private int downProgress3; // 第三次下载进度
	
	private int threadNumber; // 线程个数
	
	private int install; // 安装标记
	
	// A string, while install just below is an int; neither field is set from the other anywhere
	// here.
	private String isInstall; // 是否安装
	
	private String installTime; // 安装时间
	
	private long delayTime; // 延迟时间
	
	private String fileSize; // 文件大小
	
	public String getAdType() {
		return adType;
	}
	
	public String getAdUrl() {
		return adUrl;
	}
	
	public int getAdappid() {
		return adappid;
	}
	
	public int getAdcodeid() {
		return adcodeid;
	}
	
	public String getAppName() {
		return appName;
	}
	
	public String getClickUrl() {
		return clickUrl;
	}
	
	public String getComefrom() {
		return comefrom;
	}
	
	public long getDelayTime() {
		return delayTime;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public int getDownFlag() {
		return downFlag;
	}
	
	public int getDownProgress1() {
		return downProgress1;
	}
	
	public int getDownProgress2() {
		return downProgress2;
	}
	
	public int getDownProgress3() {
		return downProgress3;
	}
	
	public String getFileSize() {
		return fileSize;
	}
	
	public String getFileUrl() {
		return fileUrl;
	}
	
	public int getIconColor() {
		return iconColor;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}
	
	public int getInstall() {
		return install;
	}
	
	public String getInstallTime() {
		return installTime;
	}
	
	public String getIsInstall() {
		return isInstall;
	}
	
	public String getLogo() {
		return logo;
	}
	
	public String getPkgName() {
		return pkgName;
	}
	
	public int getPositionFlag() {
		return positionFlag;
	}
	
	public int getThreadNumber() {
		return threadNumber;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getVersionName() {
		return versionName;
	}
	
	// Called by parseAds and parseIcons right after deserialization, which is why adType always
	// ends up "ts" for parsed ads.
	public void setAdType(String adType) {
		this.adType = adType;
	}
	
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	
	public void setAdappid(int adappid) {
		this.adappid = adappid;
	}
	
	public void setAdcodeid(int adcodeid) {
		this.adcodeid = adcodeid;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
	
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	
	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setDownFlag(int downFlag) {
		this.downFlag = downFlag;
	}
	
	public void setDownProgress1(int downProgress1) {
		this.downProgress1 = downProgress1;
	}
	
	public void setDownProgress2(int downProgress2) {
		this.downProgress2 = downProgress2;
	}
	
	public void setDownProgress3(int downProgress3) {
		this.downProgress3 = downProgress3;
	}
	
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	
	public void setIconColor(int iconColor) {
		this.iconColor = iconColor;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	public void setInstall(int install) {
		this.install = install;
	}
	
	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}
	
	public void setIsInstall(String isInstall) {
		this.isInstall = isInstall;
	}
	
	public void setLogo(String logo) {
		this.logo = logo;
	}
	
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	
	public void setPositionFlag(int positionFlag) {
		this.positionFlag = positionFlag;
	}
	
	public void setThreadNumber(int threadNumber) {
		this.threadNumber = threadNumber;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
