/*
 * Parses one semicolon-separated line into a test expectation: file name, result key, direction,
 * PL type, sample type, statistic key and expected number. Every column is trimmed and stripped of
 * spaces. The three category columns are then matched by case-insensitive substring to fixed
 * labels. A line with the wrong column count or an unmatched value throws an Exception that names
 * its line number. The two getters join the normalized labels into bracketed text, with or without
 * the key.
 */
package com.sysarex.extend.Functions;

public class TestInfo {

	public String fileName = null;
	public String resultKey = null;
	public String key = null;
	
	public String direction = null;
	public String sampleType = null;
	public String plType = null;
	public double expectedValue = 0;
	
	public TestInfo(int lineNumber, String line) throws Exception{
		
		String[] parts = line.split(";");
		
		// there should by only 7 parts - 7 columns
		if (parts.length != 7) throw new Exception("Incorrect format - there aren't 7 columns on line "+lineNumber+". Line: "+line);
		
		// Works on the array in place, so every later read gets space-free values; for example "
		// Out Of Sample " becomes "OutOfSample".
		fixData(parts);
		
		fileName = parts[0];
		resultKey = parts[1];
		
		direction = recognizeDirection(lineNumber,parts[2]);
		plType = recognizePLType(lineNumber,parts[3]);
		sampleType = recognizeSampleType(lineNumber,parts[4]);		
		key = parts[5];
		
		try{
			// A value that is not a number is rethrown with the line number and the raw text.
			expectedValue = Double.parseDouble(parts[6]);
		}
		catch(Exception e){
			throw new Exception("Cannot recognize expected value on line "+lineNumber+". Unrecognized value: '"+parts[6]+"', it must be a number!");
		}
		
	}
	
	private void fixData(String[] parts){
		for(int i=0; i<parts.length; i++){
			parts[i] = parts[i].trim().replace(" ","");
		}
	}
		
	
	private String recognizeDirection(int lineNumber, String direction) throws Exception{
		String out = null;
				
		String upper = direction.toUpperCase();
		// Tests run top to bottom, so a value that contains both "ALL" and "LONG" becomes "All".
		if(upper.contains("BOTH") || upper.contains("ALL")) out = "All";
		else if(upper.contains("LONG")) out = "Long";
		else if(upper.contains("SHORT")) out = "Short";
		else throw new Exception("Cannot recognize direction on line "+lineNumber+". Unrecognized direction: '"+direction+"', allowed values are: Both, Long, Short");
		
		return out;
	}
	
	private String recognizePLType(int lineNumber, String type) throws Exception{
		String out = null;
				
		String upper = type.toUpperCase();
		// A value that holds both "$" and "%" becomes "$", because the money test comes first.
		if(upper.contains("$") || upper.contains("MONEY")) out = "$";
		else if(upper.contains("%") || upper.contains("PCT") || upper.contains("PERCENT")) out = "%";
		else if(upper.contains("PIP") || upper.contains("PIPS")) out = "pips";
		else throw new Exception("Cannot recognize PL Type on line "+lineNumber+". Unrecognized PL Type: '"+type+"', allowed values are: $, %, pips");
		
		return out;
	}	
	
	private String recognizeSampleType(int lineNumber, String type) throws Exception{
		String out = null;
				
		String upper = type.toUpperCase();
		// "ALL" is tested before the in-sample and out-of-sample words, so "ALLOOS" becomes "All".
		if(upper.contains("ALL")) out = "All";
		else if(upper.contains("IS") || upper.contains("INSAMPLE")) out = "InSample";
		else if(upper.contains("OOS") || upper.contains("OUTOFSAMPLE")) out = "OutOfSample";
		else throw new Exception("Cannot recognize Sample Type on line "+lineNumber+". Unrecognized Sample Type: '"+type+"', allowed values are: All, IS, OOS");
		
		return out;
	}
	
	public String getCompleteKey(){
		return "[Direction: "+direction+", PL Type: "+plType+", Sample Type: "+sampleType+"]   "+key;
	}
	
	public String getStatsCombination(){
		return "[Direction: "+direction+", PL Type: "+plType+", Sample Type: "+sampleType+"]";
	}
	
	
}
