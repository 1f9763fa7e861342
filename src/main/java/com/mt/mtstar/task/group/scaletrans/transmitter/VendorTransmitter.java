/*
 * Supplies the vendor-specific hooks of a generic transmitter that sends Vendor records to scales
 * as User elements of a Data document. Records come from the injected VendorService, each one is
 * turned into a proxy User by VendorConverter, and the collected Users are wrapped into one Data.
 * For deletions, getDataToDelete turns a selection type and its text into a map of Data documents
 * that hold only User IDs. The map is keyed by store number, or uses a single empty key for a
 * range.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.common.constant.DataSelectTypeEnum;
import com.mt.mtstar.domain.entity.Vendor;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.User;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.domain.scaleproxy.converter.VendorConverter;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.service.basicdata.VendorService;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Implementation of {@link Transmitter} to deal with Vendor related works.
 */
public class VendorTransmitter extends AbstractGenericTransmitter<Vendor, User> implements Transmitter {

    private static final Logger logger = LoggerFactory.getLogger(VendorTransmitter.class);

    @Resource
    private VendorService vendorService;

    @Override
    protected Service<Vendor, String> getDataService() {
        return vendorService;
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    @Override
    protected DataWrapperBean<User> convert(Vendor data, Set<String> fields) {
        VendorConverter converter = new VendorConverter();
        return converter.convertToProxy(data, fields);
    }

    @Override
    protected Data createData(List<User> xmlDataList) {
        ObjectFactory xmlObjFactory = new ObjectFactory();
        Data d = xmlObjFactory.createData();
        d.getUser().addAll(xmlDataList);
        return d;
    }

    @Override
    protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
        Map<String, DataDeleteWrapperBean> result = new HashMap<String, DataDeleteWrapperBean>();
        ObjectFactory xmlObjFactory = new ObjectFactory();
        if(DataSelectTypeEnum.ALL.value().equals(dataSelectionType)) {
            // TODO: whether we should clear all data in store or just send empty xml?
        } else if(DataSelectTypeEnum.BY_RANGE.value().equals(dataSelectionType)) {
            if(!StringUtils.isEmpty(contentData)) {
                String[] dataRange = StringUtils.delimitedListToStringArray(contentData, "-");
                // Range text must split on '-' into exactly two parts: "10-20" yields from 10 and
                // to 20, while "5" yields nothing, and so does "-3-7", which splits into three
                // parts.
                if(dataRange != null && dataRange.length == 2) {
                    int from = 0;
                    int to = 0;
                    // A part that is not an integer is logged, and the method ends with the
                    // still-empty map.
                    try {
                        from = Integer.parseInt(dataRange[0]);
                    } catch(Exception e) {
                        logger.error("Exception while parsing from during range deletion", e);
                        return result;
                    }
                    try {
                        to = Integer.parseInt(dataRange[1]);
                    } catch(Exception e) {
                        logger.error("Exception while parsing to during range deletion", e);
                        return result;
                    }
                    // The two bounds travel as two Users whose IDs are from and to, in that order;
                    // no IDs between them are listed.
                    Data data = xmlObjFactory.createData();
                    User f = xmlObjFactory.createUser();
                    f.setID(from);
                    data.getUser().add(f);
                    User t = xmlObjFactory.createUser();
                    t.setID(to);
                    data.getUser().add(t);
                    DataDeleteWrapperBean wrapper = new DataDeleteWrapperBean();
                    wrapper.setData(data);
                    // because the contentData already contains all the parameters, we directly put them into the
                    // default map with key "".
                    result.put("", wrapper);
                }
            }
        } else if(DataSelectTypeEnum.BY_NATURAL_ID.value().equals(dataSelectionType)) {
            if(!StringUtils.isEmpty(contentData)) {
                // A trailing ';' is dropped so the split does not end in an empty entry.
                if(contentData.endsWith(";")) {
                    contentData = contentData.substring(0, contentData.length() - 1);
                }
                String[] dataArray = StringUtils.delimitedListToStringArray(contentData, ";");
                if (dataArray == null || dataArray.length == 0) {
                    return result;
                }
                // Each entry must be 'store,number': for "S1,5;S1,7;S2,3", store S1 gets one Data
                // with IDs 5 and 7 and S2 gets one with ID 3. Entries without exactly two comma
                // parts are skipped silently, and no trimming is done, so "S1, 5" fails to parse.
                for(String dataNoString : dataArray) {
                    String[] tempArray = StringUtils.commaDelimitedListToStringArray(dataNoString);
                    if(tempArray != null && tempArray.length == 2) {
                        String storeNo = tempArray[0];
                        int dataNo = 0;
                        // An unparsable number is logged and only that entry is skipped; the rest
                        // still go into the map.
                        try {
                            dataNo = Integer.parseInt(tempArray[1]);
                        } catch(Exception e) {
                            logger.error("Exception while parsing dataNo during selected deletion", e);
                            continue;
                        }
                        User selected = xmlObjFactory.createUser();
                        selected.setID(dataNo);
                        DataDeleteWrapperBean wrapper = null;
                        // Entries for the same store share one wrapper, which is created with an
                        // empty Data the first time the store appears.
                        if(result.containsKey(storeNo)) {
                            wrapper = result.get(storeNo);
                        } else {
                            wrapper = new DataDeleteWrapperBean();
                            wrapper.setData(xmlObjFactory.createData());
                            result.put(storeNo, wrapper);
                        }
                        wrapper.getData().getUser().add(selected);
                        // delCount rises by one per ID added, so it matches the number of Users in
                        // that store's Data when it starts from zero.
                        wrapper.setDelCount(wrapper.getDelCount() + 1);
                    }
                }
            }
        }
        return result;
    }
}
