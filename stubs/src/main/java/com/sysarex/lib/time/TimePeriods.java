// Host stand-in (not the real host application): the periods of a correlation, in time order.
package com.sysarex.lib.time;

import java.util.ArrayList;

public class TimePeriods extends ArrayList<TimePeriod> {
}
