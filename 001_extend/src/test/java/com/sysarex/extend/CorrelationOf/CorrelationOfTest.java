/*
 * Checks that each correlation type writes the expected values into daily periods built from a
 * small order list, and that a close outside the periods raises an error. The helpers build UTC
 * timestamps and orders. compute builds three daily periods over 1 to 3 March, lets the type fill
 * them, and reads each period's value in period order.
 */
package com.sysarex.extend.CorrelationOf;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sysarex.lib.correlation.CorrelationLib;
import com.sysarex.lib.correlation.CorrelationType;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.time.TimePeriods;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.junit.jupiter.api.Test;

/**
 * Daily periods 1-3 March 2022: a long trade from the 1st 10:00 to the 2nd 10:00 (+100), a short one from
 * the 2nd 12:00 to the 3rd 08:00 (-50), and a canceled and a pending order that count nowhere.
 */
public class CorrelationOfTest {

	static long time(int day, int hour) {
		// The date is read as UTC, so the same epoch milliseconds come out whatever the machine's
		// time zone is.
		return LocalDateTime.of(2022, 3, day, hour, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	/**
	 * Only the type, the open and close times and the P/L are set. Type 3 is the pending order of
	 * the class comment.
	 */
	static SQOrder order(int type, long open, long close, double pl) {
		SQOrder o = new SQOrder();
		o.Type = (byte) type;
		o.OpenTime = open;
		o.CloseTime = close;
		o.PL = pl;
		return o;
	}

	static SQOrderList orders() {
		SQOrderList orders = new SQOrderList();
		orders.add(order(1, time(1, 10), time(2, 10), 100));
		orders.add(order(2, time(2, 12), time(3, 8), -50));
		SQOrder canceled = order(1, time(1, 10), time(3, 10), 30);
		// CloseType 6 marks this order as the canceled one, which every expected array leaves out.
		canceled.CloseType = 6;
		orders.add(canceled);
		orders.add(order(3, time(1, 10), time(3, 10), 30));
		return orders;
	}

	static double[] compute(CorrelationType type) throws Exception {
		// The periods run from the 1st 00:00 to the 3rd 23:00 in daily steps, giving the three
		// periods (1st, 2nd, 3rd) that the expected arrays index.
		TimePeriods periods = CorrelationLib.getPeriods(time(1, 0), time(3, 23), CorrelationLib.DAY);
		type.computePeriods(orders(), periods, CorrelationLib.DAY);
		return periods.stream().mapToDouble(p -> p.value).toArray();
	}

	@Test
	void eachTypeOnDailyPeriods() throws Exception {
		// P/L lands on the close day: +100 on the 2nd, -50 on the 3rd, and nothing on the 1st.
		assertArrayEquals(new double[] {0, 100, -50}, compute(new ProfitLoss()));
		// longs count +1, shorts -1
		assertArrayEquals(new double[] {0, 1, -1}, compute(new NumberOfClosedPositions()));
		// Open positions count on the open day: the long +1 on the 1st, the short -1 on the 2nd.
		assertArrayEquals(new double[] {1, 0, -1}, compute(new NumberOfOpenPositions()));
		// A trade counts on every day it is open. The 1st has the long only. The 2nd has both,
		// because the long closes at 10:00 and the short opens at 12:00. The 3rd has the short
		// until 08:00.
		assertArrayEquals(new double[] {1, 2, 1}, compute(new NumberOfOpenTrades()));
	}

	@Test
	void aCloseOutsideThePeriodsIsAnError() {
		// These periods cover only the 1st and 2nd, so the short that closes on the 3rd has no
		// period. The message names the start of that missing period.
		TimePeriods twoDays = CorrelationLib.getPeriods(time(1, 0), time(2, 23), CorrelationLib.DAY);
		Exception e = assertThrows(Exception.class, () -> new ProfitLoss().computePeriods(orders(), twoDays, CorrelationLib.DAY));
		assertEquals("Period '03.03.2022 00:00' not found!", e.getMessage());
	}
}
