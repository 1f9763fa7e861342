-- Rows the jobs need, run at every start; MERGE ... KEY(id) makes each run leave the same rows.

-- One import type per data type (id = DataTypeEnum value, typeName = scale-proxy type). pkFields are the
-- natural key columns; tableName names the table of the retrieve types imported through folders.
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('PLU', 'Item', 'pluNo,storeNo', 'Plu');
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('PRESETKEY', 'PresetDefinition', 'keyboardName', 'PskKeyboard');
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('DEVICE_CONFIG', 'ConfigValue', 'configName', 'ScaleAdvConfigValue');
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('ACCESS_RIGHTS', 'AccessRights', NULL, NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('DIRECTORY', 'Directory', NULL, NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('FILE', 'File', NULL, NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('FIRMWARE', 'Firmware', NULL, NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('BRAM', 'Bram', NULL, NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('CATEGORY', 'Category', 'categoryNo', NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('CUSTOMER', 'Customer', 'customerNo', NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('DEPT', 'Department', 'deptNo', NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('DISCOUNT', 'Discount', 'discountNo', NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('ET', 'ExtraText', 'etNo,storeNo', NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('FAST_TENDER', 'FastTender', 'fastTenderNo', NULL);
MERGE INTO ImportTransType (id, typeName, pkFields, tableName) KEY(id) VALUES ('VENDOR', 'User', 'vendorNo', NULL);

-- The fields sent besides the record number, per data type.
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('CATEGORY.NAME', 'CATEGORY', 'NAME', 1, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('CUSTOMER.NAME', 'CUSTOMER', 'NAME', 1, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('DEPT.NAME', 'DEPT', 'NAME', 1, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('DISCOUNT.NAME', 'DISCOUNT', 'NAME', 1, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('DISCOUNT.RATE', 'DISCOUNT', 'RATE', 2, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('FAST_TENDER.NAME', 'FAST_TENDER', 'NAME', 1, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('FAST_TENDER.AMOUNT', 'FAST_TENDER', 'AMOUNT', 2, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('ET.TEXT', 'ET', 'TEXT', 1, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('ET.DEPT_NO', 'ET', 'DEPT_NO', 2, 1, 1);
MERGE INTO DataFields (id, dataType, fieldName, fieldOrder, isCommonVisible, isEnabled) KEY(id) VALUES ('VENDOR.NAME', 'VENDOR', 'NAME', 1, 1, 1);

-- Scale types: Arch-One ids start with "A1.".
MERGE INTO ScaleType (id, name) KEY(id) VALUES ('A1.Standard', 'A1 Standard');
MERGE INTO ScaleType (id, name) KEY(id) VALUES ('B2.Standard', 'B2 Standard');

-- The units and formats retrieved PLUs get.
MERGE INTO PriceUnit (id, name) KEY(id) VALUES ('1', 'kg');
MERGE INTO DateUnit (id, name) KEY(id) VALUES ('1', 'day');
MERGE INTO DateFormat (id, name) KEY(id) VALUES ('1', 'yyyy-MM-dd');

MERGE INTO Users (id, loginName) KEY(id) VALUES ('admin', 'admin');
