/*
 * Converts Plu data between scale proxy items and stored entities, delegating the conversion to
 * PluService and extending several steps of the base writer. convertFromProxy stores the converted
 * wrappers, and batchCreateBackup then records a DataImportBackup row for each of them. Each row
 * carries a digest built from almost every Plu field plus its stagger prices, so the digest
 * changes when any of those values or the delete flag changes. mergeFieldsByFolder surrounds the
 * inherited merge with a Plu change-log step before it and a stagger-price merge after it, and
 * importChangedDataFromBackup passes its work entirely to DataImportBackupService.
 */
package com.mt.mtstar.task.batchwriter;

import com.mt.mtstar.common.util.SshaEncrypt;
import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.DataImportBackup;
import com.mt.mtstar.domain.entity.Plu;
import com.mt.mtstar.domain.entity.PluStaggerPrice;
import com.mt.mtstar.domain.entity.TaskTransLogDetail;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.Item;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.ScaleDataService;
import com.mt.mtstar.service.basicdata.DataImportBackupService;
import com.mt.mtstar.service.basicdata.PluService;
import com.mt.mtstar.service.basicdata.PluStaggerPriceService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

public class PluBatchWriter extends
		AbstractGenericBatchWriter<Plu, Item> implements BatchWriter {
	@Resource
	protected PluService pluService;
	@Resource
	private PluStaggerPriceService pluStaggerPriceService;
	@Resource
	private DataImportBackupService dataImportBackupService;

	@Override
	protected ScaleDataService<Plu, String, Item> getDataService() {
		return pluService;
	}

	/*
	 * 获取需要通过 SOAP WebService 传递给Scale 的查询参数
	 */
	@Override
	public List<Object> prepareRetrieveArgs(TaskTransLogDetail logDetail, ContentInfoDto currentContent) {
		// 必须将查询sql需要的参数添加到此list中，并按照sql中参数的顺序
		List<Object> retrieveArgs = new ArrayList<>();
		// The scale and the task chain of logDetail must be non-null; the store number comes first
		// and the task creator second.
		retrieveArgs.add(logDetail.getScale().getStoreNo());
		retrieveArgs.add(logDetail.getTaskTransLog().getTask().getCreator());

		return retrieveArgs;
	}

	/**
	 * Need override AbstractGenericBatchWriter.convertFromProxy() for additional
	 * operation.
	 *
	 */
	@Override
	public int convertFromProxy(Data data, Date version, int folderNo, //
			int delFolderNo, List<Object> retrieveArgs) {
		// The count includes every wrapper PluService returns; any folder handling happens inside
		// that service.
		setEntityWrapperList(pluService.convertFromProxy(data, version, folderNo, delFolderNo, retrieveArgs));
		return getEntityWrapperList().size();
	}

	/**
	 * Need override AbstractGenericBatchWriter.mergeFieldsByFolder() for additional
	 * operation.
	 */
	@Override
	public void mergeFieldsByFolder(String table, Collection<String> uniqueFieldList, int sourceFolderNo,
			int destFolderNo) {
		// The change log runs before the inherited merge, so it sees both folders as they were
		// before any rows moved.
		pluService.createPluChangeLog(sourceFolderNo, destFolderNo);
		super.mergeFieldsByFolder(table, uniqueFieldList, sourceFolderNo, destFolderNo);
		// Stagger prices are merged only after the Plu rows themselves.
		pluStaggerPriceService.mergePluByFolder(sourceFolderNo, destFolderNo);
	}

	/*
	 * 在实体类入库，创建完数据后做backup的批量操作
	 */
	@Override
	public void batchCreateBackup(String dataType, int folderNo, Date now) {
		// Reads the wrappers stored by convertFromProxy, so it must run after that call; deleted
		// wrappers get a backup row too.
		List<DataImportBackup> dataImportBackupList = new ArrayList<DataImportBackup>();

		DataImportBackup dataImportBackup;
		Plu plu;
		for (EntityWrapperBean<Plu> entityWrapperBean : getEntityWrapperList()) {
			plu = entityWrapperBean.getEntity();
			dataImportBackup = new DataImportBackup();
			dataImportBackup.setDataType(dataType);
			dataImportBackup.setFolderNo(folderNo);
			dataImportBackup.setDataId(plu.getId());
			dataImportBackup.setStoreNo(plu.getStoreNo());
			dataImportBackup.setDeptNo(plu.getDeptNo());
			dataImportBackup.setDataNo(plu.getPluNo());
			// The delete flag is the first part of the digest, so the same content gives different
			// digests when deleted and when not.
			dataImportBackup.setDataContentDigest(createPluContentDigest(plu, entityWrapperBean.isDeleted()));
			dataImportBackup.setImportDatetime(now);
			dataImportBackupList.add(dataImportBackup);
		}
		// All backup rows are written in a single batch call.
		dataImportBackupService.batchCreate(dataImportBackupList);
	}

	/*
	 * 获取从备份表中导入变更delete的pluNos
	 */
	@Override
	public String importChangedDataFromBackup(String dataType, int targetFolderNo, Date now, String tableName,
			List<String> uniqueFieldList, int tempFolderNo) {
		return dataImportBackupService.importChangedDataFromBackup(dataType, targetFolderNo, now, tableName,
				uniqueFieldList, tempFolderNo);
	}

	/*
	 * plu,staggerPrice内容的摘要
	 */
	private String createPluContentDigest(Plu plu, boolean deleteFlag) {
		StringBuilder stringBuilder = new StringBuilder();
		// The parts are joined with no separators, and null scalar fields append "null"; every
		// price unit, date unit and date format object must be non-null because getId is called on
		// it.
		stringBuilder.append(deleteFlag).append(plu.getCategoryNoA()).append(plu.getCategoryNoB())
		.append(plu.getCategoryNoC()).append(plu.getCategoryNoD()).append(plu.getCategoryNoE())
		.append(plu.getItemNo()).append(plu.getNameTextA()).append(plu.getNameTextB()).append(plu.getUnitPriceA())
		.append(plu.getPriceChangeFlagA()).append(plu.getDiscountFlagA()).append(plu.getPluCountA())
		.append(plu.getPriceUnitA().getId()).append(plu.getPriceUnitDesA()).append(plu.getUnitPriceB())
		.append(plu.getPriceChangeFlagB()).append(plu.getDiscountFlagB()).append(plu.getPluCountB())
		.append(plu.getPriceUnitB().getId()).append(plu.getPriceUnitDesB()).append(plu.getUnitPriceC())
		.append(plu.getPriceChangeFlagC()).append(plu.getDiscountFlagC()).append(plu.getPluCountC())
		.append(plu.getPriceUnitC().getId()).append(plu.getPriceUnitDesC()).append(plu.getUnitPriceD())
		.append(plu.getPriceChangeFlagD()).append(plu.getDiscountFlagD()).append(plu.getPluCountD())
		.append(plu.getPriceUnitD().getId()).append(plu.getPriceUnitDesD()).append(plu.getUnitPriceE())
		.append(plu.getPriceChangeFlagE()).append(plu.getDiscountFlagE()).append(plu.getPluCountE())
		.append(plu.getPriceUnitE().getId()).append(plu.getPriceUnitDesE()).append(plu.getUnitPriceF())
		.append(plu.getPriceChangeFlagF()).append(plu.getDiscountFlagF()).append(plu.getPluCountF())
		.append(plu.getPriceUnitF().getId()).append(plu.getPriceUnitDesF()).append(plu.getLabelNoA())
		.append(plu.getLabelNoB()).append(plu.getLabelNoC()).append(plu.getEtNo()).append(plu.getTareNoA())
		.append(plu.getGroupNo()).append(plu.getTaxRuleNoA()).append(plu.getFixWeight()).append(plu.getPackedDate())
		.append(plu.getSellByDate()).append(plu.getBestBeforeDate()).append(plu.getPackedDateUnit().getId())
		.append(plu.getSellByDateUnit().getId()).append(plu.getBestBeforeDateUnit().getId())
		.append(plu.getIsPrintPackedDate()).append(plu.getIsPrintSellByDate())
		.append(plu.getIsPrintBestBeforeDate()).append(plu.getPackedDateFormat().getId())
		.append(plu.getSellByDateFormat().getId()).append(plu.getBestBeforeDateFormat().getId())
		.append(plu.getIsTraceable()).append(plu.getTraceNo()).append(plu.getPriceRuleNo())
		.append(plu.getBarcodeNo()).append(plu.getNutritionNo()).append(plu.getGraphicNoA())
		.append(plu.getGraphicNoB()).append(plu.getGraphicNoC()).append(plu.getGraphicNoD())
		.append(plu.getGraphicNoE()).append(plu.getGraphicNoF()).append(getPluStaggerPriceDigest(plu));
		// The concatenated string is reduced to one digest by the shared SshaEncrypt instance.
		return SshaEncrypt.getInstance().createDigest(stringBuilder.toString());
	}

	/*
	 * staggerPrice内容的摘要
	 */
	private String getPluStaggerPriceDigest(Plu plu) {
		StringBuilder ids = new StringBuilder();
		// Stagger prices are appended in collection order, so the same prices in a different order
		// give a different digest.
		for (PluStaggerPrice pluStaggerPrice : plu.getPluStaggerPrices()) {
			ids.append(pluStaggerPrice.getUnitPriceIndex()).append(pluStaggerPrice.getCondition())
					.append(pluStaggerPrice.getNewUnitPrice());
		}
		return ids.toString();
	}

	public PluService getPluService() {
		return pluService;
	}
}
