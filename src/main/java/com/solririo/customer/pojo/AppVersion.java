/*
 * Bean of the latest version's data: version name, code, lowest allowed code, update description
 * and path, each with a getter and setter.
 */
package com.solririo.customer.pojo;

/**
 * 最新版本信息
 */
public class AppVersion {

	private String version;
	/**
	 * The int fields read 0 until set.
	 */
	private int versionCode;
	// 低于此版本号须强制更新
	private int lowestVersion;
	private String updateDesc;
	private String path;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getLowestVersion() {
		return lowestVersion;
	}

	public void setLowestVersion(int lowestVersion) {
		this.lowestVersion = lowestVersion;
	}

	public String getUpdateDesc() {
		return updateDesc;
	}

	public void setUpdateDesc(String updateDesc) {
		this.updateDesc = updateDesc;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
