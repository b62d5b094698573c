package PrivaLia;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

import utilidades.Bypass;
import utilidades.Data;
import utilidades.Excepcao;
import utilidades.JFCFilter;
import utilidades.Pair;
import utilidades.TextDB;
import utilidades.UserData;

public class Janela extends JFrame {

	private static final long serialVersionUID = 1L;
	private JTable tabela;
	private Tabela modelo_tabela;
	private JButton add;
	private JButton remove;
	private JTextField texto;
	private JTextField pesquisa;
	private JLabel titulo_tabela;
	private UserData user_data;
	private JMenuBar menuBar;
	private ArrayList<Pair<String, Data>> contactos;
	/**
	 * Full contact list received from the caller; it is only changed in place (copy, add, remove),
	 * so the caller's reference keeps seeing every change.
	 */
	private ArrayList<Pair<String, Data>> todos_contactos;

	public Janela(final ArrayList<Pair<String, Data>> contactos_, UserData user_data_) {
		todos_contactos = contactos_;
		// Starts as a separate list with the same pairs, so filtering can clear it without
		// touching the full list.
		contactos = new ArrayList<>(todos_contactos);
		user_data = user_data_;
		setResizable(false);
		setName("RememberMe");
		setTitle("RememberMe");

		addWindowListener(new WindowListener() {

			@Override
			public void windowActivated(WindowEvent evento) {
				
			}

			@Override
			public void windowClosing(WindowEvent evento) {
				// verificaSalvamento ends in System.exit on every path except Cancel or closing the
				// prompt, which leave the window open, since the frame itself does nothing on close.
				verificaSalvamento();
			}

			@Override
			public void windowDeactivated(WindowEvent evento) {
				
			}

			@Override
			public void windowDeiconified(WindowEvent evento) {
			}

			@Override
			public void windowIconified(WindowEvent evento) {	
			}

			@Override
			public void windowOpened(WindowEvent evento) {	
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}
		});

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		getContentPane().setLayout(new BorderLayout());

		menuBar = new JMenuBar();
		criaMenu();
		setJMenuBar(menuBar);


		modelo_tabela=new Tabela(contactos, user_data);
		// The header override maps the column under the mouse from view index to model index, so
		// each tooltip stays with its column if columns are dragged into another order.
		tabela=new JTable(modelo_tabela) {

			protected JTableHeader createDefaultTableHeader() {
				return new JTableHeader(columnModel) {
					public String getToolTipText(MouseEvent e) {
						Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						int realIndex = 
								columnModel.getColumn(index).getModelIndex();
						return Tabela.columnToolTips[realIndex];
					}
				};
			}
		};


		add = new JButton(TextDB.data[4]);
		add.setToolTipText(TextDB.data[5]);
		add.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent evento) {

				// With no selection the new contact goes at the end of the full list; otherwise it
				// is inserted just before the selected contact.
				int selectedRow=tabela.getSelectedRow();
				if(selectedRow==-1){
					todos_contactos.add(new Pair<String,Data>(TextDB.data[6],new Data()));
				}
				else{
					// The selected row is in the searched list, so its place in the full list is used.
					selectedRow=todos_contactos.indexOf(contactos.get(selectedRow));
					todos_contactos.add(selectedRow,new Pair<String,Data>(TextDB.data[6],new Data()));
				};
				// Rebuilding the visible list from the full list drops any search filter, so
				// visible row numbers now equal positions in the full list, which the selection
				// below relies on.
				copy(contactos,todos_contactos);
				user_data.setFireDados();
				modelo_tabela.addRow(tabela.getSelectedRow());
				// Example: with 5 contacts and nothing selected the new one is row 4; with row 2
				// selected it was inserted at 2 and row 2 is selected and edited.
				selectedRow=selectedRow!=-1?selectedRow:modelo_tabela.getRowCount()-1;

				tabela.editCellAt(selectedRow, 0); //Seleciona a célula
				tabela.setRowSelectionInterval(selectedRow, selectedRow); //Seleciona a linha
			}	
		});


		remove=new JButton(TextDB.data[7]);
		remove.setToolTipText(TextDB.data[8]);
		remove.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evento) {

				// The data-changed flag is set even when no row is selected.
				user_data.setFireDados();

				int row=tabela.getSelectedRow();

				if(row!=-1){
					// The pair is found in the full list by equals; the visible list loses it
					// through removeRow below.
					remove(contactos.get(row), todos_contactos);
					// Ends any edit in progress, committing its value while the row still exists,
					// before the row is removed.
					tabela.editCellAt(-1, -1);
					modelo_tabela.removeRow(row);
					if(modelo_tabela.getRowCount()>0){
						// Keeps the selection at the same position or on the new last row:
						// removing row 4 of 5 leaves 4 rows and selects row 3.
						int nextRow=Math.min(row, modelo_tabela.getRowCount()-1);
						tabela.editCellAt(nextRow, 0); //Seleciona a célula
						tabela.setRowSelectionInterval(nextRow, nextRow); //Seleciona a linha
					}
				}
			}
		});

		texto=new JTextField(escreve_msg());
		texto.setEditable(false);

		pesquisa=new JTextField();
		pesquisa.setEditable(true);
		pesquisa.addKeyListener(new KeyListener() {

			// Case-insensitive substring match on the name, so "an" matches both "Ana" and
			// "Joana"; an empty field restores every contact.
			public void search(){
				String nome=pesquisa.getText();
				nome=nome.toLowerCase();

				if(!nome.equals("")){
					contactos.clear();

					for(Pair<String, Data> par : todos_contactos){
						String contact=par.par1;
						contact=contact.toLowerCase();
						if(contact.contains(nome)){
							contactos.add(par);
						}
					}
				}
				else{
					copy(contactos, todos_contactos);
				}
				// A structure change is fired because the number of rows can grow or shrink.
				modelo_tabela.fireTableStructureChanged();
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// Runs on key release so the field's text already includes the typed character.
				search();
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		});

		pesquisa.setToolTipText(TextDB.data[9]);

		titulo_tabela=new JLabel(TextDB.data[10]);	


		getContentPane().add(new JScrollPane(tabela), BorderLayout.CENTER);




		Container c=new JPanel(new GridLayout(1,2));
		c.add(add);
		c.add(remove);

		getContentPane().add(c, BorderLayout.SOUTH);


		// Five equal cells: the label and the field take two, and the three blank labels keep the
		// field from stretching across the whole row.
		Container linha_pesquisa=new JPanel(new GridLayout(1,5));
		linha_pesquisa.add(new JLabel(TextDB.data[11]));
		linha_pesquisa.add(pesquisa);
		linha_pesquisa.add(new JLabel("    "));
		linha_pesquisa.add(new JLabel("    "));
		linha_pesquisa.add(new JLabel("    "));


		Container a=new JPanel(new GridLayout(4,1));
		a.add(texto);
		a.add(new JLabel());
		a.add(linha_pesquisa);
		a.add(titulo_tabela);		

		getContentPane().add(a, BorderLayout.NORTH);
		pack();

		setSize(540, 500);

		setVisible(true);

	}



	/**
	 * Builds the options menu. Each item that changes user settings sets the user-data changed
	 * flag before acting, so the flag stays set even if the dialog that follows is cancelled;
	 * saving and exit go to salvar and verificaSalvamento.
	 */
	private void criaMenuOpcoes() {
		JMenu menu=new JMenu(TextDB.data[12]);

		final JMenuItem personalizar=new JRadioButtonMenuItem(TextDB.data[13]);
		personalizar.setSelected(user_data.getAlarme());
		personalizar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				user_data.setFireDadosUser();
				// Flips the alarm setting, shows the new state on the item, and redraws the table
				// rows.
				user_data.setAlarme(!user_data.getAlarme());
				personalizar.setSelected(user_data.getAlarme());
				modelo_tabela.fireTableDataChanged();
			}
		});
		personalizar.setToolTipText(TextDB.data[14]);
		menu.add(personalizar);

		JMenuItem personalizarD=new JMenuItem(TextDB.data[15]);
		personalizarD.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				user_data.setFireDadosUser();
				personalizaDias();				
			}
		});
		personalizarD.setToolTipText(TextDB.data[16]);
		menu.add(personalizarD);


		JMenuItem personalizarN=new JMenuItem(TextDB.data[17]);
		personalizarN.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				user_data.setFireDadosUser();
				personalizaNome();
			}
		});
		personalizarN.setToolTipText(TextDB.data[18]);
		menu.add(personalizarN);

		JMenuItem salvar=new JMenuItem(TextDB.data[19]);
		salvar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				salvar(0);

			}
		});
		salvar.setToolTipText(TextDB.data[20]);
		menu.add(salvar);

		JMenuItem sair=new JMenuItem(TextDB.data[21]);
		sair.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				verificaSalvamento();			
			}
		});
		sair.setToolTipText(TextDB.data[22]);
		menu.add(sair);

 		menuBar.add(menu);

	}


	/**
	 * Adds a help menu whose two items each show a fixed text from TextDB in a message box.
	 */
	public void criaMenuAjuda(){
		final JFrame janela=this;
		JMenu ajuda=new JMenu(TextDB.data[23]);

		JMenuItem ajuda1=new JMenuItem(TextDB.data[23]);
		ajuda1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				JOptionPane.showMessageDialog(janela, 
						TextDB.data[24],
						"RememberMe - " + TextDB.data[23], JOptionPane.INFORMATION_MESSAGE);						
			}
		});
		ajuda.add(ajuda1);
		JMenuItem ajuda2=new JMenuItem(TextDB.data[26]);
		ajuda2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evento) {
				JOptionPane.showMessageDialog(janela, 
						TextDB.data[25],
						"RememberMe - " + TextDB.data[23], JOptionPane.INFORMATION_MESSAGE);
			}
		});
		ajuda.add(ajuda2);

		menuBar.add(ajuda);
	}



	/**
	 * Builds the backup menu. Each item reopens its file chooser after an error until a valid file
	 * is picked or the chooser is dismissed.
	 */
	private void criaMenuBackup() {
		JMenu backup=new JMenu(TextDB.data[27]);
		final JFrame janela=this;

		JMenuItem b1=new JMenuItem(TextDB.data[28]);
		b1.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evento) {

				String nome_ficheiro="";
				String extensao=null;
				File file;
				boolean repetir=true;
				do{

					JFileChooser chooser =  new JFileChooser();
					chooser.setFileFilter(new JFCFilter());

					// Any result other than approve, such as cancel, leaves the method without
					// writing anything.
					int returnV = chooser.showSaveDialog(chooser);
					if(returnV != JFileChooser.APPROVE_OPTION) return;
					nome_ficheiro=chooser.getSelectedFile().getAbsolutePath();
					extensao=JFCFilter.getExtension(chooser.getSelectedFile().getName());

					// When getExtension gives null the path gets ".dat" appended; an extension of
					// exactly "dat" is kept; any other extension, including "DAT" since equals is
					// case-sensitive, shows the error and repeats the loop.
					if(extensao == null){
						repetir=false;
						nome_ficheiro += ".dat";
					}
					else if(extensao.equals("dat")){ 
						repetir=false;
					}

					else repetir=true;
					if(repetir){ 
						JOptionPane.showMessageDialog(janela, TextDB.data[29],
								"RememberMe", JOptionPane.ERROR_MESSAGE);
					}
					file = new File(nome_ficheiro);
				}while(repetir);
				faz_backup(file);
			}
		});
		b1.setToolTipText(TextDB.data[30]);
		backup.add(b1);

		JMenuItem b2=new JMenuItem(TextDB.data[31]);
		b2.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evento) {

				String nome_ficheiro="";
				String extensao=null;
				File file;
				boolean repetir=true;
				do{
					JFileChooser chooser =  new JFileChooser();
					chooser.setFileFilter(new JFCFilter());

					int returnV = chooser.showOpenDialog(chooser);
					if(returnV != JFileChooser.APPROVE_OPTION) return;
					nome_ficheiro=chooser.getSelectedFile().getName();
					extensao=JFCFilter.getExtension(nome_ficheiro);
					// Unlike saving, a name with no extension is refused here and the chooser
					// opens again.
					if(extensao == null){
						repetir=true;
					}
					else if(extensao.equals("dat")){ 
						repetir=false;
					}
					else repetir=true;

					file=chooser.getSelectedFile();
					if(repetir) {
						JOptionPane.showMessageDialog(janela, TextDB.data[29], "RememberMe", JOptionPane.ERROR_MESSAGE);
					}
				}while(repetir);

				carrega_backup(file);
			}
		});
		b2.setToolTipText(TextDB.data[32]);
		backup.add(b2);

		menuBar.add(backup);
	}


	/**
	 * The call order sets the left-to-right order of the menus in the bar: options, backup, help.
	 */
	private void criaMenu() {
		criaMenuOpcoes();
		criaMenuBackup();
		criaMenuAjuda();
	}

	/**
	 * Cancelling (null) or an empty answer keeps the current name; the header text is rebuilt
	 * either way.
	 */
	private void personalizaNome(){
		String novo_nome=JOptionPane.showInputDialog(this, 
				TextDB.data[2], 
				"RememberMe", JOptionPane.INFORMATION_MESSAGE);
		System.out.println(novo_nome);
		if(novo_nome!=null&&!novo_nome.equals(""))
			user_data.setNome(novo_nome);
		fire_mensagem();
	}


	/**
	 * Accepts whole numbers from 1 to 15. Anything else, such as "0", "20" or "abc", shows a
	 * message and asks again by calling itself, until a valid value is entered or the prompt is
	 * cancelled, which returns without change.
	 */
	private void personalizaDias(){
		String novo_dia=JOptionPane.showInputDialog(this,
				TextDB.data[0], 
				"RememberMe", JOptionPane.INFORMATION_MESSAGE);
		if(novo_dia==null) return;
		int dias=user_data.getDias();
		try {
			dias=Integer.parseInt(novo_dia);
			if(dias<1||dias>15){
				throw new Exception();
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, 
					TextDB.data[3], "RememberMe", JOptionPane.INFORMATION_MESSAGE);
			personalizaDias();
			return;
		}

			user_data.setDias(dias);
			fire_mensagem();
	}

	/**
	 * Refreshes the header line and repacks the window to fit the new text.
	 */
	private void fire_mensagem(){
		texto.setText(escreve_msg());
		pack();
	}

	/**
	 * Builds the header line from the user name, two text pieces and the default number of days.
	 */
	private String escreve_msg(){
		return user_data.getNome()+TextDB.data[33] +
				TextDB.data[34]
				+user_data.getDias()+TextDB.data[35];
	}

	/**
	 * Command 0 saves and 1 exits without saving. verificaSalvamento passes the dialog result, and
	 * JOptionPane.YES_OPTION is 0, so Yes reaches the save branch.
	 */
	private void salvar(int comando){
		switch(comando){
		case 0:
			// Both files are written when contacts and user settings have changed, only the user
			// file when just settings changed, and the contacts file in every other case,
			// including when nothing changed.
			if((user_data.getFireDados()||modelo_tabela.getAlteracao())&&user_data.getFireDadosUser()){
				salvarDados();
				salvarDadosUser();
			}
			else if(user_data.getFireDadosUser()){
				salvarDadosUser();
			}
			else salvarDados();
			break;
		case 1: System.exit(1);
		}

	}

	/**
	 * Clears the contact change markers once RememberMe.salvarDados returns, so a later close does
	 * not prompt again for the same changes.
	 */
	private void salvarDados(){
		RememberMe.salvarDados();
		user_data.resetDados();
		if(modelo_tabela.getAlteracao()) modelo_tabela.resetAlteracao();
	}

	private void salvarDadosUser(){
		RememberMe.salvarDadosUser();
		user_data.resetDadosUser();
	}
	/**
	 * Asks only when something changed: Yes saves and exits, No exits without saving, and Cancel
	 * keeps the window open. With no changes it exits at once.
	 */
	public void verificaSalvamento(){
		if(modelo_tabela.getAlteracao()||user_data.getFireDados()||user_data.getFireDadosUser()){

			int result=JOptionPane.showConfirmDialog(this, 
					TextDB.data[36], "RememberMe", JOptionPane.YES_NO_CANCEL_OPTION);
			// Closing the dialog cancels as well.
			if(result==JOptionPane.CANCEL_OPTION||result==JOptionPane.CLOSED_OPTION) return;
			else if(result==JOptionPane.NO_OPTION) System.exit(1);
			else{
				salvar(result);
				System.exit(1);
			}
		}
		else System.exit(1);
	}

	/**
	 * Replaces the contents of receptor with the same Pair objects as emissor, in order; the pairs
	 * are shared, not copied. The two arguments must be different lists, because clearing receptor
	 * would otherwise empty the source too.
	 */
	private void copy(final ArrayList<Pair<String,Data>> receptor, ArrayList<Pair<String,Data>> emissor){
		receptor.clear();
		for(Pair<String, Data> par : emissor){
			receptor.add(par);
		}		
	}


	/**
	 * Writes the user data and the full contact list, not the filtered one, to the chosen file;
	 * each kind of error is shown in a dialog and nothing else changes.
	 */
	private void faz_backup(File file){
		Bypass backup=new Bypass();
		try {
			backup.backupDados(user_data, todos_contactos, file);
		} catch (Excepcao e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), 
					"RememberMe", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, 
					TextDB.data[37], "RememberMe", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
			return;
		}

	}	

	/**
	 * Replaces the current data with a backup. Any read error returns before anything is touched,
	 * so a failed load leaves the lists and user data as they were.
	 */
	private void carrega_backup(File file){
		Pair<ArrayList<Pair<String,Data>>,UserData> dados =
				new Pair<ArrayList<Pair<String,Data>>,UserData>(null, null);
		try {

			Bypass backup =new Bypass(file);
			dados=backup.backupDados();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, 
					TextDB.data[38], "RememberMe", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (Excepcao e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), 
					"RememberMe", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// User data and both lists are updated in place, keeping the objects that RememberMe saves
		// and the table model reads.
		user_data.copy(dados.par2);
		copy(todos_contactos, dados.par1);
		copy(contactos, todos_contactos);
		
		// Both changed flags are set so that closing offers to save the loaded data into the usual
		// files.
		user_data.setFireDados();
		user_data.setFireDadosUser();
		modelo_tabela.fireTableStructureChanged();
		fire_mensagem();
	}


	/**
	 * Removes the first element equal to contacto from contactos_; if none matches, the list is
	 * unchanged.
	 */
	private void remove(Pair<String, Data> contacto, ArrayList<Pair<String, Data>> contactos_){
		boolean set=false;
		int posicao;
		for(posicao=0; posicao<contactos_.size(); posicao++){
			if(contactos_.get(posicao).equals(contacto)){
				set=true;
				break;
			}
		}
		if(set){
			contactos_.remove(posicao);
		}
		

	}

}
