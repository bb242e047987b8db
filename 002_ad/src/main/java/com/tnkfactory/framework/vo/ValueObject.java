/*
 * Keyed record that can also hold a list of row records, with a map form for passing across
 * Serializable boundaries. Keyed reads check the record's own values first, then the first row.
 * size and getRowAsVo treat a plain record as a single row. toMap flattens nested records and rows
 * into HashMaps, and fromMap rebuilds them.
 */
package com.tnkfactory.framework.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A record of keyed values that is also a table of rows (each row a ValueObject).
 * A record with values counts as one row (itself); keyed reads of a table fall back to its first
 * row. Values keep the boxed type they were set with.
 */
public class ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Key under which the rows travel in the map form of a table. */
	public static final String ROWS = "__rows";

	private final HashMap<String, Object> values = new HashMap<String, Object>();
	/**
	 * Stays null until the first add; a null list is what marks a plain record rather than a
	 * table.
	 */
	private ArrayList<ValueObject> rows = null;

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		// containsKey rather than a null check, so a key set to null stops the fallback and
		// returns null.
		if (values.containsKey(key))
			return values.get(key);
		// The fallback only looks at row 0, recursively, so a key found only in a later row is not
		// seen.
		if (rows != null && rows.size() > 0)
			return rows.get(0).get(key);
		return null;
	}

	public String getString(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}

	public String getString(String key, String def) {
		String v = getString(key);
		return v == null ? def : v;
	}

	public long getLong(String key, long def) {
		Object v = get(key);
		if (v instanceof Number)
			return ((Number) v).longValue();
		// Numeric strings are parsed after trimming: " 42 " gives 42, while "4.2" or "abc" give
		// def.
		if (v instanceof String) {
			try {
				return Long.parseLong(((String) v).trim());
			} catch (NumberFormatException e) {
			}
		}
		return def;
	}

	public long getLong(String key) {
		return getLong(key, 0L);
	}

	public int getInt(String key, int def) {
		// Cast down from long, so values outside int range wrap: 4294967297 becomes 1.
		return (int) getLong(key, def);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	/** Rows of a table; 1 for a record with values, 0 for an empty one. */
	public int size() {
		if (rows != null)
			return rows.size();
		// With no rows, a record holding at least one value counts as one row.
		return values.isEmpty() ? 0 : 1;
	}

	/** Row i; row 0 of a record is the record itself. */
	public ValueObject getRowAsVo(int i) {
		// Row 0 of a plain record is the record itself; any other index with no rows throws.
		if (rows == null && i == 0 && !values.isEmpty())
			return this;
		if (rows == null)
			throw new IndexOutOfBoundsException("row " + i + " of " + size());
		// With rows, an index outside the list throws from ArrayList.
		return rows.get(i);
	}

	public void add(ValueObject row) {
		if (rows == null)
			rows = new ArrayList<ValueObject>();
		rows.add(row);
	}

	public String getString(int row, String key) {
		return getRowAsVo(row).getString(key);
	}

	public long getLong(int row, String key) {
		return getRowAsVo(row).getLong(key);
	}

	public int getInt(int row, String key) {
		return getRowAsVo(row).getInt(key);
	}

	/**
	 * The map form that travels: the keyed values (nested ValueObjects in map form, values that
	 * cannot be serialized, such as bitmaps, left out) and the rows under ROWS.
	 */
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Object v = e.getValue();
			// Nested records become maps so the receiving side can rebuild them with fromMap.
			if (v instanceof ValueObject)
				map.put(e.getKey(), ((ValueObject) v).toMap());
			else if (v == null || v instanceof Serializable)
				map.put(e.getKey(), v);
		}
		if (rows != null) {
			ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
			for (ValueObject row : rows)
				list.add(row.toMap());
			// Rows go under ROWS, replacing any keyed value stored under the same key.
			map.put(ROWS, list);
		}
		return map;
	}

	/** Turns a received map (see toMap) back into a ValueObject; other values stay as they are. */
	public static Object fromMap(Object o) {
		// Non-map values, including null, come back unchanged, which lets the method recurse into
		// every value.
		if (!(o instanceof Map))
			return o;
		ValueObject vo = new ValueObject();
		for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
			// The ROWS entry must be a List of maps; each one is rebuilt as a row.
			if (ROWS.equals(e.getKey())) {
				vo.rows = new ArrayList<ValueObject>();
				for (Object row : (List<?>) e.getValue())
					vo.rows.add((ValueObject) fromMap(row));
			} else {
				// Keys are turned into strings, and any nested map becomes a nested record.
				vo.values.put(String.valueOf(e.getKey()), fromMap(e.getValue()));
			}
		}
		return vo;
	}

	@Override
	public String toString() {
		// The text comes from the map form, so values that are not Serializable do not appear in
		// it.
		return toMap().toString();
	}
}
