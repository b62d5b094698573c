package utilidades;

import javax.swing.JOptionPane;

/**
 * The first-run prompt. It asks the user's name, then the language, and stores both.
 */
public class FirstMessage {

	public FirstMessage(UserData user_data){
		String nome=JOptionPane.showInputDialog(null, TextDB.data[1],
				"RememberMe", JOptionPane.INFORMATION_MESSAGE);
		// An empty or cancelled answer keeps the placeholder, so the next start asks again.
		if(nome!=null&&!nome.equals(""))
			user_data.setNome(nome);

		// These are the values lingua takes, and PT is the preselected choice.
		String[] linguas={"PT","EN"};
		int escolha=JOptionPane.showOptionDialog(null, "PT / EN", "RememberMe",
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, linguas, linguas[0]);
		// Closing the dialog gives -1 (CLOSED_OPTION). That keeps the language already stored.
		if(escolha>=0) user_data.setLingua(linguas[escolha]);
	}
}
