package utilidades;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and .dat files in the backup choosers.
 */
public class JFCFilter extends FileFilter {

	public boolean accept(File f){
		// Folders must pass so the user can move between them.
		return f.isDirectory()||"dat".equals(getExtension(f.getName()));
	}

	public String getDescription(){ return "*.dat"; }

	/**
	 * The lower-case text after the last dot, or null when the name has none.
	 */
	public static String getExtension(String nome){
		int ponto=nome.lastIndexOf('.');
		if(ponto<0) return null;
		// "COPIA.DAT" gives "dat". A name ending in a dot gives "".
		return nome.substring(ponto+1).toLowerCase();
	}
}
