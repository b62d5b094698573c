package utilidades;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The program's files, written with Java serialization: the contacts, the settings, and backups
 * that hold both.
 */
public class Bypass {

	private File ficheiro;

	public Bypass(){}

	/**
	 * The file of that name, created empty when missing.
	 */
	public Bypass(String nome) throws IOException {
		ficheiro=new File(nome);
		// createNewFile leaves an existing file as it is. A new file is empty, which le reads as
		// null, so a first start gets empty data.
		ficheiro.createNewFile();
	}

	/**
	 * A backup to read.
	 */
	public Bypass(File file) throws IOException {
		// Checked here so an unreadable backup fails at once, with its path as the message.
		if(!file.canRead()) throw new IOException(file.getPath());
		ficheiro=file;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Pair<String,Data>> carregaDados() throws IOException, Excepcao {
		// A contacts file with the wrong content and a settings file with the wrong content report
		// this same text.
		Object lido=le(ArrayList.class, TextDB.data[40]);
		if(lido==null) return new ArrayList<Pair<String,Data>>();
		return (ArrayList<Pair<String,Data>>) lido;
	}

	public UserData carregaUDados() throws IOException, Excepcao {
		Object lido=le(UserData.class, TextDB.data[40]);
		if(lido==null) return new UserData();
		return (UserData) lido;
	}

	public void salvaDados(ArrayList<Pair<String,Data>> lista, String nome) throws IOException, Excepcao {
		escreve(lista, new File(nome));
	}

	public void salvaUDados(UserData user, String nome) throws IOException, Excepcao {
		escreve(user, new File(nome));
	}

	public void backupDados(UserData user, ArrayList<Pair<String,Data>> lista, File file) throws IOException, Excepcao {
		escreve(new Pair<ArrayList<Pair<String,Data>>,UserData>(lista, user), file);
	}

	@SuppressWarnings("unchecked")
	public Pair<ArrayList<Pair<String,Data>>,UserData> backupDados() throws IOException, Excepcao {
		Object lido=le(Pair.class, TextDB.data[38]);
		// Unlike the two data files, an empty backup is an error.
		if(lido==null) throw new Excepcao(TextDB.data[38]);
		return (Pair<ArrayList<Pair<String,Data>>,UserData>) lido;
	}

	/**
	 * An empty file gives null. A file that holds anything but the wanted type throws erro.
	 */
	private Object le(Class<?> tipo, String erro) throws IOException, Excepcao {
		// A file that was just created has length 0.
		if(ficheiro.length()==0) return null;
		try(ObjectInputStream entrada=new ObjectInputStream(new FileInputStream(ficheiro))){
			Object lido=entrada.readObject();
			if(tipo.isInstance(lido)) return lido;
		} catch (ClassNotFoundException e) {
			// A class this program does not have is the same as the wrong type.
		}
		throw new Excepcao(erro);
	}

	private void escreve(Object objecto, File file) throws IOException {
		// FileOutputStream starts the file from empty. The try block closes the stream even when
		// writeObject throws.
		try(ObjectOutputStream saida=new ObjectOutputStream(new FileOutputStream(file))){
			saida.writeObject(objecto);
		}
	}
}
