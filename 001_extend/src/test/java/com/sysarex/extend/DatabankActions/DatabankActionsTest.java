/*
 * Runs each databank action on groups loaded from the statement fixture, answers its Swing dialogs
 * through Ui, and then checks the databanks, the recorded global events and the written files. A
 * temporary directory set as the data path for the whole class receives every saved file, and a
 * listener added once records global events in a shared list. Before each test, four databanks are
 * emptied and the events cleared. Then two copies of the fixture go into Results, and the second
 * is renamed "second". Tests start an action, press buttons by dialog title and text, and call
 * finish, so that a failure inside the action fails the test.
 */
package com.sysarex.extend.DatabankActions;

import static com.sysarex.extend.DatabankActions.Ui.finish;
import static com.sysarex.extend.DatabankActions.Ui.press;
import static com.sysarex.extend.DatabankActions.Ui.saveAs;
import static com.sysarex.extend.DatabankActions.Ui.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sysarex.core.databanks.DatabankResults;
import com.sysarex.extend.StatValues.StatValuesTest;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.databank.DatabanksRegistry;
import com.sysarex.lib.plugins.SQGlobalEvents;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.scripter.Program;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each action run on groups loaded from the fixture, its dialogs answered as a user would. */
public class DatabankActionsTest {

	@TempDir
	static Path dataPath;
	/**
	 * Each entry is {event name, value}. loadTwo clears the list, so index 0 is the first event of
	 * the current test.
	 */
	static final List<Object[]> events = new ArrayList<>();

	Databank results = DatabanksRegistry.get("Results");
	SQResultsGroup a, b;

	@BeforeAll
	static void setUp() {
		// Set once for the class, before the first test runs.
		System.setProperty("data.path", dataPath.toString());
		SQGlobalEvents.getInstance().addListener((name, value) -> events.add(new Object[] {name, value}));
	}

	@BeforeEach
	void loadTwo() throws Exception {
		// Each test starts from empty databanks, so result counts and positions such as get(0) or
		// get(2) see only this test's groups.
		for (String name : new String[] {"Results", "Portfolios", "SimpleStrategies", "MMSimDatabank"}) DatabanksRegistry.get(name).deleteAll();
		events.clear();
		a = StatValuesTest.loadFixture();
		// Two separate loads give two distinct group objects. The rename sets b apart from a's
		// name "statement", which createPortfolio's keys show.
		b = StatValuesTest.loadFixture();
		b.set("StrategyName", "second");
		results.add(a);
		results.add(b);
	}

	static SQResultsGroup readBack(Path file) throws Exception {
		// Reads a saved file back through the Loader program, as the host opens a file.
		return (SQResultsGroup) Program.get("Loader").call("loadFile", file.toString());
	}

	static String pdfText(Path file) throws Exception {
		try (PDDocument pdf = Loader.loadPDF(file.toFile())) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	void run(DatabankAction action, Databank databank) throws Exception {
		// Used for actions that show no dialog needing an answer. finish still waits for the
		// action and turns its failure into an exception.
		finish(start(action, databank));
	}

	/** Runs the action on the Results databank and answers its file chooser with the file in the data path. */
	void saveThroughChooser(DatabankAction action, String file) throws Exception {
		// start returns at once, so the test thread can answer the chooser while the action waits
		// in it.
		CompletableFuture<Void> running = start(action, results);
		saveAs(dataPath.resolve(file).toFile());
		finish(running);
	}

	@Test
	void emptySelectionIsRefused() throws Exception {
		// Nothing is selected after loadTwo, so Delete shows an error instead of asking for
		// confirmation.
		CompletableFuture<Void> running = start(new Delete(), results);
		assertEquals("You have to select some result in order to delete them!", Ui.message("Delete error"));
		press("Delete error", "OK");
		finish(running);
		assertEquals(2, results.getResults().size());
	}

	@Test
	void deleteAndClearAll() throws Exception {
		results.setSelected(b, true);
		CompletableFuture<Void> running = start(new Delete(), results);
		press("Confirmation", "Yes");
		finish(running);
		assertEquals(List.of(a), results.getResults());
		// The deletion is published as a global event whose value lists the deleted result names,
		// here only b's.
		assertEquals("DatabankResultsDeleted", events.get(0)[0]);
		assertEquals(List.of("second"), ((DatabankResults) events.get(0)[1]).getResultNames());

		// ClearAll removes the remaining group a even though nothing is selected.
		running = start(new ClearAll(), results);
		press("Confirmation", "Yes");
		finish(running);
		assertTrue(results.getResults().isEmpty());
	}

	@Test
	void createPortfolio() throws Exception {
		results.setSelected(a, true);
		results.setSelected(b, true);
		run(new CreatePortfolio(), results);
		SQResultsGroup portfolio = DatabanksRegistry.get("Portfolios").getResults().get(0);
		// One key per selected group, by strategy name, plus the combined "Portfolio". Its 12
		// orders are the fixture's 6 Portfolio orders twice.
		assertEquals(List.of("statement", "second", "Portfolio"), portfolio.getResultKeysList());
		assertEquals(12, portfolio.getOrdersForResultKey("Portfolio").size());
		// The event's value is the name of the databank that received the portfolio.
		assertEquals("Portfolios", events.get(0)[1]);
	}

	@Test
	void exportToCsv() throws Exception {
		results.setSelected(a, true);
		// The note contains a comma and quotes to test CSV quoting. Three lines come out: a header
		// and one row per group, with b's row last, even though only a is selected.
		b.set("Note", "trend, \"EU\" session");
		saveThroughChooser(new ExportToCSV(), "table.csv");
		List<String> lines = Files.readAllLines(dataPath.resolve("table.csv"));
		assertEquals(3, lines.size());
		assertTrue(lines.get(2).contains("\"second\""), lines.get(2));
		// The field is wrapped in quotes and its inner quotes are doubled.
		assertTrue(lines.get(2).contains("\"trend, \"\"EU\"\" session\""), lines.get(2));
	}

	@Test
	void moveToDatabank() throws Exception {
		Databank mm = DatabanksRegistry.get("MMSimDatabank");
		mm.add(a);
		mm.setSelected(a, true);
		// Moving from MMSimDatabank puts a distinct copy into SimpleStrategies with the same
		// number of Portfolio orders.
		run(new MoveToDatabank(), mm);
		SQResultsGroup moved = DatabanksRegistry.get("SimpleStrategies").getResults().get(0);
		assertNotSame(a, moved);
		assertEquals(a.getOrdersForResultKey("Portfolio").size(), moved.getOrdersForResultKey("Portfolio").size());
	}

	@Test
	void mergeAndSplitThePortfolio() throws Exception {
		results.setSelected(a, true);
		// Merge and then split, both on Results, and both outputs end up in SimpleStrategies.
		run(new PortfolioMerge(), results);
		run(new PortfolioSplit(), results);
		Databank simple = DatabanksRegistry.get("SimpleStrategies");
		// The merged result comes first with 6 Portfolio orders, followed by one result per
		// symbol. GBPUSD is third, with its 3 orders.
		assertEquals(3, simple.getResults().size());
		assertEquals("PortfolioMerge", simple.getResults().get(0).getString("StrategyName"));
		assertEquals(6, simple.getResults().get(0).getOrdersForResultKey("Portfolio").size());
		assertEquals("PortfolioStrategy_GBPUSD", simple.getResults().get(2).getString("StrategyName"));
		assertEquals(3, simple.getResults().get(2).getOrdersForResultKey("GBPUSD").size());
	}

	@Test
	void saveReportAndReadItBack() throws Exception {
		results.setSelected(a, true);
		// With one group selected, a single file chooser appears. On reading back, the file name
		// "one" becomes the strategy name.
		saveThroughChooser(new SaveEAAReport(), "one.sqa");
		SQResultsGroup back = readBack(dataPath.resolve("one.sqa"));
		assertEquals("SQ strategy loader", back.get("PluginLoaderName"));
		assertEquals("one", back.getString("StrategyName"));
		assertEquals(List.of("EURUSD", "GBPUSD", "Portfolio"), back.getResultKeysList());
		assertEquals(6, back.getOrdersForResultKey("Portfolio").size());
		// The Portfolio's All/$/All net profit survives the save and load round trip.
		assertEquals(a.getResult("Portfolio").getStats("All", "$", "All").getDouble("NetProfit"),
				back.getResult("Portfolio").getStats("All", "$", "All").getDouble("NetProfit"));
	}

	@Test
	void saveSeveralThroughTheMultiSaveDialog() throws Exception {
		results.setSelected(a, true);
		results.setSelected(b, true);
		// actions and titles are parallel arrays: index i pairs an action with the title of its
		// multi-save dialog.
		DatabankAction[] actions = {new SaveEAAReport(), new SaveStrategy(), new SaveHtmlReport(), new SavePdfReport()};
		String[] titles = {"Save reports", "Save strategies", "Save report(s) to a HTML format", "Save report(s) to a PDF format"};
		for (int i = 0; i < actions.length; i++) {
			CompletableFuture<Void> running = start(actions[i], results);
			// The multi-save dialog writes one file per selected group into the data path, named
			// by strategy name (second.sqa, statement.html, second.pdf).
			press(titles[i], "Save");
			finish(running);
		}
		assertEquals(3, readBack(dataPath.resolve("second.sqa")).getOrdersForResultKey("EURUSD").size());
		assertTrue(Files.readString(dataPath.resolve("statement.html")).contains("<h2>Portfolio ($)</h2>"));
		assertTrue(pdfText(dataPath.resolve("second.pdf")).contains("Portfolio ($)"));
	}

	@Test
	void saveOneStrategyHtmlAndPdfReport() throws Exception {
		results.setSelected(b, true);
		// With one group selected, each action asks through a file chooser.
		saveThroughChooser(new SaveStrategy(), "s.str");
		saveThroughChooser(new SaveHtmlReport(), "r.html");
		saveThroughChooser(new SavePdfReport(), "r.pdf");
		assertEquals("SQ strategy loader", readBack(dataPath.resolve("s.str")).get("PluginLoaderName"));
		assertTrue(Files.readString(dataPath.resolve("r.html")).contains("<h1>second</h1>"));
		// The PDF's text begins with the strategy name.
		assertTrue(pdfText(dataPath.resolve("r.pdf")).startsWith("second"));
	}

	@Test
	void declinedOverwriteKeepsTheFile() throws Exception {
		// This file exists beforehand, so saving to the same name brings up the overwrite prompt.
		Files.writeString(dataPath.resolve("kept.str"), "old");
		results.setSelected(a, true);
		CompletableFuture<Void> running = start(new SaveStrategy(), results);
		saveAs(dataPath.resolve("kept.str").toFile());
		press("Confirm file overwrite", "No");
		finish(running);
		// After "No" the action ends without writing, and the old content stays.
		assertEquals("old", Files.readString(dataPath.resolve("kept.str")));
	}

	@Test
	void setNoteByEachChoice() throws Exception {
		results.setSelected(a, true);
		// Timeframe 60 shows as H1 in the expected notes.
		a.getResult("EURUSD").getSettings().set("Timeframe", 60);
		SetNote setNote = new SetNote();
		String[][] choices = {{"Use symbol as note", "EURUSD"}, {"Use timeframe as note", "H1"}, {"Use symbol+timeframe as note", "EURUSD_H1"},
				{"Custom", "my note"}, {"From file", "my note"}};
		for (String[] choice : choices) {
			CompletableFuture<Void> running = start(setNote, results);
			press("Set note", choice[0]);
			// The same text goes into the field for every choice. The symbol and timeframe choices
			// ignore it, as their expected notes show.
			Ui.find(Ui.dialog("Set note"), JTextField.class, f -> true).setText("my note");
			press("Set note", "OK");
			finish(running);
			// choice[0] serves as the failure message, naming the choice that failed.
			assertEquals(choice[1], a.getString("Note"), choice[0]);
		}
	}

	@Test
	void unfinishedActionsSaySo() throws Exception {
		// Each of these actions only shows an info message and changes nothing.
		for (DatabankAction action : new DatabankAction[] {new Load(), new Retest(), new EditParameters(), new EditTradingRules(),
				new SaveCodeMT4EA(), new SaveCodeMT4SpecialEA(), new SaveCodeNT(), new SaveCodePseudo()}) {
			CompletableFuture<Void> running = start(action, results);
			assertEquals("Not implemented yet.", Ui.message("Info"));
			press("Info", "OK");
			finish(running);
		}
	}
}
