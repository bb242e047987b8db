/*
 * Checks what ValueObject is expected to do, in three cases. Typed getters convert stored values
 * and fall back to defaults. A record acts as its own single row, and a table answers plain
 * getters from its own keys and from its first row. toMap and fromMap carry the rows under
 * ValueObject.ROWS and restore them.
 */
package com.tnkfactory.framework.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

public class ValueObjectTest {

	@Test
	public void keepsBoxedTypesAndReadsDefaults() {
		ValueObject vo = new ValueObject();
		// The values are boxed as Long and Integer here, and the asserts below expect get to
		// return those same boxed types.
		vo.set("n", 5L);
		vo.set("i", 3);
		vo.set("s", "7");
		assertTrue(vo.get("n") instanceof Long);
		assertTrue(vo.get("i") instanceof Integer);
		// The value was stored as the String "7", yet getInt gives 7, so getInt converts the value
		// rather than casting it.
		assertEquals(7, vo.getInt("s"));
		// A key that was never set gives 0 from getInt and null from getString, or the default
		// when one is passed.
		assertEquals(0, vo.getInt("missing"));
		assertEquals(9L, vo.getLong("missing", 9L));
		assertNull(vo.getString("missing"));
		assertEquals("d", vo.getString("missing", "d"));
	}

	@Test
	public void recordIsItsOwnRowAndTableReadsItsFirstRow() {
		ValueObject empty = new ValueObject();
		assertEquals(0, empty.size());

		ValueObject row = new ValueObject();
		row.set("ad_type", 1);
		assertEquals(1, row.size());
		// A ValueObject with fields but no added rows counts as one row, which is itself, so
		// getRowAsVo(0) is that same instance.
		assertSame(row, row.getRowAsVo(0));

		ValueObject table = new ValueObject();
		table.set("logic_id", 2);
		table.add(row);
		// After one add, size is 1 and not 2, because the table's own keys do not count as a row.
		assertEquals(1, table.size());
		// ad_type is set only in the row, so the plain getter reaches into the first row for it.
		assertEquals(1, table.getInt("ad_type"));
		assertEquals(2, table.getInt("logic_id"));
		assertEquals(1, table.getInt(0, "ad_type"));
	}

	@Test
	public void travelsAsMapsAndRowsAndComesBack() {
		ValueObject row = new ValueObject();
		row.set("app_id", 1001L);
		ValueObject table = new ValueObject();
		table.set("hdr_msg", "hi");
		table.add(row);
		HashMap<String, Object> map = table.toMap();
		assertEquals(1, ((ArrayList<?>) map.get(ValueObject.ROWS)).size());

		ValueObject back = (ValueObject) ValueObject.fromMap(map);
		assertEquals("hi", back.getString("hdr_msg"));
		assertEquals(Long.valueOf(1001L), back.getRowAsVo(0).get("app_id"));

		HashMap<String, Object> noMatch = new HashMap<String, Object>();
		noMatch.put(ValueObject.ROWS, new ArrayList<Object>());
		noMatch.put("logic_nm", "x");
		// A map whose ROWS list is empty gives size 0, even though another key is present.
		assertEquals(0, ((ValueObject) ValueObject.fromMap(noMatch)).size());
	}
}
