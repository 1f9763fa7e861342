package com.mt.mtstar.domain.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * PLU (item) data. Every field the import digest reads has a column; price units A to F and the
 * date units and formats reference lookup rows.
 */
@Entity
public class Plu {
	@Id
	private String id;
	private Integer pluNo;
	private String storeNo;
	private Integer deptNo;
	private Integer folderNo;
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;
	private Integer categoryNoA;
	private Integer categoryNoB;
	private Integer categoryNoC;
	private Integer categoryNoD;
	private Integer categoryNoE;
	private String itemNo;
	private String nameTextA;
	private String nameTextB;
	private Integer unitPriceA;
	private Short priceChangeFlagA;
	private Short discountFlagA;
	private Integer pluCountA;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitA;
	private String priceUnitDesA;
	private Integer unitPriceB;
	private Short priceChangeFlagB;
	private Short discountFlagB;
	private Integer pluCountB;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitB;
	private String priceUnitDesB;
	private Integer unitPriceC;
	private Short priceChangeFlagC;
	private Short discountFlagC;
	private Integer pluCountC;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitC;
	private String priceUnitDesC;
	private Integer unitPriceD;
	private Short priceChangeFlagD;
	private Short discountFlagD;
	private Integer pluCountD;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitD;
	private String priceUnitDesD;
	private Integer unitPriceE;
	private Short priceChangeFlagE;
	private Short discountFlagE;
	private Integer pluCountE;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitE;
	private String priceUnitDesE;
	private Integer unitPriceF;
	private Short priceChangeFlagF;
	private Short discountFlagF;
	private Integer pluCountF;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitF;
	private String priceUnitDesF;
	private Integer labelNoA;
	private Integer labelNoB;
	private Integer labelNoC;
	private Integer etNo;
	private Integer tareNoA;
	private Integer groupNo;
	private Integer taxRuleNoA;
	private Integer fixWeight;
	private Integer packedDate;
	private Short isPrintPackedDate;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateUnit packedDateUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateFormat packedDateFormat;
	private Integer sellByDate;
	private Short isPrintSellByDate;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateUnit sellByDateUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateFormat sellByDateFormat;
	private Integer bestBeforeDate;
	private Short isPrintBestBeforeDate;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateUnit bestBeforeDateUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateFormat bestBeforeDateFormat;
	private Short isTraceable;
	private Integer traceNo;
	private Integer priceRuleNo;
	private Integer barcodeNo;
	private Integer nutritionNo;
	private Integer graphicNoA;
	private Integer graphicNoB;
	private Integer graphicNoC;
	private Integer graphicNoD;
	private Integer graphicNoE;
	private Integer graphicNoF;
	@OneToMany(mappedBy = "plu", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy("unitPriceIndex")
	private List<PluStaggerPrice> pluStaggerPrices = new ArrayList<>();

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer getPluNo() { return pluNo; }
	public void setPluNo(Integer pluNo) { this.pluNo = pluNo; }
	public String getStoreNo() { return storeNo; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public Integer getDeptNo() { return deptNo; }
	public void setDeptNo(Integer deptNo) { this.deptNo = deptNo; }
	public Integer getFolderNo() { return folderNo; }
	public void setFolderNo(Integer folderNo) { this.folderNo = folderNo; }
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
	public Integer getCategoryNoA() { return categoryNoA; }
	public Integer getCategoryNoB() { return categoryNoB; }
	public Integer getCategoryNoC() { return categoryNoC; }
	public Integer getCategoryNoD() { return categoryNoD; }
	public Integer getCategoryNoE() { return categoryNoE; }
	public String getItemNo() { return itemNo; }
	public String getNameTextA() { return nameTextA; }
	public void setNameTextA(String nameTextA) { this.nameTextA = nameTextA; }
	public String getNameTextB() { return nameTextB; }
	public Integer getUnitPriceA() { return unitPriceA; }
	public void setUnitPriceA(Integer unitPriceA) { this.unitPriceA = unitPriceA; }
	public Short getPriceChangeFlagA() { return priceChangeFlagA; }
	public Short getDiscountFlagA() { return discountFlagA; }
	public Integer getPluCountA() { return pluCountA; }
	public PriceUnit getPriceUnitA() { return priceUnitA; }
	public void setPriceUnitA(PriceUnit priceUnitA) { this.priceUnitA = priceUnitA; }
	public String getPriceUnitDesA() { return priceUnitDesA; }
	public Integer getUnitPriceB() { return unitPriceB; }
	public Short getPriceChangeFlagB() { return priceChangeFlagB; }
	public Short getDiscountFlagB() { return discountFlagB; }
	public Integer getPluCountB() { return pluCountB; }
	public PriceUnit getPriceUnitB() { return priceUnitB; }
	public void setPriceUnitB(PriceUnit priceUnitB) { this.priceUnitB = priceUnitB; }
	public String getPriceUnitDesB() { return priceUnitDesB; }
	public Integer getUnitPriceC() { return unitPriceC; }
	public Short getPriceChangeFlagC() { return priceChangeFlagC; }
	public Short getDiscountFlagC() { return discountFlagC; }
	public Integer getPluCountC() { return pluCountC; }
	public PriceUnit getPriceUnitC() { return priceUnitC; }
	public void setPriceUnitC(PriceUnit priceUnitC) { this.priceUnitC = priceUnitC; }
	public String getPriceUnitDesC() { return priceUnitDesC; }
	public Integer getUnitPriceD() { return unitPriceD; }
	public Short getPriceChangeFlagD() { return priceChangeFlagD; }
	public Short getDiscountFlagD() { return discountFlagD; }
	public Integer getPluCountD() { return pluCountD; }
	public PriceUnit getPriceUnitD() { return priceUnitD; }
	public void setPriceUnitD(PriceUnit priceUnitD) { this.priceUnitD = priceUnitD; }
	public String getPriceUnitDesD() { return priceUnitDesD; }
	public Integer getUnitPriceE() { return unitPriceE; }
	public Short getPriceChangeFlagE() { return priceChangeFlagE; }
	public Short getDiscountFlagE() { return discountFlagE; }
	public Integer getPluCountE() { return pluCountE; }
	public PriceUnit getPriceUnitE() { return priceUnitE; }
	public void setPriceUnitE(PriceUnit priceUnitE) { this.priceUnitE = priceUnitE; }
	public String getPriceUnitDesE() { return priceUnitDesE; }
	public Integer getUnitPriceF() { return unitPriceF; }
	public Short getPriceChangeFlagF() { return priceChangeFlagF; }
	public Short getDiscountFlagF() { return discountFlagF; }
	public Integer getPluCountF() { return pluCountF; }
	public PriceUnit getPriceUnitF() { return priceUnitF; }
	public void setPriceUnitF(PriceUnit priceUnitF) { this.priceUnitF = priceUnitF; }
	public String getPriceUnitDesF() { return priceUnitDesF; }
	public Integer getLabelNoA() { return labelNoA; }
	public Integer getLabelNoB() { return labelNoB; }
	public Integer getLabelNoC() { return labelNoC; }
	public Integer getEtNo() { return etNo; }
	public Integer getTareNoA() { return tareNoA; }
	public Integer getGroupNo() { return groupNo; }
	public Integer getTaxRuleNoA() { return taxRuleNoA; }
	public Integer getFixWeight() { return fixWeight; }
	public Integer getPackedDate() { return packedDate; }
	public Short getIsPrintPackedDate() { return isPrintPackedDate; }
	public DateUnit getPackedDateUnit() { return packedDateUnit; }
	public void setPackedDateUnit(DateUnit packedDateUnit) { this.packedDateUnit = packedDateUnit; }
	public DateFormat getPackedDateFormat() { return packedDateFormat; }
	public void setPackedDateFormat(DateFormat packedDateFormat) { this.packedDateFormat = packedDateFormat; }
	public Integer getSellByDate() { return sellByDate; }
	public Short getIsPrintSellByDate() { return isPrintSellByDate; }
	public DateUnit getSellByDateUnit() { return sellByDateUnit; }
	public void setSellByDateUnit(DateUnit sellByDateUnit) { this.sellByDateUnit = sellByDateUnit; }
	public DateFormat getSellByDateFormat() { return sellByDateFormat; }
	public void setSellByDateFormat(DateFormat sellByDateFormat) { this.sellByDateFormat = sellByDateFormat; }
	public Integer getBestBeforeDate() { return bestBeforeDate; }
	public Short getIsPrintBestBeforeDate() { return isPrintBestBeforeDate; }
	public DateUnit getBestBeforeDateUnit() { return bestBeforeDateUnit; }
	public void setBestBeforeDateUnit(DateUnit bestBeforeDateUnit) { this.bestBeforeDateUnit = bestBeforeDateUnit; }
	public DateFormat getBestBeforeDateFormat() { return bestBeforeDateFormat; }
	public void setBestBeforeDateFormat(DateFormat bestBeforeDateFormat) { this.bestBeforeDateFormat = bestBeforeDateFormat; }
	public Short getIsTraceable() { return isTraceable; }
	public Integer getTraceNo() { return traceNo; }
	public Integer getPriceRuleNo() { return priceRuleNo; }
	public Integer getBarcodeNo() { return barcodeNo; }
	public Integer getNutritionNo() { return nutritionNo; }
	public Integer getGraphicNoA() { return graphicNoA; }
	public Integer getGraphicNoB() { return graphicNoB; }
	public Integer getGraphicNoC() { return graphicNoC; }
	public Integer getGraphicNoD() { return graphicNoD; }
	public Integer getGraphicNoE() { return graphicNoE; }
	public Integer getGraphicNoF() { return graphicNoF; }
	public List<PluStaggerPrice> getPluStaggerPrices() { return pluStaggerPrices; }
	public void setPluStaggerPrices(List<PluStaggerPrice> pluStaggerPrices) { this.pluStaggerPrices = pluStaggerPrices; }
}
