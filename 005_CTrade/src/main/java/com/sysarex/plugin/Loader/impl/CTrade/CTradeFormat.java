package com.sysarex.plugin.Loader.impl.CTrade;

import java.util.ArrayList;

/**
 * The column types of a history table, in column order ("Unused" for an unknown caption).
 */
public class CTradeFormat extends ArrayList<String> {
}
