/*
 * Static helpers that show field-entry and table-entry dialogs for a pojo. TempDialogPojoReader
 * turns the pojo into the temporary data type the context's client callback displays, and the same
 * reader wraps the returned field maps back into pojos. Overloads that take a class build the pojo
 * with a no-arg constructor. Overloads that take pojos or a row count convert them into
 * default-value maps and all end in the map-based table method.
 */
package com.renlavex.sapio.commons.util.tempdialogpojo;

import com.google.common.collect.Iterables;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class TempDialogClientCallback {
	private TempDialogClientCallback() {
	}

	// Field Dialogs:
	public static <T extends TempDialogPojo> T showFieldEntryDialog(@NonNull String title, String message, @NonNull T pojo,
			@NonNull ExemplarContext ctx) throws Throwable {
		TempDialogPojoReader<T> reader = new TempDialogPojoReader<T>(pojo);

		// A null or blank message is sent as an empty string.
		Map<String, Object> fieldMap = ctx.getClientCallback().showFieldEntryDialog(title, StringUtils.defaultIfBlank(message, ""),
				reader.getTemporaryDataType(), ctx.getUser());

		// A null or empty result map gives null rather than a pojo with no values.
		if (MapUtils.isEmpty(fieldMap)) {
			return null;
		}

		return reader.wrap(fieldMap);
	}

	public static <T extends TempDialogPojo> T showFieldEntryDialog(@NonNull String title, String message,
			@NonNull Class<T> pojoClazz, @NonNull ExemplarContext ctx) throws Throwable {
		return showFieldEntryDialog(title, message, pojoClazz.newInstance(), ctx);
	}

	// Table Dialogs:

	public static <T extends TempDialogPojo> List<T> showTableEntryDialog(@NonNull String title, String message, @NonNull T pojo,
			@NonNull Iterable<Map<String, Object>> defaultValuesList, @NonNull ExemplarContext ctx) throws Throwable {
		TempDialogPojoReader<T> reader = new TempDialogPojoReader<T>(pojo);
		List<Map<String, Object>> defaultValues = new ArrayList<Map<String, Object>>();
		// The defaults are copied into a list because the callback takes a List while callers may
		// pass any Iterable.
		Iterables.addAll(defaultValues, defaultValuesList);

		List<Map<String, Object>> fieldMapList = ctx.getClientCallback().showTableEntryDialog(title, StringUtils.defaultIfBlank(
				message, ""), reader.getTemporaryDataType(), defaultValues);

		// Only a null result gives null here; an empty list is still passed to wrapList, unlike
		// the field dialog's empty-map check.
		if (fieldMapList == null) {
			return null;
		}

		return reader.wrapList(fieldMapList);
	}
	
	public static <T extends TempDialogPojo> List<T> showTableEntryDialog(@NonNull String title, String message,
			@NonNull Iterable<T> defaultPojoList, @NonNull ExemplarContext ctx) throws Throwable {
		// The first pojo serves as the template for the data type, so an empty iterable throws
		// NoSuchElementException before any dialog is shown.
		T pojo = defaultPojoList.iterator().next();
		TempDialogPojoReader<T> reader = new TempDialogPojoReader<>(pojo);
		return showTableEntryDialog(title, message, pojo, reader.unwrapList(defaultPojoList), ctx);
		
	}

	public static <T extends TempDialogPojo> List<T> showTableEntryDialog(@NonNull String title, String message, @NonNull T pojo,
			int numRows, @NonNull ExemplarContext ctx) throws Throwable {
		// All numRows entries are the same empty map object, so every row starts with no defaults.
		// A count of zero sends no rows, and a negative count makes nCopies throw
		// IllegalArgumentException.
		return showTableEntryDialog(title, message, pojo,new ArrayList<Map<String, Object>>(Collections.nCopies(numRows, new HashMap<String, Object>())), ctx);
	}

	public static <T extends TempDialogPojo> List<T> showTableEntryDialog(@NonNull String title, String message,
			@NonNull Class<T> pojoClazz, int numRows, @NonNull ExemplarContext ctx) throws Throwable {
		return showTableEntryDialog(title, message, pojoClazz.newInstance(), numRows, ctx);
	}
	
	public static <T extends TempDialogPojo> List<T> showTableEntryDialog(@NonNull String title, String message,
			@NonNull Class<T> pojoClazz, @NonNull Iterable<Map<String, Object>> defaultValuesList, @NonNull ExemplarContext ctx) throws Throwable {
		return showTableEntryDialog(title, message, pojoClazz.newInstance(), defaultValuesList, ctx);
	}

}
