package com.sysarex.plugin.Loader.impl.CTrade;

import com.sysarex.lib.loader.OrdersLoaderCsv;

/**
 * Base of the cTrader history loaders. The history is a table whose header captions name the
 * columns (see CTradeConfigFile).
 */
public abstract class CTradeOrdersLoader extends OrdersLoaderCsv {
}
