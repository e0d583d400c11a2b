/*
 * Payload of the data sync answer: lists of areas, circles, directory entries and settings, plus
 * the latest app version, each a plain field with a getter and a setter. It doesn't extend
 * BaseResult, so it has no status or message of its own. Any of these fields stays null when it is
 * never set.
 */
package com.solririo.customer.api.result;

import com.solririo.customer.pojo.AppVersion;
import com.solririo.customer.pojo.SysArea;
import com.solririo.customer.pojo.SysCircle;
import com.solririo.customer.pojo.SysDirectory;
import com.solririo.customer.pojo.SysSettings;

import java.util.List;

/**
 * 数据同步应答的内容：上次同步后有变化的本地表数据和最新版本
 */
public class Synchro {

	private List<SysArea> sysAreaList;
	private List<SysCircle> sysCircleList;
	private List<SysDirectory> sysDirectoryList;
	private List<SysSettings> sysSettingsList;
	/**
	 * Holds a single AppVersion despite the plural field name.
	 */
	private AppVersion sysVersions;

	public List<SysArea> getSysAreaList() {
		return sysAreaList;
	}

	public void setSysAreaList(List<SysArea> sysAreaList) {
		this.sysAreaList = sysAreaList;
	}

	public List<SysCircle> getSysCircleList() {
		return sysCircleList;
	}

	public void setSysCircleList(List<SysCircle> sysCircleList) {
		this.sysCircleList = sysCircleList;
	}

	public List<SysDirectory> getSysDirectoryList() {
		return sysDirectoryList;
	}

	public void setSysDirectoryList(List<SysDirectory> sysDirectoryList) {
		this.sysDirectoryList = sysDirectoryList;
	}

	public List<SysSettings> getSysSettingsList() {
		return sysSettingsList;
	}

	public void setSysSettingsList(List<SysSettings> sysSettingsList) {
		this.sysSettingsList = sysSettingsList;
	}

	public AppVersion getSysVersions() {
		return sysVersions;
	}

	public void setSysVersions(AppVersion sysVersions) {
		this.sysVersions = sysVersions;
	}
}
