/*
 * Builds an SQSettings object from XML entries packed inside a strategy JarFile. parseSettings
 * seeds defaults, reads "lastSettings.xml", cuts out its Blocks section, then runs the data,
 * risk/money-management, trading-option and resource parsers in that order against one shared root
 * element. Each parser writes keys into the same settings object and logs its own failure instead
 * of rethrowing, so later parsers still run. A note is read separately from "settings.xml" and
 * added only when one is found.
 */
package com.sysarex.plugin.Loader.impl.SQXStrategy;

import com.sysarex.futurelib.backtester.SymbolInfo;
import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.settings.SQConst;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.utils.SQUtils;

import java.util.List;
import java.util.jar.JarFile;

import org.apache.commons.lang3.StringUtils;
import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQXSettingsLoader {

    public static final Logger Log = LoggerFactory.getLogger("SQXSettingsLoader");

    public SQXSettingsLoader() {

    }

    public SQSettings parseSettings( JarFile jar ) {

        SQSettings settings = new SQSettings();
        // Defaults that stay in place when the matching parsers fail; InitialDeposit starts as an
        // Integer and becomes a Double once parseRiskMoneyManagement succeeds.
        settings.set( "Timeframe", "unknown" );
        settings.set( "InitialDeposit", 10000 );

        try {
            // A missing entry or unreadable XML lands in the catch below before any parser runs,
            // so only the two defaults are returned.
            String sSettings = SQUtils.inputStreamToString( jar.getInputStream( jar.getJarEntry( "lastSettings.xml" ) ) );
            sSettings = optimizeLastSettings( sSettings );
            Element settingsRoot = SQUtils.stringToXml( sSettings ).getRootElement();


            // Order matters: parseTradingOptions runs after parseData, so a Param whose key
            // matches an earlier key such as Symbol overwrites it.
            parseData( settings, settingsRoot );
            parseRiskMoneyManagement( settings, settingsRoot );
            parseTradingOptions( settings, settingsRoot );
            parseResources( settings, settingsRoot );

            String sNote = parseNote( jar );
            if ( sNote != null ) {
                settings.set( "Note", sNote );
            }

        }
        catch ( Exception e ) {
            Log.error( "Cannot load settings. Exc.", e );
        }

        return settings;
    }

    private void parseResources( SQSettings settings, Element settingsRoot ) {

        // The table is stored even when parsing fails part-way, keeping any symbols added before
        // the error.
        SymbolsTable resources = new SymbolsTable();

        try {
            Element elResources = settingsRoot.getChild( "Resources" );
            if ( elResources != null ) {
                Element elSymbols = elResources.getChild( "Symbols" );
                // A Resources element without Symbols throws here and leaves the table empty; a
                // missing Resources element is simply skipped.
                for ( Element elSymbol: elSymbols.getChildren( "Symbol" ) ) {

                    SymbolInfo symbol = new SymbolInfo();
                    symbol.symbol = elSymbol.getAttributeValue( "name" );

                    Element elInstrumentInfo = elSymbol.getChild( "InstrumentInfo" );
                    // Double.valueOf throws on a missing or non-numeric attribute, which ends the
                    // loop for all remaining symbols.
                    symbol.pointValue = Double.valueOf( elInstrumentInfo.getAttributeValue( "pointValue" ) );
                    symbol.tickSize   = Double.valueOf( elInstrumentInfo.getAttributeValue( "tickSize" ) );
                    symbol.tickStep   = Double.valueOf( elInstrumentInfo.getAttributeValue( "tickStep" ) );

                    resources.addToSymbolInfo( symbol.symbol, symbol );
                }
            }

        }
        catch ( Exception e ) {
            Log.error( "Cannot parse Resources. Exc.", e );
        }

        settings.set( "Resources", resources );
    }

    private String parseNote( JarFile jar ) {

        String sNote = null;
        try {
            String sSettings = SQUtils.inputStreamToString( jar.getInputStream( jar.getJarEntry( "settings.xml" ) ) );
            // The same Blocks stripping is applied so both files are parsed the same way.
            sSettings = optimizeLastSettings( sSettings );

            Element settingsRoot = SQUtils.stringToXml( sSettings ).getRootElement();

            // Any missing element in this chain throws and is swallowed, giving null; a present
            // map without Note also yields null.
            sNote = settingsRoot.getChild( "SpecialValuesMap")
                                .getChild( "SettingsMap" )
                                .getChildText( "Note" );
        }
        catch ( Exception e ) {
            //Do not return error
        }

        return sNote;
    }

    private void parseTradingOptions( SQSettings settings, Element settingsRoot ) {

        try {
            Element elBuildTradingOptions = settingsRoot.getChild( "Options" ).getChild( "BuildTradingOptions" );

            Element elParams = elBuildTradingOptions.getChild( "Params" );
            for ( Element elParam: elParams.getChildren( "Param" ) ) {
                // Values are stored as raw text strings, not converted to numbers.
                settings.set( elParam.getAttributeValue( "key"), elParam.getText() );
            }
        }
        catch( Exception e ) {                                                  //Do not throws error
            Log.error( "Cannot parse setting element BuildTradingOptions. Exc.", e );
        }
    }

    private void parseRiskMoneyManagement(SQSettings settings, Element settingsRoot ) {

        try {
            Element elRiskMoneyManagement = settingsRoot.getChild( "RiskMoneyManagement" );
            Element elMoneyManagement     = elRiskMoneyManagement.getChild( "MoneyManagement" );
            Element elRiskManagement      = elRiskMoneyManagement.getChild( "RiskManagement" );

            // If InitialCapital is missing or not numeric, the exception also skips the
            // MoneyManagement and RiskManagement keys that follow.
            settings.set( "InitialDeposit"  , Double.valueOf( elMoneyManagement.getChildText( "InitialCapital" ) ) );
            settings.set( "MoneyManagement" , printMoneyManagement( elMoneyManagement ) );
            settings.set( "RiskManagement"  , printRiskManagement( elRiskManagement ) );

        }
        catch ( Exception e ) {
            Log.error( "Cannot parse setting element RiskMoneyManagement. Exc.", e );
        }
    }

    private String printRiskManagement( Element elRiskManagement ) {

        // Returns the type of the first Method whose use attribute is "true", or "N/A" when none
        // is.
        List<Element> elMethods = elRiskManagement.getChildren( "Method" );

        for ( Element elMethod: elMethods ) {
            if ( elementIs( elMethod, "use" ) )
                return elMethod.getAttributeValue( "type" );
        }
        return "N/A";
    }

    private String printMoneyManagement( Element elMoneyManagement ) {

        // Returns the type of the first Method whose use attribute is "true", or "N/A" when none
        // is.
        List<Element> moneyMethods = elMoneyManagement.getChildren( "Method" );

        for ( Element moneyMethod: moneyMethods ) {
            if ( elementIs( moneyMethod, "use" ) )
                return moneyMethod.getAttributeValue( "type" );
        }

        return "N/A";
    }

    private void parseData( SQSettings settings, Element settingsRoot ) {
        try {
            Element elData = settingsRoot.getChild( "Data" );

            Element elSetup = elData.getChild( "Setups" ).getChild( "Setup" );
            settings.set( "Slippage"         , elSetup.getAttributeValue( "slippage") );
            settings.set( "MinimumDistance"  , elSetup.getAttributeValue( "minDist" ) );
            settings.set( "DateFrom"         , elSetup.getAttributeValue( "dateFrom" ) );
            settings.set( "DateTo"           , elSetup.getAttributeValue( "dateTo" ) );
            settings.set( "Engine"           , elSetup.getAttributeValue( "engine" ) );
            settings.set( "Session"          , elSetup.getAttributeValue( "session" ) );
            // A Setup without Commissions throws inside printCommission, so Timeframe, Symbol and
            // TestPrecision are then never set and Timeframe stays "unknown".
            settings.set( "Commission"       , printCommission( elSetup ) );

            Element elChart = elSetup.getChild( "Chart" );
            settings.set( "Timeframe", SQConst.translateTFToInt( elChart.getAttributeValue( "timeframe" ) ) );
            settings.set( "Symbol", elChart.getAttributeValue( "symbol" ) );


            // A missing testPrecision attribute makes the switch throw on null; the keys set above
            // are already stored by then.
            settings.set( "TestPrecision", precisionToString( elSetup.getAttributeValue( "testPrecision" ) ) );

        }
        catch( Exception e ) {
            Log.error( "Cannot parse setting element Data. Exc.", e );
        }
    }

    private String printCommission( Element elSetup ) {

        Element elCommissions = elSetup.getChild( "Commissions" );

        List<Element> children = elCommissions.getChildren( "Method" );
        for ( int i = 0; i < children.size(); i++) {

            Element elMethod = children.get( i );
            // Adds an empty Params child to methods lacking one; this only changes the in-memory
            // tree built for this parse.
            if ( elMethod.getChild( "Params" ) == null )
                elMethod.addContent( new Element( "Params" ) );

            // A lone Method is returned whatever its use flag says, e.g. one Method with
            // use="false" still yields its type; with several, the first marked use="true" wins;
            // with none, the loop is skipped and "N/A" is returned.
            if ( ( children.size() <= 1 ) || ( elementIs( elMethod, "use" ) ) )
                return elMethod.getAttributeValue( "type" );
        }

        return "N/A";
    }

    private boolean elementIsNot( Element element, String attribute ) {

        String value = element.getAttributeValue( attribute );
        // Only the exact lowercase string "true" counts as set; "TRUE", "yes" or a missing
        // attribute all count as not set.
        return ( value == null ) || ( ! value.equals( "true" ) );
    }

    private boolean elementIs( Element element, String attribute ) {
        return ! elementIsNot( element, attribute );
    }

    private String optimizeLastSettings( String inputValue ) {

        // Removes everything from the first "<Blocks " up to the end of the first "</Blocks>",
        // leaving the input unchanged if either marker is missing.
        int firstIndex = StringUtils.indexOf( inputValue, "<Blocks " );
        if ( firstIndex == -1 )
            return inputValue;

        int blocksEndIndex = StringUtils.indexOf( inputValue, "</Blocks>" );
        if ( blocksEndIndex == -1 )
            return inputValue;

        StringBuilder sb = new StringBuilder( StringUtils.substring( inputValue, 0, firstIndex ) );
        // 9 is the length of "</Blocks>", so the closing tag is dropped too; e.g. "a<Blocks
        // x>q</Blocks>b" becomes "ab".
        sb.append( StringUtils.substring(inputValue, blocksEndIndex + 9 ) );

        // A regex replace that joins a newline plus its following indentation directly onto the
        // next tag.
        return StringUtils.replaceAll( sb.toString(), "\n\\s+<", "<" );
    }

    private String precisionToString( String sPrecision ) {

        // Maps the numeric precision codes 1 to 5 to display labels; any other code gives "N/A",
        // and null throws.
        switch( sPrecision ) {
            case "1": return "Selected timeframe only (fastest)";
            case "2": return "1 minute data tick simulation (slow)";
            case "3": return "Real Tick - custom spread (slowest)";
            case "4": return "Real Tick - real spread (slowest)";
            case "5": return "Trade On Bar Open";
            default:  return "N/A";
        }
    }

}
