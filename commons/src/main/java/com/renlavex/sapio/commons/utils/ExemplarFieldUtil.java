/*
 * Turns text into typed default values for field definitions. getConvertedValue chooses a parse
 * from the field type, and setDefaultValue runs that parse and stores the result, optionally
 * skipping values outside the definition's numeric range or string length. getStringValue goes the
 * other way through toString. Parse errors from the valueOf calls, such as NumberFormatException,
 * reach the caller unchanged.
 */
package com.renlavex.sapio.commons.utils;

import com.renlavex.api.datatype.fielddefinition.VeloxDoubleFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxLongFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxShortFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxStringFieldDefinition;

import org.apache.commons.lang3.StringUtils;

public interface ExemplarFieldUtil {

    static String getStringValue(Object val) {
        if (val == null) {
            return null;
        }

        return val.toString();
    }

    static <T> void setDefaultValue(String valueStr, VeloxFieldDefinition<T> fieldDefinition, boolean ignoreIfOutOfRange) {

        // The cast is unchecked, so the runtime class is whatever getConvertedValue returns for
        // the field type. Blank input yields null, which fails every instanceof test below, so
        // null is stored as the default.
        T convertedValue = (T) getConvertedValue(valueStr, fieldDefinition.getDataFieldType());

        // A check runs only when the value's class and the definition's class agree. An INTEGER
        // field yields an Integer, which matches no branch, so it is always stored. For example, a
        // long field with min 0 and max 10 given "15" parses to 15L, which is above 10, so the
        // method returns and the old default stays.
        if (ignoreIfOutOfRange) {
            if (convertedValue instanceof Long) {
                Long longValue = (Long) convertedValue;
                if (fieldDefinition instanceof VeloxLongFieldDefinition) {

                    VeloxLongFieldDefinition definition = (VeloxLongFieldDefinition) fieldDefinition;
                    if (longValue < definition.getMinValue() || longValue > definition.getMaxValue()) {
                        return;
                    }
                }
            } else if (convertedValue instanceof Double) {
                Double doubleValue = (Double) convertedValue;
                if (fieldDefinition instanceof VeloxDoubleFieldDefinition) {

                    VeloxDoubleFieldDefinition definition = (VeloxDoubleFieldDefinition) fieldDefinition;
                    if (doubleValue < definition.getMinValue() || doubleValue > definition.getMaxValue()) {
                        return;
                    }
                }
            } else if (convertedValue instanceof Short) {
                Short shortVal = (Short) convertedValue;
                if (fieldDefinition instanceof VeloxShortFieldDefinition) {

                    VeloxShortFieldDefinition definition = (VeloxShortFieldDefinition) fieldDefinition;
                    if (shortVal < definition.getMinValue() || shortVal > definition.getMaxValue()) {
                        return;
                    }
                }
            } else if (convertedValue instanceof String) {
                String stringVal = (String) convertedValue;
                if (fieldDefinition instanceof VeloxStringFieldDefinition) {
                    VeloxStringFieldDefinition definition = (VeloxStringFieldDefinition) fieldDefinition;
                    // Only the upper length bound is checked: "abcdef" against a max length of 5
                    // is skipped, and any shorter string is stored.
                    if(stringVal.length() > definition.getMaxLength()) {
                        return;
                    }
                }
            }
        }

        fieldDefinition.setDefaultValue(convertedValue);
    }

    static Object getConvertedValue(String valueStr, VeloxFieldDefinition.FieldType dataFieldType) {

        // Null, empty and whitespace-only input return here, before the switch, so a null field
        // type does not fail when the text is blank.
        if (StringUtils.isBlank(valueStr)) {
            return null;
        }

        switch (dataFieldType) {

            case SHORT:
            case ENUM:
                // Text is not trimmed. " 5" and out-of-range text such as "40000" both throw
                // NumberFormatException.
                return Short.valueOf(valueStr);
            case STRING:
                return valueStr;
            case BOOLEAN:
                // Boolean.valueOf never throws: only "true", in any case, gives true, and any
                // other text gives false.
                return Boolean.valueOf(valueStr);
            case DOUBLE:
                return Double.valueOf(valueStr);
            case DATE: //Same as string
                return valueStr;
            case DATE_RANGE: //Same as string
                return valueStr;
            case ACTION: //Not needed
                return null;
            case SELECTION: //Same as string
                return valueStr;
            case IDENTIFIER: //Same as string
                return valueStr;
            case PARENTLINK: //Same as string
                return valueStr;
            case CHILDLINK: //Same as long
                return Long.valueOf(valueStr);
            case LONG:
                return Long.valueOf(valueStr);
            case PICKLIST: //Same as string
                return valueStr;
            case INTEGER:
                return Integer.valueOf(valueStr);
            case MULTIPARENTLINK: //Same as string
                return valueStr;
            case LINK: //Same as string
                return valueStr;
            case AUTO_ACCESSION: //Not needed
                return null;
            default:
                // Reached by any field type constant not listed above.
                throw new UnsupportedOperationException("Invalid field type " + dataFieldType);

        }
    }
}
