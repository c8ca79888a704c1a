/*
 * Plain JUnit checks of the static helpers in Function, with no Android runtime involved. They
 * cover mapping option indexes to setting values or sound resources, reformatting SQL date and
 * time strings, and escaping, digit stripping and list flattening.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentario.BurglarCatcher.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class FunctionTest {

	@Test
	public void mapsOptionIndexesToValues() {
		assertEquals("10", Function.getCountDown(1));
		// Indexes outside a table's range return an empty string rather than throwing; cool-off
		// accepts up to 9, count-down stops below 9.
		assertEquals("", Function.getCountDown(9));
		assertEquals("0", Function.getCoolOff(1));
		assertEquals("60", Function.getCoolOff(9));
		assertEquals("", Function.getCoolOff(10));
		assertEquals("500", Function.getThreshold(2));
		assertEquals("", Function.getThreshold(5));
		assertEquals("7", Function.getSoundThreshold(3));
		assertEquals("", Function.getSoundThreshold(-1));
		assertEquals(R.raw.war, Function.getAudioID(4));
		// An unknown sound index yields 0 rather than a resource id.
		assertEquals(0, Function.getAudioID(5));
	}

	@Test
	public void formatsDatesAndTimes() {
		assertEquals("Mar 5, 2024", Function.SQLConvertDate("2024-03-05"));
		// Times use a 12-hour clock with no leading zero on the hour and drop the seconds; noon
		// stays 12pm.
		assertEquals("1:07pm", Function.SQLConvertTime("13:07:00"));
		assertEquals("12:30pm", Function.SQLConvertTime("12:30:00"));
		// Midnight hour 00 becomes 12am, and the seconds are discarded.
		assertEquals("Dec 31, 1999 12:05am", Function.SQLConvertDateTime("1999-12-31 00:05:59"));
		assertEquals("09", Function.monthToNumber("Sep"));
		// Month lookup is case-sensitive: only the capitalised abbreviation maps, and anything
		// else gives null.
		assertNull(Function.monthToNumber("sep"));
		assertEquals("Nov", Function.numberToMonth(11));
		assertNull(Function.numberToMonth(13));
		// A string already three characters long comes back unchanged.
		assertEquals("123", Function.pad("123"));
	}

	@Test
	public void handlesTextAndLists() {
		// Single quotes are doubled, the SQL string-literal escape.
		assertEquals("Door''s", Function.escapeString("Door's"));
		// Every non-digit character is removed, here parentheses, the space and the hyphen.
		assertEquals("12345", Function.phoneNumberFormat("(12) 3-45"));
		assertTrue(Function.isPowerOfTwo(8));
		assertFalse(Function.isPowerOfTwo(6));
		// Zero is not treated as a power of two.
		assertFalse(Function.isPowerOfTwo(0));

		ArrayList<ArrayList<String>> strings = new ArrayList<ArrayList<String>>();
		strings.add(new ArrayList<String>(Arrays.asList("a", "b")));
		// An empty inner list contributes nothing, and the order of the outer and inner lists is
		// kept.
		strings.add(new ArrayList<String>());
		strings.add(new ArrayList<String>(Arrays.asList("c")));
		assertEquals(Arrays.asList("a", "b", "c"), Function.flattenString2DArray(strings));
		ArrayList<ArrayList<ArrayList<String>>> cube = new ArrayList<ArrayList<ArrayList<String>>>();
		cube.add(strings);
		cube.add(strings);
		// The same inner lists added twice flatten to two full copies in sequence.
		assertEquals(Arrays.asList("a", "b", "c", "a", "b", "c"), Function.flattenString3DArray(cube));
		ArrayList<ArrayList<Integer>> ints = new ArrayList<ArrayList<Integer>>();
		ints.add(new ArrayList<Integer>(Arrays.asList(1, 2)));
		ints.add(new ArrayList<Integer>(Arrays.asList(3)));
		assertEquals(Arrays.asList(1, 2, 3), Function.flattenInteger2DArray(ints));
	}
}
