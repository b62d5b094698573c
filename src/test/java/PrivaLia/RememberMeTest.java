/*
 * Each test starts RememberMe.main on its own thread, because the program blocks in modal dialogs,
 * and the test thread then polls the open windows to find the frame and answer each dialog. An
 * action that opens a modal dialog is queued with depois and answered with responde. Other actions
 * run through emEDT, which waits for them, and esperaEDT lets the queued work finish before a
 * check. State shared between tests, the static TextDB.data and the two data files in the working
 * folder, is reset before and after each test. System.exit only records its status in saida.
 */
package PrivaLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import utilidades.Bypass;
import utilidades.Data;
import utilidades.Pair;
import utilidades.TextDB;
import utilidades.UserData;

/**
 * Runs the program as a user would: RememberMe.main opens the window, the menus and buttons are
 * clicked, and each dialog is answered. The data files are written in the tests' working folder.
 */
public class RememberMeTest {

	/**
	 * Boxed, because responde hands them to JOptionPane.setValue as an Object, and a confirm
	 * dialog reports the Integer it was given as its answer.
	 */
	private static final Integer SIM=JOptionPane.YES_OPTION, NAO=JOptionPane.NO_OPTION,
			CANCELAR=JOptionPane.CANCEL_OPTION;
	/**
	 * null means System.exit has not been called since the last reset.
	 */
	private static Integer saida;

	/**
	 * A fresh folder for each test's backup files, deleted after it.
	 */
	@Rule
	public TemporaryFolder pasta=new TemporaryFolder();

	@BeforeClass
	public static void semSaida() {
		// System.exit only records its status, so the tests can see that the program ends.
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that everything else, file access included, stays allowed.
			public void checkPermission(Permission p) {}
			public void checkExit(int estado) {
				saida=estado;
				// The throw cancels the exit, so the test JVM keeps running after the program asks
				// to end.
				throw new SecurityException("System.exit");
			}
		});
	}

	@AfterClass
	public static void comSaida() {
		System.setSecurityManager(null);
	}

	@Before
	public void limpa() {
		saida=null;
		// TextDB.data is static, so an earlier test that switched to English would otherwise
		// change every later message.
		TextDB.setLanguage(TextDB.Languages.PT);
		// With no data files, the next start behaves as a first run.
		new File("data.dat").delete();
		new File("user_data.dat").delete();
	}

	@After
	public void fecha() throws Exception {
		// Disposes every window, hidden dialogs included, so the next test's polling cannot pick
		// up one left over.
		SwingUtilities.invokeAndWait(() -> {
			for(Window w : Window.getWindows()) w.dispose();
		});
		limpa();
	}

	@Test
	public void primeiroArranquePedeNomeELinguaESegundoMostraOGuardado() throws Exception {
		// On its own thread, since main shows modal prompts before the window and would block the
		// test.
		new Thread(() -> RememberMe.main(null)).start();
		// An empty name keeps the "Inserir nome" placeholder, as the next check shows.
		assertEquals(TextDB.data[1], responde(JOptionPane.OK_OPTION, ""));
		// Setting an option object as the value makes showOptionDialog return its index, here 1
		// for EN.
		responde("EN", null);
		Janela janela=janela();
		assertTrue(texto(janela).startsWith("Inserir nome, welcome to RememberMe."));
		clica(botao(janela, "Add"));
		clica(item(janela, "Save"));
		janela.dispose();

		// The name was left empty, so the second start asks again; closing the language dialog
		// keeps the saved English.
		new Thread(() -> RememberMe.main(null)).start();
		responde(JOptionPane.OK_OPTION, "Ana");
		responde(JOptionPane.CLOSED_OPTION, null);
		janela=janela();
		assertEquals("Ana, welcome to RememberMe. You are warned 3 days before each date.", texto(janela));
		// English menus on the second start show that the saved language was applied.
		assertEquals("Options", janela.getJMenuBar().getMenu(0).getText());
		// The contact added and saved during the first run comes back from data.dat.
		assertEquals("New contact", tabela(janela).getValueAt(0, 0));
	}

	@Test
	public void ficheirosIlegiveisSaoAvisadosEOProgramaAbreSemDados() throws Exception {
		// One byte is not empty, so Bypass.le skips the empty-file case and the read fails.
		Files.write(Paths.get("data.dat"), new byte[]{1});
		Files.write(Paths.get("user_data.dat"), new byte[]{1});
		new Thread(() -> RememberMe.main(null)).start();
		// One warning for each of the two files.
		assertEquals(TextDB.data[40], responde(JOptionPane.OK_OPTION, null));
		assertEquals(TextDB.data[40], responde(JOptionPane.OK_OPTION, null));
		assertEquals(TextDB.data[1], responde(JOptionPane.OK_OPTION, "Ana"));
		responde("PT", null);
		// No contacts, and the first-run prompts came up because the user file could not be used.
		assertEquals(0, tabela(janela()).getRowCount());
	}

	@Test
	public void contactosSaoEditadosProcuradosRemovidosEGuardados() throws Exception {
		// Three contacts, each with today's date and notice -1.
		Janela janela=arranca("Bruno", "Carla", "Rui");
		JTable tabela=tabela(janela);
		emEDT(() -> tabela.setValueAt("Bruna", 0, 0));
		emEDT(() -> tabela.setValueAt("24/12/2026", 0, 1));
		// A date that does not exist is refused and the old one stays.
		depois(() -> tabela.setValueAt("31/02/2025", 0, 1));
		// Data.setData's message: the strict resolver refuses 31 February.
		assertEquals(TextDB.data[42], responde(JOptionPane.OK_OPTION, null));
		assertEquals("24/12/2026", tabela.getValueAt(0, 1).toString());

		emEDT(() -> tabela.setValueAt("0", 0, 2));
		// A notice of 0 is shown as the day-itself text, not as a number.
		assertEquals(TextDB.data[44], tabela.getValueAt(0, 2));
		emEDT(() -> tabela.setValueAt("5", 1, 2));
		depois(() -> tabela.setValueAt("16", 1, 2));
		// 16 is over the 15-day limit, so the cell keeps 5.
		assertEquals(TextDB.data[41], responde(JOptionPane.OK_OPTION, null));
		assertEquals(5, tabela.getValueAt(1, 2));
		emEDT(() -> tabela.setValueAt("", 1, 2));
		// Clearing the cell stores -1, shown as the default 3 with the default suffix: "3 (por
		// omissão)".
		assertEquals("3"+TextDB.data[43], tabela.getValueAt(1, 2));

		// Searching shows only matching names; removing there also removes from the full list.
		JTextField pesquisa=(JTextField) procura(janela, JTextField.class, true);
		emEDT(() -> {
			pesquisa.setText("CAR");
			// setText fires no key event, and the search reacts to a key release, so one is
			// dispatched; "CAR" matches only Carla.
			pesquisa.dispatchEvent(new KeyEvent(pesquisa, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_R, 'R'));
		});
		assertEquals(1, tabela.getRowCount());
		emEDT(() -> tabela.setRowSelectionInterval(0, 0));
		clica(botao(janela, TextDB.data[7]));
		assertEquals(0, tabela.getRowCount());
		// Saved after the search, to check that the removal reached the full list.
		clica(item(janela, TextDB.data[19]));

		ArrayList<Pair<String,Data>> guardados=new Bypass("data.dat").carregaDados();
		assertEquals(2, guardados.size());
		assertEquals("Bruna", guardados.get(0).par1);
		assertEquals("24/12/2026", guardados.get(0).par2.toString());
		// Bruna kept the date and the 0 notice set above.
		assertEquals(0, guardados.get(0).par2.getAntecedencia());
		assertEquals("Rui", guardados.get(1).par1);
		// Rui's notice was cleared, so it is stored as -1.
		assertEquals(-1, guardados.get(1).par2.getAntecedencia());
	}

	@Test
	public void opcoesMudamAlarmeDiasENomeESairSemGuardarNaoGuarda() throws Exception {
		Janela janela=arranca();
		// Toggles the alarm from its default on to off.
		clica(item(janela, TextDB.data[13]));
		depois(() -> item(janela, TextDB.data[15]).doClick());
		responde(JOptionPane.OK_OPTION, "20");
		// 20 is refused, and the same prompt opens again for another answer.
		assertEquals(TextDB.data[3], responde(JOptionPane.OK_OPTION, null));
		responde(JOptionPane.OK_OPTION, "7");
		depois(() -> item(janela, TextDB.data[17]).doClick());
		assertEquals(TextDB.data[2], responde(JOptionPane.OK_OPTION, "Bea"));
		// Lets the greeting update before it is read.
		esperaEDT();
		// The greeting in Portuguese: "Bea, bem-vindo ao RememberMe. É avisado 7 dias antes de
		// cada data."
		assertEquals("Bea"+TextDB.data[33]+TextDB.data[34]+7+TextDB.data[35], texto(janela));
		clica(item(janela, TextDB.data[19]));

		// Read from disk, to prove that Save wrote the options.
		UserData guardado=new Bypass("user_data.dat").carregaUDados();
		assertEquals("Bea", guardado.getNome());
		assertEquals(7, guardado.getDias());
		assertFalse(guardado.getAlarme());

		// Exit asks to save a new change, and No ends without saving it.
		clica(botao(janela, TextDB.data[4]));
		// Queued with depois, because the save prompt is modal.
		depois(() -> item(janela, TextDB.data[21]).doClick());
		assertEquals(TextDB.data[36], responde(NAO, null));
		esperaEDT();
		// 1 is the status the program passes to System.exit when it ends.
		assertEquals(Integer.valueOf(1), saida);
		// The unsaved contact did not reach the file, which still holds the empty list from
		// arranca.
		assertEquals(0, new Bypass("data.dat").carregaDados().size());
	}

	@Test
	public void fecharAJanelaECancelarMantemAAlteracaoESimGuarda() throws Exception {
		Janela janela=arranca();
		clica(botao(janela, TextDB.data[4]));
		depois(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));
		assertEquals(TextDB.data[36], responde(CANCELAR, null));
		esperaEDT();
		assertNull(saida);
		// Cancel keeps the program running, with the added row still there.
		assertTrue(janela.isShowing());
		assertEquals(1, tabela(janela).getRowCount());
		// Closing the prompt itself is a Cancel too.
		depois(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));
		responde(JOptionPane.CLOSED_OPTION, null);
		esperaEDT();
		assertNull(saida);

		depois(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));
		responde(SIM, null);
		esperaEDT();
		// Yes saves first, then ends with the same status 1.
		assertEquals(Integer.valueOf(1), saida);
		assertEquals(1, new Bypass("data.dat").carregaDados().size());
	}

	@Test
	public void backupGuardaECarregaEOutroFicheiroERecusado() throws Exception {
		Janela janela=arranca("Bruno");
		// A name with another extension is refused, one without gets .dat.
		depois(() -> item(janela, TextDB.data[28]).doClick());
		responde(new File(pasta.getRoot(), "copia.txt"), null);
		// A .txt name is refused, and the chooser opens again for the next answer.
		assertEquals(TextDB.data[29], responde(JOptionPane.OK_OPTION, null));
		// A name with no extension is saved with .dat added.
		responde(new File(pasta.getRoot(), "copia"), null);
		esperaEDT();
		File copia=new File(pasta.getRoot(), "copia.dat");
		assertTrue(copia.exists());
		// A backup that can't be written is reported, and the program goes on.
		depois(() -> item(janela, TextDB.data[28]).doClick());
		// The folder "nao" does not exist, so the write fails.
		responde(new File(pasta.getRoot(), "nao/copia.dat"), null);
		assertEquals(TextDB.data[37], responde(JOptionPane.OK_OPTION, null));
		esperaEDT();
		// The failed write did not end the program.
		assertNull(saida);

		emEDT(() -> tabela(janela).setRowSelectionInterval(0, 0));
		clica(botao(janela, TextDB.data[7]));
		depois(() -> item(janela, TextDB.data[31]).doClick());
		// data.dat holds a contact list, not the Pair a backup holds, so Bypass.le rejects it.
		responde(new File("data.dat").getAbsoluteFile(), null);
		assertEquals(TextDB.data[38], responde(JOptionPane.OK_OPTION, null));
		// The failed load leaves the table as it was, empty after the removal.
		assertEquals(0, tabela(janela).getRowCount());

		depois(() -> item(janela, TextDB.data[31]).doClick());
		responde(copia, null);
		esperaEDT();
		assertEquals("Bruno", tabela(janela).getValueAt(0, 0));
		// The backup restores the user's settings too, so the greeting begins with Ana again.
		assertTrue(texto(janela).startsWith("Ana"));
	}

	@Test
	public void ajudaMostraAAjudaEOSobre() throws Exception {
		Janela janela=arranca();
		depois(() -> item(janela, TextDB.data[23]).doClick());
		// Help shows text 24, and About below shows 25.
		assertEquals(TextDB.data[24], responde(JOptionPane.OK_OPTION, null));
		depois(() -> item(janela, TextDB.data[26]).doClick());
		assertEquals(TextDB.data[25], responde(JOptionPane.OK_OPTION, null));
	}

	/**
	 * Starts the program with the user Ana saved and these contacts.
	 */
	private static Janela arranca(String... nomes) throws Exception {
		// A saved user with a real name, so the start shows the window without the first-run
		// prompts.
		UserData user=new UserData();
		user.setNome("Ana");
		new Bypass("user_data.dat").salvaUDados(user, "user_data.dat");
		ArrayList<Pair<String,Data>> lista=new ArrayList<>();
		for(String nome : nomes) lista.add(new Pair<String,Data>(nome, new Data()));
		// The list is written even when empty, so data.dat always holds a list.
		new Bypass("data.dat").salvaDados(lista, "data.dat");
		new Thread(() -> RememberMe.main(null)).start();
		return janela();
	}

	private static Janela janela() throws Exception {
		// Polls for up to 200 × 50 ms, which is 10 s.
		for(int i=0; i<200; i++){
			for(Frame f : Frame.getFrames())
				if(f instanceof Janela && aMostrar(f)) {
					// Lets queued building work finish before the frame is returned.
					esperaEDT();
					return (Janela) f;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("a janela não abriu");
	}

	/**
	 * Waits for the dialog that is showing and answers it: a JFileChooser chooses the file, a
	 * JOptionPane takes the text as typed in and the value as the button. Returns its message.
	 */
	private static Object responde(Object valor, String texto) throws Exception {
		for(int i=0; i<200; i++){
			for(Window w : Window.getWindows()){
				// Skips frames, and dialogs that are hidden or not yet built.
				if(!(w instanceof JDialog)||!aMostrar(w)) continue;
				// An array, so the lambda can hand the message back.
				Object[] mensagem={null};
				SwingUtilities.invokeAndWait(() -> {
					JFileChooser chooser=(JFileChooser) procura(w, JFileChooser.class, false);
					JOptionPane painel=(JOptionPane) procura(w, JOptionPane.class, false);
					if(chooser!=null){
						// approveSelection closes the chooser as its confirm button would, and
						// leaves the message null.
						chooser.setSelectedFile((File) valor);
						chooser.approveSelection();
						return;
					}
					mensagem[0]=painel.getMessage();
					// The typed text is set before the value, because setting the value closes the
					// dialog and an input dialog then returns its input value.
					if(texto!=null) painel.setInputValue(texto);
					painel.setValue(valor);
				});
				return mensagem[0];
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nenhum diálogo");
	}

	/**
	 * The program builds its windows outside the EDT, and a window is listed, and counts as
	 * visible, before it is built. It is taken only once showing it has made its peer.
	 */
	private static boolean aMostrar(Window w) {
		// Under the tree lock, so both checks see the same state of the window.
		synchronized(w.getTreeLock()) { return w.isShowing()&&w.isDisplayable(); }
	}

	/**
	 * Depth-first, returning the first match. editavel may be true only when tipo is JTextField,
	 * because of the cast.
	 */
	private static Component procura(Container c, Class<?> tipo, boolean editavel) {
		for(Component filho : c.getComponents()){
			if(tipo.isInstance(filho)&&(!editavel||((JTextField) filho).isEditable())) return filho;
			if(filho instanceof Container){
				Component achado=procura((Container) filho, tipo, editavel);
				if(achado!=null) return achado;
			}
		}
		return null;
	}

	private static JTable tabela(Janela janela) {
		return (JTable) procura(janela, JTable.class, false);
	}

	private static String texto(Janela janela) {
		// The first text field in the content pane, which the tests read as the greeting; the
		// search field is found with editavel instead.
		return ((JTextField) procura(janela.getContentPane(), JTextField.class, false)).getText();
	}

	private static JButton botao(Janela janela, String nome) {
		// The content pane's second component must hold only JButtons, or the cast fails.
		for(Component c : ((Container) janela.getContentPane().getComponent(1)).getComponents())
			if(((JButton) c).getText().equals(nome)) return (JButton) c;
		throw new AssertionError(nome);
	}

	private static JMenuItem item(Janela janela, String nome) {
		JMenuBar barra=janela.getJMenuBar();
		for(int i=0; i<barra.getMenuCount(); i++)
			for(int j=0; j<barra.getMenu(i).getItemCount(); j++)
				if(barra.getMenu(i).getItem(j).getText().equals(nome)) return barra.getMenu(i).getItem(j);
		throw new AssertionError(nome);
	}

	/**
	 * doClick runs on the EDT and the test waits for it to finish.
	 */
	private static void clica(AbstractButton botao) throws Exception { emEDT(botao::doClick); }

	private static void emEDT(Runnable accao) throws Exception { SwingUtilities.invokeAndWait(accao); }

	/**
	 * For an action that opens a modal dialog, which blocks until it is answered.
	 */
	private static void depois(Runnable accao) { SwingUtilities.invokeLater(accao); }

	/**
	 * Returns once every task queued before it has run.
	 */
	private static void esperaEDT() throws Exception { emEDT(() -> {}); }
}
