/*
 * Maps scale PresetDefinitions to and from PskKeyboard trees of pages and keys. convertFromProxy
 * builds unsaved trees with back-references but no ids; batchCreate then assigns ids and
 * reattaches the children before handing the list to the inherited batchCreate. deleteByKey
 * removes the stored keyboards that match each given keyboard's name and type, and treats null as
 * a value to match.
 */
package com.mt.mtstar.service.basicdata;

import com.mt.mtstar.common.constant.DataTypeEnum;
import com.mt.mtstar.domain.entity.PskKey;
import com.mt.mtstar.domain.entity.PskKeyboard;
import com.mt.mtstar.domain.entity.PskPage;
import com.mt.mtstar.domain.entity.ScaleType;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.PresetDefinition;
import com.mt.mtstar.domain.scaleproxy.converter.EntityWrapperBean;
import com.mt.mtstar.service.AbstractScaleDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.TypedQuery;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of PskKeyboardService. Pages and keys are saved and removed with their
 * keyboard.
 */
@org.springframework.stereotype.Service("pskKeyboardService")
@Transactional
public class PskKeyboardServiceImpl extends AbstractScaleDataService<PskKeyboard, PresetDefinition>
		implements PskKeyboardService {

	public PskKeyboardServiceImpl() {
		// Binds the base class to PskKeyboard and the PRESETKEY data type value.
		super(PskKeyboard.class, DataTypeEnum.PRESETKEY.value());
	}

	/**
	 * One keyboard per PresetDefinition. retrieveArgs may hold the ScaleType id of the keyboard type
	 * and the keyboard name, in that order; missing ones leave the fields null.
	 */
	@Override
	public List<EntityWrapperBean<PskKeyboard>> convertFromProxy(Data data, Date version, int folderNo,
			int delFolderNo, List<Object> retrieveArgs) {
		List<EntityWrapperBean<PskKeyboard>> list = new ArrayList<>();
		// Null data gives an empty list, not null.
		if (data == null) {
			return list;
		}
		ScaleType keyboardType = null;
		String keyboardName = null;
		// The first argument is a ScaleType id, converted with String.valueOf; an id with no row
		// yields a null type, the same as no argument.
		if (retrieveArgs != null && retrieveArgs.size() > 0 && retrieveArgs.get(0) != null) {
			keyboardType = em.find(ScaleType.class, String.valueOf(retrieveArgs.get(0)));
		}
		if (retrieveArgs != null && retrieveArgs.size() > 1 && retrieveArgs.get(1) != null) {
			keyboardName = String.valueOf(retrieveArgs.get(1));
		}
		// Every keyboard built in one call shares the same name, type, folder and version.
		for (PresetDefinition definition : data.getPresetDefinition()) {
			PskKeyboard keyboard = new PskKeyboard();
			keyboard.setKeyboardName(keyboardName);
			keyboard.setKeyboardType(keyboardType);
			keyboard.setFolderNo(folderNo);
			keyboard.setmDatetime(version);
			// Children are linked to their parents here but get no ids until batchCreate.
			for (PresetDefinition.Page page : definition.getPage()) {
				PskPage pskPage = new PskPage();
				pskPage.setPskKeyboard(keyboard);
				pskPage.setPageNo(page.getNumber());
				pskPage.setPageType(page.getPageType());
				for (PresetDefinition.Page.Key key : page.getKey()) {
					PskKey pskKey = new PskKey();
					pskKey.setPskPage(pskPage);
					pskKey.setKeyNo(key.getNumber());
					pskKey.setKeyDest(key.getKeyDest());
					pskKey.setKeyTitle(key.getKeyTitle());
					pskPage.getPskKeys().add(pskKey);
				}
				keyboard.getPskPages().add(pskPage);
			}
			list.add(new EntityWrapperBean<>(keyboard, false));
		}
		return list;
	}

	/**
	 * One PresetDefinition per keyboard; the ConfigValue list of the result is left empty.
	 */
	@Override
	public Data convertToProxy(List<PskKeyboard> pskKeyboards) {
		Data data = new Data();
		for (PskKeyboard keyboard : pskKeyboards) {
			PresetDefinition definition = new PresetDefinition();
			for (PskPage pskPage : keyboard.getPskPages()) {
				PresetDefinition.Page page = new PresetDefinition.Page();
				// Null page and key numbers are sent as 0.
				page.setNumber(pskPage.getPageNo() == null ? 0 : pskPage.getPageNo());
				page.setPageType(pskPage.getPageType());
				for (PskKey pskKey : pskPage.getPskKeys()) {
					PresetDefinition.Page.Key key = new PresetDefinition.Page.Key();
					key.setNumber(pskKey.getKeyNo() == null ? 0 : pskKey.getKeyNo());
					key.setKeyDest(pskKey.getKeyDest());
					key.setKeyTitle(pskKey.getKeyTitle());
					page.getKey().add(key);
				}
				definition.getPage().add(page);
			}
			data.getPresetDefinition().add(definition);
		}
		return data;
	}

	/**
	 * Gives the keyboards, their pages and keys new ids (set on the instances passed in), then
	 * persists them.
	 */
	@Override
	public int batchCreate(List<PskKeyboard> pskKeyboards) {
		// Ids are always overwritten, even on instances that already have one, and each child's
		// parent link is reset to the object that holds it.
		for (PskKeyboard keyboard : pskKeyboards) {
			keyboard.setId(UUID.randomUUID().toString());
			for (PskPage pskPage : keyboard.getPskPages()) {
				pskPage.setId(UUID.randomUUID().toString());
				pskPage.setPskKeyboard(keyboard);
				for (PskKey pskKey : pskPage.getPskKeys()) {
					pskKey.setId(UUID.randomUUID().toString());
					pskKey.setPskPage(pskPage);
				}
			}
		}
		// Returns whatever the inherited batchCreate reports.
		return super.batchCreate(pskKeyboards);
	}

	@Override
	public void deleteByKey(List<PskKeyboard> pskKeyboards) {
		for (PskKeyboard keyboard : pskKeyboards) {
			StringBuilder jpql = new StringBuilder("select k from PskKeyboard k where ");
			// Null criteria become is null tests, because = with a null parameter matches no row;
			// a keyboard named Main with no type builds k.keyboardName = :name and k.keyboardType
			// is null.
			jpql.append(keyboard.getKeyboardName() == null ? "k.keyboardName is null" : "k.keyboardName = :name");
			jpql.append(keyboard.getKeyboardType() == null ? " and k.keyboardType is null"
					: " and k.keyboardType.id = :type");
			TypedQuery<PskKeyboard> query = em.createQuery(jpql.toString(), PskKeyboard.class);
			// Parameters are bound only for the criteria that use them, since JPA rejects setting
			// a parameter name the query does not contain.
			if (keyboard.getKeyboardName() != null) {
				query.setParameter("name", keyboard.getKeyboardName());
			}
			if (keyboard.getKeyboardType() != null) {
				query.setParameter("type", keyboard.getKeyboardType().getId());
			}
			for (PskKeyboard stored : query.getResultList()) {
				// Removal goes entity by entity because a bulk JPQL delete would skip the cascade
				// mappings.
				em.remove(stored);
			}
		}
		// Flushing sends the deletes to the database before the method returns, ahead of any later
		// statement in the transaction.
		em.flush();
	}
}
