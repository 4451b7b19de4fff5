package com.sysarex.plugin.Loader.impl.CTrade;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Maps the column captions of the cTrader history export to column types. The captions are read
 * from CTradeColumns.properties beside this class.
 */
public class CTradeConfigFile {

	private static CTradeConfigFile instance = null;

	private Properties captions = new Properties();

	private CTradeConfigFile() throws Exception {
		try (InputStream in = CTradeConfigFile.class.getResourceAsStream("CTradeColumns.properties")) {
			captions.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	public static synchronized CTradeConfigFile getInstance() throws Exception {
		if (instance == null) instance = new CTradeConfigFile();
		return instance;
	}

	/**
	 * Throws for a caption that is not in the file.
	 */
	public String findTypeByName(String caption) throws Exception {
		String type = caption == null ? null : captions.getProperty(caption.trim());
		if (type == null) throw new Exception("Unknown column '" + caption + "'");
		return type;
	}
}
