/*
 * Maps a scale device as a JPA entity. It holds how to reach the scale (store, number, address,
 * port, connection type), what it is (type, sub-type, category) and which departments and PLU
 * groups it is assigned to. It also carries several Short status flags and the values last read
 * from the device, such as counts, capacities, versions and calibration. Every link to another
 * entity is loaded eagerly, so reading one Scale also reads its type, its category and both
 * assignment sets. ScaleOnlineLog and TaskTransLogDetail point back to it.
 */
package com.mt.mtstar.domain.entity;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A scale (device) with its connection data, assignment, status flags and the device status last read.
 */
@Entity
public class Scale {
	@Id
	private String id;
	/**
	 * storeNo is text while scaleNo is numeric. This class declares no unique constraint on the
	 * pair.
	 */
	private String storeNo;
	private Integer scaleNo;
	/**
	 * The address and the port are kept apart. The port is a boxed Integer, so it can be null and
	 * must be checked before unboxing.
	 */
	private String scaleIp;
	private Integer scalePort;
	/**
	 * Eager many-to-one link, so the ScaleType row is read together with the scale.
	 * TaskTransLogDetail has its own scaleType column, so changing this one later leaves existing
	 * detail rows unchanged.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private ScaleType scaleType;
	private String subType;
	private String wanCustomerNo;
	private Integer connType;
	private Integer folderNo;
	/**
	 * These flags are Short rather than boolean. Each can be null as well as hold any numeric
	 * code, and no values are checked in this class.
	 */
	private Short isEnabled;
	private Short onlineStatus;
	private Short isTransmit;
	private Short isIdentified;
	private Short monitorFlag;
	/**
	 * Each Date here is mapped as TIMESTAMP, so the time of day is kept as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date checkDatetime;
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastLogonTime;
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastLogoffTime;
	/**
	 * The field name itself begins with "get", so its accessors are getGetInfoDatetime and
	 * setGetInfoDatetime.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date getInfoDatetime;
	/**
	 * The join table Scale_Dept, with columns scale_id and dept_id, holds the assignment. As a
	 * Set, equal Dept objects appear only once, which depends on Dept's equals and hashCode. The
	 * field starts as an empty HashSet, so getDepts returns null only after setDepts(null).
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Scale_Dept", joinColumns = @JoinColumn(name = "scale_id"), inverseJoinColumns = @JoinColumn(name = "dept_id"))
	private Set<Dept> depts = new HashSet<>();
	/**
	 * Built the same way as depts, through Scale_PluGroup and the column pluGroup_id. Both eager
	 * sets are loaded every time a scale is read.
	 */
	@ManyToMany(fetch = FetchType.EAGER)
	@JoinTable(name = "Scale_PluGroup", joinColumns = @JoinColumn(name = "scale_id"), inverseJoinColumns = @JoinColumn(name = "pluGroup_id"))
	private Set<PluGroup> pluGroups = new HashSet<>();
	/**
	 * Eager many-to-one link to Category. The join column is nullable by default, so a scale can
	 * exist without a category.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private Category category;
	private String mac;
	/**
	 * printLen is stored as text, not as a number.
	 */
	private String printLen;
	private String softVersion;
	/**
	 * Used counts and capacities are separate nullable Integers, and nothing here ties them
	 * together. For example, finding free space as pluCapacity - usedPluCount (8000 - 7500 = 500)
	 * needs a null check on both first, since unboxing null throws.
	 */
	private Integer usedPluCount;
	private Integer usedEtCount;
	private Integer pluCapacity;
	private Integer etCapacity;
	/**
	 * presetkeyImageMissed is a String, not a flag, so it can hold more than yes or no.
	 */
	private String presetkeyImageMissed;
	private String countryInfo;
	private String regionInfo;
	private String imageVersion;
	private String lpsTps;
	private String ucid;
	private String openmarketChainstore;
	private String serialNo;
	private Integer calibrationCount;
	/**
	 * calibrationDate is a String, not a temporal column. No date format is enforced, and the
	 * values sort as text.
	 */
	private String calibrationDate;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public Integer getScaleNo() { return scaleNo; }
	public void setScaleNo(Integer scaleNo) { this.scaleNo = scaleNo; }
	public String getScaleIp() { return scaleIp; }
	public void setScaleIp(String scaleIp) { this.scaleIp = scaleIp; }
	public Integer getScalePort() { return scalePort; }
	public void setScalePort(Integer scalePort) { this.scalePort = scalePort; }
	public ScaleType getScaleType() { return scaleType; }
	public void setScaleType(ScaleType scaleType) { this.scaleType = scaleType; }
	public String getSubType() { return subType; }
	public void setSubType(String subType) { this.subType = subType; }
	public String getWanCustomerNo() { return wanCustomerNo; }
	public void setWanCustomerNo(String wanCustomerNo) { this.wanCustomerNo = wanCustomerNo; }
	public Integer getConnType() { return connType; }
	public void setConnType(Integer connType) { this.connType = connType; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Short getIsEnabled() { return isEnabled; }
	public void setIsEnabled(Short isEnabled) { this.isEnabled = isEnabled; }
	public Short getOnlineStatus() { return onlineStatus; }
	public void setOnlineStatus(Short onlineStatus) { this.onlineStatus = onlineStatus; }
	public Short getIsTransmit() { return isTransmit; }
	public void setIsTransmit(Short isTransmit) { this.isTransmit = isTransmit; }
	public Short getIsIdentified() { return isIdentified; }
	public void setIsIdentified(Short isIdentified) { this.isIdentified = isIdentified; }
	public Short getMonitorFlag() { return monitorFlag; }
	public void setMonitorFlag(Short monitorFlag) { this.monitorFlag = monitorFlag; }
	public Date getCheckDatetime() { return checkDatetime; }
	public void setCheckDatetime(Date checkDatetime) { this.checkDatetime = checkDatetime; }
	public Date getLastLogonTime() { return lastLogonTime; }
	public void setLastLogonTime(Date lastLogonTime) { this.lastLogonTime = lastLogonTime; }
	public Date getLastLogoffTime() { return lastLogoffTime; }
	public void setLastLogoffTime(Date lastLogoffTime) { this.lastLogoffTime = lastLogoffTime; }
	public Date getGetInfoDatetime() { return getInfoDatetime; }
	public void setGetInfoDatetime(Date getInfoDatetime) { this.getInfoDatetime = getInfoDatetime; }
	public Set<Dept> getDepts() { return depts; }
	public void setDepts(Set<Dept> depts) { this.depts = depts; }
	public Set<PluGroup> getPluGroups() { return pluGroups; }
	public void setPluGroups(Set<PluGroup> pluGroups) { this.pluGroups = pluGroups; }
	public Category getCategory() { return category; }
	public void setCategory(Category category) { this.category = category; }
	public String getMac() { return mac; }
	public void setMac(String mac) { this.mac = mac; }
	public String getPrintLen() { return printLen; }
	public void setPrintLen(String printLen) { this.printLen = printLen; }
	public String getSoftVersion() { return softVersion; }
	public void setSoftVersion(String softVersion) { this.softVersion = softVersion; }
	public Integer getUsedPluCount() { return usedPluCount; }
	public void setUsedPluCount(Integer usedPluCount) { this.usedPluCount = usedPluCount; }
	public Integer getUsedEtCount() { return usedEtCount; }
	public void setUsedEtCount(Integer usedEtCount) { this.usedEtCount = usedEtCount; }
	public Integer getPluCapacity() { return pluCapacity; }
	public void setPluCapacity(Integer pluCapacity) { this.pluCapacity = pluCapacity; }
	public Integer getEtCapacity() { return etCapacity; }
	public void setEtCapacity(Integer etCapacity) { this.etCapacity = etCapacity; }
	public String getPresetkeyImageMissed() { return presetkeyImageMissed; }
	public void setPresetkeyImageMissed(String presetkeyImageMissed) { this.presetkeyImageMissed = presetkeyImageMissed; }
	public String getCountryInfo() { return countryInfo; }
	public void setCountryInfo(String countryInfo) { this.countryInfo = countryInfo; }
	public String getRegionInfo() { return regionInfo; }
	public void setRegionInfo(String regionInfo) { this.regionInfo = regionInfo; }
	public String getImageVersion() { return imageVersion; }
	public void setImageVersion(String imageVersion) { this.imageVersion = imageVersion; }
	public String getLpsTps() { return lpsTps; }
	public void setLpsTps(String lpsTps) { this.lpsTps = lpsTps; }
	public String getUcid() { return ucid; }
	public void setUcid(String ucid) { this.ucid = ucid; }
	public String getOpenmarketChainstore() { return openmarketChainstore; }
	public void setOpenmarketChainstore(String openmarketChainstore) { this.openmarketChainstore = openmarketChainstore; }
	public String getSerialNo() { return serialNo; }
	public void setSerialNo(String serialNo) { this.serialNo = serialNo; }
	public Integer getCalibrationCount() { return calibrationCount; }
	public void setCalibrationCount(Integer calibrationCount) { this.calibrationCount = calibrationCount; }
	public String getCalibrationDate() { return calibrationDate; }
	public void setCalibrationDate(String calibrationDate) { this.calibrationDate = calibrationDate; }
}
