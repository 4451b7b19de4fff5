package com.sysarex.extend.DatabankActions;

import com.sysarex.lib.app.MainApp;
import com.sysarex.lib.databank.Databank;
import com.sysarex.lib.databank.DatabankAction;
import com.sysarex.lib.language.L;
import com.sysarex.lib.results.SQResult;
import com.sysarex.lib.results.SQResultsGroup;
import com.sysarex.lib.settings.SQConst;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Action that sets the "Note" value of every selected results group from the symbol, the
 * timeframe, both, or custom text. The dialog is built once in the constructor and reused for
 * every run.
 */
public class SetNote extends DatabankAction {

	private JDialog dialog;
	/**
	 * Filled by execute before the dialog opens. setNote reads it, so the dialog must only be
	 * shown through execute.
	 */
	ArrayList<SQResultsGroup> strategyResults;

	public SetNote() {

		super();

		setName(L.t("Set note"));

		initDialog();
	}

	/**
	 * Initialize the contents of the dialog.
	 */
	private void initDialog() {

		final JPanel panel = new JPanel();

		// A null layout means every component uses fixed bounds, and these must fit inside the
		// 300x250 dialog.
		panel.setLayout(null);
		JRadioButton rdbtnFromFile = new JRadioButton(L.t("From file"));
		rdbtnFromFile.setActionCommand("file");
		rdbtnFromFile.setBounds(17, 28, 73, 23);
		rdbtnFromFile.setSelected(true);
		rdbtnFromFile.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		panel.add(rdbtnFromFile);

		JRadioButton useSymbol = new JRadioButton(L.t("Use symbol as note"));
		useSymbol.setActionCommand("symbol");
		useSymbol.setSelected(true);
		useSymbol.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		useSymbol.setBounds(17, 53, 134, 23);
		panel.add(useSymbol);

		JRadioButton useTimeframe = new JRadioButton(L.t("Use timeframe as note"));
		useTimeframe.setActionCommand("timeframe");
		useTimeframe.setSelected(true);
		useTimeframe.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		useTimeframe.setBounds(17, 79, 166, 23);
		panel.add(useTimeframe);

		JRadioButton useSymbolTimeframe = new JRadioButton(L.t("Use symbol+timeframe as note"));
		useSymbolTimeframe.setActionCommand("symbolTimeframe");
		useSymbolTimeframe.setSelected(true);
		useSymbolTimeframe.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		useSymbolTimeframe.setBounds(17, 106, 195, 23);
		panel.add(useSymbolTimeframe);

		JRadioButton custom = new JRadioButton(L.t("Custom"));
		custom.setActionCommand("custom");
		custom.setSelected(true);
		custom.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		custom.setBounds(17, 132, 73, 23);
		panel.add(custom);

		// Every button calls setSelected(true). When buttons join a ButtonGroup, only the first
		// one already selected stays selected, so "From file" starts selected.
		final ButtonGroup rdbtnGroup = new ButtonGroup();
		rdbtnGroup.add(rdbtnFromFile);
		rdbtnGroup.add(useSymbol);
		rdbtnGroup.add(useTimeframe);
		rdbtnGroup.add(useSymbolTimeframe);
		rdbtnGroup.add(custom);

		// This text is read only by the default branch, which the "custom" command reaches.
		final JTextField customNoteTextField = new JTextField();
		customNoteTextField.setBounds(97, 134, 177, 20);
		panel.add(customNoteTextField);
		customNoteTextField.setColumns(10);

		JButton btnOK = new JButton(L.t("OK"));
		btnOK.setFont(new Font("Arial Unicode MS", Font.PLAIN, 11));
		btnOK.setBounds(194, 178, 80, 23);
		btnOK.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				// The group always holds a selection, because radio buttons in a group cannot be
				// cleared by clicking, so getSelection() does not return null here.
				setNote(rdbtnGroup.getSelection().getActionCommand(), customNoteTextField.getText());
				dialog.dispose();

			}
		});

		panel.add(btnOK);

		// The dialog is modal, so setVisible in execute blocks until OK is pressed or the window
		// is closed.
		dialog = new JDialog(MainApp.getFrame(), L.t("Set note"), true);
		dialog.setBackground(Color.WHITE);
		dialog.setResizable(false);
		dialog.setPreferredSize(new Dimension(300, 250));
		dialog.setMaximumSize(new Dimension(300, 250));

		dialog.setContentPane(panel);

		dialog.pack();

	}
	
	private void setNote(String type, String customNote){

		for (SQResultsGroup result : strategyResults) {

			String symbol = null;
			String timeframe = null;
			
			ArrayList<String> symbolTFList = result.getResultKeysList();
			// The symbol is the first key other than "Portfolio". If only "Portfolio" exists, both
			// symbol and timeframe stay null.
			for (String key : symbolTFList) {
				
				SQResult res = result.getResult(key);
				
				if (key.equals("Portfolio")) {
					continue;
				}
				
				symbol = key;
				// A missing Timeframe setting is passed on as -2.
				timeframe = SQConst.translateTFToString(res.getSettings().getInt("Timeframe", -2));
				
				// we just want the first element and its timeframe
				break;
			}
			
			switch(type){
			
			case "file":
			{
				
				return;
			}
			case "symbolTimeframe":
			{
				// For example, symbol "EURUSD" with timeframe string "H1" gives "EURUSD_H1". A
				// null part is written as the text "null".
				result.set("Note", symbol + "_" + timeframe);
				break;
			}
			case "symbol":
			{
				result.set("Note", symbol);
				break;
			}
			case "timeframe":
			{
				result.set("Note", timeframe);
				break;
			}
			// Handles "custom" and any other action command.
			default:
			{
				result.set("Note", customNote);
				break;
			}
			
			}


		}
	}


	@Override
	public void execute(Databank databank) {

		strategyResults = databank.getSelectedResults();

		// An empty selection shows a message, and the dialog is not opened.
		if ( strategyResults.isEmpty() )
		{
			JOptionPane.showMessageDialog(MainApp.getFrame(), L.t("Please select at least one report using checkbox."), L.t("Info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		dialog.setLocationRelativeTo(MainApp.getFrame());

		dialog.setVisible(true);

	}

	@Override
	public String getProduct() {
		return "EAA";
	}

	@Override
	public int getPreferredPosition() {
		return 100;
	}

}
