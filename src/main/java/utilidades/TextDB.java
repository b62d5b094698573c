/*
 * Holds every user-facing string twice, once per language, in two arrays that are read only by
 * position through the shared static reference data. setLanguage swaps that reference, so any
 * data[i] read afterwards gets the other language, while a string read before the swap keeps its
 * old text. The pieces at 33, 34 and 35 are joined around the user's name and day count into the
 * greeting, so their leading and trailing spaces matter: "Ana"+", welcome to RememberMe."+" You
 * are warned "+3+" days before each date." reads as one sentence.
 */
package utilidades;

/**
 * The program's texts, one meaning per index, in Portuguese and in English. data points at the
 * language in use and starts as Portuguese.
 */
public class TextDB {

	/**
	 * The constants carry the same names as the "PT" and "EN" codes that FirstMessage offers and
	 * UserData stores as a String.
	 */
	public enum Languages { PT, EN }

	/**
	 * Indices 0 and 3 give 1 to 15 for the default days, while 41 gives 0 to 15 for a single
	 * contact, where 0 means the day itself (shown as 44). The callers fix each index, so an entry
	 * can only be added at the end, in both arrays at once.
	 */
	private static final String[] pt={
		"Dias de antecedência por omissão (1 a 15):",
		"Bem-vindo ao RememberMe!\nComo se chama?",
		"Novo nome:",
		"Número de dias inválido: tem de ser de 1 a 15.",
		"Adicionar",
		"Adiciona um contacto novo",
		"Novo contacto",
		"Remover",
		"Remove o contacto selecionado",
		"Escreva parte de um nome para o procurar",
		"Contactos",
		"Pesquisar:",
		"Opções",
		"Alarme",
		"Liga ou desliga o alarme",
		"Dias de antecedência",
		"Muda os dias de antecedência por omissão",
		"Nome",
		"Muda o seu nome",
		"Guardar",
		"Guarda as alterações",
		"Sair",
		"Sai do RememberMe",
		"Ajuda",
		"Adicionar cria um contacto e Remover apaga o selecionado.\n"
			+ "Clique numa célula da tabela para mudar o nome, a data (dd/mm/aaaa) ou a antecedência:\n"
			+ "vazia usa os dias por omissão, 0 avisa no próprio dia, no máximo 15.\n"
			+ "Pesquisar mostra só os contactos cujo nome contém o texto escrito.\n"
			+ "O menu Opções muda o alarme, os dias por omissão e o seu nome, e guarda as alterações.\n"
			+ "O menu Backup guarda os dados num ficheiro .dat, ou carrega-os de um.",
		"RememberMe\nLembra as datas dos seus contactos, com os dias de antecedência que escolher.",
		"Sobre",
		"Backup",
		"Guardar backup",
		"O ficheiro tem de ter a extensão .dat.",
		"Guarda os contactos e as definições num ficheiro .dat",
		"Carregar backup",
		"Carrega os contactos e as definições de um ficheiro .dat",
		", bem-vindo ao RememberMe.",
		" É avisado ",
		" dias antes de cada data.",
		"Guardar as alterações antes de sair?",
		"Não foi possível escrever o backup.",
		"Não foi possível ler o backup.",
		"Não foi possível usar o aspeto do sistema.",
		"Não foi possível ler ou escrever os ficheiros de dados.",
		"A antecedência tem de ser de 0 a 15 dias.",
		"Data inválida: a forma é dd/mm/aaaa.",
		" (por omissão)",
		"No próprio dia",
		"Nome",
		"Data",
		"Antecedência (dias)",
		"Nome do contacto",
		"Data a lembrar, dd/mm/aaaa",
		"Dias de aviso antes da data; vazio usa os dias por omissão"
	};

	/**
	 * Must keep pt's order and length: an index present in one array but not the other would throw
	 * once that language is chosen.
	 */
	private static final String[] en={
		"Default days of notice (1 to 15):",
		"Welcome to RememberMe!\nWhat is your name?",
		"New name:",
		"Invalid number of days: it must be from 1 to 15.",
		"Add",
		"Adds a new contact",
		"New contact",
		"Remove",
		"Removes the selected contact",
		"Type part of a name to search for it",
		"Contacts",
		"Search:",
		"Options",
		"Alarm",
		"Turns the alarm on or off",
		"Days of notice",
		"Changes the default days of notice",
		"Name",
		"Changes your name",
		"Save",
		"Saves the changes",
		"Exit",
		"Leaves RememberMe",
		"Help",
		"Add creates a contact and Remove deletes the selected one.\n"
			+ "Click a cell of the table to change the name, the date (dd/mm/yyyy) or the notice:\n"
			+ "empty uses the default days, 0 warns on the day itself, 15 at most.\n"
			+ "Search shows only the contacts whose name holds the typed text.\n"
			+ "The Options menu changes the alarm, the default days and your name, and saves the changes.\n"
			+ "The Backup menu saves the data to a .dat file, or loads it from one.",
		"RememberMe\nReminds you of your contacts' dates, with the days of notice you choose.",
		"About",
		"Backup",
		"Save backup",
		"The file must have the .dat extension.",
		"Saves the contacts and the settings to a .dat file",
		"Load backup",
		"Loads the contacts and the settings from a .dat file",
		", welcome to RememberMe.",
		" You are warned ",
		" days before each date.",
		"Save the changes before leaving?",
		"The backup could not be written.",
		"The backup could not be read.",
		"The system look and feel could not be set.",
		"The data files could not be read or written.",
		"The notice must be from 0 to 15 days.",
		"Invalid date: the form is dd/mm/yyyy.",
		" (default)",
		"On the day",
		"Name",
		"Date",
		"Notice (days)",
		"The contact's name",
		"The date to remember, dd/mm/yyyy",
		"Days of warning before the date; empty uses the default days"
	};

	/**
	 * Public and not final, so every class reads it directly, and setLanguage is the one place
	 * shown that reassigns it.
	 */
	public static String[] data=pt;

	/**
	 * Any value but EN, null included, gives Portuguese.
	 */
	public static void setLanguage(Languages lingua){
		data=lingua==Languages.EN?en:pt;
	}
}
