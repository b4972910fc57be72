package cmn.sjhg.rdmn.kge.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 数据模型
 */
@SuppressWarnings({"WeakerAccess"})
public class ApkInfos implements Serializable {
	
	// Fixed so serialized instances stay readable when the class changes compatibly.
	private static final long serialVersionUID = 1L;
	
	/** Id */
	private int id;
	
	/** 图标 */
	private Drawable icon;
	
	/** 程序名称 */
	private String appName;
	
	/** 包名称 */
	private String packageName;
	
	/** 安装包文件路径 */
	private String filePath;
	
	/** 文件大小 */
	private String fileSize;
	
	/** 入口 */
	private String comefrom;
	
	/**
	 * 创建数据模型
	 * @param id Id
	 * @param appName 程序名称
	 * @param packageName 包名称
	 * @param icon 图标
	 * @param filePath 安装包文件路径
	 * @param fileSize 文件大小
	 */
	public ApkInfos(int id, String appName, String packageName, Drawable icon, String filePath, String fileSize) {
		// comefrom is not set here and stays null until setComefrom is called.
		this.id = id;
		this.appName = appName;
		this.packageName = packageName;
		this.icon = icon;
		this.filePath = filePath;
		this.fileSize = fileSize;
	}
	
	/**
	 * 取得程序名称
	 * @return 程序名称
	 */
	public String getAppName() {
		return appName;
	}
	
	/**
	 * 获取入口
	 * @return 入口
	 */
	public String getComefrom() {
		return comefrom;
	}
	
	/**
	 * 取得安装包文件路径
	 * @return 安装包文件路径
	 */
	public String getFilePath() {
		return filePath;
	}
	
	/**
	 * 取得文件大小
	 * @return 文件大小
	 */
	public String getFileSize() {
		return fileSize;
	}
	
	/**
	 * 取得图标
	 * @return 图标
	 */
	public Drawable getIcon() {
		return icon;
	}
	
	/**
	 * 取得Id
	 * @return Id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * 取得包名称
	 * @return 包名称
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/** 设置程序名称 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	/** 设置入口 */
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	
	/** 设置安装包文件路径 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	/** 设置文件大小 */
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	
	/** 设置图标 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	/** 设置Id */
	public void setId(int id) {
		this.id = id;
	}
	
	/** 设置包名称 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	// Prints every field, including the icon through its own toString; null fields print as
	// "null".
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ApkInfos{");
		sb.append("id=").append(id);
		sb.append(", appName='").append(appName).append('\'');
		sb.append(", packageName='").append(packageName).append('\'');
		sb.append(", icon=").append(icon);
		sb.append(", filePath='").append(filePath).append('\'');
		sb.append(", fileSize='").append(fileSize).append('\'');
		sb.append(", comefrom='").append(comefrom).append('\'');
		sb.append('}');
		
		return sb.toString();
	}
}
