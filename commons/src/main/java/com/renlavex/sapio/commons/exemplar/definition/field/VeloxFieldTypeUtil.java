/*
 * Maps Java classes and Velox field types to one another, and converts loose input values, often
 * strings, into the Java value that a field of a given type holds. fromJavaType and newField each
 * choose from a fixed set of cases and throw IllegalArgumentException for anything else.
 * convertToType turns null, blank text or the literal text "null" into null, except for text-like
 * types, then parses or narrows the value by type. The methods are static and share no state.
 */
package com.renlavex.sapio.commons.exemplar.definition.field;

import com.renlavex.api.datarecord.DataFieldHelper;
import com.renlavex.api.datatype.fielddefinition.VeloxDateRangeFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition;
import com.renlavex.api.datatype.fielddefinition.VeloxFieldDefinition.FieldType;
import com.renlavex.util.time.DateRange;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class to assist not having to write a big if or switch basde on a FieldType.
 *
 */

public class VeloxFieldTypeUtil {

  /**
   * Boxed and primitive forms map to the same type, and both float kinds collapse into one, so
   * Float.class and double.class each give FieldType.DOUBLE.
   */
  public static FieldType fromJavaType(Class<?> javaType) {
    if (javaType == Boolean.class || javaType == boolean.class) {
      return FieldType.BOOLEAN;
    } else if (javaType == Short.class || javaType == short.class) {
      return FieldType.SHORT;
    } else if (javaType == Integer.class || javaType == int.class) {
      return FieldType.INTEGER;
    } else if (javaType == Long.class || javaType == long.class) {
      return FieldType.LONG;
    } else if (javaType == Float.class || javaType == float.class || javaType == Double.class || javaType == double.class) {
      return FieldType.DOUBLE;
    } else if (javaType == String.class) {
      return FieldType.STRING;
    } else {
      throw new IllegalArgumentException("Unsupported java type: " + javaType.getName());
    }
  }

  /**
   * Builds a definition from the matching builder with no settings applied; types that
   * convertToType accepts but this switch lacks, such as DATE_RANGE or LINK, reach the default
   * branch and throw.
   */
  public static VeloxFieldDefinition newField(FieldType fieldType) {
    VeloxFieldDefinition ret = null;

    switch (fieldType) {
      case ACTION:
        ret = VeloxFieldDefinition.actionFieldBuilder().build();
        break;
      case BOOLEAN:
        ret = VeloxFieldDefinition.booleanFieldBuilder().build();
        break;
      case DATE:
        ret = VeloxFieldDefinition.dateFieldBuilder().build();
        break;
      case DOUBLE:
        ret = VeloxFieldDefinition.doubleFieldBuilder().build();
        break;
      case ENUM:
        ret = VeloxFieldDefinition.enumFieldBuilder().build();
        break;
      case INTEGER:
        ret = VeloxFieldDefinition.integerFieldBuilder().build();
        break;
      case LONG:
        ret = VeloxFieldDefinition.longFieldBuilder().build();
        break;
      case PICKLIST:
        ret = VeloxFieldDefinition.pickListFieldBuilder().build();
        break;
      case SHORT:
        ret = VeloxFieldDefinition.shortFieldBuilder().build();
        break;
      case SELECTION:
        ret = VeloxFieldDefinition.selectionFieldBuilder().build();
        break;
      case STRING:
        ret = VeloxFieldDefinition.stringFieldBuilder().build();
        break;
      default:
        throw new IllegalArgumentException("Unsupported field type: " + fieldType);
    }

    return ret;
  }

  public static Object convertToType(FieldType fieldType, Object value) {
    if (value == null) {
      return null;
    }

    // Return value as a string.
    if (fieldType == FieldType.STRING || fieldType == FieldType.PICKLIST ||
        fieldType == FieldType.SELECTION || fieldType == FieldType.IDENTIFIER ||
        fieldType == FieldType.LINK || fieldType == FieldType.CHILDLINK ||
        fieldType == FieldType.PARENTLINK || fieldType == FieldType.MULTIPARENTLINK ||
        fieldType == FieldType.AUTO_ACCESSION || fieldType == FieldType.ACTION) {
      // Text-like types return before the blank check below, so an empty string or "null" stays as
      // that string, and any other object becomes its toString form.
      return value.toString();
    }

    // Check for null or blanks.
    if (value instanceof String) {
      final String svalue = (String) value;
      if (StringUtils.isBlank(svalue) || "null".equals(value)) {
        return null;
      }
    }

    // Assume value is a string to parse into the specified field type.

    Object ret = null;

    switch (fieldType) {
      case BOOLEAN:
        if (value instanceof Boolean) {
          ret = value;
        } else if (value instanceof Number) {
          // Any positive number counts as true, so 0.5 gives true while 0 and -1 give false.
          ret = ((Number) value).doubleValue() > 0;
        } else {
          // Boolean.parseBoolean accepts only "true" in any case, so text such as "yes" or "1"
          // becomes false instead of failing.
          ret = Boolean.parseBoolean(value.toString());
        }
        break;
      case DATE:
        if (value instanceof Number) {
          ret = ((Number) value).longValue();
          break;
        } else {
          // Rationalize the date value.
          String valueString = value.toString();
          // Text is only screened here: if it parses as a long or as a human readable date, the
          // parsed result is dropped and control falls into DATE_RANGE; otherwise the result is
          // null.
          try {
            Long.parseLong(valueString);
          } catch (NumberFormatException nfe) {
            try {
              DataFieldHelper.fromHumanReadableDateString(valueString);
            } catch (Exception e) {
              ret = null;
              break;
            }
          }
        }
        // a valid date value is then handled like a date range
      case DATE_RANGE:
        // handle date ranges
        if (value instanceof DateRange) {
          ret = value;
        } else {
          String valueString = value.toString();
          // "@today", matched in any case, is passed through unparsed; any other text is parsed as
          // a date range, and a parse failure gives null instead of an exception.
          if (valueString.equalsIgnoreCase("@today")) {
            ret = value;
          } else {
            try {
              ret = DataFieldHelper.fromHumanReadableDateRangeString(valueString, (VeloxDateRangeFieldDefinition) null);
            } catch (Exception e) {
              ret = null;
            }
          }
        }
        break;
      case SHORT:
      case ENUM:
        if (value instanceof Number) {
          // Numbers are narrowed without a range check, so 70000 becomes 4464 (70000 - 65536);
          // ENUM values are held as shorts.
          ret = ((Number) value).shortValue();
        } else {
          // Unlike the date branches, text that does not parse, such as "abc" or "1.5", throws
          // NumberFormatException to the caller.
          ret = Short.parseShort(value.toString());
        }
        break;
      case INTEGER:
        if (value instanceof Number) {
          // Fractional numbers are truncated, so 3.9 becomes 3.
          ret = ((Number) value).intValue();
        } else {
          ret = Integer.parseInt(value.toString());
        }
        break;
      case DOUBLE:
        if (value instanceof Number) {
          ret = ((Number) value).doubleValue();
        } else {
          ret = Double.parseDouble(value.toString());
        }
        break;
      case LONG:
        if (value instanceof Number) {
          ret = ((Number) value).longValue();
        } else {
          ret = Long.parseLong(value.toString());
        }
        break;
      default:
        throw new IllegalArgumentException("Unsupported field type: " + fieldType);
    }

    return ret;
  }
}
