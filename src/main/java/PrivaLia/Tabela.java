/*
 * Table model over the list of visible contacts, which is the same list object Janela filters, so
 * changes to that list show once an event is fired. Column 0 is the name, column 1 the Data, and
 * column 2 the days of notice, where a negative value means the user's default. Every cell is
 * editable, and each accepted edit sets alteracao, which Janela reads and clears around saving.
 */
package PrivaLia;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import utilidades.Data;
import utilidades.Pair;
import utilidades.TextDB;
import utilidades.UserData;

public class Tabela extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private ArrayList<Pair<String,Data>> contactos;
	/**
	 * The texts are taken from TextDB.data once, when the class loads, so they keep the language
	 * set at that time.
	 */
	private static final String[] colNames={TextDB.data[45],TextDB.data[46],TextDB.data[47]};
	static final String[] columnToolTips={
		TextDB.data[48],
		TextDB.data[49],
		TextDB.data[50]
	};
	private boolean alteracao=false;
	private final UserData user_data;
	
	public Tabela(ArrayList<Pair<String,Data>> contactos_, UserData userdata){
		contactos=contactos_;
		user_data=userdata;
	}
	
	public void resetAlteracao() { alteracao=false; }
	
	public int getRowCount() { return contactos.size(); }

	public int getColumnCount() { return 3; }

	public Object getValueAt(int row, int col) {
		Pair<String,Data> par=contactos.get(row);
		if(col==0) return par.par1;
		else if(col==1) return par.par2;
		else{
			// Example: with a default of 3 days, a stored -1 shows "3" plus a suffix text, 0 shows
			// a fixed text, and 5 shows 5.
			if(par.par2.getAntecedencia()<0) return user_data.getDias()+TextDB.data[43];
			else if(par.par2.getAntecedencia()==0)  return TextDB.data[44];
			else return par.par2.getAntecedencia();
		}
	}

	public String getColumnName(int col) { return colNames[col]; }

	public boolean isCellEditable(int row, int col) { return true; }

	public void setValueAt(Object value, int row, int col) {
		Pair<String,Data> par=contactos.get(row);
		if(col==0) par.par1=(String)value;
		else if(col==1){
			 try{
				 par.par2.setData((String)value);
			 }
			 catch(Exception e){
				 JOptionPane.showMessageDialog(null, TextDB.data[42], "RememberMe", JOptionPane.INFORMATION_MESSAGE);
				 return;
			 }
		}
		else{
			// Trace: "" stores -1 and keeps 0 here, so the range check passes and the last branch
			// is skipped; "7" stores 7; "20" shows the message; "abc" returns silently.
			int antecedencia=0;
			try {
				// An empty string sets the value to -1 (use the default). Text that is not a number
				// changes nothing.
				if(((String)value).equals("")) par.par2.setAntecedencia(-1);
				else antecedencia=Integer.parseInt((String)value);
			} catch (Exception e) { return; }
			// Values from 0 to 15 are accepted. Out-of-range values only show a message and change
			// nothing.
			if(antecedencia<0||antecedencia>15){
				JOptionPane.showMessageDialog(null, TextDB.data[41],
						"RememberMe", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			else if(!((String)value).equals("")) par.par2.setAntecedencia(antecedencia);
		}
		fireTableCellUpdated(row, col);
		// Set only after an edit is stored; every early return above leaves it as it was.
		alteracao=true;
	}
	

	/**
	 * The caller has already put the new pair in the list; the structure change makes the table
	 * reread all rows wherever the pair was inserted.
	 */
	public void addRow(int selectedRow) {
		fireTableRowsInserted(contactos.size()-1,contactos.size()-1);
		fireTableStructureChanged();
	}


	/**
	 * Removes from the shared visible list; the caller removes the same pair from the full list.
	 */
	public void removeRow(int row){
		
		contactos.remove(row);
		fireTableRowsDeleted(row, row);
	
	}

	public boolean getAlteracao(){
		return alteracao;
	}
}
