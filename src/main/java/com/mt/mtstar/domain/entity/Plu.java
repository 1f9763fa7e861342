/*
 * JPA entity for one PLU item: its identifying numbers, six price sets A to F, label, tare, tax
 * and graphic numbers, and the packed, sell-by and best-before date settings. The price units,
 * date units and date formats are eager many-to-one references, so loading a Plu also loads those
 * rows. Its stagger prices form an owned one-to-many list that cascades every operation and
 * deletes removed entries. Numbers such as deptNo, groupNo, etNo and barcodeNo are plain columns,
 * not relations, so the mapping neither joins nor checks them.
 */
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
	/**
	 * The String key has no generator, so callers assign it before persisting.
	 */
	@Id
	private String id;
	/**
	 * pluNo, storeNo and deptNo are independent columns. Nothing in this class makes their
	 * combination unique, and deptNo is a number, not a join to Dept.
	 */
	private Integer pluNo;
	private String storeNo;
	private Integer deptNo;
	private Integer folderNo;
	/**
	 * TIMESTAMP keeps both the date and the time of day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	private Date mDatetime;
	/**
	 * Five nullable category numbers, A to E, each stored in its own column.
	 */
	private Integer categoryNoA;
	private Integer categoryNoB;
	private Integer categoryNoC;
	private Integer categoryNoD;
	private Integer categoryNoE;
	private String itemNo;
	/**
	 * No length is declared, so schema generation uses the JPA default of 255 characters for both
	 * name texts.
	 */
	private String nameTextA;
	private String nameTextB;
	/**
	 * Price set A holds a unit price, a price change flag, a discount flag, a count, a PriceUnit
	 * reference and a unit description; sets B to F repeat these six fields under their own
	 * letter.
	 */
	private Integer unitPriceA;
	/**
	 * Short rather than boolean, so the flag can be null and the column does not limit it to two
	 * values.
	 */
	private Short priceChangeFlagA;
	private Short discountFlagA;
	private Integer pluCountA;
	/**
	 * EAGER loads the PriceUnit together with the Plu. With six price units and six date lookups,
	 * each Plu load brings up to twelve lookup references with it.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitA;
	/**
	 * Free text stored beside the PriceUnit reference; this class does not keep the two
	 * consistent.
	 */
	private String priceUnitDesA;
	/**
	 * Price set B, laid out as set A.
	 */
	private Integer unitPriceB;
	private Short priceChangeFlagB;
	private Short discountFlagB;
	private Integer pluCountB;
	/**
	 * Each set has its own PriceUnit, so set B can use a different unit from set A.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitB;
	private String priceUnitDesB;
	/**
	 * Price set C, laid out as set A.
	 */
	private Integer unitPriceC;
	private Short priceChangeFlagC;
	private Short discountFlagC;
	private Integer pluCountC;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitC;
	private String priceUnitDesC;
	/**
	 * Price set D, laid out as set A.
	 */
	private Integer unitPriceD;
	private Short priceChangeFlagD;
	private Short discountFlagD;
	private Integer pluCountD;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitD;
	private String priceUnitDesD;
	/**
	 * Price set E, laid out as set A.
	 */
	private Integer unitPriceE;
	private Short priceChangeFlagE;
	private Short discountFlagE;
	private Integer pluCountE;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitE;
	private String priceUnitDesE;
	/**
	 * Price set F, the last of the six.
	 */
	private Integer unitPriceF;
	private Short priceChangeFlagF;
	private Short discountFlagF;
	private Integer pluCountF;
	@ManyToOne(fetch = FetchType.EAGER)
	private PriceUnit priceUnitF;
	private String priceUnitDesF;
	/**
	 * Only three label numbers exist, A to C, against six price sets.
	 */
	private Integer labelNoA;
	private Integer labelNoB;
	private Integer labelNoC;
	/**
	 * etNo, tareNoA, groupNo and taxRuleNoA are plain numbers, so this mapping does not reject a
	 * value that has no matching row elsewhere.
	 */
	private Integer etNo;
	private Integer tareNoA;
	private Integer groupNo;
	private Integer taxRuleNoA;
	/**
	 * A nullable Integer; this class fixes no unit for it.
	 */
	private Integer fixWeight;
	/**
	 * The packed date settings are an amount, a print flag, a DateUnit and a DateFormat; the
	 * sell-by and best-before settings below use the same four-field layout.
	 */
	private Integer packedDate;
	private Short isPrintPackedDate;
	/**
	 * Unit and format are separate eager lookups, so one date setting can pair any unit with any
	 * format.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	private DateUnit packedDateUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateFormat packedDateFormat;
	/**
	 * Sell-by date, laid out as the packed date.
	 */
	private Integer sellByDate;
	private Short isPrintSellByDate;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateUnit sellByDateUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateFormat sellByDateFormat;
	/**
	 * Best-before date, laid out as the packed date.
	 */
	private Integer bestBeforeDate;
	private Short isPrintBestBeforeDate;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateUnit bestBeforeDateUnit;
	@ManyToOne(fetch = FetchType.EAGER)
	private DateFormat bestBeforeDateFormat;
	/**
	 * The isTraceable flag and traceNo are stored independently; nothing here requires a traceNo
	 * when the flag is set.
	 */
	private Short isTraceable;
	private Integer traceNo;
	/**
	 * priceRuleNo, barcodeNo and nutritionNo are plain numbers with no join or foreign key.
	 */
	private Integer priceRuleNo;
	private Integer barcodeNo;
	private Integer nutritionNo;
	/**
	 * Six graphic numbers, A to F.
	 */
	private Integer graphicNoA;
	private Integer graphicNoB;
	private Integer graphicNoC;
	private Integer graphicNoD;
	private Integer graphicNoE;
	private Integer graphicNoF;
	/**
	 * This is the inverse side of PluStaggerPrice.plu, so the foreign key lives in the stagger
	 * price row, and an entry added here is linked only once its plu is set. CascadeType.ALL
	 * carries persist, merge and remove to the entries, and orphanRemoval deletes any entry taken
	 * out of the list. SUBSELECT loads the entries of all Plus from one query in a single second
	 * query. OrderBy sorts loaded entries by unitPriceIndex, while entries added in memory keep
	 * insertion order. The field starts as an empty list, so a new Plu never returns null here.
	 */
	@OneToMany(mappedBy = "plu", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@OrderBy("unitPriceIndex")
	private List<PluStaggerPrice> pluStaggerPrices = new ArrayList<>();

	/**
	 * The accessors below read and write fields directly, with no copying, checks or conversion.
	 */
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
	/**
	 * Returns the stored Date itself, so changing it from outside changes this entity's value.
	 */
	public Date getmDatetime() { return mDatetime; }
	public void setmDatetime(Date mDatetime) { this.mDatetime = mDatetime; }
	public Integer getCategoryNoA() { return categoryNoA; }
	public void setCategoryNoA(Integer categoryNoA) { this.categoryNoA = categoryNoA; }
	public Integer getCategoryNoB() { return categoryNoB; }
	public void setCategoryNoB(Integer categoryNoB) { this.categoryNoB = categoryNoB; }
	public Integer getCategoryNoC() { return categoryNoC; }
	public void setCategoryNoC(Integer categoryNoC) { this.categoryNoC = categoryNoC; }
	public Integer getCategoryNoD() { return categoryNoD; }
	public void setCategoryNoD(Integer categoryNoD) { this.categoryNoD = categoryNoD; }
	public Integer getCategoryNoE() { return categoryNoE; }
	public void setCategoryNoE(Integer categoryNoE) { this.categoryNoE = categoryNoE; }
	public String getItemNo() { return itemNo; }
	public void setItemNo(String itemNo) { this.itemNo = itemNo; }
	public String getNameTextA() { return nameTextA; }
	public void setNameTextA(String nameTextA) { this.nameTextA = nameTextA; }
	public String getNameTextB() { return nameTextB; }
	public void setNameTextB(String nameTextB) { this.nameTextB = nameTextB; }
	public Integer getUnitPriceA() { return unitPriceA; }
	public void setUnitPriceA(Integer unitPriceA) { this.unitPriceA = unitPriceA; }
	public Short getPriceChangeFlagA() { return priceChangeFlagA; }
	public void setPriceChangeFlagA(Short priceChangeFlagA) { this.priceChangeFlagA = priceChangeFlagA; }
	public Short getDiscountFlagA() { return discountFlagA; }
	public void setDiscountFlagA(Short discountFlagA) { this.discountFlagA = discountFlagA; }
	public Integer getPluCountA() { return pluCountA; }
	public void setPluCountA(Integer pluCountA) { this.pluCountA = pluCountA; }
	/**
	 * Returns null when no PriceUnit is referenced, since the relation is optional by default.
	 */
	public PriceUnit getPriceUnitA() { return priceUnitA; }
	/**
	 * No cascade is declared on the reference, so the PriceUnit passed in must already be stored;
	 * only this Plu's foreign key changes.
	 */
	public void setPriceUnitA(PriceUnit priceUnitA) { this.priceUnitA = priceUnitA; }
	public String getPriceUnitDesA() { return priceUnitDesA; }
	public void setPriceUnitDesA(String priceUnitDesA) { this.priceUnitDesA = priceUnitDesA; }
	public Integer getUnitPriceB() { return unitPriceB; }
	public void setUnitPriceB(Integer unitPriceB) { this.unitPriceB = unitPriceB; }
	public Short getPriceChangeFlagB() { return priceChangeFlagB; }
	public void setPriceChangeFlagB(Short priceChangeFlagB) { this.priceChangeFlagB = priceChangeFlagB; }
	public Short getDiscountFlagB() { return discountFlagB; }
	public void setDiscountFlagB(Short discountFlagB) { this.discountFlagB = discountFlagB; }
	public Integer getPluCountB() { return pluCountB; }
	public void setPluCountB(Integer pluCountB) { this.pluCountB = pluCountB; }
	public PriceUnit getPriceUnitB() { return priceUnitB; }
	public void setPriceUnitB(PriceUnit priceUnitB) { this.priceUnitB = priceUnitB; }
	public String getPriceUnitDesB() { return priceUnitDesB; }
	public void setPriceUnitDesB(String priceUnitDesB) { this.priceUnitDesB = priceUnitDesB; }
	public Integer getUnitPriceC() { return unitPriceC; }
	public void setUnitPriceC(Integer unitPriceC) { this.unitPriceC = unitPriceC; }
	public Short getPriceChangeFlagC() { return priceChangeFlagC; }
	public void setPriceChangeFlagC(Short priceChangeFlagC) { this.priceChangeFlagC = priceChangeFlagC; }
	public Short getDiscountFlagC() { return discountFlagC; }
	public void setDiscountFlagC(Short discountFlagC) { this.discountFlagC = discountFlagC; }
	public Integer getPluCountC() { return pluCountC; }
	public void setPluCountC(Integer pluCountC) { this.pluCountC = pluCountC; }
	public PriceUnit getPriceUnitC() { return priceUnitC; }
	public void setPriceUnitC(PriceUnit priceUnitC) { this.priceUnitC = priceUnitC; }
	public String getPriceUnitDesC() { return priceUnitDesC; }
	public void setPriceUnitDesC(String priceUnitDesC) { this.priceUnitDesC = priceUnitDesC; }
	public Integer getUnitPriceD() { return unitPriceD; }
	public void setUnitPriceD(Integer unitPriceD) { this.unitPriceD = unitPriceD; }
	public Short getPriceChangeFlagD() { return priceChangeFlagD; }
	public void setPriceChangeFlagD(Short priceChangeFlagD) { this.priceChangeFlagD = priceChangeFlagD; }
	public Short getDiscountFlagD() { return discountFlagD; }
	public void setDiscountFlagD(Short discountFlagD) { this.discountFlagD = discountFlagD; }
	public Integer getPluCountD() { return pluCountD; }
	public void setPluCountD(Integer pluCountD) { this.pluCountD = pluCountD; }
	public PriceUnit getPriceUnitD() { return priceUnitD; }
	public void setPriceUnitD(PriceUnit priceUnitD) { this.priceUnitD = priceUnitD; }
	public String getPriceUnitDesD() { return priceUnitDesD; }
	public void setPriceUnitDesD(String priceUnitDesD) { this.priceUnitDesD = priceUnitDesD; }
	public Integer getUnitPriceE() { return unitPriceE; }
	public void setUnitPriceE(Integer unitPriceE) { this.unitPriceE = unitPriceE; }
	public Short getPriceChangeFlagE() { return priceChangeFlagE; }
	public void setPriceChangeFlagE(Short priceChangeFlagE) { this.priceChangeFlagE = priceChangeFlagE; }
	public Short getDiscountFlagE() { return discountFlagE; }
	public void setDiscountFlagE(Short discountFlagE) { this.discountFlagE = discountFlagE; }
	public Integer getPluCountE() { return pluCountE; }
	public void setPluCountE(Integer pluCountE) { this.pluCountE = pluCountE; }
	public PriceUnit getPriceUnitE() { return priceUnitE; }
	public void setPriceUnitE(PriceUnit priceUnitE) { this.priceUnitE = priceUnitE; }
	public String getPriceUnitDesE() { return priceUnitDesE; }
	public void setPriceUnitDesE(String priceUnitDesE) { this.priceUnitDesE = priceUnitDesE; }
	public Integer getUnitPriceF() { return unitPriceF; }
	public void setUnitPriceF(Integer unitPriceF) { this.unitPriceF = unitPriceF; }
	public Short getPriceChangeFlagF() { return priceChangeFlagF; }
	public void setPriceChangeFlagF(Short priceChangeFlagF) { this.priceChangeFlagF = priceChangeFlagF; }
	public Short getDiscountFlagF() { return discountFlagF; }
	public void setDiscountFlagF(Short discountFlagF) { this.discountFlagF = discountFlagF; }
	public Integer getPluCountF() { return pluCountF; }
	public void setPluCountF(Integer pluCountF) { this.pluCountF = pluCountF; }
	public PriceUnit getPriceUnitF() { return priceUnitF; }
	public void setPriceUnitF(PriceUnit priceUnitF) { this.priceUnitF = priceUnitF; }
	public String getPriceUnitDesF() { return priceUnitDesF; }
	public void setPriceUnitDesF(String priceUnitDesF) { this.priceUnitDesF = priceUnitDesF; }
	public Integer getLabelNoA() { return labelNoA; }
	public void setLabelNoA(Integer labelNoA) { this.labelNoA = labelNoA; }
	public Integer getLabelNoB() { return labelNoB; }
	public void setLabelNoB(Integer labelNoB) { this.labelNoB = labelNoB; }
	public Integer getLabelNoC() { return labelNoC; }
	public void setLabelNoC(Integer labelNoC) { this.labelNoC = labelNoC; }
	public Integer getEtNo() { return etNo; }
	public void setEtNo(Integer etNo) { this.etNo = etNo; }
	public Integer getTareNoA() { return tareNoA; }
	public void setTareNoA(Integer tareNoA) { this.tareNoA = tareNoA; }
	public Integer getGroupNo() { return groupNo; }
	public void setGroupNo(Integer groupNo) { this.groupNo = groupNo; }
	public Integer getTaxRuleNoA() { return taxRuleNoA; }
	public void setTaxRuleNoA(Integer taxRuleNoA) { this.taxRuleNoA = taxRuleNoA; }
	public Integer getFixWeight() { return fixWeight; }
	public void setFixWeight(Integer fixWeight) { this.fixWeight = fixWeight; }
	public Integer getPackedDate() { return packedDate; }
	public void setPackedDate(Integer packedDate) { this.packedDate = packedDate; }
	public Short getIsPrintPackedDate() { return isPrintPackedDate; }
	public void setIsPrintPackedDate(Short isPrintPackedDate) { this.isPrintPackedDate = isPrintPackedDate; }
	public DateUnit getPackedDateUnit() { return packedDateUnit; }
	/**
	 * The same rule holds as for the price units: no cascade is declared, so the DateUnit passed
	 * in must already be stored.
	 */
	public void setPackedDateUnit(DateUnit packedDateUnit) { this.packedDateUnit = packedDateUnit; }
	public DateFormat getPackedDateFormat() { return packedDateFormat; }
	/**
	 * DateFormat references follow the same rule.
	 */
	public void setPackedDateFormat(DateFormat packedDateFormat) { this.packedDateFormat = packedDateFormat; }
	public Integer getSellByDate() { return sellByDate; }
	public void setSellByDate(Integer sellByDate) { this.sellByDate = sellByDate; }
	public Short getIsPrintSellByDate() { return isPrintSellByDate; }
	public void setIsPrintSellByDate(Short isPrintSellByDate) { this.isPrintSellByDate = isPrintSellByDate; }
	public DateUnit getSellByDateUnit() { return sellByDateUnit; }
	public void setSellByDateUnit(DateUnit sellByDateUnit) { this.sellByDateUnit = sellByDateUnit; }
	public DateFormat getSellByDateFormat() { return sellByDateFormat; }
	public void setSellByDateFormat(DateFormat sellByDateFormat) { this.sellByDateFormat = sellByDateFormat; }
	public Integer getBestBeforeDate() { return bestBeforeDate; }
	public void setBestBeforeDate(Integer bestBeforeDate) { this.bestBeforeDate = bestBeforeDate; }
	public Short getIsPrintBestBeforeDate() { return isPrintBestBeforeDate; }
	public void setIsPrintBestBeforeDate(Short isPrintBestBeforeDate) { this.isPrintBestBeforeDate = isPrintBestBeforeDate; }
	public DateUnit getBestBeforeDateUnit() { return bestBeforeDateUnit; }
	public void setBestBeforeDateUnit(DateUnit bestBeforeDateUnit) { this.bestBeforeDateUnit = bestBeforeDateUnit; }
	public DateFormat getBestBeforeDateFormat() { return bestBeforeDateFormat; }
	public void setBestBeforeDateFormat(DateFormat bestBeforeDateFormat) { this.bestBeforeDateFormat = bestBeforeDateFormat; }
	public Short getIsTraceable() { return isTraceable; }
	public void setIsTraceable(Short isTraceable) { this.isTraceable = isTraceable; }
	public Integer getTraceNo() { return traceNo; }
	public void setTraceNo(Integer traceNo) { this.traceNo = traceNo; }
	public Integer getPriceRuleNo() { return priceRuleNo; }
	public void setPriceRuleNo(Integer priceRuleNo) { this.priceRuleNo = priceRuleNo; }
	public Integer getBarcodeNo() { return barcodeNo; }
	public void setBarcodeNo(Integer barcodeNo) { this.barcodeNo = barcodeNo; }
	public Integer getNutritionNo() { return nutritionNo; }
	public void setNutritionNo(Integer nutritionNo) { this.nutritionNo = nutritionNo; }
	public Integer getGraphicNoA() { return graphicNoA; }
	public void setGraphicNoA(Integer graphicNoA) { this.graphicNoA = graphicNoA; }
	public Integer getGraphicNoB() { return graphicNoB; }
	public void setGraphicNoB(Integer graphicNoB) { this.graphicNoB = graphicNoB; }
	public Integer getGraphicNoC() { return graphicNoC; }
	public void setGraphicNoC(Integer graphicNoC) { this.graphicNoC = graphicNoC; }
	public Integer getGraphicNoD() { return graphicNoD; }
	public void setGraphicNoD(Integer graphicNoD) { this.graphicNoD = graphicNoD; }
	public Integer getGraphicNoE() { return graphicNoE; }
	public void setGraphicNoE(Integer graphicNoE) { this.graphicNoE = graphicNoE; }
	public Integer getGraphicNoF() { return graphicNoF; }
	public void setGraphicNoF(Integer graphicNoF) { this.graphicNoF = graphicNoF; }
	/**
	 * Returns the list itself, so adding or removing entries here is how stagger prices change;
	 * because of orphanRemoval, a removed entry is deleted at flush.
	 */
	public List<PluStaggerPrice> getPluStaggerPrices() { return pluStaggerPrices; }
	/**
	 * Hibernate tracks an orphan-removal collection by its instance, so on a loaded Plu, change
	 * the contents of the current list instead of passing a new one, which can make the flush
	 * fail. Passing null also makes the getter return null.
	 */
	public void setPluStaggerPrices(List<PluStaggerPrice> pluStaggerPrices) { this.pluStaggerPrices = pluStaggerPrices; }
}
