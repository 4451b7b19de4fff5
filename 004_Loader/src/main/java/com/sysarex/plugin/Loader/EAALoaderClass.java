package com.sysarex.plugin.Loader;

import com.sysarex.futurelib.backtester.SymbolsTable;
import com.sysarex.lib.loader.AdvancedLoadSettings;
import com.sysarex.lib.loader.LoadException;
import com.sysarex.lib.loader.LoaderProgress;
import com.sysarex.lib.results.SQOrder;
import com.sysarex.lib.results.SQOrderList;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQSettings;
import com.sysarex.lib.time.SQTime;
import com.sysarex.lib.utils.SQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for loaders. Subclasses build the results; finishLoad then applies the advanced settings to
 * them.
 */
public abstract class EAALoaderClass implements EAALoaderPlugin {
	public static final Logger Log = LoggerFactory.getLogger("EAALoaderClass");

    protected AdvancedLoadSettings advancedLoadSettings = null;

	public EAALoaderClass() {
	}

	/**
	 * Each call replaces the settings with a fresh object. getAdvancedLoadSettings returns null
	 * until init has run.
	 */
	public void init() {
		advancedLoadSettings = new AdvancedLoadSettings();
	}
	
	public EAALoaderAdvancedPanel getAdvancedPanel(SQResultsGroup results) {
		return new EAADefaultAdvancedPanel(results);
	}

    public boolean processException(Exception e) {
        return true;
    }

    /**
     * The order matters. Portfolio recognition rebuilds the results and the load type then prunes
     * them. The comm/swap flag and the deposit are applied only to what is left, and stats are
     * computed last. A LoadException is logged and rethrown as it is. Any other exception is
     * logged and wrapped, with the original as its cause.
     */
    public SQResultsGroup finishLoad(SQResultsGroup results, AdvancedLoadSettings advSettings) throws LoadException {
        if (advSettings == null) throw new LoadException("AdvancedLoadSettings can never be null!");

        try {
            // advanced settings dialog
            processPortfolioRecognition(results, advSettings);
            processLoadType(results, advSettings);

            // This is set on every result that survives the two steps above, so it must come after
            // them.
            boolean addCommSwapToPL = advSettings.getAddCommSwapToPL();
            ArrayList<String> resultKeys = results.getResultKeysList();
            for(String key : resultKeys) {
                results.getResult(key).getSettings().set("AddCommSwapToPL", addCommSwapToPL);
            }

            double initialDeposit = advSettings.getInitialDeposit();
            results.getResult("Portfolio").getSettings().set("InitialDeposit", initialDeposit);

            results.computeResultsStats();

            return results;
        }
        catch (LoadException e) {
            Log.error("Failed to load report. Exc: ", e);
            throw e;
        } catch (Exception e) {
            Log.error("Failed to load report. Exc: ", e);
            throw new LoadException("Failed to load report. Exc: " + e.getMessage(), e);
        }
    }

    private void processPortfolioRecognition(SQResultsGroup results, AdvancedLoadSettings advSettings) throws Exception {
        // This reads the loadType from the advSettings parameter, not from the field.
        int loadType = advSettings.getLoadType();
        if (loadType==1) return; // if we load specific symbol, we can not do portfolio recognition.

        // bit flags: 1 = symbol, 2 = comment, 4 = magic number
        int mode = advSettings.getPortfolioRecognition();
        // Example: mode 6 means comment plus magic number, with no symbol; mode 7 uses all three.
        boolean portSymbol = (mode & 1) != 0;
        boolean portfolioComment = (mode & 2) != 0;
        boolean portfolioMagicNumber = (mode & 4) != 0;

        // if we have no other modes than symbol, return
        if (!portfolioComment && !portfolioMagicNumber) return;

        SQOrderList portfolioOrders = results.getOrdersForResultKey("Portfolio");

        // we must have comments or magic numbers in order to make portfolio recognition! or we would have inaccurate results! for example if we start with almost same opening times and use only symbol, we will pick a mix of trades and get weird results.
        if (!(someCommentsExist(portfolioOrders) || someMNExist(portfolioOrders))) return;

        // The deposit and portfolioOrders must be read before removeAllResults, because the Portfolio result
        // they come from is gone afterwards.
        double initialDeposit = results.getResult("Portfolio").getSettings().getDouble("InitialDeposit");

        results.removeAllResults();

        HashMap<String,String[]> keys = new HashMap<>(); // [key]: [symbol,comment,mn] (values will be null if not used)

        for (SQOrder order : portfolioOrders) {
            // The key joins the used parts with "|". Symbol EURUSD, comment abc and magic number
            // 123 give "EURUSD|abc|123". Unused parts stay null in keyVals, except magic number,
            // which defaults to "0" so Integer.valueOf below always gets a number.
            String key = "";
            String[] keyVals = new String[] {null,null,"0"};

            // Balance orders are not grouped into any result.
            if (order.isBalanceOrder()) continue;

            if (portSymbol) {
                keyVals[0]=order.Symbol;
                key = key + order.Symbol+"|";
            }

            if (portfolioComment) {
                String comment = order.Comment;
                // The order itself is changed, so filtering by keyVals[1] later compares the same
                // text.
                if (comment==null || comment.equalsIgnoreCase("")) {
                    comment = "[Empty comment]";
                    order.Comment = comment;
                }
                keyVals[1]=comment;
                key = key + comment + "|";
            }

            if (portfolioMagicNumber) {
                keyVals[2]=""+order.MagicNumber;
                key = key + order.MagicNumber + "|";
            }

            // Comment or magic number is always active here, so the key is never empty.
            key = key.substring(0,key.length()-1); // remove last "|"

            // The first order with a given key supplies its values; later duplicates are ignored.
            if (!keys.containsKey(key)) keys.put(key, keyVals);
        }

        ArrayList<String> keyArray = new ArrayList<>(keys.keySet());

        // add "Portfolio" result for mixed trades
        if (keyArray.size() > 1) keyArray.add("Portfolio");

        // -1 marks "not yet set".
        long minDF = -1;
        long maxDT = -1;

        // create all orders
        for (String key : keyArray) {
            SQOrderList orders;
            if (key.equals("Portfolio")) orders = null;
            else {
                String[] keyValues = keys.get(key);
                String symbol = keyValues[0];
                String comment = keyValues[1];
                String magicNumber = keyValues[2];
                orders = portfolioOrders.filterBySymbolCommentMN(symbol,comment,Integer.valueOf(magicNumber));
                // the filter takes magic number 0 for "any"; the group of magic number 0 keeps only its own
                if (portfolioMagicNumber && magicNumber.equals("0")) orders.removeIf(o -> o.MagicNumber != 0);
            }

            SQSettings settings = new SQSettings();
            // The group key doubles as the Symbol setting.
            settings.set("Symbol", key);
            settings.set("Timeframe", "unknown");

            if (key.equals("Portfolio")) {
                settings.set("DateFrom", new SQTime(minDF));
                settings.set("DateTo", new SQTime(maxDT));
            }
            else {
                // A group with no matching orders gets time 0 and leaves the portfolio range
                // untouched.
                if (orders.size()>0) {
                    // DateTo is the latest close, which need not be the last order's.
                    long dateTo = orders.stream().mapToLong(o -> o.CloseTime).max().getAsLong();
                    settings.set("DateFrom", new SQTime(orders.get(0).OpenTime));
                    settings.set("DateTo", new SQTime(dateTo));

                    if (minDF == -1 || minDF > orders.get(0).OpenTime) minDF = orders.get(0).OpenTime;
                    if (maxDT == -1 || maxDT < dateTo) maxDT = dateTo;
                }
                else {
                    settings.set("DateFrom", new SQTime(0));
                    settings.set("DateTo", new SQTime(0));
                }
            }

            settings.set("InitialDeposit", initialDeposit);

            SQResult newResult = new SQResult();
            newResult.setSettings(settings);
            newResult.setOrders(orders);

            results.addResult(key, newResult);
        }
    }

    /**
     * True if at least one order has a non-null, non-empty comment.
     */
    private boolean someCommentsExist(SQOrderList orders) {
        for(SQOrder order : orders) {
            String comment = order.Comment;
            if (comment!=null && !comment.equalsIgnoreCase("")) return true;
        }
        return false;
    }

    /**
     * True if at least one order has a non-zero magic number.
     */
    private boolean someMNExist(SQOrderList orders) {
        for(SQOrder order : orders) {
            if (order.MagicNumber!=0) return true;
        }
        return false;
    }

    private void processLoadType(SQResultsGroup results, AdvancedLoadSettings advSettings) throws Exception {

        // Load type 1 keeps a subset of results. The symbol is either a result key or one of the
        // special values "SymbolMainResult" and "AllAsOneSingleResult".
        if (advSettings.getLoadType() == 1)
        {
            String symbol = advSettings.getSymbol();
            if (symbol == null || symbol.equals("")) throw new LoadException("You have to specify a symbol!");

            // check if we search for main
            if (symbol.equalsIgnoreCase("SymbolMainResult")) {
                ArrayList<String> resultKeys = results.getResultKeysList();

                String mainResultKey = null;
                for(int i = 0; i < resultKeys.size(); i++) {
                    String key = resultKeys.get(i);
                    // The first key starting with "Main: " wins.
                    if (key.startsWith("Main: ")) {
                        mainResultKey = key;
                        break;
                    }

                }
                if (mainResultKey != null) {
                    results.removeAllResultsExcept(mainResultKey);
                    return; // we found main, leave
                }
                else symbol = "AllAsOneSingleResult"; // we have no main symbol. set the result to portfolio only.
            }

            if (symbol.equalsIgnoreCase("AllAsOneSingleResult")) {
                // so we don't have specific symbol.. we will make ONE result for ALL orders
                if (results.getResultKeysList().size() == 1) return;

                SQOrderList portfolioOrders = results.getOrdersForResultKey("Portfolio");

                SQResult portfolioResult = results.getResult("Portfolio");

                if (portfolioResult == null) {
                    throw new LoadException("Portfolio result empty (1)!");
                }
                portfolioResult.setOrders(portfolioOrders);
                results.setResult("Portfolio", portfolioResult);

                results.removeAllResultsExcept("Portfolio");
                results.convertResultKeysListToPortfolio();
            }
            else {
                // Any other symbol is treated as a result key; only that result is kept.
                results.removeAllResultsExcept(symbol);
            }
        }
    }

    public AdvancedLoadSettings getAdvancedLoadSettings() {
        return advancedLoadSettings;
    }

    // The plug-in methods the loaders of this project share; a loader overrides what differs.
    protected LoaderProgress progressBar = null;

    public void setProgressBar(LoaderProgress progressBar) {
        this.progressBar = progressBar;
    }

    public void changeEvent(String name, Object value) {
    }

    public String registerForChangeEvents() {
        return null;
    }

    public String getProduct() {
        return "EAA";
    }

    public void manageMenuToolbar(JMenuBar menuBar, JToolBar toolBar) {
    }

    /**
     * Builds the results from the orders a helper read: one result per symbol, plus "Portfolio"
     * when there are two or more symbols. The balance orders are kept apart in the group. Each
     * result gets a copy of initSettings (may be null) under its own Symbol, DateFrom from its first
     * order, DateTo from its latest close, and the helper's initial deposit.
     */
    protected SQResultsGroup createResults(String filename, String sourceType, SQOrderList orders, List<String> symbols, double initialDeposit, SQSettings initSettings) throws Exception {
        if (symbols.isEmpty()) throw new Exception("No orders found!");

        SQResultsGroup results = new SQResultsGroup();
        results.set("SourceType", sourceType);
        results.set("StrategyName", SQUtils.stripExtension(new File(filename).getName()));

        ArrayList<String> keys = new ArrayList<>(symbols);
        // Portfolio comes last, so the date range of every symbol is known when it is built.
        if (keys.size() > 1) keys.add("Portfolio");

        SymbolsTable symbolsTable = new SymbolsTable();
        results.setSymbolsTable(symbolsTable);
        results.setBalanceOrders(orders.getBalanceOrders());

        long minDateFrom = -1;
        long maxDateTo = -1;

        for (String symbol : keys) {
            SQOrderList symOrders = orders.filterBySymbol(symbol, false);
            symbolsTable.addToSymbolInfo(symbol, symbolsTable.recognizeSymbolInfo(symbol, symOrders, sourceType));

            SQSettings settings = new SQSettings();
            settings.set("Timeframe", "unknown");
            if (initSettings != null) settings.setAll(initSettings.getAll());
            settings.set("Symbol", symbol);

            if (symbol.equals("Portfolio")) {
                settings.set("DateFrom", new SQTime(minDateFrom));
                settings.set("DateTo", new SQTime(maxDateTo));
            }
            else {
                long dateFrom = symOrders.get(0).OpenTime;
                long dateTo = symOrders.stream().mapToLong(o -> o.CloseTime).max().getAsLong();
                settings.set("DateFrom", new SQTime(dateFrom));
                settings.set("DateTo", new SQTime(dateTo));

                if (minDateFrom == -1 || minDateFrom > dateFrom) minDateFrom = dateFrom;
                if (maxDateTo == -1 || maxDateTo < dateTo) maxDateTo = dateTo;
            }
            settings.set("InitialDeposit", initialDeposit);

            SQResult result = new SQResult();
            result.setSettings(settings);
            result.setOrders(symOrders);

            results.addResult(symbol, result);
        }

        return results;
    }

}
