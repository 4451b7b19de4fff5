/*
 * Reads the backtest orders stored in the "orders.bin" entry of a strategy JAR and turns them into
 * an SQOrderList. loadOrders opens the entry as an ObjectInputStream, and deserialize reads a UTF
 * header whose numeric suffix selects one of several binary record layouts. Formats above 5 begin
 * with a string table and then store string fields as table indexes; older formats store strings
 * inline in each record. Each order gets a 1-based sequence number in file order, and its symbol
 * is added to the shared symbols list. The finished list is then sorted with
 * OrderComparatorByOrder.
 */
package com.sysarex.plugin.Loader.impl.SQXStrategy;

import com.sysarex.lib.comparators.OrderComparatorByOrder;
import com.sysarex.lib.loader.LoadCache;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQXOrdersLoader {
	
	public static final Logger Log = LoggerFactory.getLogger("SQXOrdersLoader");

	/**
	 * Prefix of the header string; the integer that follows it is the format number.
	 */
	private static final String ORDER_FILE_FORMAT = "SQOrderFileFormat:";
	/**
	 * Distinct symbols in first-seen order; entries accumulate across every load made with the
	 * same instance and are never removed.
	 */
	protected ArrayList<String> symbols = new ArrayList<String>();

    public ArrayList<String> getSymbols() {
    	return symbols;
    }
	
	/**
	 * Progress reporting is optional, since every call on loadingStatus is guarded by a null
	 * check; cache is not used here. Throws when the JAR has no orders.bin entry.
	 */
	public SQOrderList loadOrders(JarFile file, LoaderProgress loadingStatus, LoadCache cache, boolean pairSymbols) throws Exception {
		 
		SQOrderList orders = new SQOrderList();

		if(loadingStatus != null)
			loadingStatus.printTask("Loading file.");
		
		JarEntry jarEntry = file.getJarEntry("orders.bin");
		if ( jarEntry == null )
			throw new Exception("Strategy doesn't have backtest result saved.");
		

		// JarFile.size() is the number of entries in the archive, so the reported total is twice
		// the entry count.
		if(loadingStatus != null)
			loadingStatus.setTotalLength(file.size() *2);
		
		if(loadingStatus != null)
			loadingStatus.printTask("Recognizing orders.");
		ObjectInput in = new ObjectInputStream(file.getInputStream(jarEntry));
		
		// The finally block closes the stream even when a record fails to parse; the exception
		// then propagates and no sorting happens.
		try {
			deserialize(in, pairSymbols, orders);
		} finally {
			in.close();
		}
		
		// Sorting happens once, after all records have been read and numbered.
		Collections.sort(orders, new OrderComparatorByOrder());
		
		return orders;
	}


	/**
	 * Public entry for any ObjectInput; it appends to the caller's orders list and to symbols. An
	 * empty stream returns at once and leaves both unchanged.
	 */
	public void deserialize(ObjectInput in, boolean pairSymbols,
			SQOrderList orders) throws IOException {

		if ( in.available() <= 0 )
			return;
		
		// read file format
		String fileFormat = in.readUTF();
		
		int format=0;
		// A header like "SQOrderFileFormat:10" gives format 10. A header without the prefix leaves
		// format 0, and loadOrderFormat01 then uses that header string as the first order's
		// symbol. A non-numeric suffix makes parseInt throw NumberFormatException.
		if ( fileFormat.startsWith(ORDER_FILE_FORMAT) ) {
			format = Integer.parseInt(fileFormat.replace(ORDER_FILE_FORMAT, ""));
		}


		int[] data = new int[7]; // counts of additional values per data type
		// Only format 10 and later carry these seven counts, in the type order that
		// loadOrderFormat10 reads its extra values: string, byte, int, long, boolean, double,
		// float. For older formats all counts stay zero.
		if ( format>=10 )
			for(int i=0;i<data.length;i++)
				data[i] = in.readInt();


		// Formats 6 and above use the string-table layout; 5 and below are read record by record
		// with inline strings.
		if ( format>5 ) {
			loadOrdersUsingFormat10(in, fileFormat, format, pairSymbols, orders, data);
		}else{
			loadOrdersUsingPreviousFormats(in, fileFormat, format, pairSymbols,	orders);
		}
		
	}


	/**
	 * Reads records until available() reports nothing left, numbering them 1, 2, 3... in file
	 * order; the number overwrites any Order value read from the record.
	 */
	private void loadOrdersUsingPreviousFormats(ObjectInput in,
			String fileFormat, int format, boolean pairSymbols,
			SQOrderList orders) throws IOException {
		int order = 1;
		while( in.available() > 0 ) {

			SQOrder sqOrder = loadOrder(in, fileFormat, format, pairSymbols);
			sqOrder.Order = order++;

			orders.add(sqOrder);

			// The linear contains check keeps symbols free of duplicates.
			if (  !symbols.contains(sqOrder.Symbol) ) {
				symbols.add(sqOrder.Symbol);
			}

			// Only the first record may take its symbol from the header string; clearing it makes
			// every later format-0 record read its symbol from the stream.
			fileFormat = null;

		}
	}


	/**
	 * Formats 4, 3 and 2 have their own readers; every other value, including 0, 1 and 5, is read
	 * with the format 0/1 layout.
	 */
	private SQOrder loadOrder(ObjectInput in, String fileFormat, int format, boolean pairSymbols) throws IOException {
		
		if( format == 4 )
			return loadOrderFormat4(in, pairSymbols); 
		if(format == 3) 
			return loadOrderFormat3(in, pairSymbols); 
		 if(format == 2) 
			return loadOrderFormat2(in, pairSymbols);
		 
		 else
			 
			return loadOrderFormat01(in, fileFormat, format, pairSymbols);
	}


	/**
	 * The string table must be read before any record, because records refer to strings only by
	 * index.
	 */
	private void loadOrdersUsingFormat10(ObjectInput in, String fileFormat,
			int format, boolean pairSymbols, SQOrderList orders, int[] data)
			throws IOException {
		int size = in.readInt();
		HashMap<Integer, String> stringMap = null;
		HashMap<Byte, String> smallStringMap = null;

		// With fewer than 120 strings the keys are implicit: strings are stored in order and get
		// byte keys 1..size, so a 3-string table uses keys 1, 2 and 3. From 120 strings on, each
		// string is preceded by its own int key.
		if ( size<120 ) {
			smallStringMap = new HashMap<Byte, String>();

			for(int i=0;i<size;i++) {
				String key = intern(in.readUTF());
				smallStringMap.put((byte) (i+1), key); // zero is reserved for null value
			}
		}else{

			stringMap = new HashMap<Integer, String>();
			for(int i=0;i<size;i++) {
				int keyInt = in.readInt();
				String key = intern(in.readUTF());
				stringMap.put(keyInt, key);
			}

		}

		int order = 1;
		while( in.available() > 0 ) {
			SQOrder sqOrder = null;
			// Format 6 still goes through loadOrderFormat5, which reads one extra margin float for
			// it; formats 7 and above use loadOrderFormat10.
			if ( format>=7)
				sqOrder = loadOrderFormat10(in, stringMap, smallStringMap, pairSymbols, format, data);
			else
				sqOrder = loadOrderFormat5(in, stringMap, smallStringMap, pairSymbols, format);

			// Before format 9 the stored commission/swap has the opposite sign, so it is negated:
			// a stored 3.5 becomes -3.5.
			if ( format<9 ) {
				sqOrder.CommSwap = -1 * sqOrder.CommSwap;
			}

			// The Order field read from the record is replaced by the running 1-based position.
			sqOrder.Order = order++;
			orders.add(sqOrder);

			if (  !symbols.contains(sqOrder.Symbol) ) {
				symbols.add(sqOrder.Symbol);
			}
		}
	}


	/**
	 * The read order here defines the format 5/6 record layout: strings as table indexes, size and
	 * prices as doubles, statistics as floats. Every value, including skipped ones, must be read
	 * so the next record starts at the right byte.
	 */
	private SQOrder loadOrderFormat5(ObjectInput in,
			HashMap<Integer, String> stringMap,
			HashMap<Byte, String> smallStringMap, boolean pairSymbols, int format) throws IOException {
		SQOrder order = new SQOrder();
		
		if(pairSymbols){

			String symbol1 = readUTFUsingMap(in, stringMap, smallStringMap);
			String symbol2 = readUTFUsingMap(in, stringMap, smallStringMap);
			// With paired symbols the second symbol comes first, so "EURUSD" followed by "GBPUSD"
			// gives "GBPUSD_EURUSD".
			order.Symbol = symbol2 + "_" + symbol1;
		}else{

			order.Symbol = readUTFUsingMap(in, stringMap, smallStringMap);
			// secondary symbol is stored on second location
			readUTFUsingMap(in, stringMap, smallStringMap);

		}

		order.StrategyName = readUTFUsingMap(in, stringMap, smallStringMap);
		order.Comment = readUTFUsingMap(in, stringMap, smallStringMap);
		
		order.Ticket = in.readInt();
		order.Order = in.readInt();
		order.Type = in.readByte();
		order.CloseType = in.readByte();
		order.SamplePart = getSampleType(in.readByte());
		in.readLong(); // long signature;
		order.OriginalType = in.readByte();
		order.Size = in.readDouble();
		order.OriginalPrice = in.readDouble();
		order.OpenTime = in.readLong();
		order.OpenPrice = in.readDouble();
		
		order.CloseTime = in.readLong();
		order.ClosePrice = in.readDouble();
		order.StopLoss = in.readDouble();
		order.TakeProfit = in.readDouble();
		order.BarsInTrade = in.readShort();
		order.PL = in.readFloat();
		order.PctPL = in.readFloat();
		order.PctPL_TWR = in.readFloat();
		order.PipsPL = in.readFloat();
		order.DD = in.readFloat();
		order.PctDD = in.readFloat();
		order.PipsDD = in.readFloat();
		order.CommSwap = in.readFloat();
		order.CommSwapApplied = in.readBoolean();
		in.readFloat(); // CMFE_
		in.readFloat(); // CSTOPS_
		order.MAE = in.readFloat();
		
		// A positive value such as 4.0 becomes -4.0; zero and negative values are kept as read.
		if (order.MAE > 0) 
			order.MAE = order.MAE * (-1.0); // MAE is always stored as negative
			
			
		
		in.readFloat(); // Contracts
		in.readFloat(); // Margin per contract
		order.MFE = in.readFloat();
		in.readInt(); // OCABin;
		order.AccountBalance = in.readFloat();
		order.PctAccountBalance = in.readFloat();
		order.PipsAccountBalance = in.readFloat();
		order.MonteCarloPctPL = in.readFloat();//MonteCarloPctPL
		order.MagicNumber = in.readInt(); //MagicNumber
		in.readByte(); //parent order
		in.readFloat();
		// Format 6 records carry one more float than format 5 records.
		if ( format==6 ) {
			in.readFloat(); //margin
		}
		return order;
	}
	
	/**
	 * Format 7+ layout: like format 5, but size and prices are floats, CSTOPS_ and Contracts are
	 * absent, and MonteCarloPctPL moves into the additional float values. A margin float is always
	 * read, and format 8+ adds a multiplier byte.
	 */
	private SQOrder loadOrderFormat10(ObjectInput in,
			HashMap<Integer, String> stringMap,
			HashMap<Byte, String> smallStringMap, boolean pairSymbols, int format, int[] data) throws IOException {
		SQOrder order = new SQOrder();
		
		if(pairSymbols){

			String symbol1 = readUTFUsingMap(in, stringMap, smallStringMap);
			String symbol2 = readUTFUsingMap(in, stringMap, smallStringMap);
			order.Symbol = symbol2 + "_" + symbol1;
		}else{

			order.Symbol = readUTFUsingMap(in, stringMap, smallStringMap);
			// secondary symbol is stored on second location
			readUTFUsingMap(in, stringMap, smallStringMap);

		}

		order.StrategyName = readUTFUsingMap(in, stringMap, smallStringMap);
		order.Comment = readUTFUsingMap(in, stringMap, smallStringMap);

		order.Ticket = in.readInt();
		order.Order = in.readInt();
		order.Type = in.readByte();
		order.CloseType = in.readByte();
		order.SamplePart = getSampleType(in.readByte());
		in.readLong(); // long signature;
		order.OriginalType = in.readByte();
		order.Size = in.readFloat();
		order.OriginalPrice = in.readFloat();
		order.OpenTime = in.readLong();
		order.OpenPrice = in.readFloat();

		order.CloseTime = in.readLong();
		order.ClosePrice = in.readFloat();
		order.StopLoss = in.readFloat();
		order.TakeProfit = in.readFloat();
		order.BarsInTrade = in.readShort();
		order.PL = in.readFloat();
		order.PctPL = in.readFloat();
		order.PctPL_TWR = in.readFloat();
		order.PipsPL = in.readFloat();
		order.DD = in.readFloat();
		order.PctDD = in.readFloat();
		order.PipsDD = in.readFloat();
		order.CommSwap = in.readFloat();
		order.CommSwapApplied = in.readBoolean();
		in.readFloat(); // CMFE_
		order.MAE = in.readFloat();
		if (order.MAE > 0)
			order.MAE = order.MAE * (-1.0); // MAE is always stored as negative

		in.readFloat(); // Margin per contract
		order.MFE = in.readFloat();
		in.readInt(); // OCABin;
		order.AccountBalance = in.readFloat();
		order.PctAccountBalance = in.readFloat();
		order.PipsAccountBalance = in.readFloat();
		order.MagicNumber = in.readInt(); //MagicNumber
		in.readByte(); //parent order
		in.readFloat();
		in.readFloat(); //margin


		if ( format>=8 ) {
			in.readByte(); //multiplier
		}

		// The seven calls must run in index order because each one consumes its own slice of the
		// stream; with counts {1,0,0,0,0,0,2} this reads one string index and then two floats.
		if ( format>=10 ) {
			// go through additional data
			readAdditionalData(format, 0, data, in, order, stringMap, smallStringMap); // string
			readAdditionalData(format, 1, data, in, order, stringMap, smallStringMap); // byte
			readAdditionalData(format, 2, data, in, order, stringMap, smallStringMap); // int
			readAdditionalData(format, 3, data, in, order, stringMap, smallStringMap); // long
			readAdditionalData(format, 4, data, in, order, stringMap, smallStringMap); // boolean
			readAdditionalData(format, 5, data, in, order, stringMap, smallStringMap); // double
			readAdditionalData(format, 6, data, in, order, stringMap, smallStringMap); // float
		}

		return order;
	}

	/**
	 * Reads data[realIndex] values of the type chosen by realIndex and discards them, except the
	 * first float, which is kept. A count of zero reads nothing.
	 */
	private void readAdditionalData(int format, int realIndex, int[] data, ObjectInput in, SQOrder order, HashMap<Integer, String> stringMap, HashMap<Byte, String> smallStringMap) throws IOException {
		for(int i=0;i<data[realIndex];i++) {
			if ( realIndex==0 ) {
				readUTFUsingMap(in, stringMap, smallStringMap);
			} else if ( realIndex==1 ) {
				in.readByte();
			} else if ( realIndex==2 ) {
				in.readInt();
			} else if ( realIndex==3 ) {
				in.readLong();
			} else if ( realIndex==4 ) {
				in.readBoolean();
			} else if ( realIndex==5 ) {
				in.readDouble();
			} else if ( realIndex==6 ) {
				// The first float slot holds MonteCarloPctPL and every later slot holds
				// RealizedExcursion, which is discarded.
				if ( i==0 ) {
					order.MonteCarloPctPL = in.readFloat(); // MonteCarloPctPL
				}else{
					in.readFloat(); // RealizedExcursion
				}
			} else {
				// unknown
				throw new IOException("Unrecognized index: " + realIndex);
			}

		}
	}

	/**
	 * Which map is non-null decides the index width: a byte for the small table, an int for the
	 * large one. Index 0 means null, and an index missing from the table also yields null because
	 * HashMap.get returns null.
	 */
	private String readUTFUsingMap(ObjectInput in, HashMap<Integer, String> stringMap, HashMap<Byte, String> smallStringMap) throws IOException {
		if ( smallStringMap==null ) {
			int index = in.readInt();
			if ( index==0 )
				return null;
			return stringMap.get(index);
		}else {
			byte index = in.readByte();
			if ( index==0 )
				return null;
			return smallStringMap.get(index);
		}
	}


	/**
	 * Format 4 stores each string inline behind a one-byte null flag (see readUTF); in the
	 * unpaired case the secondary symbol is read and dropped.
	 */
	private SQOrder loadOrderFormat4(ObjectInput in, boolean pairSymbols) throws IOException {
		SQOrder order = new SQOrder();
		
		String symbol = null;
		if(pairSymbols){

			symbol = readUTF(in);
			String secondarySymbol = readUTF(in);
			order.Symbol = secondarySymbol + "_" + symbol;
		}else{
			symbol = readUTF(in);
			order.Symbol = symbol;
			
			symbol = readUTF(in);
		}
			
		order.StrategyName = readUTF(in);
		order.Comment = readUTF(in);
		
		order.Ticket = in.readInt();
		order.Order = in.readInt();
		order.Type = in.readByte();
		order.CloseType = in.readByte();
		order.SamplePart = getSampleType(in.readByte());
		in.readLong(); // long signature;
		order.OriginalType = in.readByte();
		order.Size = in.readDouble();
		order.OriginalPrice = in.readDouble();
		order.OpenTime = in.readLong();
		order.OpenPrice = in.readDouble();
		
		order.CloseTime = in.readLong();
		order.ClosePrice = in.readDouble();
		order.StopLoss = in.readDouble();
		order.TakeProfit = in.readDouble();
		order.BarsInTrade = in.readShort();
		order.PL = in.readFloat();
		order.PctPL = in.readFloat();
		order.PctPL_TWR = in.readFloat();
		order.PipsPL = in.readFloat();
		order.DD = in.readFloat();
		order.PctDD = in.readFloat();
		order.PipsDD = in.readFloat();
		order.CommSwap = in.readFloat();
		order.CommSwapApplied = in.readBoolean();
		in.readFloat(); // CMFE_
		in.readFloat(); // CSTOPS_
		order.MAE = in.readFloat();
		
		if (order.MAE > 0) 
			order.MAE = order.MAE * (-1.0); // MAE is always stored as negative
			
			
		
		in.readFloat(); // Contracts
		in.readFloat(); // Margin per contract
		order.MFE = in.readFloat();
		in.readInt(); // OCABin;
		order.AccountBalance = in.readFloat();
		order.PctAccountBalance = in.readFloat();
		order.PipsAccountBalance = in.readFloat();
		order.MonteCarloPctPL = in.readFloat();//MonteCarloPctPL
		order.MagicNumber = in.readInt(); //MagicNumber
		in.readByte(); //parent order
		in.readFloat();
		
		return order;
	}

	/**
	 * A flag byte of 0 means null and no string follows; any other value is followed by a
	 * modified-UTF-8 string, which is interned so repeated symbols and names share one instance.
	 */
	private String readUTF(ObjectInput in) throws IOException {
		byte nullCheck = in.readByte();
		if (nullCheck == 0)
			return null;

		return in.readUTF().intern();
	}
	
	/**
	 * Format 3 reads strings with plain readUTF and no null flag. It reads MAE before CMFE_ and
	 * CSTOPS_ without changing its sign, and it ends each record with three floats and a string
	 * that are skipped.
	 */
	private SQOrder loadOrderFormat3(ObjectInput in, boolean pairSymbols) throws IOException {
		
		SQOrder order = new SQOrder();
		
		String symbol = null;
		if(pairSymbols){
			symbol = intern(in.readUTF());
			String secondarySymbol = intern(in.readUTF());
			order.Symbol = secondarySymbol+"_"+symbol;
		}else{
			symbol = intern(in.readUTF());
			order.Symbol = symbol;
			symbol = in.readUTF();
			
		}
			
		order.StrategyName = in.readUTF();
		order.Comment = in.readUTF();
		
		order.Ticket = in.readInt();
		order.Order = in.readInt();
		order.Type = in.readByte();
		order.CloseType = in.readByte();
		order.SamplePart = getSampleType(in.readByte());
		in.readLong(); // long signature;
		order.OriginalType = in.readByte();
		order.Size = in.readDouble();
		order.OriginalPrice = in.readDouble();
		order.OpenTime = in.readLong();
		order.OpenPrice = in.readDouble();
		
		order.CloseTime = in.readLong();
		order.ClosePrice = in.readDouble();
		order.StopLoss = in.readDouble();
		order.TakeProfit = in.readDouble();
		order.BarsInTrade = in.readShort();
		order.PL = in.readFloat();
		order.PctPL = in.readFloat();
		order.PctPL_TWR = in.readFloat();
		order.PipsPL = in.readFloat();
		order.DD = in.readFloat();
		order.PctDD = in.readFloat();
		order.PipsDD = in.readFloat();
		order.CommSwap = in.readFloat();
		order.CommSwapApplied = in.readBoolean();
		order.MAE = in.readFloat();
		in.readFloat(); // CMFE_
		in.readFloat(); // CSTOPS_
		order.MFE = in.readFloat();
		in.readFloat(); // Contracts
		in.readFloat(); // Margin per contract
		in.readInt(); // OCABin;
		order.AccountBalance = in.readFloat();
		order.PctAccountBalance = in.readFloat();
		order.PipsAccountBalance = in.readFloat();
		order.MonteCarloPctPL = in.readFloat();//MonteCarloPctPL
		order.MagicNumber = in.readInt(); //MagicNumber
		in.readByte(); //parent order
		in.readFloat();
		in.readFloat();
		in.readFloat();
		in.readUTF();
	
		return order;
	}
 

	/**
	 * Format 2 matches format 3 up to the parent-order byte, where its record ends.
	 */
	private SQOrder loadOrderFormat2(ObjectInput in, boolean pairSymbols) throws IOException {
		
		SQOrder order = new SQOrder();
		
		String symbol = null;
		if(pairSymbols){
			symbol = intern(in.readUTF());
			String secondarySymbol = intern(in.readUTF());
			order.Symbol = secondarySymbol+"_"+symbol;
		}else{
			symbol = intern(in.readUTF());
			order.Symbol = symbol;
			symbol = in.readUTF();
			
		}
			
		order.StrategyName = intern(in.readUTF());
		order.Comment = intern(in.readUTF());
		
		order.Ticket = in.readInt();
		order.Order = in.readInt();
		order.Type = in.readByte();
		order.CloseType = in.readByte();
		order.SamplePart = getSampleType(in.readByte());
		in.readLong(); // long signature;
		order.OriginalType = in.readByte();
		order.Size = in.readDouble();
		order.OriginalPrice = in.readDouble();
		order.OpenTime = in.readLong();
		order.OpenPrice = in.readDouble();
		
		order.CloseTime = in.readLong();
		order.ClosePrice = in.readDouble();
		order.StopLoss = in.readDouble();
		order.TakeProfit = in.readDouble();
		order.BarsInTrade = in.readShort();
		order.PL = in.readFloat();
		order.PctPL = in.readFloat();
		order.PctPL_TWR = in.readFloat();
		order.PipsPL = in.readFloat();
		order.DD = in.readFloat();
		order.PctDD = in.readFloat();
		order.PipsDD = in.readFloat();
		order.CommSwap = in.readFloat();
		order.CommSwapApplied = in.readBoolean();
		order.MAE = in.readFloat();
		in.readFloat(); // CMFE_
		in.readFloat(); // CSTOPS_
		order.MFE = in.readFloat();
		in.readFloat(); // Contracts
		in.readFloat(); // Margin per contract
		in.readInt(); // OCABin;
		order.AccountBalance = in.readFloat();
		order.PctAccountBalance = in.readFloat();
		order.PipsAccountBalance = in.readFloat();
		order.MonteCarloPctPL = in.readFloat();//MonteCarloPctPL
		order.MagicNumber = in.readInt(); //MagicNumber
		in.readByte(); //parent order
	
		return order;
	}
	
	/**
	 * Oldest layout: numbers are doubles or longs, with percentage and drawdown values narrowed to
	 * float. Several trailing doubles and three time-zone strings are read and skipped.
	 */
	private SQOrder loadOrderFormat01(ObjectInput in, String fileFormat, int format, boolean pairSymbols) throws IOException {
		SQOrder sqOrder = new SQOrder();
		
		// When the header had no format prefix, the first record's symbol is the header itself;
		// for later records fileFormat is null and the symbol is read here.
		if ( format == 0 && fileFormat != null )
			sqOrder.Symbol = fileFormat;
		else
			sqOrder.Symbol = intern(in.readUTF());

		// secondary symbol is stored on second location
		String secondarySymbol = intern(in.readUTF());
		// The secondary symbol is always read, but it changes Symbol only when pairSymbols is set,
		// giving "secondary_primary".
		if(pairSymbols)
			sqOrder.Symbol = secondarySymbol+"_"+sqOrder.Symbol;
		sqOrder.StrategyName = in.readUTF();
		sqOrder.Comment = in.readUTF();
		
		sqOrder.Ticket = in.readInt();
		sqOrder.Order = in.readInt();
		sqOrder.Type = in.readByte();
		sqOrder.CloseType = in.readByte();
		sqOrder.SamplePart = getSampleType(in.readByte());
		in.readLong();
		sqOrder.OriginalType = in.readByte();
		sqOrder.Size = in.readDouble();
		sqOrder.OriginalPrice = in.readDouble();
		sqOrder.OpenTime = in.readLong();
		sqOrder.OpenPrice = in.readDouble();
		sqOrder.CloseTime = in.readLong();
		sqOrder.ClosePrice = in.readDouble();
		
		sqOrder.StopLoss = in.readDouble();
		sqOrder.TakeProfit = in.readDouble();
		sqOrder.BarsInTrade = in.readShort();

		sqOrder.PL = in.readDouble();
		sqOrder.PctPL = (float)in.readDouble();
		sqOrder.PctPL_TWR = (float)in.readDouble();
		sqOrder.PipsPL = (float)in.readDouble();
		sqOrder.DD = (float)in.readDouble();
		sqOrder.PctDD = (float)in.readDouble();
		sqOrder.PipsDD = (float)in.readDouble();
		
		sqOrder.CommSwap = in.readDouble();

		sqOrder.CommSwapApplied = in.readBoolean();
		sqOrder.MAE = (float)in.readDouble();
		in.readDouble(); // CMFE_
		in.readDouble(); // CSTOPS_
		sqOrder.MFE = (float)in.readDouble();
		in.readDouble(); // Contracts
		in.readDouble(); // Margin per contract
		in.readLong(); // OCABin;
		sqOrder.AccountBalance = in.readDouble();
		sqOrder.PctAccountBalance = (float)in.readDouble();
		sqOrder.PipsAccountBalance = (float)in.readDouble();
		sqOrder.MonteCarloPctPL = (float)in.readDouble();
		in.readDouble(); //Result Expected
		in.readDouble(); //Swap
		in.readDouble(); //ASK
		in.readDouble(); //BID
		in.readDouble(); //Stop Level
		in.readUTF(); // tz
		in.readUTF(); // tzo
		in.readUTF(); // dst
		
		//add magic number
		if(format>0){
			sqOrder.MagicNumber = in.readInt();
		}
		
		return sqOrder;
	}

	/**
	 * Reads nothing from the stream itself; each caller reads the stored byte first to stay
	 * aligned, and the result is the constant 6 for any input.
	 */
	private byte getSampleType(byte sampleByte){
		return 6;
	}

	/**
	 * Wrapper around String.intern that passes null through; it is used for table and symbol
	 * strings so duplicates share one instance.
	 */
	private String intern( String string ) {
		return string!=null?string.intern():null;
	}


}
