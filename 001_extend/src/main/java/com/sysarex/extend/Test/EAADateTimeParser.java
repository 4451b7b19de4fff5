/*
 * Checks that DateTimeParser guesses the date or date-time pattern from a list of sample strings
 * and then parses with that pattern. One parser is reused, and each recognizeDateFormat call
 * replaces the pattern that getDateFormat reads back. Some cases also parse a sample and compare
 * its toDateString output, which the expectations show as day.month.year. Any exception fails the
 * test.
 */
package com.sysarex.extend.Test;

import com.sysarex.lib.tests.TestScript;
import com.sysarex.lib.time.DateTimeParser;

import java.util.Arrays;

public class EAADateTimeParser extends TestScript {
	
	/**
	 * The category and name label this script among the test scripts.
	 */
	public EAADateTimeParser() {
		setCategory("EAA Loaders");
		setName("EAA DateTime Parser");
	}

	@Override
	public void runTest() {

		DateTimeParser dateTimeParser = new DateTimeParser();

		try {
			// day-month-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("12/12/2012", "12/9/2012", "13/1/2012"));
			assertEquals("dd/MM/yyyy", "dd/MM/yyyy", dateTimeParser.getDateFormat());
			// Under the day-first pattern, 12/9/2012 is 12 September, shown as 12.09.2012.
			assertEquals("12.09.2012", "12.09.2012", dateTimeParser.parse("12/9/2012").toDateString());
			
			// month-day-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("12/12/2012", "12/9/2012", "12/25/2012"));
			assertEquals("MM/dd/yyyy", "MM/dd/yyyy", dateTimeParser.getDateFormat());
			// The same string now reads as 9 December, so parse follows the most recently
			// recognized pattern.
			assertEquals("09.12.2012", "09.12.2012", dateTimeParser.parse("12/9/2012").toDateString());
			
			// day-month-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("12.12.2012", "12.9.2012", "17.1.2012"));
			assertEquals("dd.MM.yyyy", "dd.MM.yyyy", dateTimeParser.getDateFormat());
			assertEquals("12.09.2012", "12.09.2012", dateTimeParser.parse("12.9.2012").toDateString());
			
			// month-day-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("12.12.2012", "12.9.2012", "12.25.2012"));
			assertEquals("MM.dd.yyyy", "MM.dd.yyyy", dateTimeParser.getDateFormat());
			
			// day-month-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("12-12-2012", "12-9-2012", "12-1-2012"));
			assertEquals("dd-MM-yyyy", "dd-MM-yyyy", dateTimeParser.getDateFormat());
			
			// month-day-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("12-12-2012", "12-9-2012", "12-25-2012"));
			assertEquals("MM-dd-yyyy", "MM-dd-yyyy", dateTimeParser.getDateFormat());
			
			// month-day-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("08/08/11","07/28/11","11/01/11"));
			assertEquals("MM/dd/yyyy", "MM/dd/yyyy", dateTimeParser.getDateFormat());
			// The two-digit year 11 is read as 2011, and 11/01 as 1 November.
			assertEquals("01.11.2011", "01.11.2011", dateTimeParser.parse("11/01/11").toDateString());
			
			// day-month-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("08/08/11","07/08/11","21/01/11"));
			assertEquals("dd/MM/yyyy", "dd/MM/yyyy", dateTimeParser.getDateFormat());
			assertEquals("07.08.2011", "07.08.2011", dateTimeParser.parse("07/08/11").toDateString());
			
			// month-day-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("08-08-11","07-28-11","11-01-11"));
			assertEquals("MM-dd-yyyy", "MM-dd-yyyy", dateTimeParser.getDateFormat());
			
			// day-month-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("08-08-11","07-08-11","21-01-11"));
			assertEquals("dd-MM-yyyy", "dd-MM-yyyy", dateTimeParser.getDateFormat());
			
			// month-day-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("08.08.11","07.28.11","11.01.11"));
			assertEquals("MM.dd.yyyy", "MM.dd.yyyy", dateTimeParser.getDateFormat());
			
			// day-month-year format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("08.08.11","07.08.11","21.01.11"));
			assertEquals("dd.MM.yyyy", "dd.MM.yyyy", dateTimeParser.getDateFormat());
						
			// date + time format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("2013/10/15 16:16:39", "2013/10/22 16:16:39", "2013/10/25 16:16:39"));
			assertEquals("yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", dateTimeParser.getDateFormat());
			assertEquals("22.10.2013", "22.10.2013", dateTimeParser.parse("2013/10/22 16:16:39").toDateString());
			
			// date + time format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("11-08-2013 10:20:56", "21-08-2013 10:20:56", "31-08-2013 10:20:56"));
			assertEquals("dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss", dateTimeParser.getDateFormat());
			
			// date + time format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("11/08/2013 10:20", "08/21/2013 10:20", "08/30/2013 10:20"));
			assertEquals("MM/dd/yyyy HH:mm", "MM/dd/yyyy HH:mm", dateTimeParser.getDateFormat());
			
			// year-month-day format recognition
			dateTimeParser.recognizeDateFormat(Arrays.asList("2013.12.15", "2013.11.18", "2013.12.15"));
			assertEquals("yyyy.MM.dd", "yyyy.MM.dd", dateTimeParser.getDateFormat());
			
		}  catch (Exception e) {
			// Reports the exception message as a test failure instead of letting it escape
			// runTest.
			fail("Exception " + e.getMessage());
		}

		
	}

}
